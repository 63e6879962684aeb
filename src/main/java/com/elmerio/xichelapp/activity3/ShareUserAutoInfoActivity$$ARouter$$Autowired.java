/*
 * ARouter injector that fills ShareUserAutoInfoActivity.url from the launching intent's extras.
 */
package com.elmerio.xichelapp.activity3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareUserAutoInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareUserAutoInfoActivity substitute = (ShareUserAutoInfoActivity)target;
    // The current url stays when the intent has no extras or no url key.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
