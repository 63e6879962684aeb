/*
 * Drives the screen that confirms opening or topping up a shop card for a customer. The card is
 * either a count card (is_rechargeable 0, whose balance is a number of uses per business) or a
 * stored-value card (whose balance is money). onCreate reads the customer, card and mode flags
 * from the intent. initView fills the form and attaches two text watchers that redraw the
 * per-business counts and totals when the amount or bonus box changes, while controlCoupon and
 * controlCouponShow pick a usable coupon and show what the customer pays. The fields trade_sumint,
 * promotion, promotionTimes, usedCoupon and expires carry this state into operator, which
 * validates the form, confirms through DialogUtil.passVerify and then hands the request to the
 * RFID reader, the recharge API or TradeWithQrcode.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.RadioButtonAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.HttpParamRecharge;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 充值
 */
public class DredgeComboActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_province;
    private TextView tv_cost_hite;
    private TextView tv_support;
    private ClearEditText et_carnum;
    private TextView tv_change;
    private TextView tv_exp;
    private RelativeLayout layout_cost;
    private LinearLayout tv_icon_add, tv_icon_add_remark;
    private TextView tv_promote_text;
    private TextView tv_zengsongjine;
    private GridViewInScrollView gv_pay_type;
    private RelativeLayout layout_pay_type;
    private RelativeLayout layout_present;
    private ClearEditText et_cost, et_present, et_remark;
    private Shop_card shop_card;
    private User user;
    /**
     * Amount the customer pays before any coupon. controlCoupon and operator both parse it from
     * et_cost, and it is set to 0 whenever type is 1.
     */
    private float trade_sumint = 0;
    /**
     * Bonus amount sent with the paid amount. For a stored-value card it comes from et_present or
     * the card's default promotion. For a count card with type 1, operator derives it from the
     * default recharge and the count typed in.
     */
    private float promotion = 0;
    /**
     * Extra uses on a count card. The et_present watcher keeps it in step with that box so the
     * et_cost watcher can add it to each business quantity, and operator sends it as
     * promotion_quantity.
     */
    private int promotionTimes = 0;
    /**
     * Set by initView for count cards only. The loop overwrites it on every pass, so it ends as
     * the quantity of the last business in the card's list. operator divides by it when type is 1.
     */
    private int defQuantity = 0;
    private RelativeLayout layout_carnum, layout_coupon, layout_remark;
    /**
     * Expiry date computed by initView from the card's term. The date dialog opens on it, but
     * picking a date updates only expires and tv_exp, so reopening the dialog starts from the
     * computed date again.
     */
    private Calendar calendar;
    /**
     * Expiry as epoch milliseconds at the start of the shown day, parsed back from the yyyy年MM月dd日
     * text. Every submission sends it as seconds plus 86400, so 1,700,000,000,000 ms goes out as
     * 1,700,086,400.
     */
    private long expires;
    private TextView tv_shop_card_name;
    private TextView tv_recharge_cost;
    private Button iv_add;
    private TextView tv_all_tradesun;
    private TextView tv_coupon_des;
    private RelativeLayout layout_coupon_promotion;
    private TextView tv_coupon_template_promotion;
    /**
     * Coupon applied to this recharge, or null. controlCouponShow keeps it only while accessCoupon
     * still contains it.
     */
    private Coupon usedCoupon;
    /**
     * The user's coupons that pass every check in controlCoupon for the current amount. It is
     * rebuilt as a new list on each call.
     */
    private ArrayList<Coupon> accessCoupon;
    /**
     * Mode flag from the intent. Value 1 hides the payment and amount rows and forces the paid
     * amount to 0. The bonus box then takes the old card's remaining count or amount, as its hints
     * ask.
     */
    private int type;
    /**
     * Value of the applied coupon, or 0 when none is applied. It is subtracted from trade_sumint
     * to give the payable total.
     */
    private float coupon_sum = 0f;
    /**
     * A non-zero value from the intent sends the confirmed request to the RFID reader screen
     * instead of any payment path.
     */
    private int afterRecharge;
    /**
     * Labels for the payment grid, where a label's index becomes payType. Index 0 is the cash path
     * that calls the recharge API; 1 and 2 open the QR-code trade screen with different tryadeType
     * extras.
     */
    private String[] payTypess = {"现金支付", "微信支付", "支付宝"};
    private int payType = 0;
    private RadioButtonAdapter adapter;
    private Dialog dialog;
    private User_cards userCard;
    /**
     * Built once per screen from the app id followed by the current time in milliseconds. It is
     * sent with every submission from this screen, and device_request_id carries the same text.
     */
    private String device_data_id;
    private String device_request_id;
    /**
     * Optional vehicle id from the intent. The cash and QR-code paths send it only when it is not
     * blank.
     */
    private String user_auto_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dredge_combo);
        // Both flags default to 0 when the intent lacks them, which selects the ordinary payment
        // flow with the amount box shown.
        afterRecharge = getIntent().getIntExtra("afterRecharge", 0);
        type = getIntent().getIntExtra("type", 0);
        user = (User) getIntent().getSerializableExtra("user");
        shop_card = (Shop_card) getIntent().getSerializableExtra("shop_card");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        user_auto_id=getIntent().getStringExtra("user_auto_id");
        // When an existing user card is passed in, its own shop card replaces the one from the
        // intent, so every later step works on the card being topped up.
        if (userCard != null) {
            shop_card = userCard.getShop_card();
        }
        // initView must run first, because controlCoupon reads et_cost and writes into the coupon
        // views looked up there. With type 1, initView already runs controlCoupon through the cost
        // watcher; this call covers the case where the default amount was written before that
        // watcher existed.
        initView();
        controlCoupon();
    }

    private void initView() {
        device_data_id = Constants.appid + System.currentTimeMillis();
        device_request_id = "" + device_data_id;
        // This wait dialog is shown only while the cash recharge request is running, and both of
        // its callbacks dismiss it.
        dialog = DialogUtil.getWaitDialog(this, "操作中");
        IncludeViewUtil.userViewShow(this, user, true, false, false, null);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("确认洗车卡");
        layout_cost = (RelativeLayout) findViewById(R.id.layout_cost);
        et_cost = (ClearEditText) findViewById(R.id.et_cost);
        et_remark = (ClearEditText) findViewById(R.id.et_remark);
        tv_cost_hite = (TextView) findViewById(R.id.tv_cost_hite);
        tv_support = (TextView) findViewById(R.id.tv_support);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_exp = (TextView) findViewById(R.id.tv_exp);
        tv_icon_add = (LinearLayout) findViewById(R.id.tv_icon_add);
        tv_promote_text = (TextView) findViewById(R.id.tv_promote_text);
        layout_present = (RelativeLayout) findViewById(R.id.layout_present);
        tv_zengsongjine = (TextView) findViewById(R.id.tv_zengsongjine);
        et_present = (ClearEditText) findViewById(R.id.et_present);
        layout_carnum = (RelativeLayout) findViewById(R.id.layout_carnum);
        layout_remark = (RelativeLayout) findViewById(R.id.layout_remark);
        et_carnum = (ClearEditText) findViewById(R.id.et_carnum);
        tv_icon_add_remark = (LinearLayout) findViewById(R.id.tv_icon_add_remark);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        gv_pay_type = (GridViewInScrollView) findViewById(R.id.gv_pay_type);
        layout_pay_type = (RelativeLayout) findViewById(R.id.layout_pay_type);
        tv_shop_card_name = (TextView) findViewById(R.id.tv_shop_card_name);
        tv_recharge_cost = (TextView) findViewById(R.id.tv_recharge_cost);
        layout_coupon = (RelativeLayout) findViewById(R.id.layout_coupon);
        tv_coupon_des = (TextView) findViewById(R.id.tv_coupon_des);
        tv_all_tradesun = (TextView) findViewById(R.id.tv_all_tradesun);
        iv_add = (Button) findViewById(R.id.iv_add);
        layout_coupon_promotion = (RelativeLayout) findViewById(R.id.layout_coupon_promotion);
        tv_coupon_template_promotion = (TextView) findViewById(R.id.tv_coupon_template_promotion);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("提交");
        // A card whose max promotion amount is 0 hides the add-bonus link and the bonus row. The
        // type 1 block and a positive default bonus further down make the row visible again.
        if (shop_card.getMax_promotion_amount() == 0) {
            tv_icon_add.setVisibility(View.GONE);
            layout_present.setVisibility(View.GONE);
        }
        //设置充值的项目描述
        tv_shop_card_name.setText(shop_card.getName());
        // The default recharge is written into et_cost before its watcher is attached below. This
        // write therefore does not run controlCoupon; onCreate calls it afterwards.
        tv_recharge_cost.setText(shop_card.getDefault_recharge() + "元");
        et_cost.setText("" + shop_card.getDefault_recharge());
        String des="";
        // Builds the HTML line that lists each business with its count in green. On a count card
        // each entry shows the business quantity, or 0 when type is 1, and entries are joined with
        // no gap. On a stored-value card the count is the default recharge divided by the price
        // and truncated, so 200 at price 30 shows 6. A price of 0 shows 不限, and entries are
        // separated by spaces except after the last one.
        if (shop_card.getBusinesses() != null) {
            for (int j = 0; j < shop_card.getBusinesses().size(); j++) {
                Business business = shop_card.getBusinesses().get(j);
                if (shop_card.getIs_rechargeable() == 0) {
                    String tim = "" + shop_card.getBusinesses().get(j).getQuantity();
                    if (type == 1){
                        des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">0</font>次";
                    }else {
                        des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次";
                    }
                    defQuantity = shop_card.getBusinesses().get(j).getQuantity();
                } else {
                    String tim;
                    if (business.getPrice() == 0) {
                        tim = "不限";
                    } else {
                        int time = (int) (shop_card.getDefault_recharge() / business.getPrice());
                        tim = time + "";
                    }
                    if (j == shop_card.getBusinesses().size() - 1) {
                        des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次";
                    } else {
                        des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次         ";
                    }

                }
            }
        }
        tv_support.setText(Html.fromHtml(des));

        //赠送优惠券的描述
        if (shop_card.getCoupon_templates() != null && !shop_card.getCoupon_templates().isEmpty()) {
            layout_coupon_promotion.setVisibility(View.VISIBLE);
            String couponDes = "";
            for (int i = 0; i < shop_card.getCoupon_templates().size(); i++) {
                CouponTemplate couponTemplate = shop_card.getCoupon_templates().get(i);
                couponDes += couponTemplate.getTitle() + " " + couponTemplate.getQuantity() + "张.";
            }
            tv_coupon_template_promotion.setText(couponDes);
        } else {
            layout_coupon_promotion.setVisibility(View.GONE);
        }
        layout_carnum.setVisibility(View.VISIBLE);
        tv_province.setOnClickListener(this);
        // Pre-fills province and number from the user's first vehicle when it has a licence. Any
        // exception is swallowed, leaving the default province from
        // StringUtils.getAutoLicenseProvince and an empty number.
        try {
            if (user.getUser_autos() != null && !user.getUser_autos().isEmpty() && user.getUser_autos().get(0).getAuto_license() != null) {
                tv_province.setText(user.getUser_autos().get(0).getAuto_license().getProvince());
                et_carnum.setText(user.getUser_autos().get(0).getAuto_license().getNumber());
            }
        } catch (Exception e) {

        }
        //设置过期时间

        try {
            // Only NumberFormatException is caught here. When it is thrown, tv_exp keeps its
            // initial text and expires keeps its start-up value of 0.
            calendar = Calendar.getInstance();
            String tim;
            // Builds the term text. With a unit, it is the value followed by whatever
            // DateUtil.parseDateString returns for that unit. Without one, DateUtil.secondToString
            // converts expires_in. An expires_in that is not a number falls back to 108年.
            if (!StringUtils.isBlank(shop_card.getExpires_in_unit().getUnit())) {
                tim = shop_card.getExpires_in_unit().getValue() + DateUtil.parseDateString(shop_card.getExpires_in_unit().getUnit());
            } else {
                try {
                    tim = DateUtil.secondToString(Integer.valueOf(shop_card.getExpires_in()));
                } catch (NumberFormatException e) {
                    tim = 108 + "年";
                    e.printStackTrace();
                }
            }
            // The term text's unit is found by what it contains, tested in the order 年, 月, 季, and
            // its number is everything before the last character. 年 adds years, 月 adds months, 季
            // adds three months per unit, and anything else adds days. For example, 3季 moves the
            // calendar 9 months ahead and 30天 moves it 30 days.
            if (tim.contains("年")) {
                calendar.add(Calendar.YEAR, Integer.valueOf(tim.substring(0, tim.length() - 1)));
            } else if (tim.contains("月")) {
                calendar.add(Calendar.MONTH, Integer.valueOf(tim.substring(0, tim.length() - 1)));
            } else if (tim.contains("季")) {
                calendar.add(Calendar.MONTH, Integer.valueOf(tim.substring(0, tim.length() - 1)) * 3);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, Integer.valueOf(tim.substring(0, tim.length() - 1)));
            }
            String year = calendar.get(Calendar.YEAR) + "";
            String month;
            // Calendar months are 0-based, hence the +1. Month and day are zero-padded so the text
            // matches the yyyy年MM月dd日 pattern parsed just below.
            if (calendar.get(Calendar.MONTH) + 1 < 10) {
                month = "0" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                month = "" + (calendar.get(Calendar.MONTH) + 1);
            }
            String day;
            if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                day = "0" + calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                day = "" + calendar.get(Calendar.DAY_OF_MONTH);
            }
            tv_exp.setText(year + "年" + month + "月" + day + "日");
            // expires is parsed from the same text that is shown, so it holds the start of that
            // day rather than the current time of day.
            expires = DateUtil.stringTolongTim(year + "年" + month + "月" + day + "日", "yyyy年MM月dd日");
        } catch (NumberFormatException e) {

        }
        tv_change.setOnClickListener(this);
        tv_icon_add.setOnClickListener(this);
        tv_icon_add_remark.setOnClickListener(this);
        layout_coupon.setOnClickListener(this);
        // Watches the bonus box and redraws the business line. It does not write promotion or
        // re-run the coupon check; operator reads this box again on submit.
        et_present.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On a count card the box holds a whole number of extra uses, limited to digits by
                // the input type set further down. A blank box counts as 0. With type 1 the number
                // replaces each business count; otherwise it is added to it, so quantity 10 with 2
                // typed shows 12.
                if (shop_card.getIs_rechargeable() == 0) {
                    int def;
                    if (StringUtils.isBlank(s.toString())) {
                        def = 0;
                    } else {
                        def = Integer.valueOf(s.toString());
                    }
                    // Stored so the et_cost watcher and operator see the same extra uses as the
                    // display.
                    promotionTimes = def;
                    String des="";
                    if (shop_card.getBusinesses() != null) {
                        for (int j = 0; j < shop_card.getBusinesses().size(); j++) {
                            if (shop_card.getIs_rechargeable() == 0) {
                                String tim;
                                if (type == 1) {
                                    tim = "" + def;
                                } else {
                                    tim = "" + (shop_card.getBusinesses().get(j).getQuantity() + def);
                                }
                                des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次";
                            }
                        }
                    }
                    tv_support.setText(Html.fromHtml(des));
                } else {
                    // On a stored-value card, the amount box is read here as pres and this box as
                    // def. Their sum drives each business count, so 200 plus 50 at price 25 shows
                    // 10 uses.
                    String present = et_cost.getText().toString().trim();
                    float pres;
                    if (StringUtils.isBlank(present)) {
                        pres = 0;
                    } else {
                        pres = Float.valueOf(present);
                    }
                    float def;
                    if (StringUtils.isBlank(s.toString())) {
                        def = 0f;
                    } else {
                        def = Float.valueOf(s.toString());
                    }
                    // pres + def is added as floats before the 元 suffix is appended, so 200 and 50
                    // display as 250.0元.
                    tv_recharge_cost.setText((pres) + def + "元");
                    String des="";
                    if (shop_card.getBusinesses() != null) {
                        for (int j = 0; j < shop_card.getBusinesses().size(); j++) {
                            Business business = shop_card.getBusinesses().get(j);
                            if (shop_card.getIs_rechargeable() == 0) {
                                String tim = "" + shop_card.getBusinesses().get(j).getQuantity();
                                des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次";
                            } else {
                                String tim;
                                if (business.getPrice() == 0) {
                                    tim = "不限";
                                } else {
                                    int time = (int) ((pres + def) / business.getPrice());
                                    tim = time + "";
                                }
                                if (j == shop_card.getBusinesses().size() - 1) {
                                    des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次";
                                } else {
                                    des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次         ";
                                }
                            }
                        }
                    }
                    tv_support.setText(Html.fromHtml(des));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Watches the amount box. Here pres is read from the bonus box and def from the amount
        // box, the reverse of the watcher above.
        et_cost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String present = et_present.getText().toString().trim();
                float pres;
                if (StringUtils.isBlank(present)) {
                    pres = 0;
                } else {
                    pres = Float.valueOf(present);
                }
                float def;
                if (StringUtils.isBlank(s.toString())) {
                    def = 0f;
                } else {
                    def = Float.valueOf(s.toString());
                }
                // A count card's bonus is a number of uses, not money, so it is left out of the
                // amount shown.
                if (shop_card.getIs_rechargeable() == 0)
                    pres = 0;
                tv_recharge_cost.setText((pres) + def + "元");
                String des="";
                if (shop_card.getBusinesses() != null) {
                    for (int j = 0; j < shop_card.getBusinesses().size(); j++) {
                        Business business = shop_card.getBusinesses().get(j);
                        if (shop_card.getIs_rechargeable() == 0) {
                            // Count-card entries add the stored extra uses to each business
                            // quantity, so the counts shown stay right after the amount is edited.
                            String tim = "" + (shop_card.getBusinesses().get(j).getQuantity() + promotionTimes);
                            des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次";
                        } else {
                            String tim;
                            if (business.getPrice() == 0) {
                                tim = "不限";
                            } else {
                                // Stored-value counts use amount plus bonus, truncated; 150 plus
                                // 30 at price 40 shows 4.
                                int time = (int) ((pres + def) / business.getPrice());
                                tim = time + "";
                            }
                            if (j == shop_card.getBusinesses().size() - 1) {
                                des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次";
                            } else {
                                des += shop_card.getBusinesses().get(j).getName() + "<font color=\"#06c15a\">" + tim + "</font>次         ";
                            }
                        }
                    }
                }
                tv_support.setText(Html.fromHtml(des));
                // Re-runs the coupon filter, because least_price and discount values depend on the
                // amount just typed. This also redraws the payable total.
                controlCoupon();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_cost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // The plate box is filled through the plate keyboard dialog opened when it is tapped, so
        // the system keyboard is suppressed for it.
        Utils.hideSystemSoftInput(this, et_carnum);
        et_carnum.setOnClickListener(this);
        // With type 1 the amount row and payment grid are hidden. Writing 0 into et_cost fires the
        // cost watcher, which runs controlCoupon with trade_sumint at 0 while initView is still
        // running.
        if (type == 1) {
            layout_pay_type.setVisibility(View.GONE);
            et_cost.setText("0");
            layout_cost.setVisibility(View.GONE);
            tv_icon_add.setVisibility(View.GONE);
            layout_present.setVisibility(View.VISIBLE);
            if (shop_card.getIs_rechargeable() == 0) {
                tv_zengsongjine.setText("充值次数:");
                et_present.setHint("请输入旧卡剩次数,例如2");
            } else {
                tv_zengsongjine.setText("充值金额:");
                et_present.setHint("请输入旧卡剩余金额,例如200");
            }
        } else {
            layout_pay_type.setVisibility(View.VISIBLE);
        }
        // These labels and hints follow the card kind and are set after the type 1 block, so with
        // type 1 the texts set here are the ones left showing. Only count cards limit the box to
        // digits.
        if (shop_card.getIs_rechargeable() == 0) {
            tv_zengsongjine.setText("赠送次数:");
            tv_promote_text.setText("   添加赠送次数");
            et_present.setHint("请输入赠送次数，例如:2");
            et_present.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A positive default bonus opens the row and writes the default into et_present. That
            // fires the bonus watcher, which redraws the counts and, on count cards, sets
            // promotionTimes again.
            if (shop_card.getDefault_promotion_quantity() > 0) {
                promotionTimes = shop_card.getDefault_promotion_quantity();
                layout_present.setVisibility(View.VISIBLE);
                tv_icon_add.setVisibility(View.GONE);
                et_present.setText("" + shop_card.getDefault_promotion_quantity());
            }
        } else {
            tv_zengsongjine.setText("赠送金额:");
            tv_promote_text.setText("   添加赠送金额");
            et_present.setHint("请输入赠送金额，例如:50");
            if (shop_card.getDefault_promotion() > 0) {
                promotion = shop_card.getDefault_promotion();
                layout_present.setVisibility(View.VISIBLE);
                tv_icon_add.setVisibility(View.GONE);
                et_present.setText("" + shop_card.getDefault_promotion());
            }
        }
        // The adapter's initial selection, index 0, matches payType's initial value, so cash stays
        // selected until another cell is tapped.
        adapter = new RadioButtonAdapter(this, payTypess, 0);
        gv_pay_type.setAdapter(adapter);
        gv_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only payType drives the submit path; the adapter refresh just moves the visible
                // selection.
                payType = position;
                adapter.refresh(payTypess, position);
            }
        });
    }

    /**
     * Parses the current amount and rebuilds accessCoupon, then hands off to controlCouponShow.
     * Type 1 and a blank or unparsable amount both count as 0, which only coupons with least_price
     * of 0 or less pass.
     */
    private void controlCoupon() {
        if (type == 1) {
            trade_sumint = 0;
        } else {
            String trade_sum = et_cost.getText().toString().trim();
            try {
                trade_sumint = Float.valueOf(trade_sum);
            } catch (Exception e) {
                trade_sumint = 0;
            }
        }
        ArrayList<Coupon> coupons = user.getCoupons();
        accessCoupon = new ArrayList<>();
        //可用优惠券
        if (coupons != null && !coupons.isEmpty()) {
            for (int i = 0; i < coupons.size(); i++) {
                Coupon coupon = coupons.get(i);
                // A coupon must have status 1 or 2 and an expiry later than now. Expiry is
                // compared in seconds, so the current milliseconds are divided by 1000 first.
                if ((coupon.getStatus() == 1 || coupon.getStatus() == 2) && coupon.getExpires() != null && coupon.getExpires().getSec() > System.currentTimeMillis() / 1000) {
                    // It must also have a limit above 0 or equal to -1, and either suitable_case 1
                    // or a suitable shop whose id equals Constants.shop_id. It must not be
                    // online-only.
                    if (coupon.getLimit() > 0 || coupon.getLimit() == -1) {
                        if (coupon.getSuitable_case() == 1 || (coupon.getSuitable_shop() != null && coupon.getSuitable_shop().get_id().equals(Constants.shop_id))) {
                            if (coupon.getIs_online_only() != 1) {
                                // Type 1 coupons keep their stored value and only need the amount
                                // to reach least_price. Promotion types other than 1 and 2 are
                                // never added.
                                if (coupon.getPromotion_type() == 1) {
                                    if (trade_sumint >= coupon.getLeast_price()) {
                                        accessCoupon.add(coupon);
                                    }
                                } else if (coupon.getPromotion_type() == 2) {
                                    if (trade_sumint >= coupon.getLeast_price()) {
                                        // Type 2 coupons are worth the amount times (100 minus
                                        // discount) / 100, capped at max_value unless that is -1.
                                        // An amount of 200 with discount 80 gives 40, and a
                                        // max_value of 30 cuts it to 30. The value is written onto
                                        // the same Coupon object held in the user's list.
                                        coupon.setValue(trade_sumint * (100 - coupon.getDiscount()) / 100);
                                        if (coupon.getMax_value() != -1 && coupon.getValue() > coupon.getMax_value()) {
                                            coupon.setValue(coupon.getMax_value());
                                        }
                                        accessCoupon.add(coupon);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        controlCouponShow();
    }

    private void controlCouponShow() {
        // Reset first, so an empty list leaves the payable total equal to the full amount.
        coupon_sum = 0;
        if (accessCoupon != null && !accessCoupon.isEmpty()) {
            layout_coupon.setVisibility(View.VISIBLE);
            // A coupon already chosen is kept while it still qualifies. When none is chosen, the one with the
            // highest value is picked automatically, and the first one wins ties.
            if (usedCoupon == null || !accessCoupon.contains(usedCoupon)) {
                usedCoupon = accessCoupon.get(0);
                for (int i = 1; i < accessCoupon.size(); i++) {
                    if (usedCoupon.getValue() < accessCoupon.get(i).getValue()) {
                        usedCoupon = accessCoupon.get(i);
                    }
                }
            }
            // The coupon row text and coupon_sum both come from the selected coupon. The payable
            // total below is trade_sumint minus coupon_sum, so 200 with a 40 coupon shows 160.0.
            tv_coupon_des.setText(Html.fromHtml("已抵用<font color=\"#ff5312\">" + usedCoupon.getValue() + "</font>元"));
            coupon_sum = usedCoupon.getValue();
        } else {
            // With no usable coupon the row is hidden and the selection is dropped, so the next
            // usable list starts again from the automatic pick.
            layout_coupon.setVisibility(View.GONE);
            usedCoupon = null;
        }
        tv_all_tradesun.setText(Html.fromHtml("客户支付金额<font color=\"#ff5312\">" + ((trade_sumint - coupon_sum)) + "</font>元"));
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the views registered in initView. The submit button goes to operator
        // instead.
        switch (v.getId()) {
            //添加赠送金额
            case R.id.tv_icon_add:
                // Opens the bonus row; its text watcher only starts affecting the display once
                // something is typed.
                layout_present.setVisibility(View.VISIBLE);
                tv_icon_add.setVisibility(View.GONE);
                break;
            case R.id.layout_coupon:
                // The selection dialog is given the current accessCoupon list and reports either a
                // coupon or null.
                DialogUtil.couponUserSelectDialog(this, accessCoupon, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // Null means no coupon. This branch updates the views itself instead of
                        // calling controlCouponShow, which would pick the highest coupon again.
                        // The choice holds until an amount change re-runs controlCoupon.
                        if (o == null) {
                            tv_coupon_des.setText("未使用优惠券");
                            usedCoupon = null;
                            coupon_sum = 0f;
                            tv_all_tradesun.setText(Html.fromHtml("客户支付金额<font color=\"#ff5312\">" + (trade_sumint - coupon_sum) + "</font>元"));
                        } else {
                            // controlCouponShow keeps this choice as long as accessCoupon contains
                            // it, and then shows its value and the new total.
                            usedCoupon = (Coupon) o;
                            controlCouponShow();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                }).show();
                break;
            //添加备注
            case R.id.tv_icon_add_remark:
                layout_remark.setVisibility(View.VISIBLE);
                tv_icon_add_remark.setVisibility(View.GONE);
                break;
            //车牌
            case R.id.et_carnum:
                // The box is cleared before the plate keyboard dialog opens with the current
                // province. The dialog receives this box and tv_province to write the new plate
                // into.
                String province = tv_province.getText().toString().trim();
                et_carnum.setText("");
                DialogUtil.autoLicensekeyBoardDialog(this, province, (EditText) v, tv_province, false, null).show();
                break;
            //车牌省份
            case R.id.tv_province:
                // The chosen province replaces the shown one; operator reads it from tv_province
                // at submit time.
                DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String content) {
                        tv_province.setText(content);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
            //修改过期时间
            case R.id.tv_change:
                // The date dialog starts on the computed expiry. The earliest date allowed is one
                // day after now and the latest is five days after the computed expiry; 86400000 *
                // 5 is 432,000,000, which still fits in an int.
                DialogUtil.getTimeSelDialog(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), (System.currentTimeMillis() + 86400000), calendar.getTimeInMillis() + 86400000 * 5, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object o) {
                        // DatePicker months are 0-based, so the month gets +1. Both parts are
                        // zero-padded to rebuild the same text format as initView, and expires is
                        // then parsed back from that text.
                        DatePicker datePicker = (DatePicker) o;
                        String year = datePicker.getYear() + "";
                        String month;
                        if (datePicker.getMonth() + 1 < 10) {
                            month = "0" + (datePicker.getMonth() + 1);
                        } else {
                            month = (datePicker.getMonth() + 1) + "";
                        }
                        String day;
                        if (datePicker.getDayOfMonth() < 10) {
                            day = "0" + datePicker.getDayOfMonth();
                        } else {
                            day = "" + datePicker.getDayOfMonth();
                        }
                        tv_exp.setText(year + "年" + month + "月" + day + "日");
                        expires = DateUtil.stringTolongTim(year + "年" + month + "月" + day + "日", "yyyy年MM月dd日");
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
        }
    }

    /**
     * Validates the form by type and card kind, stopping with a toast at the first problem, and
     * fixes trade_sumint, promotion and promotionTimes for the request. It then checks the plate
     * rule, asks DialogUtil.passVerify for confirmation and starts one of the submit paths.
     */
    public void operator(View view) {
        tv_cost_hite.setVisibility(View.GONE);
        String et_promotion_sum = "";
        if (type == 1) {
            // With type 1 on a count card, the count typed in is the old card's remaining uses,
            // and nothing is paid.
            if (shop_card.getIs_rechargeable() == 0) {
                trade_sumint = 0;
                promotion = shop_card.getDefault_recharge();
                et_promotion_sum = et_present.getText().toString().trim();
                if (StringUtils.isBlank(et_promotion_sum)) {
                    ToastUtil.showShort(this, "请输入充值次数!");
                    return;
                } else {
                    try {
                        promotionTimes = Integer.valueOf(et_promotion_sum);
                    } catch (Exception e) {
                        ToastUtil.showShort(this, "输入次数有误!");
                        return;
                    }
                    try {
                        // The old uses are valued at the card's price per use: default recharge
                        // 300 over quantity 10, with 4 typed, gives 120.0. promotion is a float,
                        // so this is float division.
                        promotion = promotion / defQuantity * promotionTimes;
                    } catch (Exception e) {

                    }
                    // Only the difference from the card's own quantity is sent, so 4 typed against
                    // quantity 10 sends -6.
                    promotionTimes = promotionTimes - defQuantity;
                }
            } else {
                // With type 1 on a stored-value card, the old balance typed in becomes the bonus.
                // It is checked against the max promotion unless that is -1, then against the min
                // and max recharge amounts. trade_sumint stays 0.
                trade_sumint = 0;
                et_promotion_sum = et_present.getText().toString().trim();
                if (StringUtils.isBlank(et_promotion_sum)) {
                    ToastUtil.showShort(this, "请输入充值金额!");
                    return;
                } else {
                    try {
                        promotion = Float.valueOf(et_promotion_sum);
                    } catch (NumberFormatException e) {
                        ToastUtil.showShort(this, "输入金额有误!");
                        return;
                    }
                    if (shop_card.getMax_promotion_amount() != -1 && promotion > shop_card.getMax_promotion_amount()) {
                        ToastUtil.showShort(this, "最大允许赠送金额为:" + shop_card.getMax_promotion_amount());
                        return;
                    } else if (promotion < shop_card.getMin_recharge_amount()) {
                        ToastUtil.showShort(this, "最低充值金额为:" + shop_card.getMin_recharge_amount());
                        return;
                    } else if (promotion > shop_card.getMax_recharge_amount()) {
                        ToastUtil.showShort(this, "最高充值金额为:" + shop_card.getMax_recharge_amount());
                        return;
                    }
                }
            }
        } else {
            // On an ordinary count card the amount must be present and numeric, while a blank or
            // invalid bonus counts as 0 uses. promotion is not set here and stays 0, since only
            // stored-value cards or type 1 assign it.
            if (shop_card.getIs_rechargeable() == 0) {
                String trade_sum = et_cost.getText().toString().trim();

                if (StringUtils.isBlank(trade_sum)) {
                    ToastUtil.showShort(this, "请输入充值金额!");
                    return;
                } else {
                    try {
                        trade_sumint = Float.valueOf(trade_sum);
                    } catch (NumberFormatException e) {
                        ToastUtil.showShort(this, "输入金额有误!");
                        return;
                    }
                }
                et_promotion_sum = et_present.getText().toString().trim();
                try {
                    promotionTimes = Integer.valueOf(et_promotion_sum);

                } catch (Exception e) {
                    promotionTimes = 0;
                }
            } else {
                // On an ordinary stored-value card the amount must be present and numeric, and a
                // blank or invalid bonus counts as 0.
                String trade_sum = et_cost.getText().toString().trim();
                if (StringUtils.isBlank(trade_sum)) {
                    ToastUtil.showShort(this, "请输入充值金额!");
                    return;
                } else {
                    try {
                        trade_sumint = Float.valueOf(trade_sum);
                    } catch (NumberFormatException e) {
                        ToastUtil.showShort(this, "输入金额有误!");
                        return;
                    }
                }
                et_promotion_sum = et_present.getText().toString().trim();
                // The bonus may exceed the max promotion only when that is -1.
                if (shop_card.getMax_promotion_amount() == -1) {
                    try {
                        promotion = Float.valueOf(et_promotion_sum);
                    } catch (Exception e) {
                        promotion = 0;
                    }
                } else {
                    try {
                        promotion = Float.valueOf(et_promotion_sum);
                    } catch (Exception e) {
                        promotion = 0;
                    }
                    if (promotion > shop_card.getMax_promotion_amount()) {
                        ToastUtil.showShort(this, "最大允许赠送金额为:" + shop_card.getMax_promotion_amount());
                        return;
                    }
                }
                // The range check uses amount plus bonus: with a minimum of 100, an amount of 80
                // plus a bonus of 30 passes at 110.
                if (trade_sumint + promotion < shop_card.getMin_recharge_amount()) {
                    ToastUtil.showShort(this, "最低充值金额为:" + shop_card.getMin_recharge_amount());
                    return;
                } else if (trade_sumint + promotion > shop_card.getMax_recharge_amount()) {
                    ToastUtil.showShort(this, "最高充值金额为:" + shop_card.getMax_recharge_amount());
                    return;
                }
            }
        }
        final String carNum = et_carnum.getText().toString().trim();
        final String province = tv_province.getText().toString();
        final String remark = et_remark.getText().toString().trim();
        // A plate is demanded only when the card's options require a licence. A card without
        // options asks for no password in the confirmation dialog.
        if (shop_card.getOptions() != null && shop_card.getOptions().is_need_license() && StringUtils.isBlank(carNum)) {
            ToastUtil.showShort(this, "请输入车牌号!");
        } else {
            DialogUtil.passVerify(this, 0, shop_card.getOptions() == null ? false : shop_card.getOptions().is_need_password(), "", 0f, new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick() {
                    // After confirmation, a non-zero afterRecharge makes no network call here. The
                    // parameters go to the RFID reader screen with mode 5, without the physical
                    // card, user card or vehicle fields of the cash path.
                    if (afterRecharge != 0) {
                        HashMap<String, String> getParams = new HashMap<>();
                        getParams.put("shop_card_id", shop_card.get_id());
                        // trade_sum is the gross credit, paid amount plus bonus, sent alongside
                        // promotion_sum. An amount of 200 with a bonus of 50 sends 250.0 and 50.0.
                        getParams.put("trade_sum", "" + (trade_sumint + promotion));
                        getParams.put("promotion_sum", "" + promotion);
                        getParams.put("expires", "" + (expires / 1000 + 86400));
                        getParams.put("device_data_id", device_data_id);
                        getParams.put("device_request_id", device_request_id);
                        getParams.put("promotion_quantity", promotionTimes + "");
                        if (!StringUtils.isBlank(carNum)) {
                            getParams.put("auto_license_province", province);
                            getParams.put("auto_license_number", carNum);
                        }
                        if (!StringUtils.isBlank(remark)) {
                            getParams.put("remark", remark);
                        }
                        if (usedCoupon != null) {
                            getParams.put("coupon_id", usedCoupon.get_id());
                        }
                        getParams.put("appid", Constants.appid);
                        IntentUtil.intentToRFIDReader(DredgeComboActivity.this, 5, null, user, null, null, getParams);
                    } else {
                        // Cash recharge, which needs the user's physical card ids. The remaining
                        // parameters match the RFID reader path, plus the optional vehicle and
                        // user card ids.
                        if (payType == 0) {
                            dialog.show();
                            final HashMap<String, String> getParams = new HashMap<>();
                            getParams.put("physical_id", user.getPhysical_card().getPhysical_id());
                            getParams.put("card_id", user.getPhysical_card().getCard_id());
                            getParams.put("shop_card_id", shop_card.get_id());
                            getParams.put("trade_sum", "" + (trade_sumint + promotion));
                            getParams.put("promotion_sum", "" + promotion);
                            getParams.put("expires", "" + (expires / 1000 + 86400));
                            getParams.put("device_data_id", device_data_id);
                            getParams.put("device_request_id", device_request_id);
                            getParams.put("promotion_quantity", promotionTimes + "");
                            if (!StringUtils.isBlank(carNum)) {
                                getParams.put("auto_license_province", province);
                                getParams.put("auto_license_number", carNum);
                            }
                            if (!StringUtils.isBlank(remark)) {
                                getParams.put("remark", remark);
                            }
                            if (!StringUtils.isBlank(user_auto_id)) {
                                getParams.put("user_auto_id",user_auto_id);
                            }
                            if (usedCoupon != null) {
                                getParams.put("coupon_id", usedCoupon.get_id());
                            }
                            getParams.put("appid", Constants.appid);
                            if (userCard != null) {
                                getParams.put("user_card_id", userCard.get_id());
                                // A user card whose id is shorter than 15 characters makes no
                                // request and goes straight to offLineSuccess with true.
                                if (userCard.get_id().length() < 15) {
                                    dialog.dismiss();
                                    offLineSuccess(true, getParams, carNum, province, remark);
                                    return;
                                }
                            }
                            // On success the response goes to success before the wait dialog is
                            // closed. A failure whose message is dataerror shows the failed toast;
                            // any other failure goes to offLineSuccess with false.
                            HttpUtil.get(DredgeComboActivity.this, Constants.API_RECHARGE, getParams, false, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    success(o, carNum, province, remark);
                                    dialog.dismiss();
                                    super.onSuccess(o);
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    dialog.dismiss();
                                    if (!"dataerror".equals(strMsg)) {
                                        offLineSuccess(false, getParams, carNum, province, remark);
                                    } else {
                                        try {
                                            ToastUtil.showShort(DredgeComboActivity.this, "充值失败!");
                                        } catch (Exception e) {

                                        }
                                        super.onFailure(t, errorNo, strMsg);
                                    }
                                }
                            });
                        } else if (payType == 1) {
                            // The two QR-code choices build identical HttpParamRecharge objects
                            // and differ only in the tryadeType extra, 0 here and 1 below.
                            // user_card_id is filled only for ids of at least 15 characters, and
                            // otherwise is an empty string.
                            HttpParamRecharge httpParamRecharge = new HttpParamRecharge();
                            if (userCard != null && userCard.get_id().length() >= 15) {
                                httpParamRecharge.setUser_card_id(userCard.get_id());
                            } else {
                                httpParamRecharge.setUser_card_id("");
                            }
                            httpParamRecharge.setShop_card(shop_card);
                            httpParamRecharge.setUser(user);
                            httpParamRecharge.setUserCards(userCard);
                            httpParamRecharge.setShop_card_id(shop_card.get_id());
                            httpParamRecharge.setTrade_sum("" + (trade_sumint + promotion));
                            httpParamRecharge.setPromotion_sum("" + promotion);
                            httpParamRecharge.setExpires("" + (expires / 1000 + 86400));
                            httpParamRecharge.setPromotion_quantity(promotionTimes);
                            if (usedCoupon != null) {
                                httpParamRecharge.setCoupon_id(usedCoupon.get_id());
                            }
                            if (!StringUtils.isBlank(carNum)) {
                                httpParamRecharge.setAuto_license_province(province);
                                httpParamRecharge.setAuto_license_number(carNum);
                            }
                            if (!StringUtils.isBlank(user_auto_id)) {
                                httpParamRecharge.setUser_auto_id(user_auto_id);
                            }
                            // The remark is set even when blank, unlike the map-based paths, which
                            // skip blank remarks.
                            httpParamRecharge.setRemark(remark);
                            Intent intent = new Intent(DredgeComboActivity.this, TradeWithQrcode.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("tryadeType", 0);
                            intent.putExtra("httpParamRecharge", httpParamRecharge);
                            startActivity(intent);
                            AnimUtil.leftOut(DredgeComboActivity.this);
                        } else if (payType == 2) {
                            HttpParamRecharge httpParamRecharge = new HttpParamRecharge();
                            if (userCard != null && userCard.get_id().length() >= 15) {
                                httpParamRecharge.setUser_card_id(userCard.get_id());
                            } else {
                                httpParamRecharge.setUser_card_id("");
                            }
                            httpParamRecharge.setShop_card(shop_card);
                            httpParamRecharge.setUser(user);
                            httpParamRecharge.setUserCards(userCard);
                            httpParamRecharge.setShop_card_id(shop_card.get_id());
                            httpParamRecharge.setTrade_sum("" + (trade_sumint + promotion));
                            httpParamRecharge.setPromotion_sum("" + promotion);
                            httpParamRecharge.setExpires("" + (expires / 1000 + 86400));
                            httpParamRecharge.setPromotion_quantity(promotionTimes);
                            if (usedCoupon != null) {
                                httpParamRecharge.setCoupon_id(usedCoupon.get_id());
                            }
                            if (!StringUtils.isBlank(carNum)) {
                                httpParamRecharge.setAuto_license_province(province);
                                httpParamRecharge.setAuto_license_number(carNum);
                            }
                            if (!StringUtils.isBlank(user_auto_id)) {
                                httpParamRecharge.setUser_auto_id(user_auto_id);
                            }
                            httpParamRecharge.setRemark(remark);
                            Intent intent = new Intent(DredgeComboActivity.this, TradeWithQrcode.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("tryadeType", 1);
                            intent.putExtra("httpParamRecharge", httpParamRecharge);
                            startActivity(intent);
                            AnimUtil.leftOut(DredgeComboActivity.this);
                        }
                    }
                    // Runs once the chosen path has been started, without waiting for its outcome.
                    // It registers the plate as a new vehicle of the user unless one with the same
                    // province and number already exists. Any exception is swallowed.
                    if (!StringUtils.isBlank(carNum)) {
                        try {
                            boolean hanUserAuto = false;
                            if (user.getUser_autos() != null) {
                                for (int i = 0; i < user.getUser_autos().size(); i++) {
                                    UserAuto userAuto = user.getUser_autos().get(i);
                                    if (userAuto.getAuto_license() != null && province.equals(userAuto.getAuto_license().getProvince()) && carNum.equals(userAuto.getAuto_license().getNumber())) {
                                        hanUserAuto = true;
                                    }
                                }
                            }
                            if (!hanUserAuto) {
                                DPUtil.addUserAuto(DredgeComboActivity.this, user, province, carNum, null, null, null, true, null);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Reads the user_card and trade_log objects from the response JSON and saves the trade log
     * locally. An existing card takes only the new balance and balance quantity; otherwise the
     * returned card is completed with status 1, the shop card and the physical card id. Both then
     * get the expiry, the plate as province followed by number, and the remark. Any exception,
     * such as a missing key, shows the failed toast.
     */
    private void success(Object o, final String carNum, final String province, final String remark) {
        try {
            Gson gson = new Gson();
            JSONObject resule = new JSONObject(o.toString());
            User_cards userCard_net = gson.fromJson(resule.getJSONObject("user_card").toString(), User_cards.class);
            TradeLog tradeLog = gson.fromJson(resule.getJSONObject("trade_log").toString(), TradeLog.class);
            tradeLog.save(tradeLog, true);
            if (userCard != null) {
                userCard.setBalance(userCard_net.getBalance());
                userCard.setBalance_quantity(userCard_net.getBalance_quantity());
            } else {
                userCard = userCard_net;
                userCard.setStatus(1);
                userCard.setShop_card(shop_card);
                userCard.setShop_card_id(shop_card.get_id());
                userCard.setPhysical_id(user.getPhysical_card().getPhysical_id());
            }
            // Uses the same seconds-plus-one-day expiry that was sent with the request.
            userCard.setExpires(expires / 1000 + 86400);
            if (!StringUtils.isBlank(carNum)) {
                userCard.setAutoLicense(province + carNum);
            }
            if (!StringUtils.isBlank(remark)) {
                userCard.setRemark(remark);
            }
            // The card is stored under the user's physical id. Only a successful store opens
            // ComboSuccessActivity with the user and card and then finishes this screen.
            userCard.addUserCard(userCard, user.getPhysical_id(), new OnObjectCallBack() {
                @Override
                public void onSuccess(Object o) {
                    Intent intent = new Intent(DredgeComboActivity.this, ComboSuccessActivity.class);
                    intent.putExtra("user", user);
                    intent.putExtra("userCard", userCard);
                    startActivity(intent);
                    AnimUtil.leftOut(DredgeComboActivity.this);
                    finish();
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        } catch (Exception e) {
            ToastUtil.showShort(DredgeComboActivity.this, "充值失败!");

        }
    }

    /**
     * Shows the recharge-failed toast. Both the short-id path and network failures other than
     * dataerror end here.
     */
    public void offLineSuccess(boolean haslocalid, final HashMap<String, String> getParams, final String carNum, final String province, final String remark) {
        ToastUtil.showShort(DredgeComboActivity.this, "充值失败!");
    }

    /**
     * Routes through onBackPressed so that the exit animation also plays.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // AnimUtil.rightOut runs after the default back handling has finished the screen.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's resume to the Umeng analytics agent; onPause below reports the
        // matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
