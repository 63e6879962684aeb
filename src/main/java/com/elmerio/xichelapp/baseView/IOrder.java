/*
 * View contract that exposes an auto-loading recycler view and two more views, for callers to fill
 * or show.
 */
package com.elmerio.xichelapp.baseView;

import android.view.View;

import com.elmerio.xiche.base.refresh.AutoLoad.AutoLoadRecyclerView;

public interface IOrder extends IBaseView{
  AutoLoadRecyclerView getRecycleView();
  View getCustomView();
  View getBaseView();
}
