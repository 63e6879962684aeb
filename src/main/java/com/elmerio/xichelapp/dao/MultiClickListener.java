/*
 * Forwards a click to the wrapped listener only after the watched view has been clicked a set
 * number of times. The running count is kept in the application's shared cache, keyed by the
 * view's id.
 */
package com.elmerio.xichelapp.dao;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;

public class MultiClickListener implements View.OnClickListener {

    private Context context;
    private View view;
    private int time;
    private View.OnClickListener listener;
    private int nowTime;
    private ACache cache;

    public MultiClickListener(Context context, View view, int time, View.OnClickListener listener) {
        this.context = context;
        this.view = view;
        this.time = time;
        this.listener = listener;
        cache = MimiApplication.getCache();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks on any other view are ignored entirely and are not counted.
        if (v == view) {
            try {
                // A stored value that won't parse, null included, counts as 0.
                nowTime = Integer.valueOf(cache.getAsString(v.getId() + ""));
            } catch (NumberFormatException e) {
                nowTime = 0;
            }
            nowTime++;
            // With time 3, the first two clicks store 1 and 2. The third click removes the entry
            // and forwards, so counting restarts from zero; with time 1 or less, every click
            // forwards.
            if (nowTime < time) {
                cache.put(v.getId() + "", nowTime + "",1);
            } else {
                cache.remove(v.getId() + "");
                listener.onClick(v);
            }
        }
    }
}
