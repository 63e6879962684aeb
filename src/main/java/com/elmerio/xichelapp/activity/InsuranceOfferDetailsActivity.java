/*
 * Shows one insurance quote in full and lets the user act on it: compulsory cover and vehicle tax,
 * commercial cover lines, riders, value-added services, deposit and totals, plus changing start
 * dates, editing the final price, sharing, adjusting or going on to order. onCreate takes the
 * vehicle, quote and category from the launching intent, or, when opened from a message without
 * them, fetches the quote by price id and retries through OfferHandler. Both paths reach
 * controlView, which renders the shared `insurance` object, and getData, which polls the credit
 * record counts and posts the outcome to the handler. The offer_force_tax and offer_business flags
 * set while rendering are checked by checkNextStartDate before ordering or adjusting.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InsuranceAdjustInShareActivity;
import com.elmerio.xichelapp.activity3.InsuranceDetailShareActivity;
import com.elmerio.xichelapp.activity3.InsuranceFillOrderNewActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.DriveAccidentOption;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.IncludeShareViewUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the two start-date rows, the reset entry, share and
 * the price edit button; onClick dispatches on the view id.
 */
public class InsuranceOfferDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the adjust screen; onActivityResult only reacts to this code and rebuilds
     * the page from the quote it returns.
     */
    private static final int REQ_CODE_ADJUST_INSURANCE = 101;

    /**
     * What codes for OfferHandler: 1 and 2 carry the credit record outcome, 21 repeats getData
     * while the server reports a pending status, and 3 repeats the message price request.
     */
    private static final int DATA_SUCCESS = 1;
    private static final int DATA_FAIL = 2;
    public static final int DATA_REQUEST_AGAIN = 21;
    private static final int REQUEST_INSURANCE_PRICE = 3;
    /**
     * Value of the PARAM_FROM extra that makes onCreate read PARAM_PRICE_ID, and that onClick
     * needs before it opens the adjust-in-share screen instead of the combo screen.
     */
    public static final int FROM_MESSAGE_INSURANCE = 26;//来自消息通知的 保险买单
    public static final String PARAM_FROM = "from";
    public static final String PARAM_PRICE_ID = "insurance_price_id";
    private Context mContext;
    private TextView tv_title;
    private LinearLayout layout_insurance_force_tax, layout_jiaoqiang_chechuan, layout_insurance_business, layout_force_discount;
    private LinearLayout layout_business;
    private TextView tv_jiaoqiang_chechuan_discount, tv_price_jiaoqiang_chechuan_discount;
    private ScrollView sv_insurance_price;
    private TextView tv_jiaoqiang_chechuan_time, tv_business_time;
    private RelativeLayout layout_business_data_change, layout_force_data_change;
    private ImageView iv_insurance_logo;
    private TextView tv_price_jiaoqiang, tv_price_chechuan, tv_price_jiaoqiang_chechuan, tv_price_sanzhe, tv_price_chesun, tv_price_boli,
            tv_price_siji, tv_price_chengke, tv_price_daoqiang, tv_price_sheshui,
            tv_price_ziran, tv_price_huahen, tv_price_chedeng, tv_price_bujimianpei, tv_price_shangye, tv_price_hcsanfangteyue, tv_price_hcjingshensunshi,
            tv_price_hcxiulichang, tv_discount, tv_price_discount;
    private LinearLayout layout_shangye_discount;
    private View view_price_shangye;

    private RelativeLayout layout_price_type_1;
    private LinearLayout layout_price_type_2;
    private TextView tv_insurance_barcode;
    private TextView tv_total_price_2;
    private AwsomeTextView atv_edit_user_price;

    private RelativeLayout layout_sanzhe, layout_chesun, layout_boli, layout_siji, layout_chengke, layout_daoqiang, layout_sheshui, layout_ziran, layout_huahen, layout_chedeng, layout_bujimianpei, layout_hcsanfangteyue, layout_hcjingshensunshi;
    private AwsomeTextView tv_share;
    private View include_insurance_share;
    private TextView tv_sanzhe, tv_chesun, tv_boli, tv_siji, tv_chengke, tv_daoqiang, tv_sheshui, tv_ziran, tv_huahen, tv_chedeng, tv_bujimianpei, tv_hcsanfangteyue, tv_hcjingshensunshi, tv_hcxiulichang;
    private TextView tv_total_price, tv_trade_sum;
    private TextView tv_force_crs, tv_business_crs;
    private LinearLayout layout_insurance_deposits;
    private TextView tv_price_deposits, tv_deposits_ratio;
    private RelativeLayout layout_reset_insurance;
    private View rl_discount_region;

    private TextView tv_maintain_compensate_coverage, tv_maintain_compensate_price, tv_holiday_quota_double_coverage, tv_holiday_quota_double_price,
            tv_engine_damage_coverage, tv_engine_damage_price, tv_wheel_damage_coverage, tv_wheel_damage_price;
    private View rl_maintain_compensate, rl_holiday_quota_double, rl_engine_damage, rl_wheel_damage,
            rl_route_rescue, rl_vehicle_safety_inspect, rl_proxy_drive, rl_proxy_annual_inspect;
    private TextView tv_spirit_san_zhe_coverage, tv_spirit_san_zhe_price, tv_spirit_driver_coverage, tv_spirit_driver_price,
            tv_spirit_passenger_coverage, tv_spirit_passenger_price, tv_medical_over_san_zhe_coverage, tv_medical_over_driver_coverage,
            tv_medical_over_passenger_coverage, tv_medical_over_san_zhe_price, tv_medical_over_driver_price, tv_medical_over_passenger_price;
    private View rl_spirit_san_zhe, rl_spirit_driver, rl_spirit_passenger, rl_medical_over_san_zhe,
            rl_medical_over_driver, rl_medical_over_passenger;

    private View rl_deduction_ratio_vehicle_damage, rl_deduction_ratio_san_zhe, rl_deduction_ratio_driver, rl_deduction_ratio_passenger;
    private TextView tv_deduction_ratio_vehicle_damage_coverage, tv_deduction_ratio_san_zhe_coverage, tv_deduction_ratio_driver_coverage, tv_deduction_ratio_passenger_coverage;
    private TextView tv_deduction_ratio_vehicle_damage_price, tv_deduction_ratio_san_zhe_price, tv_deduction_ratio_driver_price, tv_deduction_ratio_passenger_price;

    private TextView tv_route_rescue_coverage, tv_route_rescue_value, tv_vehicle_safety_inspect_coverage, tv_vehicle_safety_inspect_value,
            tv_proxy_drive_coverage, tv_proxy_drive_value, tv_proxy_annual_inspect_coverage, tv_proxy_annual_inspect_value;

    private View rl_engine_inspect, rl_transmission_inspect, rl_steering_system_inspect, rl_underpan_inspect;
    private View rl_tire_inspect, rl_glass_inspect, rl_electronic_system_inspect, rl_inner_env_inspect;
    private View rl_battery_inspect, rl_comprehensive_inspect;

    private TextView tv_engine_inspect_value, tv_transmission_inspect_value, tv_steering_system_inspect_value, tv_underpan_inspect_value;
    private TextView tv_tire_inspect_value, tv_glass_inspect_value, tv_electronic_system_inspect_value, tv_inner_env_inspect_value;
    private TextView tv_battery_inspect_value, tv_comprehensive_inspect_value;
    private View ll_safety_inspect_sub_insurance;
    private TextView tv_show_more_safety_inspect;

    private TextView tv_drive_accident_insurance_discount;
    private TextView tv_drive_accident_insurance_discount_price;
    private TextView tv_drive_accident_insurance_choice;
    private TextView tv_drive_accident_insurance_seat_choice;
    private TextView tv_drive_accident_insurance_actual_price;
    private View ll_drive_accident_insurance;
    private View rl_drive_accident_insurance_discount_price;
    private TextView tv_drive_accident_time;
    /**
     * Drive accident options, filled by the background read in requestDriveAccidentOptions;
     * controlView only uses it to find the name matching the selected seat amount, and it stays
     * null when the cache holds no entry.
     */
    private ArrayList<DriveAccidentOption> mOptionArray;


    /**
     * Launch source taken from PARAM_FROM, 0 when the extra is absent.
     */
    private int mFrom;
    /**
     * Both flags start true. controlView clears one of them according to the force mode, and
     * controlInsuranceData recomputes each from its start date and the renewal window; finishOrder
     * and checkNextStartDate read them before letting the user continue.
     */
    private boolean offer_force_tax = true;
    private boolean offer_business = true;
    private Auto auto;//车辆信息
    private InsuranceCompany insuranceCompany;//保险公司报价的汇总
    /**
     * insuranceCurrent is only used to carry the force mode (0 shows the commercial part only, 1
     * both parts, 2 the compulsory part only, as controlView applies it); insurance is the quote
     * that is displayed and edited, and finishOrder writes it back into insuranceCompany before
     * ordering.
     */
    private Insurance insuranceCurrent, insurance;
    private Categorie categorie;
    /**
     * Counts returned by getCreditRecord for the compulsory and commercial parts; written in the
     * request callback and shown by OfferHandler with a "次" suffix.
     */
    private int crs_in_force = 0, crs_in_business = 0;
    /**
     * Set from the from_artificial extra; when true, init shows the counts stored on the quote,
     * removes the reset entry and never calls getData.
     */
    private boolean isArtificialData;

    private Dialog mLoadingDialog;
    /**
     * Created lazily by getHandler; onDestroy drops its pending messages.
     */
    private OfferHandler mHandler;
    private Dialog commissionComputeDialog;
    /**
     * Price id from the message; initPushPriceData replaces it with the _id of the fetched quote
     * and onActivityResult with the returned price_id.
     */
    private String mPushPriceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before init or requestPriceResult, since both depend on
        // insuranceCompany, insuranceCurrent and categorie. The option read starts before any
        // rendering, and initView must run before init because controlView writes into the views
        // it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_offer_details);
        mContext = InsuranceOfferDetailsActivity.this;
        mFrom = getIntent().getIntExtra(PARAM_FROM, 0);
        auto = (Auto) getIntent().getSerializableExtra("auto");
        insuranceCompany = (InsuranceCompany) getIntent().getSerializableExtra("insuranceCompany");
        insuranceCurrent = (Insurance) getIntent().getSerializableExtra("insuranceCurrent");
        isArtificialData = getIntent().getBooleanExtra("from_artificial", isArtificialData);
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");

        requestDriveAccidentOptions(); //读取驾乘意外险的选项数据
        initView();
        getHandler();
        // From a message: a blank price id shows a parameter-error toast and closes the page; with
        // both company and category supplied by the intent the page renders at once, otherwise the
        // quote is fetched by its id.
        if (mFrom == FROM_MESSAGE_INSURANCE) {
            mPushPriceId = getIntent().getStringExtra(PARAM_PRICE_ID);
            if (StringUtils.isBlank(mPushPriceId)) {
                ToastUtil.showShort(mContext, "参数错误");
                this.finish();
                return;
            }

            //insuranceCompany 或 categorie 缺失时重新请求报价结果
            if (insuranceCompany != null && categorie != null) {
                init();
            } else {
                requestPriceResult();
            }
        } else {
            init();
        }
        //不允许修改保险时禁用调整入口
        if (Variable.getSystemSetting().getEdit_the_insurance_setting() == 0) {
            layout_reset_insurance.setOnClickListener(null);
            findViewById(R.id.textView186).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns one handler for the whole page, created on first use, so its retry counter carries
     * over from one price request to the next.
     */
    private OfferHandler getHandler() {
        if (mHandler == null) {
            mHandler = new OfferHandler(this);
        }
        return mHandler;
    }

    private void showLoading() {
        // Any earlier dialog is dismissed first, so repeated calls during retries never leave more
        // than one loading dialog on screen.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "加载中..");
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    //请求推送消息的报价结果
    private void requestPriceResult() {
        // Fetches the message quote by price_id. Success hides the dialog and hands the response
        // to initPushPriceData; a JSONException there is only printed, leaving the page unfilled.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("price_id", mPushPriceId);
        DPUtils.getPriceResult(mContext, params, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                try {
                    initPushPriceData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String data) {
                // On failure the loading dialog stays up and a retry is posted after 3000 ms until
                // the handler's counter reaches 5. The first request runs at count 0 and each
                // retry raises the count before calling, so retries run at counts 1 to 5: six
                // requests in all before the page goes back.
                if (getHandler().mInsuranceRequestCount >= 5) {
                    hideLoading();
                    onBackPressed();
                } else {
                    getHandler().sendEmptyMessageDelayed(REQUEST_INSURANCE_PRICE, 3000);
                }
            }
        });
    }

    //初始化保险报价结果
    private void initPushPriceData(Object data) throws JSONException {
        // Builds all page state from one response: the whole JSON is read as an Insurance and its
        // nested "auto" object as an Auto. insuranceCurrent becomes a new object carrying only the
        // force mode, and a new InsuranceCompany wraps the quote with its _id, id and
        // submit_company all set to the quote's company value.
        Gson gson = new Gson();
        JSONObject json = new JSONObject(data.toString());
        Insurance mInsurance = gson.fromJson(json.toString(), Insurance.class);
        JSONObject jsonAuto = json.optJSONObject("auto");
        // The fetched quote's own _id replaces the id from the message, so adjusting and sharing
        // later use the server's value.
        mPushPriceId = mInsurance.get_id();
        auto = gson.fromJson(jsonAuto.toString(), Auto.class);
        insuranceCurrent = new Insurance();
        insuranceCurrent.setForce_tax(mInsurance.getForce_tax());
        insuranceCompany = new InsuranceCompany();
        insuranceCompany.set_id(mInsurance.getCompany());
        insuranceCompany.setId(mInsurance.getCompany());
        insuranceCompany.setSubmit_company(mInsurance.getCompany());
        insuranceCompany.setInsurance(mInsurance);
        insurance = mInsurance;

        // The category becomes the first level-1 category whose list_style is 3; on failure or
        // when none matches, categorie keeps its earlier value. The steps below run without
        // waiting for this callback.
        new Categorie().getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<Categorie> level1Category = (ArrayList<Categorie>) data;
                for (Categorie category : level1Category) {
                    if (category.getList_style() == 3) {
                        categorie = category;
                        break;
                    }
                }
            }

            @Override
            public void onFailed(String data) {

            }
        });

        // Same order as init: listeners, then rendering, then the credit record request, which
        // reads insurance.get_id().
        initViewEvent();
        controlView();
        getData();
    }

    private void init() {
        // Without a quote nothing can be rendered, so a "报价出错了" toast is shown and the page goes
        // back. Otherwise the quote's force mode is copied into insuranceCurrent so that
        // controlView's layout choice follows the quote.
        if (insuranceCompany == null || insuranceCompany.getInsurance() == null) {
            ToastUtil.showShort(this, "报价出错了");
            onBackPressed();
            return;
        }
        insurance = insuranceCompany.getInsurance();

        insuranceCurrent.setForce_tax(insurance.getForce_tax());

        initViewEvent();
        controlView();
        // Stored data already carries both counts, so they are shown as plain numbers without the
        // "次" suffix, the reset entry and its two labels are removed, and no credit record request
        // is made.
        if (isArtificialData) {
            //此处是将线下保存的客户的保险数据展示出来
            tv_force_crs.setText(String.valueOf(insurance.getCrs_in_force()));
            tv_business_crs.setText(String.valueOf(insurance.getCrs_in_business()));
            layout_reset_insurance.setOnClickListener(null);
            findViewById(R.id.textView185).setVisibility(View.GONE);
            findViewById(R.id.textView186).setVisibility(View.GONE);
        } else {
            getData();
        }
    }

    private TextView tv_force_name;

    private void initView() {
        // Only looks up views and sets static text; apart from share, listeners are attached later
        // by initViewEvent once a quote exists.
        tv_force_name = findViewById(R.id.tv_force_name);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("报价详情");
        tv_share = findViewById(R.id.tv_share);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setOnClickListener(this);
        include_insurance_share = findViewById(R.id.include_insurance_share);
        sv_insurance_price = (ScrollView) findViewById(R.id.sv_insurance_price);
        iv_insurance_logo = (ImageView) findViewById(R.id.iv_insurance_logo);

        layout_insurance_force_tax = (LinearLayout) findViewById(R.id.layout_insurance_force_tax);
        layout_jiaoqiang_chechuan = (LinearLayout) findViewById(R.id.layout_jiaoqiang_chechuan);
        layout_insurance_business = (LinearLayout) findViewById(R.id.layout_insurance_business);
        layout_business = (LinearLayout) findViewById(R.id.layout_business);
        layout_force_discount = findViewById(R.id.layout_force_discount);

        tv_jiaoqiang_chechuan_discount = (TextView) findViewById(R.id.tv_jiaoqiang_chechuan_discount);
        tv_price_jiaoqiang_chechuan_discount = (TextView) findViewById(R.id.tv_price_jiaoqiang_chechuan_discount);

        tv_jiaoqiang_chechuan_time = (TextView) findViewById(R.id.tv_jiaoqiang_chechuan_time);
        tv_business_time = (TextView) findViewById(R.id.tv_business_time);

        tv_price_jiaoqiang = (TextView) findViewById(R.id.tv_price_jiaoqiang);
        tv_price_chechuan = (TextView) findViewById(R.id.tv_price_chechuan);
        tv_price_jiaoqiang_chechuan = (TextView) findViewById(R.id.tv_price_jiaoqiang_chechuan);
        tv_price_sanzhe = (TextView) findViewById(R.id.tv_price_sanzhe);
        tv_price_chesun = (TextView) findViewById(R.id.tv_price_chesun);
        tv_price_boli = (TextView) findViewById(R.id.tv_price_boli);
        tv_price_siji = (TextView) findViewById(R.id.tv_price_siji);
        tv_price_chengke = (TextView) findViewById(R.id.tv_price_chengke);
        tv_price_daoqiang = (TextView) findViewById(R.id.tv_price_daoqiang);
        tv_price_sheshui = (TextView) findViewById(R.id.tv_price_sheshui);
        tv_price_ziran = (TextView) findViewById(R.id.tv_price_ziran);
        tv_price_huahen = (TextView) findViewById(R.id.tv_price_huahen);
        tv_price_chedeng = (TextView) findViewById(R.id.tv_price_chedeng);
        tv_price_bujimianpei = (TextView) findViewById(R.id.tv_price_bujimianpei);
        tv_price_shangye = (TextView) findViewById(R.id.tv_price_shangye);
        tv_price_hcsanfangteyue = (TextView) findViewById(R.id.tv_price_hcsanfangteyue);
        tv_price_hcjingshensunshi = (TextView) findViewById(R.id.tv_price_hcjingshensunshi);
        tv_price_hcxiulichang = (TextView) findViewById(R.id.tv_price_hcxiulichang);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_price_discount = (TextView) findViewById(R.id.tv_price_discount);
        layout_shangye_discount = (LinearLayout) findViewById(R.id.layout_shangye_discount);
        view_price_shangye = findViewById(R.id.view_price_shangye);

        layout_price_type_1 = (RelativeLayout) findViewById(R.id.layout_price_type_1);
        layout_price_type_2 = (LinearLayout) findViewById(R.id.layout_price_type_2);
        tv_insurance_barcode = (TextView) findViewById(R.id.tv_insurance_barcode);
        tv_total_price_2 = (TextView) findViewById(R.id.tv_total_price_2);
        atv_edit_user_price = (AwsomeTextView) findViewById(R.id.atv_edit_user_price);

        tv_sanzhe = (TextView) findViewById(R.id.tv_sanzhe);
        tv_chesun = (TextView) findViewById(R.id.tv_chesun);
        tv_boli = (TextView) findViewById(R.id.tv_boli);
        tv_siji = (TextView) findViewById(R.id.tv_siji);
        tv_chengke = (TextView) findViewById(R.id.tv_chengke);
        tv_daoqiang = (TextView) findViewById(R.id.tv_daoqiang);
        tv_sheshui = (TextView) findViewById(R.id.tv_sheshui);
        tv_ziran = (TextView) findViewById(R.id.tv_ziran);
        tv_huahen = (TextView) findViewById(R.id.tv_huahen);
        tv_chedeng = (TextView) findViewById(R.id.tv_chedeng);
        tv_bujimianpei = (TextView) findViewById(R.id.tv_bujimianpei);
        tv_hcsanfangteyue = (TextView) findViewById(R.id.tv_hcsanfangteyue);
        tv_hcjingshensunshi = (TextView) findViewById(R.id.tv_hcjingshensunshi);
        tv_hcxiulichang = (TextView) findViewById(R.id.tv_hcxiulichang);

        layout_sanzhe = (RelativeLayout) findViewById(R.id.layout_sanzhe);
        layout_chesun = (RelativeLayout) findViewById(R.id.layout_chesun);
        layout_boli = (RelativeLayout) findViewById(R.id.layout_boli);
        layout_siji = (RelativeLayout) findViewById(R.id.layout_siji);
        layout_chengke = (RelativeLayout) findViewById(R.id.layout_chengke);
        layout_daoqiang = (RelativeLayout) findViewById(R.id.layout_daoqiang);
        layout_sheshui = (RelativeLayout) findViewById(R.id.layout_sheshui);
        layout_ziran = (RelativeLayout) findViewById(R.id.layout_ziran);
        layout_huahen = (RelativeLayout) findViewById(R.id.layout_huahen);
        layout_chedeng = (RelativeLayout) findViewById(R.id.layout_chedeng);
        layout_bujimianpei = (RelativeLayout) findViewById(R.id.layout_bujimianpei);
        layout_hcsanfangteyue = (RelativeLayout) findViewById(R.id.layout_hcsanfangteyue);
        layout_hcjingshensunshi = (RelativeLayout) findViewById(R.id.layout_hcjingshensunshi);

        layout_business_data_change = (RelativeLayout) findViewById(R.id.layout_business_data_change);
        layout_force_data_change = (RelativeLayout) findViewById(R.id.layout_force_data_change);

        tv_force_crs = (TextView) findViewById(R.id.tv_force_crs);
        tv_business_crs = (TextView) findViewById(R.id.tv_business_crs);

        layout_insurance_deposits = (LinearLayout) findViewById(R.id.layout_insurance_deposits);
        tv_price_deposits = (TextView) findViewById(R.id.tv_price_deposits);
        tv_deposits_ratio = (TextView) findViewById(R.id.tv_deposits_ratio);

        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
        // The strike-through flag makes tv_trade_sum read as the pre-discount total next to
        // tv_total_price; controlView sets its text and hides it whenever no commercial discount
        // applies.
        tv_trade_sum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_trade_sum.getPaint().setAntiAlias(true);

        rl_discount_region = findViewById(R.id.rl_discount_region);
        layout_reset_insurance = (RelativeLayout) findViewById(R.id.layout_reset_insurance);

        //附加险及增值服务
        tv_maintain_compensate_coverage = (TextView) findViewById(R.id.tv_maintain_compensate_coverage);
        tv_maintain_compensate_price = (TextView) findViewById(R.id.tv_maintain_compensate_price);
        tv_holiday_quota_double_coverage = (TextView) findViewById(R.id.tv_holiday_quota_double_coverage);
        tv_holiday_quota_double_price = (TextView) findViewById(R.id.tv_holiday_quota_double_price);
        tv_engine_damage_coverage = (TextView) findViewById(R.id.tv_engine_damage_coverage);
        tv_engine_damage_price = (TextView) findViewById(R.id.tv_engine_damage_price);
        tv_wheel_damage_coverage = (TextView) findViewById(R.id.tv_wheel_damage_coverage);
        tv_wheel_damage_price = (TextView) findViewById(R.id.tv_wheel_damage_price);
        tv_route_rescue_coverage = (TextView) findViewById(R.id.tv_route_rescue_coverage);
        tv_route_rescue_value = (TextView) findViewById(R.id.tv_route_rescue_value);
        tv_vehicle_safety_inspect_coverage = (TextView) findViewById(R.id.tv_vehicle_safety_inspect_coverage);
        tv_vehicle_safety_inspect_value = (TextView) findViewById(R.id.tv_vehicle_safety_inspect_value);
        tv_proxy_drive_coverage = (TextView) findViewById(R.id.tv_proxy_drive_coverage);
        tv_proxy_drive_value = (TextView) findViewById(R.id.tv_proxy_drive_value);
        tv_proxy_annual_inspect_coverage = (TextView) findViewById(R.id.tv_proxy_annual_inspect_coverage);
        tv_proxy_annual_inspect_value = (TextView) findViewById(R.id.tv_proxy_annual_inspect_value);

        rl_maintain_compensate = findViewById(R.id.rl_maintain_compensate);
        rl_holiday_quota_double = findViewById(R.id.rl_holiday_quota_double);
        rl_engine_damage = findViewById(R.id.rl_engine_damage);
        rl_wheel_damage = findViewById(R.id.rl_wheel_damage);
        rl_route_rescue = findViewById(R.id.rl_route_rescue);
        rl_vehicle_safety_inspect = findViewById(R.id.rl_vehicle_safety_inspect);
        rl_proxy_drive = findViewById(R.id.rl_proxy_drive);
        rl_proxy_annual_inspect = findViewById(R.id.rl_proxy_annual_inspect);

        //精神损害、医保外用药
        rl_spirit_san_zhe = findViewById(R.id.rl_spirit_san_zhe);
        rl_spirit_driver = findViewById(R.id.rl_spirit_driver);
        rl_spirit_passenger = findViewById(R.id.rl_spirit_passenger);
        tv_spirit_san_zhe_coverage = (TextView) findViewById(R.id.tv_spirit_san_zhe_coverage);
        tv_spirit_san_zhe_price = (TextView) findViewById(R.id.tv_spirit_san_zhe_price);
        tv_spirit_driver_coverage = (TextView) findViewById(R.id.tv_spirit_driver_coverage);
        tv_spirit_driver_price = (TextView) findViewById(R.id.tv_spirit_driver_price);
        tv_spirit_passenger_coverage = (TextView) findViewById(R.id.tv_spirit_passenger_coverage);
        tv_spirit_passenger_price = (TextView) findViewById(R.id.tv_spirit_passenger_price);

        rl_medical_over_san_zhe = findViewById(R.id.rl_medical_over_san_zhe);
        rl_medical_over_driver = findViewById(R.id.rl_medical_over_driver);
        rl_medical_over_passenger = findViewById(R.id.rl_medical_over_passenger);
        tv_medical_over_san_zhe_coverage = (TextView) findViewById(R.id.tv_medical_over_san_zhe_coverage);
        tv_medical_over_driver_coverage = (TextView) findViewById(R.id.tv_medical_over_driver_coverage);
        tv_medical_over_passenger_coverage = (TextView) findViewById(R.id.tv_medical_over_passenger_coverage);
        tv_medical_over_san_zhe_price = (TextView) findViewById(R.id.tv_medical_over_san_zhe_price);
        tv_medical_over_driver_price = (TextView) findViewById(R.id.tv_medical_over_driver_price);
        tv_medical_over_passenger_price = (TextView) findViewById(R.id.tv_medical_over_passenger_price);

        rl_deduction_ratio_vehicle_damage = findViewById(R.id.rl_deduction_ratio_vehicle_damage);
        rl_deduction_ratio_san_zhe = findViewById(R.id.rl_deduction_ratio_san_zhe);
        rl_deduction_ratio_driver = findViewById(R.id.rl_deduction_ratio_driver);
        rl_deduction_ratio_passenger = findViewById(R.id.rl_deduction_ratio_passenger);
        tv_deduction_ratio_vehicle_damage_coverage = (TextView) findViewById(R.id.tv_deduction_ratio_vehicle_damage_coverage);
        tv_deduction_ratio_san_zhe_coverage = (TextView) findViewById(R.id.tv_deduction_ratio_san_zhe_coverage);
        tv_deduction_ratio_driver_coverage = (TextView) findViewById(R.id.tv_deduction_ratio_driver_coverage);
        tv_deduction_ratio_passenger_coverage = (TextView) findViewById(R.id.tv_deduction_ratio_passenger_coverage);
        tv_deduction_ratio_vehicle_damage_price = (TextView) findViewById(R.id.tv_deduction_ratio_vehicle_damage_price);
        tv_deduction_ratio_san_zhe_price = (TextView) findViewById(R.id.tv_deduction_ratio_san_zhe_price);
        tv_deduction_ratio_driver_price = (TextView) findViewById(R.id.tv_deduction_ratio_driver_price);
        tv_deduction_ratio_passenger_price = (TextView) findViewById(R.id.tv_deduction_ratio_passenger_price);

        //车辆安检
        rl_engine_inspect = findViewById(R.id.rl_engine_inspect);
        rl_transmission_inspect = findViewById(R.id.rl_transmission_inspect);
        rl_steering_system_inspect = findViewById(R.id.rl_steering_system_inspect);
        rl_underpan_inspect = findViewById(R.id.rl_underpan_inspect);
        rl_tire_inspect = findViewById(R.id.rl_tire_inspect);
        rl_glass_inspect = findViewById(R.id.rl_glass_inspect);
        rl_electronic_system_inspect = findViewById(R.id.rl_electronic_system_inspect);
        rl_inner_env_inspect = findViewById(R.id.rl_inner_env_inspect);
        rl_battery_inspect = findViewById(R.id.rl_battery_inspect);
        rl_comprehensive_inspect = findViewById(R.id.rl_comprehensive_inspect);

        tv_engine_inspect_value = (TextView) findViewById(R.id.tv_engine_inspect_value);
        tv_transmission_inspect_value = (TextView) findViewById(R.id.tv_transmission_inspect_value);
        tv_steering_system_inspect_value = (TextView) findViewById(R.id.tv_steering_system_inspect_value);
        tv_underpan_inspect_value = (TextView) findViewById(R.id.tv_underpan_inspect_value);
        tv_tire_inspect_value = (TextView) findViewById(R.id.tv_tire_inspect_value);
        tv_glass_inspect_value = (TextView) findViewById(R.id.tv_glass_inspect_value);
        tv_electronic_system_inspect_value = (TextView) findViewById(R.id.tv_electronic_system_inspect_value);
        tv_inner_env_inspect_value = (TextView) findViewById(R.id.tv_inner_env_inspect_value);
        tv_battery_inspect_value = (TextView) findViewById(R.id.tv_battery_inspect_value);
        tv_comprehensive_inspect_value = (TextView) findViewById(R.id.tv_comprehensive_inspect_value);
        ll_safety_inspect_sub_insurance = findViewById(R.id.ll_safety_inspect_sub_insurance);
        tv_show_more_safety_inspect = findViewById(R.id.tv_show_more_safety_inspect);

        //驾乘意外险
        tv_drive_accident_insurance_discount = findViewById(R.id.tv_drive_accident_insurance_discount);
        tv_drive_accident_insurance_discount_price = findViewById(R.id.tv_drive_accident_insurance_discount_price);
        tv_drive_accident_insurance_choice = findViewById(R.id.tv_drive_accident_insurance_choice);
        tv_drive_accident_insurance_seat_choice = findViewById(R.id.tv_drive_accident_insurance_seat_choice);
        tv_drive_accident_insurance_actual_price = findViewById(R.id.tv_drive_accident_insurance_actual_price);
        ll_drive_accident_insurance = findViewById(R.id.ll_drive_accident_insurance);
        rl_drive_accident_insurance_discount_price = findViewById(R.id.rl_drive_accident_insurance_discount_price);
        tv_drive_accident_time = findViewById(R.id.tv_drive_accident_time);
    }

    private void initViewEvent() {
        // Called from init and initPushPriceData only after insurance is set, because every one of
        // these click handlers reads insurance.
        layout_reset_insurance.setOnClickListener(this);
        layout_business_data_change.setOnClickListener(this);
        layout_force_data_change.setOnClickListener(this);//设置开始时间
        atv_edit_user_price.setOnClickListener(this);
    }

    public void getData() {
        // On API 17 and above a destroyed activity ends the polling loop here; older versions have
        // no isDestroyed and always make the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;

        DPUtil.getCreditRecord(this, insurance.get_id(), new OnMultiObjectCallBack() {

            @Override
            public void onSuccess(Object... data) {
                // data[0] is the status and data[1], data[2] the two counts. The counts are stored
                // before branching, so they are overwritten even on a pending reply. Status 2
                // posts DATA_REQUEST_AGAIN after 2000 ms, which calls getData again; 1 shows the
                // counts; any other status shows "获取失败". onFailed does nothing, so the labels keep
                // their layout text.
                int statusCode = (int) data[0];
                crs_in_force = (int) data[1];
                crs_in_business = (int) data[2];

                if (statusCode == 2) {
                    getHandler().sendEmptyMessageDelayed(DATA_REQUEST_AGAIN, 2000);
                } else if (statusCode == 1) {
                    getHandler().sendEmptyMessage(DATA_SUCCESS);
                } else {
                    getHandler().sendEmptyMessage(DATA_FAIL);
                }
            }

            @Override
            public void onFailed(String data) {

            }
        });
    }

    private void controlView() {
        // Picks one of three logo drawables for company ids 2, 0 and 1; any other id keeps the
        // image set in the layout.
        if (insuranceCompany.getId() == 2) {
            iv_insurance_logo.setImageResource(R.drawable.pic_picc);
        } else if (insuranceCompany.getId() == 0) {
            iv_insurance_logo.setImageResource(R.drawable.pic_pingan);
        } else if (insuranceCompany.getId() == 1) {
            iv_insurance_logo.setImageResource(R.drawable.pic_cpic);
        }

        // Force mode 0 hides the compulsory section and clears offer_force_tax, 2 hides the
        // commercial section and clears offer_business, 1 shows both; other values change neither
        // the layouts nor the flags.
        if (insuranceCurrent.getForce_tax() == 0) {
            layout_insurance_force_tax.setVisibility(View.GONE);
            layout_insurance_business.setVisibility(View.VISIBLE);
            offer_force_tax = false;
        } else if (insuranceCurrent.getForce_tax() == 1) {
            layout_insurance_force_tax.setVisibility(View.VISIBLE);
            layout_insurance_business.setVisibility(View.VISIBLE);
        } else if (insuranceCurrent.getForce_tax() == 2) {
            layout_insurance_force_tax.setVisibility(View.VISIBLE);
            layout_insurance_business.setVisibility(View.GONE);
            offer_business = false;
        }

        // Every read below goes through the returned object, so the revision has to happen before
        // controlInsuranceData and the price rows.
        insurance = insurance.reviseInsuranceData(insurance);//修正保险数据
        controlInsuranceData();

        //驾乘意外险
        int selectedSeatCount = insurance.getJia_yi_xian();
        if (selectedSeatCount > 0) {
            String choiceSeatCount = "(" + selectedSeatCount + "元/座)";
            float accidentPrice = insurance.getJia_yi_xian_price();
            Created jiaYiXianStartDate = insurance.getNext_jia_yi_xian_start_date();
            // A missing start date becomes 0 seconds and is still passed to the date formatter
            // below.
            long startTime = jiaYiXianStartDate != null ? jiaYiXianStartDate.getSec() : 0;

            String choiceValue = "￥" + DataUtil.getIntFloat(accidentPrice);
            //设置驾乘意外险信息
            tv_drive_accident_insurance_seat_choice.setText(choiceSeatCount);
            tv_drive_accident_insurance_actual_price.setText(choiceValue);

            ll_drive_accident_insurance.setVisibility(View.VISIBLE);
            int shopDiscount = insurance.getUser_jia_yi_xian_discount();
            // The discounted row appears only for a discount strictly between 0 and 100, read as a
            // percentage: a price of 200 at 80 shows ¥160. The discount texts are still set when
            // the row is hidden.
            boolean showDiscount = shopDiscount > 0 && shopDiscount < 100;
            String discountName = "驾意险折扣价（" + shopDiscount + "折）：";
            String discountValue = "￥" + DataUtil.getIntFloat(accidentPrice * shopDiscount / 100);

            String choiceName = "";
            // Looks up the option whose value equals the seat amount; with a null list or no match
            // the choice text is set to an empty string.
            if (mOptionArray != null) {
                for (DriveAccidentOption item : mOptionArray) {
                    if (selectedSeatCount == item.getValue()) {
                        choiceName = item.getName();
                        break;
                    }
                }
            }

            // The start date is wrapped in a font tag so it renders in red through Html.fromHtml.
            Spanned mSpanned = Html.fromHtml("(起保日期为<font color=\"#FF6464\">"
                    + DateUtil.interceptDateStrPhp(startTime, "yyyy-MM-dd") + "</font>)");

            tv_drive_accident_time.setVisibility(View.VISIBLE);
            rl_drive_accident_insurance_discount_price.setVisibility(showDiscount ? View.VISIBLE : View.GONE);
            tv_drive_accident_insurance_discount.setText(discountName);
            tv_drive_accident_insurance_discount_price.setText(discountValue);
            tv_drive_accident_insurance_choice.setText(choiceName);
            tv_drive_accident_time.setText(mSpanned);
        } else {
            ll_drive_accident_insurance.setVisibility(View.GONE);
        }

        //交强险、车船税
        tv_price_jiaoqiang.setText("¥" + DataUtil.getIntFloat(insurance.getForce_insurance_price()));
        tv_price_chechuan.setText("¥" + DataUtil.getIntFloat(insurance.getTax_price()));
        // Vehicle tax and compulsory price are added through DataUtil.floatPlus and shown as the
        // combined figure for that section.
        float total = DataUtil.floatPlus(insurance.getTax_price(), insurance.getForce_insurance_price());

        tv_price_jiaoqiang_chechuan.setText("¥" + DataUtil.getIntFloat(total));

        // Pattern for each cover line: a value of 0 hides the row; a value of 1 shows the row
        // without setting an amount in brackets; any other value is shown in brackets through
        // intToString. A price of 0 shows "无法投保" instead of an amount.
        if (insurance.getSanzhe() != 0) {
            layout_sanzhe.setVisibility(View.VISIBLE);
            if (insurance.getSanzhe() != 1) {
                tv_sanzhe.setText("(" + DataUtil.intToString(insurance.getSanzhe()) + ")");
            }
            if (insurance.getSanzhe_price() == 0) {
                tv_price_sanzhe.setText("无法投保");
            } else {
                tv_price_sanzhe.setText("¥" + DataUtil.getIntFloat(insurance.getSanzhe_price()));
            }
        } else {
            layout_sanzhe.setVisibility(View.GONE);
        }
        if (insurance.getChesun() != 0) {
            layout_chesun.setVisibility(View.VISIBLE);
            if (insurance.getChesun() != 1) {
                tv_chesun.setText("(" + DataUtil.intToString(insurance.getChesun()) + ")");
            }
            if (insurance.getChesun_price() == 0) {
                tv_price_chesun.setText("无法投保");
            } else {
                tv_price_chesun.setText("¥" + DataUtil.getIntFloat(insurance.getChesun_price()));
            }
        } else {
            layout_chesun.setVisibility(View.GONE);
        }
        // For glass cover the value chooses the label instead of an amount: 1 gives "(国产)", any
        // other non-zero value "(进口)".
        if (insurance.getBoli() != 0) {
            layout_boli.setVisibility(View.VISIBLE);
            if (insurance.getBoli_price() == 0) {
                tv_price_boli.setText("无法投保");
            } else {
                tv_price_boli.setText("¥" + DataUtil.getIntFloat(insurance.getBoli_price()));
            }
            if (insurance.getBoli() == 1) {
                tv_boli.setText("(国产)");
            } else {
                tv_boli.setText("(进口)");
            }
        } else {
            layout_boli.setVisibility(View.GONE);
        }
        if (insurance.getSiji() != 0) {
            layout_siji.setVisibility(View.VISIBLE);
            if (insurance.getSiji() != 1) {
                tv_siji.setText("(" + DataUtil.intToString(insurance.getSiji()) + ")");
            }
            if (insurance.getSiji_price() == 0) {
                tv_price_siji.setText("无法投保");
            } else {
                tv_price_siji.setText("¥" + DataUtil.getIntFloat(insurance.getSiji_price()));
            }
        } else {
            layout_siji.setVisibility(View.GONE);
        }
        if (insurance.getChengke() != 0) {
            layout_chengke.setVisibility(View.VISIBLE);
            if (insurance.getChengke() != 1) {
                tv_chengke.setText("(" + DataUtil.intToString(insurance.getChengke()) + ")");
            }
            if (insurance.getChengke_price() == 0) {
                tv_price_chengke.setText("无法投保");
            } else {
                tv_price_chengke.setText("¥" + DataUtil.getIntFloat(insurance.getChengke_price()));
            }
        } else {
            layout_chengke.setVisibility(View.GONE);
        }
        if (insurance.getDaoqiang() != 0) {
            layout_daoqiang.setVisibility(View.VISIBLE);
            if (insurance.getDaoqiang() != 1) {
                tv_daoqiang.setText("(" + DataUtil.intToString(insurance.getDaoqiang()) + ")");
            }
            if (insurance.getDaoqiang_price() == 0) {
                tv_price_daoqiang.setText("无法投保");
            } else {
                tv_price_daoqiang.setText("¥" + DataUtil.getIntFloat(insurance.getDaoqiang_price()));
            }
        } else {
            layout_daoqiang.setVisibility(View.GONE);
        }
        if (insurance.getSheshui() != 0) {
            layout_sheshui.setVisibility(View.VISIBLE);
            if (insurance.getSheshui() != 1) {
                tv_sheshui.setText("(" + DataUtil.intToString(insurance.getSheshui()) + ")");
            }
            if (insurance.getSheshui_price() == 0) {
                tv_price_sheshui.setText("无法投保");
            } else {
                tv_price_sheshui.setText("¥" + DataUtil.getIntFloat(insurance.getSheshui_price()));
            }
        } else {
            layout_sheshui.setVisibility(View.GONE);
        }
        if (insurance.getZiran() != 0) {
            layout_ziran.setVisibility(View.VISIBLE);
            if (insurance.getZiran() != 1) {
                tv_ziran.setText("(" + DataUtil.intToString(insurance.getZiran()) + ")");
            }

            if (insurance.getZiran_price() == 0) {
                tv_price_ziran.setText("无法投保");
            } else {
                tv_price_ziran.setText("¥" + DataUtil.getIntFloat(insurance.getZiran_price()));
            }
        } else {
            layout_ziran.setVisibility(View.GONE);
        }
        if (insurance.getHuahen() != 0) {
            layout_huahen.setVisibility(View.VISIBLE);
            if (insurance.getHuahen() != 1) {
                tv_huahen.setText("(" + DataUtil.intToString(insurance.getHuahen()) + ")");
            }
            if (insurance.getHuahen_price() == 0) {
                tv_price_huahen.setText("无法投保");
            } else {
                tv_price_huahen.setText("¥" + DataUtil.getIntFloat(insurance.getHuahen_price()));
            }
        } else {
            layout_huahen.setVisibility(View.GONE);
        }
        if (insurance.getHcsanfangteyue() != 0) {
            layout_hcsanfangteyue.setVisibility(View.VISIBLE);
            // Unlike the other rows, a value of 1 here explicitly clears the bracket text.
            if (insurance.getHcsanfangteyue() == 1) {
                tv_hcsanfangteyue.setText("");
            } else {
                tv_hcsanfangteyue.setText("(" + DataUtil.intToString(insurance.getHcsanfangteyue()) + ")");
            }

            if (insurance.getHcsanfangteyue_price() == 0) {
                tv_price_hcsanfangteyue.setText("无法投保");
            } else {
                tv_price_hcsanfangteyue.setText("¥" + DataUtil.getIntFloat(insurance.getHcsanfangteyue_price()));
            }
        } else {
            layout_hcsanfangteyue.setVisibility(View.GONE);
        }
        if (insurance.getHcjingshensunshi() != 0) {
            layout_hcjingshensunshi.setVisibility(View.VISIBLE);
            if (insurance.getHcjingshensunshi() != 1) {
                tv_hcjingshensunshi.setText("(" + DataUtil.intToString(insurance.getHcjingshensunshi()) + ")");
            }

            if (insurance.getHcjingshensunshi_price() == 0) {
                tv_price_hcjingshensunshi.setText("无法投保");
            } else {
                tv_price_hcjingshensunshi.setText("¥" + DataUtil.getIntFloat(insurance.getHcjingshensunshi_price()));
            }
        } else {
            layout_hcjingshensunshi.setVisibility(View.GONE);
        }
        // Only the price is shown for this line; its value only decides whether the row appears.
        if (insurance.getBujimianpei() != 0) {
            layout_bujimianpei.setVisibility(View.VISIBLE);
            if (insurance.getBujimianpei_price() == 0) {
                tv_price_bujimianpei.setText("无法投保");
            } else {
                tv_price_bujimianpei.setText("¥" + DataUtil.getIntFloat(insurance.getBujimianpei_price()));
            }
        } else {
            layout_bujimianpei.setVisibility(View.GONE);
        }

        tv_price_shangye.setText("¥" + DataUtil.getIntFloat(insurance.getBusiness_insurance_price()));
        // Both total labels show trade_sum plus deposit_sum, e.g. 4000 + 400 shows ¥4400; the
        // struck-through label shows _getTotalPrice.
        tv_total_price.setText("¥" + DataUtil.getIntFloat(insurance.getTrade_sum() + insurance.getDeposit_sum()));
        tv_total_price_2.setText("¥" + DataUtil.getIntFloat(insurance.getTrade_sum() + insurance.getDeposit_sum()));
        tv_trade_sum.setText("¥" + DataUtil.getIntFloat(insurance._getTotalPrice()));

        //商业险折扣
        if (insurance.getUser_discount() >= 100 || insuranceCompany.getInsurance().getForce_tax() == 2) {
            layout_shangye_discount.setVisibility(View.GONE);
            tv_trade_sum.setVisibility(View.GONE);
        } else {
            layout_shangye_discount.setVisibility(View.VISIBLE);
            tv_trade_sum.setVisibility(View.VISIBLE);

            float discount = insurance.getUser_discount();
            String tv_discount_value = "";
            String tv_total_discount_value = "￥" + DataUtil.getIntFloat(insurance.getBusiness_insurance_price());

            // A discount strictly between 0 and 100 fills both texts: a commercial price of 3000
            // at 85 shows ¥2550. Otherwise the label's bracket stays empty and the full commercial
            // price is kept, and the region below is hidden.
            if (discount > 0 && discount < 100) {
                tv_discount_value = DataUtil.transformDiscount(insurance.getUser_discount()) + "折";
                tv_total_discount_value = "￥" + DataUtil.getIntFloat(insurance.getBusiness_insurance_price() * insurance.getUser_discount() / 100);
            }
            if (insurance.getUser_discount() <= 0 || insurance.getUser_discount() >= 100) {
                rl_discount_region.setVisibility(View.GONE); //无有效折扣时隐藏折扣区域
            } else {
                rl_discount_region.setVisibility(View.VISIBLE);
            }
            tv_discount.setText("商业险折扣价(" + tv_discount_value + ")：");
            tv_price_discount.setText(tv_total_discount_value);
        }

        //交强险折扣
        if (insurance.getUser_force_discount() >= 100 || insurance.getUser_force_discount() <= 0) {
            layout_force_discount.setVisibility(View.GONE);
        } else {
            layout_force_discount.setVisibility(View.VISIBLE);
            float forcePrice = insurance.getForce_insurance_price();
            String tv_force_discount_value = "¥" + DataUtil.getIntFloat(insurance.getTax_price() + forcePrice * insurance.getUser_force_discount() / 100);
            tv_price_jiaoqiang_chechuan_discount.setText(tv_force_discount_value);
            //交强险名字改变
            String forceText = "交强险（" + DataUtil.transformDiscount(insurance.getUser_force_discount()) + "折）";
            tv_force_name.setText(forceText);
        }

        //保证金
        if (insurance.getPrice_request_type() == 1) {
            layout_insurance_deposits.setVisibility(View.VISIBLE);
            tv_price_deposits.setText("¥" + DataUtil.getIntFloat(insurance.getDeposit_sum()));
            tv_deposits_ratio.setText("(商业险x" + DataUtil.getIntFloat(insurance.getDeposit_ratio() * 100) + "%)");
        } else {
            layout_insurance_deposits.setVisibility(View.GONE);
        }

        int moneyMaintain = insurance.getXiulifeiyongbuchang();
        int maintainDay = insurance.getXiulifeiyongbuchang_days();
        // Only when both the daily amount and the days are positive is the row filled, e.g. 100
        // and 10 give "（￥100 * 10天）" beside the rider price; otherwise the row's visibility is
        // left as the layout sets it.
        if (moneyMaintain > 0 && maintainDay > 0) {
            String title = "（￥" + DataUtil.getIntFloat(moneyMaintain) + " * " + maintainDay + "天）";
            float money = insurance.getXiulifeiyongbuchang_price();
            String value = "￥" + DataUtil.getIntFloat(money);
            bindingInsuranceData(rl_maintain_compensate, tv_maintain_compensate_coverage, tv_maintain_compensate_price, title, value);
        }

        //节假日翻倍
        int isHolidayDouble = insurance.getJiejiarifanbei();  //0表示无保险
        float moneyHolidayDouble = insurance.getJiejiarifanbei_price();
        // Any non-zero value shows the row with its price; the coverage text is never set here.
        if (isHolidayDouble != 0) {
            String value = "￥" + DataUtil.getIntFloat(moneyHolidayDouble);
            tv_holiday_quota_double_price.setText(value);
            rl_holiday_quota_double.setVisibility(View.VISIBLE);
        } else {
            rl_holiday_quota_double.setVisibility(View.GONE);
        }

        //精神损害、医保外用药
        int jingshensanzhe = insurance.getJingshensanzhe();
        float priceJingshensanzhe = insurance.getJingshensanzhe_price();
        // An empty symbol makes bindingInsuranceMsg format the coverage through intToString, as
        // the main cover lines do.
        bindingInsuranceMsg(rl_spirit_san_zhe, tv_spirit_san_zhe_coverage, tv_spirit_san_zhe_price, jingshensanzhe, priceJingshensanzhe, "");

        int jingshensiji = insurance.getJingshensiji();
        float priceJingshensiji = insurance.getJingshensiji_price();
        bindingInsuranceMsg(rl_spirit_driver, tv_spirit_driver_coverage, tv_spirit_driver_price, jingshensiji, priceJingshensiji, "");

        int jingshenchengke = insurance.getJingshenchengke();
        float priceJingshenchengke = insurance.getJingshenchengke_price();
        bindingInsuranceMsg(rl_spirit_passenger, tv_spirit_passenger_coverage, tv_spirit_passenger_price, jingshenchengke, priceJingshenchengke, "");

        int yongyaosanzhe = insurance.getYongyaosanzhe();
        float priceYongyaosanzhe = insurance.getYongyaosanzhe_price();
        bindingInsuranceMsg(rl_medical_over_san_zhe, tv_medical_over_san_zhe_coverage, tv_medical_over_san_zhe_price, yongyaosanzhe, priceYongyaosanzhe, "");


        int yongyaosiji = insurance.getYongyaosiji();
        float priceYongyaosiji = insurance.getYongyaosiji_price();
        bindingInsuranceMsg(rl_medical_over_driver, tv_medical_over_driver_coverage, tv_medical_over_driver_price, yongyaosiji, priceYongyaosiji, "");

        int yongyaochengke = insurance.getYongyaochengke();
        float priceYongyaochengke = insurance.getYongyaochengke_price();
        bindingInsuranceMsg(rl_medical_over_passenger, tv_medical_over_passenger_coverage, tv_medical_over_passenger_price, yongyaochengke, priceYongyaochengke, "");


        //免赔率特约
        int mianpeichesun = insurance.getMianpeichesun();
        float priceMianpeichesun = insurance.getMianpeichesun_price();
        // With the "%" symbol the raw value is printed: 15 shows "（15%）".
        bindingInsuranceMsg(rl_deduction_ratio_vehicle_damage, tv_deduction_ratio_vehicle_damage_coverage, tv_deduction_ratio_vehicle_damage_price, mianpeichesun, priceMianpeichesun, "%");

        int mianpeichengke = insurance.getMianpeichengke();
        float priceMianpeichengke = insurance.getMianpeichengke_price();
        bindingInsuranceMsg(rl_deduction_ratio_passenger, tv_deduction_ratio_passenger_coverage, tv_deduction_ratio_passenger_price, mianpeichengke, priceMianpeichengke, "%");

        int mianpeisiji = insurance.getMianpeisiji();
        float priceMianpeisiji = insurance.getMianpeisiji_price();
        bindingInsuranceMsg(rl_deduction_ratio_driver, tv_deduction_ratio_driver_coverage, tv_deduction_ratio_driver_price, mianpeisiji, priceMianpeisiji, "%");

        int mianpeisanzhe = insurance.getMianpeisanzhe();
        float priceMianpeisanzhe = insurance.getMianpeisanzhe_price();
        bindingInsuranceMsg(rl_deduction_ratio_san_zhe, tv_deduction_ratio_san_zhe_coverage, tv_deduction_ratio_san_zhe_price, mianpeisanzhe, priceMianpeisanzhe, "%");

        //发动机特约，价格为正时以负数显示
        int engineDamageCoverage = insurance.getFadongjiteyue();
        float engineDamagePrice = insurance.getFadongjiteyue_price();
        // A positive price is shown with a minus sign and a negative one without it: 120 shows
        // "￥-120" and -50 shows "￥50".
        if (engineDamageCoverage != 0) {
            String value = engineDamagePrice > 0 ? "￥-" : "￥";
            value += DataUtil.getIntFloat(Math.abs(engineDamagePrice));
            rl_engine_damage.setVisibility(View.VISIBLE);
            tv_engine_damage_price.setText(value);
        } else {
            rl_engine_damage.setVisibility(View.GONE);
        }

        //车轮保额
        int chelunCoverage = insurance.getChelun();
        float chelunPrice = insurance.getChelun_price();
        bindingInsuranceMsg(rl_wheel_damage, tv_wheel_damage_coverage, tv_wheel_damage_price, chelunCoverage, chelunPrice, "");

        // 增值服务
        int zengzhijiuyuan = insurance.getZengzhijiuyuan();//救援
        float zengzhijiuyuanPrice = insurance.getZengzhijiuyuan_price();
        // With the "次" symbol a coverage of 2 shows "（2次）".
        bindingInsuranceMsg(rl_route_rescue, tv_route_rescue_coverage, tv_route_rescue_value, zengzhijiuyuan, zengzhijiuyuanPrice, "次");

        int zengzhianjian = insurance.getZengzhianjian();//安检
        float zengzhianjianPrice = insurance.getZengzhianjian_price();
        boolean zengzhianjianResult = bindingInsuranceMsg(rl_vehicle_safety_inspect, tv_vehicle_safety_inspect_coverage, tv_vehicle_safety_inspect_value, zengzhianjian, zengzhianjianPrice, "次");

        //发动机检查
        int fadongjiCount = insurance.getFadongjianjian();
        // Each result is stored in its own variable first, so all ten check rows are bound;
        // placing the calls inside the condition below would skip the remaining ones once one
        // returned true.
        boolean fadongjianjianResult = bindingInsuranceMsg2(rl_engine_inspect, tv_engine_inspect_value, fadongjiCount, "次");

        //变速器检查
        int biansuqiCount = insurance.getBiansuqianjian();
        boolean biansuqianjianResult = bindingInsuranceMsg2(rl_transmission_inspect, tv_transmission_inspect_value, biansuqiCount, "次");

        //转向系统检查
        int zhuanxiangCount = insurance.getZhuanxianganjian();
        boolean zhuanxianganjianResult = bindingInsuranceMsg2(rl_steering_system_inspect, tv_steering_system_inspect_value, zhuanxiangCount, "次");

        //底盘检查
        int dipanCount = insurance.getDipananjian();
        boolean dipananjianResult = bindingInsuranceMsg2(rl_underpan_inspect, tv_underpan_inspect_value, dipanCount, "次");

        //轮胎检查
        int luntaiCount = insurance.getLuntaianjian();
        boolean luntaianjianResult = bindingInsuranceMsg2(rl_tire_inspect, tv_tire_inspect_value, luntaiCount, "次");

        //玻璃检查
        int boliCount = insurance.getBolianjian();
        boolean bolianjianResult = bindingInsuranceMsg2(rl_glass_inspect, tv_glass_inspect_value, boliCount, "次");

        //电子系统检查
        int dianziCount = insurance.getDianzianjian();
        boolean dianzianjianResult = bindingInsuranceMsg2(rl_electronic_system_inspect, tv_electronic_system_inspect_value, dianziCount, "次");

        //环境检测
        int huanjingCount = insurance.getHuanjinganjian();
        boolean huanjinganjianResult = bindingInsuranceMsg2(rl_inner_env_inspect, tv_inner_env_inspect_value, huanjingCount, "次");

        //电池检查
        int dianchiCount = insurance.getDianchianjian();
        boolean dianchianjianResult = bindingInsuranceMsg2(rl_battery_inspect, tv_battery_inspect_value, dianchiCount, "次");

        //综合安检
        int zongheCount = insurance.getZongheanjian();
        boolean zongheanjianResult = bindingInsuranceMsg2(rl_comprehensive_inspect, tv_comprehensive_inspect_value, zongheCount, "次");

        // The expand toggle appears only when the main safety-check service is shown and at least
        // one individual check is shown; when the condition fails the toggle's visibility is left
        // untouched.
        if (zengzhianjianResult && (fadongjianjianResult
                || biansuqianjianResult
                || zhuanxianganjianResult
                || dipananjianResult
                || luntaianjianResult
                || bolianjianResult
                || dianzianjianResult
                || huanjinganjianResult
                || dianchianjianResult
                || zongheanjianResult)) {
            tv_show_more_safety_inspect.setVisibility(View.VISIBLE);
            tv_show_more_safety_inspect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the sub-list between shown and hidden, then reads the new state back
                    // to set the label: hidden shows "查看更多险种>>", shown shows "收起".
                    int expand = ll_safety_inspect_sub_insurance.getVisibility();
                    ll_safety_inspect_sub_insurance.setVisibility(expand == View.VISIBLE ? View.GONE : View.VISIBLE);
                    expand = ll_safety_inspect_sub_insurance.getVisibility();
                    tv_show_more_safety_inspect.setText(expand == View.GONE ? "查看更多险种>>" : "收起");
                }
            });
        }


        int zengzhidaijia = insurance.getZengzhidaijia();
        float zengzhidaijiaPrice = insurance.getZengzhidaijia_price();
        bindingInsuranceMsg(rl_proxy_drive, tv_proxy_drive_coverage, tv_proxy_drive_value, zengzhidaijia, zengzhidaijiaPrice, "次");


        int zengzhisongjian = insurance.getZengzhisongjian();
        float zengzhisongjianPrice = insurance.getZengzhisongjian_price();
        bindingInsuranceMsg(rl_proxy_annual_inspect, tv_proxy_annual_inspect_coverage, tv_proxy_annual_inspect_value, zengzhisongjian, zengzhisongjianPrice, "次");

        // For channel value 130 the second price layout with the barcode and the price edit button
        // replaces the first, and both discount rows are hidden; this runs after the discount
        // logic above so it overrides their visibility.
        if (StringUtils.getInsuranceChannel() == 130) {
            layout_price_type_1.setVisibility(View.GONE);
            layout_price_type_2.setVisibility(View.VISIBLE);
            tv_insurance_barcode.setText(insurance.getBarcode());

            atv_edit_user_price.setVisibility(View.VISIBLE);

            layout_force_discount.setVisibility(View.GONE);
            layout_shangye_discount.setVisibility(View.GONE);
        } else {
            layout_price_type_1.setVisibility(View.VISIBLE);
            layout_price_type_2.setVisibility(View.GONE);

            atv_edit_user_price.setVisibility(View.GONE);
        }

        // Runs last so the share view is filled from the quote as revised and edited above.
        IncludeShareViewUtil.insuranceShareView(include_insurance_share, insurance, auto);
    }

    private void requestDriveAccidentOptions() {
        // Reads the cached options off the main thread; the list is parsed through a TypeToken
        // because Gson needs the element type of a generic ArrayList. When the cache has no entry,
        // mOptionArray keeps its value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String string = MimiApplication.getCache().getAsString("drive_accident_insurance_options");
                if (string != null) {
                    Gson gson = new Gson();
                    mOptionArray = gson.fromJson(string, new TypeToken<ArrayList<DriveAccidentOption>>() {
                    }.getType());
                }
            }
        }).start();
    }

    /**
     * Binds one rider row and returns true when it was shown. A non-blank symbol prints the raw
     * coverage plus symbol, a blank one goes through intToString. A negative price is written as
     * "- ￥" plus its absolute value, e.g. -30 gives "- ￥30". A coverage of 0 returns false without
     * touching the row, so it keeps its layout visibility. Either text view may be null; the
     * layout must not be.
     */
    private boolean bindingInsuranceMsg(View layout, TextView tvCoverage, TextView tvPrice, int coverage, float price, String symbol) {
        boolean result = false;
        if (coverage != 0) {
            String title = StringUtils.isNotBlank(symbol) ? "（" + coverage + symbol + "）" : "（" + DataUtil.intToString(coverage) + "）";
            String value = "";
            if (price < 0) {
                if (tvPrice != null)
                    value = "- ￥" + DataUtil.getIntFloat(Math.abs(price));
            } else {
                if (tvPrice != null)
                    value = "￥" + DataUtil.getIntFloat(price);
            }
            if (tvCoverage != null)
                tvCoverage.setText(title);
            if (tvPrice != null)
                tvPrice.setText(value);

            layout.setVisibility(View.VISIBLE);
            result = true;
        }
        return result;
    }

    /**
     * Binds one check row as count plus suffix, e.g. 2 with "次" gives "2次", and returns whether it
     * was shown; a zero count leaves the row alone. tvPrice must not be null.
     */
    private boolean bindingInsuranceMsg2(View layout, TextView tvPrice, int count, String desc) {
        boolean result = false;
        if (count != 0) {
            String value = count + desc;
            tvPrice.setText(value);
            layout.setVisibility(View.VISIBLE);
            result = true;
        }
        return result;
    }

    /**
     * Shows the row and sets both texts unconditionally; the caller decides whether it applies.
     */
    private void bindingInsuranceData(View layout, TextView tvCoverage, TextView tvPrice, String coverage, String price) {
        layout.setVisibility(View.VISIBLE);
        tvCoverage.setText(coverage);
        tvPrice.setText(price);
    }

    private void controlInsuranceData() {
        // Skipped when there is no compulsory start date or the force mode is 0, leaving
        // offer_force_tax as controlView set it.
        if (insurance.getNext_force_start_date() != null && insuranceCurrent.getForce_tax() != 0) {
            Created next_force_start_date = insurance.getNext_force_start_date();
            Calendar forceTaxForwardDate = Calendar.getInstance();
            forceTaxForwardDate.setTimeInMillis(next_force_start_date.getSec() * 1000l);

            // The start date is moved back by the renewal days to get the earliest day the cover
            // may be bought: a start 30 days ahead with 90 renewal days opens 60 days ago, so
            // offer_force_tax becomes true; a start 100 days ahead opens 10 days from now, so it
            // becomes false and "，暂不可投" is appended.
            long startForwardTimeInMillis = forceTaxForwardDate.getTimeInMillis();//真实的起保时间
            forceTaxForwardDate.add(Calendar.DAY_OF_MONTH, -Variable.getSystemSetting().getDays_of_renewal()); //起保时间提前的时间
            long endForwardTimeInMillis = forceTaxForwardDate.getTimeInMillis();//可提前投保的最早时间
            tv_jiaoqiang_chechuan_time.setVisibility(View.VISIBLE);
            if (System.currentTimeMillis() >= forceTaxForwardDate.getTimeInMillis()) {
                offer_force_tax = true;
                tv_jiaoqiang_chechuan_time.setText(Html.fromHtml("(起保日期为<font color=\"#FF6464\">"
                        + DateUtil.interceptDateStrPhp(insurance.getNext_force_start_date().getSec(), "yyyy-MM-dd") + "</font>)"));
            } else {
                offer_force_tax = false;
                tv_jiaoqiang_chechuan_time.setText(Html.fromHtml("(起保日期为<font color=\"#FF6464\">"
                        + DateUtil.interceptDateStrPhp(insurance.getNext_force_start_date().getSec(), "yyyy-MM-dd") + "</font>，暂不可投)"));
            }

            if (startForwardTimeInMillis >= System.currentTimeMillis() && System.currentTimeMillis() >= endForwardTimeInMillis && !insurance.is_next_force_start_date_changed()) {
                layout_force_data_change.setVisibility(View.VISIBLE);
            } else {
                layout_force_data_change.setVisibility(View.VISIBLE);
            }
        }

        // Same window test for the commercial part, skipped when there is no commercial start date
        // or the force mode is 2.
        if (insurance.getNext_business_start_date() != null && insuranceCurrent.getForce_tax() != 2) {


            Created next_business_start_date = insurance.getNext_business_start_date();

            Calendar businessTaxForwardDate = Calendar.getInstance();
            businessTaxForwardDate.setTimeInMillis(next_business_start_date.getSec() * 1000l);
            businessTaxForwardDate.add(Calendar.DAY_OF_MONTH, -Variable.getSystemSetting().getDays_of_renewal()); //起保时间提前的时间

            tv_business_time.setVisibility(View.VISIBLE);
            if (System.currentTimeMillis() >= businessTaxForwardDate.getTimeInMillis()) {
                offer_business = true;

                tv_business_time.setText(Html.fromHtml("(起保日期为<font color=\"#FF6464\">"
                        + DateUtil.interceptDateStrPhp(insurance.getNext_business_start_date().getSec(), "yyyy-MM-dd") + "</font>)"));

            } else {
                offer_business = false;
                tv_business_time.setText(Html.fromHtml("(起保日期为<font color=\"#FF6464\">"
                        + DateUtil.interceptDateStrPhp(insurance.getNext_business_start_date().getSec(), "yyyy-MM-dd") + "</font>，暂不可投)"));

            }
        }
    }

    public void finishOrder(View view) {

        // Both parts must pass the date checks before ordering; checkNextStartDate shows its own
        // toast when one fails.
        if (!checkNextStartDate()) {
            return;
        }

        // An offered compulsory part whose tax plus compulsory price is zero blocks ordering with
        // a toast.
        if (offer_force_tax && insurance.getTax_price() + insurance.getForce_insurance_price() == 0) {
            ToastUtil.showShort(InsuranceOfferDetailsActivity.this, "您的交强可能有误，请确认");
            return;
        }

        // Writes the revised and possibly price-edited quote back into the company object, which
        // is what the order page receives.
        insuranceCompany.setInsurance(insurance);

        toOrderPage();

    }

    private void toOrderPage() {
        // Order type 2 is sent when the shop's auto-insure flag is 1, type 1 for any other value.
        int isCanAllInsurance = Variable.getShop().getIs_support_auto_insure();

        Intent intent = new Intent(mContext, InsuranceFillOrderNewActivity.class);
        intent.putExtra("category", categorie);
        intent.putExtra("auto", auto);
        intent.putExtra("insurance_company", insuranceCompany);
        intent.putExtra("order_type", isCanAllInsurance == 1 ? 2 : 1);
        startActivity(intent);
        AnimUtil.leftOut(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_force_data_change:
                // Opens a date picker starting at the current compulsory start date, or now when
                // none exists. The fourth argument is the start of tomorrow: today's yyyyMMdd
                // string is parsed back to a midnight timestamp and 24 hours are added.
                long forceDate = System.currentTimeMillis();
                if (insurance.getNext_force_start_date() != null) {
                    forceDate = insurance.getNext_force_start_date().getSec() * 1000;
                }

                Dialog forceDialog = DialogUtil.getTimeDialog(this, forceDate, 0,
                        DateUtil.getLongOfString(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd") + 24 * 60 * 60 * 1000
                        , 0, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object obj) {
                        // The picker returns milliseconds; missing date holders are created first
                        // so the setters below cannot hit null.
                        if (insurance.getNext_force_start_date() == null) {
                            insurance.setNext_force_start_date(new Created());
                        }

                        if (insurance.getForce_expire_date() == null) {
                            insurance.setForce_expire_date(new Created());
                        }

                        // Marks the date as changed by the user, sets expiry one day (86,400 s)
                        // before the chosen start, stores both in seconds, then reruns
                        // controlInsuranceData so the label and offer_force_tax follow the new
                        // date.
                        insurance.setIs_next_force_start_date_changed(true);
                        insurance.getForce_expire_date().setSec((long) obj / 1000 - 24 * 60 * 60);
                        insurance.getNext_force_start_date().setSec((long) obj / 1000);
                        controlInsuranceData();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                forceDialog.show();
                break;
            case R.id.layout_business_data_change:
                // Same flow for the commercial start date, changing business_expire_date and
                // offer_business.
                long businessDate = System.currentTimeMillis();
                if (insurance.getNext_business_start_date() != null) {
                    businessDate = insurance.getNext_business_start_date().getSec() * 1000;
                }
                Dialog businessDialog = DialogUtil.getTimeDialog(this, businessDate, 0, DateUtil.getLongOfString(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd") + 24 * 60 * 60 * 1000, 0, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object obj) {

                        if (insurance.getNext_business_start_date() == null) {
                            insurance.setNext_business_start_date(new Created());
                        }

                        if (insurance.getBusiness_expire_date() == null) {
                            insurance.setBusiness_expire_date(new Created());
                        }
                        insurance.setIs_next_business_start_date_changed(true);
                        insurance.getBusiness_expire_date().setSec((long) obj / 1000 - 24 * 60 * 60);
                        insurance.getNext_business_start_date().setSec((long) obj / 1000);
                        controlInsuranceData();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                businessDialog.show();
                break;
            case R.id.layout_reset_insurance:
                // Only a quote opened from a message and marked with is_all_insurance 1 goes to
                // the adjust-in-share screen, after the date checks, and waits for a result; every
                // other case opens the combo screen without date checks or a result.
                if (mFrom == FROM_MESSAGE_INSURANCE && insurance.getIs_all_insurance() == 1) {
                    if (!checkNextStartDate()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, InsuranceAdjustInShareActivity.class);
                    intent.putExtra("auto", auto);
                    intent.putExtra("insurance_company", insuranceCompany);
                    intent.putExtra("insurance", insurance);
                    intent.putExtra("category", categorie);
                    intent.putExtra("from", mFrom);
                    intent.putExtra(PARAM_PRICE_ID, mPushPriceId);
                    startActivityForResult(intent, REQ_CODE_ADJUST_INSURANCE);

                    AnimUtil.leftOut(InsuranceOfferDetailsActivity.this);
                } else {
                    Intent intent = new Intent(InsuranceOfferDetailsActivity.this, InsuranceComboActivity.class);
                    intent.putExtra("categorie", categorie);
                    intent.putExtra("insurance", insurance);
                    intent.putExtra("insuranceCompany", insuranceCompany);
                    intent.putExtra("auto", auto);
                    startActivity(intent);
                    AnimUtil.leftOut(InsuranceOfferDetailsActivity.this);
                }
                break;
            case R.id.tv_share:
                // List style 5 of the category gives price type 1; any other style, or no
                // category, gives 0.
                int level1CategoryListStyle = -1;
                if (categorie != null) {
                    level1CategoryListStyle = categorie.getList_style();
                }

                int priceType;
                if (level1CategoryListStyle == 5) {
                    priceType = 1;
                } else {
                    priceType = 0;
                }
                String priceRequestId = insurance.getPrice_request_id();
                String priceId = insurance.get_id();
                // A missing vehicle or licence leaves the plate number empty in the texts below.
                AutoLicense autoLicense = auto != null ? auto.getAuto_license() : null;
                String carNumber = autoLicense != null ? autoLicense.getString() : "";
                String offerInsurance = StringUtils.getInsuranceString(insurance);
                // The share link carries the quote id and the share time in seconds; the message
                // text marks the plate in green through a font tag.
                String shareUrl = Constants.WX_HOST + "/wx/shop_pages/share_insurance?price_id="
                        + priceId + "&auto_insurance_type=2&share_time=" + System.currentTimeMillis() / 1000;
                String shareContent = "向<font color=\"#06c15a\">" + carNumber + "</font>车主发送报价短信，所选险种包括" + offerInsurance + ".";
                String wx_share_title = carNumber + "报价单";
                String wx_share_content = offerInsurance;

                Intent intent = new Intent(mContext, InsuranceDetailShareActivity.class);
                intent.putExtra("price_request_id", priceRequestId);
                intent.putExtra("insurance_request_type", priceType);
                intent.putExtra("insurance_price_url", shareUrl);
                intent.putExtra("title", "分享报价");
                intent.putExtra("offer_insurances_share_content", shareContent);

                intent.putExtra("wx_share_title", wx_share_title);
                intent.putExtra("wx_share_content", wx_share_content);
                intent.putExtra("insurance_platform_code", insurance.getCompany());
                startActivity(intent);
                break;
            case R.id.atv_edit_user_price:
                // The dialog gets trade_sum minus the commission and _getTotalPrice; on OK the
                // entered text becomes the new trade sum and the gap between total_price and it is
                // turned back into discount percentages.
                Dialog priceDialog = DialogUtil.insuranceUserPriceChangeDialog(this, insurance.getTrade_sum() - insurance.commision(), insurance._getTotalPrice(), new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String content) {
                        insuranceCompany.getInsurance().setTrade_sum(Float.valueOf(content));
                        float subtractionAmount = insuranceCompany.getInsurance().getTotal_price() - insuranceCompany.getInsurance().getTrade_sum();//优惠前后的差价
                        float discount = 100;
                        float force_tax_discount = 0;
                        float force_tax_price = insuranceCompany.getInsurance().getForce_insurance_price();
                        // With no compulsory price the whole gap comes off the commercial part and
                        // the compulsory discount is set to 100: a gap of 300 on 3000 gives 90.
                        // With only a compulsory price the commercial discount stays 100.
                        if (force_tax_price == 0) {//只有商业险的
                            discount = 100 - subtractionAmount / insuranceCompany.getInsurance().getBusiness_insurance_price() * 100;
                            force_tax_discount = 100;
                        } else {
                            if (insuranceCompany.getInsurance().getBusiness_insurance_price() == 0) {
                                //只有交强险的
                                force_tax_discount = 100 - subtractionAmount / insuranceCompany.getInsurance().getForce_insurance_price() * 100;
                            } else {
                                //按交强险与商业险的可让利部分比例分摊差价
                                float newDiscount = (100 - insuranceCompany.getInsurance().getShop_force_discount()) * insuranceCompany.getInsurance().getForce_insurance_price() / ((100 - insuranceCompany.getInsurance().getShop_force_discount()) * insuranceCompany.getInsurance().getForce_insurance_price() +
                                        (100 - insuranceCompany.getInsurance().getShop_discount()) * insuranceCompany.getInsurance().getBusiness_insurance_price()) * subtractionAmount;

                                // The gap is split in proportion to how far each part's shop
                                // discount sits below 100, weighted by its price. Example:
                                // compulsory 1000 at shop 90 weighs 10×1000 = 10000, commercial
                                // 4000 at shop 80 weighs 20×4000 = 80000; a gap of 900 puts 100 on
                                // compulsory (discount 90) and 800 on commercial (discount 80).
                                discount = 100 - (subtractionAmount - newDiscount) / insuranceCompany.getInsurance().getBusiness_insurance_price() * 100;
                                force_tax_discount = 100 - newDiscount / insuranceCompany.getInsurance().getForce_insurance_price() * 100;
                            }
                        }
                        insuranceCompany.getInsurance().setUser_discount(discount);
                        insuranceCompany.getInsurance().setUser_force_discount(force_tax_discount);

                        // insurance is pointed at the edited quote and the company's trade sum
                        // synced, then the whole page is rendered again with the new discounts.
                        insurance = insuranceCompany.getInsurance();
                        LogUtil.d("discount", "" + insurance.getUser_discount());
                        LogUtil.d("discount", "" + insurance.getUser_force_discount());

                        insuranceCompany.setTrade_sum(insurance.getTrade_sum());
                        controlView();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                priceDialog.show();
                break;
        }
    }

    private boolean checkNextStartDate() {
        // Fails when neither part is currently insurable, and silently when insuranceCurrent is
        // null.
        if (!offer_force_tax && !offer_business) {
            ToastUtil.showShort(InsuranceOfferDetailsActivity.this, "您的交强险，商业险投保时间可能有误，请确认");
            return false;
        }

        if (insuranceCurrent == null) {
            return false;
        }

        Created businessSartPrice = insurance.getNext_business_start_date(); //报价的起保时间，商业险
        long business_next_start_time = businessSartPrice == null ? 0 : businessSartPrice.getSec();
        Created forceTaxStartDate = insurance.getNext_force_start_date();//报价的起保时间，交强险
        long force_next_start_time = forceTaxStartDate != null ? forceTaxStartDate.getSec() : 0;

        int force_mode = insuranceCurrent.getForce_tax();

        // Unless the mode is 0, the compulsory part must be insurable now and have a positive
        // start time; unless the mode is 2, the same holds for the commercial part. Mode 1 needs
        // both.
        if (force_mode != 0 && (!offer_force_tax || force_next_start_time <= 0)) {
            ToastUtil.showShort(InsuranceOfferDetailsActivity.this, "您的交强险投保时间可能有误，请确认");
            return false;
        }

        if (force_mode != 2 && (!offer_business || business_next_start_time <= 0)) {
            ToastUtil.showShort(InsuranceOfferDetailsActivity.this, "您的商业险投保时间可能有误，请确认");
            return false;
        }

        return true;
    }

    public void back(View view) {
        onBackPressed();
    }


    /**
     * Static handler holding only a weak reference, so delayed retries do not keep a closed page
     * alive; the counter lives here so it survives each requestPriceResult call.
     */
    private static class OfferHandler extends Handler {

        private WeakReference<InsuranceOfferDetailsActivity> reference;
        private int mInsuranceRequestCount = 0;

        private OfferHandler(InsuranceOfferDetailsActivity mActivity) {
            reference = new WeakReference<>(mActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the page is gone or finishing are dropped.
            if (reference == null || reference.get() == null || reference.get().isFinishing()) {
                return;
            }

            InsuranceOfferDetailsActivity mActivity = reference.get();
            switch (msg.what) {
                case DATA_SUCCESS:
                    String forceCrs = mActivity.crs_in_force + "次";
                    String businessCrs = mActivity.crs_in_business + "次";
                    mActivity.tv_force_crs.setText(forceCrs);
                    mActivity.tv_business_crs.setText(businessCrs);
                    break;
                case DATA_FAIL:
                    mActivity.tv_force_crs.setText("获取失败");
                    mActivity.tv_business_crs.setText("获取失败");
                    break;
                case DATA_REQUEST_AGAIN:
                    mActivity.getData();
                    break;
                case REQUEST_INSURANCE_PRICE: //重新请求推送的报价结果
                    // The counter is raised before the request, which requestPriceResult's failure
                    // branch compares with 5.
                    mInsuranceRequestCount += 1;
                    mActivity.requestPriceResult();
                    break;
            }
        }
    }

    public void showCommissionComputer(View view) {
        // The dialog is built on the first call with the insurance object current at that moment
        // and reused on every later call.
        if (commissionComputeDialog == null) {
            commissionComputeDialog = DialogView.commissionComputeDialog(InsuranceOfferDetailsActivity.this, insurance);
        }
        commissionComputeDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Plays the right-out transition after the normal back handling.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only reacts to the adjust request code with result data; a returned company replaces the
        // current one, its quote's force mode is copied into insuranceCurrent (created if
        // missing), and init renders the page again. A missing company leaves the page as it was.
        if (requestCode == REQ_CODE_ADJUST_INSURANCE && data != null) {
            insuranceCompany = (InsuranceCompany) data.getSerializableExtra("insuranceCompany");
            mPushPriceId = data.getStringExtra("price_id");
            if (insuranceCompany != null) {
                if (insuranceCurrent == null) insuranceCurrent = new Insurance();
                insuranceCurrent.setForce_tax(insuranceCompany.getInsurance().getForce_tax());
                init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending polls and retries so no message reaches the handler after the page is
        // destroyed.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
