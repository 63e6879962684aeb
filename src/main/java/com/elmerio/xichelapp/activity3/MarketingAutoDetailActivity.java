/*
 * Shows one customer vehicle's marketing detail screen: a header with plate, model, owner, remark,
 * labels, business intents, return-visit reservation and, depending on mode, insurance order or
 * gift package write-off figures, above a paged list of marketing log records. onCreate reads the
 * UserAuto and mode extras, initView caches the header views, and the binding methods and network
 * requests then fill each section. The shared mUserAuto and mReservationParam are rebuilt locally
 * and re-bound after each successful server call, and static refresh flags on
 * MarketingAutoListActivity, MarketingAutoListForOrderActivity and MimiMarketingFragment are
 * raised. Calls, SMS sends and voice recordings each end by opening MarketingRecordEditActivity,
 * whose result reloads the logs. The quote flow starts from the InsuranceCallback callBack, checks
 * renewal status through several server calls and finally opens a web quote page through an
 * ARouter path.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.ARouterPath;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.OpenPageUtil;
import com.elmerio.xiche.base.callBack.InsuranceCallback;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.AutoLabelsAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoLogAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoAuditLog;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.ContactNumWrapper;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.entity.InsuranceGiftPackageWriteOffLog;
import com.elmerio.xichelapp.entity.InsuranceOrderSimple;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MarketingReservationParam;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.ShopMarketing;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.fragment3.MimiMarketingFragment;
import com.elmerio.xichelapp.receiver.AutoLicenseCameraScanReceiver;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.IncludeUserAutoDetails;
import com.elmerio.xichelapp.view.LineBreakLayout;
import com.elmerio.xichelapp.view.RecordingView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.VoiceRecordView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: MarketingAutoDetailActivity
 * @Description: 营销详情
 */
@ContentView(R.layout.activity_marketing_auto_detail)
public class MarketingAutoDetailActivity extends BaseActivity
        implements OnClickListener, InsuranceCallback {
    /**
     * Compared with mMarketingType. Most branches test for only one of these two values, so a
     * third value takes the insurance path where the test is == MARKETING_TYPE_BUSINESS and the
     * business path where the test is == MARKETING_TYPE_INSURANCE; requestMarketingLogs maps such
     * a value to log type 7.
     */
    public static final int MARKETING_TYPE_INSURANCE = 1;
    public static final int MARKETING_TYPE_BUSINESS = 4;
    /**
     * Values for mInsuranceMode, read from PARAM_INSURANCE_MODE; only INSURANCE_GIFT_BAG is tested
     * in this class, and it reveals the gift package block with its write-off summary.
     */
    public static final int INSURANCE_GIFT_BAG = 5;
    public static final int INSURANCE_ENTER_REWARD = 6;
    /**
     * Intent extra keys read in onCreate. PARAM_USER_AUTO must carry a Serializable UserAuto,
     * because most methods here dereference mUserAuto without a null check.
     */
    public static final String PARAM_USER_AUTO = "user_auto";
    public static final String PARAM_MARKETING_TYPE = "marketing_type";
    public static final String PARAM_INSURANCE_MODE = "insurance_mode";
    public static final String PARAM_ORDER_ID = "order_id";
    public static final String PARAM_AUTO_LIST_INDEX = "auto_list_index";
    /**
     * Request codes passed to openActivityForResult; onActivityResult tells the returning screens
     * apart by these values.
     */
    public static final int REQ_EDIT_AUTO_LABEL = 17;
    public static final int REQ_SEND_SMS = 19;
    public static final int REQ_SHOW_LOG_DETAIL = 21;
    /**
     * Instance fields rather than constants, but onActivityResult compares them just like the
     * static request codes above.
     */
    public int REQ_EDIT_USER = 100;
    public int REQ_CREATE_LOG = 103;
    @ViewInject(R.id.rv_marketing_record_list)
    CustomRecyclerView rv_marketing_record_list;//营销记录列表
    @ViewInject(R.id.rv_recording)
    private RecordingView rv_recording;
    /**
     * Voice button; bindingAutoMsg sets its callbacks, which show rv_recording while a recording
     * runs, and rv_recording's finish callback hands the file and text to the record editor.
     */
    @ViewInject(R.id.vrv_voice_record)
    VoiceRecordView vrv_voice_record;
    /**
     * Static flag that another screen can set; onResume reloads the business catalogue and the
     * first log page, then clears it.
     */
    public static boolean mNeedRefresh;
    private View v_interval_2;
    private static final int REQ_VEHICLE_PICTURE_CODE = 32;
    private Dialog mPromptDialog;
    private ImageView iv_auto_logo;
    private TextView tv_auto_license;
    private TextView tv_auto_model_msg;
    private DrawableTextView v_user_msg;
    private TextView tv_auto_remark;
    private View dt_edit_auto_msg;
    private View dt_edit_auto_msg_2;
    private RecyclerView rv_auto_label_list;
    private LineBreakLayout lbl_business_layout;
    private View tv_business_empty;
    private TextView tv_return_visit_time;
    private AutoLabelsAdapter mLabelAdapter;
    private Activity mContext;
    /**
     * Offset sent to getMarketingLogs. A value of 0 fetches a fresh first page that replaces
     * mLogList, while onLoadMore sets it to the adapter's current item count so the next page of
     * 20 is appended.
     */
    private int mLoadFrom;
    private MarketingAutoLogAdapter mMarketingLogAdapter;    //营销日志适配器
    private List<ShopMarketingLog> mLogList = new ArrayList<>();    //营销日志列表
    private UserAuto mUserAuto;
    private String mAutoModelMsg;
    private String mUserMsg;
    private int mMarketingType;
    private AutoLicenseCameraScanReceiver mAutoLicenseCameraScanReceiver;
    private int mInsuranceMode;
    /**
     * Gift package block from the header. It is assigned only when mInsuranceMode is
     * INSURANCE_GIFT_BAG, so bindingGiftBagInfo must run only in that mode.
     */
    private View mModeView;
    private View include_rebate;
    private View include_marketing_insurance;
    private TextView tv_last_year_insurance_species;
    /**
     * Labels for the insurance intent picker, in picker order. editMarketingBusinesses turns index
     * 0 into code 16, 1 into 1, 2 into 2, 3 into 4 and 4 into 8, the same codes getBusinessIntent
     * renders.
     */
    private String[] INTENT_ARRAY = {"未设置", "无意向", "犹豫中", "意向明确", "已成单"};
    /**
     * Return-visit reservation state for the current mode. bindingAutoMsg builds it,
     * setReservation replaces it on success and onBackPressed returns it to the caller; the
     * insurance and business times inside are in milliseconds.
     */
    private MarketingReservationParam mReservationParam;
    private boolean mTriedCall; //是否尝试拨打过电话
    /**
     * The shop's full business catalogue from requestMarketingBusinessesData, with other_alias
     * entries removed; setReservation builds its body from it and the business editor and
     * dealInsuranceIntent pick from it.
     */
    private ArrayList<MarketingBusiness> mAllMarketingBusinessList = new ArrayList<>();
    /**
     * Businesses this vehicle holds an intent for, filtered to the current mode by
     * bindingMarketingList, each carrying its intent code; setMarketingIntent sends these and
     * makeRecord passes the last one to the editor.
     */
    private ArrayList<MarketingBusiness> mAutoMarketingBusinessList = new ArrayList<>();
    private TextView tv_business_insurance;
    private TextView tv_expect_commit;
    private Dialog mUserMsgDialog;
    private Dialog mReservationDialog;
    private String mOrderId;
    private int mAutoListIndex;
    private View rl_log_2_parent;
    private TextView tv_force_and_tax;
    private TextView tv_insurance_gift_bag;
    private TextView tv_order_num_value;
    private TextView tv_wait_verify_count_value;
    private TextView tv_wait_verify_balance_value;
    private TextView tv_has_verify_count_value;
    private TextView tv_has_verify_balance_value;
    private View cl_verify_log_area;
    private View clv_middle_line;
    private View rl_log_1_parent;
    private TextView tv_verify_log_1;
    private TextView tv_verify_log_2;
    private TextView tv_insure_time;
    private TextView tv_verify_log_1_time;
    private TextView tv_verify_log_2_time;
    /**
     * Gift package write-off records from the order detail; stays null until a non-empty
     * coupon_write_off_records array arrives.
     */
    private ArrayList<InsuranceGiftPackageWriteOffLog> mRecordsList;
    private Orders mOrder;
    private TextView tv_insure_start_time;
    private Dialog mIntentDialog;
    private View rl_detail_order_info;
    private View rl_label_event;
    private View v_edit_intent;
    private TextView tv_business_insurance_title;
    private TextView tv_insurances_value;

    /**
     * Reads the extras and binds the screen in an order the code depends on: initView must cache
     * the header views first, and bindingAutoMsg must create mReservationParam before
     * bindingReservation reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("营销详情");
        mContext = this;
        Intent intent = getIntent();
        mUserAuto = (UserAuto) intent.getSerializableExtra(PARAM_USER_AUTO);
        // Missing extras fall back to insurance mode, insurance mode 0 (no gift block), a null
        // order id (no order request) and list index 0.
        mMarketingType = intent.getIntExtra(PARAM_MARKETING_TYPE, MARKETING_TYPE_INSURANCE);
        mInsuranceMode = intent.getIntExtra(PARAM_INSURANCE_MODE, 0);
        mOrderId = intent.getStringExtra(PARAM_ORDER_ID);
        mAutoListIndex = intent.getIntExtra(PARAM_AUTO_LIST_INDEX, 0);

        initView();
        // Fires when a recording ends; the file path and recognised text go to
        // MarketingRecordEditActivity together with the vehicle and mode, and the REQ_CREATE_LOG
        // result reloads the logs from the first page.
        rv_recording.setCallback(new RecordingView.RecordingCallback() {
            @Override
            public void onFinishBack(File recordFile, String recordText) {
                LogUtil.d("luyin:" + recordText + "   file:" + recordFile.getAbsolutePath());
                HashMap<String, Object> map = new HashMap<>();
                map.put("user_auto", mUserAuto);
                map.put("recordText", recordText);
                map.put("recordPath", recordFile.getAbsolutePath());
                map.put(PARAM_MARKETING_TYPE, mMarketingType);
                openActivityForResult(MarketingRecordEditActivity.class, map, REQ_CREATE_LOG);
            }
        });

        // bindingMarketingList fills mAutoMarketingBusinessList, which intent editing and
        // makeRecord read; bindingAutoMsg also calls getInsurance in non-business modes.
        bindingAutoMsg();
        bindingReservation();
        requestMarketingLogs();
        bindingMarketingList();
        bindingAutoLabel();
        // The catalogue arrives asynchronously; until then mAllMarketingBusinessList is empty, so
        // a reservation body or an insurance intent default built before it arrives contains no
        // business entries.
        requestMarketingBusinessesData();
    }

    /**
     * Runs on every start, including returns from child screens, so the rebate button and the
     * insurance section are rebuilt from the current mUserAuto each time; business mode has no
     * insurance section.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mUserAuto._getRebateCouponBusiness()) {
            dt_rebate.setVisibility(View.VISIBLE);
        } else {
            dt_rebate.setVisibility(View.GONE);
        }
        if (mMarketingType != MARKETING_TYPE_BUSINESS) {
            getInsurance();
        }
    }

    /**
     * @Description: 显示车险信息，处理发送短信
     */
    private void getInsurance() {
        // IncludeUserAutoDetails.marketingInsurance receives the insurance section, the SMS
        // button, the mode and the vehicle, plus this activity as the InsuranceCallback that leads
        // to callBack. Its CommonCallback gives null for a plain template SMS, or the list of
        // InsuranceCompany quotes.
        IncludeUserAutoDetails.marketingInsurance(this, include_marketing_insurance, dtv_send_sms, mMarketingType, mUserAuto, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                if (object == null) {
                    sendSms();
                } else {
                    //是否有可发送报价的保险数据
                    boolean condition_two = false;
                    ArrayList<InsuranceCompany> company_list = (ArrayList<InsuranceCompany>) object;
                    for (InsuranceCompany companyItem : company_list) {
                        Insurance item_insurance = companyItem.getInsurance();
                        int effective_status = item_insurance != null ? item_insurance.getStatus() : 0;
                        int submit_suggestion = item_insurance != null ? item_insurance.getSubmit_suggestion() : 0;
                        float item_trade_sum = item_insurance != null ? item_insurance.getTrade_sum() : 0;
                        if (effective_status == 1 && submit_suggestion == 1 && item_trade_sum > 0) {
                            condition_two = true;
                        }
                    }
                    // true opens the price SMS input dialog, false falls back to the template SMS
                    // screen.
                    sendInsuranceSms(condition_two);
                }
            }
        }, this);
    }

    private void initView() {
        // Inflated without attaching, because addHeadView adds it to the list later; the child
        // views are cached in fields that every binding method uses.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_marketing_detail, rv_marketing_record_list, false);
        iv_auto_logo = headerView.findViewById(R.id.iv_auto_logo);
        tv_auto_license = headerView.findViewById(R.id.tv_auto_license);
        tv_auto_model_msg = headerView.findViewById(R.id.tv_auto_model_msg);
        v_user_msg = headerView.findViewById(R.id.v_user_msg);
        tv_auto_remark = headerView.findViewById(R.id.tv_auto_remark);
        dt_edit_auto_msg = headerView.findViewById(R.id.dt_edit_auto_msg);
        dt_edit_auto_msg_2 = headerView.findViewById(R.id.dt_edit_auto_msg_2);
        tv_return_visit_time = headerView.findViewById(R.id.tv_return_visit_time);
        rv_auto_label_list = headerView.findViewById(R.id.rv_auto_label_list);
        tv_business_empty = headerView.findViewById(R.id.tv_business_empty);
        include_rebate = headerView.findViewById(R.id.include_rebate);
        TextView tv_rebate_count = headerView.findViewById(R.id.tv_rebate_count);
        // The cached key_czh_coupon value decides the rebate entry. When present and equal to 1
        // the entry shows the vehicle's coupon count; any other value, or a blank one, falls back
        // to the insurance business hint, which shows the number of coupon templates, a write-off
        // prompt when there are none, or hides the entry when the hint is blank.
        if (!StringUtils.isBlank(MimiApplication.getCache().getAsString("key_czh_coupon"))) {
            if (Integer.parseInt(MimiApplication.getCache().getAsString("key_czh_coupon")) == 1) {
                include_rebate.setVisibility(View.VISIBLE);
                tv_rebate_count.setText(mUserAuto.getRebate_coupons_count() + "张车主惠优惠券");
                include_rebate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toRebateCoupon();
                    }
                });
            } else {
                if (StringUtils.isNotBlank(mUserAuto._getInsuranceBussHint())) {
                    include_rebate.setVisibility(View.VISIBLE);
                    if (mUserAuto.getRebate_auto() != null && mUserAuto.getRebate_auto().getRebate_coupon_templates() != null) {
                        if (mUserAuto.getRebate_auto().getRebate_coupon_templates().size() > 0) {
                            // Shows the template count followed by the unit text, e.g. 3 templates
                            // display as 3 and the unit character.
                            tv_rebate_count.setText(mUserAuto.getRebate_auto().getRebate_coupon_templates().size() + "种");
                        } else {
                            tv_rebate_count.setText("去核销");
                        }
                    } else {
                        tv_rebate_count.setText("去核销");
                    }
                    // All visible variants route to toRebateCoupon, which repeats the same cache
                    // and template checks to pick the target screen.
                    include_rebate.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toRebateCoupon();
                        }
                    });
                } else {
                    include_rebate.setVisibility(View.GONE);
                }
            }
        } else {
            if (StringUtils.isNotBlank(mUserAuto._getInsuranceBussHint())) {
                include_rebate.setVisibility(View.VISIBLE);
                if (mUserAuto.getRebate_auto() != null && mUserAuto.getRebate_auto().getRebate_coupon_templates() != null) {
                    if (mUserAuto.getRebate_auto().getRebate_coupon_templates().size() > 0) {
                        tv_rebate_count.setText(mUserAuto.getRebate_auto().getRebate_coupon_templates().size() + "种");
                    } else {
                        tv_rebate_count.setText("去核销");
                    }
                } else {
                    tv_rebate_count.setText("去核销");
                }
                include_rebate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toRebateCoupon();
                    }
                });
            } else {
                include_rebate.setVisibility(View.GONE);
            }
        }

        include_marketing_insurance = headerView.findViewById(R.id.include_marketing_insurance);
        tv_last_year_insurance_species = headerView.findViewById(R.id.tv_last_year_insurance_species);
        v_interval_2 = headerView.findViewById(R.id.v_interval_2);
        v_edit_intent = headerView.findViewById(R.id.v_edit_intent);
        rl_label_event = headerView.findViewById(R.id.rl_label_event);
        lbl_business_layout = headerView.findViewById(R.id.lbl_business_layout);
        rl_detail_order_info = headerView.findViewById(R.id.rl_detail_order_info);
        tv_order_num_value = headerView.findViewById(R.id.tv_order_num_value);
        tv_insure_time = headerView.findViewById(R.id.tv_insure_time);

        tv_force_and_tax = headerView.findViewById(R.id.tv_force_and_tax);
        tv_insurance_gift_bag = headerView.findViewById(R.id.tv_insurance_gift_bag);
        tv_insure_start_time = headerView.findViewById(R.id.tv_insure_start_time);

        tv_business_insurance_title = headerView.findViewById(R.id.tv_business_insurance_title);
        tv_business_insurance = headerView.findViewById(R.id.tv_business_insurance);
        tv_expect_commit = headerView.findViewById(R.id.tv_expect_commit);
        tv_insurances_value = headerView.findViewById(R.id.tv_insurances_value);
        // Only gift bag mode reveals and binds the gift package block; mRecordsList is still null
        // on this pass, so the counts show while the write-off log area is hidden.
        if (mInsuranceMode == INSURANCE_GIFT_BAG) {
            mModeView = headerView.findViewById(R.id.include_gift_package_layout);
            mModeView.setVisibility(View.VISIBLE);
            bindingGiftBagInfo();
        }

        // These four header controls route to onClick, which dispatches on the view id.
        v_edit_intent.setOnClickListener(this);
        dt_edit_auto_msg.setOnClickListener(this);
        dt_edit_auto_msg_2.setOnClickListener(this);
        rl_label_event.setOnClickListener(this);
        rv_marketing_record_list.addHeadView(headerView);

        // Refresh is disabled and only load-more is wired, so reloads elsewhere reset mLoadFrom to
        // 0 themselves before requesting.
        rv_marketing_record_list.setEnableLoadMore(true);
        rv_marketing_record_list.setEnableRefresh(false);
        rv_marketing_record_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The adapter's current item count becomes the offset for the next page of 20.
                mLoadFrom = mMarketingLogAdapter.getItemCount();
                requestMarketingLogs();
            }
        });

        // The log adapter is created before any request, so later results only need to be added to
        // mLogList and refreshed.
        bindingMarketingLog();

        // Order details are fetched only when an order id was passed in; a failed request is
        // ignored, so bindingOrderInfo never runs and the order block is not made visible.
        if (StringUtils.isNotBlank(mOrderId)) {
            requestOrderDetail();
        }
    }

    private void requestOrderDetail() {
        // JSON errors while parsing are printed and otherwise ignored, so nothing after the
        // failing step is bound.
        DPUtils.getMarketingInsuranceOrderDetail(mContext, mOrderId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    parseOrderDetail(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    private void parseOrderDetail(Object data) throws JSONException {
        // The response is read as text and parsed again with org.json, then the order and records
        // are mapped with Gson.
        JSONObject jsonObject = new JSONObject(data.toString());

        JSONObject orderObject = jsonObject.optJSONObject("order");
        JSONArray logsArray = jsonObject.optJSONArray("coupon_write_off_records");

        Gson gson = new Gson();

        // The order is kept in mOrder and shown through bindingOrderInfo; a missing order object
        // leaves both untouched.
        if (orderObject != null) {
            Orders order = gson.fromJson(orderObject.toString(), Orders.class);
            mOrder = order;
            bindingOrderInfo(order);
        }

        // Records replace mRecordsList only when the array is non-empty, so an empty or absent
        // array keeps any earlier records.
        if (logsArray != null && logsArray.length() > 0) {
            mRecordsList = new Gson().fromJson(logsArray.toString(), new TypeToken<ArrayList<InsuranceGiftPackageWriteOffLog>>() {
            }.getType());
        }

        // Rebinds the gift block now that records may exist; mModeView exists only in this mode.
        if (mInsuranceMode == INSURANCE_GIFT_BAG) {
            bindingGiftBagInfo();
        }
    }

    /**
     * Fills the gift package summary from the card voucher order on mUserAuto and the first two
     * write-off records. It runs from initView and again after the order detail arrives, so the
     * view lookups happen once while every shown value is recomputed on each call.
     */
    private void bindingGiftBagInfo() {
        // Lazy lookup guard: the second call reuses the fields found by the first.
        if (tv_wait_verify_count_value == null) {
            tv_wait_verify_count_value = mModeView.findViewById(R.id.tv_wait_verify_count_value);
            tv_wait_verify_balance_value = mModeView.findViewById(R.id.tv_wait_verify_balance_value);
            tv_has_verify_count_value = mModeView.findViewById(R.id.tv_has_verify_count_value);
            tv_has_verify_balance_value = mModeView.findViewById(R.id.tv_has_verify_balance_value);

            cl_verify_log_area = mModeView.findViewById(R.id.cl_verify_log_area);
            rl_log_2_parent = mModeView.findViewById(R.id.rl_log_2_parent);
            rl_log_1_parent = mModeView.findViewById(R.id.rl_log_1_parent);
            tv_verify_log_1 = mModeView.findViewById(R.id.tv_verify_log_1);
            tv_verify_log_2 = mModeView.findViewById(R.id.tv_verify_log_2);
            tv_verify_log_1_time = mModeView.findViewById(R.id.tv_verify_log_1_time);
            tv_verify_log_2_time = mModeView.findViewById(R.id.tv_verify_log_2_time);
            clv_middle_line = mModeView.findViewById(R.id.clv_middle_line);
        }

        // The show link opens AutoReceivedCouponActivity for this vehicle; each call sets a new
        // listener over the old one.
        mModeView.findViewById(R.id.dtv_show).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("user_auto", mUserAuto);
                openActivity(AutoReceivedCouponActivity.class, map);
            }
        });

        InsuranceOrderSimple order = null;

        if (mUserAuto.getCard_voucher() != null) {
            order = mUserAuto.getCard_voucher().getInsurance_order_simple();
        }
        // Without a card voucher order every total stays 0, so the block shows zero counts and
        // amounts.
        int write_off_times = 0;
        float settlement_amount = 0;
        float integrated_write_off_amount = 0;
        float integrated_total_amount = 0;
        int total_count = 0;

        total_count = order != null ? order.getTotal_number() : 0;
        write_off_times = order != null ? order.getWrite_off_number() : 0;
        integrated_write_off_amount = order != null ? order.getWrite_off_amount() : 0;
        integrated_total_amount = order != null ? order.getTotal_value() : 0;
        settlement_amount = order != null ? order.getSettlement_amount() : 0;

        // Remaining count and amount are clamped at 0. Example: total 5 with 2 written off shows 3
        // waiting; total value 1000 with 300 written off shows 700 waiting and 300 written off.
        int wait_count = total_count - write_off_times;
        wait_count = wait_count < 0 ? 0 : wait_count;
        float wait_amount = integrated_total_amount - integrated_write_off_amount;
        wait_amount = wait_amount >= 0 ? wait_amount : 0;

        tv_wait_verify_count_value.setText(String.valueOf(wait_count));
        tv_wait_verify_balance_value.setText("￥".concat(DataUtil.getIntFloat(wait_amount)));
        tv_has_verify_count_value.setText(String.valueOf(write_off_times));
        tv_has_verify_balance_value.setText("￥".concat(DataUtil.getIntFloat(integrated_write_off_amount)));

        View dtv_more = mModeView.findViewById(R.id.dtv_more);
        if (mRecordsList != null && !mRecordsList.isEmpty()) {
            clv_middle_line.setVisibility(View.VISIBLE);
            cl_verify_log_area.setVisibility(View.VISIBLE);
            int size = mRecordsList.size();
            // The first record that has a gift package is stamped with the order's settlement,
            // written-off and total amounts and becomes the target of the more link; if no record
            // has one, the link is hidden.
            InsuranceGiftPackage package_item = null;

            for (InsuranceGiftPackageWriteOffLog record_item : mRecordsList) {
                InsuranceGiftPackage item = record_item.getInsurance_order_gift_package();
                if (item == null) {
                    continue;
                }
                item.setSettlement_amount(settlement_amount);
                item.setWrite_off_amount(integrated_write_off_amount);
                item.setTotal_value(integrated_total_amount);
                package_item = item;
                break;
            }
            if (package_item != null) {
                dtv_more.setVisibility(View.VISIBLE);
                final InsuranceGiftPackage insuranceGiftP = package_item;
                dtv_more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("insurancePackage", insuranceGiftP);
                        openActivity(InsurancePackageUserAutoDetailActivity.class, map);
                    }
                });
            } else {
                dtv_more.setVisibility(View.GONE);
            }

            // Only the first two records fill the two fixed rows, and the second row is made
            // visible only when a second record exists.
            for (int i = 0; i < size; i++) {
                InsuranceGiftPackageWriteOffLog record_item = mRecordsList.get(i);
                // Stays 0 when no audit log has status 100 or that log lacks a time, which leaves
                // the row's date text empty.
                long logSec = 0;
                // 取第一条状态为 100 的审核日志时间
                for (AutoAuditLog log : record_item.getAuto_audit_status_logs()) {
                    if (log.getStatus() != 100) {
                        continue;
                    }
                    Created logTimeCreated = log.getLog_time();
                    if (logTimeCreated != null) {
                        logSec = logTimeCreated.getSec();
                    }
                    break;
                }
                float write_off_price = record_item.getWrite_off_price();
                // A positive price adds a bracketed currency amount formatted by
                // DataUtil.getIntFloatWithoutPoint after the coupon title; a price of 0 adds
                // nothing.
                String price = write_off_price > 0 ? "(￥".concat(DataUtil.getIntFloatWithoutPoint(write_off_price)).concat(")") : "";
                String item_title = record_item.getCoupon().getTitle() + price;
                String verify_date = "";
                if (logSec > 0) {
                    // Seconds are formatted by DateUtil.interceptDateStrPhp with a year.month.day
                    // hour:minute pattern.
                    verify_date = DateUtil.interceptDateStrPhp(logSec, "yyyy.MM.dd HH:mm");
                }
                if (i == 0) {
                    tv_verify_log_1.setText(item_title);
                    tv_verify_log_1_time.setText(verify_date);
                    rl_log_1_parent.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    tv_verify_log_2.setText(item_title);
                    tv_verify_log_2_time.setText(verify_date);
                    rl_log_2_parent.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no records, the log area and the divider above it are hidden.
            cl_verify_log_area.setVisibility(View.GONE);
            clv_middle_line.setVisibility(View.GONE);

        }
    }

    private void goCaptureAutoLicensePicture() {
        // Opens CameraScanActivity with scan type 2, asking it to save the picture and not offer
        // picture selection; the millisecond timestamp in the file name keeps each capture's name
        // distinct, and the result returns under REQ_VEHICLE_PICTURE_CODE.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("SCANTYPE", 2);
        map.put("need_save_pic", true);
        map.put("need_pic_sel", false);
        map.put("pic_name", "apply_order_reward_" + System.currentTimeMillis() + ".jpg");
        openActivityForResult(CameraScanActivity.class, map, REQ_VEHICLE_PICTURE_CODE);
    }

    private void bindingOrderInfo(Orders order) {
        // Shows the order block: barcode, issue date from the card voucher order, next business
        // start date, compulsory plus tax amount, gift package price, discounted business premium,
        // shop commission and the insurance list text; a null order leaves the block untouched.
        if (order == null) {
            return;
        }
        rl_detail_order_info.setVisibility(View.VISIBLE);
        String insurance_order_number = order.getBarcode();
        Insurance insurance_price_request = order.getInsurance_precise_price();
        // A missing price record is replaced with an empty Insurance, so the getters below still
        // have an object to read.
        insurance_price_request = insurance_price_request != null ? insurance_price_request : new Insurance();
        InsuranceOrderSimple order_simple = null;
        if (mUserAuto.getCard_voucher() != null) {
            order_simple = mUserAuto.getCard_voucher().getInsurance_order_simple();
        }
        Created issued_time_created = order_simple != null ? order_simple.getIssued_time() : null;
        long issued_sec = issued_time_created != null ? issued_time_created.getSec() : 0;
        String quote_date = "";
        if (issued_sec > 0) {
            quote_date = DateUtil.interceptDateStrPhp(issued_sec, "yyyy年MM月dd日");
        }
        InsurancePackage gift_package = order.getGift_package();
        float gift_price = gift_package != null ? gift_package.getPrice() : 0;
        float user_discount = insurance_price_request.getUser_discount();
        float shop_commision = insurance_price_request.getShop_commision();

        float business_insurance_price = insurance_price_request.getBusiness_insurance_price();
        float tax_price = insurance_price_request.getTax_price();
        float force_insurance_price = insurance_price_request.getForce_insurance_price();

        Created next_business_start_date_created = insurance_price_request.getNext_business_start_date();
        long next_business_start_date = next_business_start_date_created != null ? next_business_start_date_created.getSec() : 0;
        String start_date = "";
        if (next_business_start_date > 0) {
            start_date = DateUtil.interceptDateStrPhp(next_business_start_date, "yyyy年MM月dd日");
        }
        // A discount strictly between 0 and 100 is a percentage applied to the business premium.
        // Example: premium 2000 with discount 85 gives 2000 × 0.85 = 1700; a discount of 0 or 100
        // leaves the premium unchanged.
        if (user_discount > 0 && user_discount < 100) {
            business_insurance_price = business_insurance_price * (user_discount / 100);
        }
        String insurance_desc = StringUtils.getInsuranceString(insurance_price_request);
        String gift_bag_price = "￥".concat(DataUtil.getIntFloat(gift_price));
        String business_insurance_title = "商业险";
        // The same discount is appended to the title; concatenating the float shows 85 as (85.0).
        if (user_discount > 0 && user_discount < 100) {
            business_insurance_title = "商业险" + "(" + user_discount + ")";
        }
        // Tax and compulsory premium are summed before formatting, e.g. 360 and 950 display as one
        // amount of 1310.
        String forceAndTax = "￥" + DataUtil.getIntFloat(tax_price + force_insurance_price);
        tv_order_num_value.setText(insurance_order_number);
        tv_insure_time.setText(quote_date);
        tv_insure_start_time.setText(start_date);
        tv_force_and_tax.setText(forceAndTax);
        tv_insurance_gift_bag.setText(gift_bag_price);
        tv_business_insurance_title.setText(business_insurance_title);
        tv_business_insurance.setText("￥".concat(DataUtil.getIntFloatWithoutPoint(business_insurance_price)));
        // The commission uses String.valueOf on the float, so 120 displays as 120.0.
        tv_expect_commit.setText("￥".concat(String.valueOf(shop_commision)));

        tv_insurances_value.setText(insurance_desc);

        // Tapping the order number opens OrderDetailNewActivity with the order and its barcode;
        // the parameter is effectively final, so the listener captures it.
        tv_order_num_value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put(OrderDetailNewActivity.PARAM_ORDER, order);
                map.put(OrderDetailNewActivity.PARAM_BAR_CODE, order.getBarcode());
                openActivity(OrderDetailNewActivity.class, map);
            }
        });
    }

    /**
     * @return void
     * @Description: 显示车辆、用户信息
     */
    private void bindingAutoMsg() {
        // Also runs after user edits through updateMsg and REQ_EDIT_USER, so each call rebuilds
        // the header texts and creates a fresh mReservationParam. Business mode hides the
        // insurance section and sends the plain template SMS from the button; other modes rebuild
        // the section through getInsurance.
        if (mMarketingType == MARKETING_TYPE_BUSINESS) {
            include_marketing_insurance.setVisibility(View.GONE);
            v_interval_2.setVisibility(View.GONE);
            dtv_send_sms.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSms();
                }
            });
        } else {
            getInsurance();
        }

        User user = mUserAuto.getUserinfo();
        AutoMsg user_auto_brand = mUserAuto.getAuto_brand();//品牌
        AutoMsg user_auto_model = mUserAuto.getAuto_model();//车型
        AutoMsg user_auto_series = mUserAuto.getAuto_series();//车系
        AutoLicense license = mUserAuto.getAuto_license();

        // Sets the global BaseApplication.XB_TYPE that the quote URLs read: 2 when the vehicle is
        // in renewal and has a plate string, which also records a click event, and 0 when it is
        // not in renewal; a renewal vehicle without a plate keeps the previous value.
        if (InsuranceUtil.inRenewByStatusAndCollectTimes(mUserAuto)) {
            if (mUserAuto.getAuto_license() != null && StringUtils.isNotBlank(mUserAuto.getAuto_license().getString())) {
                BaseApplication.XB_TYPE = 2;
                DPUtils.requestAddClickRecord(getApplication(), "renewal_auto_detail_click", mUserAuto.getAuto_license().getString());
            }
        } else {
            BaseApplication.XB_TYPE = 0;
        }

        String auto_venue_string = "";

        String car_icon_path = "";//车标

        String brandStr = "";
        String serStr = "";
        String modelStr = "";

        if (license != null && StringUtils.isNotBlank(license.getString())) {
            auto_venue_string = license.getString();
        }

        if (user_auto_brand != null && StringUtils.isNotBlank(user_auto_brand.getBrand_logo())) {
            car_icon_path = user_auto_brand.getBrand_logo();
        }

        if (user_auto_brand != null && StringUtils.isNotBlank(user_auto_brand.getName())) {
            brandStr = user_auto_brand.getName();
        }
        if (user_auto_series != null && StringUtils.isNotBlank(user_auto_series.getName())) {
            serStr = user_auto_series.getName();
        }

        if (user_auto_model != null && StringUtils.isNotBlank(user_auto_model.getName())) {
            modelStr = user_auto_model.getName();
        }

        // Joins brand, series and model with a bare bar between brand and series and a spaced bar
        // before the model. Example: brand A, series B and model C give A|B | C; only C gives C;
        // none gives the not-set placeholder.
        mAutoModelMsg = "";
        if (StringUtils.isNotBlank(brandStr)) {
            mAutoModelMsg = brandStr;
        }
        if (StringUtils.isNotBlank(serStr)) {
            if (StringUtils.isNotBlank(brandStr)) {
                mAutoModelMsg = mAutoModelMsg + "|" + serStr;
            } else {
                mAutoModelMsg = serStr;
            }
        }
        if (StringUtils.isNotBlank(modelStr)) {
            if (StringUtils.isNotBlank(mAutoModelMsg)) {
                mAutoModelMsg = mAutoModelMsg + " | " + modelStr;
            } else {
                mAutoModelMsg = modelStr;
            }
        }
        if (StringUtils.isBlank(mAutoModelMsg)) {
            mAutoModelMsg = "未设置车型信息";
        }

        String name = "";
        String phone_number = "";
        if (user != null && StringUtils.isNotBlank(user.getName())) {
            name = user.getName();
        }
        if (user != null && StringUtils.isNotBlank(user.getMobile())) {
            // The non-blank test uses the raw mobile, while the displayed value comes from
            // _getMobilByEncryption.
            phone_number = user._getMobilByEncryption();
        }

        // Name and phone are joined with a slash, e.g. name N and phone P give N/P; either one
        // alone is shown by itself.
        mUserMsg = name;
        if (StringUtils.isNotBlank(phone_number)) {
            if (StringUtils.isNotBlank(mUserMsg)) {
                mUserMsg = mUserMsg + "/" + phone_number;
            } else {
                mUserMsg = phone_number;
            }
        }

        if (StringUtils.isBlank(phone_number)) {

            v_user_msg.setSrc(0);
        }
        v_user_msg.setText(mUserMsg);

        tv_auto_license.setText(auto_venue_string);

        tv_auto_model_msg.setText(mAutoModelMsg);

        BitmapUtils.display(iv_auto_logo, car_icon_path, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);

        // A tap opens the record editor directly with from 0; onRecordStart shows rv_recording and
        // onRecorderEnd hides it again.
        vrv_voice_record.setEventCallback(new VoiceRecordView.EventCallback() {
            @Override
            public void onClick() {
                makeRecord(0);
            }

            @Override
            public void onRecordStart() {
                rv_recording.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRecorderEnd() {
                rv_recording.setVisibility(View.GONE);
            }
        });

        // Builds the reservation state from the vehicle's shop marketings. The first entry with
        // business type 1 fills the insurance side and the first other entry fills the business
        // side, each only while that side's time is not yet positive. Server seconds become
        // milliseconds, e.g. 1700000000 gives 1700000000000, and a positive time marks the side as
        // server-backed.
        mReservationParam = new MarketingReservationParam();
        mReservationParam.setMode(mMarketingType);

        ArrayList<ShopMarketing> shop_marketings = mUserAuto.getShop_marketings();

        if (shop_marketings != null && !shop_marketings.isEmpty()) {
            for (ShopMarketing shop_marketing : shop_marketings) {
                Created appointTimeCreated = shop_marketing.getAppoint_time();
                MarketingBusiness marketing_business = shop_marketing.getMarketing_businesses();
                long appoint_time = appointTimeCreated != null ? appointTimeCreated.getSec() * 1000 : 0;
                int biz_type = marketing_business != null ? marketing_business.getType() : 0;
                if (biz_type == 1 && mReservationParam.getInsurance_time() <= 0) {
                    mReservationParam.setInsurance_time(appoint_time);
                    if (appoint_time > 0) {
                        mReservationParam.setIs_server_insurance(true);
                    }
                    mReservationParam.setInsurance_reservation(shop_marketing.getIs_appoint());
                } else if (biz_type != 1 && mReservationParam.getBusiness_time() <= 0) {
                    mReservationParam.setBusiness_time(appoint_time);
                    if (appoint_time > 0) {
                        mReservationParam.setIs_server_business(true);
                    }
                    mReservationParam.setBusiness_reservation(shop_marketing.getIs_appoint());
                }
            }
        }

        // When the current mode has no server time, the reservation defaults to now with flag 1
        // but marked as not server-backed, so bindingReservation does not show a visit line for
        // it.
        long current_time = System.currentTimeMillis();
        if (mMarketingType == MARKETING_TYPE_INSURANCE) {
            if (mReservationParam.getInsurance_time() <= 0) {
                mReservationParam.setIs_server_insurance(false);
                mReservationParam.setInsurance_reservation(1);
                mReservationParam.setInsurance_time(current_time);
            }
        } else {
            if (mReservationParam.getBusiness_time() <= 0) {
                mReservationParam.setIs_server_business(false);
                mReservationParam.setBusiness_reservation(1);
                mReservationParam.setBusiness_time(current_time);
            }
        }

        // bindingRemark depends on mUserMsg, which is set above.
        bindingRemark();
    }

    private void bindingReservation() {
        // Writes the current mode's reservation back into the vehicle's shop marketings and shows
        // the return-visit line. In insurance mode only the first insurance_alias entry is
        // updated; in business mode every other entry is. Times are stored in seconds and the
        // appoint flag is 0 unless that side is server-backed.
        int mode = mReservationParam.getMode();
        int insurance_reservation = mReservationParam.getInsurance_reservation();
        int business_reservation = mReservationParam.getBusiness_reservation();
        boolean is_server_business = mReservationParam.isIs_server_business();
        boolean is_server_insurance = mReservationParam.isIs_server_insurance();

        long appoint_time = 0;
        boolean is_server = false;
        if (mode == MARKETING_TYPE_INSURANCE) {
            appoint_time = mReservationParam.getInsurance_time();
            is_server = mReservationParam.isIs_server_insurance();
        } else {
            appoint_time = mReservationParam.getBusiness_time();
            is_server = mReservationParam.isIs_server_business();
        }

        ArrayList<ShopMarketing> shop_marketings = mUserAuto.getShop_marketings();
        if (shop_marketings != null && !shop_marketings.isEmpty()) {
            for (ShopMarketing shopMarketing : shop_marketings) {
                MarketingBusiness businessItem = shopMarketing.getMarketing_businesses();
                String alias = businessItem != null ? businessItem.getAlias() : "";
                long server_date = 0;
                // appoint_time is in milliseconds here, so dividing by 1000 gives the seconds
                // Created holds; a non-positive time is stored as 0.
                if (appoint_time > 0) {
                    server_date = appoint_time / 1000;
                }
                if (mode == MARKETING_TYPE_INSURANCE) {
                    if ("insurance_alias".equals(alias)) {
                        Created appointTimeCreated = new Created();
                        appointTimeCreated.setSec(server_date);
                        shopMarketing.setAppoint_time(appointTimeCreated);
                        shopMarketing.setIs_appoint(is_server_insurance ? insurance_reservation : 0);
                        break;
                    }
                } else {
                    if ("insurance_alias".equals(alias)) {
                        continue;
                    }
                    Created appointTimeCreated = new Created();
                    appointTimeCreated.setSec(server_date);
                    shopMarketing.setAppoint_time(appointTimeCreated);
                    shopMarketing.setIs_appoint(is_server_business ? business_reservation : 0);
                }
            }
            mUserAuto.setShop_marketings(shop_marketings);
        }

        // Shown only for a server-backed reservation with either a positive time and insurance
        // flag 1, or business flag 1.
        if (is_server && ((appoint_time > 0 && insurance_reservation == 1) || (business_reservation == 1))) {
            // 10 位为秒级时间戳
            boolean is_insurance_mode = String.valueOf(appoint_time).length() == 10;
            // A 13-digit millisecond value such as 1700000000000 is divided by 1000 before
            // getSevenDaysDesc; a 10-digit value is passed unchanged as seconds.
            String tip_date = "";
            if (is_insurance_mode) {
                tip_date = DateUtil.getSevenDaysDesc(appoint_time);
            } else {
                tip_date = DateUtil.getSevenDaysDesc(appoint_time / 1000);
            }
            tv_return_visit_time.setText("预约回访：" + tip_date);
            // The line is hidden when getSevenDaysDesc returns a blank description.
            tv_return_visit_time.setVisibility(StringUtils.isNotBlank(tip_date) ? View.VISIBLE : View.GONE);
        } else {
            tv_return_visit_time.setVisibility(View.GONE);
        }
    }

    private void requestMarketingBusinessesData() {
        // The server filters the catalogue by store id 1 in insurance mode and 6 in every other
        // mode.
        int business_store_id = 1;
        // 传给后台进行筛选
        if (mMarketingType != MARKETING_TYPE_INSURANCE) business_store_id = 6;
        DPUtils.getMarketingBusinesses(mContext, business_store_id, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<MarketingBusiness> list = (ArrayList<MarketingBusiness>) data;
                if (list != null) {
                    // Removing an item shifts the later ones left, so i is decremented to read the
                    // same slot again. Example: [a, other, b] removes other at index 1, then reads
                    // b at index 1.
                    for (int i = 0; i < list.size(); i++) {
                        MarketingBusiness business = list.get(i);
                        if ("other_alias".equals(business.getAlias())) {
                            list.remove(business);
                            i--;
                        }
                    }
                    // Replaced only when a list arrives; a null list or a failed request keeps the
                    // previous catalogue.
                    mAllMarketingBusinessList.clear();
                    mAllMarketingBusinessList.addAll(list);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    private void bindingRemark() {
        // Runs again after every user edit, so it first resets the remark text, its click listener
        // and both edit buttons before picking one of the three cases below.
        User user = mUserAuto.getUserinfo();
        String remark = "";
        if (user != null && StringUtils.isNotBlank(user.getRemark())) {
            remark = user.getRemark();
        }

        if (StringUtils.isNotBlank(remark)) {
            remark = "备注：" + remark;
        }
        tv_auto_remark.setText(remark);
        tv_auto_remark.setOnClickListener(null);
        dt_edit_auto_msg_2.setVisibility(View.GONE);
        dt_edit_auto_msg.setVisibility(View.VISIBLE);
        tv_auto_remark.setVisibility(View.VISIBLE);

        // A user line without a remark hides the remark; neither shows a prompt that swaps in the
        // second edit button and opens the editor; a remark without a user line puts a placeholder
        // on the user line.
        if (StringUtils.isBlank(remark) && StringUtils.isNotBlank(mUserMsg)) {
            tv_auto_remark.setVisibility(View.GONE);
        } else if (StringUtils.isBlank(remark) && StringUtils.isBlank(mUserMsg)) {
            tv_auto_remark.setVisibility(View.VISIBLE);
            tv_auto_remark.setText("您还没有设置车辆信息，点击编辑");
            dt_edit_auto_msg.setVisibility(View.GONE);
            dt_edit_auto_msg_2.setVisibility(View.VISIBLE);
            tv_auto_remark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick reaches onClick through the hidden dt_edit_auto_msg, which
                    // opens the user edit dialog.
                    dt_edit_auto_msg.performClick();
                }
            });
        } else if (StringUtils.isNotBlank(remark) && StringUtils.isBlank(mUserMsg)) {
            v_user_msg.setText("未设置用户信息");
            v_user_msg.setSrc(0);
        }
    }

    private void bindingAutoLabel() {
        // 车辆标签
        ArrayList<ShopLabel> shopLabelList = mUserAuto.getLabels();
        // Vehicle labels come first, then system labels copied into ShopLabel objects carrying
        // only id and name.
        if (shopLabelList == null) {
            shopLabelList = new ArrayList<>();
        }

        // 系统标签
        ArrayList<ShopLabel> allLabelList = new ArrayList<>(shopLabelList);
        ArrayList<AutoLabel> systemLabelList = mUserAuto.getSystem_labels();
        if (systemLabelList != null) {
            for (int i = 0, len = systemLabelList.size(); i < len; i++) {
                AutoLabel autoLabel = systemLabelList.get(i);
                ShopLabel shopLabel = new ShopLabel();
                shopLabel.set_id(autoLabel.get_id());
                shopLabel.setName(autoLabel.getName());

                allLabelList.add(shopLabel);
            }
        }

        // 无标签时放一个空白标签
        if (allLabelList.isEmpty()) allLabelList.add(new ShopLabel());
        // The divider and adapter are created once, so repeated calls only refresh the data and do
        // not add another divider; clicking any label opens the label editor.
        if (mLabelAdapter == null) {
            int space = Utils.dip2px(mContext, 4);
            int bgColor = getResources().getColor(R.color.white);
            rv_auto_label_list.addItemDecoration(new RecyclerViewDivider(mContext, 1, space, 0, space, 0, bgColor));
            mLabelAdapter = new AutoLabelsAdapter(mContext, allLabelList, rv_auto_label_list, R.layout.item_normal_label);
            mLabelAdapter.setMode(1);
            rv_auto_label_list.setAdapter(mLabelAdapter);
            mLabelAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int which) {
                    editAutoLabel(null);
                }
            });
        } else {
            mLabelAdapter.refreshData(allLabelList);
        }
    }

    private void bindingMarketingList() {
        // Removes entries through the iterator from the list getShop_marketings returns: intent 0
        // or 16, other_alias and entries of the other mode are dropped. Remaining businesses
        // receive their entry's intent and rebuild mAutoMarketingBusinessList, and the same
        // entries become the name plus intent chips.
        final ArrayList<ShopMarketing> shop_marketings = mUserAuto.getShop_marketings();
        mAutoMarketingBusinessList.clear();

        if (shop_marketings != null) {
            Iterator<ShopMarketing> iterator = shop_marketings.iterator();
            while (iterator.hasNext()) {
                ShopMarketing shopMarketingItem = iterator.next();
                int intent = shopMarketingItem.getIntent();
                MarketingBusiness businessItem = shopMarketingItem.getMarketing_businesses();
                String alias = businessItem != null && StringUtils.isNotBlank(businessItem.getAlias()) ? businessItem.getAlias() : "";

                // 去除未设置意向及其他业务的数据
                if (intent == 0 || intent == 16 || "other_alias".equals(alias)) {
                    iterator.remove();
                    continue;
                }

                if (mMarketingType == MARKETING_TYPE_INSURANCE) {
                    if (!"insurance_alias".equals(alias)) {
                        iterator.remove();
                        continue;
                    }
                } else {
                    if ("insurance_alias".equals(alias)) {
                        iterator.remove();
                        continue;
                    }
                }

                // An entry without a business stays in the list but adds no business, and its chip
                // is skipped because its name is blank.
                if (businessItem != null) {
                    businessItem.setIntent(intent);
                    mAutoMarketingBusinessList.add(businessItem);
                }

            }
        }

        ArrayList<ShopMarketing> showList = new ArrayList<>();
        if (shop_marketings != null) {
            showList.addAll(shop_marketings);
        }

        // Earlier chips and selections are cleared first, since this runs again after every intent
        // change.
        if (lbl_business_layout.getSelectedLables() != null) {
            lbl_business_layout.getSelectedLables().clear();
            lbl_business_layout.removeAllViews();
        }

        if (!showList.isEmpty()) {
            List<String> marketingText = new ArrayList<>();
            for (ShopMarketing shopMarketing1 : showList) {
                MarketingBusiness businessItem = shopMarketing1.getMarketing_businesses();
                String name = businessItem != null ? businessItem.getName() : "";
                int intent = shopMarketing1.getIntent();
                if (StringUtils.isNotBlank(name)) {
                    // Example: a business named Wash with intent 4 becomes Wash followed by the
                    // clear-intent suffix.
                    String item_marketing_text = getBusinessIntent(name, intent);
                    marketingText.add(item_marketing_text);
                }
            }
            lbl_business_layout.setVisibility(View.VISIBLE);
            tv_business_empty.setVisibility(View.INVISIBLE);
            lbl_business_layout.setLables(marketingText, false, 1, false);
        } else {
            tv_business_empty.setVisibility(View.VISIBLE);
            lbl_business_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据意向获取文案
     * 1 无意向,  2 犹豫中,  4 意向明确,  8 已成单,  16 未设置
     */
    private String getBusinessIntent(String name, int intent) {
        // Unknown codes add no suffix; bindingMarketingList never passes 16, since it removes
        // those entries first.
        String businessIntent = "";
        switch (intent) {
            case 1:
                businessIntent = " - 无意向";
                break;
            case 2:
                businessIntent = " - 犹豫中";
                break;
            case 4:
                businessIntent = " - 意向明确";
                break;
            case 8:
                businessIntent = " - 已成单";
                break;
            case 16:
                businessIntent = " - 未设置";
                break;
            default:
                businessIntent = "";
                break;
        }
        return name + businessIntent;
    }

    /**
     * @return void
     * @Description: 显示营销日志列表
     */
    private void bindingMarketingLog() {
        // The adapter is built once over mLogList and later calls pass the same list to
        // refreshData. Clicking a row opens its log detail, and that result under
        // REQ_SHOW_LOG_DETAIL reloads from the first page.
        if (mMarketingLogAdapter == null) {
            mMarketingLogAdapter = new MarketingAutoLogAdapter(mContext, mLogList, rv_marketing_record_list, R.layout.item_marketing_record);
            rv_marketing_record_list.setAdapter(mMarketingLogAdapter);
            mMarketingLogAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int which) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("marketing_log", mLogList.get(position));
                    openActivityForResult(MarketingAutoLogDetailActivity.class, map, REQ_SHOW_LOG_DETAIL);
                }
            });
        } else {
            mMarketingLogAdapter.refreshData(mLogList);
        }
    }

    /**
     * @return void
     * @Description: 请求营销日志列表
     */
    private void requestMarketingLogs() {
        // Maps the mode to the log type sent to the server, 6 for business, 1 for insurance and 7
        // for any other mode, then requests 20 logs for this vehicle from offset mLoadFrom.
        int business_type = 1;
        if (mMarketingType == MARKETING_TYPE_BUSINESS) {
            business_type = 6;
        } else if (mMarketingType == MARKETING_TYPE_INSURANCE) {
            business_type = 1;
        } else {
            business_type = 7;
        }
        DPUtils.getMarketingLogs(mContext, business_type, mUserAuto.get_id(), mLoadFrom, 20, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // loadComplete runs on both success and failure, so the list always leaves its
                // loading state.
                rv_marketing_record_list.loadComplete();
                ArrayList<ShopMarketingLog> list = (ArrayList<ShopMarketingLog>) data;
                if (list != null) {
                    // An offset of 0 marks a reload, so old logs are dropped before the new page
                    // is added; a null page leaves the list as it was but still rebinds.
                    if (mLoadFrom == 0) {
                        mLogList.clear();
                    }
                    mLogList.addAll((List<ShopMarketingLog>) list);
                }
                bindingMarketingLog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                rv_marketing_record_list.loadComplete();
            }
        }, "");
    }

    private void showConfirmDialog(String text, final String mobile) {
        // OK records that a call was attempted and dials, so onResume opens the record editor once
        // on return; cancel clears the flag.
        DialogView.confirmDialog(mContext, "提示", text, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                mTriedCall = true;
                IntentUtil.callPhone(mContext, mobile);
            }

            @Override
            public void onCancelClick() {
                mTriedCall = false;
            }
        });
    }

    private void updateMsg(String newName, String newPhoneNumber, String newRemark, boolean isNeedEncryption) {
        // Posts the edited name, mobile and remark for this vehicle, plus plate province and
        // number when a licence exists; is_encryption is sent as 1 or 0 only when a mobile is
        // given.
        HashMap<String, String> bodyMap = new HashMap<>();
        HashMap<String, Object> remarkMap = new HashMap<>();
        bodyMap.put("user_auto_id", mUserAuto.get_id());
        AutoLicense autoLicense = mUserAuto.getAuto_license();
        if (autoLicense != null) {
            bodyMap.put("auto_license_province", autoLicense.getProvince());
            bodyMap.put("auto_license_number", autoLicense.getNumber());
        }
        bodyMap.put("name", newName);
        bodyMap.put("mobile", newPhoneNumber);
        bodyMap.put("remark", newRemark);
        remarkMap.put("remark", newRemark);
        if (StringUtils.isNotBlank(newPhoneNumber)) {
            bodyMap.put("is_encryption", (isNeedEncryption ? 1 : 0) + "");
        }

        HttpUtils.post(mContext, "/api/autos/edit_user_auto", bodyMap, remarkMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShort(mContext, "修改成功");
                User user = mUserAuto.getUserinfo();
                // The local User is created if missing and updated with the sent values, so the
                // header matches without another request.
                if (user == null) user = new User();
                user.setName(newName);
                user.setMobile(newPhoneNumber);
                user.setRemark(newRemark);

                user.setIs_encryption(isNeedEncryption ? 1 : 0);

                mUserAuto.setUserinfo(user);
                // bindingAutoMsg creates a new mReservationParam, so the user fields set below
                // land on that fresh object.
                bindingAutoMsg();
                bindingRemark();

                MarketingAutoListActivity.mNeedRefreshList = true;
                MimiMarketingFragment.mRefreshStatistics = true;
                MarketingAutoListForOrderActivity.mNeedRefreshList = true;

                if (mReservationParam != null) {
                    mReservationParam.setIs_encryption(isNeedEncryption ? 1 : 0);
                    mReservationParam.setUser_name(newName);
                    mReservationParam.setUser_mobile(newPhoneNumber);
                    mReservationParam.setRemark(newRemark);
                    mReservationParam.setUserModified(true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, "修改中..");
    }

    private void showUserEditMsgDialog(boolean shouldCall) {
        // Any open edit dialog is replaced; the dialog is kept in mUserMsgDialog so a contact
        // picked later can fill its fields, and the edited UserAuto's user fields are sent through
        // updateMsg.
        if (mUserMsgDialog != null) {
            mUserMsgDialog.dismiss();
            mUserMsgDialog = null;
        }
        mUserMsgDialog = DialogView.editUserMsg(mContext, "电话", shouldCall, mUserAuto, null, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                User user = ((UserAuto) object).getUserinfo();
                String userRemark = user.getRemark();
                String userName = user.getName();
                String mobilePhone = user.getMobile();

                boolean isNeedEncryption = user.isNeedEncryption();
                updateMsg(userName, mobilePhone, userRemark, isNeedEncryption);
            }
        });

        mUserMsgDialog.show();
        VdsAgent.showDialog(mUserMsgDialog);
    }

    private Dialog phoneNumDialog;

    /**
     * @param phoneNumberList
     * @return void
     * @Description: 单选手机号
     */
    private void showPhoneNumberDialog(final List<ContactNumWrapper> phoneNumberList) {
        // Lists each number by its compose text with the first preselected; the chosen index
        // selects the matching wrapper.
        int listLength = phoneNumberList.size();
        String[] phoneNumberArray = new String[listLength];
        for (int index = 0; index < listLength; index++) {
            phoneNumberArray[index] = phoneNumberList.get(index).getCompose();
        }

        phoneNumDialog = DialogUtil.singleSeleteDialog(this, "选择手机号", phoneNumberArray, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int choiceId) {
                updateEditMsgDialogUserInfo(phoneNumberList.get(choiceId));
            }
        });
        phoneNumDialog.show();
        VdsAgent.showDialog(phoneNumDialog);
    }

    /**
     * @param wrapper
     * @return void
     * @Description: 添加联系人显示在编辑框内
     */
    private void updateEditMsgDialogUserInfo(ContactNumWrapper wrapper) {
        // Fills the fields only while the edit dialog is showing; spaces are stripped from the
        // number, e.g. 123 4567 becomes 1234567.
        if (mUserMsgDialog != null && mUserMsgDialog.isShowing()) {
            EditText et_customer_name = mUserMsgDialog.findViewById(R.id.et_customer_name);
            EditText et_customer_mobile = mUserMsgDialog.findViewById(R.id.et_customer_mobile);
            String mobileNumber = StringUtils.isNotBlank(wrapper.getPhoneNumber()) ? wrapper.getPhoneNumber().replace(" ", "") : "";
            et_customer_name.setText(wrapper.getDisplayName());
            et_customer_mobile.setText(mobileNumber);
        }
    }

    public void callPhone(View view) {
        // Without CALL_PHONE it only requests the permission, and onRequestPermissionsResult calls
        // back with a null view. With permission, no usable mobile opens the edit dialog instead,
        // otherwise a confirmation precedes the call.
        if (!PermissionUtil.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
            PermissionUtil.requestPermission(mContext, new String[]{Manifest.permission.CALL_PHONE});
        } else {
            String mobile = getAvailableMobile();

            if (StringUtils.isBlank(mobile)) {
                showUserEditMsgDialog(true);
            } else {
                showConfirmDialog("确认要拨打" + mobile + "？", mobile);
            }
        }
    }

    public void sendSms() {
        // A missing or invalid mobile opens the edit dialog; otherwise PromotionSmsActivity opens
        // for this one number.
        String mobile = getAvailableMobile();

        if (StringUtils.isBlank(mobile)) {
            showUserEditMsgDialog(true);
            return;
        }
        sendSmsTemplate(mobile);
    }

    private String getAvailableMobile() {
        // Returns the user's mobile only if PatternUtil accepts it as a mobile number or as a
        // digit string; otherwise an empty string, which every caller treats as no number.
        User user = mUserAuto.getUserinfo();
        String mobile = "";
        if (user != null && StringUtils.isNotBlank(user.getMobile())) {
            mobile = user.getMobile();
        }

        // 验证手机号
        if (!PatternUtil.verifyMobile(mobile) && !PatternUtil.isDigitStr(mobile)) {
            mobile = "";
        }
        return mobile;
    }

    private Dialog mInputSmsDialog;

    private void sendInsuranceSms(boolean sendPrice) {
        // Without a price to send it falls back to the template SMS screen. Otherwise an input
        // dialog opens prefilled with the mobile, its subtitle naming the plate inside a font
        // color tag and the last-year insurance types shown in the header; the entered number goes
        // to sendInsurance.
        String mobile = getAvailableMobile();

        if (StringUtils.isBlank(mobile)) {
            showUserEditMsgDialog(true);
            return;
        }

        if (!sendPrice) {
            sendSmsTemplate(mobile);
            return;
        }

        // Any earlier dialog is dismissed so only one stays open.
        if (mInputSmsDialog != null) {
            mInputSmsDialog.dismiss();
            mInputSmsDialog = null;
        }

        String auto_venue = tv_auto_license.getText().toString().trim();
        String last_insurance_species = tv_last_year_insurance_species.getText().toString();

        auto_venue = "<font color=\"#06c15a\">" + auto_venue + "</font>";
        String dialogSubTitle = "向" + auto_venue + "车主发送报价短信，所选险种包括" + last_insurance_species + ".";

        mInputSmsDialog = DialogUtil.inputConfirmDialog(mContext, "短信报价", dialogSubTitle, mobile, "请输入车主手机号", "发送", 11, 11, 4096, new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(String inputMsg) {
                sendInsurance(inputMsg);
            }

            @Override
            public void onCancelClick() {
            }
        });
        mInputSmsDialog.show();
        VdsAgent.showDialog(mInputSmsDialog);
    }

    private void sendSmsTemplate(String mobile) {
        // Opens PromotionSmsActivity with single-element number and vehicle id lists, a selected
        // count of 1 and the marketing SMS origin; a successful REQ_SEND_SMS result opens the
        // record editor.
        ArrayList<String> num_array = new ArrayList<>();
        num_array.add(mobile);
        ArrayList<String> id_array = new ArrayList<>();
        id_array.add(mUserAuto.get_id());

        HashMap<String, Object> smsMap = new HashMap<>();
        smsMap.put("mobile_num_array", num_array);
        smsMap.put("user_auto_id_array", id_array);
        smsMap.put("user_auto", mUserAuto);
        smsMap.put(PARAM_MARKETING_TYPE, mMarketingType);
        smsMap.put("selected_portrait_available_auto_count", 1);
        smsMap.put("from", PromotionSmsActivity.FROM_MARKETING_SMS);

        openActivityForResult(PromotionSmsActivity.class, smsMap, REQ_SEND_SMS);
    }

    private void sendInsurance(String mobile) {
        // Requests the price SMS for the vehicle's price request id, sending an empty id when no
        // request exists. Success and failure both show a toast, open the record editor with from
        // 2 and raise the refresh flags.
        Insurance insurance_price_request = mUserAuto.getInsurance_price_request();
        String request_id = insurance_price_request == null ? "" : insurance_price_request.getPrice_request_id();

        HashMap<String, String> params = new HashMap<>();
        params.put("price_request_type", "1");
        params.put("mobile", mobile);
        params.put("id", request_id);
        HttpUtils.get(mContext, Constants.API_INSURANCES_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShort(mContext, "发送成功");
                makeRecord(2);
                MarketingAutoListActivity.mNeedRefreshList = true;
                MimiMarketingFragment.mRefreshStatistics = true;
                MarketingAutoListForOrderActivity.mNeedRefreshList = true;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showShort(mContext, "发送失败");
                makeRecord(2);
                MarketingAutoListActivity.mNeedRefreshList = true;
                MimiMarketingFragment.mRefreshStatistics = true;
                MarketingAutoListForOrderActivity.mNeedRefreshList = true;
            }
        }, "短信发送中..");
    }

    /**
     * @param param
     * @return void
     * @Description: 设置预约回访
     */
    private void setReservation(final MarketingReservationParam param) {
        // Builds form fields named marketing_businesses[id][_id], [is_appoint] and [appoint_time]
        // from the catalogue. Insurance mode writes only the first insurance_alias business;
        // business mode writes every other one. Example: id b1 with flag 1 and time 1700000000000
        // sends appoint_time 1700000000, and flag 0 sends 0.
        HashMap<String, Object> call_bill_body = new HashMap<>();
        for (MarketingBusiness businessItem : mAllMarketingBusinessList) {
            String alias = businessItem.getAlias();
            String idItem = businessItem.get_id();
            if (mMarketingType == MARKETING_TYPE_INSURANCE) {
                if (!alias.equals("insurance_alias")) {
                    continue;
                } else {
                    call_bill_body.put("marketing_businesses[" + idItem + "][_id]", idItem);
                    call_bill_body.put("marketing_businesses[" + idItem + "][is_appoint]", param.getInsurance_reservation());
                    long reservation_time = 0;
                    if (param.getInsurance_reservation() == 1) {
                        reservation_time = param.getInsurance_time() / 1000;
                    }
                    call_bill_body.put("marketing_businesses[" + idItem + "][appoint_time]", reservation_time);
                    break;
                }
            } else {
                if ("insurance_alias".equals(alias)) continue;
                else {
                    call_bill_body.put("marketing_businesses[" + idItem + "][_id]", idItem);
                    call_bill_body.put("marketing_businesses[" + idItem + "][is_appoint]", param.getBusiness_reservation());
                    long reservation_time = 0;
                    if (param.getBusiness_reservation() == 1) {
                        reservation_time = param.getBusiness_time() / 1000;
                    }
                    call_bill_body.put("marketing_businesses[" + idItem + "][appoint_time]", reservation_time);
                }
            }
        }

        // Store id 1 in insurance mode and 2 otherwise, the same rule setMarketingIntent and
        // showReservation use.
        int businessStoreId = MARKETING_TYPE_INSURANCE != this.mMarketingType ? 2 : 1;
        DPUtils.makeReservation(mContext, mUserAuto.get_id(), businessStoreId, call_bill_body, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Both sides are marked server-backed so bindingReservation shows the visit line,
                // and the dialog's param replaces mReservationParam before rebinding.
                param.setIs_server_business(true);
                param.setIs_server_insurance(true);
                mReservationParam = param;
                bindingReservation();
                MarketingAutoListActivity.mNeedRefreshList = true;
                MimiMarketingFragment.mRefreshStatistics = true;
                MarketingAutoListForOrderActivity.mNeedRefreshList = true;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        }, "处理中...");
    }

    /**
     * @return void
     * @Description: 设置意向
     */
    private void setMarketingIntent() {
        // Sends the intent of each business in mAutoMarketingBusinessList that matches the current
        // mode, as marketing_businesses[id][_id] and [intent] fields.
        HashMap<String, Object> intentMap = new HashMap<>();
        if (mAutoMarketingBusinessList != null) {
            for (MarketingBusiness businessItem : mAutoMarketingBusinessList) {
                if (businessItem == null) {
                    continue;
                }
                String business_id = businessItem.get_id();
                int intent = businessItem.getIntent();
                String alias = businessItem.getAlias();

                if (mMarketingType == MARKETING_TYPE_INSURANCE) {
                    if (!"insurance_alias".equals(alias)) {
                        continue;
                    }
                } else {
                    if ("insurance_alias".equals(alias)) {
                        continue;
                    }
                }

                intentMap.put("marketing_businesses[" + business_id + "][_id]", business_id);
                intentMap.put("marketing_businesses[" + business_id + "][intent]", intent);
            }
        }
        int businessStoreId = MARKETING_TYPE_INSURANCE != this.mMarketingType ? 2 : 1;
        DPUtils.setMarketingIntent(mContext, mUserAuto.get_id(), businessStoreId, intentMap, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The returned shop marketings replace the vehicle's, and bindingMarketingList
                // rebuilds the chips and mAutoMarketingBusinessList from them.
                UserAuto userAuto = (UserAuto) data;
                if (userAuto != null) {
                    mUserAuto.setShop_marketings(userAuto.getShop_marketings());
                }
                bindingMarketingList();
                MarketingAutoListActivity.mNeedRefreshList = true;
                MimiMarketingFragment.mRefreshStatistics = true;
                MarketingAutoListForOrderActivity.mNeedRefreshList = true;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    /**
     * @param intentCode
     * @return void
     * @Description: 修改保险意向
     */
    private void dealInsuranceIntent(int intentCode) {
        // Sets the insurance intent locally before setMarketingIntent sends it. With no current
        // businesses, the first insurance_alias item from the catalogue gets the intent and is
        // added, so the same object sits in both lists; otherwise the first insurance_alias item
        // already in the list is updated.
        if (mAutoMarketingBusinessList == null || mAutoMarketingBusinessList.isEmpty()) {
            for (MarketingBusiness item : mAllMarketingBusinessList) {
                String alias = item != null ? item.getAlias() : "";
                if (item != null && "insurance_alias".equals(alias)) {
                    item.setIntent(intentCode);
                    mAutoMarketingBusinessList.add(item);
                    break;
                }
            }
        } else {
            for (MarketingBusiness item : mAutoMarketingBusinessList) {
                String alias = item != null ? item.getAlias() : "";
                if (item != null && "insurance_alias".equals(alias)) {
                    item.setIntent(intentCode);
                    break;
                }
            }
        }

    }

    private void requestUserAutoDetail() {
        // The server copy replaces mUserAuto and only the business chips are rebuilt; the other
        // header parts keep their earlier bindings.
        DPUtils.getUserAutoDetail2(mContext, mUserAuto.get_id(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserAuto userAutoRes = (UserAuto) data;
                if (userAutoRes != null) {
                    mUserAuto = userAutoRes;
                    bindingMarketingList();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    private Dialog mEditBusinessDialog;

    private void editMarketingBusinesses() {
        // Insurance mode picks one intent from INTENT_ARRAY and maps the index to its code before
        // sending. Example: index 3 sends 4, index 4 sends 8, index 0 sends 16, and indexes 1 and
        // 2 pass through unchanged.
        if (mMarketingType == MARKETING_TYPE_INSURANCE) {
            if (mIntentDialog != null) {
                mIntentDialog.dismiss();
                mIntentDialog = null;
            }
            mIntentDialog = DialogUtil.singleSeleteDialog(mContext, "选择意向", INTENT_ARRAY, 0, new DialogUtil.PositionCallBack() {
                @Override
                public void onChoice(int choiceId) {
                    if (choiceId == 3) {
                        choiceId = 4;
                    } else if (choiceId == 4) {
                        choiceId = 8;
                    } else if (choiceId == 0) {
                        choiceId = 16;
                    }
                    dealInsuranceIntent(choiceId);
                    setMarketingIntent();
                }
            });

            mIntentDialog.show();
            VdsAgent.showDialog(mIntentDialog);
        } else {
            if (mEditBusinessDialog != null) {
                mEditBusinessDialog.dismiss();
                mEditBusinessDialog = null;
            }
            // Business mode opens the multi-business editor over the vehicle's and the shop's
            // lists; its returned list replaces mAutoMarketingBusinessList before
            // setMarketingIntent sends it.
            mEditBusinessDialog = DialogView.editAutoMarketingBusinessDialog(mContext, mAutoMarketingBusinessList, mAllMarketingBusinessList, new CommonCallback() {
                @Override
                public void onCallback(Object object) {
                    mAutoMarketingBusinessList = (ArrayList<MarketingBusiness>) object;
                    setMarketingIntent();
                }
            });
            mEditBusinessDialog.show();
            VdsAgent.showDialog(mEditBusinessDialog);
        }
    }

    private void showReservation() {
        // Replaces any open reservation dialog; it edits the current mReservationParam, and the
        // param it returns goes to setReservation.
        if (mReservationDialog != null) {
            mReservationDialog.dismiss();
            mReservationDialog = null;
        }
        int businessStoreId = MARKETING_TYPE_INSURANCE != this.mMarketingType ? 2 : 1;
        mReservationDialog = DialogView.makeReservationDialog(mContext, businessStoreId, mReservationParam, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                MarketingReservationParam param = (MarketingReservationParam) object;
                setReservation(param);
            }
        });
        mReservationDialog.show();
        VdsAgent.showDialog(mReservationDialog);
    }

    //预约回访
    public void makeReservation(View view) {
        showReservation();
    }

    /**
     * dt_rebate's visibility is set in onStart from the vehicle's rebate coupon business flag.
     */
    @ViewInject(R.id.dt_rebate)
    DrawableTextView dt_rebate;

    /**
     * Passed to the insurance section in getInsurance, and wired to sendSms directly in business
     * mode.
     */
    @ViewInject(R.id.dtv_send_sms)
    View dtv_send_sms;

    //核销优惠券
    public void rebate(View view) {
        // Opens InsuranceBussinessActivity only when the vehicle has the rebate coupon business;
        // otherwise a toast.
        if (!mUserAuto._getRebateCouponBusiness()) {
            ToastUtil.showShort(this, "未开通核销功能");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userAuto", mUserAuto);
            openActivity(InsuranceBussinessActivity.class, map);
        }
    }

    private void toRebateCoupon() {
        // Mirrors the rebate entry logic in initView. A cache value of 1 opens
        // RebateCouponActivity with type 1; otherwise a vehicle with coupon templates opens
        // RebateCouponActivity without a type, and one without templates opens
        // InsuranceBussinessActivity when the rebate business is enabled, or shows a toast.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (!StringUtils.isBlank(MimiApplication.getCache().getAsString("key_czh_coupon"))) {
            if (Integer.parseInt(MimiApplication.getCache().getAsString("key_czh_coupon")) == 1) {
                map.put("userAuto", mUserAuto);
                map.put("type", 1);
                openActivity(RebateCouponActivity.class, map);
            } else {
                if (mUserAuto.getRebate_auto() != null &&
                        mUserAuto.getRebate_auto().getRebate_coupon_templates() != null) {
                    if (mUserAuto.getRebate_auto().getRebate_coupon_templates().size() > 0) {
                        map.put("userAuto", mUserAuto);
                        openActivity(RebateCouponActivity.class, map);
                    } else {
                        if (!mUserAuto._getRebateCouponBusiness()) {
                            ToastUtil.showShort(this, "未开通核销功能");
                        } else {
                            map.put("userAuto", mUserAuto);
                            openActivity(InsuranceBussinessActivity.class, map);
                        }
                    }
                } else {
                    if (!mUserAuto._getRebateCouponBusiness()) {
                        ToastUtil.showShort(this, "未开通核销功能");
                    } else {
                        map.put("userAuto", mUserAuto);
                        openActivity(InsuranceBussinessActivity.class, map);
                    }
                }
            }
        } else {
            if (mUserAuto.getRebate_auto() != null &&
                    mUserAuto.getRebate_auto().getRebate_coupon_templates() != null) {
                if (mUserAuto.getRebate_auto().getRebate_coupon_templates().size() > 0) {
                    map.put("userAuto", mUserAuto);
                    openActivity(RebateCouponActivity.class, map);
                } else {
                    if (!mUserAuto._getRebateCouponBusiness()) {
                        ToastUtil.showShort(this, "未开通核销功能");
                    } else {
                        map.put("userAuto", mUserAuto);
                        openActivity(InsuranceBussinessActivity.class, map);
                    }
                }
            } else {
                if (!mUserAuto._getRebateCouponBusiness()) {
                    ToastUtil.showShort(this, "未开通核销功能");
                } else {
                    map.put("userAuto", mUserAuto);
                    openActivity(InsuranceBussinessActivity.class, map);
                }
            }
        }
    }

    private void makeRecord(int from) {
        // Passes the last business in mAutoMarketingBusinessList to the editor when the list has
        // any. The from argument maps 1 to extra 1 and 2 to extra 3, while 0 from a voice tap adds
        // no from extra.
        HashMap<String, Object> map = new HashMap<>();
        if (mAutoMarketingBusinessList != null && !mAutoMarketingBusinessList.isEmpty()) {
            int length = mAutoMarketingBusinessList.size();
            map.put("last_marketing_business", mAutoMarketingBusinessList.get(length - 1));
        }

        map.put(PARAM_USER_AUTO, mUserAuto);
        map.put(PARAM_MARKETING_TYPE, mMarketingType);
        if (from == 1) {
            map.put("from", 1);
        } else if (from == 2) {
            map.put("from", 3);
        }

        openActivityForResult(MarketingRecordEditActivity.class, map, REQ_CREATE_LOG);
    }

    /**
     * @return void
     * @Description: 编辑车辆标签
     */
    public void editAutoLabel(View view) {
        // The REQ_EDIT_AUTO_LABEL result replaces mUserAuto and rebinds the labels.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", mUserAuto);
        openActivityForResult(UserAutoLabelsActivity.class, map, REQ_EDIT_AUTO_LABEL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 with a granted first result retries callPhone with a null view; any other
        // outcome for that code shows a toast.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(null);
                } else {
                    ToastUtil.showShort(mContext, "请开启拨打电话权限");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit results carry the new vehicle under userAuto; a missing one keeps the current
        // vehicle but still rebinds the affected section and raises the flags.
        if ((requestCode == REQ_EDIT_USER || requestCode == REQ_EDIT_AUTO_LABEL) && data != null) {
            UserAuto userAuto = (UserAuto) data.getSerializableExtra("userAuto");
            if (userAuto != null) {
                mUserAuto = userAuto;
            }
            if (requestCode == REQ_EDIT_USER) {
                bindingAutoMsg();
            } else {
                bindingAutoLabel();
            }
            MarketingAutoListActivity.mNeedRefreshList = true;
            MarketingAutoListForOrderActivity.mNeedRefreshList = true;
            MimiMarketingFragment.mRefreshStatistics = true;
        } else if ((requestCode == REQ_CREATE_LOG || requestCode == REQ_SHOW_LOG_DETAIL) && resultCode == 0) {
            mLoadFrom = 0;
            requestUserAutoDetail();
            requestMarketingLogs();
            requestMarketingBusinessesData();

            MarketingAutoListActivity.mNeedRefreshList = true;
            MimiMarketingFragment.mRefreshStatistics = true;
            MarketingAutoListForOrderActivity.mNeedRefreshList = true;
        } else if (requestCode == REQ_SEND_SMS && data != null) {
            // The SMS screen result needs both RESULT_OK and a true success extra before the
            // record editor opens.
            boolean success = data.getBooleanExtra("success", false);
            if (resultCode == Activity.RESULT_OK && success) {
                makeRecord(2);
                MarketingAutoListActivity.mNeedRefreshList = true;
                MimiMarketingFragment.mRefreshStatistics = true;
                MarketingAutoListForOrderActivity.mNeedRefreshList = true;
            }
        } else if (requestCode == 26 && data != null && data.getData() != null) {
            List<ContactNumWrapper> phoneNumberList = Utils.queryContactNum(mContext, data.getData());
            if (phoneNumberList.isEmpty()) {
                ToastUtil.showShort(mContext, "未查询到联系人有效信息");
            } else if (phoneNumberList.size() == 1) {
                updateEditMsgDialogUserInfo(phoneNumberList.get(0));
            } else {
                showPhoneNumberDialog(phoneNumberList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both edit buttons open the user dialog with shouldCall false.
            case R.id.dt_edit_auto_msg:
            case R.id.dt_edit_auto_msg_2:
                showUserEditMsgDialog(false);
                break;
            case R.id.rl_label_event:
                editAutoLabel(view);
                break;
            case R.id.v_edit_intent:
                editMarketingBusinesses();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning after a confirmed call opens the record editor once with from 1; clearing the
        // flag keeps later resumes from repeating it.
        if (mTriedCall) {
            makeRecord(1);
            mTriedCall = false;
        }

        // The static flag triggers a reload of the catalogue and the first log page.
        if (mNeedRefresh) {
            mLoadFrom = 0;
            requestMarketingBusinessesData();
            requestMarketingLogs();
            mNeedRefresh = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When either list screen's flag is set, the reservation param is returned under
        // refresh_reservation with RESULT_OK; otherwise the default back handling applies.
        if (MarketingAutoListActivity.mNeedRefreshList || MarketingAutoListForOrderActivity.mNeedRefreshList) {
            Intent intent = new Intent();
            intent.putExtra("refresh_reservation", mReservationParam);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the scan receiver when one is held, printing any exception, before the base
        // teardown.
        if (mAutoLicenseCameraScanReceiver != null) {
            try {
                unregisterReceiver(mAutoLicenseCameraScanReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAutoLicenseCameraScanReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void callBack(int whichDialog, String m_requestId) {
        // dialog 1 starts the renewal check in getInsuranceInfo; dialog 2 opens the quote page
        // directly with app credentials, XB_TYPE, shop province and city, plate, the given price
        // request id and app version as query parameters; other values do nothing.
        if (whichDialog == 1) {
            getInsuranceInfo();
        } else if (whichDialog == 2) {
            HashMap<String, Object> mMap = new HashMap<String, Object>();
            mMap.put("url", Common.WEB_HTTP + Common.WEB_PRICE + "appid=" + Variable.getAppid()
                    + "&token=" + Variable.getAccessToken() + "&appsecret=" + Variable.getAppsecret() + "&xb_type=" + BaseApplication.XB_TYPE + "&inter_type=2" + "&province_id=" + Variable.getShop().getRegion().getProvince() + "&city_id=" + Variable.getShop().getRegion().getCity() + "&auto_license=" + mUserAuto.getAuto_license().getString() + "&price_request_id=" + m_requestId + "&" + "version=" + Utils.getVersion());
            OpenPageUtil.getInstance().OpenActivity(mMap, ARouterPath.QUOTEPRICE);
        }
    }

    /**
     * 调起报价系统获取报价列表
     */
    private void getInsuranceInfo() {
        // Shows a loading dialog, queries insurance data for the plate's province and number, and
        // hands the insurance or null to insuranceTimeHandle, which closes the dialog; a failed
        // query is treated like no insurance.
        Dialog loading = DialogView.loadingDialog(this, "请稍后");
        loading.show();
        VdsAgent.showDialog(loading);
        DPUtil.getInsuranceAutoInfo(this, 0, mUserAuto.getAuto_license().getProvince(), mUserAuto.getAuto_license().getNumber(), null, 1, null, null, null, 0, 0, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                Auto auto = (Auto) data;
                if (auto != null && auto.getInsurance() != null) {
                    insuranceTimeHandle(auto.getInsurance(), loading);
                } else {
                    insuranceTimeHandle(null, loading);
                }
            }

            @Override
            public void onFailed(String msg) {
                insuranceTimeHandle(null, loading);
            }
        });
    }

    /**
     * 获取保险列表数据
     */
    private void getInsuranceAutoInfo() {
        // A true Boolean from getQuotation offers the choice dialog in controlAutoInfoDialog;
        // false or a failure opens the custom quote (type 1) straight away.
        DPUtils.getQuotation(this, mUserAuto.getAuto_license().getString(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                boolean suppportAiGenerator = (Boolean) data;
                if (suppportAiGenerator) {
                    controlAutoInfoDialog(mUserAuto.getAuto_license().getString());
                } else {
                    quotePrice(1, mUserAuto.getAuto_license().getString());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                quotePrice(1, mUserAuto.getAuto_license().getString());
            }
        });
    }


    private void insuranceTimeHandle(Insurance insurance, Dialog loading) {
        // With insurance data, a code accepted by inRenewBussAndForceByStatus goes on to
        // getInsuranceAutoInfo, one accepted by outRenewBussAndForceByStatus shows the warning
        // dialog, and anything else opens the custom quote; without data only the warning case
        // differs. The loading dialog is dismissed after the choice either way.
        int code = InsuranceUtil.insuranceCode(mUserAuto, insurance);
        if (insurance == null) {
            if (InsuranceUtil.outRenewBussAndForceByStatus(code)) {
                String content = InsuranceUtil.outRenewBusOutDialog(null, mUserAuto);
                busAndForceDialog(mUserAuto.getAuto_license().getString(), content);
            } else {
                quotePrice(1, mUserAuto.getAuto_license().getString());
            }
        } else {
            if (InsuranceUtil.inRenewBussAndForceByStatus(code)) {
                getInsuranceAutoInfo();
            } else if (InsuranceUtil.outRenewBussAndForceByStatus(code)) {
                String content = InsuranceUtil.outRenewBusOutDialog(insurance, mUserAuto);
                busAndForceDialog(mUserAuto.getAuto_license().getString(), content);
            } else {
                quotePrice(1, mUserAuto.getAuto_license().getString());
            }
        }

        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void busAndForceDialog(String auto_license, String content) {
        // A blank warning text skips the dialog and quotes at once; in the dialog only choice 0
        // quotes, and any other choice does nothing.
        if (StringUtils.isBlank(content)) {
            quotePrice(1, auto_license);
            return;
        }
        Dialog dialog = DialogUtil.threeButtonConfirmDialog(this, "报价提示", content, "继续报价", null, "关闭",
                new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        int choose = (Integer) data;
                        if (choose == 0) {
                            quotePrice(1, auto_license);
                        }
                    }

                    @Override
                    public void onFailed(String errorMaag) {

                    }
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void controlAutoInfoDialog(final String auto_license) {
        // Choice 0 quotes from the renewal data (type 0), choice 2 opens the custom quote (type 1)
        // and choice 1 does nothing.
        Dialog dialog = DialogUtil.threeButtonConfirmDialog(this, "报价提示", "查询到该车辆有完整的续保信息，可按照续保信息一键报价", "续保一键报价", null, "自定义报价",
                new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        int choose = (Integer) data;
                        switch (choose) {
                            case 0:
                                quotePrice(0, auto_license);
                                break;
                            case 1:
                                break;
                            case 2:
                                quotePrice(1, auto_license);
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String errorMaag) {

                    }
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    /**
     * 调起报价系统
     *
     * @param type 0：按续保信息报价，  1：自定义报价
     */
    private void quotePrice(int type, String auto_license) {
        // Type 0 builds the WEB_PRICE URL and type 1 the WEB_AUTO URL, both with the vehicle id,
        // plate, shop region, XB_TYPE and app credentials; any other type leaves the map without a
        // url and still opens the route.
        HashMap<String, Object> mMap = new HashMap<String, Object>();
        if (type == 0) {
            mMap.put("url", Common.WEB_HTTP + Common.WEB_PRICE + "appid=" + Variable.getAppid()
                    + "&token=" + Variable.getAccessToken() + "&appsecret=" + Variable.getAppsecret() + "&xb_type=" + BaseApplication.XB_TYPE + "&inter_type=2&auto_id=" + mUserAuto.get_id() + "&auto_license=" + auto_license + "&province_id=" + Variable.getShop().getRegion().getProvince() + "&city_id=" + Variable.getShop().getRegion().getCity()
                    + "&version=" + Utils.getVersion());
        } else if (type == 1) {
            mMap.put("url", Common.WEB_HTTP + Common.WEB_AUTO + "appid=" + Variable.getAppid()
                    + "&token=" + Variable.getAccessToken() + "&appsecret=" + Variable.getAppsecret() + "&xb_type=" + BaseApplication.XB_TYPE + "&inter_type=2&auto_id=" + mUserAuto.get_id() + "&auto_license=" + auto_license + "&province_id=" + Variable.getShop().getRegion().getProvince() + "&city_id=" + Variable.getShop().getRegion().getCity()
                    + "&version=" + Utils.getVersion());
        }
        OpenPageUtil.getInstance().OpenActivity(mMap, ARouterPath.QUOTEPRICE);
    }
}
