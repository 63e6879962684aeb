/*
 * Shows the result after a coupon template is created or distributed, with the title and texts
 * chosen by the is_create extra. Two sticky events set up the buttons. One supplies the Activity
 * class name that the main button returns to and also switches its label; the other hides or shows
 * the secondary distribute button. For a newly created template, the secondary button opens the
 * auto-list screen to distribute it, and onCreate ends by calling DPUtil.getPromotionsLimit.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coupon_distribute_success2)
public class CouponDistributeSuccessActivity extends BaseActivity {
    @ViewInject(R.id.tib_event_button)
    TouchImageButton tib_event_button;
    @ViewInject(R.id.tib_event_button0)
    TouchImageButton tib_event_button0;
    @ViewInject(R.id.tv_success_text)
    TextView tv_success_text;
    @ViewInject(R.id.tv_success_desc)
    TextView tv_success_desc;
    public static String PARAM_COUPON = "coupon_template";

    public static String COUPON_IS_CREATE = "is_create";

    private CouponTemplate mCouponTemplate;
    private Context mContext;
    private String backTargetName;

    public static final String EVENT_TAG_HIDE_DISTRIBUTE_BUTTON = "tag_hide_distribute_button";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        boolean isCreate = intent.getBooleanExtra(COUPON_IS_CREATE, false);
        initTitle(isCreate ? "创建成功" : "派发成功");
        tv_success_text.setText(isCreate ? "优惠券创建成功" : "优惠券派发成功");
        tv_success_desc.setText(isCreate ? "您可以把优惠券派发给您店内的客户" : "您可在营销记录查看派发结果");

        // A blank or absent delivered name makes the main button read "关闭"; a non-blank name makes
        // it read "返回" and becomes the return target.
        EventManager.observeSticky("event_tag_back_target_on_coupon_success", this, (String s) -> {
            backTargetName = s;
            tib_event_button.setText(StringUtils.isNotBlank(backTargetName) ? "返回" : "关闭");
        });

        EventManager.observeSticky(EVENT_TAG_HIDE_DISTRIBUTE_BUTTON, this, (Boolean hide) -> {
            tib_event_button0.setVisibility(hide ? View.GONE : View.VISIBLE);
        });

        // Only the create flow reads the template and shows the distribute button; in the
        // distribute flow the button keeps whatever the layout and the hide event set.
        if (isCreate) {
            mCouponTemplate = (CouponTemplate) intent.getSerializableExtra(PARAM_COUPON);
            if (mCouponTemplate == null) {
                ToastUtil.showShort(mContext, "参数错误");
                // This early return also skips wiring the main button and the getPromotionsLimit
                // call below.
                return;
            }
            tib_event_button0.setVisibility(View.VISIBLE);
            tib_event_button0.setOnClickListener( v -> {
                Map<String, Object> params = new HashMap<>();
                params.put("use_vip_limit", false);
                // Auto type 203, use_vip_limit false and the template are the params handed to
                // MimiAutoListActivity.
                params.put(Common.AUTO_TYPE, 203);
                params.put("coupon_template", mCouponTemplate);
                openActivityFinish(MimiAutoListActivity.class, params);
            });
        }

        tib_event_button.setOnClickListener( v -> {
            // Without a non-blank target name, the user is sent back to
            // CouponTemplateListActivity, identified by its class name.
            MimiApplication.backToActivity(mContext, StringUtils.isNotBlank(backTargetName) ? backTargetName : CouponTemplateListActivity.class.getName());
        });

        DPUtil.getPromotionsLimit(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
