/*
 * View contract that gets a list of UserAuto records and, separately, a PromotionAutoCount
 * summary.
 */
package com.elmerio.xichelapp.baseView;

import com.elmerio.xichelapp.entity.PromotionAutoCount;
import com.elmerio.xichelapp.entity.UserAuto;

import java.util.ArrayList;

public interface IMimiUserAuto extends IBaseView {
  void autoList(ArrayList<UserAuto> list);

  void autoMobileWxCount(PromotionAutoCount autoCount);
}
