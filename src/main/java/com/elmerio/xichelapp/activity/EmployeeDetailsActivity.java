/*
 * Shows one employee's detail screen, with a More action and rows for daily, monthly and total
 * awards. More opens a bottom dialog whose delete option leads to a second confirmation dialog, so
 * a delete needs two confirmations before its toast appears. The daily award row opens
 * EmployeeAwardActivity with the left-out transition. Back and the system back key both close the
 * screen with rightOut, and Umeng tracking is paired in onResume and onPause.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 员工详情
 */
public class EmployeeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_more;
    private RelativeLayout layout_award_day;
    private RelativeLayout layout_award_month;
    private RelativeLayout layout_award_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_details);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("员工详情");
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setText("更多");
        layout_award_day = (RelativeLayout) findViewById(R.id.layout_award_day);
        layout_award_month = (RelativeLayout) findViewById(R.id.layout_award_month);
        layout_award_total = (RelativeLayout) findViewById(R.id.layout_award_total);
        controlView();
    }

    private void controlView() {
        tv_more.setOnClickListener(this);
        // All three award rows share this listener, and onClick decides by view id which ones act.
        layout_award_day.setOnClickListener(this);
        layout_award_month.setOnClickListener(this);
        layout_award_total.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_more://更多
                DialogUtil.confirmBottomDialog(this, "删除该员工", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        // The second dialog opens only from the first dialog's OK and warns that
                        // removal can't be undone. Its cancel does nothing, while cancel in the
                        // first dialog shows a toast.
                        DialogUtil.confirmDialog(EmployeeDetailsActivity.this, "该员工删除后不可恢复,确定要删除？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick() {
                                ToastUtil.showShort(EmployeeDetailsActivity.this, "删除");
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                    }

                    @Override
                    public void onCancelClick() {
                        ToastUtil.showShort(EmployeeDetailsActivity.this, "取消");
                    }
                }).show();
                break;
            case R.id.layout_award_day:
                intent = new Intent(this, EmployeeAwardActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
        }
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
        // back(View) and the system back key both end here, so each exit gets the same rightOut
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
