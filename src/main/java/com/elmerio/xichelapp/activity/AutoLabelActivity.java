/*
 * Shows the shop's vehicle labels in a list, lets the user add custom labels, and saves the whole
 * list back when leaving. Labels are fetched with DPUtil.getShopLabels, and the result goes
 * through the handler, which either shows the failure view or stores the list and hands it to the
 * adapter. Adding a label through the input dialog, or the adapter's refresh listener, triggers a
 * new fetch. Back press does not leave at once: it first sends shopLabelList with setAutoLabels
 * and finishes in both outcomes, setting RESULT_REFRESH only on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ShopAutoLabelAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.inter.OnRefreshDataListener;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.List;

public class AutoLabelActivity extends BaseActivity {

    private TextView tv_title;
    private TouchImageButton iv_add;
    private RelativeLayout rl_loading, rl_fail;
    private ProgressBar pb_loading;

    private ListView lv_auto_label;

    /**
     * Kept so the anonymous listeners can pass the activity as a context.
     */
    private Activity activity;
    /**
     * Replaced on each successful load and never null after one, since the handler swaps a null
     * result for an empty list; both the adapter and editAutoLabels use it.
     */
    private List<ShopLabel> shopLabelList;
    private ShopAutoLabelAdapter adapter;

    private static final int DATA_FAIL = 0;
    private static final int DATA_SUCCESS = 1;
    /**
     * Result code handed back to the caller once the labels were saved.
     */
    private static final int RESULT_REFRESH = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_label);
        this.activity = this;
        initializeView();
    }

    private void initializeView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (TouchImageButton) findViewById(R.id.iv_add);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        rl_fail = (RelativeLayout) findViewById(R.id.rl_fail);
        lv_auto_label = (ListView) findViewById(R.id.lv_auto_label);

        tv_title.setText("车辆标签");
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("添加");

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Input dialog for a new label; on OK the text is sent to the server and, only on
                // success, the whole list is fetched again so the new label shows; a failed add
                // does nothing.
                final Dialog dialog = DialogUtil.inputDialog(activity,
                        "添加自定义标签", "", InputType.TYPE_CLASS_TEXT, 10,
                        1, new DialogUtil.InputCallBack() {
                            @Override
                            public void onOKClick(String string) {
                                DPUtil.addAutoLabels(activity, string, new OnObjectCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        loadAutoLabelData();
                                    }

                                    @Override
                                    public void onFailed(String string) {

                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                VdsAgent.showDialog(dialog);
            }
        });

        // Retry: hides the failure view, shows the spinner again and fetches once more.
        rl_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pb_loading.setVisibility(View.VISIBLE);
                rl_fail.setVisibility(View.GONE);
                loadAutoLabelData();
            }
        });

        loadAutoLabelData();
    }

    /**
     * 初始化数据列表
     */
    private void initializeData() {
        // The adapter is created on the first load and only refreshed with the new list
        // afterwards. The refresh listener is set again on every call, so a change reported by the
        // adapter triggers another fetch.
        if (adapter == null) {
            adapter = new ShopAutoLabelAdapter(activity, shopLabelList);
            lv_auto_label.setAdapter(adapter);
        } else {
            adapter.refresh(shopLabelList);
        }
        adapter.setOnRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void refreshData() {
                loadAutoLabelData();
            }
        });
    }

    /**
     * 加载自定义标签
     */
    private void loadAutoLabelData() {
        // Both outcomes are posted to the handler, so the view changes run on the thread that
        // created it.
        DPUtil.getShopLabels(activity, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                handler.obtainMessage(DATA_SUCCESS, object).sendToTarget();
            }

            @Override
            public void onFailure(int status, String string) {
                handler.sendEmptyMessage(DATA_FAIL);
            }
        });
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_FAIL:
                    // Hides the spinner and shows the failure view; the rl_fail click handler
                    // reverses this for a retry.
                    pb_loading.setVisibility(View.GONE);
                    rl_fail.setVisibility(View.VISIBLE);
                    break;
                case DATA_SUCCESS:
                    // Hides the loading area; a null result becomes an empty list, so the adapter
                    // always gets a list.
                    rl_loading.setVisibility(View.GONE);
                    shopLabelList = (List<ShopLabel>) msg.obj;
                    shopLabelList = shopLabelList == null ? new ArrayList<ShopLabel>() : shopLabelList;
                    initializeData();
                    break;
            }
        }
    };

    public void back(View v) {
        onBackPressed();
    }

    /**
     * 修改标签参数
     */
    private void editAutoLabels() {
        // The activity finishes in both branches, so a failed save still closes the screen, only
        // without RESULT_REFRESH, leaving the caller with the default canceled result.
        DPUtil.setAutoLabels(activity, shopLabelList, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                Intent intent = new Intent();
                setResult(RESULT_REFRESH, intent);
                finish();
                AnimUtil.rightOut(activity);
            }

            @Override
            public void onFailed(String string) {
                finish();
                AnimUtil.rightOut(activity);
            }
        });
    }

    /**
     * Does not call super; finishing happens in the save callback, so the screen stays open until
     * that request returns.
     */
    @Override
    public void onBackPressed() {
        editAutoLabels();
    }
}
