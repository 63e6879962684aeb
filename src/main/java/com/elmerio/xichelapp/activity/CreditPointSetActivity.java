/*
 * Shows a switch for the shop's credits feature and sends each user change to the credit-points
 * settings endpoint. The switch starts from the is_credits_open flag of Variable.getShop(), where
 * 1 means on. A toggle sends 1 or 0; success writes the new value back into that shared shop
 * object, and failure flips the switch back. The revertingSwitch flag stops that flip from sending
 * a second request.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

/**
 * 积分设置
 */
public class CreditPointSetActivity extends BaseActivity {

    private TextView tv_title;

    private SwitchButton sb_is_open;

    /**
     * True only while onFailure resets the switch, so the listener ignores that change.
     */
    private boolean revertingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_point_set);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("积分设置");

        sb_is_open = (SwitchButton) findViewById(R.id.sb_is_open);
        try {
            // Any failure reading the cached shop is caught and leaves the switch as it is.
            sb_is_open.setChecked(Variable.getShop().getIs_credits_open() == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb_is_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (revertingSwitch) {
                    return;
                }
                if (isChecked) {
                    changeSetting(1);
                } else {
                    changeSetting(0);
                }
            }
        });
    }

    private void changeSetting(final int isOpen) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("is_credits_open", "" + isOpen);
        HttpUtils.get(CreditPointSetActivity.this, Constants.API_CREDIT_POINTS_SETTING, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    Variable.getShop().setIs_credits_open(isOpen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Example: turning the switch on fails, so isOpen is 1 and setChecked(false) runs
                // with the flag set; the listener returns early and no request for 0 is sent.
                revertingSwitch = true;
                sb_is_open.setChecked(isOpen != 1);
                revertingSwitch = false;
            }
        });
    }


    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(CreditPointSetActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
