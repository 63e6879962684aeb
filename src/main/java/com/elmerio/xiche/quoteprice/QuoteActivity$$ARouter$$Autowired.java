/*
 * Copies the "url" extra from the launching intent into QuoteActivity.url when ARouter injects the
 * activity. The field keeps its current value when the intent has no extras or no such key.
 */
package com.elmerio.xiche.quoteprice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuoteActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuoteActivity substitute = (QuoteActivity)target;
    // The existing field value doubles as the default for getString, so a missing key changes
    // nothing.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
  }
}
