/*
 * Paged list callback: success carries the items with page, page size and total; failure carries a
 * code and a message.
 */
package com.elmerio.xichelapp.callback;

import java.util.List;

public interface ArrayCallback<E> {
  void onSuccess(List<E> datas,int page,int pagesize ,int total);

  void onFailure(int code, String msg);
}
