/*
 * Generic callback that delivers any number of results of one type E through varargs.
 */
package com.elmerio.xichelapp.callback;

public interface MultiDataSampleCallback<E> {
  void onResult(E... es);
}
