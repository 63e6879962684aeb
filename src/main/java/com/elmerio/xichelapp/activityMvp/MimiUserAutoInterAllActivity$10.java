/*
 * A Runnable that fills the second market entry of MimiUserAutoInterAllActivity from a map. It
 * shows and loads the second video player when "video_url2" is non-blank and hides it otherwise,
 * then sets the second content and time texts from "content2" and "time2".
 */
package com.elmerio.xichelapp.activityMvp;

import android.view.View;

import com.elmerio.xichelapp.utils.StringUtils;

import java.util.HashMap;

class MimiUserAutoInterAllActivity$10 implements Runnable {
    final MimiUserAutoInterAllActivity activity;
    final HashMap params;

    MimiUserAutoInterAllActivity$10(MimiUserAutoInterAllActivity mimiUserAutoInterAllActivity, HashMap hashMap) {
        this.activity = mimiUserAutoInterAllActivity;
        this.params = hashMap;
    }

    public void run() {
        String video_url2 = (String) this.params.get("video_url2");
        if (StringUtils.isNotBlank(video_url2)) {
            this.activity.vpv_recoding2.setVisibility(View.VISIBLE);
            this.activity.vpv_recoding2.setUrl(video_url2);
        } else {
            this.activity.vpv_recoding2.setVisibility(View.GONE);
        }
        // Both values are cast to CharSequence, so a non-text value throws ClassCastException. A
        // missing key yields null, which TextView shows as empty text.
        this.activity.market_content2.setText((CharSequence) this.params.get("content2"));
        this.activity.market_time2.setText((CharSequence) this.params.get("time2"));
    }
}
