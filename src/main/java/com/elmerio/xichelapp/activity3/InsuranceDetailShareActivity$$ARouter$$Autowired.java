/*
 * Copies launch extras into the public fields of the target InsuranceDetailShareActivity when
 * ARouter injects it. Each string field is read using its own name as the key. It keeps its
 * current value when the intent has no extras bundle or lacks that key. insurancePlatform is read
 * through getIntExtra and defaults to its current value.
 */
package com.elmerio.xichelapp.activity3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InsuranceDetailShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an InsuranceDetailShareActivity; any other object makes this cast throw
    // ClassCastException.
    InsuranceDetailShareActivity substitute = (InsuranceDetailShareActivity)target;
    substitute.mShareUrl = substitute.getIntent().getExtras() == null ? substitute.mShareUrl : substitute.getIntent().getExtras().getString("mShareUrl", substitute.mShareUrl);
    substitute.mSmsParams = substitute.getIntent().getExtras() == null ? substitute.mSmsParams : substitute.getIntent().getExtras().getString("mSmsParams", substitute.mSmsParams);
    substitute.priceRequestId = substitute.getIntent().getExtras() == null ? substitute.priceRequestId : substitute.getIntent().getExtras().getString("priceRequestId", substitute.priceRequestId);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.wxShareTitle = substitute.getIntent().getExtras() == null ? substitute.wxShareTitle : substitute.getIntent().getExtras().getString("wxShareTitle", substitute.wxShareTitle);
    substitute.wxShareContent = substitute.getIntent().getExtras() == null ? substitute.wxShareContent : substitute.getIntent().getExtras().getString("wxShareContent", substitute.wxShareContent);
    substitute.insurancePlatform = substitute.getIntent().getIntExtra("insurancePlatform", substitute.insurancePlatform);
  }
}
