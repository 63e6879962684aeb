/*
 * View contract for a vehicle detail screen. Some methods push data into the view in several
 * shapes: raw maps, UserAuto and Insurance entities, an order count, a card string, coupons with a
 * count, and a rebate with an online flag. Others give back the screen's own widgets.
 */
package com.elmerio.xichelapp.baseView;

import android.view.View;

import com.elmerio.xiche.base.refresh.PullToRefresh.PullToRefreshRecyclerView;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.UserAuto;

import java.util.HashMap;
import java.util.List;

public interface IMimiUserAutoDetail extends IBaseView {

  void autoDetail(HashMap<String, Object> response);

  void userAuto(UserAuto usrAuto);

  void priceLate(Insurance insurance);

  void userAutoMsg(HashMap<String, Object> map);

  void insuranceContent(HashMap<String, String> map);

  /**
   * These two getters run the other way from the push methods: they return views that the
   * implementer owns, so callers can work on them directly.
   */
  PullToRefreshRecyclerView getRecycleView();

  View getInsuranceView();

  void interShopDetail(HashMap<String, Object> map);

  void interMarketing(HashMap<String, Object> map);

  void interOrderNum(int num);

  void interCard(String num);

  void interCoupon(String toNum, List<Coupon> coupon);

  void interRebate(String rebate, boolean isOnline);

  void onShopVipHint();

}
