/*
 * Fills the target activity's fields from its launch intent when ARouter injection runs. The two
 * string ids are read from the extras bundle and keep their current values when the bundle or the
 * key is missing. The type falls back to its current value through getIntExtra.
 */
package com.elmerio.xichelapp.activity3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InsuranceFillOrderNewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InsuranceFillOrderNewActivity substitute = (InsuranceFillOrderNewActivity)target;
    // Checking getExtras for null first keeps getString from being called on an absent bundle.
    substitute.price_request_id = substitute.getIntent().getExtras() == null ? substitute.price_request_id : substitute.getIntent().getExtras().getString("price_request_id", substitute.price_request_id);
    substitute.price_id = substitute.getIntent().getExtras() == null ? substitute.price_id : substitute.getIntent().getExtras().getString("price_id", substitute.price_id);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
