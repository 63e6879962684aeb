/*
 * Receives player events: the init result, the first frame and size, prepare, status codes,
 * loading, formatted progress with a percentage, and completion.
 */
package com.elmerio.xichelapp.utils.video;

import android.graphics.Bitmap;

public interface VideoPlayerCallback {

    void onPlayerInit(boolean result);//初始化

    void onVideoInfoInit(Bitmap bitmap, float width, float height);//视频信息获取

    void onPreparePlay();//准备播放回调

    void onPlayerStatusChange(int status);//播放器状态

    void onLoading(boolean type);//加载状态

    void playProgress(String total, String played, int progress);//播放進度

    void onPlayComplete();//播放完成

}
