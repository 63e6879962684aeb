package com.elmerio.xichelapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.utils.WxUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns the result of a payment to this screen (its name and package are fixed by
 * WeChat). The result goes to the callback set before the payment: onSuccess for errCode 0,
 * onFailed(errCode) otherwise; then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static WxPayCallBack callBack;
    private IWXAPI api;

    public static void setCallBack(WxPayCallBack payCallBack) {
        callBack = payCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxUtils.AppID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && callBack != null) {
            WxPayCallBack current = callBack;
            callBack = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                current.onSuccess(resp);
            } else {
                current.onFailed(resp.errCode);
            }
        }
        finish();
    }
}
