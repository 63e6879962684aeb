/*
 * Wraps an IvrJackService reader in three asynchronous tag operations: fetching a tag's UID,
 * reading one block, and writing one block. Each operation starts a new thread that calls readTag,
 * then getTagUID, builds the UID as an uppercase hex string, and then reports through
 * OnReadCallBackListener, so those callbacks run on the background thread. For cardType 0 the
 * block is reached by authenticating its sector with a six-byte key; for other card types the UL
 * read and write calls are used with no key. readTagData and writeTagData parse their string
 * arguments on the caller's thread first, and report code 10 there if parsing throws.
 */
package com.elmerio.xichelapp.utils;

import rfid.ivrjack.IvrJackService;

public class RFIDUtil {
    /**
     * onSuccess gets the hex UID plus a data string: empty for getUid, the block's hex for a read,
     * and the caller's input for a write. onFail gets either a reader return code or a code chosen
     * in this class.
     */
    public interface OnReadCallBackListener{
        void onSuccess(String uid, String data);
        void onFail(int code);
    }

    /**
     * Nonzero results from readTag or getTagUID are handed to onFail unchanged, so the codes here
     * are the reader's own, apart from 9 and -3.
     */
    public static void getUid(final IvrJackService reader, final OnReadCallBackListener listener){
        new Thread(){
            @Override
            public void run() {
                try {
                    int ret = reader.readTag();

                    if(ret==0)
                    {
                        ret = reader.getTagUID();
                        // A zero result that still leaves cardType at -1 counts as a failure and
                        // is reported as 9.
                        if(ret==0 && reader.cardType == -1)
                            ret = 9;
                        if(ret==0)
                        {
                            String uid="";
                            if(reader.cardType==0)
                            {
                                // The cardType 0 UID becomes eight uppercase hex digits with
                                // leading zeros; for example, 6699 gives "00001A2B".
                                uid=String.format("%08X", reader.uid);
                            }
                            else
                            {
                                // ids[0] holds the count of UID bytes that follow it, and each
                                // byte adds two hex digits, so a count of 7 yields a 14-character
                                // UID.
                                for (int i = 0; i < (int) reader.ids[0]; i++)
                                    uid = uid + String.format("%02X", reader.ids[i + 1]);

                            }
                            listener.onSuccess(uid, "");
                        }else
                        {
                            listener.onFail(ret);
                        }
                    } else {
                        listener.onFail(ret);
                    }
                }catch (Exception ex){
                    // Any exception from the reader is reported as -3, a value outside the
                    // reader's codes.
                    listener.onFail(-3);
                }


            }
        }.start();
    }

    /**
     * Unlike getUid, this method maps results to its own codes. A readTag failure other than -1
     * becomes 1, getTagUID passes on only 9, a block read result above 9 becomes 11, any other
     * failure stays 1, and an exception gives 2.
     */
    public static void readTagData(final IvrJackService reader, String blockNo, String pass, final OnReadCallBackListener listener){
        int errorcode=1;
        // A one-element array lets the anonymous thread fill in the UID even though the variable
        // is final.
        final String[] uid = {""};
        byte pwds[]=new byte[6];
        // Only the first 16 bytes (cardType 0) or the first 4 bytes (other types) of this buffer
        // are turned into hex.
        final byte[] data =new byte[32];
        final byte iBlock;

        try
        {
            // Byte.valueOf accepts only decimal values from -128 to 127, so "200" throws and leads
            // to code 10.
            iBlock=Byte.valueOf(blockNo);
            byte[] bytes=DataUtil.convertStringToByteArray(pass);
            // Key bytes are copied from the start. A key of more than six bytes throws index out
            // of bounds and becomes code 10; a shorter key leaves the remaining bytes zero.
            for(int i=0;i<bytes.length;i++)
            {
                pwds[i]=bytes[i];
            }

        }
        catch (Exception ex)
        {
            // Reported synchronously, before any thread is started.
            errorcode = 10;
            listener.onFail(errorcode);
            ex.printStackTrace();
            return;
        }


        new Thread(){
            @Override
            public void run() {
                boolean bSuccess = false;
                int errorcode = 1;
                try
                {
                    bSuccess=false;
                    int ret=reader.readTag();

                    if(ret==0)
                    {
                        ret=reader.getTagUID();
                        if(ret==0&&reader.cardType==-1)
                            ret=9;
                        if(ret==0)
                        {
                            if(reader.cardType==0)
                            {
                                uid[0] =String.format("%08X", reader.uid);
                                // The absolute block number is split into a sector and a block
                                // within that sector. For example, block 9 gives sector 2 and
                                // block 1. The read happens only if authentication returned 0.
                                ret=reader.tagAuthenticate((byte)(iBlock/4),pwds);
                                if(ret==0)
                                    ret=reader.tagReadData((byte)(iBlock%4),data);
                            }
                            else
                            {
                                for (int i = 0; i < (int) reader.ids[0]; i++)
                                    uid[0] = uid[0] + String.format("%02X", reader.ids[i + 1]);

                                // Other card types read at the absolute block index with no key.
                                ret=reader.tagReadDataUL(iBlock, (byte)0x01,data);
                            }
                            // A result from 1 to 9, or a negative one, leaves errorcode at 1.
                            if(ret==0)
                            {
                                errorcode = 0;
                                bSuccess = true;
                            }
                            else if(ret>9)
                                errorcode=11;
                        }
                        else if(ret==9)
                            errorcode=9;
                    }
                    else
                    if(ret==-1)
                        errorcode=-1;


                }catch (Exception ex){
                    errorcode = 2;
                }

                if(bSuccess)
                {
                    String sData="";
                    int n=0;
                    // 16 bytes give 32 hex characters for cardType 0; 4 bytes give 8 characters
                    // otherwise.
                    if(reader.cardType==0)
                        n=16;
                    else
                        n=4;
                    for(int i=0;i<n;i++)
                        sData=sData+String.format("%02X",data[i]);
                    listener.onSuccess(uid[0], sData);
                }else {
                    listener.onFail(errorcode);
                }
            }
        }.start();

    }

    /**
     * Follows the same steps as readTagData, but the write data is also parsed up front, and an
     * exception on the thread is reported as -1 instead of 2.
     */
    public static void writeTagData(final IvrJackService reader, String blockNo, String changedata, String pass, final OnReadCallBackListener listener){
        final byte[] pwds=new byte[6];
        final byte[] data=new byte[32];
        final byte iBlock;
        try
        {
            iBlock=Byte.valueOf(blockNo);
            // The data is copied into a zero-filled 32-byte buffer. Input longer than 32 bytes
            // throws and is reported as 10.
            byte[] bytes= DataUtil.convertStringToByteArray(changedata);
            for(int i=0;i<bytes.length;i++)
            {
                data[i]=bytes[i];
            }
            bytes=DataUtil.convertStringToByteArray(pass);
            for(int i=0;i<bytes.length;i++)
            {
                pwds[i]=bytes[i];
            }
        }
        catch (Exception ex)
        {
            listener.onFail(10);
            ex.printStackTrace();
            return;
        }
        new Thread(){
            @Override
            public void run() {
                boolean bSuccess = false;
                int errorcode = 1;
                final String[] uid = {""};
                try
                {
                    bSuccess=false;

                    int ret=reader.readTag();

                    if(ret==0)
                    {
                        ret=reader.getTagUID();
                        if(ret==0&&reader.cardType==-1)
                            ret=9;
                        if(ret==0)
                        {
                            if(reader.cardType==0)
                            {
                                uid[0]=String.format("%08X", reader.uid);
                                // Uses the same sector and in-sector split as the read, for
                                // example block 9 gives sector 2 and block 1. The write happens
                                // only after a successful authentication.
                                ret=reader.tagAuthenticate((byte)(iBlock/4),pwds);
                                if(ret==0)
                                    ret=reader.tagWriteData((byte)(iBlock%4),data);
                            }
                            else
                            {
                                for (int i = 0; i < (int) reader.ids[0]; i++)
                                    uid[0] = uid[0] + String.format("%02X", reader.ids[i + 1]);
                                // The whole 32-byte buffer is passed, including its zero padding.
                                ret=reader.tagWriteDataUL(iBlock, (byte)0x01,data);
                            }
                            if(ret==0)
                                bSuccess = true;
                            else if(ret>9)
                                errorcode=11;
                        }
                        else if(ret==9)
                            errorcode=9;
                    }
                    else if(ret==-1)
                        errorcode=-1;


                }catch (Exception ex){
                    // This -1 cannot be told apart from a readTag result of -1.
                    errorcode = -1;
                }

                if(bSuccess){
                    // Echoes the caller's input string rather than anything read back from the
                    // tag.
                    listener.onSuccess(uid[0], changedata);
                } else {
                    listener.onFail(errorcode);
                }


            }
        }.start();
    }
}
