/*
 * Receives a pushed message as a single object.
 */
package com.elmerio.xichelapp.dao;

public interface PushMessageCallBack {
    void onPush(Object text);
}
