/*
 * Shows four buttons. A tap starts the editor activity that matches the button and closes this
 * screen, so going back from the editor skips the picker. Going back without a choice plays the
 * right-out animation.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;

import org.xutils.view.annotation.ContentView;

/**
 * Picks the kind of coupon template to create: 减价券, 折扣券, 实物券 or 服务券, each opening its
 * editor with no template (a new one).
 */
@ContentView(R.layout.activity_coupon_template_type)
public class CouponTemplateTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("选择优惠券类型");
        findViewById(R.id.btn_type_1).setOnClickListener(this);
        findViewById(R.id.btn_type_2).setOnClickListener(this);
        findViewById(R.id.btn_type_3).setOnClickListener(this);
        findViewById(R.id.btn_type_4).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Class<?> cls;
        int id = v.getId();
        if (id == R.id.btn_type_1) {
            cls = CouponTemplateType1Activity.class;
        } else if (id == R.id.btn_type_2) {
            cls = CouponTemplateType2Activity.class;
        } else if (id == R.id.btn_type_3) {
            cls = CouponTemplateType3Activity.class;
        } else {
            cls = CouponTemplateType4Activity.class;
        }
        startActivity(new Intent(this, cls));
        // The transition is set after startActivity, and finish then removes the picker from the
        // back stack.
        AnimUtil.leftOut(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
