/*
 * Runs the app's main tabbed home screen: a ViewPager of five fragments with a matching row of
 * five tab views, where the page that settles after a swipe or tab tap drives the tab highlight,
 * title, status-bar spacing and action-bar buttons. At startup it registers for EventBus, message
 * broadcasts and push callbacks, starts a burst of shop data requests, and, when an app id is set,
 * asks for permissions and shows the privacy dialog. State is shared with the rest of the app
 * through the static activity field, the Variable globals, the cache and
 * GeTuiIntentService.pushMessageLogs, which queues trade pushes. Message popups are tracked per
 * message id in messageDialogs, and trade pushes reuse two lazily built dialogs: a detail view for
 * one trade and a summary for several. NFC cards arriving through onNewIntent are looked up by
 * physical id and open the card holder's card list. Listeners registered in onCreate and onResume
 * are undone in onDestroy.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.collection.GrowingIO;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListSearchActivity;
import com.elmerio.xichelapp.adapter3.FragmentAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.DataRecord;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.entity.PushMessageLog;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.VoiceTask;
import com.elmerio.xichelapp.eventbus.LocalOrderNumEvent;
import com.elmerio.xichelapp.fragment3.MimiBusinessAnalysisFragment;
import com.elmerio.xichelapp.fragment3.MimiHomeFragment;
import com.elmerio.xichelapp.fragment3.MimiLocalShopFragment;
import com.elmerio.xichelapp.fragment3.MimiMarketingFragment;
import com.elmerio.xichelapp.fragment3.MimiShopNewFragment;
import com.elmerio.xichelapp.receiver.CommonEventReceiver;
import com.elmerio.xichelapp.service.CredentialIdentifyService;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AliyunLogUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PushUtil;
import com.elmerio.xichelapp.utils.QiFishApiUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.TTSUtils;
import com.elmerio.xichelapp.utils.ThemeUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.nfc.NFCUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.IncludeActionBarView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation. Fields marked ViewInject are bound to
 * their view ids, and methods marked Event are click handlers for the given ids, so the only
 * direct call to one of them here is flNotify calling tabPromotion.
 */
@ContentView(R.layout.activity_mimi_saas)
public class MimiSaasActivity extends BaseNFCActiivity implements ViewPager.OnPageChangeListener, PushMessageCallBack {
    /**
     * Holds this activity once onCreate has run; used as the context for dialogs and cache-driven
     * exits.
     */
    private Context mContext;

    @ViewInject(R.id.vp_mimi)
    public ViewPager vp_mimi;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_operator_right)
    private TextView tv_operator_right;
    @ViewInject(R.id.ll_tab_auto)
    private LinearLayout ll_tab_auto;
    @ViewInject(R.id.ll_tab_promotion)
    private LinearLayout ll_tab_promotion;
    @ViewInject(R.id.ll_tab_product)
    private LinearLayout ll_tab_product;
    /**
     * Bound to ll_tab_data despite its rl_ prefix; it is the fourth entry in ll_tab_s, so it is
     * highlighted for page 3.
     */
    @ViewInject(R.id.ll_tab_data)
    private LinearLayout rl_tab_data;
    @ViewInject(R.id.ll_tab_shop)
    private LinearLayout ll_tab_shop;

    /**
     * Red dot on the shop tab, shown only while the control red tip shop flag equals 1; refreshed
     * after questionnaires load and on every onResume.
     */
    @ViewInject(R.id.v_red_shoptip)
    private View v_red_shoptip;

    @ViewInject(R.id.iv_message)
    private ImageView iv_message;
    /**
     * Unread-message count badge beside iv_message, updated by showMsgTip and controlMessageHint
     * from the shared message summary.
     */
    @ViewInject(R.id.view_new_message)
    private TextView view_new_message;
    @ViewInject(R.id.iv_more)
    private ImageView iv_more;

    /**
     * Adapter over the fragments list; entry i of fragments is the page that tab view i in
     * ll_tab_s selects, so both lists must keep the same order and length of five.
     */
    private FragmentAdapter adapter;
    private ArrayList<Fragment> fragments;
    private ArrayList<View> ll_tab_s;
    /**
     * The trade-log dialogs are created on first use in controlTradeLogHit and reused for later
     * pushes, so their views keep earlier content until it is overwritten.
     */
    private Dialog protocolDialog, dialogTradeLogHint, dialogTradeLogHintMulit;
    @ViewInject(R.id.rl_root_layout)
    View rl_root_layout;
    @ViewInject(R.id.tv_operator_left)
    private TextView tv_operator_left;
    @ViewInject(R.id.status)
    TextView tv_status;
    @ViewInject(R.id.view_status)
    private TextView view_status;
    @ViewInject(R.id.action_bar)
    private LinearLayout action_bar;
    @ViewInject(R.id.tav_search_auto)
    View tav_search_auto;
    /**
     * Open-order badge, filled both by the EventBus handler and by getLocalNum; counts above 99
     * show as "99+".
     */
    @ViewInject(R.id.tv_notify)
    TextView tv_notify;
    @ViewInject(R.id.tv_promotion_tips)
    TextView tv_promotion_tips;

    /**
     * Measured once in initView; controlSelect passes it to the status spacer for pages that keep
     * the action bar, and 0 for pages 2 and 3.
     */
    private int mStatusBarHeight;

    /**
     * Registered in onCreate for the "message_update" event and unregistered in onDestroy.
     */
    private CommonEventReceiver messageReceiver;

    private GrowingIO growingIO;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only when it
     * still points at this object, so destroying an older instance does not wipe a newer one.
     */
    public static MimiSaasActivity activity;

    /**
     * Requested together with request code 0 by delayPermissions.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.NFC,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Open message popups keyed by message id, so one message can be dismissed on its own (type 3)
     * or all of them at once (type 4).
     */
    private HashMap<String, Dialog> messageDialogs = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering twice would make EventBus throw, so registration is guarded; it happens
        // before super.onCreate so the open-order handler is active before the pages are built.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Forwards an error text saved in the cache by an earlier run to the remote log, then
        // deletes it so it is sent once.
        checkCash();
        // The theme is adapted before super.onCreate, since an Android theme has to be in place
        // before the window content is inflated.
        ThemeUtil.adaptTheme(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        // From Lollipop on, content is laid out under a transparent status bar; view_status is
        // then sized to the status bar height in initView so nothing sits under it. The
        // light-status-bar flag only takes effect on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        activity = this;
        // initView runs before initData because data callbacks, such as the questionnaire one,
        // write to views and the pager.
        initView();
        initData();
        TTSUtils.speek(this, "");

        // The "type" extra selects the controlMessageHint action and defaults to 1, which pops up
        // every message in the current group.
        messageReceiver = CommonEventReceiver.register(MimiSaasActivity.this, "message_update", "");
        messageReceiver.setCallback(new CommonEventReceiver.EventCallback() {
            @Override
            public void onEventReceived(Context context, Intent intent, String event) {
                if (event.equals("message_update")) {
                    controlMessageHint(intent.getIntExtra("type", 1), (Message) intent.getSerializableExtra("message"));
                }
            }
        });

        // Handles the notification payload and any browse URI carried by the launching intent;
        // later intents go through onNewIntent.
        PushUtil.onNotificationMessageClicked(this, getIntent().getStringExtra("message"));
        IntentUtil.parseBrowseURI(MimiSaasActivity.this, getIntent());
        // Permission requests and the privacy dialog are skipped when no app id is stored.
        if (StringUtils.isNotBlank(Variable.getAppid())) {
            delayPermissions();
            delayProtocol();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PushUtil.controlMessage(this, null);
        getLocalNum();
    }

    /**
     * Posting on view_status delays the request by 500 ms; the runnable also clears the root
     * background. When view_status is null the request is made at once and the background stays
     * unchanged.
     */
    private void delayPermissions() {
        if (view_status != null) {
            view_status.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPermission(0, permissions);
                    rl_root_layout.setBackgroundColor(Color.TRANSPARENT);
                }
            }, 500);
        } else {
            requestPermission(0, permissions);
        }
    }

    /**
     * The dialog appears on every launch until the cache holds exactly "true"; a decline stores
     * "false", which still shows it next time.
     */
    private void delayProtocol() {
        if (!"true".equals(MimiApplication.getCache().getAsString("agree_privacy_protocol"))) {
            showProtocolDialog();
        }
    }

    /**
     * The dialog is built once and reused; only the decline button is wired here, and its listener
     * is set again on each call, replacing the previous one.
     */
    private void showProtocolDialog() {
        if (protocolDialog == null) {
            protocolDialog = DialogView.protocolDialog(mContext);
        }
        protocolDialog.findViewById(R.id.tv_no_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                protocolDialog.dismiss();
                MimiApplication.getCache().put("agree_privacy_protocol", "false");
                // Declining leads to a second confirmation instead of closing straight away.
                showProtocolConfirmDialog();
            }
        });
        protocolDialog.show();
    }

    /**
     * The ok button ("返回", back) reopens the privacy dialog. The cancel button ("仍不同意", still
     * decline) closes every activity through dealActivityFinish and then this one. The dialog
     * cannot be dismissed any other way, so the user must pick one of the two.
     */
    private void showProtocolConfirmDialog() {
        Dialog confirmDialog = DialogView.confirmDialog(mContext, "温馨提示", "您需要同意本隐私政策才能继续使用米米养车商户端App", "返回", "仍不同意", null);
        confirmDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                showProtocolDialog();
            }
        });
        confirmDialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                MimiApplication.dealActivityFinish(mContext);
                finish();
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void checkCash() {
        String key_error = MimiApplication.getCache().getAsString("key_error_cash");
        if (StringUtils.isNotBlank(key_error)) {
            AliyunLogUtil.error(key_error);
            MimiApplication.getCache().remove("key_error_cash");
        }
    }

    /**
     * "去绑定" (go bind) opens PasswordVerificationActivity with type 1; "忽略" (ignore) does nothing.
     */
    private void showAliDialog(String title, String content) {
        DialogView.hintDialog(MimiSaasActivity.this, title, content, "去绑定", "忽略", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                HashMap<String, Object> data = new HashMap<>();
                data.put("type", 1);
                openActivity(PasswordVerificationActivity.class, data);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * The prompt is shown only when the response's data object has no ali_user object. JSON parse
     * errors are printed, and a failed request is silent.
     */
    private void getAliZfb() {
        //获取支付宝授权
        HttpUtils.get(this, "/api/shops/get_ali_user", null, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject jsonObject = new JSONObject(json.toString()).optJSONObject("data");
                    if (jsonObject.optJSONObject("ali_user") == null) {
                        showAliDialog("温馨提示", getResources().getString(R.string.str_notify_ali_zfb));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * The shop id becomes the analytics user id; device id and name are attached only when
     * READ_PHONE_STATE has been granted.
     */
    private void setGrowingIOCS() {
        growingIO = GrowingIO.getInstance();
        growingIO.setUserId(Variable.getShop().get_id());
        if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            growingIO.setAppVariable("device_id", Utils.getDeviceId(this));
            growingIO.setAppVariable("device_name", Utils.getDeviceName());
        }
    }

    private void setGrowingUser() {
        setGrowingIOCS();
        GrowingIO.getInstance().setPeopleVariable("shop_name", Variable.getShop().getName());
        // A blank province name falls back to the city name, so shop_province is always filled
        // from one of the two.
        if (StringUtils.isBlank(Variable.getShop().getRegion().getProvince_name())) {
            GrowingIO.getInstance().setPeopleVariable("shop_province", Variable.getShop().getRegion().getCity_name());
        } else {
            GrowingIO.getInstance().setPeopleVariable("shop_province", Variable.getShop().getRegion().getProvince_name());
        }
        GrowingIO.getInstance().setPeopleVariable("shop_city", Variable.getShop().getRegion().getCity_name());
        GrowingIO.getInstance().setPeopleVariable("shop_district", Variable.getShop().getRegion().getDistrict_name());


        // Camera support is recorded as supported only for the value 1; any other value counts as
        // unsupported.
        GrowingIO.getInstance().setPeopleVariable("device_camera", Variable.getShop().getIs_support_camera() == 1 ? "支持" : "不支持");
        GrowingIO.getInstance().setPeopleVariable("type", Variable.getShop()._getShopType());
        // Staff, head-company and branch-company names are recorded only for that shop type, each
        // only when its object exists and its name is not blank.
        if (Variable.getShop()._getShopType().equals("人保修理厂") && Variable.getShop().getInsurance_staff() != null) {
            if (StringUtils.isNotBlank(Variable.getShop().getInsurance_staff().getName())) {
                LogUtil.d(Variable.getShop().getInsurance_staff().getName());
                GrowingIO.getInstance().setPeopleVariable("shop_yw_person", Variable.getShop().getInsurance_staff().getName());
            }
            if (Variable.getShop().getInsurance_staff().getHead_company() != null && StringUtils.isNotBlank(Variable.getShop().getInsurance_staff().getHead_company().getName())) {
                LogUtil.d(Variable.getShop().getInsurance_staff().getHead_company().getName());
                GrowingIO.getInstance().setPeopleVariable("shop_city_company", Variable.getShop().getInsurance_staff().getHead_company().getName());
            }

            if (Variable.getShop().getInsurance_staff().getBranch_company() != null && StringUtils.isNotBlank(Variable.getShop().getInsurance_staff().getBranch_company().getName())) {
                LogUtil.d(Variable.getShop().getInsurance_staff().getBranch_company().getName());
                GrowingIO.getInstance().setPeopleVariable("shop_blanch_company", Variable.getShop().getInsurance_staff().getBranch_company().getName());
            }
        }
    }

    /**
     * Delivered on the main thread. For example, 150 shows "99+", 7 shows "7", and 0 or less hides
     * the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocalNum(LocalOrderNumEvent event) {
        tv_notify.setVisibility(View.VISIBLE);
        if (event.getNum() > 99) {
            tv_notify.setText("99+");
        } else {
            if (event.getNum() <= 0) {
                tv_notify.setVisibility(View.GONE);
            }
            tv_notify.setText("" + event.getNum());
        }
    }


    /**
     * Builds the tab and page lists and attaches the adapter; it depends on the ViewInject fields
     * already being bound.
     */
    private void initView() {
        mStatusBarHeight = Utils.getStatusBarHeight();
        view_status.setHeight(mStatusBarHeight);

        ll_tab_s = new ArrayList<>();
        ll_tab_s.add(ll_tab_auto);
        ll_tab_s.add(ll_tab_promotion);
        ll_tab_s.add(ll_tab_product);
        ll_tab_s.add(rl_tab_data);
        ll_tab_s.add(ll_tab_shop);

        fragments = new ArrayList<>();

        // After the system recreates the activity, the FragmentManager still holds the earlier
        // pages, so those whose class name starts with the Mimi fragment package prefix are
        // reused. Null entries get an empty name and are skipped.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            String canonicalName = "";
            if (f != null) {
                canonicalName = f.getClass().getCanonicalName();
            }

            if (StringUtils.isBlank(canonicalName)) {
                canonicalName = "";
            }

            if (canonicalName.startsWith("com.elmerio.xichelapp.fragment3.Mimi")) {
                fragments.add(f);
            }
        }

        // Unless exactly five pages were recovered, all five are created again in fixed order, so
        // the adapter and tab list always line up.
        if (fragments.size() != 5) {
            fragments.clear();
            fragments.add(MimiHomeFragment.newInstance());
            fragments.add(MimiLocalShopFragment.newInstance());
            fragments.add(MimiBusinessAnalysisFragment.newInstance());
            fragments.add(MimiMarketingFragment.newInstance());
            fragments.add(MimiShopNewFragment.newInstance());
        }

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vp_mimi.setAdapter(adapter);
        vp_mimi.addOnPageChangeListener(this);
        // A limit of 5 keeps all five pages alive once they have been created.
        vp_mimi.setOffscreenPageLimit(5);
        vp_mimi.setCurrentItem(0);
    }

    /**
     * Starts the startup data loads; most pass no callback and only fill shared state, while basic
     * info and questionnaires also update this screen.
     */
    private void initData() {


        QiFishApiUtil.parseIntent(this, null);
        DPUtils.getSystemSetting(MimiSaasActivity.this, null);

        //优先获取基本信息
        DPUtils.getBasicInfo(this, "1", new DataCallBack() {
            @Override
            public void onSuccess(Object json) {
                setGrowingUser();
                if (Variable.getShop()._isSupportAliZFB()) {
                    getAliZfb();
                }
                EventManager.postDelay("event_get_basic_info_success", "", 50);

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
        DPUtils.getCategories(this, null);
        DPUtils.getShopCards(this, null);
        DPUtils.getBusinesses(this, null, null);
        DPUtil.getShopLabels(this, null);//商户标签
        DPUtil.getAutoLabels(this, null);//车牌标签
        DPUtils.getPromotionActivities(this, null);//营销活动
        DPUtils.getShopawardinfo(this, null);//领券奖励规则
        DPUtils.getDriveAccidentOptions(mContext, null);
        DPUtils.requestShopSubscriptionServices(MimiSaasActivity.this, null);

        // The shop red dot is decided once questionnaires have loaded, from the control red tip
        // shop flag.
        DPUtils.getQuestionNaires(this, new DataCallBack() {
            @Override
            public void onSuccess(Object json) {
                if (Variable.getControlRedtip().getShopTip() == 1) {
                    v_red_shoptip.setVisibility(View.VISIBLE);
                } else {
                    v_red_shoptip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });

        // Device MAC reporting needs READ_PHONE_STATE and is skipped without it.
        if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            DPUtils.updateDeviceMac(this);
        }

        voiceCacheHttp();
    }

    /**
     * Asks for day data with today's date in yyyyMMdd as both start and end, then reads the first
     * record's opening order count. For example, 120 shows "99+", 3 shows "3" and 0 hides the
     * badge. An empty list or wrong type is caught and leaves the badge unchanged.
     */
    private void getLocalNum() {
        long currentTime = System.currentTimeMillis();
        DPUtils.getShopData(this, "day", DateUtil.interceptDateStr(currentTime, "yyyyMMdd"), DateUtil.interceptDateStr(currentTime, "yyyyMMdd"), new DataCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    DataRecord dataRecord = ((List<DataRecord>) json).get(0);
                    if (dataRecord != null && dataRecord.getHome_business_data().getOpening_order_cnt() != null) {
                        int num = dataRecord.getHome_business_data().getOpening_order_cnt();
                        if (num > 0) {
                            if (num > 99) {
                                tv_notify.setText("99+");
                            } else {
                                tv_notify.setText("" + num);
                            }
                            tv_notify.setVisibility(View.VISIBLE);
                        } else {
                            tv_notify.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });
    }

    /**
     * -1 marks a voice setting as already synced. Each pending setting is sent, then set to -1, so it is sent at most once per pending change.
     */
    private void voiceCacheHttp() {
        //自定义语音设置更新
        if (Variable.getDeviceSetting().getVoiceAutoEnter() != -1) {
            // Each pending value goes out as a type 3 request under its own key: vehicle_enter,
            // renewal_vehicle, annual_check or user_card.
            DPUtils.httpRequestVoice(MimiSaasActivity.this, 3, "vehicle_enter", Variable.getDeviceSetting().getVoiceAutoEnter(), null);
            Variable.getDeviceSetting().setVoiceAutoEnter(-1);
        }
        if (Variable.getDeviceSetting().getVoiceAutoInsurance() != -1) {
            DPUtils.httpRequestVoice(MimiSaasActivity.this, 3, "renewal_vehicle", Variable.getDeviceSetting().getVoiceAutoInsurance(), null);
            Variable.getDeviceSetting().setVoiceAutoInsurance(-1);
        }
        if (Variable.getDeviceSetting().getVoiceAutoNianJian() != -1) {
            DPUtils.httpRequestVoice(MimiSaasActivity.this, 3, "annual_check", Variable.getDeviceSetting().getVoiceAutoNianJian(), null);
            Variable.getDeviceSetting().setVoiceAutoNianJian(-1);
        }
        if (Variable.getDeviceSetting().getVoiceUserCard() != -1) {
            DPUtils.httpRequestVoice(MimiSaasActivity.this, 3, "user_card", Variable.getDeviceSetting().getVoiceUserCard(), null);
            Variable.getDeviceSetting().setVoiceUserCard(-1);
        }
    }

    /**
     * Tab taps switch pages without animation; the settled page then reaches onPageScrolled with
     * zero offset, which updates the tab state.
     */
    @Event(R.id.ll_tab_auto)
    private void tabAuto(View view) {
        vp_mimi.setCurrentItem(0, false);
    }

    @Event(R.id.ll_tab_promotion)
    private void tabPromotion(View view) {
        vp_mimi.setCurrentItem(1, false);
    }

    /**
     * The order notification area opens page 1, the same as the promotion tab.
     */
    @Event(R.id.fl_notify)
    private void flNotify(View view) {
        tabPromotion(ll_tab_promotion);
    }

    /**
     * The scan service is started before page 2 is shown.
     */
    @Event(R.id.ll_tab_product)
    private void tabProduct(View view) {
        launchScanService();
        vp_mimi.setCurrentItem(2, false);
    }

    @Event(R.id.ll_tab_data)
    private void tabData(View view) {
        vp_mimi.setCurrentItem(3, false);
    }

    @Event(R.id.ll_tab_shop)
    private void tabShop(View view) {
        vp_mimi.setCurrentItem(4, false);
    }

    /**
     * Shows a license-plate keyboard preset to the default province. Once a plate is entered it is
     * sent for vehicle entry, and on success a voice reminder task is queued. The enter time is
     * the server time in seconds times 1000 (for example 100 s gives 100000 ms), or the current
     * time when none is returned.
     */
    public void addCar() {
        Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(MimiSaasActivity.this, StringUtils.getAutoLicenseProvince(), new EditText(MimiSaasActivity.this), new TextView(MimiSaasActivity.this), false, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object json) {
                DPUtils.distinguishVehicle(MimiSaasActivity.this, json.toString(), "车辆进场中", new DataCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        UserAuto userAuto = (UserAuto) json;
                        Created enter_date = userAuto.getEnter_date();
                        long enter_time = ((enter_date == null) ? System.currentTimeMillis() : enter_date.getSec() * 1000L);
                        //加入待语音提醒队列
                        Variable.addVoiceTask(new VoiceTask(userAuto.get_id(), userAuto.getAuto_license(), enter_time));
                        GrowingIO.getInstance().track("today_add_car");
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        dialog.show();
    }

    /**
     * A page counts as settled only when both the fraction and the pixel offset are zero; then the
     * tab state is updated and the page's fragment is told its position. Both calls run inside a
     * try, so an exception from either is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0 && positionOffsetPixels == 0) {
            try {
                controlSelect(position);
                ((OnFragmentInteractionListener) (adapter.getItem(position))).onFragmentInteraction(position);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Selection is handled in onPageScrolled instead, which also fires for the first page once it
     * settles.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Sets the status spacer height and the action bar visibility together, as chosen by
     * controlSelect.
     */
    private void changeStatusAndActionBarUI(int mStatusBarHeight, int iv) {
        tv_status.setHeight(mStatusBarHeight);
        action_bar.setVisibility(iv);
    }

    private void changeOperatorText(int left, int right) {
        tv_operator_left.setVisibility(left);
        tv_operator_right.setVisibility(right);
    }

    /**
     * Highlights the tab at the same index as the page, then sets the chrome for that page. By
     * default the status spacer keeps its height, the action bar is visible and the right operator
     * is hidden. Page 2 hides the message icon and badge, zeroes the spacer and makes the action
     * bar invisible. Page 3 shows the right operator as "营销记录" (marketing records) and removes the
     * action bar.
     */
    private void controlSelect(int position) {
        for (int i = 0; i < ll_tab_s.size(); i++) {
            ll_tab_s.get(i).setSelected(position == i ? true : false);
        }

        // Local copies, so a page that zeroes the height does not change the stored status bar
        // height.
        int mStatusBarHeight = this.mStatusBarHeight;
        int action_bar = View.VISIBLE;
        int operator_right = View.GONE;

        switch (position) {
            case 0:
                showMsgTip();
                break;
            case 1:
                initTitle("本店业务");
                showMsgTip();
                break;
            case 2:
                iv_message.setVisibility(View.GONE);
                view_new_message.setVisibility(View.GONE);
                mStatusBarHeight = 0;
                action_bar = View.INVISIBLE;
                break;
            case 3:
                showMsgTip();
                tv_operator_right.setText("营销记录");
                mStatusBarHeight = 0;
                action_bar = View.GONE;
                operator_right = View.VISIBLE;
                break;
            case 4:
                showMsgTip();
                // The shop alias is used as the title when set, otherwise the shop name.
                if (StringUtils.isBlank(Variable.getShop().getAlias())) {
                    initTitle(Variable.getShop().getName());
                } else {
                    initTitle(Variable.getShop().getAlias());
                }
                break;
        }
        changeStatusAndActionBarUI(mStatusBarHeight, action_bar);
        // The left operator is hidden on every page.
        changeOperatorText(View.GONE, operator_right);
        // The hint area is chosen by the simple class name of the page's fragment.
        IncludeActionBarView.initHint(MimiSaasActivity.this, fragments.get(position).getClass().getSimpleName(), rl_action_bar_hint);
        // More menu and plate search appear only on page 0, and page 3 gets the white message icon
        // for contrast.
        iv_more.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        tav_search_auto.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        iv_message.setImageResource(position == 3 ? R.mipmap.ico_message_white : R.mipmap.ico_message_black);
        iv_message.setAlpha(1.0f);
    }

    /**
     * On page 2, a positive count leaves the badge as it is; controlSelect has already hidden it
     * for that page.
     */
    private void showMsgTip() {
        iv_message.setVisibility(View.VISIBLE);
        int unread_cnt = Variable.getMessageSimple().getUnread_cnt();
        if (unread_cnt <= 0) {
            view_new_message.setVisibility(View.GONE);
        } else {
            if (vp_mimi.getCurrentItem() != 2) {
                view_new_message.setVisibility(View.VISIBLE);
                view_new_message.setText("" + unread_cnt);
            }
        }
    }

    @Event(R.id.iv_more)
    private void more(View view) {
        Dialog dialog = DialogView.menuDialog(mContext, null);
        dialog.show();
    }

    @Event(R.id.iv_message)
    private void message(View view) {
        GrowingUtils.getIntance().track("today_message");
        openActivity(MessageModuleActivity.class, null);
    }

    /**
     * Opens the partner policy screen only when the label reads "合作政策" (partner policy).
     */
    @Event(R.id.tv_operator_left)
    private void operatorLeft(View view) {
        if ("合作政策".equals(((TextView) view).getText().toString().trim())) {
            openActivity(ProductPolicyActivity.class, null);
        }
    }

    /**
     * The action depends on the label's current text: orders, trade records with onLineOfflineType
     * 1, or marketing records. Only "营销记录" is set on this screen, by controlSelect for page 3.
     */
    @Event(R.id.tv_operator_right)
    private void operatorRight(View view) {
        TextView operatorRightView = (TextView) view;
        if ("订单".equals(operatorRightView.getText().toString().trim())) {
            openActivity(OrdersFragmentActivity.class, null);
        }

        if ("交易记录".equals(operatorRightView.getText().toString().trim())) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("onLineOfflineType", 1);
            openActivity(TradeLogsActivity.class, data);
        }

        if ("营销记录".equals(operatorRightView.getText().toString().trim())) {
            openActivity(PromotionRecordActivity.class, null);
        }
    }

    @Event(R.id.tav_search_auto)
    private void search(View view) {
        GrowingUtils.getIntance().track("today_search");
        openActivity(MimiAutoListSearchActivity.class, null);
    }

    @Override
    public void initTitle(String title) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    /**
     * A pending version update is started first, and this screen becomes the push receiver while
     * it is in the foreground.
     */
    @Override
    protected void onResume() {
        if (Constants.isVersionUpdateNow) {
            new UpdateInfo().update(mContext, false);
        }

        GeTuiIntentService.setPushMessageReceiver(MimiSaasActivity.this);
        controlRedTip();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops push delivery to this instance and undoes the registrations made in onCreate.
        GeTuiIntentService.setPushMessageReceiver(null);
        if (messageReceiver != null) {
            messageReceiver.unregister(MimiSaasActivity.this);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Starts CredentialIdentifyService with the "start_scan" action.
     */
    private void launchScanService() {
        Intent intent = new Intent(MimiSaasActivity.this, CredentialIdentifyService.class);
        intent.setAction("start_scan");
        startService(intent);
    }

    /**
     * Only pushes whose text contains "new_trade_log" trigger the trade dialog; exceptions, such
     * as a null message, are caught and ignored.
     */
    @Override
    public void onPush(Object msg) {
        try {
            if (StringUtils.isNotBlank(msg.toString()) && msg.toString().contains("new_trade_log")) {
                controlTradeLogHit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Type 1 pops up every message of the shared group, type 2 only the given message, type 3
     * closes the given message's popup, and type 4 closes all of them and empties the map. Other
     * values change no popups, but the unread badge is refreshed after any type.
     */
    public void controlMessageHint(int type, Message message) {
        switch (type) {
            case 1://弹出同一组中所有message
                if (Variable.getMessageSimple().getMessages() != null) {
                    for (int i = 0; i < Variable.getMessageSimple().getMessages().size(); i++) {
                        Dialog dialog = DialogView.messageDialog(this, Variable.getMessageSimple().getMessages().get(i));
                        if (dialog != null) {
                            // A dialog stored under an id that already exists replaces the earlier
                            // entry, which is dismissed first.
                            Dialog previous = messageDialogs.get(Variable.getMessageSimple().getMessages().get(i).get_id());
                            if (previous != null && previous.isShowing()) {
                                previous.dismiss();
                            }
                            messageDialogs.put(Variable.getMessageSimple().getMessages().get(i).get_id(), dialog);
                            dialog.show();
                        }
                    }
                }
                break;
            case 2://弹出最新的message
                Dialog dialog = DialogView.messageDialog(this, message);
                if (dialog != null) {
                    Dialog previous = messageDialogs.get(message.get_id());
                    if (previous != null && previous.isShowing()) {
                        previous.dismiss();
                    }
                    messageDialogs.put(message.get_id(), dialog);
                    dialog.show();
                }
                break;
            // The entry is removed only when its popup is still showing; a closed popup stays in
            // the map until it is replaced or type 4 clears it.
            case 3://消除指定的message
                if (messageDialogs.get(message.get_id()) != null && messageDialogs.get(message.get_id()).isShowing()) {
                    messageDialogs.get(message.get_id()).dismiss();
                    messageDialogs.remove(message.get_id());
                }
                break;
            case 4://清除全部message
                for (String key : messageDialogs.keySet()) {
                    if (messageDialogs.get(key) != null && messageDialogs.get(key).isShowing()) {
                        messageDialogs.get(key).dismiss();
                    }
                }
                messageDialogs.clear();
                break;
        }

        // Same badge rule as showMsgTip, without changing the message icon.
        int unread_cnt = Variable.getMessageSimple().getUnread_cnt();
        if (unread_cnt <= 0) {
            view_new_message.setVisibility(View.GONE);
        } else {
            if (vp_mimi.getCurrentItem() != 2) {
                view_new_message.setVisibility(View.VISIBLE);
                view_new_message.setText("" + unread_cnt);
            }
        }
    }

    /**
     * Returns at once when no pushes are queued. With more than one queued log it fills the
     * summary dialog; with exactly one it fills the detail dialog. Showing either dialog dismisses
     * the other, so at most one is visible.
     */
    private void controlTradeLogHit() {
        if (GeTuiIntentService.pushMessageLogs == null || GeTuiIntentService.pushMessageLogs.isEmpty()) {
            return;
        }

        if (dialogTradeLogHint == null) {
            dialogTradeLogHint = DialogUtil.tradeLogMessageShow(this);
        }

        if (dialogTradeLogHintMulit == null) {
            dialogTradeLogHintMulit = DialogView.tradeLogMessagesShow(this);
        }

        if (GeTuiIntentService.pushMessageLogs.size() > 1) {
            TextView tv_message_title = (TextView) dialogTradeLogHintMulit.findViewById(R.id.tv_message_title);
            TextView tv_cash_trade_sum = (TextView) dialogTradeLogHintMulit.findViewById(R.id.tv_cash_trade_sum);
            TextView tv_cash_trade_cnt = (TextView) dialogTradeLogHintMulit.findViewById(R.id.tv_cash_trade_cnt);
            TextView tv_trade_sum = (TextView) dialogTradeLogHintMulit.findViewById(R.id.tv_trade_sum);
            TextView tv_trade_cnt = (TextView) dialogTradeLogHintMulit.findViewById(R.id.tv_trade_cnt);
            TextView tv_recharge_sum = (TextView) dialogTradeLogHintMulit.findViewById(R.id.tv_recharge_sum);
            TextView tv_recharge_cnt = (TextView) dialogTradeLogHintMulit.findViewById(R.id.tv_recharge_cnt);

            int num_cash_trade = 0;
            int num_trade = 0;
            int num_recharge = 0;
            int num_nohit = 0;
            float price_cash_trade = 0;
            float price_trade = 0;
            float price_recharge = 0;
            ArrayList<PushMessageLog> list = GeTuiIntentService.pushMessageLogs;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getTradeLog() != null) {
                        // Counts every entry with a trade log, including types outside the three
                        // groups. For example, types 1, 4, 10 and 7 give a title count of 4 but
                        // only one trade in each group.
                        num_nohit++;
                        TradeLog tradelog = list.get(i).getTradeLog();
                        // 1: 办卡, 4/11: 单笔收款, 10: 刷卡交易
                        switch (tradelog.getTrade_type()) {
                            case 1:
                                num_recharge++;
                                price_recharge = price_recharge + tradelog.getTrade_sum();
                                break;
                            case 4:
                            case 11:
                                num_cash_trade++;
                                price_cash_trade = price_cash_trade + tradelog.getTrade_sum();
                                break;
                            case 10:
                                num_trade++;
                                price_trade = price_trade + tradelog.getTrade_sum();
                                break;
                        }
                    }
                }
            }
            tv_message_title.setText("您有" + num_nohit + "笔其他设备交易");
            // Sums are shown as magnitudes; a total of -50.5 displays like 50.5 after DataUtil
            // formatting.
            tv_cash_trade_sum.setText(DataUtil.getIntFloat(Math.abs(price_cash_trade)));
            tv_cash_trade_cnt.setText("单笔收款" + num_cash_trade + "笔");
            tv_trade_sum.setText(DataUtil.getIntFloat(Math.abs(price_trade)));
            tv_trade_cnt.setText("刷卡交易" + num_trade + "笔");
            tv_recharge_sum.setText(DataUtil.getIntFloat(Math.abs(price_recharge)));
            tv_recharge_cnt.setText("办理会员卡" + num_recharge + "笔");
            if (dialogTradeLogHint.isShowing()) {
                dialogTradeLogHint.dismiss();
            }
            if (!dialogTradeLogHintMulit.isShowing()) {
                dialogTradeLogHintMulit.show();
            }
        } else {
            // The list is non-empty and not larger than one here, so this is its only entry; an
            // entry without a trade log shows nothing.
            final PushMessageLog log = GeTuiIntentService.pushMessageLogs.get(GeTuiIntentService.pushMessageLogs.size() - 1);
            final TradeLog tradeLog = log.getTradeLog();
            if (tradeLog == null) {
                return;
            }
            ImageView iv_message_icon = (ImageView) dialogTradeLogHint.findViewById(R.id.iv_message_icon);
            TextView tv_message_title = (TextView) dialogTradeLogHint.findViewById(R.id.tv_message_title);
            TextView tv_price_mark = (TextView) dialogTradeLogHint.findViewById(R.id.tv_price_mark);
            TextView tv_trade_log_price = (TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_price);
            TextView tv_trade_log_order_barcord = (TextView) dialogTradeLogHint.findViewById(R.id.tv_order_barcord);
            TextView tv_trade_log_time = (TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_time);
            RelativeLayout layout_user_name = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_user_name);
            TextView tv_trade_log_username = (TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_username);
            RelativeLayout layout_trade_bussiness = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_trade_business);
            TextView tv_trade_log_bussiness_name = (TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_bussiness_name);
            RelativeLayout layout_user_card = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_user_card);
            TextView tv_trade_log_user_card = (TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_user_card);
            RelativeLayout layout_user_hint = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_user_hint);
            TextView tv_user_hint = (TextView) dialogTradeLogHint.findViewById(R.id.tv_user_hint);
            TextView tv_lijibanka = (TextView) dialogTradeLogHint.findViewById(R.id.tv_lijibanka);

            TouchImageButton tv_trade_log_detail = (TouchImageButton) dialogTradeLogHint.findViewById(R.id.btn_trade_log_detail);
            TouchImageButton btn_trade_log_list = (TouchImageButton) dialogTradeLogHint.findViewById(R.id.btn_trade_log_list);
            RelativeLayout layout_auto_license = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_auto_license);
            TextView tv_auto_license = (TextView) dialogTradeLogHint.findViewById(R.id.tv_auto_license);

            // The plate row appears only when the user auto, its license and the license string
            // are all present and the string is not blank.
            if (tradeLog.getUser_auto() != null && tradeLog.getUser_auto().getAuto_license() != null && StringUtils.isNotBlank(tradeLog.getUser_auto().getAuto_license().getString())) {
                layout_auto_license.setVisibility(View.VISIBLE);
                tv_auto_license.setText(tradeLog.getUser_auto().getAuto_license().getString());
            } else {
                layout_auto_license.setVisibility(View.GONE);
            }


            // A missing order or created time shows "--". Any other null ends this block, and the
            // fields after it keep whatever the reused dialog displayed before.
            try {
                tv_trade_log_order_barcord.setText(tradeLog.getOrder() == null ? "--" : tradeLog.getOrder().getBarcode());
                tv_trade_log_time.setText(tradeLog.getCreated() == null ? "--" : DateUtil.timeToString(tradeLog.getCreated().getSec() * 1000L));

                if (log.getUser() != null) {
                    layout_user_name.setVisibility(View.VISIBLE);
                    String user_name = new User().getUserNameShow(log.getUser());
                    // "未知姓名" (unknown name) is shown as "--".
                    if ("未知姓名".equals(user_name)) {
                        tv_trade_log_username.setText("--");
                    } else {
                        tv_trade_log_username.setText(user_name);
                    }
                } else {
                    layout_user_name.setVisibility(View.GONE);
                }

                if (tradeLog.getTrade_type() == 1) {
                    layout_trade_bussiness.setVisibility(View.GONE);
                } else {
                    layout_trade_bussiness.setVisibility(View.VISIBLE);
                }
                tv_trade_log_bussiness_name.setText(tradeLog.getSummary());
                if (tradeLog.getShop_card() == null) {
                    layout_user_card.setVisibility(View.GONE);
                } else {
                    layout_user_card.setVisibility(View.VISIBLE);
                    tv_trade_log_user_card.setText(tradeLog.getShop_card().getName());
                }

                if (GeTuiIntentService.pushMessageLogs.size() == 1) {
                    btn_trade_log_list.setText("查看全部");
                } else {
                    btn_trade_log_list.setText("查看全部(" + GeTuiIntentService.pushMessageLogs.size() + ")");
                }
            } catch (Exception e) {

            }

            // The button bound from btn_trade_log_detail clears the whole shared push list, so the
            // next push starts a fresh count, and then closes the dialog.
            tv_trade_log_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeTuiIntentService.pushMessageLogs.clear();
                    dialogTradeLogHint.dismiss();
                }
            });

            // The button bound from btn_trade_log_list closes the dialog and opens
            // TradeLogDetailActivity for this trade, passing its type; the push list is kept.
            btn_trade_log_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogTradeLogHint.dismiss();
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("type", tradeLog.getTrade_type());
                    data.put("tradeLog", tradeLog);
                    openActivity(TradeLogDetailActivity.class, data);
                }
            });

            // The icon, title and amount follow the trade type: 1 is card purchase (online or
            // offline), 4 and 11 are single payments with an Alipay or WeChat icon picked from the
            // operator, and 10 is a card swipe. Other types keep whatever the reused dialog showed
            // before.
            if (tradeLog.getTrade_type() == 1) {
                iv_message_icon.setImageResource(R.drawable.ico_banka);
                if (tradeLog.getIs_online() == 1) {
                    tv_message_title.setText("在线办卡");
                } else {
                    tv_message_title.setText("办卡");
                }
                tv_price_mark.setVisibility(View.VISIBLE);
                tv_trade_log_price.setText(DataUtil.getIntFloat(Math.abs(tradeLog.getTrade_sum())));
            } else if (tradeLog.getTrade_type() == 4 || tradeLog.getTrade_type() == 11) {
                if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")) {
                    iv_message_icon.setImageResource(R.drawable.ico_zfbpos);
                } else {
                    iv_message_icon.setImageResource(R.drawable.ico_wxpos);
                }
                tv_message_title.setText("你有一笔单笔收款收入");
                tv_price_mark.setVisibility(View.VISIBLE);
                tv_trade_log_price.setText(DataUtil.getIntFloat(Math.abs(tradeLog.getTrade_sum())));
            } else if (tradeLog.getTrade_type() == 10) {
                iv_message_icon.setImageResource(R.drawable.ico_shuaka);
                tv_message_title.setText("刷卡交易");
                // A swipe that lowers the card's count balance by exactly one and leaves it at
                // zero or more is shown as "1次" (one use) with no price mark. For example, 5 to 4
                // shows "1次", while 5 to 3 shows the amount.
                if (tradeLog.getUser_card() != null && tradeLog.getUser_card().getBalance_quantity() - tradeLog.getUser_card().getBalance_quantity_after() == 1 && tradeLog.getUser_card().getBalance_quantity_after() >= 0) {
                    tv_price_mark.setVisibility(View.GONE);
                    tv_trade_log_price.setText("1次");
                } else {
                    tv_price_mark.setVisibility(View.VISIBLE);
                    tv_trade_log_price.setText(DataUtil.getIntFloat(Math.abs(tradeLog.getTrade_sum())));
                }
            }

            if (!dialogTradeLogHint.isShowing()) {
                dialogTradeLogHint.show();
            }
            if (dialogTradeLogHintMulit.isShowing()) {
                dialogTradeLogHintMulit.dismiss();
            }
        }
    }

    /**
     * Same shop red-dot rule as the questionnaire callback, run on every onResume.
     */
    private void controlRedTip() {
        if (Variable.getControlRedtip().getShopTip() == 1) {
            v_red_shoptip.setVisibility(View.VISIBLE);
        } else {
            v_red_shoptip.setVisibility(View.GONE);
        }
    }

    /**
     * The first press stores a "backtime" marker in the cache and shows a press-again toast. A
     * press while the cache still returns the marker closes every activity, then this one; once it
     * no longer does, the next press starts over.
     */
    @Override
    public void onBackPressed() {
        if (StringUtils.isBlank(MimiApplication.getCache().getAsString("backtime"))) {
            MimiApplication.getCache().put("backtime", "back", 2);
            ToastUtil.showShort(MimiSaasActivity.this, "再按一次退出" + getString(R.string.app_name));
        } else {
            MimiApplication.dealActivityFinish(mContext);
            finish();
        }
    }

    /**
     * The intent goes to QiFishApiUtil first and is then read as an NFC card. "卡片异常" (card error)
     * is shown only when no card was read and QiFishApiUtil did not handle the intent. A card that
     * is read is looked up by physical id: success opens the user's card list with type 2, and
     * failure shows "卡片未绑定" (card not bound).
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean intentKey = QiFishApiUtil.parseIntent(this, intent);
        Physical_card physical_card = NFCUtil.readMimiCard(this, intent);
        if (physical_card == null) {
            if (!intentKey) {
                ToastUtil.showShort(MimiSaasActivity.this, "卡片异常");
            }
        } else {
            DPUtils.getUserInfo(MimiSaasActivity.this, physical_card.getPhysical_id(), null, "读卡成功，查询中", new DataCallBack() {
                @Override
                public void onSuccess(Object json) {
                    User user = (User) json;
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("user", user);
                    data.put("type", 2);
                    openActivity(UserCardListActivity.class, data);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtil.showShort(MimiSaasActivity.this, "卡片未绑定");
                }
            });
        }
    }
}
