/*
 * Form for one commission setting. A switch reveals or hides the award fields, and a two-option
 * radio group chooses between a percentage and a fixed amount. Choosing an option relabels the
 * value field and changes which characters its keyboard accepts. Listeners are registered in
 * controlView before the default states are applied, so a default that changes state goes through
 * the same code as a user tap.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 提成设置
 */
public class EmployeeAwardSetActivity extends BaseActivity {

    private TextView tv_title;
    private SwitchButton sb_attend;
    private LinearLayout layout_award;
    private RadioGroup rg_award_status;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private TextView tv_award_des;
    private EditText et_award_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_award_set);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("提成设置");
        sb_attend = (SwitchButton) findViewById(R.id.sb_attend);
        layout_award = (LinearLayout) findViewById(R.id.layout_award);
        rg_award_status = (RadioGroup) findViewById(R.id.rg_award_status);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        tv_award_des = (TextView) findViewById(R.id.tv_award_des);
        et_award_value = (EditText) findViewById(R.id.et_award_value);
        controlView();
    }

    private void controlView() {
        // Switching on shows layout_award. Switching off sets it to GONE, so it takes no space in
        // the layout.
        sb_attend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_award.setVisibility(View.VISIBLE);
                } else {
                    layout_award.setVisibility(View.GONE);
                }
            }
        });
        rg_award_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton1://百分比
                        tv_award_des.setText("提成比例(%)");
                        et_award_value.setHint("点击输入提成比例");
                        // Percentage: whole numbers with an optional sign and no decimal point.
                        et_award_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        break;
                    case R.id.radioButton2://金额
                        tv_award_des.setText("提成金额(¥)");
                        et_award_value.setHint("点击输入提成金额");
                        // Amount: numbers that may carry a decimal point but no sign, so a value
                        // such as 12.50 can be typed.
                        et_award_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                }
            }
        });
        // The defaults come after both listeners exist, so a default that changes state updates
        // the views. Starting on radioButton1 applies the percentage label, hint and input type
        // through the listener above.
        sb_attend.setChecked(false);
        radioButton1.setChecked(true);
    }

    public void confirm(View view) {
        ToastUtil.showShort(this, "确定");
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // back(View) and the system back key both arrive here and leave with the rightOut
        // transition.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
