/*
 * A Runnable that fills the first market entry of MimiUserAutoInterAllActivity from a map. It
 * shows and loads the video player when "video_url" is non-blank and hides it otherwise, then sets
 * the content and time texts from "content" and "time".
 */
package com.elmerio.xichelapp.activityMvp;

import android.view.View;

import com.elmerio.xichelapp.utils.StringUtils;

import java.util.HashMap;

class MimiUserAutoInterAllActivity$9 implements Runnable {
    final MimiUserAutoInterAllActivity activity;
    final HashMap params;

    MimiUserAutoInterAllActivity$9(MimiUserAutoInterAllActivity mimiUserAutoInterAllActivity, HashMap hashMap) {
        this.activity = mimiUserAutoInterAllActivity;
        this.params = hashMap;
    }

    public void run() {
        String video_url = (String) this.params.get("video_url");
        if (StringUtils.isNotBlank(video_url)) {
            this.activity.vpv_recoding.setVisibility(View.VISIBLE);
            this.activity.vpv_recoding.setUrl(video_url);
        } else {
            this.activity.vpv_recoding.setVisibility(View.GONE);
        }
        // Both values are cast to CharSequence, so a non-text value throws ClassCastException. A
        // missing key yields null, which TextView shows as empty text.
        this.activity.market_content.setText((CharSequence) this.params.get("content"));
        this.activity.market_time.setText((CharSequence) this.params.get("time"));
    }
}
