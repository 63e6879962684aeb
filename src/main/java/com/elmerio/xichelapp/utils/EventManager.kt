/*
 * Wraps LiveEventBus so that callers, Java included through @JvmStatic, can send and receive
 * events on channels named by a string tag. Each method gets the channel for its tag and forwards
 * a single call. The calls cover lifecycle-bound and sticky observing, observing without an owner,
 * removal, immediate posting and delayed posting.
 */
package com.elmerio.xichelapp.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

class EventManager {
    /**
     * An event observer that a Java lambda can implement, e.g. (EventManager.CallBack<E>) e -> ...
     */
    fun interface CallBack<E> : Observer<E>

    companion object {

        @JvmStatic
        fun <E> observe(tag: String, owner: LifecycleOwner, observer: Observer<E>) {
            LiveEventBus.get<E>(tag).observe(owner, observer)
        }

        /**
         * Sticky observing also delivers the last event posted on the tag before the observer
         * registered.
         */
        @JvmStatic
        fun <E> observeSticky(tag: String, owner: LifecycleOwner, observer: Observer<E>) {
            LiveEventBus.get<E>(tag).observeSticky(owner, observer)
        }

        /**
         * This overload shares the observeSticky name but registers with observeForever and no
         * owner. The observer therefore stays until removeObserve is called with the same tag and
         * observer.
         */
        @JvmStatic
        fun <E> observeSticky(tag: String, observer: Observer<E>) {
            LiveEventBus.get<E>(tag).observeForever(observer)
        }

        @JvmStatic
        fun <E> removeObserve(tag: String, observer: Observer<E>) {
            LiveEventBus.get<E>(tag).removeObserver(observer)
        }

        @JvmStatic
        fun <E> post(tag: String, event: E) {
            LiveEventBus.get<E>(tag).post(event)
        }

        @JvmStatic
        fun <E> postDelay(tag: String, event: E, delay: Long) {
            LiveEventBus.get<E>(tag).postDelay(event, delay)
        }

        @JvmStatic
        fun <E> postDelay(tag: String, owner: LifecycleOwner, event: E, delay: Long) {
            LiveEventBus.get<E>(tag).postDelay(owner, event, delay)
        }
    }
}
