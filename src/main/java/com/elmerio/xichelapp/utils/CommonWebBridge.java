/*
 * Lets a web page call into the app through two JavaScript-callable methods. The upload call opens
 * UploadImageActivity with a fixed title, description and image category, plus the order id and
 * previous picture URL held in the fields. The setters must run before the page triggers the
 * upload, because the intent reads the fields at call time. The dial call checks a phone number
 * and opens the dialer, or shows a toast.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.elmerio.xichelapp.activity3.UploadImageActivity;

public class CommonWebBridge {

    private String mOrderId;
    private Activity mContext;
    private String mPiccPictureUrl;

    public CommonWebBridge(Activity context) {
        mContext = context;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setPiccPictureUrl(String piccPictureUrl) {
        mPiccPictureUrl = piccPictureUrl;
    }

    @JavascriptInterface
    public void toUploadPiccSubscribePic() {
        // Skips the launch when no activity is held or the held one is finishing.
        if (null == mContext || mContext.isFinishing()) return;
        Intent intent = new Intent(mContext, UploadImageActivity.class);
        intent.putExtra("param_title", "上传照片");
        intent.putExtra("param_desc", "打开我的人保-个人中心，将投保人名字的截图上传");
        intent.putExtra("param_order_id", mOrderId);
        intent.putExtra("image_category", "order");
        intent.putExtra("image_alias", "picc_public_number_picture");
        intent.putExtra("param_from", 1);
        //old_picture_url: 历史的picture_url
        intent.putExtra("old_picture_url", mPiccPictureUrl);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void openSystemPhoneBoard(String mobile) {
        // A blank number and a malformed number get different toasts; only a number that passes
        // PatternUtil.verifyMobile reaches the dialer.
        if (StringUtils.isBlank(mobile)) {
            ToastUtil.showShort(mContext, "未获取手机号");
        } else {
            if (PatternUtil.verifyMobile(mobile)) {
                IntentUtil.launchDial(mContext, mobile);
            } else {
                ToastUtil.showShort(mContext, "未获取有效手机号");
            }
        }
    }
}
