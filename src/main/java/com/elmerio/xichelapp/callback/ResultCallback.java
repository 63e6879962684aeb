/*
 * Generic callback: a typed result on success, a code and a message on failure.
 */
package com.elmerio.xichelapp.callback;

public interface ResultCallback<E> {
  void onResult(E data);
  void onFailure(int code, String msg);
}
