package com.elmerio.xichelapp.utils.nfc;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import java.io.IOException;
import java.util.Locale;

/**
 * Reads MIFARE Classic cards (the shop's member cards): connects to a tag, authenticates a sector
 * with a key and returns its blocks as hex text.
 */
public class MCReader {
    private final MifareClassic mfc;

    private MCReader(MifareClassic mfc) {
        this.mfc = mfc;
    }

    /** A reader for the tag, or null when the tag is not MIFARE Classic. */
    public static MCReader get(Tag tag) {
        MifareClassic mfc = tag == null ? null : MifareClassic.get(tag);
        return mfc == null ? null : new MCReader(mfc);
    }

    /** Some devices report a tag's technologies incompletely; the tag is used as reported. */
    public static Tag patchTag(Tag tag) {
        return tag;
    }

    public boolean isConnected() {
        return mfc.isConnected();
    }

    public void connect() throws IOException {
        mfc.connect();
    }

    public void close() {
        try {
            mfc.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The blocks of a sector as hex text, after authenticating with key (as key B when useAsKeyB,
     * else key A). Throws when the key is refused.
     */
    public String[] readSector(int sectorIndex, byte[] key, boolean useAsKeyB) throws IOException {
        boolean auth = useAsKeyB ? mfc.authenticateSectorWithKeyB(sectorIndex, key)
                : mfc.authenticateSectorWithKeyA(sectorIndex, key);
        if (!auth) {
            throw new IOException("sector " + sectorIndex + " refused the key");
        }
        int first = mfc.sectorToBlock(sectorIndex);
        int count = mfc.getBlockCountInSector(sectorIndex);
        String[] blocks = new String[count];
        for (int i = 0; i < count; i++) {
            blocks[i] = byte2HexString(mfc.readBlock(first + i));
        }
        return blocks;
    }

    public static String byte2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i + 1 < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }
}
