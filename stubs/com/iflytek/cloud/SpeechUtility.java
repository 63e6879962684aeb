// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): not the maker's code, written from the app's callers.
// There is no speech engine here; the utility is created so the app's start goes on.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
