/*
 * Collects a vehicle's plate (province prefix plus number) and fetches its insurance data, then
 * hands the result to the confirmation or fallback screens. A plate-lookup request runs alongside
 * a background thread that moves a progress bar forward through a Handler. Failed lookups are
 * retried with the bar jumped closer to full, until the bar passes a threshold or the server
 * reports a hard failure. The activity also loads recent offer logs, marketing filter factors and
 * shortcut vehicle suggestions for the plate keyboard. It shows a banner when a cached
 * driving-licence scan holds a valid plate. The shared categorie object decides which wait dialog
 * is built and is passed to every screen opened from here.
 */
package com.elmerio.xichelapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InsuranceCooperationPolicyActivity;
import com.elmerio.xichelapp.activity3.InsuranceInfoConfirmActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoListActivity;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.InsuranceOfferLogAdapter;
import com.elmerio.xichelapp.adapter3.ShortcutOfferDataAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;
import com.elmerio.xichelapp.entity.PictureResultQueue;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.receiver.CommonEventReceiver;
import com.elmerio.xichelapp.service.CredentialIdentifyService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.MultipleEventTextView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Views are injected by xUtils from this layout, so fields tagged with ViewInject are non-null
 * only after the base class has processed the content view in onCreate.
 */
@ContentView(R.layout.activity_insurance_2)
public class InsuranceActivity extends com.elmerio.xichelapp.activity3.BaseActivity implements CommonEventReceiver.EventCallback {
    /**
     * Has the same value as the literal request code used when opening the image picker for the
     * driver-licence upload.
     */
    private static final int REQ_AUTO_LICENSE_CODE = 100;
    @ViewInject(R.id.ll_offer_log_parent)
    View ll_offer_log_parent;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.lv_lasted_offer_logs)
    RecyclerView lv_lasted_offer_logs;
    @ViewInject(R.id.et_auto_licence)
    EditText et_auto_licence;
    @ViewInject(R.id.tv_province)
    TextView tv_province;
    @ViewInject(R.id.tv_shop_city_name)
    TextView tv_shop_city_name;
    @ViewInject(R.id.tv_insurance_protocol)
    TextView tv_insurance_protocol;
    @ViewInject(R.id.met_view)
    MultipleEventTextView met_view;
    private Context mContext;
    private CommonEventReceiver mReceiver;
    private Dialog mLicenseKeyBoardDialog;
    /**
     * Insurance category for this session; list style 5 and 3 select different wait dialogs and
     * rules, and openOfferDetail and the style-5 downgrade dialog overwrite it in place.
     */
    private Categorie categorie;
    private InsuranceOfferLogAdapter mAdapter;
    /**
     * Full factor list from the last marketing-factor response, reused when the keyboard asks to
     * show all promotion vehicles.
     */
    private List<MarketingFilterFactor> mMarketingAutosFactorList;
    /**
     * Factor whose vehicles were last requested; once set, taps on the plate field reload
     * suggestions directly instead of refetching the factor list.
     */
    private MarketingFilterFactor mFactor;

    /**
     * Reacts only to the driving-licence update broadcast and skips it after onDestroy, because
     * the check touches met_view.
     */
    @Override
    public void onEventReceived(Context context, Intent intent, String action) {
        if ("update_native_driving_license".equals(action)) {
            if (!hasDestroy) {
                checkNativeDrivingLicense();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.col_06c15a));
        }
        mContext = this;
        // The categorie and autoLicense extras are optional; a passed autoLicense prefills the
        // plate fields in initView.
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        autoLicense = (AutoLicense) getIntent().getSerializableExtra("autoLicense");
        auto_brand_logo = getIntent().getStringExtra("auto_brand_logo");
        // Without a category from the caller, falls back to list style 3 with the default name
        // string, the same pair used when a style-5 lookup is downgraded.
        if (null == categorie) {
            categorie = new Categorie();
            categorie.setList_style(3);
            categorie.setName("普通车险");
        }
        // The receiver is registered before any request starts so scan updates are not missed, and
        // onDestroy unregisters it.
        mReceiver = CommonEventReceiver.register(mContext, "update_native_driving_license", "");
        mReceiver.setCallback(this);
        SystemSetting systemSetting = new SystemSetting();
        systemSetting.controlCategorieHint(mContext, categorie);
        // initView must run before the requests below, because their callbacks bind into views and
        // dialogs it prepares.
        initView();
        requestLastedOfferLog();
        launchScanService();
        requestMarketingFactors();
    }

    /**
     * Restarts the scan service whenever the activity returns from the background, so credential
     * scanning resumes after other screens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        launchScanService();
    }

    /**
     * Builds the screen from categorie; it is called again after a style-5 downgrade, which
     * rebuilds dialogWait and progressBar for the new style.
     */
    private void initView() {
        tv_title.setText(categorie.getName());
        tv_province = findViewById(R.id.tv_province);
        String autoLicenseProvince = StringUtils.getAutoLicenseProvince();
        tv_province.setText(autoLicenseProvince);
        tv_shop_city_name.setText(StringUtils.getShopCity());
        Utils.hideSystemSoftInput(this, et_auto_licence);
        // Style 5 takes precedence over the shop package check; only when style is not 5 does the
        // shop's support for the gift package choose between the two other wait dialogs.
        if (categorie.getList_style() == 5) {
            dialogWait = DialogUtil.getWaitProgressHalfInsuranceDialog(this, "请稍后", "正在获取车辆信息...");
        } else if (Variable.getShop()._isSupportPackage("insurance_gift_package_3")) {
            dialogWait = DialogUtil.getWaitProgressDialog(this, "请稍后", "正在获取车辆信息...");
        } else {
            dialogWait = DialogUtil.getWaitProgressDialog0(this, "请稍后", "正在获取车辆信息...");
        }
        // The progress bar lives inside the wait dialog, so every later progress update goes
        // through the dialog built here.
        progressBar = dialogWait.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // Dismissing the wait dialog ends the ticker thread, because its loop runs only while
        // thread is non-null, and it resets the retry stage so the next lookup starts from zero.
        dialogWait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                thread = null;
                reTryTime = 0;
                progressBar.setProgress(0);
            }
        });
        // A plate passed in by the caller overrides the stored default province set above.
        if (null != autoLicense) {
            tv_province.setText(autoLicense.getProvince());
            et_auto_licence.setText(autoLicense.getNumber());
        }
        // Repair shops see no protocol line; other shops get the highlighted link text with a
        // check icon drawn at half its intrinsic size.
        if(Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)){
            tv_insurance_protocol.setVisibility(View.GONE);
        }else {
            String text = "提交车险订单即视为您认可<font color='#06C15A'>《车险合作政策》</font>";
            Spanned spanned = Html.fromHtml(text);
            tv_insurance_protocol.setText(spanned);
            Drawable choosed = getResources().getDrawable(R.drawable.ico_choosed);
            int w = choosed.getIntrinsicWidth();
            int h = choosed.getIntrinsicHeight();
            choosed.setBounds(0, 0, w / 2, h / 2);
            tv_insurance_protocol.setCompoundDrawables(choosed, null, null, null);
        }
        met_view.setClickable(true);
    }

    /**
     * One xUtils click handler covers all seven listed view ids and dispatches on the clicked id.
     */
    @Event({R.id.tat_back_view, R.id.bt_req_auto_info, R.id.tv_show_all, R.id.et_auto_licence, R.id.layout_province, R.id.tv_insurance_protocol, R.id.cbt_upload_driver_license})
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.tat_back_view:
                finish();
                break;
            // Tapping the plate field starts loading suggestion vehicles first and then opens the
            // custom plate keyboard, so suggestions can arrive while the keyboard is showing.
            case R.id.et_auto_licence:
                if (null == mFactor) {
                    requestMarketingFactors();
                } else {
                    requestShortcutUserAuto(mFactor);
                }
                showAutoLicenseKeyBoard();
                break;
            case R.id.layout_province:
                showProvinceDialog();
                break;
            // A manual lookup always starts at progress 0 and retry stage 0, whatever a previous
            // attempt left behind.
            case R.id.bt_req_auto_info:
                progressBar.setProgress(0);
                reTryTime = 0;
                requestAutoInfo();
                break;
            case R.id.tv_insurance_protocol:
                openActivity(InsuranceCooperationPolicyActivity.class, null);
                AnimUtil.leftOut(this);
                break;
            // Opens the image picker limited to one picture, with flags asking it to identify the
            // licence and go on to an offer.
            case R.id.cbt_upload_driver_license:
                HashMap<String, Object> param = new HashMap<>();
                param.put("scan_type", 1);
                param.put("category", categorie);
                param.put("param_support_capture", true);
                param.put("edit_auto_msg_enable", true);
                param.put("identify_and_offer", true);

                param.put("maxPic", 1);
                openActivityForResult(MultiImageSelActivity.class, param, 100);
                break;
            case R.id.tv_show_all:
                openInsuranceOfferLog();
                break;
        }
    }

    /**
     * Lets the user pick a province prefix; cancelling leaves the current prefix unchanged.
     */
    private void showProvinceDialog() {
        Dialog dialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(String content) {
                tv_province.setText(content);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    /**
     * Opens a fresh plate keyboard dialog seeded with the current province, replacing any earlier
     * instance so only one is ever referenced.
     */
    private void showAutoLicenseKeyBoard() {
        String provinceStr = tv_province.getText().toString().trim();
        // The number field is cleared before the keyboard opens, so typing always starts from an
        // empty plate.
        et_auto_licence.setText("");
        if (null != mLicenseKeyBoardDialog) {
            mLicenseKeyBoardDialog.dismiss();
            mLicenseKeyBoardDialog = null;
        }
        mLicenseKeyBoardDialog = DialogUtil.autoLicensekeyBoardDialog(this, provinceStr, et_auto_licence, tv_province, true, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                String controlCommand = object.toString();
                // The keyboard reports by command strings: a completed shortcut selection starts
                // the lookup, and the show-all command opens the marketing list at the matching
                // factor tab.
                if (controlCommand.contains("shortcut_success")) {
                    requestAutoInfo();
                } else if (controlCommand.contains("show_all_promotion_autos")) {
                    filterFactorDataExecCommand(mMarketingAutosFactorList, 1);
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
        mLicenseKeyBoardDialog.show();
    }

    /**
     * Pushes suggestion vehicles into the keyboard's list only while the dialog is showing and the
     * list is non-empty; an empty result keeps whatever the list already shows.
     */
    private void refreshLicenseRecommendData(List<UserAuto> promotionAutos) {
        if (mLicenseKeyBoardDialog != null && mLicenseKeyBoardDialog.isShowing()) {
            if (promotionAutos != null && !promotionAutos.isEmpty()) {
                RecyclerView rv_shortcut_item_list = mLicenseKeyBoardDialog.findViewById(R.id.rv_shortcut_item_list);
                ShortcutOfferDataAdapter mShortcutOfferLogAdapter = (ShortcutOfferDataAdapter) rv_shortcut_item_list.getAdapter();
                if (null != mShortcutOfferLogAdapter) {
                    mShortcutOfferLogAdapter.refreshData(promotionAutos);
                }
            }
        }
    }

    private String auto_brand_logo;
    /**
     * Ticker thread that advances the progress bar; null means no ticker is running, and the loop
     * stops once this is cleared.
     */
    private Thread thread;
    /**
     * Retry stage from 0 to 4; it sets how far the bar jumps on each retry and how slowly the
     * ticker advances.
     */
    private int reTryTime;
    /**
     * Lookup timeout in milliseconds, passed to the request and used as the base for the ticker's
     * sleep intervals.
     */
    private int outTime = 30000;
    private ProgressBar progressBar;
    private Dialog dialogWait;
    private AutoLicense autoLicense;

    /**
     * Starts or retries a plate lookup; retries call this again with reTryTime already raised, so
     * the ticker keeps running and only the bar position changes.
     */
    private void requestAutoInfo() {
        final String province = tv_province.getText().toString().trim();
        final String number = et_auto_licence.getText().toString().trim();
        // A blank number stops here with a prompt; a blank province is not checked.
        if (StringUtils.isBlank(number)) {
            ToastUtil.showShort(InsuranceActivity.this, "请输入您的车牌号");
            return;
        }
        // Stage 0 resets the bar and shows the dialog; stages 1 to 4 jump it to 9000, 9500, 9800
        // and 10000, so each retry shows the bar near its end.
        switch (reTryTime) {
            case 0:
                progressBar.setProgress(0);
                dialogWait.show();
                break;
            case 1:
                progressBar.setProgress(9000);
                break;
            case 2:
                progressBar.setProgress(9500);
                break;
            case 3:
                progressBar.setProgress(9800);
                break;
            case 4:
                progressBar.setProgress(10000);
                break;
        }
        // Only one ticker is started per dialog session; retries reuse it because thread stays
        // non-null until the dialog is dismissed.
        if (null == thread) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each loop sleeps outTime divided by a stage factor, then posts one tick
                        // that adds 1 to the progress: with 30000 ms, stage 0 sleeps 3 ms, stage 1
                        // 60 ms, stage 2 100 ms, stage 3 150 ms and stage 4 300 ms, so later
                        // stages crawl.
                        int tempOutTime = outTime;
                        while (null != thread) {
                            switch (reTryTime) {
                                case 0:
                                    Thread.sleep(tempOutTime / 9000);
                                    break;
                                case 1:
                                    Thread.sleep(tempOutTime / 500);
                                    break;
                                case 2:
                                    Thread.sleep(tempOutTime / 300);
                                    break;
                                case 3:
                                    Thread.sleep(tempOutTime / 200);
                                    break;
                                case 4:
                                    Thread.sleep(tempOutTime / 100);
                                    break;
                            }
                            // Progress changes go through the Handler because the bar may only be
                            // touched on the main thread.
                            getHandler().sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread = new Thread(runnable);
            thread.start();
        }
        // On success the object is an Auto; on failure the message carries a numeric result code
        // that decides between retrying and the fallback dialog.
        DPUtil.getInsuranceAutoInfo(this, 0, province, number, null, 1, null, null, null, 0, outTime, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Fills the bar and closes the dialog before navigating, which also stops the
                // ticker through the dismiss listener.
                progressBar.setProgress(10000);
                dialogWait.dismiss();
                final Auto auto = (Auto) object;
                SystemSetting systemSetting = Variable.getSystemSetting();
                // For style 5, a vehicle whose VIN-derived value exceeds the configured year
                // limit, or whose model name matches the controlled models, is offered a switch to
                // style 3 instead of going on.
                if (categorie.getList_style() == 5 && null != systemSetting &&
                        (StringUtils.vinStringToIn(auto.getCar_vin()) > systemSetting.getSheet_metal_vip_auto_years()
                                || StringUtils.contains(auto.getInsurance_model_name(), systemSetting.getSheet_metal_vip_control_models()))) {
                    Dialog dialog = DialogUtil.confirmDialog2(InsuranceActivity.this, "确认", "该车辆不支持优享车险订单，是否转为普通车险订单？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            categorie.setList_style(3);
                            categorie.setName("普通车险");
                            // Rebuilds the views for the new category before continuing, so the
                            // title and wait dialog match style 3.
                            initView();
                            controlAutoInfoSuccess(auto);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                } else {
                    controlAutoInfoSuccess(auto);
                }
            }

            @Override
            public void onFailed(String message) {
                // The failure message must be a decimal code string; parseInt throws on anything
                // else.
                int code = Integer.parseInt(message);
                // Code 10013 fails at once with the fallback options, without retrying.
                if (code == 10013) {
                    dialogWait.dismiss();
                    controlAutoInfoFail(province, number);
                } else if (code == 0) {//进度未满时重新请求
                    if (progressBar.getProgress() > 9900) {
                        dialogWait.dismiss();
                        controlAutoInfoFail(province, number);
                    } else {
                        // Raising the stage before recursing makes the next call jump the bar
                        // forward and slows the ticker.
                        reTryTime++;
                        requestAutoInfo();
                    }
                } else {
                    dialogWait.dismiss();
                }
            }
        });
    }

    /**
     * Loads the marketing filter factors; failures are ignored, and the list is fetched again on
     * the next plate-field tap while mFactor is still null.
     */
    private void requestMarketingFactors() {
        DPUtils.getMarketingListFactors(mContext, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    parseData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        }, "");
    }

    /**
     * Reads the statistic array from the response, stores it as mMarketingAutosFactorList, and
     * immediately requests suggestions for the expired-insurance factor.
     */
    private void parseData(Object data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data.toString());
        JSONArray jsonArray = jsonObject.optJSONArray("marketing_filter_statistic");
        Gson gson = new Gson();
        mMarketingAutosFactorList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<MarketingFilterFactor>>() {
        }.getType());
        filterFactorDataExecCommand(mMarketingAutosFactorList, 0);
    }

    /**
     * Finds the first factor whose alias is the expired-insurance key; command 0 loads suggestion
     * vehicles for it, command 1 opens the marketing list on its tab, and no match does nothing.
     */
    private void filterFactorDataExecCommand(List<MarketingFilterFactor> marketingFilterFactors, int command) {
        if (null != marketingFilterFactors) {
            int searchPosition = -1;
            for (int i = 0; i < marketingFilterFactors.size(); i++) {
                MarketingFilterFactor marketingFilterFactor = marketingFilterFactors.get(i);
                if ("insurance_expired_all".equals(marketingFilterFactor.getAlias())) {
                    searchPosition = i;
                    if (command == 0) {
                        requestShortcutUserAuto(marketingFilterFactor);
                    } else if (command == 1) {
                        openMarketingAutosPage(marketingFilterFactors, searchPosition);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Passes the whole factor list plus the found index so the list screen opens on the matching
     * tab.
     */
    private void openMarketingAutosPage(List<MarketingFilterFactor> marketingFilterFactors, int searchPosition) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("marketing_list_type", 1);
        param.put("tab_index", searchPosition);
        param.put("quick_filter", marketingFilterFactors);
        openActivity(MarketingAutoListActivity.class, param);
    }

    /**
     * Remembers the factor so later plate-field taps can reload suggestions without refetching the
     * factors.
     */
    private void requestShortcutUserAuto(MarketingFilterFactor marketingFilterFactor) {
        mFactor = marketingFilterFactor;
        HashMap<String, String> param = new HashMap<>();
        // Requests the first page of six vehicles for the factor, with sort code 3 and type 1.
        param.put("from", 0 + "");
        param.put("count", 6 + "");
        param.put("sort", 3 + "");
        param.put("type", 1 + "");
        param.put("filter_factor_id", marketingFilterFactor.get_id());
        DPUtils.requestMarketingAuto(mContext, param, null, "", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Parsing runs off the main thread; parseUserAutos posts the UI update back to it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            parseUserAutos(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Caches the raw user vehicle array under a fixed key before converting it, then refreshes the
     * keyboard's suggestion list on the UI thread.
     */
    private void parseUserAutos(Object data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data.toString());
        JSONArray jsonArray = jsonObject.optJSONArray("user_autos");
        MimiApplication.getCache().put("shortcut_input_user_autos", jsonArray);
        final List<UserAuto> userAutos = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserAuto>>() {
        }.getType());
        // The refresh must run on the UI thread because it updates the keyboard dialog's
        // RecyclerView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLicenseRecommendData(userAutos);
            }
        });
    }

    /**
     * Returns true from 09:00 up to and including 18:00 on the device clock, for any day; for
     * example 17:59 and 18:00 give true, while 18:01 and 08:59 give false.
     */
    private boolean checkNeedTipOfWorkDate() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The hour-18 branch passes only at minute 0, so the window ends exactly at 18:00.
        if (hour >= 9 && (hour < 18 || (hour == 18 && minute <= 0))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a minimal Auto holding only the plate and opens the manual offer screen with the
     * current category.
     */
    private void toInsuranceArtificial(String number, final String province) {
        Auto auto = new Auto();
        AutoLicense auto_license = new AutoLicense();
        auto_license.setNumber(number);
        auto_license.setProvince(province);
        // The combined string is province followed by number, the same form compared against
        // autoLicense elsewhere.
        auto_license.setString(province + number);
        auto.setAuto_license(auto_license);
        Intent intent = new Intent(this, InsuranceArtificialOfferActivity.class);
        intent.putExtra("auto", auto);
        intent.putExtra("categorie", categorie);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    /**
     * Offers manual assistance or completing the vehicle details after a failed lookup; the plate
     * captured when the request started is what gets passed on.
     */
    private void controlAutoInfoFail(final String auto_license_province, final String auto_license_number) {
        Dialog dialog = DialogUtil.threeButtonConfirmDialog(InsuranceActivity.this, "确定", "车辆信息获取失败，请选择其他方式报价", "请求人工协助", "完善车辆信息", "取消", new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The dialog reports the chosen button as an int: 0 opens manual assistance, 1
                // opens the details form, and any other value does nothing.
                int action = (int) object;
                Intent intent = null;
                switch (action) {
                    case 0:
                        // Inside the working-hours window the manual request opens directly;
                        // outside it, a notice must be confirmed first.
                        if (checkNeedTipOfWorkDate()) {
                            toInsuranceArtificial(auto_license_number, auto_license_province);
                        } else {
                            Dialog confirmDialog2 = DialogUtil.confirmDialog2(mContext, "温馨提示",
                                    "人工报价工作时间为：工作日9:00-18:00，其他时间提交的人工报价请求需要等到第二日才会有结果，为您带来的不便，敬请谅解。", "确定", "取消", new DialogUtil.ConfirmDialog() {
                                        @Override
                                        public void onOKClick() {
                                            toInsuranceArtificial(auto_license_number, auto_license_province);
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                            confirmDialog2.show();
                        }
                        break;
                    // The form receives the plate captured at request time, but the XB_TYPE reset
                    // below compares the current field contents.
                    case 1:
                        String inputAutoLicenseProvince = tv_province.getText().toString().trim();
                        String inputAutoLicenseNumber = et_auto_licence.getText().toString().trim();
                        intent = new Intent(InsuranceActivity.this, InsuranceInfoConfirmActivity.class);
                        intent.putExtra("auto_license_province", auto_license_province);
                        intent.putExtra("auto_license_number", auto_license_number);
                        intent.putExtra("from", 1003);
                        intent.putExtra("categorie", categorie);

                        // XB_TYPE is reset to 0 unless the caller's plate still matches the input
                        // exactly; for example, an autoLicense string of P123 stays matched only
                        // while the fields read P and 123.
                        if (null == autoLicense || !autoLicense.getString().equals(inputAutoLicenseProvince + inputAutoLicenseNumber)) {
                            BaseApplication.XB_TYPE = 0;
                        }
                        startActivity(intent);
                        AnimUtil.leftOut(InsuranceActivity.this);
                        break;
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
        dialog.show();
    }

    /**
     * Opens the confirmation screen with the looked-up vehicle, the category and the brand logo
     * passed in by the caller.
     */
    private void controlAutoInfoSuccess(Auto auto) {
        Intent intent = new Intent(this, InsuranceInfoConfirmActivity.class);
        intent.putExtra("auto", auto);
        intent.putExtra("categorie", categorie);
        intent.putExtra("auto_brand_logo", auto_brand_logo);
        String inputAutoLicenseProvince = tv_province.getText().toString().trim();
        String inputAutoLicenseNumber = et_auto_licence.getText().toString().trim();

        // Same rule as on the failure path: a plate edited away from the caller's, or no caller
        // plate, resets XB_TYPE to 0.
        if (null == autoLicense || !autoLicense.getString().equals(inputAutoLicenseProvince + inputAutoLicenseNumber)) {
            BaseApplication.XB_TYPE = 0;
        }

        // The from code 1000 tells the confirmation screen the data came from a successful lookup;
        // the failure path uses 1003 and the scan banner 1002.
        intent.putExtra("from", 1000);
        startActivity(intent);
    }

    /**
     * Receives ticker messages and applies them to the progress bar.
     */
    private InnerHandler eventHandler = new InnerHandler(this);

    /**
     * Static with a weak reference, so queued ticks do not keep a finished activity alive.
     */
    private static class InnerHandler extends Handler {
        WeakReference<InsuranceActivity> reference;

        private InnerHandler(InsuranceActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks are dropped once the activity is collected or finishing, or before the
            // progress bar exists.
            if (reference != null && reference.get() != null && !reference.get().isFinishing()) {
                if (reference.get().progressBar != null) {
                    InsuranceActivity insuranceActivity = reference.get();
                    switch (msg.what) {
                        case 1:
                            // Message 1 adds one step, so the bar moves one unit per ticker sleep.
                            int progress = insuranceActivity.progressBar.getProgress();
                            progress++;
                            insuranceActivity.progressBar.setProgress(progress);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Lazily recreates the Handler if the field is ever null, so the ticker always has a target.
     */
    private InnerHandler getHandler() {
        if (eventHandler == null) {
            eventHandler = new InnerHandler(this);
        }
        return eventHandler;
    }

    /**
     * Opens the full offer log for the current category.
     */
    private void openInsuranceOfferLog() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("categorie", categorie);
        openActivity(InsuranceOfferLogActivity.class, param);
        AnimUtil.leftOut(this);
    }

    /**
     * Fetches the five most recent offers starting from index 0; a failure is treated as an empty
     * list, which hides the section.
     */
    private void requestLastedOfferLog() {
        DPUtil.getInsuranceOfferList(mContext, 0, 5, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<InsurancePrice> prices = (ArrayList<InsurancePrice>) object;
                bindingLastedOfferLog(prices);
            }

            @Override
            public void onFailed(String message) {
                bindingLastedOfferLog(null);
            }
        });
    }

    /**
     * The first call creates the adapter and click listener, and later calls only refresh its
     * data; the section shows only for a non-empty list.
     */
    private void bindingLastedOfferLog(final ArrayList<InsurancePrice> data) {
        if (null == mAdapter) {
            mAdapter = new InsuranceOfferLogAdapter(mContext, data, lv_lasted_offer_logs, R.layout.item_insurance_offer_log);
            lv_lasted_offer_logs.setAdapter(mAdapter);
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewId) {
                    InsurancePrice insurancePrice = data.get(position);
                    openOfferDetail(insurancePrice);
                }
            });
        } else {
            mAdapter.refreshData(data);
        }
        if (data != null && !data.isEmpty()) {
            ll_offer_log_parent.setVisibility(View.VISIBLE);
        } else {
            ll_offer_log_parent.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the shared category from the offer's request type before navigating, so later lookups
     * from this screen use that category too.
     */
    private void openOfferDetail(InsurancePrice insurancePrice) {
        try {
            // Request type 1 maps to style 5, and every other type maps to style 3.
            if (insurancePrice.getPrice_request_type() == 1) {
                categorie.setName("优享车险");
                categorie.setList_style(5);
            } else {
                categorie.setName("普通车险");
                categorie.setList_style(3);
            }
            // An offer already turned into an order opens the order detail by barcode; otherwise
            // the offer screen opens.
            if (null != insurancePrice.getOrder()) {
                Intent intent = new Intent(mContext, OrderDetailNewActivity.class);
                intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, insurancePrice.getOrder().getBarcode());
                startActivity(intent);
            } else {
                // Any status other than 1 shows a notice, but the offer screen still opens so the
                // user can quote again.
                if (insurancePrice.getStatus() != 1) {
                    ToastUtil.showShort(mContext, "报价已失效，重新报价");
                }
                Intent intent = new Intent(mContext, InsuranceOfferActivity.class);
                intent.putExtra("categorie", categorie);
                intent.putExtra("insurancePrice", insurancePrice);
                intent.putExtra("from", 42);
                startActivity(intent);
            }
            AnimUtil.leftOut(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the credential service to start scanning; it is called on create and on every restart.
     */
    private void launchScanService() {
        Intent intent = new Intent(this, CredentialIdentifyService.class);
        intent.setAction("start_scan");
        startService(intent);
    }

    /**
     * Shows the scan banner only when the cached result queue yields a scan whose plate matches
     * the standard or new-energy plate pattern; in every other case the banner is hidden.
     */
    private void checkNativeDrivingLicense() {
        boolean runThis = false;
        // The scan queue is read from the application cache under a fixed key, so it can be filled
        // outside this activity.
        PictureResultQueue pictureResultQueue = (PictureResultQueue) MimiApplication.getCache().getAsObject("identify_auto_credential_cache");
        ScanObject scanObject = null;
        if (null != pictureResultQueue) {
            scanObject = pictureResultQueue.get();
        }

        if (null != scanObject) {
            String autoLicense_ori = StringUtils.isBlank(scanObject.getPlate_num()) ? "" : scanObject.getPlate_num();
            // A blank or missing plate from the scan skips the pattern check and leaves runThis
            // false.
            if (StringUtils.isNotBlank(autoLicense_ori)) {
                autoLicense_ori = autoLicense_ori.substring(0, 1) + autoLicense_ori.substring(1);
                if (PatternUtil.isAutoLicense(autoLicense_ori) || PatternUtil.isNewEnergyAuto(autoLicense_ori)) {
                    bindDrivingLicenseInfo(autoLicense_ori, scanObject);
                    runThis = true;
                }
            }
        }
        if (!runThis) {
            met_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the detected plate in a four-part sentence; only the last part is marked clickable,
     * and a tap opens the details form with the scan.
     */
    private void bindDrivingLicenseInfo(final String licensePlates, final ScanObject scanObj) {
        MultipleEventTextView.SpanInfo spanInfo1 = new MultipleEventTextView.SpanInfo("发现 ", R.color.col_606266, true, false);
        MultipleEventTextView.SpanInfo spanInfo2 = new MultipleEventTextView.SpanInfo(licensePlates, R.color.black, true, false);
        MultipleEventTextView.SpanInfo spanInfo3 = new MultipleEventTextView.SpanInfo(" 的行驶证照片，", R.color.col_606266, true, false);
        MultipleEventTextView.SpanInfo spanInfo4 = new MultipleEventTextView.SpanInfo("立即报价", R.color.col_06c15a, true, true);
        met_view.bindText(spanInfo1, spanInfo2, spanInfo3, spanInfo4);
        met_view.setVisibility(View.VISIBLE);
        met_view.setClickListener(new MultipleEventTextView.OnClickListener() {
            @Override
            public void onClick(int position) {
                supplementAutoInfo(scanObj);
            }
        });
    }

    /**
     * Opens the confirmation screen with the raw scan, from code 1002 and licence editing enabled
     * so a misread plate can be corrected.
     */
    private void supplementAutoInfo(ScanObject scanObject) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("scan_object", scanObject);
        param.put("categorie", categorie);
        param.put("from", 1002);
        param.put("support_edit_license", true);
        openActivity(InsuranceInfoConfirmActivity.class, param);
        AnimUtil.leftOut(this);
    }


    /**
     * Plays the right-exit animation after the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    /**
     * Set in onDestroy so broadcasts that arrive late do not touch the views.
     */
    private boolean hasDestroy;

    /**
     * Clears queued ticks and unregisters the receiver registered in onCreate; the flag is set
     * before the cleanup below.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hasDestroy = true;
        // Removing all callbacks and messages drops progress ticks still queued from the ticker
        // thread.
        if (null != eventHandler) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
