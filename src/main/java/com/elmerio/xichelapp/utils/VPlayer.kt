/*
 * Player control contract: playback commands, a data source from a content URI or path, seeking
 * and a playing flag.
 */
package com.elmerio.xichelapp.utils

import android.content.Context
import android.net.Uri

import java.io.IOException

interface VPlayer {
    fun start()

    fun pause()

    fun stop()

    fun release()

    fun reset()

    @Throws(IOException::class)
    fun setDataSource(context: Context, uri: Uri)

    fun setDataSource(path: String)

    fun seekTo(position: Int)

    val isPlaying: Boolean
}
