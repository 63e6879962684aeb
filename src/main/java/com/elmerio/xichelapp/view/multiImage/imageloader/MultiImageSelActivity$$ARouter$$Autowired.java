/*
 * Copies launch options from the starting intent into the picker activity's fields when ARouter
 * injects it. Each extra is read under the field's own name, with the field's current value as the
 * default, so an absent extra leaves that field as it was.
 */
package com.elmerio.xichelapp.view.multiImage.imageloader;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MultiImageSelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up from ARouter's service registry on every inject call and kept in this object's
    // field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MultiImageSelActivity substitute = (MultiImageSelActivity)target;
    // Example: with no "quoteType" extra, quoteType stays 0 and identifyFaceType stays -1, the
    // activity's initial values, and onCreate then branches on that quoteType of 0.
    substitute.maxPic = substitute.getIntent().getIntExtra("maxPic", substitute.maxPic);
    substitute.mSupportCapturePicture = substitute.getIntent().getBooleanExtra("mSupportCapturePicture", substitute.mSupportCapturePicture);
    substitute.mScanType = substitute.getIntent().getIntExtra("mScanType", substitute.mScanType);
    substitute.editAutoEnable = substitute.getIntent().getBooleanExtra("editAutoEnable", substitute.editAutoEnable);
    substitute.mIdentifyAndOffer = substitute.getIntent().getBooleanExtra("mIdentifyAndOffer", substitute.mIdentifyAndOffer);
    substitute.mIdentifyAndReturnData = substitute.getIntent().getBooleanExtra("mIdentifyAndReturnData", substitute.mIdentifyAndReturnData);
    substitute.justBackImageUri = substitute.getIntent().getBooleanExtra("justBackImageUri", substitute.justBackImageUri);
    substitute.identifyFaceType = substitute.getIntent().getIntExtra("identifyFaceType", substitute.identifyFaceType);
    substitute.quoteType = substitute.getIntent().getIntExtra("quoteType", substitute.quoteType);
  }
}
