/*
 * Wraps one android MediaPlayer in a single shared instance. It passes the player's prepare,
 * completion and seek events and its state changes to one PlayerListener, and turns TimerUtil
 * callbacks into progress reports. setDataSource resets and prepares the player; onPrepared then
 * sets prepared and builds a new TimerUtil from the duration, and start() does nothing before
 * that. pause, stop and release act on both the player and the timer, and release drops the player
 * so the next setDataSource builds a new one.
 */
package com.elmerio.xichelapp.utils

import android.content.Context
import android.media.MediaPlayer
import android.media.TimedText
import android.net.Uri

import java.io.IOException

class VoicePlayer private constructor() : VPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnTimedTextListener, MediaPlayer.OnSeekCompleteListener,
    TimerUtil.TimerCountListener {
    /**
     * One listener only; a new call replaces it and release() clears it.
     */
    private var playerListener: PlayerListener? = null
    fun setPlayerListener(playerListener: PlayerListener?) {
        this.playerListener = playerListener
    }

    private var timerUtil: TimerUtil? = null
    private var duration: Long = 0
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set by onPrepared and cleared by stop, reset and onError; start() refuses to run while it is
     * false.
     */
    private var prepared = false

    init {
        initMediaPlayer()
    }

    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setOnPreparedListener(this)
        mediaPlayer!!.setOnCompletionListener(this)
        mediaPlayer!!.setOnErrorListener(this)
        mediaPlayer!!.setOnTimedTextListener(this)
        mediaPlayer!!.setOnSeekCompleteListener(this)
    }

    @Throws(IOException::class)
    override fun setDataSource(context: Context, uri: Uri) {

        /**
         * 如果mediaPlayer为空的话，初始化
         */
        if (null == mediaPlayer) {
            initMediaPlayer()
        }
        /**
         * 每次新的资源设置都得重置计时器
         */
        timerUtil?.reset()
        // MediaPlayer takes a data source only in its idle state, which reset returns it to, and
        // the timer is reset so the old progress does not carry over.
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(context, uri)
        mediaPlayer?.prepare()
    }

    /**
     * Unlike the Uri form, failures here are printed and swallowed instead of thrown.
     */
    override fun setDataSource(path: String) {
        if (null == mediaPlayer) initMediaPlayer()
        /**
         * 每次新的资源设置都得重置计时器
         */
        timerUtil?.reset()
        try {
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(path)
            mediaPlayer?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun start() {
        if (!prepared) return
        try {
            // The isPlaying check keeps a second start() from sending another Start event.
            if (null != mediaPlayer && !mediaPlayer!!.isPlaying) {
                mediaPlayer!!.start()
                if (null != timerUtil && !timerUtil!!.isRunning) {
                    //避免重复start
                    timerUtil!!.start()
                }
                if (null != playerListener) {
                    playerListener!!.onPlayerStateChanged(State.Start)
                }
            }
        } catch (e: IllegalStateException) {

        }
    }

    override fun pause() {
        if (null != mediaPlayer && mediaPlayer!!.isPlaying) {
            try {
                mediaPlayer!!.pause()
                if (null != timerUtil && timerUtil!!.isRunning) {
                    timerUtil!!.pause()
                }
                if (null != playerListener) {
                    playerListener!!.onPlayerStateChanged(State.Paused)
                }
            } catch (e: IllegalStateException) {

            }
        }
    }

    override fun stop() {
        try {
            // A stopped MediaPlayer must be prepared again before it plays, so start() stays a
            // no-op until a new source is prepared.
            prepared = false
            mediaPlayer?.stop()
            timerUtil?.stop()
            if (null != playerListener) {
                playerListener!!.onPlayerStateChanged(State.Stopped)
            }
        } catch (e: IllegalStateException) {

        }
    }

    override val isPlaying: Boolean
        get() = null != mediaPlayer && mediaPlayer!!.isPlaying

    override fun reset() {
        mediaPlayer?.reset()
        playerListener?.onPlayerStateChanged(State.Reset)
        prepared = false
    }

    override fun seekTo(time: Int) {
        try {
            mediaPlayer?.seekTo(time)
        } catch (e: IllegalStateException) {
        }
    }

    override fun release() {
        // stop() runs first so the listener gets Stopped before Released.
        stop()
        mediaPlayer?.release()
        mediaPlayer = null
        playerListener?.onPlayerStateChanged(State.Released)
        playerListener = null
    }

    override fun onPrepared(mp: MediaPlayer?) {
        prepared = true
        duration = mp?.duration?.toLong() ?: 0L
        if (null != timerUtil) { //为了兼容MediaPlayer.reset(),每次音乐资源的变化，我们得都重置一下
            timerUtil!!.stop()
            timerUtil = null
        }
        // Each prepared source gets a fresh timer built from its duration, with this class as its
        // TimerCountListener.
        timerUtil = TimerUtil(1000L, duration, 0L, this)
        if (playerListener != null) {
            playerListener!!.onPlayerStateChanged(State.Prepared)
        }
    }

    override fun onTimedText(mp: MediaPlayer?, text: TimedText?) {

    }

    override fun onCompletion(mp: MediaPlayer?) {
        if (playerListener != null) {
            playerListener!!.onPlayerStateChanged(State.Completed)
            playerListener!!.onCompleted(mp)
        }
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        prepared = false
        // Returning false makes MediaPlayer go on to call onCompletion, so the listener still gets
        // Completed after an error.
        return false
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
        if (playerListener != null) {
            playerListener!!.onSeekComplete(mp)
        }
    }

    override fun onFinish(curr: Long) {
        playerListener?.onProgressChanged(100, curr, duration.toInt())
    }

    override fun onTaskInterval(curr: Long) {

    }

    override fun onResult(curr: Long) {
        // A local in seconds shadows the field. A source under one second gives 0, so curr is used
        // and the result is 100. Example: 180000 ms gives 180, and curr 45 gives 45 / 180 * 100 =
        // 25.
        var duration = duration / 1000
        if (duration.toInt() == 0) {
            duration = curr
        }
        val temp = (curr.toFloat() / duration.toFloat() * 100)
        playerListener?.onProgressChanged(temp.toInt(), curr, duration.toInt())
    }

    /**
     * Holds the single instance returned by player and getPlayer; Java sees getPlayer as
     * obtainPlayer.
     */
    private object SingleHolder {
        val instance = VoicePlayer()
    }

    companion object {
        val player: VoicePlayer = SingleHolder.instance

        @JvmName("obtainPlayer")
        fun getPlayer(): VoicePlayer = player
    }
}
