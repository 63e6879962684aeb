/*
 * Pulls a tag from intents delivered by NFC foreground dispatch. An activity enables dispatch
 * while it is in front, then hands each intent to getUid or readMimiCard, both of which use
 * treatAsNewTag to extract, patch and check the tag. The adapter is cached in one static field
 * shared by every caller.
 */
package com.elmerio.xichelapp.utils.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

public class NFCUtil {

    private static NfcAdapter mNfcAdapter;

    /**
     * Caches the default adapter on first use and registers nothing if NFC is absent or off. The
     * PendingIntent reopens the same activity class with FLAG_ACTIVITY_SINGLE_TOP, so a tag
     * arrives as a new intent to the running instance, and the tech list limits dispatch to NfcA
     * tags.
     */
    public static void enableNfcForegroundDispatch(Activity targetActivity) {
        if (mNfcAdapter == null) {
            setmNfcAdapter(NfcAdapter.getDefaultAdapter(targetActivity));
        }
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            Intent intent = new Intent(targetActivity, targetActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            VdsAgent.onPendingIntentGetActivityShortBefore(targetActivity, 0, intent, 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(targetActivity, 0, intent, 0);
            VdsAgent.onPendingIntentGetActivityShortAfter(targetActivity, 0, intent, 0, pendingIntent);
            mNfcAdapter.enableForegroundDispatch(targetActivity, pendingIntent, null,
                    new String[][]{new String[]{NfcA.class.getName()}});
        }
    }

    /**
     * Does nothing when no adapter was cached or NFC is now off; otherwise undoes the dispatch set
     * for this activity.
     */
    public static void disableNfcForegroundDispatch(Activity targetActivity) {
        if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
            mNfcAdapter.disableForegroundDispatch(targetActivity);
        }
    }

    /**
     * check if tag supports {@link NfcA} and is likely to be a MIFARE Classic tag
     *
     * @return 0 if MIFARE Classic is supported, -1 if the tag looks like MIFARE Classic
     * but the device lacks support, -2 otherwise, -3 if tag or context is null
     */
    public static int checkMifareClassicSupport(Tag tag, Context context) {
        if (tag == null || context == null) {
            return -3;
        }
        List<String> techList = Arrays.asList(tag.getTechList());

        if (techList.contains(MifareClassic.class.getName())) {
            return 0;
        }
        NfcA nfcA = NfcA.get(tag);
        byte[] atqa = nfcA.getAtqa();

        // The tag lacks the MifareClassic tech, so its ATQA bytes and SAK are compared against
        // fixed value sets; only when both match is it reported as MIFARE Classic that the device
        // cannot read (-1).
        if (atqa[1] == 0 && (atqa[0] == 4 || atqa[0] == 68 || atqa[0] == 2 || atqa[0] == 66)) {
            // getSak returns an int, and the byte cast turns values above 127 negative, which is
            // why -120 appears in the set.
            byte sak = (byte) nfcA.getSak();
            if (sak == 8 || sak == 9 || sak == 24 || sak == -120 || sak == 40) {
                return -1;
            }
        }
        return -2;
    }

    public static Tag treatAsNewTag(Intent intent, Context context) {
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            tag = MCReader.patchTag(tag);
            String id = MCReader.byte2HexString(tag.getId());

            // Any result other than 0 shows the numeric code in a long toast, but the tag is still
            // returned.
            if (checkMifareClassicSupport(tag, context) != 0) {
                Toast toast = Toast.makeText(context, checkMifareClassicSupport(tag, context) + "", Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }

            return tag;
        }
        // Intents with another action give null, which getUid turns into a null UID and
        // readMimiCard into a null card.
        return null;
    }

    public static String getUid(Context context, Intent intent) {
        Tag newTag = treatAsNewTag(intent, context);

        String uid = null;
        if (newTag != null) {
            uid = MCReader.byte2HexString(newTag.getId());
        }

        return uid;
    }

    public static Physical_card readMimiCard(Context context, Intent intent) {
        Physical_card results = new Physical_card();
        MCReader reader = null;
        Tag newTag = treatAsNewTag(intent, context);
        if (newTag == null) {
            return null;
        }
        String uid = MCReader.byte2HexString(newTag.getId());
        results.setPhysical_id(uid);
        reader = MCReader.get(newTag);
        try {
            if (!reader.isConnected()) {
                reader.connect();
            }
            byte[] key = MCReader.hexStringToByteArray("30704E377562");
            String[] datas = reader.readSector(0, key, false);
            // Closed before parsing; if the read or the parse throws, the catch closes it again
            // and the whole result becomes null.
            reader.close();
            // Card id is the first 8 characters of row 1, and status is the first character of row
            // 2 parsed as an integer; for example, a row 2 starting with "1" gives status 1.
            results.setCard_id(datas[1].substring(0, 8));
            results.setStatus(Integer.valueOf(datas[2].substring(0, 1)));
        } catch (Exception e) {
            results = null;
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }

        LogUtil.d("results2:" + results);
        return results;
    }

    public static NfcAdapter getmNfcAdapter() {
        return mNfcAdapter;
    }

    public static void setmNfcAdapter(NfcAdapter mNfcAdapter) {
        NFCUtil.mNfcAdapter = mNfcAdapter;
    }
}
