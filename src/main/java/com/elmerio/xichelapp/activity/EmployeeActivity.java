/*
 * Shows the shop's employees, read from the local database, in a list and sends taps to the sort
 * dialog, the commission-rule dialog, the add screen and a detail screen. onCreate binds the views
 * and starts getData. Its worker thread waits one second, reads every Operator row into operators
 * and posts message 0 or 1 to handler. handler runs on the main thread and either shows the
 * failure layout or passes the list to controlData. operators is written off the main thread and
 * read after message 1, by controlData and onItemClick.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.AddEditActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.EmployeeAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.OnTwoObjectCallBack;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.TouchRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 员工管理
 */
public class EmployeeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_title;//标题
    private TextView tv_more;//更多
    private ListView lv_employee;//员工列表
    private RelativeLayout load;//加载
    private ProgressBar progressBar;//进度条
    private RelativeLayout layout_fail;//网络链接失败
    private TouchImageButton btn_add_employee;
    private RelativeLayout layout_rule;//提成规则
    private TextView tv_rule_status;//提成规则状态
    private EmployeeAdapter adapter;
    private TouchRelativeLayout layout_button;
    /**
     * Filled by the worker thread in getData. It is null until a load finishes and may stay null
     * if the query throws.
     */
    private ArrayList<Operator> operators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);
        initView();
        //获取数据
        getData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("员工管理");
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setText("排序");
        lv_employee = (ListView) findViewById(R.id.lv_employee);
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        btn_add_employee = (TouchImageButton) findViewById(R.id.btn_add_employee);
        layout_rule = (RelativeLayout) findViewById(R.id.layout_rule);
        tv_rule_status = (TextView) findViewById(R.id.tv_rule_status);
        controlView();
    }

    /**
     * View的控制
     */
    private void controlView() {
        //提示添加员工
        View view = View.inflate(this, R.layout.footview_add_employee, null);
        layout_button = (TouchRelativeLayout) view.findViewById(R.id.layout_button);
        // The footer is a second way into the add screen. It is attached here, before controlData
        // sets the adapter, because older ListView versions reject addFooterView after setAdapter.
        lv_employee.addFooterView(view);
        lv_employee.setOnItemClickListener(this);
        btn_add_employee.setOnClickListener(this);
        layout_button.setOnClickListener(this);
        layout_rule.setOnClickListener(this);
        tv_more.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    public void getData() {
        // A plain thread keeps the database read off the main thread. Views must not be touched
        // here, so results go through handler instead.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The one-second pause keeps the load overlay on screen before any result
                    // arrives.
                    sleep(1000);
                    // The cast assumes findAll returns an ArrayList. Any exception, a failed cast
                    // included, falls to the catch and is reported as message 0, the same as an
                    // empty table.
                    operators = (ArrayList<Operator>) MimiApplication.getDb().findAll(Operator.class);
                    if (operators == null || operators.isEmpty()) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * update views. Message 0 keeps the load overlay up but swaps its spinner for the failure
     * layout. Message 1 removes the overlay and binds the data.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    load.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    load.setVisibility(View.GONE);
                    controlData();
                    break;
            }
        }
    };

    /**
     * 控制数据
     */
    private void controlData() {
        // The first successful load builds and sets the adapter. A later getData call reuses it
        // through refresh instead of replacing the list's adapter.
        if (adapter == null) {
            adapter = new EmployeeAdapter(this, operators);
            lv_employee.setAdapter(adapter);
        } else {
            adapter.refresh(operators);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_more://排序
                DialogUtil.employeeSortDialog(this, new OnTwoObjectCallBack() {
                    @Override
                    public void onSuccess(Object o, Object o2) {

                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                }).show();
                break;
            case R.id.layout_rule://提成规则
                DialogUtil.threeButtonDialog(this, "提成规则", "", "查看规则说明", "查看米米奖励规则", "设置本店员工提成规则", new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The callback value's string form picks the action. "0" and "1" show a
                        // toast, and "2" opens EmployeeAwardRuleFragmentActivity with the left-out
                        // transition. Any other value does nothing.
                        switch (o.toString()) {
                            case "0":
                                ToastUtil.showShort(EmployeeActivity.this, "查看规则说明");
                                break;
                            case "1":
                                ToastUtil.showShort(EmployeeActivity.this, "查看米米奖励规则");
                                break;
                            case "2":
                                Intent ruleIntent = new Intent(EmployeeActivity.this, EmployeeAwardRuleFragmentActivity.class);
                                startActivity(ruleIntent);
                                AnimUtil.leftOut(EmployeeActivity.this);
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                }).show();
                break;
            // The header button and the footer row share one case, so both open AddEditActivity
            // the same way.
            case R.id.btn_add_employee:
            case R.id.layout_button://添加员工
                intent = new Intent(this, AddEditActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The click position is used directly as an index into operators. If the lookup or
            // attaching the Operator extra throws, the exception is only printed and no screen
            // opens.
            Operator o = operators.get(position);
            Intent intent = new Intent(this, EmployeeDetailsActivity.class);
            intent.putExtra("operator", o);
            startActivity(intent);
            AnimUtil.leftOut(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Umeng session tracking: this onResume call pairs with the onPause call below for each
        // visible period.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both back(View) and the system back key end here, so every exit from this screen gets
        // the same rightOut transition.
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
