package com.elmerio.xichelapp.utils.video;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Player contract. In MiVideoPlayer, setProgress takes a percentage from 0 to 100 of the duration,
 * while seek takes milliseconds; both act after a 500 ms delay.
 */
public interface VideoPlayer {

    /**
     * 设置固定宽高
     *
     * @param width  宽度
     * @param height 高度
     */
    void setFixedSize(int width, int height);

    /**
     * @param context     上下文
     * @param surfaceView 视频
     * @param url         地址
     * @param autoPlay    是否自动播放
     * @param loop        是否循环播放
     */
    void init(Context context, SurfaceView surfaceView, String url, boolean autoPlay, boolean loop);

    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 跳转播放
     *
     * @param position 播放所在的毫秒值
     */
    void seek(int position);

    /**
     * 指定进度播放
     */
    void setProgress(int progress);

    /**
     * 释放资源
     */
    void release();

    /**
     * 是否正在播放
     *
     * @return true 正在播放
     */
    boolean isPlaying();

    /**
     * 是否已经暂停
     *
     * @return true 已经暂停
     */
    boolean isPaused();

    /**
     * 是否已经停止
     *
     * @return true 已经停止
     */
    boolean isStop();

    /**
     * 是否已经播放完成
     *
     * @return true 已经完成
     */
    boolean isComplete();

    /**
     * 设置播放监听
     */
    void setCallback(VideoPlayerCallback callback);

}
