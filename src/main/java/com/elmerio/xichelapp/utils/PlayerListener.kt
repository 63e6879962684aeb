/*
 * Callbacks a player reports to: completion, progress ticks, state changes and finished seeks.
 */
package com.elmerio.xichelapp.utils

import android.media.MediaPlayer

interface PlayerListener {
    fun onCompleted(mp: MediaPlayer?)

    fun onProgressChanged(progress: Int, currSecond: Long, duration: Int)

    fun onPlayerStateChanged(state: State)

    fun onSeekComplete(mp: MediaPlayer?)
}
