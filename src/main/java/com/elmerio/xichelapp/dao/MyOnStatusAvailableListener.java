/*
 * Wraps an AudioJackReader status listener with a timeout. init asks the reader for its status
 * only when the cache has no "getStatus" entry, then starts a thread that waits outTime
 * milliseconds. If no real status has arrived by then, the thread calls the wrapped listener with
 * two nulls. onStatusAvailable clears the flag and forwards the result, so the wrapped listener
 * must accept null arguments.
 */
package com.elmerio.xichelapp.dao;

import com.acs.audiojack.AudioJackReader;
import com.acs.audiojack.Status;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.utils.StringUtils;

public class MyOnStatusAvailableListener implements AudioJackReader.OnStatusAvailableListener {
    public AudioJackReader.OnStatusAvailableListener  listener;
    private int outTime = 5000;//超时时间
    private boolean isOutOfTime;

    public MyOnStatusAvailableListener(AudioJackReader.OnStatusAvailableListener listener ){
        this.listener = listener;
    }

    //开始查询状态并计时，超时仍未返回则回调空状态
    public void init(AudioJackReader mReader){
        ACache aCache = MimiApplication.getCache();
        if (StringUtils.isBlank(aCache.getAsString("getStatus"))){
            mReader.getStatus();
            // The marker is stored with a lifetime of 6; while it lives, further init calls skip
            // both the request and the timer.
            aCache.put("getStatus","getStatus",6);
            // Set before the timer starts; a real status arriving within 5000 ms clears it.
            isOutOfTime = true;
            Thread thread = new Thread(){
                @Override
                public void run() {
                    try {
                        Thread.sleep(outTime);
                    } catch (InterruptedException e) {
                    }
                    // A status arriving after the timeout still reaches the wrapped listener,
                    // after the null call.
                    if(isOutOfTime){
                        listener.onStatusAvailable(null,null);
                    }
                    super.run();
                }
            };
            thread.start();
        }
    }

    @Override
    public void onStatusAvailable(AudioJackReader audioJackReader, Status status) {
        isOutOfTime = false;
        listener.onStatusAvailable(audioJackReader,status);
    }
}
