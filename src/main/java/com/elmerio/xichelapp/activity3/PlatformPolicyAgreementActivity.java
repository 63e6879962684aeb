/*
 * Shows a menu of three agreement rows. Each click handler fills the shared params map with a
 * display name and a page address built on Constants.WX_HOST, then opens MimiProtocolActivity with
 * it.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_platform)
public class PlatformPolicyAgreementActivity extends BaseActivity {

    @ViewInject(R.id.service_agreement)
    private RelativeLayout service_agreement;

    @ViewInject(R.id.shop_agreement)
    private RelativeLayout shop_agreement;

    @ViewInject(R.id.shop_policy)
    private RelativeLayout shop_policy;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    /**
     * Shared by all three handlers. Each one clears it first, so only the name and url of the
     * clicked row are passed.
     */
    private HashMap<String,Object> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        initTitle("政策与协议");
        // The map is created here, so the click handlers depend on initView having run in
        // onCreate.
        params = new HashMap<>();
    }

    /**
     * 跳转至商家协议页
     */
    @Event(R.id.shop_agreement)
    private void toShopAgreement(View view){
        params.clear();
        params.put("name", "《商家使用协议》");
        params.put("url", Constants.WX_HOST + "/wx/shop_pages/use_agreement");
        // The target screen receives the page under the keys name and url.
        openActivity(MimiProtocolActivity.class, params);
    }

    @Event(R.id.shop_policy)
    private void toShopPolicy(View view) {
        params.clear();
        params.put("name", "《隐私政策》");
        params.put("url", Constants.WX_HOST + "/wx/shop_pages/use_agreement_2");
        openActivity(MimiProtocolActivity.class, params);
    }

    @Event(R.id.service_agreement)
    private void toServiceAgreement(View view){
        params.clear();
        params.put("name", "《平台服务协议》");
        params.put("url", Constants.WX_HOST + "/wx/shop_pages/service_agreement");
        openActivity(MimiProtocolActivity.class, params);
    }
}
