/*
 * Player lifecycle states delivered through PlayerListener.onPlayerStateChanged.
 */
package com.elmerio.xichelapp.utils

enum class State {
    Start, Paused, Stopped, Completed, Reset, Released, Prepared
}
