/*
 * Shows the shop's coupon templates and lets the user act on one. The list is fetched from the
 * server on create and again on every resume. The network callback posts a message to the
 * main-thread handler, and controlData then fills or refreshes the list. When launched with type
 * 1, tapping a row returns that template to the caller as the result. Otherwise tapping a row
 * opens a bottom menu to view recipients, distribute, edit or delete it; deleting calls the server
 * and then reloads the list.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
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
import com.elmerio.xichelapp.adapter.CouponTemplateAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Shared state is the couponTemplates list and the adapter: the network callback replaces the list
 * and controlData binds it on the main thread.
 */
public class CouponTemplatesActivity extends BaseActivity {

    private TextView tv_title;

    private TouchImageButton iv_add;

    private RelativeLayout layout_main;

    private RelativeLayout layout_loading;

    private RelativeLayout layout_fail;

    private ProgressBar progressBar;

    private ListView lv_coupon_templates;

    private ArrayList<CouponTemplate> couponTemplates;

    /**
     * Intent extra read in onCreate (default 0). It is passed to the template query, and the value
     * 1 switches row taps to returning a selection instead of opening the action menu.
     */
    private int type;

    private CouponTemplateAdapter adapter;

    /**
     * Moves list updates from the network callback onto the main thread. Message 2 refreshes only
     * if templates are already loaded or the loading layout is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    controlData();
                    break;
                case 2:
                    if (!couponTemplates.isEmpty() || layout_loading.getVisibility() == View.GONE) {
                        controlData();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_templates);
        type = getIntent().getIntExtra("type", 0);
        initView();
        getNetData();
    }

    /**
     * Sets up the title bar and layouts, and adds a footer row to the list. The click guard below
     * has to account for that footer.
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_add = findViewById(R.id.iv_add);
        tv_title.setText("优惠券模板");
        iv_add.setText("添加");
        layout_main = findViewById(R.id.layout_main);
        layout_loading = findViewById(R.id.layout_loading);
        layout_fail = findViewById(R.id.layout_fail);
        progressBar = findViewById(R.id.progressBar);
        lv_coupon_templates = findViewById(R.id.lv_coupon_templates);
        TextView footView = new TextView(this);
        footView.setTextSize(20);
        // The footer occupies one position past the adapter's last item, so a click on it arrives
        // with position == adapter.getCount().
        lv_coupon_templates.addFooterView(footView);
        lv_coupon_templates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks on the footer row. Without this guard, getItem would be asked for
                // an index outside the adapter.
                if (position >= adapter.getCount()) {
                    return;
                }
                final CouponTemplate couponTemplate = (CouponTemplate) adapter.getItem(position);
                if (type == 1) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("couponTemplate", couponTemplate);
                    resultIntent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else {
                    final ArrayList<String> ss = new ArrayList<>();
                    if (couponTemplate.getCoupon_cnt() > 0) {
                        ss.add("查看已派发用户");
                    }
                    ss.add("派发优惠券");
                    ss.add("编辑优惠券");
                    ss.add("删除优惠券");
                    Dialog dialog = DialogUtil.bottomListSelectDialog(CouponTemplatesActivity.this, ss, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            switch (ss.get(position)) {
                                case "查看已派发用户":
                                    lookUpUsers(couponTemplate);
                                    break;
                                case "派发优惠券":
                                    distributeCoupon(couponTemplate);
                                    break;
                                case "编辑优惠券":
                                    editTemplate(couponTemplate);
                                    break;
                                case "删除优惠券":
                                    deleteTemplate(couponTemplate);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });

    }

    private void lookUpUsers(CouponTemplate couponTemplate) {
        Intent intent = new Intent(this, CouponTemplateUsersActivity.class);
        intent.putExtra("couponTemplate", couponTemplate);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    private void distributeCoupon(CouponTemplate couponTemplate) {
        Intent intent = new Intent(this, CouponDistributeActivity.class);
        intent.putExtra("couponTemplate", couponTemplate);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    /**
     * Picks the editing screen from the template's promotion type, one screen per value from 1 to
     * 4.
     */
    private void editTemplate(CouponTemplate couponTemplate) {
        Intent intent = null;
        switch (couponTemplate.getPromotion_type()) {
            case 1:
                intent = new Intent(this, CouponTemplateType1Activity.class);
                break;
            case 2:
                intent = new Intent(this, CouponTemplateType2Activity.class);
                break;
            case 3:
                intent = new Intent(this, CouponTemplateType3Activity.class);
                break;
            case 4:
                intent = new Intent(this, CouponTemplateType4Activity.class);
                break;
        }
        intent.putExtra("couponTemplate", couponTemplate);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    /**
     * Asks for confirmation first. After OK it shows a wait dialog, sends the delete request with
     * the app id and template id, and on success reloads the list from the server.
     */
    private void deleteTemplate(final CouponTemplate couponTemplate) {
        Dialog dialog = DialogUtil.confirmDialog(this, "该优惠券删除后不可恢复,确认删除吗？", "确认", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                final Dialog dialog = DialogUtil.getWaitDialog(CouponTemplatesActivity.this, "删除中");
                dialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", Constants.appid);
                params.put("coupon_template_id", couponTemplate.get_id());
                HttpUtil.get(CouponTemplatesActivity.this, Constants.API_DELETE_TEMPLATE, params, false, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        dialog.dismiss();
                        // After the server accepts the deletion, the list is fetched again so the
                        // removed row disappears.
                        couponTemplate.deleteTemplate(couponTemplate.get_id());
                        getLocalData();
                        ToastUtil.showShort(CouponTemplatesActivity.this, "删除成功");
                        super.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        dialog.dismiss();
                        ToastUtil.showShort(CouponTemplatesActivity.this, "删除失败");
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    /**
     * Requests up to 1000 templates starting at offset 0 for the current type. Both success and
     * failure post message 1, so controlData runs on the main thread either way.
     */
    public void getNetData() {
        DPUtil.getCouponTemplates(CouponTemplatesActivity.this, null, 0, 1000, type, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object o, int from, int count, int total) {
                if (o != null) {
                    // Keeps only templates with status 1, and also drops the one whose alias is
                    // "repeat_washing_shop_coupon".
                    couponTemplates = (ArrayList<CouponTemplate>) o;
                    for (int i = 0; i < couponTemplates.size(); i++) {
                        if (couponTemplates.get(i).getStatus() != 1 ||
                                "repeat_washing_shop_coupon".equals(couponTemplates.get(i).getAlias())) {
                            couponTemplates.remove(i);
                            // Steps back after a removal because the next item has shifted into
                            // index i. For example, with [bad, bad] the first removal moves the
                            // second item to index 0; i goes to -1, then the loop's increment
                            // brings it back to 0, so the second item is also checked.
                            i--;
                        }
                    }
                } else {
                    // A null result becomes an empty list, so controlData takes its empty branch.
                    couponTemplates = new ArrayList<>();
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    public void getLocalData() {
        //更新页面
        getNetData();
    }

    /**
     * An empty or missing list hides the spinner and shows the failure layout. It still refreshes
     * an existing adapter so rows from an earlier load are not left on screen. A non-empty list
     * shows the add button, hides the loading layout, and creates the adapter on first use or
     * refreshes it afterwards.
     */
    private void controlData() {
        if (couponTemplates == null || couponTemplates.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.refresh(couponTemplates);
            }
        } else {
            iv_add.setVisibility(View.VISIBLE);
            layout_loading.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new CouponTemplateAdapter(this, couponTemplates);
                lv_coupon_templates.setAdapter(adapter);
            } else {
                adapter.refresh(couponTemplates);
            }
        }
    }

    /**
     * Opens the screen for choosing which type of template to create. On return, onResume reloads
     * the list.
     */
    public void operator(View view) {
        Intent intent = new Intent(this, CouponTemplateTypeActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen and plays the exit animation before the default back handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        //页面重新出现的时候重新获取数据
        getLocalData();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
