/*
 * Drives an audio-jack RFID reader through a chain of callback steps: reset checks that the reader
 * is marked ready, powerOn looks for a card, loadAuthentication and authentication load a key and
 * authenticate a block, and getUid, readTagData and writeTagData send their own command once those
 * steps succeed. Each step after reset calls piccTransmit or piccPowerOn and continues in a
 * listener it sets on the reader, passing the reader on through OnRFIDCallBack. mPiccAtr,
 * mPiccCommandApdu and mPiccResponseApdu are static and shared by all calls, so each new command
 * or response overwrites them. Failures travel back up the chain as a code and a message.
 */
package com.elmerio.xichelapp.utils;

import com.acs.audiojack.AudioJackReader;
import com.acs.audiojack.Result;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.OnRFIDCallBack;

public class RFIDUtil2 {

    /**
     * Copy of the card ATR from the last successful powerOn; static, so later operations replace
     * it.
     */
    private static byte[] mPiccAtr;
    /**
     * Command of the most recent step, rebuilt before each piccTransmit.
     */
    private static byte[] mPiccCommandApdu;
    /**
     * Raw bytes of the most recent response, kept before any status check.
     */
    private static byte[] mPiccResponseApdu;
    /**
     * Passed as the timeout to piccPowerOn and piccTransmit; powerOn's watchdog waits (timeout+1)
     * seconds, which is 3 s with the value 2.
     */
    private static int timeout=2;
    /**
     * Passed unchanged to piccPowerOn.
     */
    private static int cardType=143;//卡片类型

    /**
     * 复位
     *
     */
    public static void reset(final AudioJackReader mReader, final OnRFIDCallBack callBack) {
        // Sends nothing to the reader; when the cache marks the reader ready, mReader goes
        // straight to onSuccess. When it is not ready but audio is on, showToast is set and a
        // restart is begun with startAndReset, yet failure 251 is still reported, so the caller
        // has to try again after the restart.
        final ACache cache=MimiApplication.getCache();
        System.out.println("RFIDUtil2.reset"+mReader);
        // Readiness is decided only by a non-blank "AudioJackReader" cache entry. If the entry is
        // blank and isAudioOn is false, the reader is not connected and this fails with 251.
        if (!StringUtils.isBlank(cache.getAsString("AudioJackReader"))) {
            callBack.onSuccess(mReader);
        }else{
            if (MimiApplication.isAudioOn) {
                MimiApplication.showToast =true;
                startAndReset();
                callBack.onFailed(251, "刷卡器连接异常,正在尝试重连");
            }else{
                callBack.onFailed(251, "刷卡器未连接,请连接刷卡器");
            }
        }
    }

    /**
     * 上电
     */
    public static void powerOn(final AudioJackReader mReader, final OnRFIDCallBack callBack) {
        reset(mReader, new OnRFIDCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A false return fails at once with 246, and no listener or watchdog is set up.
                boolean result = mReader.piccPowerOn(timeout, cardType);
                if (!result){
                    callBack.onFailed(246,"寻卡失败,请重试!");
                }else{
                    // A one-element array, so the anonymous listeners and the watchdog thread can
                    // share a flag; whichever reply arrives first sets it.
                    final boolean[] hasResult = {false};
                    mReader.setOnPiccAtrAvailableListener(new AudioJackReader.OnPiccAtrAvailableListener() {
                        @Override
                        public void onPiccAtrAvailable(AudioJackReader audioJackReader, byte[] bytes) {
                            hasResult[0] =true;
                            // The ATR is copied into mPiccAtr before success is reported with the
                            // reader.
                            mPiccAtr = new byte[bytes.length];
                            System.arraycopy(bytes, 0, mPiccAtr, 0, bytes.length);
                            callBack.onSuccess(audioJackReader);
                        }
                    });
                    // After (timeout+1) × 1000 ms, 3000 ms with timeout 2, this reports 246 if
                    // neither an ATR nor a result has arrived; an interrupted sleep skips the
                    // check.
                    Thread thread=new Thread(){
                        @Override
                        public void run() {
                            try {
                                Thread.sleep((timeout+1)*1000);
                                if (!hasResult[0])
                                callBack.onFailed(246, "寻卡失败,请重试!");
                            } catch (Exception e) {
                            }
                            super.run();
                        }
                    };
                    thread.start();
                    mReader.setOnResultAvailableListener(new AudioJackReader.OnResultAvailableListener() {
                        @Override
                        public void onResultAvailable(AudioJackReader audioJackReader, Result result) {
                            // A reader result counts as an answer too, which keeps the watchdog
                            // from reporting.
                            hasResult[0] =true;
                            System.out.println("RFIDUtil2.onResultAvailable"+result.getErrorCode());
                            // Codes 0 and 246 both report code 246 with the retry message, and 247
                            // to 255 forward their own code with an empty message. Any other code
                            // sets the flag but calls neither onSuccess nor onFailed.
                            switch (result.getErrorCode()) {
                                case 0:
                                    callBack.onFailed(246, "寻卡失败,请重试!");
                                    break;
                                case 246:
                                    callBack.onFailed(result.getErrorCode(), "寻卡失败,请重试!");
                                    break;
                                case 247:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                case 248:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                case 249:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                case 250:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                case 251:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                case 252:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                case 253:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                case 254:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                case 255:
                                    callBack.onFailed(result.getErrorCode(), "");
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFailed(code, message);
            }
        });

    }

    /**
     * 加载密码
     */
    public static void loadAuthentication(final AudioJackReader mReader, final String pass,boolean ispowerOn, final OnRFIDCallBack callBack) {
        // With ispowerOn true the card is taken as already powered and the key-load command is
        // sent directly, skipping reset and powerOn; with false, powerOn runs first. Success is
        // reported on any response, and the response bytes are left in mPiccResponseApdu.
        if (ispowerOn){
            // The command is built as hex text in two-character fields; pass follows a length
            // field of 06, so it should convert to six bytes, for example 12 hex characters.
            mPiccCommandApdu = DataUtil.toByteArray("FF" + "82" + "00" + "00" + "06" + pass);
            mReader.piccTransmit(timeout, mPiccCommandApdu);
            mReader.setOnPiccResponseApduAvailableListener(new AudioJackReader.OnPiccResponseApduAvailableListener() {
                @Override
                public void onPiccResponseApduAvailable(AudioJackReader audioJackReader, byte[] bytes) {
                    mPiccResponseApdu = new byte[bytes.length];
                    System.arraycopy(bytes, 0, mPiccResponseApdu, 0, bytes.length);
                    callBack.onSuccess(audioJackReader);
                }
            });
        }else{
            powerOn(mReader, new OnRFIDCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    mPiccCommandApdu = DataUtil.toByteArray("FF" + "82" + "00" + "00" + "06" + pass);
                    mReader.piccTransmit(timeout, mPiccCommandApdu);
                    mReader.setOnPiccResponseApduAvailableListener(new AudioJackReader.OnPiccResponseApduAvailableListener() {
                        @Override
                        public void onPiccResponseApduAvailable(AudioJackReader audioJackReader, byte[] bytes) {
                            mPiccResponseApdu = new byte[bytes.length];
                            System.arraycopy(bytes, 0, mPiccResponseApdu, 0, bytes.length);
                            callBack.onSuccess(audioJackReader);
                        }
                    });
                }

                @Override
                public void onFailed(int code, String message) {
                    callBack.onFailed(code, message);
                }
            });
        }

    }

    /**
     * 验证
     */
    public static void authentication(final AudioJackReader mReader, final String blockNo, final String pass, boolean ispowerOn, final OnRFIDCallBack callBack) {
        // Runs loadAuthentication, forwarding ispowerOn, and only on its success sends the
        // authenticate command for blockNo; failures from any earlier step are forwarded
        // unchanged.
        loadAuthentication(mReader, pass,ispowerOn, new OnRFIDCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The length field 05 covers the five two-character fields 01, 00, blockNo, 61 and
                // 00, so blockNo must be exactly two hex characters, such as 04.
                mPiccCommandApdu = DataUtil.toByteArray("FF" + "86" + "00" + "00" + "05" + "01" + "00"+blockNo+ "61" + "00");
                try{
                    // Pauses 1 s on the thread that delivered the key-load response before
                    // authenticating; an interrupt only prints the stack trace, and the command is
                    // still sent.
                    Thread.sleep(1000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                mReader.piccTransmit(timeout, mPiccCommandApdu);
                mReader.setOnPiccResponseApduAvailableListener(new AudioJackReader.OnPiccResponseApduAvailableListener() {
                    @Override
                    public void onPiccResponseApduAvailable(AudioJackReader audioJackReader, byte[] bytes) {
                        mPiccResponseApdu = new byte[bytes.length];
                        System.arraycopy(bytes, 0, mPiccResponseApdu, 0, bytes.length);
                        // As with the key load, any response counts as success and its bytes are
                        // left in mPiccResponseApdu.
                        callBack.onSuccess(audioJackReader);
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFailed(code, message);
            }
        });
    }

    /**
     * 获取卡的UID
     *
     */
    public static void getUid(final AudioJackReader mReader, final OnRFIDCallBack callBack) {
        // Needs no key: it powers on, which includes reset, then asks for the card UID.
        powerOn(mReader, new OnRFIDCallBack() {
            @Override
            public void onSuccess(Object obj) {
                mPiccCommandApdu = DataUtil.toByteArray("ffca000000");
                mReader.piccTransmit(timeout, mPiccCommandApdu);
                mReader.setOnPiccResponseApduAvailableListener(new AudioJackReader.OnPiccResponseApduAvailableListener() {
                    @Override
                    public void onPiccResponseApduAvailable(AudioJackReader audioJackReader, byte[] bytes) {
                        mPiccResponseApdu = new byte[bytes.length];
                        System.arraycopy(bytes, 0, mPiccResponseApdu, 0, bytes.length);
                        final String result = DataUtil.toHexString(mPiccResponseApdu);
                        // Success needs 9000 in the response hex text, and the last four
                        // characters, the status, are then cut off; a 12-character reply ending in
                        // 9000 yields its first 8 characters as the UID. Any other reply fails
                        // with code 0.
                        if (result != null && result.contains("9000")) {
                            callBack.onSuccess(result.substring(0, result.length() - 4));
                        }else{
                            callBack.onFailed(0,"获取失败!");
                        }
                    }
                });

            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFailed(code, message);
            }
        });

    }

    /**
     * 读取数据
     *
     */
    public static void readTagData(final AudioJackReader mReader, final String blockNo, String pass, boolean ispowerOn, final OnRFIDCallBack callBack) {
        // Authenticates blockNo with pass, powering on first unless ispowerOn is true, then reads
        // that block.
        authentication(mReader, blockNo, pass, ispowerOn, new OnRFIDCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // blockNo fills the same two-character field as in authentication; the trailing 10
                // asks for 16 bytes, so a full reply gives 16 data bytes followed by the status.
                mPiccCommandApdu = DataUtil.toByteArray("FF" + "B0" + "00" + blockNo + "10");
                mReader.piccTransmit(timeout, mPiccCommandApdu);
                mReader.setOnPiccResponseApduAvailableListener(new AudioJackReader.OnPiccResponseApduAvailableListener() {
                    @Override
                    public void onPiccResponseApduAvailable(AudioJackReader audioJackReader, byte[] bytes) {
                        mPiccResponseApdu = new byte[bytes.length];
                        System.arraycopy(bytes, 0, mPiccResponseApdu, 0, bytes.length);
                        final String result = DataUtil.toHexString(mPiccResponseApdu);
                        // On success the block's hex text, without the final four status
                        // characters, goes to onSuccess; otherwise code 0 with a read-failure
                        // message.
                        if (result != null && result.contains("9000")) {
                            callBack.onSuccess(result.substring(0, result.length() - 4));
                        }else{
                            callBack.onFailed(0,"读取失败!");
                        }
                    }
                });

            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFailed(code, message);
            }
        });

    }

    /**
     * 更新数据
     */
    public static void writeTagData(final AudioJackReader mReader, final String blockNo, String pass, final String data, boolean ispowerOn, final OnRFIDCallBack callBack) {
        // Same path as readTagData up to authentication, then writes data into blockNo.
        authentication(mReader, blockNo, pass,ispowerOn, new OnRFIDCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // data follows a length field of 10, that is 16, so it should convert to exactly
                // 16 bytes, 32 two-character fields.
                mPiccCommandApdu = DataUtil.toByteArray("FF" + "D6" + "00" + blockNo + "10" + data);
                mReader.piccTransmit(timeout, mPiccCommandApdu);
                mReader.setOnPiccResponseApduAvailableListener(new AudioJackReader.OnPiccResponseApduAvailableListener() {
                    @Override
                    public void onPiccResponseApduAvailable(AudioJackReader audioJackReader, byte[] bytes) {
                        mPiccResponseApdu = new byte[bytes.length];
                        System.arraycopy(bytes, 0, mPiccResponseApdu, 0, bytes.length);
                        final String result = DataUtil.toHexString(mPiccResponseApdu);
                        // The same 9000 check as for reads; onSuccess receives the reply text with
                        // its last four characters removed.
                        if (result != null && result.contains("9000")) {
                            callBack.onSuccess(result.substring(0, result.length() - 4));
                        }else{
                            callBack.onFailed(0,"更新失败!");
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                callBack.onFailed(code, message);
            }
        });


    }

    /**
     * 电池电量
     *
     */
    public static String toBatteryLevelString(int batteryLevel) {
        // Each battery step lowers 100 by 10, down to 20 at step 8; for example 3 gives 100 − 3 ×
        // 10 = 70, and any other value, negative or above 8, gives 0.
        String batteryLevelString;
        //Battery 9 bars
        switch (batteryLevel) {
            case 0:
                batteryLevelString="100";
                break;
            case 1:
                batteryLevelString="90";
                break;
            case 2:
                batteryLevelString="80";
                break;
            case 3:
                batteryLevelString="70";
                break;
            case 4:
                batteryLevelString="60";
                break;
            case 5:
                batteryLevelString="50";
                break;
            case 6:
                batteryLevelString="40";
                break;
            case 7:
                batteryLevelString="30";
                break;
            case 8:
                batteryLevelString="20";
                break;
            default:
                batteryLevelString="0";
                break;
        }
        return batteryLevelString;
    }

    /**
     * Called by reset when the reader is not ready: checkResetVolume is applied to the app's audio
     * manager, then the app's shared reader is started and reset, in that order.
     */
    public static void startAndReset(){
        Utils.checkResetVolume(MimiApplication.getAudioManager());
        MimiApplication.getRFIDReaderAudioJack().start();
        MimiApplication.getRFIDReaderAudioJack().reset();
    }
}
