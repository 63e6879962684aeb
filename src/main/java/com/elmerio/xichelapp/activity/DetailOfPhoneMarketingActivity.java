/*
 * Shows one promotion record received as the Serializable extra "promotion_data", with its
 * contact, policy dates, marketing log and three insurer quote panels, and records follow-up
 * marketing. onCreate runs initView, then bindingData, then dealOffer. dealOffer either shows the
 * results already stored on the entity or calls data(), which sends a new price request. After
 * that request returns, each company's result is fetched with getPriceResult and passed to
 * dealPriceResult, and refreshOfferUI redraws every panel. Companies still pending are polled
 * again through refreshRequest timers, which onDestroy stops. The call and share actions set
 * goingToMarketing and mCurrMarketingType, so onResume opens the marketing-record dialog when the
 * user returns, and a saved change makes back navigation return result 0x66.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MarketingRecordAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.ShareEntity;
import com.elmerio.xichelapp.entity.ShopPromotionEntity;
import com.elmerio.xichelapp.entity.ShopPromotionLog;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.ShareCommonBoard;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.TimerUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and for the share board's item clicks, so onClick
 * and onItemClick hold every user action on this screen.
 */
public class DetailOfPhoneMarketingActivity extends BaseActivity implements View.OnClickListener, ShareCommonBoard.onItemClickListener {

    /**
     * Request code for the customer-edit screen; onActivityResult does not compare it and only
     * checks resultCode 101.
     */
    private static final int EDIT_INFO_REQUEST_CODE = 0x65;
    /**
     * Failure message from a result poll that means "try again": getPriceResult schedules another
     * poll instead of failing all panels.
     */
    private static final String STR_ERROR_CODE_10003 = "10003";
    /**
     * Three days in seconds: 3 * 24 * 60 * 60 = 259200. checkIsExpired compares the age of the
     * price request against it.
     */
    private static final long OFFER_EXPIRE_DATE_LIMIT = 3 * 24 * 60 * 60; //单位s

    /**
     * Created in initView only when the entity, its auto and its licence are all present. It holds
     * the same Insurance objects as the entity's stored results, so changes made through it also
     * change those. Before sharing it is written back onto the entity.
     */
    private List<Insurance> mInsuranceResults;
    /**
     * Timer of the most recent poll; refreshRequest moves the previous one into mTimerList before
     * replacing it.
     */
    private TimerUtil mTimerUtil;
    /**
     * Older poll timers kept only so onDestroy can stop them.
     */
    private List<TimerUtil> mTimerList = new ArrayList<>();
    /**
     * One entry per company being quoted. An entry's position is the index that getPriceResult,
     * dealPriceResult and refreshRequest use, so the list must not be reordered while polls are in
     * flight.
     */
    private List<InsuranceCompany> mCompanyList;
    private Context mContext;
    /**
     * Coverage sent in the price request. It is either the auto's own insurance object or defaults
     * built in data(), and requestPrice normalises its flags in place.
     */
    private Insurance mInsuranceOld;
    private ShopPromotionEntity mEntity;
    /**
     * Set when the contact is edited or a marketing record is saved; onBackPressed then returns
     * result 0x66.
     */
    private boolean mDataChanged;
    private EditText mEtRemark;
    /**
     * Starts as the id of the entity's stored request, or empty. It is replaced by request_id from
     * a new price request and cleared on request failure. Empty or null makes getPriceResult fail
     * all panels.
     */
    private String mRequestId;
    private TextView tvMasterName, tvMasterMobile, tvForceInsLimit, tvBussInsLimit, tvInsHitCount, tvLastCompanyName, tvLastInsFee, tvLastDiscount;
    private TextView tvMarketingInsHitCount;
    private TextView tvPiccPrice, tvPiccDiscount, tvPiccOriginal, tvPiccStatus, tvSafetyPrice, tvSafetyDiscount, tvSafetyOriginal, tvSafetyStatus, tvPacificPrice, tvPacificDiscount, tvPacificOriginal, tvPacificStatus;
    private ProgressBar mSafetyBar, mPacificBar, mPiccBar;
    private ImageView ivMenu;
    /**
     * Company code sent with the price request. It defaults to 2 and takes the previous policy's
     * last company when that is 2 or below.
     */
    private long submitCompany;
    /**
     * Cleared when quoting cannot start or a poll fails with any message but the retry one. The
     * offer areas then open InsuranceActivity instead of InsuranceOfferActivity.
     */
    private boolean doNeedRequest = true;
    private ListView mListView;
    private Drawable mDiscountDrawable;
    /**
     * Marketing type recorded with the next log: 0 none, 2 after a confirmed call, 3 after an SMS
     * share, 1 after the other share option. mWhite is the resolved white colour used for badge
     * text.
     */
    private int mCurrMarketingType, mWhite;
    /**
     * True after the user leaves to call or share; onResume uses it to open the record dialog once
     * they are back.
     */
    private boolean goingToMarketing;
    /**
     * Kept so a new record dialog can dismiss the previous one, and so a successful save can close
     * it.
     */
    private Dialog mMarketingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entity may be missing. Every step below checks it before reading it, except the
        // click handlers, which are only attached when it exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_of_phone_marketing);
        mContext = this;
        mEntity = (ShopPromotionEntity)getIntent().getSerializableExtra("promotion_data");
        // Must run before bindingData, which writes into the header views that initView looks up.
        initView();
        bindingData();
    }

    private void initView() {
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        mListView = (ListView)findViewById(R.id.lv_phone_marketing_detail_data);
        // The action bar block is hidden by default in the layout and shown here.
        View actionbarLayout = findViewById(R.id.layout_actionbar_insuranc_logs);
        actionbarLayout.setVisibility(View.VISIBLE);
        // Title used when no licence plate can be read from the entity.
        String str_carLicense = "详情";
        ivMenu = (ImageView) findViewById(R.id.imags);
        ivMenu.setImageResource(R.drawable.ico_settingedit);
        // The menu only opens the edit screen for an existing entity, so it gets no listener
        // otherwise.
        if (mEntity != null) {
            ivMenu.setOnClickListener(this);
        }

        mDiscountDrawable = getResources().getDrawable(R.drawable.bac_solid_orange2);
        mWhite = mContext.getResources().getColor(R.color.white);
        // The quote results and request id are read only when a licence plate exists. Without one,
        // mInsuranceResults stays null.
        if (mEntity != null && mEntity.getAuto() != null && mEntity.getAuto().getAuto_license() != null) {
            Auto auto = mEntity.getAuto();
            // No stored request gives an empty id, which getPriceResult treats as "no request".
            mRequestId = mEntity.getInsurancePriceRequest() == null? "" : mEntity.getInsurancePriceRequest().get_id();
            str_carLicense = auto.getAuto_license().getString();
            List<Insurance> list = mEntity.getInsurancePriceResults();
            // A new list with the same elements: adding summaries later does not change the
            // entity's list, but edits to shared elements do.
            if (list != null && list.size() != 0) {
                mInsuranceResults = new ArrayList<>();
                mInsuranceResults.addAll(list);
            } else {
                mInsuranceResults = new ArrayList<>();
            }
        }
        tvTitle.setText(str_carLicense);
        // The header is inflated without a parent and added as the list header, so it scrolls
        // together with the marketing records.
        View mViewHeader = LayoutInflater.from(mContext).inflate(R.layout.head_of_telephone_marketing_layout, null);
        mListView.addHeaderView(mViewHeader);
        tvMasterName = (TextView)mViewHeader.findViewById(R.id.tv_head_name_value);
        tvMasterMobile = (TextView)mViewHeader.findViewById(R.id.tv_head_mobile_value);
        tvForceInsLimit = (TextView)mViewHeader.findViewById(R.id.tv_marketing_force_ins_limit_value);
        tvBussInsLimit = (TextView)mViewHeader.findViewById(R.id.tv_marketing_buss_ins_limit_value);
        tvLastCompanyName = (TextView)mViewHeader.findViewById(R.id.tv_marketing_last_ins_company_name);
        tvLastDiscount = (TextView)mViewHeader.findViewById(R.id.tv_marketing_last_ins_discount_value);
        tvLastInsFee = (TextView)mViewHeader.findViewById(R.id.tv_marketing_last_ins_fee_value);
        tvInsHitCount = (TextView)mViewHeader.findViewById(R.id.tv_marketing_ins_hit_count_value);
        tvPiccPrice = (TextView)mViewHeader.findViewById(R.id.tv_picc_offer_price);
        tvPiccDiscount = (TextView)mViewHeader.findViewById(R.id.tv_picc_offer_discount);
        tvSafetyPrice = (TextView)mViewHeader.findViewById(R.id.tv_pingan_offer_price);
        tvSafetyDiscount = (TextView)mViewHeader.findViewById(R.id.tv_pingan_offer_discount);
        tvPacificPrice = (TextView)mViewHeader.findViewById(R.id.tv_pacific_offer_price);
        tvPacificDiscount = (TextView)mViewHeader.findViewById(R.id.tv_pacific_offer_discount);
        tvPiccOriginal = (TextView) mViewHeader.findViewById(R.id.tv_original_picc_price);
        tvSafetyOriginal = (TextView) mViewHeader.findViewById(R.id.tv_original_safety_price);
        tvPacificOriginal = (TextView) mViewHeader.findViewById(R.id.tv_original_pacific_price);
        tvPiccStatus = (TextView) mViewHeader.findViewById(R.id.tv_picc_offer_status);
        tvSafetyStatus = (TextView) mViewHeader.findViewById(R.id.tv_pingan_offer_status);
        tvPacificStatus = (TextView) mViewHeader.findViewById(R.id.tv_pacific_offer_status);
        mSafetyBar = (ProgressBar) mViewHeader.findViewById(R.id.pb_safety_loading);
        mPacificBar = (ProgressBar) mViewHeader.findViewById(R.id.pb_pacific_loading);
        mPiccBar = (ProgressBar) mViewHeader.findViewById(R.id.pb_picc_loading);
        mEtRemark = (EditText) mViewHeader.findViewById(R.id.et_marketing_remark);
        // Listeners are attached only after every header view has been looked up.
        bindingEvent(mViewHeader);
    }

    /**
     * Attaches the bottom action buttons from the activity layout and the header's remark and
     * insurer areas to onClick. It does nothing without an entity, so onClick never runs with a
     * null entity.
     */
    private void bindingEvent(View mViewHeader) {
        if (mEntity == null) {
            return;
        }
        findViewById(R.id.tv_item_p_m_call).setOnClickListener(this);
        findViewById(R.id.tv_item_p_m_offer).setOnClickListener(this);
        findViewById(R.id.tv_item_p_m_share).setOnClickListener(this);
        findViewById(R.id.tv_item_p_m_tag).setOnClickListener(this);
        mViewHeader.findViewById(R.id.ll_remark_area).setOnClickListener(this);
        mViewHeader.findViewById(R.id.ll_insurance_company).setOnClickListener(this);
        ivMenu.setOnClickListener(this);
    }

    /**
     * Fills the header from the entity and sets the record adapter, then starts quote handling
     * through dealOffer. Without an entity or auto it only writes "---" placeholders. mCompanyList
     * is created here, so it exists before any quote code runs.
     */
    private void bindingData() {

        mCompanyList = new ArrayList<>();

        if (mEntity != null && mEntity.getAuto() != null) {

            Auto auto = mEntity.getAuto();
            String name = mEntity.getContact();
            String phone = mEntity.getContact_way();
            Insurance requestedIns = mEntity.getInsurancePriceRequest();

            // With no stored request, a default one is built and saved on the entity, so the offer
            // screen later receives it as the last request. The defaults are chesun 1, sanzhe
            // 500000, siji 10000, chengke 10000 and bujimianpei 1.
            if (requestedIns == null) {
                requestedIns = new Insurance();
                requestedIns.set_id("insuranceid");
                requestedIns.setChesun(1);
                requestedIns.setSanzhe(500000);
                requestedIns.setSiji(10000);
                requestedIns.setChengke(10000);
                requestedIns.setBujimianpei(1); //不计免赔

                mEntity.setInsurancePriceRequest(requestedIns);
            }

            // The request's coverage, turned into text, is shown as the remark field's hint.
            String remark = StringUtils.getInsuranceString(requestedIns);
            mEtRemark.setHint(remark);

            tvMasterName.setText(TextUtils.isEmpty(name) ? "---" : name);
            tvMasterMobile.setText(TextUtils.isEmpty(phone) ? "---" : phone);

            if (auto.getInsurance() != null) {

                Insurance oldIns = auto.getInsurance();
                // A missing date becomes 0 seconds, which the checks below display as "---".
                long sec_force = oldIns.getForce_expire_date() == null ? 0 : oldIns.getForce_expire_date().getSec();
                long sec_buss = oldIns.getBusiness_expire_date() == null ? 0 : oldIns.getBusiness_expire_date().getSec();
                if (sec_force == 0) {
                    tvForceInsLimit.setText("---");
                } else {
                    tvForceInsLimit.setText(DateUtil.interceptDateStrPhp(sec_force, "yyyy年MM月dd日"));
                }
                if (sec_buss == 0) {
                    tvBussInsLimit.setText("---");
                } else {
                    tvBussInsLimit.setText(DateUtil.interceptDateStrPhp(sec_buss, "yyyy年MM月dd日"));
                }
                // The last company code is shown as a name through BussDataControl.
                tvLastCompanyName.setText(BussDataControl.getCompanyByCode(oldIns.getLast_company()));
            } else {
                tvForceInsLimit.setText("---");
                tvBussInsLimit.setText("---");
                tvLastCompanyName.setText("---");
            }
            List<ShopPromotionLog> list = mEntity.getShopPromotionLogs();
            // Reverses the entity's own log list in place, so the adapter shows the records in the
            // opposite order to how they are stored.
            Collections.reverse(list); //倒序

            MarketingRecordAdapter adapter = new MarketingRecordAdapter(mContext, list, R.layout.item_phone_marketing_record);
            mListView.setAdapter(adapter);
            // Runs after the header and list are set, because it may immediately draw failure
            // panels.
            dealOffer();

        } else {
            tvMasterName.setText("---");
            tvMasterMobile.setText("---");
            tvForceInsLimit.setText("---");
            tvBussInsLimit.setText("---");
            tvLastCompanyName.setText("---");
        }
    }

    /**
     * Binds stored results to the three panels. The panels of companies that have a result come
     * first, and the remaining company codes follow with no result, which bindingSucceedData shows
     * as failed. Codes 0, 1 and 2 add up to 3, so the missing one is found by elimination. For
     * example, one result for company 1 gives the order {1, 0, 2}, and two results for companies 0
     * and 2 (sum 2) leave 1 as the third.
     */
    private void bindingLocalOfferData(List<Insurance> list) {
        int remoteSize = list.size();
        int order[] = new int[3];

        if (remoteSize == 1) {
            order[0] = list.get(0).getCompany();
            if (order[0] == 0) {
                order[1] = 1;
                order[2] = 2;
            } else if (order[0] == 1) {
                order[1] = 0;
                order[2] = 2;
            } else if (order[0] == 2) {
                order[1] = 0;
                order[2] = 1;
            }
        } else if (remoteSize == 2) {
            int company1 = list.get(0).getCompany();
            int company2 = list.get(1).getCompany();
            order[0] = company1;
            order[1] = company2;
            if ((company1 + company2) == 1) {
                order[2] = 2;
            } else if ((company1 + company2) == 2) {
                order[2] = 1;
            } else if ((company1 + company2) == 3) {
                order[2] = 0;
            }
        }
        // A list position below the result count uses that element and its own company code; the
        // other positions draw a failed panel.
        for (int i = 0; i < 3; i++) {
            int whichCompany = order[i];
            Insurance currIns = null;
            if (i < remoteSize) {  //知道获取的哪家保险公司的数据
                currIns = list.get(i);
                whichCompany = currIns.getCompany();
            }
            switch (whichCompany) {
                case 0:
                    bindingSucceedData(currIns, tvSafetyPrice, tvSafetyDiscount, tvSafetyOriginal, tvSafetyStatus, mSafetyBar);
                    break;
                case 1:
                    bindingSucceedData(currIns, tvPacificPrice, tvPacificDiscount, tvPacificOriginal, tvPacificStatus, mPacificBar);
                    break;
                case 2:
                    bindingSucceedData(currIns, tvPiccPrice, tvPiccDiscount, tvPiccOriginal, tvPiccStatus, mPiccBar);
                    break;
            }
        }
    }

    /**
     * Draws one panel from a stored result. A null result counts as status 0, so anything but
     * status 1 shows the failed text and turns the original-price view into a "修改险种" button.
     * Status 1 shows the discount badge, the trade sum as the price and the total price struck
     * through.
     */
    private void bindingSucceedData(Insurance currIns, TextView tvPrice, TextView tvDiscount, TextView tvOriginal, TextView tvStatus, ProgressBar progressBar) {
        int status = currIns == null ? 0 : currIns.getStatus();
        // Stored results are final, so the spinner and the status label are always hidden here.
        progressBar.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        if (status != 1) { //报价失败
            tvPrice.setText("报价失败");
            tvDiscount.setText("");
            tvOriginal.setText("修改险种");
            tvOriginal.setTextColor(mWhite);
            tvOriginal.setBackgroundResource(R.drawable.btn_normal);
        } else {
            float userDiscount = currIns.getUser_discount();
            float total_price = currIns.getTrade_sum();
            tvDiscount.setTextColor(mWhite);
            tvDiscount.setText(DataUtil.transformDiscount(userDiscount).concat("折"));
            tvDiscount.setBackgroundResource(R.drawable.bac_solid_orange2);

            tvPrice.setText("¥".concat(DataUtil.getIntFloat(total_price)));
            tvOriginal.setText("¥".concat(DataUtil.getIntFloat(currIns.getTotal_price())));
            tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Maps each list entry to its panel by company id: 2 to the Picc views, 0 to the Safety views
     * and 1 to the Pacific views. Every redraw goes over all entries, so each one still at status
     * 0 gets another poll scheduled through refreshOffer.
     */
    private void refreshOfferUI() {
        int size = mCompanyList.size();
        for (int i = 0; i < size; i++) {
            InsuranceCompany insuranceCompany = mCompanyList.get(i);
            if (insuranceCompany.getId() == 2) {
                refreshOffer(insuranceCompany, tvPiccPrice, tvPiccDiscount, tvPiccOriginal, tvPiccStatus, mPiccBar, i);
            } else if (insuranceCompany.getId() == 0) {
                refreshOffer(insuranceCompany, tvSafetyPrice, tvSafetyDiscount, tvSafetyOriginal, tvSafetyStatus, mSafetyBar, i);
            } else if (insuranceCompany.getId() == 1) {
                refreshOffer(insuranceCompany, tvPacificPrice, tvPacificDiscount, tvPacificOriginal, tvPacificStatus, mPacificBar, i);
            }
        }
    }

    /**
     * Draws one panel from its company's status: 0 pending, 1 quoted, 2 failed. The index i is
     * passed on so a pending entry can poll its own position.
     */
    private void refreshOffer(InsuranceCompany mInsuranceCompany, TextView tvPrice, TextView tvDiscount, TextView tvOriginal, TextView tvStatus, ProgressBar mProgressBar, int i) {
        Insurance insurance = mInsuranceCompany.getInsurance();
        int status = mInsuranceCompany.getStatus();
        switch (status) {
            case 0: //正在报价
                tvPrice.setText("查询报价中...");
                tvDiscount.setText("");
                mProgressBar.setVisibility(View.VISIBLE);
                tvOriginal.setText("查询报价中...");
                tvStatus.setVisibility(View.INVISIBLE);
                // A pending entry schedules its next poll each time it is drawn.
                refreshRequest(i);
                break;
            case 1: //报价成功
                tvStatus.setText("");
                // A success entry without a result is shown as failed, with the button style on
                // the original-price view.
                if (insurance == null) {
                    tvStatus.setVisibility(View.INVISIBLE);
                    tvPrice.setText("报价失败");
                    tvOriginal.setText("修改险种");
                    tvOriginal.setBackgroundResource(R.drawable.btn_normal);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    int submitSuggestion = insurance.getSubmit_suggestion();
                    // The status label is only for the company the request was submitted to, and
                    // is skipped when its suggestion is 1. dealPriceResult rewrites suggestion 4
                    // to 1, so that case is hidden too.
                    if (mInsuranceCompany.getId() == mInsuranceCompany.getSubmit_company() && insurance.getSubmit_suggestion() != 1) {
                        if (submitSuggestion == 10 || submitSuggestion == 40 || submitSuggestion == 3
                                || submitSuggestion == 50 || submitSuggestion == 60 || submitSuggestion == 70) {
                            tvStatus.setText("");
                            tvStatus.setVisibility(View.INVISIBLE);
                        } else {
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText(BussDataControl.getSubmitSuggestion(submitSuggestion));
                        }
                    }
                    // The discount badge appears only when user_discount is below 100 and
                    // force_tax is not 2; otherwise the badge keeps its previous content.
                    if ((!(insurance.getUser_discount() >= 100)
                            && (insurance.getForce_tax() != 2))) {
                        tvDiscount.setTextColor(mWhite);
                        tvDiscount.setText(DataUtil.transformDiscount(insurance.getUser_discount()).concat("折"));
                        tvDiscount.setBackgroundDrawable(mDiscountDrawable);
                    }
                    // Request type 1 shows the price including the deposit and names the deposit
                    // amount. Other types depend on the channel: 130 shows the trade plus deposit
                    // sum with the quote barcode, and any other channel shows the trade sum with
                    // the total price struck through.
                    if (mInsuranceCompany.getInsurance().getPrice_request_type() != 1) {
                        if (StringUtils.getInsuranceChannel() == 130) {
                            // 显示总保费和报价号
                            float totalFee = insurance.getTrade_sum() + insurance.getDeposit_sum();
                            tvPrice.setText("¥".concat(DataUtil.getIntFloat(totalFee)));
                            tvOriginal.setText("报价号：".concat(insurance.getBarcode()));

                        } else {

                            tvPrice.setText("¥".concat(DataUtil.getIntFloat(insurance.getTrade_sum())));
                            tvOriginal.setText("¥".concat(DataUtil.getIntFloat(insurance.getTotal_price())));
                            tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                    } else {
                        float totalFee = insurance.getTrade_sum() + insurance.getDeposit_sum();
                        tvPrice.setText("¥".concat(DataUtil.getIntFloat(totalFee)));
                        tvOriginal.setText("含理赔保证金¥".concat(String.valueOf(insurance.getDeposit_sum())));

                    }
                    // When the entity came with stored results, only trade_sum of the matching
                    // company is updated. The elements are shared, so this also changes the
                    // entity's own results. Otherwise the company's summary is added once and
                    // updated on later redraws. Sharing later puts this list on the entity.
                    if (mEntity.getInsurancePriceResults() != null && mEntity.getInsurancePriceResults().size() != 0) {
                        for (Insurance tempInsurance : mInsuranceResults) {
                            if (tempInsurance.getCompany() == insurance.getCompany()) {
                                tempInsurance.setTrade_sum(insurance.getTrade_sum());
                            }
                        }
                    } else {
                        Insurance tempInsurance = null;
                        // When several summaries share a company code, the last one found is
                        // updated.
                        for (Insurance item : mInsuranceResults) {
                            if (item.getCompany() == insurance.getCompany()) {
                                tempInsurance = item;
                            }
                        }
                        if (tempInsurance == null) {
                            tempInsurance = new Insurance();
                            mInsuranceResults.add(tempInsurance);
                        }
                        tempInsurance.setCompany(insurance.getCompany());
                        tempInsurance.setTrade_sum(insurance.getTrade_sum());
                        tempInsurance.setDeposit_sum(insurance.getDeposit_sum());
                    }
                }
                break;
            // The price text comes from the result's price_suggestion. Only when that text is the
            // plain "报价失败" is the optimized price message shown below it, falling back to the
            // optimized submit message when the price message is empty.
            case 2: // 报价失败
                mProgressBar.setVisibility(View.INVISIBLE);
                if (insurance != null) {
                    tvStatus.setVisibility(View.VISIBLE);
                    tvPrice.setText(BussDataControl.getPriceSuggestion(insurance.getPrice_suggestion()));
                    if ("报价失败".equals(tvPrice.getText().toString().trim())) {
                        if (TextUtils.isEmpty(insurance.getOptimized_price_message())) {
                            tvStatus.setText(insurance.getOptimized_submit_message());
                        } else {
                            tvStatus.setText(insurance.getOptimized_price_message());
                        }
                    }
                } else {
                    tvPrice.setText("报价失败");
                    tvStatus.setVisibility(View.INVISIBLE);
                }

                tvDiscount.setText("");
                tvOriginal.setText("修改险种");
                tvOriginal.setTextColor(mWhite);
                tvOriginal.setBackgroundResource(R.drawable.btn_normal);
                break;
        }
    }

    /**
     * Reuses stored results unless every one of them is invalid. A result counts as invalid only
     * when its trade sum is below 1 and its company is 0, 1 or 2. For example, three results with
     * one at trade sum 0 give failNum 1, below the count of 3, so the stored ones are shown. A
     * result for any other company never counts as invalid, so it alone keeps the stored results
     * in use.
     */
    private void dealOffer() {

        List<Insurance> list = mEntity.getInsurancePriceResults();
        if (list != null && list.size() > 0) {
            int count = list.size();
            int failNum = 0;
            for (int i = 0; i < count; i++) {
                Insurance ins = list.get(i);
                int insCompanyCode = ins.getCompany();
                if (ins.getTrade_sum() < 1 && (insCompanyCode == 0 || insCompanyCode == 1 || insCompanyCode == 2)) { //统计三家保险公司中无效报价的数量
                    failNum++;
                }
            }
            if (failNum >= count) {
                data();
            } else {
                bindingLocalOfferData(list);
            }
        } else {
            data();
        }
    }

    //    重新报价 不管以前的
    private void data() {
        // Resets the submit company to 2 before any stored policy can override it. A missing auto
        // fails all three panels straight away.
        submitCompany = 2L;
        Auto auto = mEntity.getAuto();
        if (auto == null) {
            offerError();
            return;
        } else {
            // Without a stored policy, the same default coverage used in bindingData is requested.
            if (auto.getInsurance() == null) {
                mInsuranceOld = new Insurance();
                mInsuranceOld.setChesun(1);
                mInsuranceOld.setSanzhe(500000);
                mInsuranceOld.setSiji(10000);
                mInsuranceOld.setChengke(10000);
                mInsuranceOld.setBujimianpei(1);
            } else {
                mInsuranceOld = auto.getInsurance();
                // Last-company codes above 2 fall back to 2; any other value is submitted as it
                // is.
                if (mInsuranceOld.getLast_company() > 2L) {
                    submitCompany = 2L;
                } else {
                    submitCompany = mInsuranceOld.getLast_company();
                }
            }
        }

        // All three companies are enabled unless the system setting has its own company set, which
        // then replaces this one entirely.
        InsuranceCompanySet offerSet = new InsuranceCompanySet();
        offerSet.setCompany_0(1);
        offerSet.setCompany_1(1);
        offerSet.setCompany_2(1);
        SystemSetting setting = Variable.getSystemSetting();

        if (setting != null && setting.getInsurance_companies() != null) {
            InsuranceCompanySet tempCompanySet = setting.getInsurance_companies();
            offerSet = tempCompanySet;
        }
        // Sort values place Picc first, Safety second and Pacific third. The company matching
        // submitCompany is then set to 0 so it moves to the front. For example, with submit
        // company 1 the order becomes 1, 2, 0.
        mCompanyList.clear();
        if (offerSet.getCompany_2() == 1) {
            InsuranceCompany picc = new InsuranceCompany();
            picc.setId(2);
            picc.setSubmit_company(2);
            picc.setStatus(0);
            picc.setSort(1);
            mCompanyList.add(picc);
        }
        if (offerSet.getCompany_0() == 1) {
            InsuranceCompany safety = new InsuranceCompany();
            safety.setId(0);
            safety.setSubmit_company(0);
            safety.setStatus(0);
            safety.setSort(2);
            mCompanyList.add(safety);
        }
        if (offerSet.getCompany_1() == 1) {
            InsuranceCompany safety = new InsuranceCompany();
            safety.setId(1);
            safety.setSubmit_company(1);
            safety.setStatus(0);
            safety.setSort(3);
            mCompanyList.add(safety);
        }

        for (int i = 0; i < mCompanyList.size(); i++) {
            if (mCompanyList.get(i).getId() == submitCompany) {
                mCompanyList.get(i).setSort(0);
            }
        }

        // The comparator never returns 0. The sort values built above are all distinct, so each
        // pair still has a fixed order.
        Collections.sort(mCompanyList, new Comparator<InsuranceCompany>() {
            @Override
            public int compare(InsuranceCompany o1, InsuranceCompany o2) {
                int sort1 = o1.getSort();
                int sort2 = o2.getSort();
                if (sort1 > sort2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Quoting needs a next business start date above 0. Without one all panels fail and
        // doNeedRequest is cleared, so the offer areas open InsuranceActivity instead.
        Created startCreated = mInsuranceOld.getNext_business_start_date();
        if (startCreated == null || startCreated.getSec() <= 0) {
            offerError();
            doNeedRequest = false;
        } else {
            requestPrice(auto);
            doNeedRequest = true;
        }
    }

    /**
     * Replaces the company list with three failed entries for ids 0, 1 and 2 in that order, then
     * redraws. Status 2 with a null insurance shows "报价失败" and the "修改险种" button on each panel.
     * Positions used by polls still running now point into this new list.
     */
    private void offerError() {
        mCompanyList.clear();
        for (int i = 0; i < 3; i++) {
            InsuranceCompany company = new InsuranceCompany();
            company.setId(i);
            company.setStatus(2);
            company.setFailMsg("修改险种");
            company.setInsurance(null);
            mCompanyList.add(company);
        }
        refreshOfferUI();
    }

    /**
     * Sends one price request for all enabled companies, then fetches each company's result by
     * list position once the server returns a request_id. A failed request fails every panel.
     */
    private void requestPrice(Auto auto) {

        for (InsuranceCompany item : mCompanyList) {
            item.setStatus(0);
        }
        // A car with no stored policy asks for an "economical" quote; otherwise it asks for a
        // "renew" quote.
        String requestType = auto.getInsurance() == null ? "economical" : "renew";
        // Each non-zero coverage flag is sent as 1; for example, a stored chesun of 2 becomes 1.
        // When mInsuranceOld is the auto's own insurance, that object itself is changed.
        if (mInsuranceOld.getChesun() != 0) {
            mInsuranceOld.setChesun(1);
        }
        if (mInsuranceOld.getDaoqiang() != 0) {
            mInsuranceOld.setDaoqiang(1);
        }
        if (mInsuranceOld.getSheshui() != 0) {
            mInsuranceOld.setSheshui(1);
        }
        if (mInsuranceOld.getZiran() != 0) {
            mInsuranceOld.setZiran(1);
        }
        if (mInsuranceOld.getHcsanfangteyue() != 0) {
            mInsuranceOld.setHcsanfangteyue(1);
        }
        if (mInsuranceOld.getBujimianpei() != 0) {
            mInsuranceOld.setBujimianpei(1);
        }
        // Trims the certificate number on the auto itself, not on a copy.
        auto.setCert_no(auto.getCert_no().trim());

        //是否是短信提交报价请求
        boolean isSMS = false;

        DPUtil.requestPrice(mContext, auto, mInsuranceOld, requestType, submitCompany, isSMS, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject object = null;
                try {
                    object = new JSONObject(obj.toString());
                    // The returned request id is what every later getPriceResult call sends. If
                    // parsing fails, the exception is printed and no results are fetched.
                    mRequestId = object.getString("request_id");
                    int len = mCompanyList.size();
                    // One fetch is started per list position, so each panel is updated on its own
                    // as its result arrives.
                    for (int i = 0; i < len; i++) {
                        getPriceResult(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                mRequestId = "";
                offerError();
            }
        });
    }

    /**
     * Fetches the result for one list position under the current request id and passes it to
     * dealPriceResult. A missing request id, an empty list or a position beyond the list fails all
     * three panels instead.
     */
    private void getPriceResult(final int position) {

        if (mRequestId == null || mRequestId.equals("") || mCompanyList.size() <= 0 || position >= mCompanyList.size()) {
            offerError();
            return;
        }
        // Uses the entry's own company id, not the submitCompany field of the same name.
        long submitCompany = mCompanyList.get(position).getId();
        DPUtil.getPriceResult(mContext, mRequestId, submitCompany, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    int status = jsonObject.getInt("status");
                    // Gson maps the whole response onto Insurance, while the top-level status is
                    // read separately to decide how to handle it.
                    Insurance insurance = gson.fromJson(jsonObject.toString(), Insurance.class);
                    dealPriceResult(insurance, mInsuranceOld, status, position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                // The retry message schedules another poll for this position and keeps requests
                // enabled. Any other failure disables requests and fails all panels.
                if (msg.equals(STR_ERROR_CODE_10003)) {
                    refreshRequest(position);
                    doNeedRequest = true;
                } else {
                    doNeedRequest = false;
                    offerError();
                }
            }
        });
    }

    /**
     * Stores one company's poll result and redraws. Status 1 means done, status 10 means still
     * pending and polls again, and any other status is a failure. Changed next start dates from
     * the request are copied onto the result, so the stored result carries the dates that were
     * requested.
     */
    private void dealPriceResult(Insurance insuranceResult, Insurance mInsuranceOld, int httpStatus, int position) {

        if (httpStatus == 1) {

            if (mInsuranceOld.is_next_force_start_date_changed()) {
                insuranceResult.setIs_next_force_start_date_changed(true);
                insuranceResult.setForce_expire_date(mInsuranceOld.getForce_expire_date());
                insuranceResult.setNext_force_start_date(mInsuranceOld.getNext_force_start_date());
            }
            if (mInsuranceOld.is_next_business_start_date_changed()) {
                insuranceResult.setIs_next_business_start_date_changed(true);
                insuranceResult.setBusiness_expire_date(mInsuranceOld.getBusiness_expire_date());
                insuranceResult.setNext_business_start_date(mInsuranceOld.getNext_business_start_date());
            }
            // A finished result with a trade sum of 0 counts as a failed quote, and its insurance
            // is dropped.
            if (insuranceResult.getTrade_sum() == 0) {
                mCompanyList.get(position).setStatus(2);
                mCompanyList.get(position).setFailMsg("报价失败");
                mCompanyList.get(position).setInsurance(null);
            } else {
                // For the submitted company, suggestion 4 is turned into 1, which refreshOffer
                // treats as "no status label".
                if (mCompanyList.get(position).getId() == mCompanyList.get(position).getSubmit_company() && insuranceResult.getSubmit_suggestion() == 4) {
                    insuranceResult.setSubmit_suggestion(1);
                }
                mCompanyList.get(position).setStatus(1);
                mCompanyList.get(position).setInsurance(insuranceResult);
            }

            refreshOfferUI();
            // Suggestion 3 keeps polling this position even after the result is drawn;
            // refreshOffer also hides the label for 3.
            if (insuranceResult.getSubmit_suggestion() == 3) {
                refreshRequest(position);
            }
        } else if (httpStatus == 10) {
            // Still pending: poll again without redrawing.
            refreshRequest(position);
        } else {
            if (mInsuranceOld.is_next_force_start_date_changed()) {
                insuranceResult.setIs_next_force_start_date_changed(true);
                insuranceResult.setForce_expire_date(mInsuranceOld.getForce_expire_date());
                insuranceResult.setNext_force_start_date(mInsuranceOld.getNext_force_start_date());
            }
            if (mInsuranceOld.is_next_business_start_date_changed()) {
                insuranceResult.setIs_next_business_start_date_changed(true);
                insuranceResult.setBusiness_expire_date(mInsuranceOld.getBusiness_expire_date());
                insuranceResult.setNext_business_start_date(mInsuranceOld.getNext_business_start_date());
            }
            mCompanyList.get(position).setStatus(2);
            // The failed result is kept, so refreshOffer can show its price suggestion and
            // optimized messages.
            mCompanyList.get(position).setInsurance(insuranceResult);
            mCompanyList.get(position).setFailMsg(insuranceResult.getPrice_message());
            refreshOfferUI();
        }
    }

    /**
     * Opens the marketing-record dialog, titled with the current time and, when a marketing type
     * is set, that type's name. For example, a type of 2 turns "03月05日 14:20" into that time
     * followed by a space and the label for 2. A confirmed save posts the log with the chosen
     * type, the current marketing type, the next time and the remark, then marks the data as
     * changed.
     */
    private void addMarketingRecord() {
        // Cleared first, so the onResume that follows does not open a second dialog.
        goingToMarketing = false;
        long currSec = System.currentTimeMillis() / 1000;
        String timeString = DateUtil.interceptDateStrPhp(currSec, "MM月dd日 HH:mm");
        // Only one record dialog is kept open at a time.
        if (mMarketingDialog != null) {
            mMarketingDialog.dismiss();
        }
        if (mCurrMarketingType != 0) {
            String tag = BussDataControl.getMarketingWay(mCurrMarketingType);
            timeString = timeString.concat(" ").concat(tag);
        }
        mMarketingDialog = DialogUtil.phoneMarketingDialog(mContext, timeString, new DialogUtil.OnAddMarketingCallBack() {
            @Override
            public void onConfirm(String remark, int type, long nextTime) {
                DPUtil.addPromotionLog(mContext, mEntity.get_id(), type, mCurrMarketingType, nextTime, remark, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        ToastUtil.showShort(mContext, "添加营销记录成功");
                        mMarketingDialog.dismiss();
                        mDataChanged = true;
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showShort(mContext, "添加营销记录失败");
                    }
                });
            }

            @Override
            public void onCancelMarketing() {
                // Cancelling forgets the pending marketing type.
                mCurrMarketingType = 0;
                goingToMarketing = false;
            }
        });
    }

    /**
     * Routes this handler through onBackPressed, so the changed-data result also applies here.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every case reads mEntity without a null check. bindingEvent and initView attach these
        // listeners only when the entity exists.
        switch (v.getId()) {
            case R.id.imags:
                Auto auto = mEntity.getAuto();
                String carLicense = "";
                if (auto != null) {
                    AutoLicense autoLicense = auto.getAuto_license();
                    if (autoLicense != null) {
                        carLicense = autoLicense.getString();
                    }
                }
                // Opens the edit screen with the plate, promotion id and current contact.
                // onActivityResult applies the returned name and mobile.
                Intent intent = new Intent(mContext, EditCustomerInfoActivity.class);
                intent.putExtra("is_fix", true);
                intent.putExtra("car_num", carLicense);
                intent.putExtra("promotion_id", mEntity.get_id());
                intent.putExtra("user_name", mEntity.getContact()+"");
                intent.putExtra("user_mobile", mEntity.getContact_way()+"");
                startActivityForResult(intent, EDIT_INFO_REQUEST_CODE);
                break;
            case R.id.ll_insurance_company:
            case R.id.tv_item_p_m_offer:
            case R.id.ll_remark_area:
                // When quoting could not run, the offer areas open InsuranceActivity for the plate
                // instead of the quote screen.
                if (!doNeedRequest) {
                    Auto auto1 = mEntity.getAuto();
                    Intent insuranceIntent = new Intent(mContext, InsuranceActivity.class);
                    insuranceIntent.putExtra("autoLicense", auto1.getAuto_license());
                    startActivity(insuranceIntent);
                    return;
                }
                Categorie categorie = new Categorie();
                categorie.setList_style(3);
                Insurance lastInsurance = mEntity.getInsurancePriceRequest();
                InsuranceCompany insuranceCompany = null;
                Intent offerIntent = new Intent(mContext, InsuranceOfferActivity.class);
                offerIntent.putExtra("auto", mEntity.getAuto());
                offerIntent.putExtra("categorie", categorie);
                // The stored request is passed on as the last-quoted company, with its
                // last_company used as both id and submit company.
                if (lastInsurance != null) {
                    insuranceCompany = new InsuranceCompany();
                    insuranceCompany.setId(lastInsurance.getLast_company());
                    insuranceCompany.setSubmit_company(lastInsurance.getLast_company());
                    insuranceCompany.setInsurance(lastInsurance);
                    offerIntent.putExtra("insuranceCompany", insuranceCompany);
                }
                startActivity(offerIntent);
                break;
            case R.id.tv_item_p_m_call:
                // Calling requires a contact number; the dial confirmation sets type 2, so
                // returning to the screen opens the record dialog.
                if (TextUtils.isEmpty(mEntity.getContact_way())) {
                    ToastUtil.showShort(mContext, "未获取到该客户的联系方式");
                    return;
                }
                DialogUtil.commonDialog(mContext, "提示", "确认向该客户拨打电话?", "", "", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        IntentUtil.launchDial(mContext, mEntity.getContact_way());
                        mCurrMarketingType = 2;
                        goingToMarketing = true;
                    }

                    @Override
                    public void onCancelClick() {

                        mCurrMarketingType = 0;
                        goingToMarketing = false;
                    }
                });
                break;
            case R.id.tv_item_p_m_share:
                //判断此客户是否有报价
                List<Insurance> list = mEntity.getInsurancePriceResults();
                // Only results stored on the entity count here, so quotes fetched on this screen
                // alone do not make sharing available.
                if (list == null || list.size() < 1) {
                    ToastUtil.showShort(mContext, "暂未获取该车辆报价");
                    return;
                }
                Insurance insurance = mEntity.getInsurancePriceRequest();
                long createSec = 0;
                // A missing creation time stays 0, which checkIsExpired reports as expired.
                if (insurance != null && insurance.getCreated() != null) {
                    createSec = insurance.getCreated().getSec();
                }
                boolean isExpired = checkIsExpired(createSec);
                if (isExpired) {
                    DialogUtil.commonDialog(mContext, "提示", "报价已失效，请重新报价", "gone", "", null);
                    return;
                }
                // Sharing is refused when every stored result has a trade sum below 1.
                int hasOffErrCount = 0;
                for (Insurance item : list) {
                    if (item.getTrade_sum() < 1) {
                        hasOffErrCount++;
                    }
                }
                if (hasOffErrCount >= list.size()) {
                    ToastUtil.showShort(mContext, "暂未获取该车辆有效报价");
                    return;
                }
                // The shared entity carries the summaries kept on this screen instead of its own
                // stored list.
                mEntity.setInsurancePriceResults(mInsuranceResults);
                ArrayList<ShareEntity> shareEntities = new ArrayList<>();
                ShareEntity shareEntity = new ShareEntity("短信分享", R.drawable.ico_dxshare);
                shareEntities.add(shareEntity);
                shareEntity = new ShareEntity("微信分享", R.drawable.ico_wxfriend);
                shareEntities.add(shareEntity);
                // The board's entries are indexed in the order added here: 0 for SMS, 1 for
                // WeChat, matching onItemClick.
                ShareCommonBoard.getInstance().buildBoard(mContext, shareEntities);
                ShareCommonBoard.getInstance().setOnItemClickListener(this);
                break;
            case R.id.tv_item_p_m_tag:
                addMarketingRecord();
                break;
        }
    }

    @Override
    public void onItemClick(int index) {
        // Starts the chosen share dialog. Its event callback sets the marketing type, 3 for SMS
        // and 1 for WeChat, so the record dialog opens on resume. A cancel clears the type, except
        // a WeChat cancel tagged "qr", which opens the record dialog right away.
        switch (index) {
            case 0: {
                //短信分享
                DialogUtil.shareOfferBySms(mContext, mEntity, new DialogUtil.OnMarketingEventCallback() {
                    @Override
                    public void onCancel(DialogInterface dialog, String tag) {
                        goingToMarketing = false;
                        mCurrMarketingType = 0;
                    }

                    @Override
                    public void onEvent(String tag) {
                        goingToMarketing = true;
                        mCurrMarketingType = 3;
                    }
                });
            }
            break;
            case 1:
                //微信分享
                DialogUtil.shareOfferByWeChat(mContext, mEntity, new DialogUtil.OnMarketingEventCallback() {
                    @Override
                    public void onCancel(DialogInterface dialog, String tag) {
                        if ("qr".equals(tag)) {
                            //二维码打开msg框
                            goingToMarketing = false;
                            // goingToMarketing is cleared before the record dialog opens; the
                            // current marketing type is kept for the record.
                            addMarketingRecord();
                        } else {
                            goingToMarketing = false;
                            mCurrMarketingType = 0;
                        }
                    }

                    @Override
                    public void onEvent(String tag) {
                        goingToMarketing = true;
                        mCurrMarketingType = 1;
                    }
                });
                break;
        }
    }

    /**
     * Starts a TimerUtil and polls the given position from onFinish. Each call replaces
     * mTimerUtil and keeps the previous one in mTimerList, so onDestroy stops them all.
     */
    private void refreshRequest(final int index) {
        // The previous timer is kept, not stopped, so a poll already scheduled for another
        // position still runs.
        if (mTimerUtil != null) {
            mTimerList.add(mTimerUtil);
        }
        mTimerUtil = new TimerUtil(1000, 3000, 0, true, new TimerUtil.TimerCountListener() {
            @Override
            public void onTaskInterval(long second) {

            }

            @Override
            public void onResult(long second) {
            }

            @Override
            public void onFinish(long second) {
                // Without stored results, the summaries are cleared before each poll and
                // refreshOffer rebuilds them from successful results on the next redraw.
                if (mEntity.getInsurancePriceResults() == null || mEntity.getInsurancePriceResults().size() == 0) {
                    mInsuranceResults.clear();
                }
                getPriceResult(index);
            }
        });
        mTimerUtil.start();
    }

    /**
     * Reports whether more than OFFER_EXPIRE_DATE_LIMIT seconds have passed since the given
     * creation time. For example, a request created 1000 s ago gives 1000, not above 259200, so it
     * is still valid. A creation time of 0 gives the whole clock value and counts as expired.
     */
    private boolean checkIsExpired(long createdSec) {
        long local_sec = System.currentTimeMillis() / 1000;
        if ((local_sec - createdSec) > OFFER_EXPIRE_DATE_LIMIT) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 101 with data is handled. A non-empty name or mobile updates both the
        // entity and the header, and marks the data as changed for the back result.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && data != null) {

            String user_name = data.getStringExtra("user_name");
            String user_mobile = data.getStringExtra("user_mobile");

            if (!TextUtils.isEmpty(user_name)) {
                mEntity.setContact(user_name);
                tvMasterName.setText(user_name);
                mDataChanged = true;
            }
            if (!TextUtils.isEmpty(user_mobile)) {
                mEntity.setContact_way(user_mobile);
                tvMasterMobile.setText(user_mobile);
                mDataChanged = true;
            }
        }
    }

    @Override
    protected void onResume() {
        // After a call or share started from this screen, coming back opens the record dialog.
        // addMarketingRecord clears goingToMarketing, so later resumes do not open it again.
        super.onResume();

        if (goingToMarketing) {
            if (mCurrMarketingType != 0) {
                //记录营销记录
                addMarketingRecord();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The current timer is not in mTimerList, so it is stopped separately after the list.
        super.onDestroy();
        // Stops the poll timers so they do not poll after the screen is gone.
        for (TimerUtil timer : mTimerList) {
            timer.stop();
        }
        mTimerList.clear();
        if (mTimerUtil != null) {
            mTimerUtil.stop();
            mTimerUtil = null;
        }
        // Clearing the company list leaves any late redraw with no entries to draw.
        if (mCompanyList != null) {
            mCompanyList.clear();
        }
    }


    @Override
    public void onBackPressed() {

        // Changed data finishes the screen with result 0x66, so the screen that opened it can
        // reload; otherwise back navigation runs as normal.
        if (mDataChanged) {
            DetailOfPhoneMarketingActivity.this.setResult(0x66);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
