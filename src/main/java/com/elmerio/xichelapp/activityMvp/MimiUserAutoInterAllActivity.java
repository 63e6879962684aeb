/*
 * Shows one customer vehicle's detail screen: a pull-to-refresh list whose rows are all header
 * views (vehicle info, labels, cards and coupons, rebate, auto details, insurance, marketing
 * records, visit history), plus a bottom bar of actions. onStart asks MimiUserAutoDetailPresenter
 * to load the record, and the presenter answers through the IMimiUserAutoDetail callbacks
 * (userAuto, autoDetail, userAutoMsg, insuranceContent and so on), each of which posts its view
 * updates through the activity's Handler. The header builders in intiView must run first, because
 * they assign the view fields those callbacks write into. The shared userAuto field is replaced by
 * every reload, edit result and event, and click handlers read it to pass it on to the screens
 * they open. vipServiceValid() gates much of the content: without it, the detail and insurance
 * blocks stay blurred or locked and tapping them shows the VIP hint.
 */
package com.elmerio.xichelapp.activityMvp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elmerio.xiche.base.refresh.LayoutManager.MIMILinearLayoutManager;
import com.elmerio.xiche.base.refresh.PullToRefresh.OnRefreshListener;
import com.elmerio.xiche.base.refresh.PullToRefresh.PullToRefreshRecyclerView;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xiche.base.view.MimiAppCompatImageView;
import com.elmerio.xiche.base.view.MimiAppCompatTextView;
import com.elmerio.xiche.base.view.MimiConstraintLayout;
import com.elmerio.xiche.base.view.MimiCustomLable;
import com.elmerio.xiche.base.view.MimiPointHeadCreator;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AutoReceivedCouponActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.BusinessFollowLogsActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.CreateBusinessFollowRecordActivity;
import com.elmerio.xichelapp.activity3.InsuranceBussinessActivity;
import com.elmerio.xichelapp.activity3.InventestActivity;
import com.elmerio.xichelapp.activity3.PromotionSmsActivity;
import com.elmerio.xichelapp.activity3.RebateCouponActivity;
import com.elmerio.xichelapp.activity3.RevisitEditActivity;
import com.elmerio.xichelapp.activity3.RevisitPlanActivity;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.TakePictureWithExplainActivity;
import com.elmerio.xichelapp.activity3.UserAutoEditActivity;
import com.elmerio.xichelapp.activity3.UserAutoInfoConfirmationActivity;
import com.elmerio.xichelapp.activity3.UserAutoLabelsActivity;
import com.elmerio.xichelapp.activity3.UserAutoLogOldActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.adapter3.UserCarDetailBusinessFollowAdapter;
import com.elmerio.xichelapp.adapterMvp.MimiInterShopAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.baseView.IMimiUserAutoDetail;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.ContactNumWrapper;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.DistinguishDrivingInfo;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.eventbus.AppointEvent;
import com.elmerio.xichelapp.eventbus.AppointEventKt;
import com.elmerio.xichelapp.eventbus.PictureSuccessData;
import com.elmerio.xichelapp.eventbus.SaveUserInfoSuccessEvent;
import com.elmerio.xichelapp.presenter.MimiUserAutoDetailPresenter;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.RecordingView;
import com.elmerio.xichelapp.view.TouchAlphaDrawableTextView;
import com.elmerio.xichelapp.view.VoicePlayDetailView;

import java.io.File;
import java.lang.ref.WeakReference;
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

@ContentView(R.layout.activity_mimi_user_auto_inter_all)
public class MimiUserAutoInterAllActivity extends BaseActivity implements IMimiUserAutoDetail, View.OnClickListener {

    /**
     * Request codes for openActivityForResult. onActivityResult reads a returned UserAuto for
     * codes 3, 4 and 5, and re-fetches the record for 6.
     */
    public static final int REQUEST_USER_CARD = 5;
    private final int REQUEST_EDIT = 3;
    private final int REQUEST_LABEL = 4;
    public final int REQUEST_MARKET = 6;

    @ViewInject(R.id.ll_user_auto)
    private LinearLayout ll_user_auto;
    @ViewInject(R.id.ll_loading)
    private LinearLayout ll_loading;
    @ViewInject(R.id.ll_draw)
    private LinearLayout ll_draw;
    @ViewInject(R.id.ll_tab_one)
    private LinearLayout ll_tab_one;
    @ViewInject(R.id.cl_auto_all)
    private MimiConstraintLayout cl_auto_all;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_tab_four)
    TextView tv_tab_four;
    @ViewInject(R.id.auto_license)
    MimiAppCompatTextView tab_auto_license;
    @ViewInject(R.id.auto_img)
    ImageView tab_auto_img;
    @ViewInject(R.id.tv_tab_five)
    private TextView tv_tab_five;
    @ViewInject(R.id.rl_center)
    RelativeLayout rl_center;
    @ViewInject(R.id.rv_recording)
    private RecordingView rv_recording;

    View view_auto_insurance;
    VoicePlayDetailView vpv_recoding;
    VoicePlayDetailView vpv_recoding2;

    @ViewInject(R.id.user_auto_recycleView)
    private PullToRefreshRecyclerView recyclerView;
    private MimiAppCompatTextView remake;                                           //备注信息
    private MimiAppCompatTextView inter_coupon_notify;                               //优惠券包通知
    private MimiAppCompatTextView inter_vip_notify;                                  //次卡通知
    private MimiAppCompatTextView inter_order_notify;
    private MimiConstraintLayout market_center,market_video,market_video2;
    private MimiAppCompatTextView market_right;
    MimiAppCompatTextView market_content,market_time,market_content2,market_time2;
    /**
     * The lock icons, row containers and blur layers below are toggled by controlVipUIStatus. The
     * first four are assigned in interUserDetail and the insurance blur layer in interInsurance.
     */
    private View iv_auto_purchase_price_vip_lock,ll_1,ll_2,iv_auto_age_vip_lock,cbf_insurance_info_mark_layer;   //车辆信息加锁
    private MimiAppCompatTextView tv_copy_info;
    private DrawableTextView tv_user_msg;
    private MimiConstraintLayout cl_relate;
    private MimiConstraintLayout relate_rb;                                     //再次返利优惠
    private MimiAppCompatTextView tv_rebate_count, estimated_quotation;         //再次返利内容，预估报价图标
    private MimiCustomLable marketing_service;                                  //营销活动
    private MimiAppCompatTextView auto_year;                                    //车辆年龄
    private MimiAppCompatTextView auto_purchase_price;                          //新车购置价
    private MimiAppCompatTextView auto_time;                                    //最近回访
    private MimiAppCompatTextView mTvShopTimes;                                     //到店时间次数
    private MimiAppCompatTextView mTvShopCycle;                                     //到店周期
    private MimiAppCompatTextView mTvShopPreference;
    private MimiAppCompatTextView tv_price_left;
    private MimiAppCompatTextView tv_price_right;
    private MimiAppCompatImageView iv_auto_brand_logo;
    private MimiAppCompatTextView auto_inter_shop_times;

    private RecyclerView inter_shop_recycle;
    private MimiConstraintLayout cl_inter_shop_list;
    private MimiInterShopAdapter mimiInterShopAdapter;
    /**
     * This list is shared with mimiInterShopAdapter. It is cleared and refilled in place, so the
     * adapter and the activity always look at the same instance.
     */
    private ArrayList<UserAutoLog> userAutoLogs = new ArrayList<>();

    private TextView insurance_company;
    private MimiAppCompatTextView tv_insurance_company;
    private TextView insurance_force;
    private TextView insurance_business;
    private MimiAppCompatTextView tv_insurance_force;
    private MimiAppCompatTextView tv_insurance_business;
    private TextView insurance_mz;
    private MimiAppCompatTextView tv_insurance_mz;
    private MimiConstraintLayout cl_bottom;
    private MimiAppCompatTextView auto_license;
    private Context mContext;
    private MimiAppCompatTextView tv_identify_error_correction;
    private ImageView iv_tab_four;

    private MimiAppCompatTextView tv_auto_pp;
    private MimiAppCompatTextView tv_auto_cj;
    private MimiAppCompatTextView tv_auto_fd;
    private MimiAppCompatTextView tv_auto_cd;
    private MimiAppCompatTextView tv_auto_cz;
    private MimiAppCompatTextView tv_auto_xz;
    private MimiAppCompatTextView tv_auto_ppzl;
    private MimiAppCompatTextView tv_auto_color;

    private MimiCustomLable mimiCustomLable;
    private Dialog loadingDialog;
    /**
     * cache_id taken from the recognition response in uploadFile. Within the shown code it is only
     * ever written.
     */
    private String cacheID;
    /**
     * Created lazily the first time a recognition response has to be parsed into
     * DistinguishDrivingInfo.
     */
    private Gson gson;
    private MimiUserAutoDetailPresenter mPresenter;
    /**
     * Built in intiView on the main thread. Every presenter callback posts through it, so it must
     * exist before the first getUserAuto call in onStart.
     */
    private MimiUserAutoDetailHandler handler;
    private UserAuto userAuto;

    private View interRebate;
    View cl_top_auto_insurance;
    private RecyclerView rv_user_car_detail_business;
    UserCarDetailBusinessFollowAdapter businessFollowAdapter;
    private ImageView iv_user_car_detail_insurance_edit;
    private TextView tv_user_car_detail_car_insurance_status;
    /**
     * Text colours of the renewal-status label, captured when the layout is inflated. The "ended"
     * states can then return the label to its layout colour after the highlight colour was
     * applied.
     */
    private ColorStateList insuranceStatusDefaultColors;

    /**
     * Copy text for tv_copy_info. autoDetail rebuilds it on each VIP-valid load, holding the
     * brand, VIN, engine number, register date, usage type, licence type and colour that are not
     * "-". Each value except the last is followed by a newline.
     */
    private StringBuilder stringBuilder;
    private View auto_info;
    private View ctv_purchase_price_unit;
    private View ctv_age_time_unit;
    private View iv_insurance_lock;
    private ImageView iv_insurance_mark_layer;
    private TextView tv_vip_lock_desc;
    /**
     * Counts how many insurance rows sit under the blur layer, at most 4: strategy label 1,
     * company 1, both expiry rows 2. controlVipUIStatus uses the count to pick the blur image and
     * lock style.
     */
    private int insuranceElementShowCount;//保险信息模块加锁元素个数
    private View cbf_auto_info_mark_layer,open_car_insurance_info;
    /**
     * Set by the long-press listener on rl_center and reset on each ACTION_DOWN. It lets the touch
     * listener hide the recorder on release, and makes bottomClick ignore the click that follows a
     * long press.
     */
    private boolean isLongClick;
    private boolean isAnimator;

    private Dialog mUserMsgDialog;
    /**
     * Has no handleMessage and is only used with post(). Because it is constructed without a
     * Looper, it binds to the looper of the thread that creates it, the main thread in intiView,
     * so posted runnables touch views on the UI thread. Only a weak reference to the activity is
     * held.
     */
    private static class MimiUserAutoDetailHandler extends Handler {
        private WeakReference<MimiUserAutoInterAllActivity> contextWeakReference;
        public MimiUserAutoDetailHandler(MimiUserAutoInterAllActivity activity){
            contextWeakReference = new WeakReference<>(activity);
        }
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the content and shows the loading view until the first userAuto callback swaps
        // them. The UserAuto passed in the Intent supplies the id and licence for that first
        // request.
        initTitle("车辆详情");
        mContext = this;
        ll_loading.setVisibility(View.VISIBLE);
        cl_auto_all.setVisibility(View.GONE);
        this.userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        // The order of these option lists must match the case indexes in bottomClick: card actions
        // 0 to 2, and call at 0 and SMS at 1.
        shopCardStr.add("办卡");
        shopCardStr.add("刷卡");
        shopCardStr.add("旧卡替换");

        titlesPhoneAndSms.add("拨打电话");
        titlesPhoneAndSms.add("发送短信");
        // Observers and the EventBus registration come before intiView, and the network load
        // starts only in onStart, after all header views exist. The EventBus registration is
        // undone in onDestroy.
        licenseEvent();
        EventBus.getDefault().register(this);
        intiView();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible again, so returning from any child screen
        // reloads the record.
        getUserAuto();
    }

    /**
     * Event key observed in obseverDataChangeForBusiness to receive changed follow-business
     * settings for this vehicle.
     */
    public static final String TAG_CAR_BUSINESS_SETTING_CHANGE = "TAG_CAR_BUSINESS_SETTING_CHANGE";

    private void licenseEvent() {
        // The observer is bound with this activity as lifecycle owner. Any create, modify, finish
        // or delete of an appointment reloads the record, so the appointment tab label stays
        // current.
        EventManager.observe("modify_appoint_log", this, new Observer<AppointEvent>() {
            @Override
            public void onChanged(AppointEvent appointEvent) {
                //预约
                if(appointEvent.getAction()==AppointEventKt.ACTION_DELETE
                        ||appointEvent.getAction()==AppointEventKt.ACTION_FINISH
                        ||appointEvent.getAction()==AppointEventKt.ACTION_CREATE
                        ||appointEvent.getAction()==AppointEventKt.ACTION_MODIFY){
                    getUserAuto();
                }
            }
        });
    }


    /**
     * Creates the presenter on first use and then requests the detail on every call. It sends the
     * record id plus the licence string, or "" when the licence string is blank. getAuto_license()
     * must not be null here.
     */
    private void getUserAuto() {
       if(mPresenter==null){
           mPresenter = new MimiUserAutoDetailPresenter(this,this);
           mPresenter.mimiUserAutoDetail(userAuto.get_id(),StringUtils.isNotBlank(userAuto.getAuto_license().getString())?userAuto.getAuto_license().getString():"");
       }else{
           mPresenter.mimiUserAutoDetail(userAuto.get_id(),StringUtils.isNotBlank(userAuto.getAuto_license().getString())?userAuto.getAuto_license().getString():"");
       }
    }

    @Override
    public void userAuto(UserAuto userAuto) {
        // The callback's record replaces the shared one before anything else, so later callbacks
        // and click handlers see the fresh data.
        this.userAuto = userAuto;
        // Only the first response swaps loading for content. Later refreshes leave the visibility
        // alone.
        if (ll_loading.getVisibility() == View.VISIBLE) {
            ll_loading.setVisibility(View.GONE);
            cl_auto_all.setVisibility(View.VISIBLE);
        }
        if (userAuto != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The visit list is replaced only when the record carries at least one
                    // departure entry. An empty or null list keeps whatever was shown before.
                    if(MimiUserAutoInterAllActivity.this.userAuto.getDeparture_vehicles()!=null&&MimiUserAutoInterAllActivity.this.userAuto.getDeparture_vehicles().size()>0){
                        userAutoLogs.clear();
                        userAutoLogs.addAll(MimiUserAutoInterAllActivity.this.userAuto.getDeparture_vehicles());
                        mimiInterShopAdapter.refresh(userAutoLogs);
                    }
                    interLableView(userAuto);
                    // getAvailableMobile returns "" when no usable number exists. In that case the
                    // tab offers to add a phone number, which matches what bottomClick does for
                    // ll_tab_five.
                    if (StringUtils.isBlank(getAvailableMobile())) {
                            tv_tab_five.setText("补充电话");
                        } else {
                            tv_tab_five.setText("联系客户");
                        }
                }
            });
        }
    }

    @Override
    public void autoDetail(HashMap<String, Object> autoParams) {
        // Rebuilds the follow-business list and status on every load. The observer registration
        // guards itself, so calling it on each load registers it only once.
        getBusinessFollow();
        obseverDataChangeForBusiness();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The visit count and appointment label are shown to everyone. A missing
                // appoint_time leaves the default "预约回访" text. Everything after the VIP check is
                // skipped for shops without a valid subscription.
                auto_inter_shop_times.setText((String) autoParams.get("inter_shop_times"));
                Object appoint_time = autoParams.get("appoint_time");
                String mAppointTime = "预约回访";
                if(appoint_time!=null){
                   mAppointTime = appoint_time.toString();
                }
                tv_tab_four.setText(mAppointTime);
                if (!vipServiceValid())return;
                auto_year.setText((String) autoParams.get("auto_year"));
                auto_purchase_price.setText((String) autoParams.get("purchase_price"));
                String auto_brand = (String) autoParams.get("auto_brand");
                String car_vin = (String) autoParams.get("car_vin");
                String engine_no = (String) autoParams.get("engine_no");
                String register_date = (String) autoParams.get("register_date");
                // api_type is unboxed, so the presenter must always supply it. The other values
                // are expected to be "-" rather than null when absent, because equals is called on
                // them further down.
                int api_type = (Integer) autoParams.get("api_type");
                String owner_name = (String) autoParams.get("cz_name");
                String car_type = (String) autoParams.get("xz_name");
                String license_type = (String) autoParams.get("ppzl_name");
                String car_color = (String) autoParams.get("cp_color");
                tv_auto_pp.setText(StringUtils.encryptBrandAndSeries(auto_brand));
                String encryptVin = StringUtils.encryptVin(car_vin);
                tv_auto_cj.setText(encryptVin);
                tv_auto_fd.setText(StringUtils.encryptEngineNum(engine_no));
                tv_auto_cd.setText(register_date);
                // A "-" placeholder has length 1 and gets no suffix. For a real date such as
                // "2019-05-01", api_type 6 yields "2019-05-01推测（出单需核验）", and any other api_type
                // yields "2019-05-01（推测）" unless the text already contains "推测".
                if(register_date.length() > 4 ){
                    if (api_type == 6){
                        if (!tv_auto_cd.getText().toString().toString().contains("（推测）")) {
                            tv_auto_cd.setText(tv_auto_cd.getText().toString() + "推测（出单需核验）");
                        }else {
                            tv_auto_cd.setText(tv_auto_cd.getText().toString().replace("（推测）","推测（出单需核验）"));
                        }
                    }else {
                        if (!tv_auto_cd.getText().toString().toString().contains("推测")) {
                            tv_auto_cd.setText(tv_auto_cd.getText().toString() + "（推测）");
                        }
                    }
                }
                tv_auto_cz.setText(StringUtils.encryptName(owner_name));
                tv_auto_xz.setText(car_type);
                tv_auto_ppzl.setText(license_type);
                tv_auto_color.setText(car_color);
                // The copy text is built from the raw values, not from the masked strings shown on
                // screen. The owner name is not included.
                stringBuilder = new StringBuilder();
                if (!auto_brand.equals("-")) {
                    stringBuilder.append(auto_brand + "\n");
                }
                if (!car_vin.equals("-")) {
                    stringBuilder.append(car_vin + "\n");
                }
                if (!engine_no.equals("-")) {
                    stringBuilder.append(engine_no + "\n");
                }
                if (!register_date.equals("-")) {
                    stringBuilder.append(register_date + "\n");
                }
                if (!car_type.equals("-")) {
                    stringBuilder.append(car_type + "\n");
                }
                if (!license_type.equals("-")) {
                    stringBuilder.append(license_type + "\n");
                }
                if (!car_color.equals("-")) {
                    stringBuilder.append(car_color);
                }
            }
        });
    }

    @Override
    public void userAutoMsg(HashMap<String, Object> userAutoParams) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no logo URL, both the header image and the collapsed title image fall back
                // to the grey launcher icon.
                String logo = (String) userAutoParams.get("logo");
                if (StringUtils.isNotBlank(logo)) {
                    BitmapUtils.display(iv_auto_brand_logo, logo, null);
                    BitmapUtils.display(tab_auto_img, logo, null);
                } else {
                    iv_auto_brand_logo.setImageResource(R.mipmap.ic_launcher_gray);
                    tab_auto_img.setImageResource(R.mipmap.ic_launcher_gray);
                }
                auto_license.setText((String) userAutoParams.get("auto_license"));
                tab_auto_license.setText((String) userAutoParams.get("auto_license"));
                // user_msg picks the contact icon: 0 none, 1 WeChat, 2 phone. Any other value
                // leaves the icon as it was.
                int userMsg = (Integer) userAutoParams.get("user_msg");
                switch (userMsg) {
                    case 0:
                        tv_user_msg.setSrc(0);
                        break;
                    case 1:
                        tv_user_msg.setSrc(R.mipmap.ico_user_wx);
                        break;
                    case 2:
                        tv_user_msg.setSrc(R.mipmap.ico_user_phone);
                        break;
                }
                tv_user_msg.setText((String) userAutoParams.get("user_msg_content"));
                //判断显示是否是智能匹配
                if (userAuto!=null&&userAuto.getUserinfo() != null&&StringUtils.isNotBlank(userAuto.getUserinfo().getMobile_source())) {
                    if (userAuto.getUserinfo().getMobile_source().equals("intelligent_matching")) {
                        tv_user_msg.setText(tv_user_msg.getText().toString()+"（智能匹配）");
                    }
                }
                auto_time.setText(StringUtils.isBlank((String) userAutoParams.get("auto_time")) ? "" : (String) userAutoParams.get("auto_time"));
                // remark 1 shows the remark text. 0 hides the line, and any other value leaves it
                // untouched.
                int remark = (Integer) userAutoParams.get("remark");
                switch (remark) {
                    case 0:
                        remake.setVisibility(View.GONE);
                        break;
                    case 1:
                        remake.setVisibility(View.VISIBLE);
                        remake.setText((String) userAutoParams.get("remark_content"));
                        break;
                }
            }
        });
        // Runs directly, not inside the posted runnable, so the lock states refresh before the
        // posted text updates are applied.
        controlVipUIStatus();
    }

    @Override
    public void priceLate(Insurance insurance) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (insurance != null) {
                    // A positive trade_sum shows the last quote, for example 1234.0 shown through
                    // DataUtil.getIntFloat with a yen sign. The price is blank when VIP is not
                    // valid. A null insurance or a zero sum shows "暂无", with a "获取报价" action only
                    // for VIP shops.
                    if (insurance.getTrade_sum() > 0) {
                        tv_price_left.setText("最近报价");
                        String price = vipServiceValid()?"\u00a5" + DataUtil.getIntFloat(insurance.getTrade_sum()):"";
                        tv_price_right.setText(price);
                        estimated_quotation.setVisibility(insurance.isEstimated_quotation() ? View.VISIBLE : View.GONE);
                    } else {
                        tv_price_left.setText("最近报价（暂无）");
                        tv_price_right.setText(!vipServiceValid()?"":"获取报价");
                    }
                } else {
                    tv_price_left.setText("最近报价（暂无）");
                    tv_price_right.setText(!vipServiceValid()?"":"获取报价");
                }
            }
        });
    }

    @Override
    public void insuranceContent(HashMap<String, String> insuranceParams) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing in this block is filled for shops without a valid VIP subscription, so
                // the rows keep their layout text under the blur layer.
                if (!vipServiceValid())return;
                tv_insurance_company.setText(insuranceParams.get("last_company_name"));
                tv_insurance_force.setText(insuranceParams.get("force"));
                tv_insurance_business.setText(insuranceParams.get("business"));
                if (StringUtils.isNotBlank(userAuto.getInsurance_cl_mz_name())) {
                    tv_insurance_mz.setText(userAuto.getInsurance_cl_mz_name());
                }
                // When either policy status is "1", the block auto-expands as if
                // open_car_insurance_info had been tapped. The rows follow the shop's display
                // flags, and the quote bar appears only when quotes are enabled and the insurance
                // top bar is visible. Both status keys must be present, because equals is called
                // on them.
                if (insuranceParams.get("businessInsuranceStatus").equals("1") || insuranceParams.get("forceInsuranceStatus").equals("1")) {
                    open_car_insurance_info.setVisibility(View.GONE);
                    if(Variable.getShop()._getViewShowConfig().getInsurance_information_display()==1){
                        insurance_company.setVisibility(View.VISIBLE);
                        tv_insurance_company.setVisibility(View.VISIBLE);
                        if(Variable.getShop()._getViewShowConfig().getAuto_insurance_quote()==1&&cl_top_auto_insurance.getVisibility() == View.VISIBLE){
                            cl_bottom.setVisibility(View.VISIBLE);
                        }
                    }
                    if(Variable.getShop()._getViewShowConfig().getInsurance_company_strategy_label()==1){
                        insurance_mz.setVisibility(View.VISIBLE);
                        tv_insurance_mz.setVisibility(View.VISIBLE);
                        if(Variable.getShop()._getViewShowConfig().getAuto_insurance_quote()==1&&cl_top_auto_insurance.getVisibility() == View.VISIBLE){
                            cl_bottom.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void interCard(String card_content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                inter_vip_notify.setText(card_content);
            }
        });
    }

    @Override
    public void interCoupon(String coupon_content, List<Coupon> autoCoupons) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The list is replaced even when the new list is empty. The cl_top and coupon
                // click handlers read it later.
                mAutoCouponList.clear();
                if (autoCoupons != null && autoCoupons.size() > 0) {
                    mAutoCouponList.addAll(autoCoupons);
                }
                inter_coupon_notify.setText(coupon_content);
            }
        });
    }

    @Override
    public void interRebate(String rebate_content,boolean isVisble) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cl_relate.setVisibility(isVisble?View.VISIBLE:View.GONE);
                if (isVisble) {
                    interRebate.setVisibility(View.VISIBLE);
                    tv_rebate_count.setText(rebate_content);
                } else {
                    // The rebate header is added only once, in intiView, and stays attached. It is
                    // hidden here and shown again by a later visible result.
                    interRebate.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onShopVipHint() {
        showVipHintDialog(true,false);
    }

    @Override
    public PullToRefreshRecyclerView getRecycleView() {
        return recyclerView;
    }

    @Override
    public View getInsuranceView() {
        return cl_bottom;
    }



    @Override
    public void interMarketing(HashMap<String, Object> map) {
        handler.post(() -> {
            // Each of the two slots is shown only when its content text is non-blank. The duration
            // values are unboxed, so they must be present whenever their content is set.
            if(StringUtils.isNotBlank((String) map.get("content"))){
                market_video.setVisibility(View.VISIBLE);
                // The update is posted to the view itself, so it runs once the view is attached.
                // It hides market_right when at least one record is present.
                market_content.post(new Runnable() {
                    @Override
                    public void run() {
                        market_right.setVisibility(View.GONE);
                        vpv_recoding.setDuration((Integer) map.get("duration"));
                        vpv_recoding.setSoundUrl((String) map.get("sound_url"));
                        market_content.setText((String) map.get("content"));
                        market_time.setText((String) map.get("time"));
                        // For records whose "from" is "请开启", a line break is inserted after that
                        // phrase. For example, "请开启通知提醒" becomes "请开启\n通知提醒".
                        if (map.get("from")!=null&&map.get("from").equals("请开启")){
                            if (market_content.getText().toString().contains("请开启")){
                                market_content.setText(market_content.getText().toString().replace("请开启","请开启\n"));
                            }

                        }
                    }
                });
            }else{
                market_video.setVisibility(View.GONE);
            }
            if(StringUtils.isNotBlank((String) map.get("content2"))){
                market_video2.setVisibility(View.VISIBLE);
                market_content2.post(new Runnable() {
                    @Override
                    public void run() {
                        market_right.setVisibility(View.GONE);
                        vpv_recoding2.setDuration((Integer) map.get("duration2"));
                        vpv_recoding2.setSoundUrl((String) map.get("sound_url2"));
                        market_content2.setText((String) map.get("content2"));
                        market_time2.setText((String) map.get("time2"));
                        if (map.get("from2")!=null&&map.get("from2").equals("请开启")){
                            if (market_content2.getText().toString().contains("请开启")){
                                market_content2.setText(market_content2.getText().toString().replace("请开启","请开启\n"));
                            }

                        }
                    }
                });
            }else{
                market_video2.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void interShopDetail(HashMap<String, Object> shopDetail) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTvShopTimes.setText((String) shopDetail.get("times"));
                mTvShopCycle.setText((String) shopDetail.get("cycle"));
                mTvShopPreference.setText((String) shopDetail.get("preference"));
            }
        });
    }

    @Override
    public void interOrderNum(int num) {
        // Only stored. The order row's click handler reads it to warn about unfinished orders.
        orderNum = num;
    }

    /**
     * 初始化界面
     */
    private void intiView() {
        // The Handler has to be created before any presenter callback can arrive. The header
        // builders below assign the view fields those callbacks use.
        handler = new MimiUserAutoDetailHandler(this);
        auto_info = interInfo();
        interRebate = interRebate();
        iv_tab_four = (ImageView) findViewById(R.id.iv_tab_four);
        MIMILinearLayoutManager mimiLinearLayoutManager = new MIMILinearLayoutManager(1);
        recyclerView.setLayoutManager(mimiLinearLayoutManager);
        recyclerView.setRefreshEnable(true);
        recyclerView.setRefreshViewCreator(new MimiPointHeadCreator());
        // The adapter's own data list stays empty and its bind method does nothing. Every visible
        // row is a header or footer added further down.
        recyclerView.setAdapter(new MimiAdapter(this, new ArrayList(), R.layout.item_mimi_common) {
            @Override
            protected void onBindViewHolder(ViewHolder vh, Object item, int payloadPosition) {

            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // Pull to refresh re-requests the shop's subscription services along with the
                // vehicle record, so VIP-dependent views can change after a refresh.
                DPUtils.requestShopSubscriptionServices(mContext, null);
                getUserAuto();
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //canScrollVertically(-1)为false表示列表已处于最顶部
                if (MimiUserAutoInterAllActivity.this.recyclerView.canScrollVertically(-1)) {
                    // Maps scroll distance onto the collapsing header. For example, with
                    // autoHeight 400 the baseline is 393, so baseLineActual ≈ 0.98. A scroll
                    // distance of 100 gives scollYBase ≈ 101.8 and percent ≈ 0.25, so the title
                    // hides and the toolbar info fades in at alpha 0.25.
                    float scollY = getScollYDistance(mimiLinearLayoutManager);
                    float autoHeight = auto_info.getHeight();
                    LogUtil.d(autoHeight+"-------");
                    int baseLine = autoHeight > 200? 393:300;
                    float baseLineActual = baseLine/autoHeight;
                    float scollYBase = scollY/baseLineActual;
                    if (scollYBase<=10) {
                        tv_title.setVisibility(View.VISIBLE);
                        tv_title.setAlpha(1f);
                        ll_user_auto.setAlpha(0f);
                    } else if (scollYBase > 10) {
                        // Past the header height the toolbar info is fully shown and addScroll
                        // counts these events. Once it exceeds 1, the fade branch stops updating,
                        // until scrolling back to the top resets the counter.
                        if (scollYBase <= autoHeight) {
                            float percent = scollYBase / autoHeight;
                            if (addScroll<=1) {
                                if (1f - (percent) > 0) {
                                    tv_title.setVisibility(View.GONE);
                                    tv_title.setAlpha(0f);
                                } else {
                                    tv_title.setVisibility(View.GONE);
                                    tv_title.setAlpha(0f);
                                }
                                float alpha = percent <= 1 ? percent : 1f;
                                ll_user_auto.setAlpha(alpha);
                            }
                        } else {
                            addScroll++;
                            tv_title.setVisibility(View.GONE);
                            tv_title.setAlpha(0f);
                            ll_user_auto.setAlpha(1f);
                        }
                    }
                }else {
                    addScroll = 0;
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setAlpha(1f);
                    ll_user_auto.setAlpha(0f);
                }


            }
        });
        // The header order here is the on-screen order. interRebate and auto_info are kept as
        // fields because later code toggles them or reads their height. The insurance block is
        // skipped when interInsurance returns null.
        recyclerView.addHeaderView(auto_info);
        recyclerView.addHeaderView(interLabel());
        recyclerView.addHeaderView(interOrderCardCoupon());
        recyclerView.addHeaderView(interRebate);
        recyclerView.addHeaderView(interUserDetail());
        View insurance = interInsurance();
        if(insurance!=null){
            recyclerView.addHeaderView(insurance);
        }
        recyclerView.addHeaderView(interMarketing());
        recyclerView.addHeaderView(interShopDetail());
        recyclerView.addFooterView(interEmpty());
        recyclerView.getRealAdapter().notifyDataSetChanged();

        // Returning false leaves the touch stream to the other listeners. The recorder becomes
        // visible while the finger stays down, and the touch listener below hides it on release.
        rl_center.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                rv_recording.setVisibility(View.VISIBLE);
                return false;
            }
        });
        rl_center.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d("event:" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isLongClick = false;
                }
                if (isLongClick) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL||event.getAction()==MotionEvent.ACTION_UP) {
                        rv_recording.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // A finished recording opens the follow-record editor with the file's path. The file type
        // goes into the record_content slot of createRecord.
        rv_recording.setCallback((File file, String fileType) -> createRecord(false,fileType,file.getAbsolutePath(),null));



    }


    /**
     * 界面头部安装信息ui
     *
     * @return
     */
    private View interInfo() {
        View autoView = LayoutInflater.from(this).inflate(R.layout.mimi_inter_user_auto, null, false);
        iv_auto_brand_logo = (MimiAppCompatImageView) autoView.findViewById(R.id.iv_auto_brand_logo);
        auto_license = (MimiAppCompatTextView) autoView.findViewById(R.id.auto_license);
        auto_time = (MimiAppCompatTextView) autoView.findViewById(R.id.auto_time);
        tv_user_msg = (DrawableTextView) autoView.findViewById(R.id.tv_user_msg);
        remake = (MimiAppCompatTextView) autoView.findViewById(R.id.remake);
        View cl_top = autoView.findViewById(R.id.cl_top);
        // Tapping the top vehicle card reaches onClick's R.id.cl_top case, which opens the vehicle
        // edit screen.
        cl_top.setOnClickListener(this);

        return autoView;
    }

    /**
     * 界面头部安装信息Interlable
     *
     * @return
     */
    private View interLabel() {
        View labelView = LayoutInflater.from(this).inflate(R.layout.mimi_inter_lable, null);
        mimiCustomLable = (MimiCustomLable) labelView.findViewById(R.id.mimi_lable);
        // The whole label strip is one click target. interLableView only replaces its children.
        mimiCustomLable.setOnClickListener(this);
        return labelView;
    }

    /**
     * 卡券包
     *
     * @return
     */
    private View interOrderCardCoupon() {
        View interCard = LayoutInflater.from(this).inflate(R.layout.mimi_inter_card, null, false);
        inter_vip_notify = (MimiAppCompatTextView) interCard.findViewById(R.id.inter_vip_notify);
        inter_order_notify = (MimiAppCompatTextView) interCard.findViewById(R.id.inter_order_notify);
        inter_coupon_notify = (MimiAppCompatTextView) interCard.findViewById(R.id.inter_coupon_notify);
        LinearLayout order_vip = (LinearLayout) interCard.findViewById(R.id.vip);
        LinearLayout order_order = (LinearLayout) interCard.findViewById(R.id.order);
        LinearLayout order_coupon = (LinearLayout) interCard.findViewById(R.id.coupon);
        order_vip.setOnClickListener(this);
        order_order.setOnClickListener(this);
        order_coupon.setOnClickListener(this);
        return interCard;
    }

    /**
     * 再次返利
     *
     * @return
     */

    private View interRebate() {
        View rebateView = LayoutInflater.from(this).inflate(R.layout.mimi_rb_equity_off, null, false);
        cl_relate = (MimiConstraintLayout) rebateView.findViewById(R.id.cl_relate);
        relate_rb = (MimiConstraintLayout) rebateView.findViewById(R.id.relate_rb);
        tv_rebate_count = (MimiAppCompatTextView) rebateView.findViewById(R.id.tv_rebate_count);
        // Goes to onClick's relate_rb case, which picks a rebate screen or the insurance-business
        // screen.
        relate_rb.setOnClickListener(this);
        return rebateView;
    }

    private View interUserDetail() {
        View autoDetail = LayoutInflater.from(this).inflate(R.layout.mimi_inter_user_auto_detail, null, false);
        View auto_info = autoDetail.findViewById(R.id.auto_info);
        View openInfo = autoDetail.findViewById(R.id.open_info);
        View cl_top = autoDetail.findViewById(R.id.cl_top);
        AppCompatTextView open_bottom = (AppCompatTextView) openInfo.findViewById(R.id.open_bottom);
        AwsomeTextView open_icon = (AwsomeTextView) openInfo.findViewById(R.id.open_icon);
        tv_identify_error_correction = (MimiAppCompatTextView) cl_top.findViewById(R.id.tv_identify_error_correction);
        auto_year = (MimiAppCompatTextView) autoDetail.findViewById(R.id.auto_year);
        auto_inter_shop_times = (MimiAppCompatTextView) autoDetail.findViewById(R.id.auto_inter_shop_times);
        auto_purchase_price = (MimiAppCompatTextView) autoDetail.findViewById(R.id.auto_purchase_price);
        ctv_age_time_unit = autoDetail.findViewById(R.id.ctv_age_time_unit);
        ctv_purchase_price_unit = autoDetail.findViewById(R.id.ctv_purchase_price_unit);
        RelativeLayout rl_auto_info_copy = (RelativeLayout) auto_info.findViewById(R.id.rl_auto_info_copy);
        tv_copy_info = (MimiAppCompatTextView) rl_auto_info_copy.findViewById(R.id.tv_copy_info);
        tv_auto_pp = (MimiAppCompatTextView) rl_auto_info_copy.findViewById(R.id.tv_auto_pp);
        tv_auto_cj = (MimiAppCompatTextView) auto_info.findViewById(R.id.tv_auto_cj);
        tv_auto_fd = (MimiAppCompatTextView) auto_info.findViewById(R.id.tv_auto_fd);
        tv_auto_cd = (MimiAppCompatTextView) auto_info.findViewById(R.id.tv_auto_cd);
        tv_auto_cz = (MimiAppCompatTextView) auto_info.findViewById(R.id.tv_auto_cz);
        tv_auto_xz = (MimiAppCompatTextView) auto_info.findViewById(R.id.tv_auto_xz);
        tv_auto_ppzl = (MimiAppCompatTextView) auto_info.findViewById(R.id.tv_auto_auto_ppzl);
        tv_auto_color = (MimiAppCompatTextView) auto_info.findViewById(R.id.tv_auto_auto_color);
        iv_auto_purchase_price_vip_lock = autoDetail.findViewById(R.id.iv_auto_purchase_price_vip_lock);
        ll_1 = autoDetail.findViewById(R.id.ll_1);
        ll_2 = autoDetail.findViewById(R.id.ll_2);
        iv_auto_age_vip_lock = autoDetail.findViewById(R.id.iv_auto_age_vip_lock);
        cbf_auto_info_mark_layer = auto_info.findViewById(R.id.cbf_auto_info_mark_layer);
        // At this point only the auto-detail lock views exist, because interInsurance runs later,
        // so only the first block of controlVipUIStatus applies. The insurance layer is handled
        // when userAutoMsg calls it again.
        controlVipUIStatus();
        // Toggles the detailed field group. The footer text and chevron icon switch between "查看更多"
        // and "收起" to match.
        openInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auto_info.getVisibility() == View.VISIBLE) {
                    auto_info.setVisibility(View.GONE);
                    open_bottom.setText("查看更多");
                    open_icon.setText(R.string.fa_angle_down);
                } else {
                    auto_info.setVisibility(View.VISIBLE);
                    open_bottom.setText("收起");
                    open_icon.setText(R.string.fa_angle_up);
                }
            }
        });
        tv_copy_info.setOnClickListener(this);
        tv_identify_error_correction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition needs a licence to compare against. The camera screen is opened with
                // type 8, and its result returns through the PictureSuccessData EventBus
                // subscriber, which calls uploadFile.
                if (StringUtils.isBlank(auto_license.getText().toString().trim())) {
                    ToastUtil.showShort(mContext, "请先补充车牌号信息");
                }else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", IDENTIFICATION_AND_ERROR_CORRECTION);
                    map.put("is_front", true);
                    map.put("is_need_recognition", true);
                    map.put("user_auto_id", userAuto.get_id());
                    openActivity(TakePictureWithExplainActivity.class, map);
                }
            }
        });
        return autoDetail;
    }
    ArrayList<ShopFollowBusinessSettingItem> listShopFollowBusinessSettingItem = new ArrayList<>();
    /**
     * Refills the shared list in place so the existing adapter keeps the same instance. Visible
     * items other than renewal_vehicle go into the list. The renewal_vehicle item drives the
     * status label and the edit dialog instead.
     */
    private void getBusinessFollow() {
        if(userAuto.getShop_follow_businesses()!=null){
            listShopFollowBusinessSettingItem.clear();
            boolean isShowRenewalVehicle = false;
            for(ShopFollowBusinessSettingItem item : userAuto.getShop_follow_businesses()){
                if(item.is_show()==1&&!item.getAlias().equals("renewal_vehicle")){

                    listShopFollowBusinessSettingItem.add(item);
                }else if(item.getAlias().equals("renewal_vehicle")){
                    // Intent 2, 3 and 4 map to a status label. Null and any other value clear it.
                    // Only 2 sets the highlight colour. States 3 and 4 restore the default text colour.
                    if(item.getIntent()==null){
                        tv_user_car_detail_car_insurance_status.setText("");
                    }else {
                        switch (item.getIntent()) {
                            case 2:
                                tv_user_car_detail_car_insurance_status.setText("重点跟进");
                                tv_user_car_detail_car_insurance_status.setTextColor(mContext.getResources().getColor(R.color.col_ff9700));
                                break;
                            case 3:
                                tv_user_car_detail_car_insurance_status.setText("结束跟进(成单)");
                                tv_user_car_detail_car_insurance_status.setTextColor(insuranceStatusDefaultColors);
                                break;
                            case 4:
                                tv_user_car_detail_car_insurance_status.setText("结束跟进(放弃)");
                                tv_user_car_detail_car_insurance_status.setTextColor(insuranceStatusDefaultColors);
                                break;
                            default:
                                tv_user_car_detail_car_insurance_status.setText("");
                                break;
                        }
                    }
                    // Both the edit icon and the status label open the same intent dialog for the
                    // renewal item of this load.
                    iv_user_car_detail_insurance_edit.setOnClickListener(view -> {
                        if(userAuto!=null) {
                            Dialog dialog = DialogView.businessIntentDialog(mContext, userAuto,item);
                            dialog.show();
                        }
                    });
                    tv_user_car_detail_car_insurance_status.setOnClickListener(view -> {
                        if(userAuto!=null) {
                            Dialog dialog = DialogView.businessIntentDialog(mContext, userAuto,item);
                            dialog.show();
                        }
                    });
                    isShowRenewalVehicle = true;
                }

            }
            // Without a renewal_vehicle item the whole insurance follow section is hidden,
            // including the quote bar. A later load that includes the item shows it again.
            if(!isShowRenewalVehicle&&view_auto_insurance!=null){
                cl_bottom.setVisibility(View.GONE);
                view_auto_insurance.setVisibility(View.GONE);
                cl_top_auto_insurance.setVisibility(View.GONE);
            }else{
                view_auto_insurance.setVisibility(View.VISIBLE);
                cl_top_auto_insurance.setVisibility(View.VISIBLE);
            }

            // The adapter is built once with the shared list. Later loads only notify it. Taps on
            // its VIP mark layer show the VIP hint when the subscription is not valid.
            if (businessFollowAdapter == null){
                businessFollowAdapter = new UserCarDetailBusinessFollowAdapter(this,userAuto,listShopFollowBusinessSettingItem,rv_user_car_detail_business);
                rv_user_car_detail_business.setAdapter(businessFollowAdapter);
                businessFollowAdapter.setOnElementClickListener((position, element, elementId) -> {
                    if (!vipServiceValid()) {
                        showVipHintDialog(true, false);
                    }
                }, R.id.gl_vip_mark_layer);
            } else {
                businessFollowAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PictureSuccessData pictureSuccessData){
        LogUtil.d("识别纠错" + pictureSuccessData.getmType());
        // Only results from the identification and error-correction camera flow are uploaded.
        // Pictures taken for other purposes are ignored here.
        if(pictureSuccessData.getmType() == IDENTIFICATION_AND_ERROR_CORRECTION){
            uploadFile(pictureSuccessData.getUri(),pictureSuccessData.isFront(),pictureSuccessData.getmType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SaveUserInfoSuccessEvent message){
        // Re-fetches the record after another screen saves user data. Type 2 rebinds only the
        // detail fields from the related auto. Type 3 triggers a full reload. Other types just
        // replace userAuto. Failures are ignored.
        DPUtils.getUserAutoDetailNew(mContext, userAuto.get_id(), new DataCallBack(){

            @Override
            public void onSuccess(Object object) {
                UserAuto result = (UserAuto) object;
                if (result == null) {
                    return;
                }
                userAuto = result;
                if(message.getType() == 2){
                    Auto auto = userAuto.getRelated_auto();
                    bindingAutoDetail(auto);
                }else if(message.getType() == 3){
                    LogUtil.d("保险到期日更新成功");
                    getUserAuto();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }

        });
    }

    /**
     * Fills the detail rows directly from an Auto without going through the presenter. Each blank
     * value shows as "-" through interShowTv, and the masked fields go through the StringUtils
     * encrypt helpers.
     */
    private void bindingAutoDetail(Auto auto) {
        if (auto == null){
            return;
        }
        tv_auto_pp.setText(StringUtils.encryptBrandAndSeries(interShowTv(auto,auto != null && auto.getInsurance_model_name() != null ? auto.getInsurance_model_name(): "")));
        String encryptVin = StringUtils.encryptVin(interShowTv(auto,auto != null ? auto.getCar_vin(): ""));
        tv_auto_cj.setText(encryptVin);
        tv_auto_fd.setText(StringUtils.encryptEngineNum(interShowTv(auto,auto != null ?auto.getEngine_no() : "")));
        String timeStr = auto != null && StringUtils.isNotBlank(auto.getRegister_date()) ?
                auto.getRegister_date():
                "";
        int apiType = auto != null ? auto.getApi_type() : -1;
        auto_year.setText(DataUtil.getAutoYear(timeStr));
        // The raw date is in yyyyMMdd form, for example "20190501", which displays as
        // "2019-05-01". The suffix rule that follows matches autoDetail, with API_PPZL standing
        // for the literal 6 used there.
        tv_auto_cd.setText(interShowTv(auto,StringUtils.isBlank(timeStr) ? "" : DateUtil.interceptDateStr(DateUtil.getLongOfString(timeStr, "yyyyMMdd"), "yyyy-MM-dd")));
        if(timeStr.length() > 4 ){
            if (apiType == API_PPZL){
                if (!tv_auto_cd.getText().toString().toString().contains("（推测）")) {
                    tv_auto_cd.setText(tv_auto_cd.getText().toString() + "推测（出单需核验）");
                }else {
                    tv_auto_cd.setText(tv_auto_cd.getText().toString().replace("（推测）","推测（出单需核验）"));
                }
            }else {
                if (!tv_auto_cd.getText().toString().toString().contains("推测")) {
                    tv_auto_cd.setText(tv_auto_cd.getText().toString() + "（推测）");
                }
            }
        }
        tv_auto_cz.setText(StringUtils.encryptName(interShowTv(auto,auto != null ? auto.getOwner_name() : "")));
        tv_auto_xz.setText(interShowTv(auto,auto != null ? auto.getCar_used_type_str() : ""));
        tv_auto_ppzl.setText(interShowTv(auto,auto != null && auto.getLicense_type_str() != null ? auto.getLicense_type_str() : ""));
        tv_auto_color.setText(interShowTv(auto,auto != null ? auto.getLicense_color_str() : ""));
    }

    /**
     * Returns "-" when there is no Auto or the value is blank. The "-" placeholder is what
     * autoDetail's copy text and suffix checks look for.
     */
    private String interShowTv(Auto auto,String str){
        if (auto==null){
            return "-";
        }else {
            return !StringUtils.isNotBlank(str)?"-":str;
        }
    }

    /**
     * Type 8 tags the whole recognition flow: the camera request, the EventBus filter, the upload
     * call and the confirmation screen.
     */
    private static final int API_PPZL = 6;
    public static final int IDENTIFICATION_AND_ERROR_CORRECTION = 8;//识别纠错
    private void uploadFile(String originalResultUri, boolean isFront,int mType) {
        // Without a record id the upload cannot be linked to a vehicle, so the user is told to
        // retake and the screen closes.
        if (StringUtils.isBlank(userAuto.get_id())) {
            LogUtil.d("用户id为空");
            ToastUtil.showShort(mContext, "图片上传失败，请重拍");
            finish();
            return;
        }
       showLoading("上传中..");
        DPUtil.uploadImageForAutoRecognition(
                mContext,
                originalResultUri,
                userAuto.get_id(), IDENTIFICATION_AND_ERROR_CORRECTION, isFront,
                new DPUtil.GetDataProgressCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            cacheID = jsonObject.getString("cache_id");
                            // A recognition error inside the response is reported as a dialog. 403
                            // gives the generic upload-failure text, and any other error code
                            // gives the "not a certificate photo" text.
                            if (jsonObject.getString("distinguishDrivingInfo").contains("http_error_code")) {
                                if (jsonObject.getString("distinguishDrivingInfo").contains("403")) {
                                    showDialog(false);
                                } else {

                                    showDialog(true);
                                }
                            } else {
                                if (gson == null) {
                                    gson = new Gson();
                                }
                                if (isFront && mType==IDENTIFICATION_AND_ERROR_CORRECTION) {
                                    DistinguishDrivingInfo distinguishDrivingInfo = gson.fromJson(jsonObject.getString("distinguishDrivingInfo"), DistinguishDrivingInfo.class);
                                    cacheID = jsonObject.getString("cache_id");
                                    // The recognised plate must equal province plus number,
                                    // ignoring case. For example, a plate read as "ab12345"
                                    // matches a licence of province "A" and number "B12345". Only
                                    // a match opens the confirmation screen, which receives the
                                    // raw response and the image URI.
                                    if(distinguishDrivingInfo.getPlate_num().equalsIgnoreCase(userAuto.getAuto_license().getProvince()+userAuto.getAuto_license().getNumber())){
                                        HashMap<String, Object> hashMap = new HashMap<>();
                                        hashMap.put("confirm_message", data);
                                        hashMap.put("message_type", IDENTIFICATION_AND_ERROR_CORRECTION);
                                        hashMap.put("user_auto_id", userAuto.get_id());
                                        hashMap.put("user_image_uri",originalResultUri);
                                        openActivity(UserAutoInfoConfirmationActivity.class,hashMap);
                                    }else {
                                        showDialog(true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A response missing either expected key, or one that is not valid
                            // JSON, is treated like a wrong photo.
                            showDialog(true);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String err) {
                        hideLoading();
                        if (StringUtils.isNotBlank(err)) {
                            ToastUtil.showShort(mContext, err);
                        }
                    }

                    @Override
                    public void onProgress(long current, long count) {

                    }
                });
    }

    /**
     * Any dialog still shown is dismissed first, so at most one loading dialog is referenced. Back
     * cannot cancel it; only hideLoading closes it.
     */
    private void showLoading(String hit) {
        hideLoading();
        this.loadingDialog = DialogView.loadingDialog(mContext, hit);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
    }

    /**
     * Errors from dismiss are swallowed and the field is always cleared, so calling this twice
     * does nothing more.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignore) {
            } finally {
                loadingDialog = null;
            }
        }
    }

    /**
     * true gives the "photo is not the right certificate" text. false gives the generic failure
     * text asking the user to retry or contact staff.
     */
    private void showDialog(boolean isCameraFailure) {
        DialogView.confirmDialog(this, "上传失败", isCameraFailure ? "验证您上传的照片不属于相关证件照片，请重新进行拍摄上传" : "十分抱歉，此次上传失败了。建议您重新进行拍摄上传，或联系米米工作人员", "我知道了", null);
    }


    /**
     * 控制VIP相关显示以及加锁
     */
    private void controlVipUIStatus() {
        // Runs only after interUserDetail has assigned the detail lock views. Without a valid VIP
        // subscription, the age and price values are hidden, the lock icons and blur layer show,
        // and taps on those rows or the layer show the VIP hint.
        if(iv_auto_purchase_price_vip_lock!=null){
            iv_auto_purchase_price_vip_lock.setVisibility(vipServiceValid()?View.GONE:View.VISIBLE);
            iv_auto_age_vip_lock.setVisibility(vipServiceValid()?View.GONE:View.VISIBLE);
            cbf_auto_info_mark_layer.setVisibility(vipServiceValid()?View.GONE:View.VISIBLE);
            tv_copy_info.setVisibility(vipServiceValid()?View.VISIBLE:View.GONE);
            auto_year.setVisibility(vipServiceValid()?View.VISIBLE:View.GONE);
            auto_purchase_price.setVisibility(vipServiceValid()?View.VISIBLE:View.GONE);
            ctv_purchase_price_unit.setVisibility(vipServiceValid()?View.VISIBLE:View.GONE);
            ctv_age_time_unit.setVisibility(vipServiceValid()?View.VISIBLE:View.GONE);
            cbf_auto_info_mark_layer.setOnClickListener(vipServiceValid()?null:new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShopVipHint();
                }
            });
            ll_1.setOnClickListener(vipServiceValid()?null:new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShopVipHint();
                }
            });
            ll_2.setOnClickListener(vipServiceValid()?null:new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShopVipHint();
                }
            });
        }
        // The insurance blur shows only for non-VIP shops with at least one counted row. The blur
        // image follows the count: 1 single line, 2 double line, 3 three lines, 4 rectangle. For
        // example, both labels plus the expiry rows give 4. A count of 1 or 2 also swaps the
        // description for the lock icon.
        if(cbf_insurance_info_mark_layer!=null){
            cbf_insurance_info_mark_layer.setVisibility(vipServiceValid()||insuranceElementShowCount<=0?View.GONE:View.VISIBLE);
            cbf_insurance_info_mark_layer.setOnClickListener(vipServiceValid()?null:new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShopVipHint();
                }
            });
            if(insuranceElementShowCount==2){
                iv_insurance_mark_layer.setBackgroundResource(R.mipmap.bac_blur_double_line);
            }else if(insuranceElementShowCount==3){
                iv_insurance_mark_layer.setBackgroundResource(R.mipmap.bac_blur_three_line);
            }else if(insuranceElementShowCount==4){
                iv_insurance_mark_layer.setBackgroundResource(R.mipmap.icon_blur_rantangle_cover_small);
            }else if(insuranceElementShowCount==1){
                iv_insurance_mark_layer.setBackgroundResource(R.mipmap.bac_blur_single_line);
            }
            if(insuranceElementShowCount<=2&&insuranceElementShowCount>0){
                tv_vip_lock_desc.setVisibility(View.GONE);
                iv_insurance_lock.setVisibility(View.VISIBLE);
            }
        }
    }

    private ArrayList<Coupon> mAutoCouponList = new ArrayList<>();

    //保险信息
    private View interInsurance() {
        View interInsurance = LayoutInflater.from(this).inflate(R.layout.mimi_inter_insurance, null, false);
        // The insurance views are assigned to fields even when this header ends up not being
        // attached, so the presenter and getBusinessFollow can still reach them.
        cl_top_auto_insurance = interInsurance.findViewById(R.id.cl_top_bussiness_follow);
        cl_bottom = (MimiConstraintLayout) interInsurance.findViewById(R.id.cl_bottom);
        estimated_quotation = (MimiAppCompatTextView) interInsurance.findViewById(R.id.estimated_quotation);
        tv_price_left = (MimiAppCompatTextView) interInsurance.findViewById(R.id.tv_price_left);
        tv_price_right = (MimiAppCompatTextView) interInsurance.findViewById(R.id.tv_price_right);

        view_auto_insurance = interInsurance.findViewById(R.id.auto_insurance);
        tv_insurance_company = (MimiAppCompatTextView) view_auto_insurance.findViewById(R.id.tv_insurance_company);
        insurance_company = (TextView) view_auto_insurance.findViewById(R.id.insurance_company);
        tv_insurance_force = (MimiAppCompatTextView) view_auto_insurance.findViewById(R.id.tv_insurance_force);
        tv_insurance_business = (MimiAppCompatTextView) view_auto_insurance.findViewById(R.id.tv_insurance_business);
        insurance_force = (TextView) view_auto_insurance.findViewById(R.id.insurance_force);
        insurance_business = (TextView) view_auto_insurance.findViewById(R.id.insurance_business);
        tv_insurance_mz = (MimiAppCompatTextView) view_auto_insurance.findViewById(R.id.tv_insurance_mz);
        insurance_mz = (TextView) view_auto_insurance.findViewById(R.id.insurance_mz);
        cbf_insurance_info_mark_layer = view_auto_insurance.findViewById(R.id.cbf_insurance_info_mark_layer);
        iv_insurance_mark_layer = (ImageView) view_auto_insurance.findViewById(R.id.iv_insurance_mark_layer);
        tv_vip_lock_desc = (TextView) view_auto_insurance.findViewById(R.id.tv_vip_lock_desc);
        iv_insurance_lock = view_auto_insurance.findViewById(R.id.iv_insurance_lock);

        iv_user_car_detail_insurance_edit = (ImageView) interInsurance.findViewById(R.id.iv_user_car_detail_insurance_edit);
        tv_user_car_detail_car_insurance_status = (TextView) interInsurance.findViewById(R.id.tv_user_car_detail_car_insurance_status);
        insuranceStatusDefaultColors = tv_user_car_detail_car_insurance_status.getTextColors();
        rv_user_car_detail_business = (RecyclerView) interInsurance.findViewById(R.id.rv_user_car_detail_business);
        rv_user_car_detail_business.setFocusableInTouchMode(false);
        rv_user_car_detail_business.requestFocus();
        rv_user_car_detail_business.setNestedScrollingEnabled(false);
        open_car_insurance_info = view_auto_insurance.findViewById(R.id.open_car_insurance_info);
        // The expand button is offered only to VIP shops. Tapping it reveals the company, strategy
        // and quote rows allowed by the shop config.
        open_car_insurance_info.setVisibility(vipServiceValid()?View.VISIBLE:View.GONE);
        open_car_insurance_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_car_insurance_info.setVisibility(View.GONE);
                if(Variable.getShop()._getViewShowConfig().getInsurance_information_display()==1){
                    insurance_company.setVisibility(View.VISIBLE);
                    tv_insurance_company.setVisibility(View.VISIBLE);
                }
                if(Variable.getShop()._getViewShowConfig().getInsurance_company_strategy_label()==1){
                    insurance_mz.setVisibility(View.VISIBLE);
                    tv_insurance_mz.setVisibility(View.VISIBLE);
                }
                if(Variable.getShop()._getViewShowConfig().getAuto_insurance_quote()==1){
                    cl_bottom.setVisibility(View.VISIBLE);
                }
            }
        });
        // The count is rebuilt from the shop config on each build. The strategy and company rows
        // count only for non-VIP shops, whose rows are shown under the blur layer. The expiry rows
        // add 2 whenever the expiration style is non-zero.
        insuranceElementShowCount = 0;
        boolean isHasBottom = false;
        if(Variable.getShop()._getViewShowConfig().getInsurance_company_strategy_label()==1){
            if(!vipServiceValid()){
                insurance_mz.setVisibility(View.VISIBLE);
                tv_insurance_mz.setVisibility(View.VISIBLE);
                isHasBottom = true;
                insuranceElementShowCount++;
            }
        }else{
            insurance_mz.setVisibility(View.GONE);
            tv_insurance_mz.setVisibility(View.GONE);
        }
        if(Variable.getShop()._getViewShowConfig().getInsurance_information_display()==1){
            if(!vipServiceValid()){
                insurance_company.setVisibility(View.VISIBLE);
                tv_insurance_company.setVisibility(View.VISIBLE);
                isHasBottom = true;
                insuranceElementShowCount++;
            }
        }else{
            insurance_company.setVisibility(View.GONE);
            tv_insurance_company.setVisibility(View.GONE);
        }
        if(Variable.getShop()._getViewShowConfig().getAuto_insurance_quote()==1){
            isHasBottom = true;
        }else{
            cl_bottom.setVisibility(View.GONE);
        }
        if(Variable.getShop()._getViewShowConfig().getStyle_of_insurance_expiration()==0){
            insurance_force.setVisibility(View.GONE);
            insurance_business.setVisibility(View.GONE);
            tv_insurance_force.setVisibility(View.GONE);
            tv_insurance_business.setVisibility(View.GONE);
        }else{
            insurance_force.setVisibility(View.VISIBLE);
            insurance_business.setVisibility(View.VISIBLE);
            tv_insurance_force.setVisibility(View.VISIBLE);
            tv_insurance_business.setVisibility(View.VISIBLE);
            isHasBottom = true;
            insuranceElementShowCount+=2;
        }
        // The header is returned only if some part is enabled. Otherwise it is null, and intiView
        // skips adding it.
        if(isHasBottom){
            interInsurance.setVisibility(View.VISIBLE);
        }else{
            interInsurance.setVisibility(View.GONE);
            interInsurance = null;
        }
        return interInsurance;
    }


    /**
     * 营销活动
     *
     * @return
     */
    private View interMarketing() {
        View interMark = LayoutInflater.from(this).inflate(R.layout.mimi_inter_marketing, null, false);
        vpv_recoding = (VoicePlayDetailView) interMark.findViewById(R.id.vpv_recoding);
        vpv_recoding2 = (VoicePlayDetailView) interMark.findViewById(R.id.vpv_recoding2);
        market_center = (MimiConstraintLayout) interMark.findViewById(R.id.marketing_center);
        market_video = (MimiConstraintLayout) interMark.findViewById(R.id.market_video);
        market_video2 = (MimiConstraintLayout) interMark.findViewById(R.id.market_video2);
        market_right = (MimiAppCompatTextView) interMark.findViewById(R.id.market_right);
        market_content = (MimiAppCompatTextView) interMark.findViewById(R.id.market_content);
        market_content2 = (MimiAppCompatTextView) interMark.findViewById(R.id.market_content2);
        market_time = (MimiAppCompatTextView) interMark.findViewById(R.id.market_time);
        market_time2= (MimiAppCompatTextView) interMark.findViewById(R.id.market_time2);
        marketing_service = (MimiCustomLable) interMark.findViewById(R.id.marketing_service);
        // Each slot edits a marketing log by position: slot one uses entry 0 and slot two uses
        // entry 1. They are only visible when interMarketing received content for them.
        market_video.setOnClickListener(view->{
            createRecord(true,null,null,userAuto.getShop_marketing_logs().get(0));
        });
        market_video2.setOnClickListener(view->{
            createRecord(true,null,null,userAuto.getShop_marketing_logs().get(1));
        });
        interMark.setOnClickListener(view->{
            HashMap<String, Object> map = new HashMap<>();
            map.put("userAuto",userAuto);
            openActivity(BusinessFollowLogsActivity.class, map);
        });
        market_right.setOnClickListener(view->{
            HashMap<String, Object> map = new HashMap<>();
            map.put("userAuto",userAuto);
            openActivity(BusinessFollowLogsActivity.class, map);
        });
        return interMark;
    }

    /**
     * 空view
     *
     * @return
     */
    private View interEmpty() {
        // A footer with no bound data, inflated from its layout and added after all headers.
        return LayoutInflater.from(this).inflate(R.layout.mimi_inter_empty, null, false);
    }


    /**
     * 终端版个人信息
     *
     * @return
     */
    private View interShopDetail() {
        View shopDetail = LayoutInflater.from(this).inflate(R.layout.mimi_inter_shop_detail, null, false);
        mTvShopTimes = (MimiAppCompatTextView) shopDetail.findViewById(R.id.shop_times);
        mTvShopCycle = (MimiAppCompatTextView) shopDetail.findViewById(R.id.shop_cycle);
        mTvShopPreference = (MimiAppCompatTextView) shopDetail.findViewById(R.id.shop_preference);

        cl_inter_shop_list = (MimiConstraintLayout) shopDetail.findViewById(R.id.cl_inter_shop_list);
        inter_shop_recycle = (RecyclerView) shopDetail.findViewById(R.id.inter_shop_recycle);
        // The adapter receives the shared visit list. userAuto later refills it and calls refresh
        // with the same instance.
        mimiInterShopAdapter = new MimiInterShopAdapter(this,userAutoLogs);
        inter_shop_recycle.setAdapter(mimiInterShopAdapter);
        mimiInterShopAdapter.notifyDataSetChanged();

        shopDetail.findViewById(R.id.more_inter_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userAuto", userAuto);
                openActivity(UserAutoLogOldActivity.class, map);
            }
        });
        return shopDetail;
    }


    private ArrayList<String> shopCardStr = new ArrayList<>();
    private ArrayList<String> titlesPhoneAndSms = new ArrayList<String>();

    /**
     * xUtils binds this method as the click listener for the bottom-bar ids listed. rl_center also
     * has long-press and touch listeners for voice recording.
     */
    @Event(value = {R.id.ll_tab_one, R.id.ll_tab_two, R.id.ll_tab_five, R.id.ll_tab_four, R.id.rl_center}, type = View.OnClickListener.class)
    private void bottomClick(View view) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.clear();
        switch (view.getId()) {
            case R.id.ll_tab_one://刷卡
                UserAutoSimple userAutoSimple = userAuto.getCard_voucher();
                // With no active card, tapping goes straight to issuing a card. Otherwise the user
                // picks issue (0), swipe (1) or replace old card (2), and 0 and 2 differ only in
                // rechargeType.
                boolean checkCard = userAutoSimple != null && userAutoSimple.getIs_have_user_card() > 0;
                if (!checkCard) {
                    hashMap.put("userAuto",userAuto);
                    hashMap.put("rechargeType", 0);
                    hashMap.put("action", "replace");
                    openActivity(ShopCardListActivity.class, hashMap);
                } else {
                    Dialog cardDialog = DialogUtil.bottomListSelectDialog(this, shopCardStr, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            HashMap<String, Object> cardParams = new HashMap<>();
                            cardParams.put("userAuto",userAuto);
                            switch (position) {
                                case 0:
                                    cardParams.put("rechargeType", 0);
                                    cardParams.put("action", "replace");
                                    openActivity(ShopCardListActivity.class, cardParams);
                                    break;
                                case 1:
                                    trade(userAutoSimple);
                                    break;
                                case 2:
                                    cardParams.put("rechargeType", 1);
                                    cardParams.put("action", "replace");
                                    openActivity(ShopCardListActivity.class, cardParams);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    cardDialog.show();
                }
                break;
            case R.id.ll_tab_two://开单
                makeOrder();
                break;
            case R.id.ll_tab_four://预约
                // Without an existing appointment log this opens the revisit editor in create
                // mode. With one, it opens the plan screen with the appointment's epoch seconds,
                // or 0 when no time is set.
                Created appoint_time =null;
                String shop_appoint_log_id = "";
                UserAutoSimple cardVoucher = userAuto.getCard_voucher();
                if(cardVoucher!=null){
                    appoint_time = cardVoucher.getAppoint_time();
                    shop_appoint_log_id = cardVoucher.getShop_appoint_log_id();
                }
                long appoint_timestamp = appoint_time!=null ? appoint_time.getSec() : 0;
                Class<? extends Activity> target = RevisitEditActivity.class;
                if (StringUtils.isBlank(shop_appoint_log_id)) {
                    hashMap.put("is_create_revisit", true);
                    hashMap.put("userAuto", userAuto);
                } else {
                    target = RevisitPlanActivity.class;
                    hashMap.put("userAuto", userAuto);
                    hashMap.put("appoint_time", appoint_timestamp);
                    hashMap.put("appoint_log_id", shop_appoint_log_id);
                }
                openActivity(target, hashMap);
                break;
            case R.id.ll_tab_five://打电话
                if (StringUtils.isNotBlank(getAvailableMobile())) {
                    Dialog dialog = DialogUtil.bottomListSelectDialog(this, titlesPhoneAndSms, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            switch (position) {
                                case 0:
                                    callPhone();
                                    break;
                                case 1:
                                    sendSms();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    showUserEditMsgDialog(true);
                }
                break;
            case R.id.rl_center:
                // Skips the click that follows a long press. Otherwise a tap closes an open
                // recorder, or opens an empty follow-record editor.
                if (isLongClick) return;
                if(rv_recording.getVisibility()==View.VISIBLE){
                    rv_recording.setVisibility(View.GONE);
                }else{
                    createRecord(false,null,null,null);
                }
                break;
        }
    }

    /**
     * Every key is put even when its value is null, so the editor receives the same key set on
     * every call.
     */
    private void createRecord(boolean isEditRecord,String recordContent,String recordPath,ShopMarketingLog marketingLog) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userAuto", userAuto);
        hashMap.put("record_content", recordContent);
        hashMap.put("marketing_log", marketingLog);
        hashMap.put("record_path", recordPath);
        hashMap.put("is_edit_record", isEditRecord);
        openActivity(CreateBusinessFollowRecordActivity.class, hashMap);
    }


    /**
     * 拨打电话
     */
    public void callPhone() {
        if (PermissionUtil.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            String phoneNumber = getAvailableMobile();
            if (StringUtils.isBlank(phoneNumber)) {
                showUserEditMsgDialog(true);
            } else {
                // The dialog text keeps the intelligent-match suffix so the user sees where the
                // number came from. The number actually dialled has it stripped.
                showConfirmDialog("确认要拨打" + phoneNumber + "？", phoneNumber.replace("(智能匹配)", ""));
            }
        } else {
            // Without the permission nothing is dialled now. onRequestPermissionsResult calls
            // callPhone again once the permission is granted.
            PermissionUtil.requestPermission(this,
                    new String[]{Manifest.permission.CALL_PHONE});
        }
    }
    private void showConfirmDialog(String msg, final String number) {
        DialogView.confirmDialog(this, "提示", msg, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                IntentUtil.callPhone(MimiUserAutoInterAllActivity.this, number);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }


    private void showUserEditMsgDialog(boolean onlyShowSelectedPhoneNum) {
        // Any previous edit dialog is dismissed first, so the contact-picker result always fills
        // the dialog that is currently showing.
        if (mUserMsgDialog != null) {
            mUserMsgDialog.dismiss();
            mUserMsgDialog = null;
        }
        mUserMsgDialog = DialogView.editUserMsg(MimiUserAutoInterAllActivity.this, "电话",
                onlyShowSelectedPhoneNum,
                userAuto ,null,new CommonCallback(){

                    @Override
                    public void onCallback(Object obj) {
                        // The dialog returns an edited UserAuto. Only the name, mobile, remark and
                        // encryption flag from its user are sent on.
                        UserAuto userAuto = (UserAuto)obj;
                        User user = userAuto.getUserinfo();
                        String remark = user.getRemark();
                        String driver =  user.getName();
                        String mobile = user.getMobile();
                        boolean isEncryption = user.isNeedEncryption();
                        //编辑用户信息
                        updateMsg(driver, mobile, remark, isEncryption);
                    }
                });
        mUserMsgDialog.show();
    }

    private void updateMsg(final String driver, final String mobile, final String remark, final boolean isNeedEncryption) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> remarkMap = new HashMap<>();

        // The licence province and number are sent only when the record has a licence.
        // is_encryption is sent as "1" or "0" only when a mobile is given.
        params.put("user_auto_id", userAuto.get_id());
        AutoLicense autoLicense = userAuto.getAuto_license();
        if (autoLicense != null) {
            String licenseP = autoLicense.getProvince();
            String number = autoLicense.getNumber();
            params.put("auto_license_province", licenseP);
            params.put("auto_license_number", number);
        }
        params.put("name", driver);
        params.put("mobile", mobile);
        params.put("remark", remark);
        remarkMap.put("remark", remark);
        if (StringUtils.isNotBlank(mobile)) {
            params.put("is_encryption", isNeedEncryption ? 1 + "" : 0 + "");
        }
        HttpUtils.post(MimiUserAutoInterAllActivity.this, "/api/autos/edit_user_auto", params, remarkMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showShort(MimiUserAutoInterAllActivity.this.getBaseContext(), "修改成功");
                // A successful save reloads the record so the header and tab labels show the new
                // contact. Failures are left to HttpUtils.
                getUserAuto();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        }, "修改中..");
    }

    private Dialog phoneNumDialog;

    private String getAvailableMobile() {
        String mobile = "";
        User user = userAuto.getUserinfo();
        if (user != null && StringUtils.isNotBlank(user.getMobile())) {
            mobile = user.getMobile();
        }
        boolean isChinaMobile = PatternUtil.verifyMobile(mobile);
        boolean isMobileNum = PatternUtil.isDigitStr(mobile);
        // A number counts when it passes either check. Otherwise "" is returned, and callers treat
        // that as "no number" and open the edit dialog. For intelligently matched numbers the
        // returned string carries the "(智能匹配)" suffix, and callers strip it before dialling
        // and SMS.
        if (isChinaMobile || isMobileNum) {
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getMobile_source())) {
                if (userAuto.getUserinfo().getMobile_source().equals("intelligent_matching")) {
                    return mobile+"(智能匹配)";
                }
            }
            return mobile;
        } else {
            return "";
        }
    }

    /**
     * With no usable number this opens the edit dialog instead. Otherwise the SMS template screen
     * gets the number with the intelligent-match suffix removed.
     */
    public void sendSms() {
        String phoneNumber = getAvailableMobile();
        if (StringUtils.isBlank(phoneNumber)) {
            showUserEditMsgDialog(true);
        }else {
            sendSmsTemplate(phoneNumber.replace("(智能匹配)", ""));
        }
    }

    public static final int REQ_SEND_SMS = 19;

    /**
     * The promotion screen works on batches, so this one vehicle is sent as one-element mobile and
     * id arrays with a count of 1.
     */
    private void sendSmsTemplate(String mobile) {
        ArrayList<String> mobileNumArray = new ArrayList<>();
        mobileNumArray.add(mobile);
        ArrayList<String> userAutoIdArray = new ArrayList<>();
        userAutoIdArray.add(userAuto.get_id());

        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile_num_array", mobileNumArray);
        map.put("user_auto_id_array", userAutoIdArray);
        map.put("user_auto", userAuto);
        map.put("selected_portrait_available_auto_count", 1);
        map.put("from", PromotionSmsActivity.FROM_MARKETING_SMS);
        openActivityForResult(PromotionSmsActivity.class, map, REQ_SEND_SMS);

    }



    //刷卡
    public void trade(UserAutoSimple userAutoSimple) {
        // A single active card that is not rechargeable (a count card) is charged directly against
        // its first business, but only while its balance is above 0. A single rechargeable card
        // goes to the business-trade screen. Any other case opens the card list with type 1.
        if (userAutoSimple.getUser_card_simple().getCount() == 1&&!userAuto._getValidUserCard().isEmpty()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            User_cards userCard = userAuto._getValidUserCard().get(0);
            if (userCard.getShop_card().getIs_rechargeable() == 0) {
                Business business = userCard.getShop_card().getBusinesses().get(0);
                if (userCard.getBalance_quantity() <= 0) {
                    ToastUtil.showShort(this, "会员卡剩余次数不足");
                } else {
                    hashMap.put("userAuto", userAuto);
                    hashMap.put("business", business);
                    hashMap.put("userCard", userCard);
                    openActivity(UserCardTradeActivity.class, hashMap);
                }
            } else {
                hashMap.put("userAuto", userAuto);
                hashMap.put("userCard", userCard);
                openActivity(UserCardTradeBusinessActivity.class, hashMap);
            }
        } else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("userAuto", userAuto);
            hashMap.put("type", 1);
            openActivity(UserCardListActivity.class, hashMap);
        }
    }

    //开单
    public void makeOrder() {
        Dialog loadingDialog = DialogView.loadingDialog(this, "获取中");
        loadingDialog.show();
        // A one-element array lets the anonymous callback store the fetched list.
        final List<Templates>[] listd = new List[1];
        DPUtils.getTemplates(this, null, new DataCallBack() {

            @Override
            public void onSuccess(Object object) {
                listd[0] = (List<Templates>) object;
                // Removes templates not shown on the board while iterating. After each removal the
                // index steps back one, so the item that slid into place is checked too. For
                // example, flags [1,0,1] lose the middle item and leave two.
                for(int i = 0;i<listd[0].size();i++){
                    if(listd[0].get(i).getShow_in_board()!=1){
                        listd[0].remove(i);
                        i=i-1;
                    }
                }
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < listd[0].size(); i++) {
                    list.add(listd[0].get(i).getName());
                }
                loadingDialog.dismiss();
                Dialog dialog = DialogUtil.bottomListSelectDialog(MimiUserAutoInterAllActivity.this, list, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // The names and the filtered templates share indexes, so position picks
                        // the matching template. The "单笔收款" entry opens the cash-trade screen
                        // instead.
                        if (list.get(position).equals("单笔收款")) {
                            HashMap<String, Object> hashmap = new HashMap<>();
                            hashmap.put("userAuto", userAuto);
                            openActivity(CashTradeActivity.class, hashmap);
                        } else {
                            HashMap<String, Object> hashmap = new HashMap<>();
                            hashmap.put("templates", listd[0].get(position));
                            hashmap.put("userauto", userAuto);
                            openActivity(InventestActivity.class, hashmap);
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                loadingDialog.dismiss();
                ToastUtil.showShort(MimiUserAutoInterAllActivity.this, "开单信息获取失败，可点击重试！");
            }
        });
    }

    /**
     * The three order-dialog options passed to DialogView.orderSelect from the order row.
     */
    private String[] titles = {"本店业务订单", "增值业务订单", "取消"};
    private int orderNum;

    @Override
    public void onClick(View v) {
        HashMap<String, Object> map;
        map = new HashMap<>();
        map.clear();
        switch (v.getId()) {
            case R.id.cl_top:

                map.put("userAuto", userAuto);
                // The edit screen receives whether the cached coupons include an insurance-package
                // coupon, computed from the list interCoupon last stored.
                map.put("hasInsurancePackageCoupon",new Coupon()._hasInsurancePackageCoupon(mAutoCouponList));
                openActivityForResult(UserAutoEditActivity.class, map, REQUEST_EDIT);

                break;
            case R.id.mimi_lable:
                map.put("userAuto", userAuto);
                openActivityForResult(UserAutoLabelsActivity.class, map, REQUEST_LABEL);

                break;
            case R.id.vip:
                map.put("userAuto", userAuto);
                openActivityForResult(UserCardListActivity.class, map, REQUEST_USER_CARD);
                break;
            case R.id.order:
                try {
                    // When the licence cannot be read, the search text is left out and the dialog
                    // still opens. A warning line is added only when orderNum is above 0.
                    map.put("searchText", userAuto.getAuto_license().getString());
                } catch (Exception e) {
                }
                String msg = "";
                if (orderNum > 0) {
                    msg = "您有" + orderNum + "笔进行中的订单未处理";
                }
                Dialog orderSelectDialog = DialogView.orderSelect(this, titles, map, msg);
                orderSelectDialog.show();
                break;
            case R.id.coupon:
                map.put("user_auto", userAuto);
                // The cached coupons are passed only when there are at most 100 of them. Larger
                // lists are left out of the Intent extras.
                if (mAutoCouponList == null || mAutoCouponList.isEmpty() || mAutoCouponList.size() <= 100) {
                    map.put("auto_coupons", mAutoCouponList);
                }
                openActivity(AutoReceivedCouponActivity.class, map);
                break;
            case R.id.relate_rb:
                // When the cached "key_czh_coupon" flag equals 1, this opens the recharge-card
                // rebate screen, and the break inside the if leaves the switch. Otherwise
                // coupon-package templates open type 0, and with none it falls back to the
                // insurance-business screen.
                if(!StringUtils.isBlank( MimiApplication.getCache().getAsString("key_czh_coupon"))) {
                    if (Integer.parseInt(MimiApplication.getCache().getAsString("key_czh_coupon")) == 1) {
                        map.put("userAuto", userAuto);
                        map.put("type", 1);//1充值卡
                        openActivity(RebateCouponActivity.class, map);
                        break;
                    }
                }
                if(userAuto.getRebate_auto() != null && userAuto.getRebate_auto().getRebate_coupon_templates() != null && userAuto.getRebate_auto().getRebate_coupon_templates().size() > 0){
                    map.put("userAuto", userAuto);
                    map.put("type", 0);//0优惠券包
                    openActivity(RebateCouponActivity.class, map);
                } else {
                    toInsuranceBussiness(map);
                }
                break;
            case R.id.tv_copy_info:
                // Copies the text last assembled by autoDetail. The button itself is only visible
                // to VIP shops.
                if (StringUtils.isNotBlank(stringBuilder.toString())) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("车辆信息", stringBuilder.toString());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.showShort(this, "已复制到剪切板");
                } else {
                    ToastUtil.showShort(this, "无车辆信息");
                }
                break;
            default:
                break;
        }
    }

    private void toInsuranceBussiness(HashMap<String, Object> map) {
        // The insurance-business screen opens only when the record allows rebate-coupon write-off.
        // Otherwise a toast says the feature is not enabled.
        if (userAuto._getRebateCouponBusiness()) {
            map.put("userAuto", userAuto);
            openActivity(InsuranceBussinessActivity.class, map);
        } else {
            ToastUtil.showShort(MimiUserAutoInterAllActivity.this, "未开通核销功能");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled. A granted first permission retries callPhone, and
        // anything else shows a toast asking for the call permission.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                ToastUtil.showShort(this, "请开启拨打电话权限");
            }
        }
    }


    /**
     * Counts scroll events seen past the full header height. It is reset to 0 when the list is
     * back at the top.
     */
    private int addScroll = 0;

    /**
     * Returns the first visible child's height minus its top. For example, a 300 px header with
     * top −100 gives 400. It returns −1 when no visible position is reported.
     */
    public int getScollYDistance(MIMILinearLayoutManager layoutManager) {
        int[] positions = layoutManager.findFirstVisibleItemPositions(new int[]{0});
        if (positions.length > 0) {
            View firstVisiableChildView = layoutManager.findViewByPosition(positions[0]);
            int itemHeight = firstVisiableChildView.getHeight();
            int top = firstVisiableChildView.getTop();
            return itemHeight - top;
        }
        return -1;
    }


    //车辆标签
    private void interLableView(UserAuto userAuto) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // The strip is rebuilt from scratch on every load. A label whose name matches the
        // insurance strategy name gets the green style. With no labels at all, a single add-label
        // item is shown instead.
        mimiCustomLable.removeAllViews();
        if (userAuto._lables().size() > 0) {
            for (int i = 0; i < userAuto._lables().size(); i++) {
                View labelItem = LayoutInflater.from(this).inflate(R.layout.mimi_lable_item, null);
                AppCompatTextView mLableTitle = (AppCompatTextView) labelItem.findViewById(R.id.lable_title);
                if(StringUtils.isNotBlank(userAuto.getInsurance_cl_mz_name())
                        &&userAuto._lables().get(i).getName().equals(userAuto.getInsurance_cl_mz_name())){
                    mLableTitle.setBackground(getResources().getDrawable(R.drawable.bac_solid_green_new));
                    mLableTitle.setTextColor(getResources().getColor(R.color.col_FF06C15A));
                }else{
                    mLableTitle.setBackground(getResources().getDrawable(R.drawable.bac_solid_lable));
                    mLableTitle.setTextColor(getResources().getColor(R.color.col_606266));
                }
                mLableTitle.setText(userAuto._lables().get(i).getName());
                mimiCustomLable.addView(labelItem, marginLayoutParams);
            }
        } else {
            View labelItem = LayoutInflater.from(this).inflate(R.layout.mimi_lable_item, null);
            TouchAlphaDrawableTextView tv_label_add = (TouchAlphaDrawableTextView) labelItem.findViewById(R.id.tv_label_add);
            tv_label_add.setVisibility(View.VISIBLE);
            AppCompatTextView mLableTitle = (AppCompatTextView) labelItem.findViewById(R.id.lable_title);
            mLableTitle.setVisibility(View.GONE);
            mimiCustomLable.addView(labelItem, marginLayoutParams);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // Codes 3, 4 and 5 take the UserAuto returned by the child screen. Code 6 re-fetches
            // it asynchronously. Code 26 is the contact picker result for the edit-user dialog.
            if (requestCode == REQUEST_EDIT) {
                userAuto = (UserAuto) data.getSerializableExtra("userAuto");
            } else if (requestCode == REQUEST_LABEL) {
                userAuto = (UserAuto) data.getSerializableExtra("userAuto");
            } else if (requestCode == REQUEST_USER_CARD) {
                userAuto = (UserAuto) data.getSerializableExtra("userAuto");
            } else if (requestCode == REQUEST_MARKET) {
                DPUtils.getUserAutoDetail2(this, userAuto.get_id(), new DataCallBack() {

                    @Override
                    public void onSuccess(Object object) {
                        userAuto = (UserAuto) object;
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {

                    }
                });
            } else if (requestCode == 26) {
                if (data == null || data.getData() == null) {
                    return;
                }
                List<ContactNumWrapper> numWrapperList = Utils.queryContactNum(this, data.getData());
                if (numWrapperList.isEmpty()) {
                    ToastUtil.showShort(this, "未查询到联系人有效信息");
                    return;
                } else {
                    // One number fills the open dialog directly. Several numbers are offered in a
                    // single-choice list first.
                    if (numWrapperList.size() == 1) {
                        //只有一项：直接更新界面
                        updateEditMsgDialogUserInfo(numWrapperList.get(0));
                    } else {
                        showPhoneNumberDialog(numWrapperList);
                    }
                }
            }
            // Runs after every handled or unhandled request code, including the SMS result 19, so
            // any return reloads the record and ends a pending pull-to-refresh.
            getUserAuto();
            recyclerView.completeRefresh();
        } catch (Exception e) {

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    private void updateEditMsgDialogUserInfo(ContactNumWrapper contactNumWrapper) {
        // Does nothing unless the user-edit dialog is still showing. Spaces are removed from the
        // number, so "12 34" becomes "1234", and a blank number becomes "".
        if (!(mUserMsgDialog != null && mUserMsgDialog.isShowing())) {
            return;
        }
        EditText editName = (EditText) mUserMsgDialog.findViewById(R.id.et_customer_name);
        EditText editMobile = (EditText) mUserMsgDialog.findViewById(R.id.et_customer_mobile);
        String phoneNumber = contactNumWrapper.getPhoneNumber();
        if (StringUtils.isNotBlank(phoneNumber)) {
            phoneNumber = phoneNumber.replace(" ", "");
        } else {
            phoneNumber = "";
        }
        editName.setText(contactNumWrapper.getDisplayName());
        editMobile.setText(phoneNumber);

    }

    private void showPhoneNumberDialog(final List<ContactNumWrapper> numWrapperList) {
        String[] nums = new String[numWrapperList.size()];
        for (int i = 0; i < numWrapperList.size(); i++) {
            ContactNumWrapper item = numWrapperList.get(i);
            nums[i] = item.getCompose();
        }
        phoneNumDialog = DialogUtil.singleSeleteDialog(this, "选择手机号", nums, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                updateEditMsgDialogUserInfo(numWrapperList.get(position));
            }
        });
        phoneNumDialog.show();
    }


    private boolean isBusinessObserved;

    private void obseverDataChangeForBusiness() {
        // autoDetail calls this on every load, and the flag keeps the observer to a single
        // registration for the activity's lifetime.
        if (isBusinessObserved) {
            return;
        }
        isBusinessObserved = true;
        EventManager.observe(TAG_CAR_BUSINESS_SETTING_CHANGE, this, new Observer<ShopFollowBusinessSettingItem>() {
            @Override
            public void onChanged(ShopFollowBusinessSettingItem shopFollowBusinessSettingItem) {

                // For ordinary items, the first list entry with the same name is re-bound with the
                // new item as payload. The renewal item updates only the status label. Either way
                // the record is then reloaded.
                if(!shopFollowBusinessSettingItem.getAlias().equals("renewal_vehicle")){

                    for(int i = 0;i<listShopFollowBusinessSettingItem.size();i++){
                        if(listShopFollowBusinessSettingItem.get(i).getName().equals(shopFollowBusinessSettingItem.getName())){
                            businessFollowAdapter.notifyItemChanged(i,shopFollowBusinessSettingItem);
                            break;
                        }
                    }
                }else{
                    switch (shopFollowBusinessSettingItem.getIntent()) {
                        case 2:
                            tv_user_car_detail_car_insurance_status.setText("重点跟进");
                            tv_user_car_detail_car_insurance_status.setTextColor(mContext.getResources().getColor(R.color.col_ff9700));
                            break;
                        case 3:
                            tv_user_car_detail_car_insurance_status.setText("结束跟进(成单)");
                            break;
                        case 4:
                            tv_user_car_detail_car_insurance_status.setText("结束跟进(放弃)");
                            break;
                        default:
                            tv_user_car_detail_car_insurance_status.setText("");
                            break;
                    }
                }
                getUserAuto();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A loading dialog still showing is dismissed so it is not left attached to a destroyed
        // window. The EventBus registration from onCreate is removed here.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignore) {
            } finally {
                loadingDialog = null;
            }
        }
        EventBus.getDefault().unregister(this);
    }
}
