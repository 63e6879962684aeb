// Stand-in for the ACS audio-jack reader SDK (com.acs.audiojack): not the maker's code, written from the app's callers.
// There is no reader device here: every command is refused (returns false) and no listener is ever
// called, so the app's own time-outs report the failure.
package com.acs.audiojack;

import android.media.AudioManager;

public class AudioJackReader {
    private OnResultAvailableListener resultListener;
    private OnPiccAtrAvailableListener atrListener;
    private OnPiccResponseApduAvailableListener apduListener;

    public AudioJackReader(AudioManager audioManager) {
    }

    /** Starts listening on the audio jack; with no reader there, nothing will answer. */
    public void start() {
    }

    public boolean reset() {
        return false;
    }

    public boolean getStatus() {
        return false;
    }

    public boolean piccPowerOn(int timeout, int cardType) {
        return false;
    }

    public boolean piccTransmit(int timeout, byte[] commandApdu) {
        return false;
    }

    public void setOnResultAvailableListener(OnResultAvailableListener listener) {
        resultListener = listener;
    }

    public void setOnPiccAtrAvailableListener(OnPiccAtrAvailableListener listener) {
        atrListener = listener;
    }

    public void setOnPiccResponseApduAvailableListener(OnPiccResponseApduAvailableListener listener) {
        apduListener = listener;
    }

    public interface OnStatusAvailableListener {
        void onStatusAvailable(AudioJackReader reader, Status status);
    }

    public interface OnResultAvailableListener {
        void onResultAvailable(AudioJackReader reader, Result result);
    }

    public interface OnPiccAtrAvailableListener {
        void onPiccAtrAvailable(AudioJackReader reader, byte[] atr);
    }

    public interface OnPiccResponseApduAvailableListener {
        void onPiccResponseApduAvailable(AudioJackReader reader, byte[] responseApdu);
    }
}
