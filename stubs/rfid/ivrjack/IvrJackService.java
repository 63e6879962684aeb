// Stand-in for the IvrJack audio-jack RFID reader SDK (rfid.ivrjack): not the maker's code, written from the app's callers.
// There is no reader device here: every tag operation answers NO_READER (non-zero), so the app's
// read/write helpers report a failure; cardType stays -1 (no card) and no uid is ever read.
package rfid.ivrjack;

public class IvrJackService {
    /** The code every tag operation returns: no reader is attached. */
    public static final int NO_READER = -1;

    public int cardType = -1;
    public int uid;
    public byte[] ids = new byte[1];

    public int readTag() {
        return NO_READER;
    }

    public int getTagUID() {
        return NO_READER;
    }

    public int tagAuthenticate(byte sector, byte[] key) {
        return NO_READER;
    }

    public int tagReadData(byte block, byte[] data) {
        return NO_READER;
    }

    public int tagWriteData(byte block, byte[] data) {
        return NO_READER;
    }

    public int tagReadDataUL(int block, byte count, byte[] data) {
        return NO_READER;
    }

    public int tagWriteDataUL(int block, byte count, byte[] data) {
        return NO_READER;
    }
}
