// Stand-in for the IvrJack audio-jack RFID reader SDK (rfid.ivrjack): not the maker's code, written from the app's callers.
package rfid.ivrjack;

public enum IvrJackStatus {
    ijsRecognized,
    ijsUnRecognized,
    ijsPlugout
}
