/*
 * Shows insurance quotes for one car from up to three insurer ids (0, 1 and 2) and lets the user
 * change the package, policy start dates and discounts before opening a quote. onCreate reads the
 * car and an optional preselected company or pushed price record from the intent; initView,
 * controlView and controlData then build the insuranceCompanies rows and call requestPrice.
 * requestPrice sends a price request and stores the returned id in the shared request_id field.
 * getPriceResult polls each row with that id, re-polling through SHandler every 2 seconds while
 * the result is pending, and MyAdapter draws each row's status. Child screens return to
 * onActivityResult, which calls requestPrice again.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InsuranceInfoConfirmActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.MultiDataSampleCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.DiscountSetting;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.InsuranceDiscount;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.entity.Param;
import com.elmerio.xichelapp.entity.ShopConfigDiscount;
import com.elmerio.xichelapp.entity.SystemFunction;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InsuranceOfferActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_title;
    private LinearLayout layout_insurance_type1;
    private TextView tv_insurance_type2;
    private TouchImageButton btn_combo_1;
    private TouchImageButton btn_combo_2;
    private ListView lv_insurance;
    private TextView tv_auto_msg;
    private TextView tv_auto_model_name;
    private TextView tv_change_msg;
    private TextView tv_insurance_ditails;
    private TextView tv_force_expire;
    private TextView tv_business_expire;
    private TextView tv_insurance_barcode;
    private TextView tv_insurance_offer_sms;
    private AwsomeTextView atv_insurance_edit;
    private DrawableTextView dtv_edit_insurances;
    private View view_dash_line;
    private View view_edit;
    private ImageView ivBrandLogo;

    /**
     * Self reference, so anonymous callbacks and dialogs can pass this activity as their Context.
     */
    private InsuranceOfferActivity mContext;
    private Auto auto;
    private InsuranceCompany insuranceCompany;
    private InsurancePrice insurancePrice;
    private Categorie categorie;
    /**
     * The package passed to the latest requestPrice call. The detail and package-editing screens
     * receive it, and a returning car edit re-quotes with it.
     */
    private Insurance insuranceCurrent;
    /**
     * Copy of the isNew argument of the latest requestPrice call (true for the custom package), so
     * a re-quote after editing the car keeps the same alias.
     */
    private boolean isNew;
    /**
     * Package behind the first combo button: the car's previous insurance, or a built-in economy
     * package when the car has none (see controlData).
     */
    private Insurance insuranceOld;
    /**
     * Custom package behind the second combo button. It is set from a preselected company's
     * insurance or from the package screen's result, and stays null until one of those exists.
     */
    private Insurance insuranceSelf;
    /**
     * Company id sent as submit_company in the price request. getPriceResult and the adapter treat
     * a row whose id equals its submit company specially; the default is company 2.
     */
    private long submit_company = 2;
    /**
     * Shared id of the current price request. It holds DEFAULT_REQUEST_ID while the request is in
     * flight, a blank value after a failed request or on destroy, and the server's id otherwise.
     * getPriceResult checks it before every poll and ignores responses that carry another id.
     */
    private String request_id;
    /**
     * Request alias chosen in requestPrice; nothing else in this class reads it.
     */
    private String alias;

    private MyAdapter adapter;
    /**
     * Entry source from the intent; FROM_HISTORY_SYSTEM_OFFER makes checkUserDiscountInRange
     * recompute the shop discount from the shop settings.
     */
    private int mFrom;
    /**
     * Price id from the intent, only forwarded to the detail screen as insurance_price_id.
     */
    private String mPushPriceId;
    /**
     * One row per offered company. A row's status is 0 while waiting, 1 after a usable quote and 2
     * after a failure, and its Insurance holds the latest quote.
     */
    public ArrayList<InsuranceCompany> insuranceCompanies;
    private String auto_brand_logo;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: package screen, car
     * info screen and scan result.
     */
    public static final int REQUEST_QODE = 1;
    public static final int REQUEST_QODE_AUTO_MSG = 2;
    public static final int SCAN_SUCCESS = 3;
    /**
     * Message what for a delayed re-poll; arg1 carries the row position and obj the insurance that
     * was sent.
     */
    private static final int REQ_PRICE_RESULT = 170;

    private Dialog discountAdjustDialog;
    private Dialog mDiscountPlatformDialog;

    private Dialog mCalendarDialog;

    /**
     * Filled once by insuranceSupportControl, mapping a coverage field alias to an allowed flag.
     * requestPrice sends a field when its key is missing or true.
     */
    HashMap<String, Boolean> SUPPORT_MAP = new HashMap<>();

    /**
     * Labels for the discount platform dialog. showDiscountPlatformDialog maps index 0 to company
     * 2, index 1 to company 0 and index 2 to company 1.
     */
    private String[] DISCOUNT_PLATFORM_ARR = new String[]{"人保车主折扣", "平安车主折扣", "太平洋车主折扣"};

    /**
     * Marker stored in request_id while a price request is in flight; getPriceResult returns at
     * once while it is set.
     */
    private final String DEFAULT_REQUEST_ID = "defalut";

    /**
     * Posts delayed re-poll messages; SHandler holds only a weak reference to the activity.
     */
    private SHandler mInnerHandler = new SHandler(this);
    public static final int FROM_HISTORY_SYSTEM_OFFER = 42;

    /**
     * Recreates the handler if the field has been cleared, so getPriceResult can always post
     * re-polls.
     */
    private SHandler getHandler() {
        if (mInnerHandler == null) {
            mInnerHandler = new SHandler(this);
        }
        return mInnerHandler;
    }

    /**
     * Reads the intent extras and, for a pushed price record, derives the car and a single
     * selected company before any view work. It finishes with a toast when the car is missing or
     * the record has no usable offer. insuranceSupportControl runs before initView because the
     * first requestPrice call, reached through initView, reads SUPPORT_MAP.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_insurance_offer);
        mContext = this;
        auto = (Auto) getIntent().getSerializableExtra("auto");
        insuranceCompany = (InsuranceCompany) getIntent().getSerializableExtra("insuranceCompany");
        insurancePrice = (InsurancePrice) getIntent().getSerializableExtra("insurancePrice");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        auto_brand_logo = getIntent().getStringExtra("auto_brand_logo");
        mFrom = getIntent().getIntExtra("from", 0);
        mPushPriceId = getIntent().getStringExtra("price_id");
        boolean valid = true;
        // A pushed price record replaces the car from the extras and builds a fresh
        // InsuranceCompany whose id, submit company and insurance all come from one offer.
        if (insurancePrice != null) {
            auto = insurancePrice.getAuto();
            insuranceCompany = new InsuranceCompany();
            request_id = insurancePrice.getPrice_request_id();
            // Without a request record, an offer is picked from the price list. valid turns true
            // only if at least one offer has a submit_suggestion other than 4, so an empty list,
            // or a list where every offer has 4, closes the screen.
            if (insurancePrice.getInsurance_price_request() == null) {
                ArrayList<Insurance> priceList = insurancePrice.getPrice();
                valid = false;
                if (priceList != null && !priceList.isEmpty()) {
                    // A minPrice of 0 means no offer with a positive trade sum has been picked
                    // yet.
                    float minPrice = 0;
                    for (int i = 0; i < priceList.size(); i++) {
                        Insurance tempInsurance = priceList.get(i);
                        float tradeSum = tempInsurance.getTrade_sum();
                        float depositSum = tempInsurance.getDeposit_sum();
                        if (tempInsurance.getSubmit_suggestion() != 4) {
                            valid = true;
                        }
                        if (tradeSum > 0) {
                            // minPrice holds the trade sum plus the deposit of the chosen offer.
                            // Example: offers of 3000 (deposit 200) and then 2900 (deposit 400)
                            // keep the first, since 3300 is not below 3200.
                            if (minPrice == 0 || minPrice > tradeSum + depositSum) {
                                minPrice = tradeSum + depositSum;
                                insuranceCompany.setId(tempInsurance.getCompany());
                                insuranceCompany.setSubmit_company(tempInsurance.getCompany());
                                insuranceCompany.setInsurance(tempInsurance);
                            }
                        } else {
                            // An offer with no trade sum is kept only when nothing has been picked
                            // yet. A later offer with a positive trade sum still replaces it,
                            // because minPrice is still 0. Example: offers of 0 and then 3000 end
                            // with the 3000 offer.
                            if (insuranceCompany.getInsurance() == null) {
                                insuranceCompany.setId(tempInsurance.getCompany());
                                insuranceCompany.setSubmit_company(tempInsurance.getCompany());
                                insuranceCompany.setInsurance(tempInsurance);
                            }
                        }
                    }
                }
            } else {
                // With a request record present, the company comes from its last_company, and its
                // insurance is the request record itself.
                insuranceCompany.setId(insurancePrice.getInsurance_price_request().getLast_company());
                insuranceCompany.setSubmit_company(insurancePrice.getInsurance_price_request().getLast_company());
                insuranceCompany.setInsurance(insurancePrice.getInsurance_price_request());
            }
        }
        // valid starts as true, so this exit happens only for a missing car or when the price list
        // gave no offer with a submit_suggestion other than 4.
        if (auto == null || !valid) {
            ToastUtil.showShort(this, "信息错误");
            onBackPressed();
            return;
        }
        insuranceSupportControl();
        initView();
    }

    private void initView() {
        // Binds the views, wires the click handlers and decides whether the discount action
        // appears, then calls controlView, which leads to the first quote.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("报价");
        layout_insurance_type1 = (LinearLayout) findViewById(R.id.layout_insurance_type1);
        tv_insurance_type2 = (TextView) findViewById(R.id.tv_insurance_type2);
        btn_combo_1 = (TouchImageButton) findViewById(R.id.btn_combo_1);
        btn_combo_2 = (TouchImageButton) findViewById(R.id.btn_combo_2);
        atv_insurance_edit = (AwsomeTextView) findViewById(R.id.atv_insurance_edit);
        view_edit = findViewById(R.id.view_edit);
        view_dash_line = findViewById(R.id.view_dash_line);
        lv_insurance = (ListView) findViewById(R.id.lv_insurance);
        tv_auto_msg = (TextView) findViewById(R.id.tv_auto_msg);
        tv_auto_model_name = (TextView) findViewById(R.id.tv_auto_model_name);
        tv_change_msg = (TextView) findViewById(R.id.tv_change_msg);
        tv_insurance_ditails = (TextView) findViewById(R.id.tv_insurance_ditails);
        tv_force_expire = (TextView) findViewById(R.id.tv_force_expire);
        tv_business_expire = (TextView) findViewById(R.id.tv_business_expire);
        tv_insurance_barcode = (TextView) findViewById(R.id.tv_insurance_barcode);
        tv_insurance_offer_sms = (TextView) findViewById(R.id.tv_insurance_offer_sms);
        ivBrandLogo = (ImageView) findViewById(R.id.imageView21);

        dtv_edit_insurances = (DrawableTextView) findViewById(R.id.dtv_edit_insurances);
        // setFlags replaces every paint flag with underline only, so the next line switches
        // anti-aliasing back on.
        tv_insurance_offer_sms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_insurance_offer_sms.getPaint().setAntiAlias(true);
        tv_insurance_offer_sms.setOnClickListener(this);
        tv_force_expire.setOnClickListener(this);
        tv_business_expire.setOnClickListener(this);
        checkSupportEditDiscount();
        controlView();
    }

    private void checkSupportEditDiscount() {
        // Shows the adjust-discount action when the shop may modify the user discount for any of
        // the three companies. This runs before controlData, which can clear a company's flag when
        // that company is not offered, so showDiscountPlatformDialog checks the flags again when
        // the action is tapped.
        final int UD_0 = Variable.getShop().getIs_request_modify_ud_0();
        final int UD_1 = Variable.getShop().getIs_request_modify_ud_1();
        final int UD_2 = Variable.getShop().getIs_request_modify_ud_2();
        if (UD_0 == 1 || UD_1 == 1 || UD_2 == 1) {
            TextView tvMore = (TextView) findViewById(R.id.tv_more);
            tvMore.setText("调整折扣");
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener(this);
        }
    }

    private void controlView() {
        // Only the second type layout is used. The first combo button starts selected, and
        // controlData switches to the second button when a company was preselected.
        layout_insurance_type1.setVisibility(View.GONE);
        tv_insurance_type2.setVisibility(View.VISIBLE);
        view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        btn_combo_1.setSelected(true);
        btn_combo_1.setOnClickListener(this);
        btn_combo_2.setOnClickListener(this);
        lv_insurance.setOnItemClickListener(this);
        tv_change_msg.setOnClickListener(this);
        dtv_edit_insurances.setOnClickListener(this);
        // The edit-package button starts hidden when the system setting forbids editing;
        // controlEdit can show it again later.
        if (Variable.getSystemSetting().getEdit_the_insurance_setting() == 0) {
            dtv_edit_insurances.setVisibility(View.GONE);
        }
        controlData();
    }

    /**
     * Fills the header from the car, chooses both packages and submit_company, builds and orders
     * the company rows, then sends the first price request with the package that matches the
     * selected combo button.
     */
    public void controlData() {
        BitmapUtils.display(ivBrandLogo, auto_brand_logo, R.drawable.logo_mimichexian, R.drawable.logo_mimichexian);
        if (auto.getAuto_license() != null) {
            // Header text: province plus plate number, then the insured name passed through
            // StringUtils.encryptName.
            tv_auto_msg.setText(auto.getAuto_license().getProvince() + auto.getAuto_license().getNumber() + "    被保人：" + StringUtils.encryptName(auto.getName()));
        }
        if (!StringUtils.isBlank(auto.getInsurance_model_name())) {
            tv_auto_model_name.setVisibility(View.VISIBLE);
            tv_auto_model_name.setText(auto.getInsurance_model_name());
        } else {
            tv_auto_model_name.setVisibility(View.GONE);
        }
        // With no previous insurance, the first button becomes an economy package with fixed
        // coverage: chesun 1, sanzhe 500000, siji 10000, chengke 10000 and bujimianpei 1.
        if (auto.getInsurance() == null) {
            btn_combo_1.setText("经济性套餐");
            insuranceOld = new Insurance();
            insuranceOld.setChesun(1);
            insuranceOld.setSanzhe(500000);
            insuranceOld.setSiji(10000);
            insuranceOld.setChengke(10000);
            insuranceOld.setBujimianpei(1);

            // A preselected company fixes submit_company to its id, turns its insurance into the
            // custom package and selects the second combo button.
            if (insuranceCompany == null) {
                submit_company = 2;
            } else {
                submit_company = insuranceCompany.getId();
                insuranceSelf = insuranceCompany.getInsurance();
                btn_combo_1.setSelected(false);
                btn_combo_2.setSelected(true);

            }
        } else {
            btn_combo_1.setText("续保套餐");

            insuranceOld = auto.getInsurance();
            if (insuranceCompany == null) {
                // For a renewal with no preselection, the quote is submitted to the previous
                // company, but any last_company above 2 falls back to company 2. Example:
                // last_company 1 gives 1, and last_company 5 gives 2.
                if (insuranceOld.getLast_company() > 2) {
                    submit_company = 2;
                } else {
                    submit_company = insuranceOld.getLast_company();
                }
            } else {
                submit_company = insuranceCompany.getId();
                insuranceSelf = insuranceCompany.getInsurance();
                btn_combo_1.setSelected(false);
                btn_combo_2.setSelected(true);
            }
        }

        // All three companies are offered by default. For list_style 5 or 3, the matching company
        // set from the system setting replaces the default when present.
        InsuranceCompanySet insuranceCompanies_set = new InsuranceCompanySet();
        insuranceCompanies_set.setCompany_0(1);
        insuranceCompanies_set.setCompany_1(1);
        insuranceCompanies_set.setCompany_2(1);
        SystemSetting system_setting = Variable.getSystemSetting();
        if (categorie.getList_style() == 5 && system_setting != null && system_setting.getHalf_price_insurance_companies() != null) {
            insuranceCompanies_set = system_setting.getHalf_price_insurance_companies();
        } else if (categorie.getList_style() == 3 && system_setting != null && system_setting.getInsurance_companies() != null) {
            insuranceCompanies_set = system_setting.getInsurance_companies();
        }

        // Rows are added for enabled companies with sort key 1 for id 2, 2 for id 0 and 3 for id
        // 1. A disabled company also has its modify-discount flag zeroed on the shared shop
        // object, which removes it from the discount dialog.
        insuranceCompanies = new ArrayList<InsuranceCompany>();
        if (insuranceCompanies_set.getCompany_2() == 1) {
            InsuranceCompany insuranceCompany = new InsuranceCompany();
            insuranceCompany.setId(2);
            insuranceCompany.setSubmit_company(2);
            insuranceCompany.setStatus(0);
            insuranceCompany.setSort(1);
            insuranceCompanies.add(insuranceCompany);
        } else {
            Variable.getShop().setIs_request_modify_ud_2(0);
        }

        if (insuranceCompanies_set.getCompany_0() == 1) {
            InsuranceCompany insuranceCompany = new InsuranceCompany();
            insuranceCompany.setId(0);
            insuranceCompany.setSubmit_company(0);
            insuranceCompany.setStatus(0);
            insuranceCompany.setSort(2);
            insuranceCompanies.add(insuranceCompany);
        } else {
            Variable.getShop().setIs_request_modify_ud_0(0);
        }

        if (insuranceCompanies_set.getCompany_1() == 1) {
            InsuranceCompany insuranceCompany = new InsuranceCompany();
            insuranceCompany.setId(1);
            insuranceCompany.setSubmit_company(1);
            insuranceCompany.setStatus(0);
            insuranceCompany.setSort(3);
            insuranceCompanies.add(insuranceCompany);
        } else {
            Variable.getShop().setIs_request_modify_ud_1(0);
        }

        // The car's previous company gets sort 0, so it moves to the top. The empty catch covers a
        // car without previous insurance, where getInsurance() is null.
        try {
            for (int i = 0; i < insuranceCompanies.size(); i++) {
                if (insuranceCompanies.get(i).getId() == auto.getInsurance().getLast_company()) {
                    insuranceCompanies.get(i).setSort(0);
                }
            }
        } catch (Exception e) {

        }

        // Orders rows by ascending sort key. Example: previous company 1 with all three companies
        // enabled gives the order 1, 2, 0.
        Collections.sort(insuranceCompanies, new Comparator<InsuranceCompany>() {
            @Override
            public int compare(InsuranceCompany aCompany, InsuranceCompany bCompany) {
                if (aCompany.getSort() > bCompany.getSort()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        // Without a preselected company, the first package is quoted with the edit button hidden.
        // Otherwise the custom package is quoted, and the edit button follows the system setting.
        if (insuranceCompany == null) { // 非自选
            controlEdit(false);
            requestPrice(insuranceOld, false, null);
        } else { // 商户自选
            controlEdit(Variable.getSystemSetting().getEdit_the_insurance_setting() == 1);
            requestPrice(insuranceSelf, true, null);
        }
    }

    /**
     * Creates and attaches the adapter on first use, then only notifies it. Each row update in
     * getPriceResult and requestPrice is followed by a call here.
     */
    private void controlInsuranceAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_insurance.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the insuranceCompanies field on each call. Rows are changed in place and redrawn
     * through controlInsuranceAdapter.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return insuranceCompanies.size();
        }

        @Override
        public InsuranceCompany getItem(int position) {
            return insuranceCompanies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: the views are looked up once per inflated row and then reused, so
            // each branch below sets the visibility of every layout it relies on.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(InsuranceOfferActivity.this).inflate(R.layout.item_insurance_company, null);
                holder.iv_insurance_logo = (ImageView) convertView.findViewById(R.id.iv_insurance_logo);
                holder.layout_looking = (RelativeLayout) convertView.findViewById(R.id.layout_looking);
                holder.layout_fail = (RelativeLayout) convertView.findViewById(R.id.layout_fail);
                holder.layout_success = (RelativeLayout) convertView.findViewById(R.id.layout_success);
                holder.tv_insurance_price = (TextView) convertView.findViewById(R.id.tv_insurance_price);
                holder.tv_mimi_price = (TextView) convertView.findViewById(R.id.tv_mimi_price);
                holder.tv_insurance_hite = (TextView) convertView.findViewById(R.id.tv_insurance_hite);
                holder.tv_insurance_hite2 = (TextView) convertView.findViewById(R.id.tv_insurance_hite2);
                holder.tv_insurance_hite_msg = (TextView) convertView.findViewById(R.id.tv_insurance_hite_msg);
                holder.tv_insurance_discount = (TextView) convertView.findViewById(R.id.tv_insurance_discount);
                holder.layout_success_half = (RelativeLayout) convertView.findViewById(R.id.layout_success_half);
                holder.tv_insurance_price_half = (TextView) convertView.findViewById(R.id.tv_insurance_price_half);
                holder.tv_mimi_price_half = (TextView) convertView.findViewById(R.id.tv_mimi_price_half);
                holder.tv_insurance_hite2_half = (TextView) convertView.findViewById(R.id.tv_insurance_hite2_half);
                holder.tv_insurance_discount_half = (TextView) convertView.findViewById(R.id.tv_insurance_discount_half);
                holder.layout_success_service = (RelativeLayout) convertView.findViewById(R.id.layout_success_service);
                holder.tv_insurance_price_service = (TextView) convertView.findViewById(R.id.tv_insurance_price_service);
                holder.tv_insurance_service = (TextView) convertView.findViewById(R.id.tv_insurance_service);
                holder.tv_insurance_commision = (TextView) convertView.findViewById(R.id.tv_insurance_commision);
                holder.ltv_hint_text = (LabelTextView) convertView.findViewById(R.id.ltv_hint_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // As with the SMS link, setFlags leaves only strike-through, so anti-aliasing is set
            // again. This is repeated on every bind because rows are recycled.
            holder.tv_insurance_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_insurance_price.getPaint().setAntiAlias(true);
            InsuranceCompany insuranceCompany = insuranceCompanies.get(position);
            try {
                // The label marks the car's previous company; the catch turns it off when the car
                // has no previous insurance.
                holder.ltv_hint_text.setLabelEnable(auto.getInsurance().getLast_company() == insuranceCompany.getId());
            } catch (Exception e) {
                holder.ltv_hint_text.setLabelEnable(false);
            }
            // Type 1 quotes, which are requested when list_style is 5, use the half layout that
            // shows trade plus deposit.
            int price_request_type = 0;
            if (insuranceCompany.getInsurance() != null && insuranceCompany.getInsurance().getPrice_request_type() == 1) {
                price_request_type = 1;
            }
            // The logo is chosen by company id; for id 0 the image depends on the shop's
            // is_ping_an_cz flag.
            if (insuranceCompany.getId() == 2L) {
                holder.iv_insurance_logo.setImageResource(R.drawable.pic_picc);
            } else if (insuranceCompany.getId() == 0L) {
                if (Variable.getShop().getIs_ping_an_cz() == 1) {
                    holder.iv_insurance_logo.setImageResource(R.mipmap.pic_chuangzhan);
                } else {
                    holder.iv_insurance_logo.setImageResource(R.drawable.pic_pingan);
                }
            } else if (insuranceCompany.getId() == 1L) {
                holder.iv_insurance_logo.setImageResource(R.drawable.pic_cpic);
            }
            // Both secondary hints are hidden first, because a recycled row may still show them
            // from another company.
            holder.tv_insurance_hite2.setVisibility(View.GONE);
            holder.tv_insurance_hite2_half.setVisibility(View.GONE);
            switch (insuranceCompany.getStatus()) {
                case 0: // 获取报价中
                    holder.layout_looking.setVisibility(View.VISIBLE);
                    holder.layout_fail.setVisibility(View.GONE);
                    holder.layout_success.setVisibility(View.GONE);
                    holder.layout_success_half.setVisibility(View.GONE);
                    holder.layout_success_service.setVisibility(View.GONE);
                    break;

                case 1: // 获取报价成功
                    // For status 1 and type 0, the service layout is used when the shop supports
                    // insurance_gift_package_8. Otherwise channel 130 uses the half layout and
                    // other channels use the full success layout.
                    if (price_request_type == 0) {
                        if (Variable.getShop()._isSupportPackage("insurance_gift_package_8")) {
                            holder.layout_looking.setVisibility(View.GONE);
                            holder.layout_fail.setVisibility(View.GONE);
                            holder.layout_success.setVisibility(View.GONE);
                            holder.layout_success_half.setVisibility(View.GONE);
                            holder.layout_success_service.setVisibility(View.VISIBLE);
                        } else {
                            if (StringUtils.getInsuranceChannel() == 130) {
                                // No hint appears for a row whose id differs from its submit
                                // company, or whose suggestion is 1. For the submit company,
                                // suggestions 10, 40, 3, 50, 60 and 70 also hide the hint, and any
                                // other code shows BussDataControl's text.
                                if (insuranceCompany.getId() != insuranceCompany.getSubmit_company() || insuranceCompany.getInsurance().getSubmit_suggestion() == 1) {
                                    holder.layout_looking.setVisibility(View.GONE);
                                    holder.layout_fail.setVisibility(View.GONE);
                                    holder.layout_success.setVisibility(View.GONE);
                                    holder.layout_success_half.setVisibility(View.VISIBLE);
                                    holder.layout_success_service.setVisibility(View.GONE);
                                } else {
                                    holder.layout_looking.setVisibility(View.GONE);
                                    holder.layout_fail.setVisibility(View.GONE);
                                    holder.layout_success.setVisibility(View.GONE);
                                    holder.layout_success_half.setVisibility(View.VISIBLE);
                                    holder.layout_success_service.setVisibility(View.GONE);
                                    int suggest = insuranceCompany.getInsurance().getSubmit_suggestion();
                                    if (suggest == 10 || suggest == 40 || suggest == 3 || suggest == 50 || suggest == 60 || suggest == 70) {
                                        holder.tv_insurance_hite2_half.setVisibility(View.GONE);
                                    } else {
                                        holder.tv_insurance_hite2_half.setVisibility(View.VISIBLE);
                                        String submit_msg = BussDataControl.getSubmitSuggestion(suggest);
                                        // This branch tests the row status, which is 1 throughout
                                        // case 1, so suggestion 0 blanks the hint. The other
                                        // branches test the quote's own status instead.
                                        if (insuranceCompany.getStatus() == 1 && suggest == 0) {
                                            submit_msg = "";
                                        }
                                        holder.tv_insurance_hite2_half.setText(submit_msg);
                                    }
                                }

                                // The discount badge is hidden for a user discount of 100 or more,
                                // or when force_tax is 2; otherwise DataUtil.transformDiscount
                                // formats it.
                                if (insuranceCompany.getInsurance().getUser_discount() >= 100 || insuranceCompany.getInsurance().getForce_tax() == 2) {
                                    holder.tv_insurance_discount_half.setVisibility(View.GONE);
                                } else {
                                    holder.tv_insurance_discount_half.setVisibility(View.VISIBLE);
                                    holder.tv_insurance_discount_half.setText(DataUtil.transformDiscount(insuranceCompany.getInsurance().getUser_discount()) + "折");
                                }
                            } else {
                                if (insuranceCompany.getId() != insuranceCompany.getSubmit_company() || insuranceCompany.getInsurance().getSubmit_suggestion() == 1) {
                                    holder.layout_looking.setVisibility(View.GONE);
                                    holder.layout_fail.setVisibility(View.GONE);
                                    holder.layout_success.setVisibility(View.VISIBLE);
                                    holder.layout_success_half.setVisibility(View.GONE);
                                    holder.layout_success_service.setVisibility(View.GONE);
                                } else {
                                    holder.layout_looking.setVisibility(View.GONE);
                                    holder.layout_fail.setVisibility(View.GONE);
                                    holder.layout_success.setVisibility(View.VISIBLE);
                                    holder.layout_success_half.setVisibility(View.GONE);
                                    holder.layout_success_service.setVisibility(View.GONE);
                                    int suggest = insuranceCompany.getInsurance().getSubmit_suggestion();
                                    if (suggest == 10 || suggest == 40 || suggest == 3 || suggest == 50 || suggest == 60 || suggest == 70) {
                                        holder.tv_insurance_hite2.setVisibility(View.GONE);
                                    } else {
                                        holder.tv_insurance_hite2.setVisibility(View.VISIBLE);
                                        int status = insuranceCompany.getInsurance().getStatus();
                                        String submit_msg = BussDataControl.getSubmitSuggestion(suggest);
                                        if (status == 1 && suggest == 0) {
                                            submit_msg = "";
                                        }
                                        holder.tv_insurance_hite2.setText(submit_msg);
                                    }
                                }

                                if (insuranceCompany.getInsurance().getUser_discount() >= 100 || insuranceCompany.getInsurance().getForce_tax() == 2) {
                                    holder.tv_insurance_discount.setVisibility(View.GONE);
                                } else {
                                    holder.tv_insurance_discount.setVisibility(View.VISIBLE);
                                    float ud = insuranceCompany.getInsurance().getUser_discount();
                                    // In this channel, a discount of 100 or more, or of 0 and
                                    // below, also hides the badge.
                                    if (ud >= 100 || ud <= 0) {
                                        holder.tv_insurance_discount.setVisibility(View.GONE);
                                    } else {
                                        holder.tv_insurance_discount.setText(DataUtil.transformDiscount(ud) + "折");
                                        holder.tv_insurance_discount.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        // Type 1 quotes use the half layout with the same hint rules as above; the
                        // suggestion 0 case reads the quote's own status.
                        if (insuranceCompany.getId() != insuranceCompany.getSubmit_company() || insuranceCompany.getInsurance().getSubmit_suggestion() == 1) {
                            holder.layout_looking.setVisibility(View.GONE);
                            holder.layout_fail.setVisibility(View.GONE);
                            holder.layout_success.setVisibility(View.GONE);
                            holder.layout_success_half.setVisibility(View.VISIBLE);
                            holder.layout_success_service.setVisibility(View.GONE);
                        } else {
                            holder.layout_looking.setVisibility(View.GONE);
                            holder.layout_fail.setVisibility(View.GONE);
                            holder.layout_success.setVisibility(View.GONE);
                            holder.layout_success_half.setVisibility(View.VISIBLE);
                            holder.layout_success_service.setVisibility(View.GONE);
                            int suggest = insuranceCompany.getInsurance().getSubmit_suggestion();
                            if (suggest == 10 || suggest == 40 || suggest == 3 || suggest == 50 || suggest == 60 || suggest == 70) {
                                holder.tv_insurance_hite2_half.setVisibility(View.GONE);
                            } else {
                                holder.tv_insurance_hite2_half.setVisibility(View.VISIBLE);
                                int status = insuranceCompany.getInsurance().getStatus();
                                String submit_msg = BussDataControl.getSubmitSuggestion(suggest);
                                if (status == 1 && suggest == 0) {
                                    submit_msg = "";
                                }
                                holder.tv_insurance_hite2_half.setText(submit_msg);
                            }
                        }

                        // Here only a discount of 100 or more hides the half badge; a value of 0
                        // or below is still formatted.
                        if (insuranceCompany.getInsurance().getUser_discount() >= 100 || insuranceCompany.getInsurance().getForce_tax() == 2) {
                            holder.tv_insurance_discount_half.setVisibility(View.GONE);
                        } else {
                            holder.tv_insurance_discount_half.setVisibility(View.VISIBLE);
                            holder.tv_insurance_discount.setVisibility(View.VISIBLE);
                            float ud = insuranceCompany.getInsurance().getUser_discount();
                            if (ud >= 100) {
                                holder.tv_insurance_discount_half.setVisibility(View.GONE);
                            } else {
                                holder.tv_insurance_discount_half.setText(DataUtil.transformDiscount(ud) + "折");
                                holder.tv_insurance_discount_half.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;

                // Failure: the hint comes from the price suggestion. When that text equals the
                // generic failure message, the detail line shows the optimized price message, or
                // the optimized submit message if the price message is blank. Rows with no quote
                // show only the generic failure text.
                case 2: // 获取报价失败
                    if (insuranceCompany.getInsurance() != null) {
                        holder.tv_insurance_hite.setText(BussDataControl.getPriceSuggestion(insuranceCompany.getInsurance().getPrice_suggestion()));
                        if ("报价失败".equals(holder.tv_insurance_hite.getText().toString())) {
                            holder.tv_insurance_hite_msg.setVisibility(View.VISIBLE);
                            if (StringUtils.isBlank(insuranceCompany.getInsurance().getOptimized_price_message())) {
                                String msg = insuranceCompany.getInsurance().getOptimized_submit_message();
                                holder.tv_insurance_hite_msg.setText(msg);
                            } else {
                                String msg = insuranceCompany.getInsurance().getOptimized_price_message();
                                holder.tv_insurance_hite_msg.setText(msg);
                            }
                        } else {
                            holder.tv_insurance_hite_msg.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_insurance_hite.setText("报价失败");
                    }
                    holder.layout_looking.setVisibility(View.GONE);
                    holder.layout_fail.setVisibility(View.VISIBLE);
                    holder.layout_success.setVisibility(View.GONE);
                    holder.layout_success_half.setVisibility(View.GONE);
                    holder.layout_success_service.setVisibility(View.GONE);
                    break;
            }
            // Prices are written whenever a quote exists, including failed rows that kept their
            // quote; only the visible layout decides what the user sees.
            if (insuranceCompany.getInsurance() != null) {
                holder.tv_insurance_price_service.setText(DataUtil.getIntFloat(insuranceCompany.getInsurance()._getTotalPrice()));
                float business_insurance_price = insuranceCompany.getInsurance().getBusiness_insurance_price();
                float shop_discount = insuranceCompany.getInsurance().getShop_discount();
                float force_insurance_price = insuranceCompany.getInsurance().getForce_insurance_price();
                float shop_force_discount = insuranceCompany.getInsurance().getShop_force_discount();

                // Earnings are each premium times the share not taken by the shop discount.
                // Example: business 4000 at shop_discount 85 gives 600, and force 950 at
                // shop_force_discount 96 gives 38. commision is then 638, and the label adds
                // gift_package_price.
                float commision = (business_insurance_price * (1.0f - shop_discount / 100.0f) + force_insurance_price * (1.0f - shop_force_discount / 100.0f));
                holder.tv_insurance_commision.setText("本单可赚¥" + DataUtil.getIntFloatWithoutPoint(commision + insuranceCompany.getInsurance().getGift_package_price()));
                // The service label shows the cash back, the combined count of the three service
                // number fields and the gift package price.
                holder.tv_insurance_service.setText("返现：¥" + DataUtil.getIntFloatWithoutPoint(commision) + "｜" + (insuranceCompany.getInsurance().getService_number() + insuranceCompany.getInsurance().getService_number_a() + insuranceCompany.getInsurance().getService_number_b()) + "个服务：¥"
                        + DataUtil.getIntFloatWithoutPoint(insuranceCompany.getInsurance().getGift_package_price()));
                LogUtil.d("insuranceCompany:" + insuranceCompany);
                // For company 2 under the gift package, the page-level serial shows
                // StringUtils.getRandomInt(4) and the business earnings plus the gift price as a
                // percentage of the business premium, to one decimal. Example: 4000 at discount 85
                // with gift 200 gives (600 + 200) / 4000 * 100 = 20.0. requestPrice hides this
                // view again on each new request.
                if (insuranceCompany.getId() == 2 && Variable.getShop()._isSupportPackage("insurance_gift_package_8")) {
                    LogUtil.d("insuranceCompany2:");
                    tv_insurance_barcode.setVisibility(View.VISIBLE);
                    tv_insurance_barcode.setText("报价序号：HGY" + StringUtils.getRandomInt(4) + "-" + DataUtil.getRoundDouble((insuranceCompany.getInsurance().getBusiness_insurance_price() * ((1 - insuranceCompany.getInsurance().getShop_discount() / 100f)) + insuranceCompany.getInsurance().getGift_package_price()) / insuranceCompany.getInsurance().getBusiness_insurance_price() * 100, 1));
                }
                if (price_request_type == 0) {
                    // Channel 130 shows trade plus deposit and the quote's barcode in the half
                    // layout.
                    if (StringUtils.getInsuranceChannel() == 130) {
                        holder.tv_mimi_price_half.setText("" + DataUtil.getIntFloat(insuranceCompany.getInsurance().getTrade_sum() + insuranceCompany.getInsurance().getDeposit_sum()));
                        holder.tv_insurance_price_half.setText("报价号：" + insuranceCompany.getInsurance().getBarcode());
                    } else {
                        Insurance insurance = insuranceCompany.getInsurance();
                        float trade_sum = insurance.getTrade_sum();
                        float total_price = insurance._getTotalPrice();
                        // The struck-through original price is hidden when it equals the trade
                        // sum; otherwise it is shown.
                        holder.tv_insurance_price.setVisibility(trade_sum == total_price ? View.GONE : View.VISIBLE);
                        holder.tv_mimi_price.setText(DataUtil.getIntFloat(trade_sum));
                        holder.tv_insurance_price.setText("¥" + DataUtil.getIntFloat(total_price));
                    }
                } else {
                    // Type 1 quotes show trade plus deposit, and repeat the deposit as a separate
                    // label.
                    holder.tv_mimi_price_half.setText("" + DataUtil.getIntFloat(insuranceCompany.getInsurance().getTrade_sum() + insuranceCompany.getInsurance().getDeposit_sum()));
                    holder.tv_insurance_price_half.setText("包含理赔保证金¥" + DataUtil.getIntFloat(insuranceCompany.getInsurance().getDeposit_sum()));
                }
            }
            return convertView;
        }

        /**
         * Holds a row's views, so getView can rebind without looking them up again.
         */
        class ViewHolder {
            ImageView iv_insurance_logo;
            RelativeLayout layout_looking;
            RelativeLayout layout_fail;
            RelativeLayout layout_success;
            RelativeLayout layout_success_half;
            RelativeLayout layout_success_service;
            TextView tv_insurance_price;
            TextView tv_mimi_price;
            TextView tv_insurance_price_half;
            TextView tv_mimi_price_half;
            TextView tv_insurance_hite;
            TextView tv_insurance_hite2;
            TextView tv_insurance_hite2_half;
            TextView tv_insurance_hite_msg;
            TextView tv_insurance_discount;
            TextView tv_insurance_discount_half;
            TextView tv_insurance_price_service;
            TextView tv_insurance_service;
            TextView tv_insurance_commision;
            LabelTextView ltv_hint_text;
        }
    }

    /**
     * Shows or hides the edit-package button; it is called whenever the selected combo changes.
     */
    private void controlEdit(boolean isVisible) {
        if (isVisible) {
            dtv_edit_insurances.setVisibility(View.VISIBLE);
        } else {
            dtv_edit_insurances.setVisibility(View.GONE);
        }
    }

    /**
     * Builds SUPPORT_MAP from the first shop model whose alias is new_insurance_function. When the
     * shop's new_insurance_function flag is 0 or missing, every listed field is allowed; otherwise
     * a field is blocked only when its value text is "0". With no models, or no matching model,
     * the map stays empty and requestPrice sends every field.
     */
    private void insuranceSupportControl() {
        SystemFunction systemFunction = Variable.getShop().getSystem_functions();
        SystemFunction.Value new_insurance_function = null;
        if (systemFunction != null) {
            new_insurance_function = systemFunction.getNew_insurance_function();
        }
        int is_support = new_insurance_function != null ? new_insurance_function.getIs_support() : 0;
        ArrayList<Model> models = Variable.getShop().getModels();
        if (models == null) {
            return;
        }
        Iterator<Model> it = models.iterator();
        while (it.hasNext()) {
            Model item = it.next();
            if (!"new_insurance_function".equals(item.getAlias())) {
                continue;
            }
            Model new_insurance_function_model = item;
            ArrayList<Param> model_configs = new_insurance_function_model.getModel_configs();
            if (model_configs != null) {
                Iterator<Param> currentEntry_it = model_configs.iterator();
                while (currentEntry_it.hasNext()) {
                    Param entry_item = currentEntry_it.next();
                    String key = entry_item.getAlias();
                    String value = entry_item.getValue() + "";
                    if (is_support == 0) {
                        SUPPORT_MAP.put(key, true);
                    } else {
                        boolean unsupported_item = "0".equals(value);
                        SUPPORT_MAP.put(key, !unsupported_item);
                    }
                }
            }
            break;
        }
    }

    /**
     * Starts a quote round for insurance. It marks rows as waiting, updates the package summary
     * and start dates, then either polls the results of a pushed price record or sends a new price
     * request and polls once its request_id arrives. selectedInsCompany narrows the round to one
     * row; each call in this file passes null, so all rows are reset and polled.
     */
    private void requestPrice(Insurance insurance, boolean isNew, InsuranceCompany selectedInsCompany) {
        this.tv_insurance_barcode.setVisibility(View.INVISIBLE);
        if (auto != null) {
            // Click records are logged according to XB_TYPE; any other value logs nothing.
            if (BaseApplication.XB_TYPE == 1) {
                DPUtils.requestAddClickRecord(getApplicationContext(), "today_get_auto_price_info", auto.getAuto_license().getString());
            } else if (BaseApplication.XB_TYPE == 2) {
                DPUtils.requestAddClickRecord(getApplicationContext(), "get_auto_price_info", auto.getAuto_license().getString());
            }
        }
        insuranceCurrent = insurance;
        this.isNew = isNew;
        // pos stays -1 when all rows are refreshed. With a selected company, only that row is
        // reset, and its index is later polled alone.
        int pos = -1;
        if (selectedInsCompany == null) {
            for (int i = 0; i < insuranceCompanies.size(); i++) {
                insuranceCompanies.get(i).setStatus(0);
            }
        } else {
            for (int i = 0; i < insuranceCompanies.size(); i++) {
                if (insuranceCompanies.get(i).getId() == selectedInsCompany.getId()) {
                    insuranceCompanies.get(i).setStatus(0);
                    pos = i;
                }
            }
        }
        controlInsuranceAdapter();
        // Alias is custom for the user's package. Otherwise it is economical when the car has no
        // previous insurance, and renew when it has.
        alias = "custom";
        if (isNew) {
            alias = "custom";
        } else {
            if (auto.getInsurance() == null) {
                alias = "economical";
            } else {
                alias = "renew";
            }
        }
        // The summary text and count are taken before the flags below are normalized. The
        // normalization changes the passed object itself, which is insuranceOld or insuranceSelf.
        // Example: a chesun value of 80000 is sent as 1.
        String insurance_str = StringUtils.getInsuranceString(insurance);
        int insurance_num = StringUtils.getInsuranceNum(insurance);
        if (insurance.getChesun() != 0) {
            insurance.setChesun(1);
        }
        if (insurance.getDaoqiang() != 0) {
            insurance.setDaoqiang(1);
        }
        if (insurance.getSheshui() != 0) {
            insurance.setSheshui(1);
        }
        if (insurance.getZiran() != 0) {
            insurance.setZiran(1);
        }
        if (insurance.getHcsanfangteyue() != 0) {
            insurance.setHcsanfangteyue(1);
        }
        if (insurance.getBujimianpei() != 0) {
            insurance.setBujimianpei(1);
        }
        tv_insurance_ditails.setText(insurance_str);
        tv_insurance_type2.setText("已选险种（" + insurance_num + "）");
        // Each start date is formatted for display. It is coloured black when
        // InsuranceUtil.validateNextStartDate accepts it against the renewal-day setting and red
        // otherwise; a missing date shows --.
        int force_day_before = Variable.getSystemSetting().getDays_of_renewal();
        long now_sec = System.currentTimeMillis();
        if (insurance != null && insurance.getNext_force_start_date() != null) {
            boolean in_days_before_force = InsuranceUtil.validateNextStartDate(insurance.getNext_force_start_date().getSec(), force_day_before, now_sec);
            tv_force_expire.setText(DateUtil.interceptDateStrPhp(insurance.getNext_force_start_date().getSec(), "交强险起保日期 yyyy-MM-dd"));
            tv_force_expire.setTextColor(in_days_before_force ? Color.BLACK : Color.RED);
        } else {
            tv_force_expire.setText("--");
        }
        if (insurance != null && insurance.getNext_business_start_date() != null) {
            boolean in_days_before_business = InsuranceUtil.validateNextStartDate(insurance.getNext_business_start_date().getSec(), force_day_before, now_sec);
            tv_business_expire.setText(DateUtil.interceptDateStrPhp(insurance.getNext_business_start_date().getSec(), "商业险起保日期 yyyy-MM-dd"));
            tv_business_expire.setTextColor(in_days_before_business ? Color.BLACK : Color.RED);
        } else {
            tv_business_expire.setText("--");
        }

        // A pushed price record with a nonzero status and a request id is reused once: its id is
        // polled for every row without sending a new request. insurancePrice is then cleared, so
        // the next call sends a real request.
        if (insurancePrice != null && insurancePrice.getStatus() != 0 && !StringUtils.isBlank(insurancePrice.getPrice_request_id())) {
            request_id = this.insurancePrice.getPrice_request_id();
            if (insurancePrice.getPrice() != null) {
                for (int i = 0; i < insuranceCompanies.size(); i++) {
                    getPriceResult(i, insurance);
                }
            }
            insurancePrice = null;
            controlInsuranceAdapter();
        } else {
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("alias", alias);
            requestMap.put("submit_company", submit_company + "");
            if (auto.getAuto_license() != null) {
                requestMap.put("auto_license_province", auto.getAuto_license().getProvince());
                requestMap.put("auto_license_number", auto.getAuto_license().getNumber());
            }

            // is_detail is 1 unless the car has an auto_id and is not modified. auto_id falls back
            // to auto_id_old, then to an empty string.
            if (StringUtils.isBlank(auto.getAuto_id())) { // 如果auto_id是空
                if (StringUtils.isBlank(auto.getAuto_id_old())) {
                    requestMap.put("is_detail", "1");
                    requestMap.put("auto_id", "");
                } else {
                    requestMap.put("is_detail", "1");
                    requestMap.put("auto_id", auto.getAuto_id_old());
                }
            } else { // 如果auto_id不是空
                if (auto.getIs_modified() == 1) {
                    requestMap.put("is_detail", "1");
                    requestMap.put("auto_id", auto.getAuto_id());
                } else {
                    requestMap.put("is_detail", "0");
                    requestMap.put("auto_id", auto.getAuto_id());
                }
            }
            // Trims the certificate number in place; the empty catch covers a null number.
            try {
                auto.setCert_no(auto.getCert_no().trim());
            } catch (Exception e) {
            }
            requestMap.put("name", auto.getName());
            requestMap.put("cert_type", auto.getCert_type() + "");
            requestMap.put("cert_no", auto.getCert_no());
            requestMap.put("owner_name", auto.getOwner_name());
            requestMap.put("owner_cert_type", auto.getOwner_cert_type() + "");
            requestMap.put("owner_cert_no", auto.getOwner_cert_no());
            requestMap.put("holder_name", auto.getHolder_name());
            requestMap.put("holder_cert_type", auto.getHolder_cert_type() + "");
            requestMap.put("holder_cert_no", auto.getHolder_cert_no());
            requestMap.put("car_vin", auto.getCar_vin());
            requestMap.put("engine_no", auto.getEngine_no());
            requestMap.put("register_date", auto.getRegister_date());
            requestMap.put("insurance_model_name", auto.getInsurance_model_name());

            // A coverage field is sent when SUPPORT_MAP has no entry for it or holds true;
            // force_tax is sent in every case.
            Boolean support_huahen = SUPPORT_MAP.get("huahen");
            Boolean support_siji = SUPPORT_MAP.get("siji");
            Boolean support_chengke = SUPPORT_MAP.get("chengke");
            Boolean support_chesun = SUPPORT_MAP.get("chesun");
            Boolean support_sanzhe = SUPPORT_MAP.get("sanzhe");
            Boolean support_fadongjiteyue = SUPPORT_MAP.get("fadongjiteyue");
            Boolean support_jiejiarifanbei = SUPPORT_MAP.get("jiejiarifanbei");
            Boolean support_jingshensanzhe = SUPPORT_MAP.get("jingshensanzhe");
            Boolean support_jingshensiji = SUPPORT_MAP.get("jingshensiji");
            Boolean support_jingshenchengke = SUPPORT_MAP.get("jingshenchengke");
            Boolean support_mianpeichesun = SUPPORT_MAP.get("mianpeichesun");
            Boolean support_mianpeisanzhe = SUPPORT_MAP.get("mianpeisanzhe");
            Boolean support_mianpeisiji = SUPPORT_MAP.get("mianpeisiji");
            Boolean support_mianpeichengke = SUPPORT_MAP.get("mianpeichengke");
            if (support_huahen == null || support_huahen) {
                requestMap.put("huahen", insurance.getHuahen() + "");
            }
            if (support_siji == null || support_siji) {
                requestMap.put("siji", insurance.getSiji() + "");
            }
            if (support_chengke == null || support_chengke) {
                requestMap.put("chengke", insurance.getChengke() + "");
            }
            if (support_chesun == null || support_chesun) {
                requestMap.put("chesun", insurance.getChesun() + "");
            }
            if (support_sanzhe == null || support_sanzhe) {
                requestMap.put("sanzhe", insurance.getSanzhe() + "");
            }
            requestMap.put("force_tax", insurance.getForce_tax() + "");
            if (support_fadongjiteyue == null || support_fadongjiteyue) {
                requestMap.put("fadongjiteyue", insurance.getFadongjiteyue() + "");
            }
            if (support_jiejiarifanbei == null || support_jiejiarifanbei) {
                requestMap.put("jiejiarifanbei", insurance.getJiejiarifanbei() + "");
            }
            if (support_jingshensanzhe == null || support_jingshensanzhe) {
                requestMap.put("jingshensanzhe", insurance.getJingshensanzhe() + "");
            }
            if (support_jingshensiji == null || support_jingshensiji) {
                requestMap.put("jingshensiji", insurance.getJingshensiji() + "");
            }
            if (support_jingshenchengke == null || support_jingshenchengke) {
                requestMap.put("jingshenchengke", insurance.getJingshenchengke() + "");
            }

            // jia_yi_xian is sent only when the shop's jia_yi_xian system function exists with
            // is_support 1.
            SystemFunction systemFunction = Variable.getShop().getSystem_functions();
            int is_support = 0;
            if (systemFunction != null && systemFunction.getJia_yi_xian() != null) {
                is_support = systemFunction.getJia_yi_xian().getIs_support();
            }
            if (is_support == 1) {
                requestMap.put("jia_yi_xian", insurance.getJia_yi_xian() + "");
            }

            if (support_mianpeichesun == null || support_mianpeichesun) {
                requestMap.put("mianpeichesun", insurance.getMianpeichesun() + "");
            }
            if (support_mianpeisanzhe == null || support_mianpeisanzhe) {
                requestMap.put("mianpeisanzhe", insurance.getMianpeisanzhe() + "");
            }
            if (support_mianpeisiji == null || support_mianpeisiji) {
                requestMap.put("mianpeisiji", insurance.getMianpeisiji() + "");
            }
            if (support_mianpeichengke == null || support_mianpeichengke) {
                requestMap.put("mianpeichengke", insurance.getMianpeichengke() + "");
            }

            // Start dates are sent as yyyyMMdd, built from their second timestamps.
            if (insurance.getNext_force_start_date() != null) {
                requestMap.put("next_force_start_date", DateUtil.interceptDateStrPhp(insurance.getNext_force_start_date().getSec(), "yyyyMMdd"));
            }
            if (insurance.getNext_business_start_date() != null) {
                requestMap.put("next_business_start_date", DateUtil.interceptDateStrPhp(insurance.getNext_business_start_date().getSec(), "yyyyMMdd"));
            }

            Created next_jia_yi_xian_start_date = insurance.getNext_jia_yi_xian_start_date();
            // The jia_yi_xian start date is sent only when that coverage is chosen and a positive
            // date exists.
            long next_jia_yi_xian_start_date_sec = next_jia_yi_xian_start_date != null ? next_jia_yi_xian_start_date.getSec() : 0;
            if (insurance.getJia_yi_xian() > 0 && next_jia_yi_xian_start_date_sec > 0) {
                requestMap.put("next_jia_yi_xian_start_date", DateUtil.interceptDateStrPhp(next_jia_yi_xian_start_date_sec, "yyyyMMdd"));
            }
            // price_request_type 1 for list_style 5 categories selects the type 1 layout in the
            // adapter once quotes come back.
            if (categorie != null && categorie.getList_style() == 5) {
                requestMap.put("price_request_type", "1");
            } else {
                requestMap.put("price_request_type", "0");
            }
            if (auto.getSeat_count() != 0) {
                requestMap.put("seat_count", auto.getSeat_count() + "");
            }
            // auto_mold_code prefers the car model's vehicle_no, then falls back to the yb_rt
            // model code, then to an empty string.
            if (auto.getCar_model() != null) {
                String vehicle_no = auto.getCar_model().getVehicle_no();
                String yb_vehicle_no = "";
                if (auto.getCar_model().getYb_rt() != null) {
                    yb_vehicle_no = auto.getCar_model().getYb_rt().getModelCode();
                }
                if (StringUtils.isBlank(vehicle_no)) {
                    requestMap.put("auto_mold_code", yb_vehicle_no);
                } else {
                    requestMap.put("auto_mold_code", vehicle_no);
                }
            }
            if (!StringUtils.isBlank(auto.getTransfer_date())) {
                requestMap.put("transfer_date", auto.getTransfer_date());
            }
            requestMap.put("appid", Constants.appid);
            // request_id is set to the marker before sending, so any getPriceResult call made
            // meanwhile, such as a queued re-poll, returns without polling.
            request_id = DEFAULT_REQUEST_ID;
            // finalPos and insuranceOld are final copies for the callback. This insuranceOld
            // shadows the field and is the same object as insurance.
            final int finalPos = pos;
            final Insurance insuranceOld = insurance;
            HttpUtils.get(this, Constants.API_REQUEST_PRICE, requestMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        // The server's request_id replaces the marker; then the selected row, or
                        // every row, is polled.
                        request_id = json.getString("request_id");
                        if (finalPos == -1) {
                            for (int i = 0; i < insuranceCompanies.size(); i++) {
                                getPriceResult(i, insurance);
                            }
                        } else {
                            getPriceResult(finalPos, insurance);
                        }
                    } catch (Exception e) {
                        // A response without a readable request_id leaves request_id blank, so
                        // each polled row is marked failed with the network message.
                        request_id = "";
                        if (finalPos == -1) {
                            for (int i = 0; i < insuranceCompanies.size(); i++) {
                                getPriceResult(i, insurance);
                            }
                        } else {
                            getPriceResult(finalPos, insurance);
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A request failure also blanks request_id, which turns each polled row into a
                    // network failure.
                    request_id = "";
                    if (finalPos == -1) {
                        for (int i = 0; i < insuranceCompanies.size(); i++) {
                            getPriceResult(i, insuranceOld);
                        }
                    } else {
                        getPriceResult(finalPos, insuranceOld);
                    }
                }
            });
        }

    }

    /**
     * Polls the result for the row at position under the current request_id and updates that row.
     * Status 1 with a positive trade sum becomes a success. Status 10, error 10013 and
     * submit_suggestion 3 schedule another poll in 2 seconds, and anything else becomes a failure.
     * insuranceOld is the package that was sent; start dates the user changed on it are copied
     * onto the returned quote.
     */
    public void getPriceResult(int position, Insurance insuranceOld) {
        if (DEFAULT_REQUEST_ID.equals(request_id)) {
            return;
        }
        // A blank id means the request failed or the screen is closing, so the row fails without a
        // network call.
        if (StringUtils.isBlank(request_id)) {
            insuranceCompanies.get(position).setStatus(2);
            insuranceCompanies.get(position).setFailMsg("请检查网络");
            insuranceCompanies.get(position).setInsurance(null);
            controlInsuranceAdapter();
            return;
        }
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("appid", Constants.appid);
        requestMap.put("company", insuranceCompanies.get(position).getId() + "");
        requestMap.put("price_request_id", request_id);
        HttpUtils.get(this, Constants.API_GET_PRICE_RESULT, requestMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(object.toString());
                    int status = json.getInt("status");
                    if (status == 1) {
                        Insurance insurance = gson.fromJson(json.toString(), Insurance.class);
                        // A result whose id differs from request_id belongs to an earlier round
                        // and is ignored without touching the row.
                        if (!insurance.getPrice_request_id().equals(request_id)) {
                            // 不是本次报价
                            return;
                        }
                        // User-edited start dates are copied over, so the server's dates do not
                        // replace them in the row or in the quote later passed to the detail
                        // screen.
                        if (insuranceOld.is_next_force_start_date_changed()) {
                            // 改过交强险日期
                            insurance.setIs_next_force_start_date_changed(true);
                            insurance.setForce_expire_date(insuranceOld.getForce_expire_date());
                            insurance.setNext_force_start_date(insuranceOld.getNext_force_start_date());
                        }
                        if (insuranceOld.is_next_business_start_date_changed()) {
                            // 改过商业险日期
                            insurance.setIs_next_business_start_date_changed(true);
                            insurance.setBusiness_expire_date(insuranceOld.getBusiness_expire_date());
                            insurance.setNext_business_start_date(insuranceOld.getNext_business_start_date());
                        }
                        // A zero trade sum counts as a failed quote even with status 1, and the
                        // quote is dropped.
                        if (insurance.getTrade_sum() == 0) {
                            insuranceCompanies.get(position).setStatus(2);
                            insuranceCompanies.get(position).setFailMsg("报价失败");
                            insuranceCompanies.get(position).setInsurance(null);
                        } else {
                            // For the submit company, suggestion 4 is rewritten to 1. The adapter
                            // then shows no hint for it, and the SMS check accepts it.
                            if (insuranceCompanies.get(position).getId() == insuranceCompanies.get(position).getSubmit_company()) {
                                if (insurance.getSubmit_suggestion() == 4) {
                                    insurance.setSubmit_suggestion(1);
                                }
                            }
                            insuranceCompanies.get(position).setStatus(1);
                            insuranceCompanies.get(position).setInsurance(insurance);
                        }
                        controlInsuranceAdapter();
                        // Suggestion 3 leaves the row shown as a success but polls again after 2
                        // seconds, so a later quote can replace it.
                        int isTwoLongPrice = insurance.getSubmit_suggestion();
                        if (isTwoLongPrice == 3) {
                            Message msg = Message.obtain(getHandler(), REQ_PRICE_RESULT, position, 0, insuranceOld);
                            getHandler().sendMessageDelayed(msg, 2000);
                        }
                    } else if (status == 10) {
                        // Status 10 keeps the row waiting and polls again after 2 seconds.
                        Message msg = Message.obtain(getHandler(), REQ_PRICE_RESULT, position, 0, insuranceOld);
                        getHandler().sendMessageDelayed(msg, 2000);
                    } else {
                        // Other statuses mark the row failed but keep the parsed quote, so
                        // onItemClick opens controlOperator instead of the generic failure dialog.
                        Insurance insurance = gson.fromJson(json.toString(), Insurance.class);
                        if (insuranceOld.is_next_force_start_date_changed()) {
                            // 改过交强险日期
                            insurance.setIs_next_force_start_date_changed(true);
                            insurance.setForce_expire_date(insuranceOld.getForce_expire_date());
                            insurance.setNext_force_start_date(insuranceOld.getNext_force_start_date());
                        }
                        if (insuranceOld.is_next_business_start_date_changed()) {
                            // 改过商业险日期
                            insurance.setIs_next_business_start_date_changed(true);
                            insurance.setBusiness_expire_date(insuranceOld.getBusiness_expire_date());
                            insurance.setNext_business_start_date(insuranceOld.getNext_business_start_date());
                        }
                        insuranceCompanies.get(position).setStatus(2);
                        insuranceCompanies.get(position).setInsurance(insurance);
                        insuranceCompanies.get(position).setFailMsg(insurance.getPrice_message());
                        controlInsuranceAdapter();
                    }
                } catch (Exception e) {
                    // Any parse error fails the row and drops its quote.
                    e.printStackTrace();
                    insuranceCompanies.get(position).setStatus(2);
                    insuranceCompanies.get(position).setFailMsg("报价失败");
                    insuranceCompanies.get(position).setInsurance(null);
                    controlInsuranceAdapter();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Error 10013 is retried after 2 seconds; other errors fail the row with the
                // network message.
                if (errorNo == 10013) {
                    Message msg = Message.obtain(getHandler(), REQ_PRICE_RESULT, position, 0, insuranceOld);
                    getHandler().sendMessageDelayed(msg, 2000);
                } else {
                    insuranceCompanies.get(position).setStatus(2);
                    insuranceCompanies.get(position).setFailMsg("请检查网络");
                    insuranceCompanies.get(position).setInsurance(null);
                    controlInsuranceAdapter();
                }
            }
        });

    }

    /**
     * Asks for the owner's mobile number in an input dialog, then sends the SMS request. A wait
     * dialog stays up until the request ends, whether it succeeds or fails.
     */
    public void offerSms() {
        Dialog dialog = DialogUtil.inputConfirmDialog(this, "短信报价", "向" + "<font color=\"#06c15a\">" + auto.getAuto_license().getProvince() + auto.getAuto_license().getNumber() + "</font>" + "车主发送报价短信，所选险种包括" + tv_insurance_ditails.getText() + ".", "",
                "请输入车主手机号", "发送", 11, 11, 4096, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String mobile) {
                        final Dialog dialog = DialogUtil.getWaitDialog(InsuranceOfferActivity.this, "正在发送");
                        dialog.show();
                        HashMap<String, String> requestMap = new HashMap<String, String>();
                        requestMap.put("appid", Constants.appid);
                        if (categorie != null && categorie.getList_style() == 5) {
                            requestMap.put("price_request_type", "1");
                        } else {
                            requestMap.put("price_request_type", "0");
                        }
                        requestMap.put("mobile", mobile);
                        // id is the current request_id, so the SMS refers to the latest quote
                        // round.
                        requestMap.put("id", request_id);
                        HttpUtils.get(InsuranceOfferActivity.this, Constants.API_INSURANCES_SMS, requestMap, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object object) {

                                dialog.dismiss();
                                ToastUtil.showShort(InsuranceOfferActivity.this, "发送成功");
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                dialog.dismiss();
                                ToastUtil.showShort(InsuranceOfferActivity.this, "发送失败");
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // First combo: re-quotes the previous or economy package with editing hidden.
            case R.id.btn_combo_1:
                btn_combo_1.setSelected(true);
                btn_combo_2.setSelected(false);
                controlEdit(false);
                requestPrice(insuranceOld, false, null);
                break;

            case R.id.btn_combo_2:
                // Without a custom package, the package screen opens prefilled with the first
                // package, and its result arrives in onActivityResult. Otherwise the existing
                // custom package is quoted again.
                if (insuranceSelf == null) {
                    Intent comboIntent = new Intent(this, InsuranceComboActivity.class);
                    comboIntent.putExtra("insurance", insuranceOld);
                    startActivityForResult(comboIntent, REQUEST_QODE);
                    AnimUtil.leftOut(this);
                } else {
                    btn_combo_1.setSelected(false);
                    btn_combo_2.setSelected(true);
                    controlEdit(true);
                    requestPrice(insuranceSelf, true, null);
                }
                break;

            // Opens the package screen with the custom package and the car; the edited package
            // comes back through REQUEST_QODE.
            case R.id.dtv_edit_insurances:
                Intent intent = new Intent(this, InsuranceComboActivity.class);
                intent.putExtra("insurance", insuranceSelf);
                intent.putExtra("auto", auto);
                startActivityForResult(intent, REQUEST_QODE);
                AnimUtil.leftOut(this);
                break;

            // Car info screen, with 1001 passed as from; an edited car returns through
            // REQUEST_QODE_AUTO_MSG.
            case R.id.tv_change_msg:
                intent = new Intent(this, InsuranceInfoConfirmActivity.class);
                intent.putExtra("auto", auto);
                intent.putExtra("from", 1001);
                intent.putExtra("categorie", categorie);
                startActivityForResult(intent, REQUEST_QODE_AUTO_MSG);
                AnimUtil.leftOut(this);
                break;
            case R.id.tv_force_expire:
                modifyNextStartDate(true);
                break;
            case R.id.tv_business_expire:
                modifyNextStartDate(false);
                break;
            case R.id.tv_insurance_offer_sms:
                // SMS is allowed when any status 1 row either has an id that differs from its
                // submit company, or carries suggestion 1, 2, 3, 10, 40, 50, 60 or 70. Example: a
                // single submit-company row with suggestion 0 shows the no-valid-quote toast.
                boolean support_sms = false;
                for (int i = 0; i < insuranceCompanies.size(); i++) {
                    InsuranceCompany company = insuranceCompanies.get(i);
                    if (company.getStatus() == 1) {
                        if (company.getId() == company.getSubmit_company()) {
                            if (company.getInsurance().getSubmit_suggestion() == 1) {
                                support_sms = true;
                            } else {
                                int submit_code = company.getInsurance().getSubmit_suggestion();
                                if (submit_code == 10 || submit_code == 40 || submit_code == 2 || submit_code == 3 || submit_code == 50 || submit_code == 60 || submit_code == 70) {
                                    support_sms = true;
                                }
                            }
                        } else {
                            support_sms = true;
                        }
                    }
                }
                if (support_sms) {
                    offerSms();
                } else {
                    ToastUtil.showShort(this, "未获取有效报价");
                }
                break;
            case R.id.tv_more:
                showDiscountPlatformDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the package whose start date is edited: the first package when no company was
     * preselected, the custom package when one was. With neither, the tap is ignored. The calendar
     * opens at the stored date or now, and allows dates from 24 hours ahead up to the renewal-day
     * setting. max is 0 when that setting is not positive.
     */
    private void modifyNextStartDate(boolean isForce) {
        Insurance modifyIns = null;
        boolean isNew = false;
        Created cd = null;
        if (insuranceCompany == null && insuranceOld != null) {
            cd = isForce ? insuranceOld.getNext_force_start_date() : insuranceOld.getNext_business_start_date();
            modifyIns = insuranceOld;

        } else if (insuranceCompany != null && insuranceSelf != null) {
            isNew = true;
            cd = isForce ? insuranceSelf.getNext_force_start_date() : insuranceSelf.getNext_business_start_date();
            modifyIns = insuranceSelf;
        }
        if (modifyIns == null) {
            return;
        }
        int force_day_before = Variable.getSystemSetting().getDays_of_renewal();
        long now_sec = System.currentTimeMillis();
        // Stored dates are in seconds and the dialog works in milliseconds, so the value is
        // multiplied by 1000.
        long selected_time = cd == null ? 0 : cd.getSec() * 1000;
        if (selected_time <= 0) {
            selected_time = now_sec;
        }
        long min_sec = now_sec + 24 * 60 * 60 * 1000;
        long max_sec = 0;
        if (force_day_before > 0) {
            // The L suffix keeps the product in long; 90 days is 7,776,000,000 ms, which is beyond
            // the int range.
            max_sec = now_sec + force_day_before * 24 * 60 * 60 * 1000L;
        }
        showCalendarDialog(isForce, selected_time, min_sec, max_sec, isNew, modifyIns);
    }

    /**
     * Replaces any open calendar dialog. The chosen millisecond time is stored back as seconds on
     * modifyIns, creating the date object if it is missing. The same package is then quoted again
     * with the given isNew.
     */
    private void showCalendarDialog(boolean isForce, long selected_time, long min_sec, long max_sec, boolean isNew, final Insurance modifyIns) {
        if (mCalendarDialog != null) {
            mCalendarDialog.dismiss();
            mCalendarDialog = null;
        }
        mCalendarDialog = DialogUtil.getTimeDialog(mContext, selected_time, 0, min_sec, max_sec, new DialogUtil.ObjectCallBack() {
            @Override
            public void onOKClick(Object obj) {
                long second = Long.parseLong(obj.toString());
                if (isForce) {
                    Created cd = modifyIns.getNext_force_start_date();
                    if (cd == null) {
                        cd = new Created();
                        modifyIns.setNext_force_start_date(cd);
                    }
                    cd.setSec(second / 1000);
                } else {
                    Created cd = modifyIns.getNext_business_start_date();
                    if (cd == null) {
                        cd = new Created();
                        modifyIns.setNext_business_start_date(cd);
                    }
                    cd.setSec(second / 1000);
                }
                requestPrice(modifyIns, isNew, null);
            }

            @Override
            public void onCancelClick() {
            }
        });
        mCalendarDialog.show();
    }

    /**
     * A tapped status 1 row whose quote status is 1 opens the detail screen after the discount
     * range check; other status 1 quotes go to controlOperator with the submit suggestion. A
     * failed row without a quote shows a three-choice dialog, and a failed row with a quote goes
     * to controlOperator with the price suggestion. Waiting rows do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        InsuranceCompany insuranceCommpany = insuranceCompanies.get(position);
        if (insuranceCommpany.getStatus() == 1) {
            Insurance tempIns = insuranceCommpany.getInsurance();
            int submit_suggestion_code = tempIns.getSubmit_suggestion();
            int status_code = tempIns.getStatus();
            if (status_code == 1) {
                // An out-of-range user discount opens the adjust dialog instead of the detail
                // screen.
                if (!checkUserDiscountInRange(position, tempIns)) {
                    return;
                }
                Intent intent = new Intent(this, InsuranceOfferDetailsActivity.class);
                intent.putExtra("categorie", categorie);
                intent.putExtra("auto", auto);
                intent.putExtra("insuranceCurrent", insuranceCurrent);
                intent.putExtra("insuranceCompany", insuranceCommpany);
                intent.putExtra("insurance_price_id", mPushPriceId);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                AnimUtil.leftOut(this);
            } else {
                controlOperator(0, insuranceCommpany);
            }
        } else if (insuranceCommpany.getStatus() == 2) { // 获取报价失败
            if (insuranceCommpany.getInsurance() == null) {
                Dialog dialog = DialogUtil.threeButtonDialog(this, "报价失败", insuranceCommpany.getFailMsg(), "修改车辆信息", "修改保险险种", "请求人工协助", new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // Choices arrive as the index strings 0 to 2: edit car, edit package,
                        // manual quote. The manual quote page opens at once during working hours,
                        // and after a notice otherwise.
                        String index = object.toString();
                        Intent intent;
                        switch (index) {
                            case "0":
                                intent = new Intent(InsuranceOfferActivity.this, InsuranceInfoConfirmActivity.class);
                                intent.putExtra("from", 1001);
                                intent.putExtra("auto", auto);
                                intent.putExtra("categorie", categorie);
                                startActivityForResult(intent, REQUEST_QODE_AUTO_MSG);
                                AnimUtil.leftOut(InsuranceOfferActivity.this);
                                break;
                            case "1":
                                intent = new Intent(InsuranceOfferActivity.this, InsuranceComboActivity.class);
                                intent.putExtra("insurance", insuranceCurrent);
                                intent.putExtra("categorie", categorie);
                                intent.putExtra("auto", auto);
                                startActivityForResult(intent, REQUEST_QODE);
                                AnimUtil.leftOut(InsuranceOfferActivity.this);
                                break;
                            case "2":
                                if (cancelTipOfWorkDate()) {
                                    openArtificialInsuranceOfferPage();
                                } else {
                                    controlArtificialOffer();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String results) {

                    }
                });
                dialog.show();
            } else {
                controlOperator(1, insuranceCommpany);
            }
        }
    }

    /**
     * Type 0 reads the submit suggestion and message; type 1 reads the price suggestion and
     * message. Codes 20 and 30 get a confirm dialog that leads straight to the car screen or the
     * package screen. Any other code gets the three-choice dialog used in onItemClick.
     */
    private void controlOperator(int type, InsuranceCompany insuranceCommpany) {
        int code;
        String title;
        String content;
        if (type == 0) {
            code = insuranceCommpany.getInsurance().getSubmit_suggestion();
            title = BussDataControl.getSubmitSuggestion(insuranceCommpany.getInsurance().getSubmit_suggestion());
            content = insuranceCommpany.getInsurance().getOptimized_submit_message() + "";
        } else {
            code = insuranceCommpany.getInsurance().getPrice_suggestion();
            title = BussDataControl.getPriceSuggestion(insuranceCommpany.getInsurance().getPrice_suggestion());
            content = insuranceCommpany.getInsurance().getOptimized_price_message() + "";
        }
        if (code == 20 || code == 30) {
            Dialog dialog = DialogUtil.confirmDialog2(this, title, content, "确定", "取消", new DialogUtil.ConfirmDialog() {

                @Override
                public void onOKClick() {
                    Intent intent;
                    if (code == 20) {
                        intent = new Intent(InsuranceOfferActivity.this, InsuranceInfoConfirmActivity.class);
                        intent.putExtra("auto", auto);
                        intent.putExtra("categorie", categorie);
                        intent.putExtra("from", 1001);
                        startActivityForResult(intent, REQUEST_QODE_AUTO_MSG);
                        AnimUtil.leftOut(InsuranceOfferActivity.this);
                    } else if (code == 30) {
                        intent = new Intent(InsuranceOfferActivity.this, InsuranceComboActivity.class);
                        intent.putExtra("insurance", insuranceCurrent);
                        intent.putExtra("categorie", categorie);
                        intent.putExtra("auto", auto);
                        startActivityForResult(intent, REQUEST_QODE);
                        AnimUtil.leftOut(InsuranceOfferActivity.this);
                    }
                }

                @Override
                public void onCancelClick() {
                }
            });
            dialog.show();
        } else {
            Dialog dialog = DialogUtil.threeButtonDialog(this, title, content, "修改车辆信息", "修改保险险种", "人工报价", new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String index = object.toString();
                    Intent intent;
                    switch (index) {
                        case "0":
                            intent = new Intent(InsuranceOfferActivity.this, InsuranceInfoConfirmActivity.class);
                            intent.putExtra("auto", auto);
                            intent.putExtra("from", 1001);
                            intent.putExtra("categorie", categorie);
                            startActivityForResult(intent, REQUEST_QODE_AUTO_MSG);
                            AnimUtil.leftOut(InsuranceOfferActivity.this);
                            break;
                        case "1":
                            intent = new Intent(InsuranceOfferActivity.this, InsuranceComboActivity.class);
                            intent.putExtra("insurance", insuranceCurrent);
                            intent.putExtra("categorie", categorie);
                            intent.putExtra("auto", auto);
                            startActivityForResult(intent, REQUEST_QODE);
                            AnimUtil.leftOut(InsuranceOfferActivity.this);
                            break;
                        case "2":
                            if (cancelTipOfWorkDate()) {
                                openArtificialInsuranceOfferPage();
                            } else {
                                controlArtificialOffer();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailed(String results) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true from 9:00 through 17:59 and at exactly 18:00, by the device calendar; only the
     * hour and minute are read. Example: 18:00 gives true, while 18:01 and 8:59 give false.
     */
    private boolean cancelTipOfWorkDate() {
        long cur_stamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cur_stamp);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return (hour >= 9 && hour < 18) || (hour == 18 && minute <= 0);
    }

    /**
     * Opens the manual quote screen with the car and the category.
     */
    private void openArtificialInsuranceOfferPage() {
        Intent intent = new Intent(InsuranceOfferActivity.this, InsuranceArtificialOfferActivity.class);
        intent.putExtra("auto", auto);
        intent.putExtra("categorie", categorie);
        startActivity(intent);
        AnimUtil.leftOut(InsuranceOfferActivity.this);
    }

    /**
     * Shown outside working hours; confirming still opens the manual quote page.
     */
    private void controlArtificialOffer() {
        Dialog dialog = DialogUtil.confirmDialog2(InsuranceOfferActivity.this, "温馨提示", "人工报价工作时间为：工作日9:00-18:00，其他时间提交的人工报价请求需要等到第二日才会有结果，为您带来的不便，敬请谅解。", "确定", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                openArtificialInsuranceOfferPage();
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show();
    }

    /**
     * A returned package becomes the custom package and is quoted. A returned car replaces auto,
     * refreshes the header and re-quotes the current package. A scan result opens the manual quote
     * screen. Missing data or extras are caught, and the result is then ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_QODE) {
            Insurance insuranceIntent = null;
            try {
                insuranceIntent = (Insurance) data.getExtras().getSerializable("insurance");
            } catch (Exception e) {
            }
            if (insuranceIntent != null) {
                insuranceSelf = insuranceIntent;
                btn_combo_1.setSelected(false);
                btn_combo_2.setSelected(true);
                controlEdit(true);
                requestPrice(insuranceSelf, true, null);
            }
        } else if (requestCode == REQUEST_QODE_AUTO_MSG) {
            Auto autoNew = null;
            try {
                autoNew = (Auto) data.getExtras().getSerializable("auto");
            } catch (Exception e) {
            }
            if (autoNew != null) {
                auto = autoNew;
                if (auto.getAuto_license() != null) {
                    tv_auto_msg.setText(auto.getAuto_license().getProvince() + auto.getAuto_license().getNumber() + "    被保人：" + StringUtils.encryptName(auto.getName()));
                }
                if (!StringUtils.isBlank(auto.getInsurance_model_name())) {
                    tv_auto_model_name.setVisibility(View.VISIBLE);
                    tv_auto_model_name.setText(auto.getInsurance_model_name());
                } else {
                    tv_auto_model_name.setVisibility(View.GONE);
                }
                // Re-quotes insuranceCurrent with the isNew of the last round, so the selected
                // combo does not change.
                requestPrice(insuranceCurrent, isNew, null);
            }
        } else if (requestCode == SCAN_SUCCESS) {
            try {
                ScanObject scanObject = (ScanObject) data.getExtras().getSerializable("scanObject");
                if (scanObject == null) {
                    // A scan without an object still opens the manual quote screen, with an empty
                    // ScanObject.
                    scanObject = new ScanObject();
                }
                Intent intent = new Intent(this, InsuranceArtificialOfferActivity.class);
                intent.putExtra("categorie", categorie);
                intent.putExtra("scanObject", scanObject);
                startActivity(intent);
                LogUtil.d("scanObject:" + scanObject);
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Only scan results are passed on to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * View click handler that routes to the same back handling.
     */
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Adds the exit animation after the standard back handling; onCreate also uses this path when
     * it rejects its extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Blanking request_id stops polling: getPriceResult then fails rows locally, and late results
     * that carry a real id no longer match.
     */
    @Override
    protected void onDestroy() {
        request_id = "";
        super.onDestroy();
    }

    /**
     * Delivers delayed re-polls on the thread where the handler was created. Messages are dropped
     * once the activity is gone or finishing.
     */
    private static class SHandler extends Handler {

        private WeakReference<InsuranceOfferActivity> reference;

        private SHandler(InsuranceOfferActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference != null) {
                InsuranceOfferActivity activity = reference.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case REQ_PRICE_RESULT:
                        activity.getPriceResult(msg.arg1, (Insurance) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * 调整折扣
     *
     * @param price_id      报价Id
     * @param type          报价在列表中的位置
     * @param discountArray 交强险，商业险，甲乙险折扣
     */
    private void adjustDiscount(String price_id, int type, Integer[] discountArray) {
        // Sends only the discounts that are not -1, with the quote id as price_id. On success, the
        // same row is polled again under the current request_id to show the new price. Example:
        // [-1, 85, -1] sends only user_discount 85.
        Insurance insurance = adapter.getItem(type).getInsurance();
        Map<String, String> params = new HashMap<>();
        params.put("price_id", price_id);
        int force_discount = discountArray[0];
        int business_discount = discountArray[1];
        int first_insure_discount = discountArray[2];
        if (force_discount != -1) {
            params.put("user_force_discount", force_discount + "");
        }
        if (business_discount != -1) {
            params.put("user_discount", business_discount + "");
        }
        if (first_insure_discount != -1) {
            params.put("user_jia_yi_xian_discount", first_insure_discount + "");
        }
        DPUtils.updateInsurancePriceDiscount(mContext, params, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                getPriceResult(type, insurance);
                ToastUtil.showShort(mContext, "折扣修改成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(mContext, "折扣修改失败");
            }
        });
    }

    /**
     * 调整折扣对话框
     *
     * @param type      报价在列表中的位置
     * @param insurance 保险信息
     */
    private void showAdjustInsuranceDiscountDialog(int type, Insurance insurance) {
        // Replaces any open adjust dialog. The values the dialog returns go to adjustDiscount
        // together with the quote's _id and the row index.
        if (discountAdjustDialog != null) {
            discountAdjustDialog.dismiss();
            discountAdjustDialog = null;
        }
        discountAdjustDialog = DialogView.adjustInsuranceDiscount(mContext, insurance, new MultiDataSampleCallback<Integer>() {
            @Override
            public void onResult(Integer... objects) {
                adjustDiscount(insurance.get_id(), type, objects);
            }
        });
        discountAdjustDialog.show();
    }

    /**
     * 检查用户商户是否有权利支持修改折扣
     *
     * @param company 保险公司
     * @return 是否支持修改折扣
     */
    private boolean checkPlatformSupportDiscount(int company) {
        // Returns false only when the company is 0, 1 or 2 and its shop modify flag is 0; any
        // other company id passes.
        int UD_0 = Variable.getShop().getIs_request_modify_ud_0();
        int UD_1 = Variable.getShop().getIs_request_modify_ud_1();
        int UD_2 = Variable.getShop().getIs_request_modify_ud_2();
        if (company == 0 && UD_0 == 0) { // 平安
            return false;
        } else if (company == 1 && UD_1 == 0) { // 太保
            return false;
        } else if (company == 2 && UD_2 == 0) { // 人保
            return false;
        }
        return true;
    }

    /**
     * 修改折扣
     *
     * @param company 保险公司(平安/太保/人保)
     */
    private void modifyUserDiscount(int company) {
        // Finds the first row whose quote belongs to the company and opens the adjust dialog for
        // it. With no such quote, for example while rows are still waiting, nothing happens.
        if (!checkPlatformSupportDiscount(company)) {
            ToastUtil.showShort(mContext, "该平台不支持修改折扣");
            return;
        }
        int count = adapter.getCount();
        Insurance modifyInsurance = null;
        int type = 0;
        for (int i = 0; i < count; i++) {
            Insurance insurance = adapter.getItem(i).getInsurance();
            if (insurance != null && insurance.getCompany() == company) {
                modifyInsurance = insurance;
                type = i;
                break;
            }
        }
        if (modifyInsurance != null) {
            showAdjustInsuranceDiscountDialog(type, modifyInsurance);
        }
    }

    /**
     * 显示平台折扣
     */
    private void showDiscountPlatformDialog() {
        // Lists only platforms whose modify flag is still set, then maps the chosen label back to
        // its company id. An empty list shows no dialog.
        if (mDiscountPlatformDialog != null) {
            mDiscountPlatformDialog.dismiss();
            mDiscountPlatformDialog = null;
        }

        // A new list is needed because Arrays.asList returns a fixed-size list, and removing from
        // it would throw.
        final List<String> DISCOUNT_PLATFORM_LIST = new ArrayList<String>(Arrays.asList(DISCOUNT_PLATFORM_ARR));

        // 平台不支持修改折扣的时候，过滤掉即可，不显示
        if (!checkPlatformSupportDiscount(0)) {
            DISCOUNT_PLATFORM_LIST.remove(DISCOUNT_PLATFORM_ARR[1]);
        }
        if (!checkPlatformSupportDiscount(1)) {
            DISCOUNT_PLATFORM_LIST.remove(DISCOUNT_PLATFORM_ARR[2]);
        }
        if (!checkPlatformSupportDiscount(2)) {
            DISCOUNT_PLATFORM_LIST.remove(DISCOUNT_PLATFORM_ARR[0]);
        }

        if (DISCOUNT_PLATFORM_LIST.isEmpty()) {
            return;
        }
        mDiscountPlatformDialog = DialogUtil.bottomListSelectDialog(mContext, DISCOUNT_PLATFORM_LIST, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int index) {
                String platform = DISCOUNT_PLATFORM_LIST.get(index);
                // Labels are compared against DISCOUNT_PLATFORM_ARR; any label other than the
                // second and third maps to company 2.
                int company = 1;
                if (DISCOUNT_PLATFORM_ARR[1].equals(platform)) { // 平安
                    company = 0;
                } else if (DISCOUNT_PLATFORM_ARR[2].equals(platform)) { // 太保
                    company = 1;
                } else { // 人保
                    company = 2;
                }
                modifyUserDiscount(company);
            }
        });
        mDiscountPlatformDialog.show();
    }

    /**
     * 获取商户平台折扣
     *
     * @param company    保险公司(平安/太保/人保)
     * @param isLicalCar 是否本地车
     * @return 平台固定折扣，人保HD商户另加抵扣折扣
     */
    private float getFinalShopDiscountByCompany(int company, boolean isLicalCar) {
        // Reads the shop's configured discount list for the company: 1, 0, or any other id for 2.
        // Companies 0 and 1 take the value of the INSURANCE_SHOP_DISCOUNT_1 or _0 entry. Company 2
        // takes the bendi or waidi value under INSURANCE_SHOP_DISCOUNT_2 according to isLicalCar,
        // plus the HD_DEDUCTION_DISCOUNT_2 value when is_ren_bao_hd is 1. Example: local 80 with
        // deduction 5 and HD 1 gives 85. Later matching entries overwrite earlier ones, and with
        // no list the result is 0.
        float shop_force_discount = 0;
        float force_discount = 0;
        DiscountSetting set_discount = Variable.getShop().getSet_discount();
        ShopConfigDiscount shop_discount = null;
        if (set_discount != null) {
            shop_discount = set_discount.getShop_discount();
        }

        List<InsuranceDiscount> discountArray = null;
        if (shop_discount != null) {
            discountArray = company == 1 ? shop_discount.getShop_discount_1() : company == 0 ? shop_discount.getShop_discount_0() : shop_discount.getShop_discount_2();
        }

        if (discountArray != null) {
            for (InsuranceDiscount ins : discountArray) {
                String type = ins.getAlias();
                String parent_alias = ins.getParent_alias();
                float discount = ins.getFloatValue();
                if ((company == 1 || company == 0)) { // 平安/太保取平台固定折扣
                    if ("INSURANCE_SHOP_DISCOUNT_1".equals(type) || "INSURANCE_SHOP_DISCOUNT_0".equals(type)) {
                        force_discount = discount;
                    }
                } else { // 人保按本地/外地车取折扣
                    if ("INSURANCE_SHOP_DISCOUNT_2".equals(parent_alias)) {
                        if ((isLicalCar && "bendi".equals(type)) || ("waidi".equals(type) && !isLicalCar)) {
                            force_discount = discount;
                        }
                    }
                    if ("HD_DEDUCTION_DISCOUNT_2".equals(type)) {
                        shop_force_discount = discount;
                    }
                }
            }
        }

        float final_shop_discount = force_discount;
        int is_ren_bao_hd = Variable.getShop().getIs_ren_bao_hd();
        if (is_ren_bao_hd == 1) {
            final_shop_discount += shop_force_discount;
        }
        return final_shop_discount;
    }

    /**
     * 检查用户调价是否在合理范围，否则弹出折扣修改框
     */
    private boolean checkUserDiscountInRange(int index, Insurance insurance) {
        // Companies whose discount cannot be modified pass without a check. Otherwise, a user
        // discount above 100, below 0, or below a shop discount that lies between 0 and 100 opens
        // the adjust dialog and blocks the detail screen. Example: shop 85 with user 80 is
        // blocked, while user 90 passes. For history offers, the shop discount is recomputed from
        // the shop settings.
        int company = insurance.getCompany();
        if (!checkPlatformSupportDiscount(company)) { // 不支持的平台 直接通过
            return true;
        }
        float userDiscount = insurance.getUser_discount();
        boolean licalCar = isNativeDiscountStrategy();
        float shop_discount = insurance.getShop_discount();
        // 历史报价按商户配置的平台折扣重新计算
        if (mFrom == FROM_HISTORY_SYSTEM_OFFER) {
            shop_discount = getFinalShopDiscountByCompany(company, licalCar);
        }
        if (userDiscount > 100 || userDiscount < 0 || (shop_discount <= 100 && shop_discount >= 0 && userDiscount < shop_discount)) {
            showAdjustInsuranceDiscountDialog(index, insurance);
            return false;
        }
        return true;
    }

    /**
     * 是否在本地车的计算折扣方式
     */
    private boolean isNativeDiscountStrategy() {
        // Local pricing applies only when the plate's province is 京; a missing car or license
        // counts as non-local.
        AutoLicense auto_license = auto != null ? auto.getAuto_license() : null;
        String province = auto_license != null ? auto_license.getProvince() : "";
        if ("京".equals(province)) {
            return true;
        }
        return false;
    }
}
