/*
 * Lets the user create or edit a credit-point award: a coupon template that users redeem for
 * points, with a stock quantity, a per-user limit over a period, and an online date range. An
 * award passed in the serializable intent extra "creditAward" fills in the form; without one the
 * form starts empty, with a limit of 1 per month. The template is picked in a separate list
 * activity, and its result is shown in an inline coupon card. Limit, period and dates are chosen
 * in dialogs that write into fields or labels. submit checks the form, posts it to the edit-award
 * endpoint and closes the screen on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.CouponTemplateListActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.CreditAward;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.HashMap;

/**
 * 积分商品添加/编辑
 */
public class CreditPointAddEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;

    private RelativeLayout layout_select_coupon_template;
    private View include_coupon_template;
    private ImageView iv_coupon_logo;
    private TextView tv_coupon_name, tv_coupon_usage, tv_usage_append, tv_coupon_shop_name,
            tv_coupon_limit_time;

    private EditText et_point, et_limit;
    private TextView tv_limit_vip, tv_limit_text, tv_limit, tv_limit_type;
    private TextView tv_begin_time, tv_end_time;
    private Button btn_submit;

    /**
     * Null until a template is picked or loaded from the award being edited; submit refuses to
     * proceed while it is null, and controlCoupon uses it to choose which of the two coupon views
     * is visible.
     */
    private CouponTemplate couponTemplate;
    /**
     * Award under edit; null means a new award, which also decides whether submit sends
     * credits_award_id.
     */
    private CreditAward creditAward;

    /**
     * Per-user redemption cap; 0 means unlimited, matching item 0 "不限" in the limit dialog, while
     * 1 to 10 are literal counts.
     */
    private int limit = 1;
    /**
     * Period key sent as limit_type; the period dialog only sets daily, weekly, monthly or
     * totally, but an edited award brings in whatever value it stores.
     */
    private String limit_type = "monthly";

    /**
     * Request code that onActivityResult checks to recognise the template picker's result.
     */
    private final int REQUEST_COUPON = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_point_add_edit);
        // Read before initView and controlView because controlView copies this award into the
        // views.
        creditAward = (CreditAward) getIntent().getSerializableExtra("creditAward");
        initView();
        controlView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("积分商品");

        layout_select_coupon_template = (RelativeLayout) findViewById(R.id.layout_select_coupon_template);

        include_coupon_template = findViewById(R.id.include_coupon_template);
        et_point = (EditText) findViewById(R.id.et_point);
        et_limit = (EditText) findViewById(R.id.et_limit);
        tv_limit_vip = (TextView) findViewById(R.id.tv_limit_vip);
        tv_limit_text = (TextView) findViewById(R.id.tv_limit_text);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        tv_limit_type = (TextView) findViewById(R.id.tv_limit_type);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        iv_coupon_logo = (ImageView) findViewById(R.id.iv_coupon_logo);
        tv_coupon_name = (TextView) findViewById(R.id.tv_coupon_name);
        tv_coupon_usage = (TextView) findViewById(R.id.tv_coupon_usage);
        tv_usage_append = (TextView) findViewById(R.id.tv_usage_append);
        tv_coupon_shop_name = (TextView) findViewById(R.id.tv_coupon_shop_name);
        tv_coupon_limit_time = (TextView) findViewById(R.id.tv_coupon_limit_time);
        layout_select_coupon_template.setOnClickListener(this);
        tv_limit_vip.setOnClickListener(this);
        tv_begin_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        include_coupon_template.setOnClickListener(this);
        tv_limit.setOnClickListener(this);
        tv_limit_type.setOnClickListener(this);
    }

    private void controlView() {
        if (creditAward != null) {
            couponTemplate = creditAward.getCoupon_template();
            et_point.setText("" + creditAward.getPoints());
            et_limit.setText("" + creditAward.getQuantity());
            // Stored times come as getSec values and go through interceptDateStrPhp, unlike the
            // dialog results, which use interceptDateStr; either way the label ends up as yyyyMMdd
            // text.
            tv_begin_time.setText(DateUtil.interceptDateStrPhp(creditAward.getBegin_time().getSec(), "yyyyMMdd"));
            tv_end_time.setText(DateUtil.interceptDateStrPhp(creditAward.getEnd_time().getSec(), "yyyyMMdd"));
            limit = creditAward.getLimit();
            limit_type = creditAward.getLimit_type();
        } else {
            //设置默认为不限
            tv_limit_vip.setText("不限");
        }
        // Both refreshes run for new and existing awards, so the labels show either the defaults
        // or the loaded values.
        controlLimitShow();
        controlCoupon();

    }

    /**
     * 控制界面显示
     */
    private void controlLimitShow() {
        // Example: limit 3 with a period whose BussDataControl label is L shows "每位用户兑换限制（L3张）"
        // and "3张"; limit 0 drops the count and shows "不限" in both places.
        if (limit == 0) {
            tv_limit_text.setText("每位用户兑换限制（不限）");
            tv_limit.setText("不限");
            tv_limit_type.setText(BussDataControl.getLimitType(limit_type));
        } else {
            tv_limit_text.setText("每位用户兑换限制（" + BussDataControl.getLimitType(limit_type) + limit + "张）");
            tv_limit.setText(limit + "张");
            tv_limit_type.setText(BussDataControl.getLimitType(limit_type));
        }
    }

    /**
     * 控制优惠券显示
     */
    private void controlCoupon() {
        // INVISIBLE rather than GONE keeps both views' space, so swapping between the picker
        // placeholder and the coupon card does not shift the layout.
        if (couponTemplate == null) {
            layout_select_coupon_template.setVisibility(View.VISIBLE);
            include_coupon_template.setVisibility(View.INVISIBLE);
        } else {
            layout_select_coupon_template.setVisibility(View.INVISIBLE);
            include_coupon_template.setVisibility(View.VISIBLE);

            CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(couponTemplate);
            String suitAbleShopName = "";
            if (couponTemplate.getSuitable_shop() != null && !TextUtils.isEmpty(couponTemplate.getSuitable_shop().getName())) {
                suitAbleShopName = couponTemplate.getSuitable_shop().getName();
            }
            // A zero icon resource leaves the logo's current background in place.
            if (couponHelperBean.getIconRes() != 0) {
                iv_coupon_logo.setBackgroundResource(couponHelperBean.getIconRes());
            }
            tv_coupon_name.setText(couponHelperBean.getName());
            tv_coupon_shop_name.setText(suitAbleShopName);
            tv_coupon_usage.setText(couponHelperBean.getSummary());
            tv_usage_append.setText(couponHelperBean.getSummaryAppend());
            // Expiry text is the unit count followed by the unit label from
            // StringUtils.yearMonthSeason, then prefixed with "有效期".
            String expiresTimeStr = couponTemplate.getExpires_in_unit().getValue() + StringUtils.yearMonthSeason(couponTemplate.getExpires_in_unit().getUnit());
            expiresTimeStr = "有效期" + expiresTimeStr;
            tv_coupon_limit_time.setText(expiresTimeStr);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_coupon_template:
            // Both the empty placeholder and the filled card open the picker, so a chosen template
            // can be replaced.
            case R.id.include_coupon_template:
                Intent intent = new Intent(CreditPointAddEditActivity.this, CouponTemplateListActivity.class);
                intent.putExtra("from", 1);
                startActivityForResult(intent, REQUEST_COUPON);
                AnimUtil.leftOut(CreditPointAddEditActivity.this);
                break;
            case R.id.tv_limit:
                // Eleven choices: index 0 is "不限" and index i is the text of i, so the chosen
                // position equals the new limit (choosing "4" sets limit 4, "不限" sets 0).
                String[] items = new String[11];
                for (int i = 0; i < items.length; i++) {
                    if (i == 0) {
                        items[i] = "不限";
                    } else {
                        items[i] = "" + i;
                    }
                }
                Dialog dialog = DialogUtil.singleSeleteDialog(CreditPointAddEditActivity.this, "请选择限制张数", items, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        limit = position;
                        controlLimitShow();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_limit_type:
                dialog = DialogUtil.singleSeleteDialog(CreditPointAddEditActivity.this, "请选择限制周期", new String[]{"每日", "每周", "每月", "全部"}, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // Positions follow the dialog's label order; any other position leaves
                        // limit_type unchanged before the labels are refreshed.
                        switch (position) {
                            case 0:
                                limit_type = "daily";
                                break;
                            case 1:
                                limit_type = "weekly";
                                break;
                            case 2:
                                limit_type = "monthly";
                                break;
                            case 3:
                                limit_type = "totally";
                                break;
                        }
                        controlLimitShow();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_begin_time:
                // The picked value arrives as a long but is kept only as yyyyMMdd text in the
                // label; submit parses that text back, so the time of day is dropped.
                dialog = DialogUtil.getTimeDialog(CreditPointAddEditActivity.this, System.currentTimeMillis(), 0, System.currentTimeMillis(), System.currentTimeMillis() * 2, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {
                        tv_begin_time.setText(DateUtil.interceptDateStr((long) object, "yyyyMMdd"));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                break;
            case R.id.tv_end_time:
                dialog = DialogUtil.getTimeDialog(CreditPointAddEditActivity.this, System.currentTimeMillis(), 0, System.currentTimeMillis(), System.currentTimeMillis() * 2, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {
                        tv_end_time.setText(DateUtil.interceptDateStr((long) object, "yyyyMMdd"));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submit() {
        // Checks stop at the first failure and report it in a toast, in the order template,
        // points, quantity, begin date, end date.
        if (couponTemplate == null) {
            ToastUtil.showShort(CreditPointAddEditActivity.this, "请选择优惠券模版");
            return;
        }
        int points = 0;
        int quantity = 0;
        // Unparseable text leaves the value at 0; for example, points "abc" throws before quantity
        // is read, so points stays 0 and the points toast appears. An entered 0 is rejected the
        // same way.
        try {
            points = Integer.valueOf(et_point.getText().toString().trim());
            quantity = Integer.valueOf(et_limit.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (points == 0) {
            ToastUtil.showShort(CreditPointAddEditActivity.this, "请输入兑换所需积分");
            return;
        }
        if (quantity == 0) {
            ToastUtil.showShort(CreditPointAddEditActivity.this, "请输入兑换数量");
            return;
        }
        String beginTime = tv_begin_time.getText().toString().trim();
        String endTime = tv_end_time.getText().toString().trim();
        if (StringUtils.isBlank(beginTime)) {
            ToastUtil.showShort(CreditPointAddEditActivity.this, "请选择上线开始日期");
            return;
        }
        if (StringUtils.isBlank(endTime)) {
            ToastUtil.showShort(CreditPointAddEditActivity.this, "请选择上线结束日期");
            return;
        }
        final Dialog dialog = DialogUtil.getWaitDialog(CreditPointAddEditActivity.this, "操作中");
        dialog.show();
        // map carries the request identifiers and allParamsMap the award fields; HttpUtils.post
        // takes them as separate arguments.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        // Only an edit sends the award id; a new award goes to the same endpoint without it.
        if (creditAward != null) {
            map.put("credits_award_id", creditAward.get_id());
        }
        HashMap<String, String> allParamsMap = new HashMap<>();
        allParamsMap.put("coupon_template_id", couponTemplate.get_id());
        allParamsMap.put("points", points + "");
        allParamsMap.put("quantity", quantity + "");
        allParamsMap.put("limit", limit + "");
        allParamsMap.put("limit_type", limit_type + "");
        allParamsMap.put("priority", -1 + "");//获取默认兑换优先级
        // The yyyyMMdd label text is parsed to milliseconds and divided by 1000 to send seconds,
        // the same unit as the getSec values read when editing.
        allParamsMap.put("begin_time", (DateUtil.getLongOfString(beginTime, "yyyyMMdd")) / 1000 + "");
        allParamsMap.put("end_time", (DateUtil.getLongOfString(endTime, "yyyyMMdd")) / 1000 + "");

        LogUtil.d(allParamsMap.toString());
        HttpUtils.post(CreditPointAddEditActivity.this, Constants.API_EDIT_CREDITS_AWARD, map, allParamsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The wait dialog is dismissed on both outcomes; only success leaves the screen
                // through back, while failure keeps the form for another try.
                dialog.dismiss();
                back(null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dialog.dismiss();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code is handled; if the picker returns no data, the
        // exception from reading its extras is caught and the previous template stays shown.
        if (requestCode == REQUEST_COUPON) {
            try {
                couponTemplate = (CouponTemplate) data.getExtras().getSerializable("couponTemplate");
                controlCoupon();
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Also called with null from submit's success callback to leave the screen.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen and plays AnimUtil's right-out transition before the default back
        // handling.
        finish();
        AnimUtil.rightOut(CreditPointAddEditActivity.this);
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
