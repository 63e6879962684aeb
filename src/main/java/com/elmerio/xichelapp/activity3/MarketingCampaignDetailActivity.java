/*
 * Shows one marketing campaign passed in the launching Intent. The page has a header with its
 * name, status label and counters, and a pageable list of sign-up or prize records under it.
 * onCreate reads the Intent flags, builds the header, then issues requestCampaignInfo and
 * requestCampaignLog one after another without waiting. Their callbacks fill mMarketingCampaign
 * and mLogList and rebind through bindingPromotionData and bindingLogAdapter. isGame switches
 * labels, list item layout and which edit screen the control button opens, while mIsOnline and the
 * campaign status decide whether editing, ending and manual sign-up are offered. Sign-ups and
 * award-code verification reset paging and reload both requests; an adapter status change reloads
 * only the info.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MarketingCampaignLogAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.MarketingCampaign;
import com.elmerio.xichelapp.entity.MarketingCampaignLog;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ScannerRouterUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.BacTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_campaign_detail)
public class MarketingCampaignDetailActivity extends BaseActivity {

    public static final String PARAM_IS_EDIT_GAME = "is_edit_game";
    /**
     * Intent extra keys read in onCreate; when is_online is absent it defaults to true, and when
     * is_game_page is absent it defaults to false.
     */
    public static final String PARAM_IS_GAME = "is_game_page";
    public static final String PARAM_CAMPAIGN = "campaign";
    public static final String PARAM_IS_ONLINE = "is_online";
    /**
     * Request code that onActivityResult matches to treat the returned data as a scanned award
     * code.
     */
    public static final int REQ_SCAN_CODE = 31;

    TextView tv_list_title;
    View v_add_event;

    TextView tv_campaign_name;
    TextView tv_text_1_name;
    TextView tv_text_2_name;
    TextView tv_text_3_name;
    TextView tv_text_1_value;
    TextView tv_text_2_value;
    TextView tv_text_3_value;
    BacTextView btv_campaign_status_label;

    LinearLayout ll_analyze_info_area_2;
    TextView tv_text_1_name_b;
    TextView tv_text_2_name_b;
    TextView tv_text_1_value_b;
    TextView tv_text_2_value_b;

    @ViewInject(R.id.include_empty_layout)
    View include_empty_layout;
    @ViewInject(R.id.bt_controller_1)
    Button bt_controller_1;
    @ViewInject(R.id.tv_create_activity)
    TextView tv_create_activity;
    @ViewInject(R.id.clv_campaign_record_list)
    CustomRecyclerView clv_campaign_record_list;
    @ViewInject(R.id.tv_operator)
    TextView tv_operator;

    //车牌输入
    @ViewInject(R.id.et_license)
    EditText et_license;
    @ViewInject(R.id.tv_province)
    TextView tv_province;

    /**
     * Inflated with no parent and handed to the recycler view as its header in initView.
     */
    private View mHeaderView;
    /**
     * Campaign passed in the Intent; its id keys every request, and the edit screens and the
     * poster read from it.
     */
    private MarketingCampaign mCampaign;
    private Activity mContext;
    private boolean isGame;
    private boolean mIsOnline;
    /**
     * Offset of the first record to fetch: 0 for a fresh load, the adapter item count for a
     * load-more.
     */
    private int mFrom;
    /**
     * True while the pending log request should append rather than replace.
     */
    private boolean mIsLoadMore;
    /**
     * Set after each parsed page once the loaded list size reaches the server total.
     */
    private boolean mNoMore;
    private MarketingCampaignLogAdapter mLogAdapter;
    /**
     * Shared with the adapter; cleared on a fresh load, appended to on load-more.
     */
    private ArrayList<MarketingCampaignLog> mLogList = new ArrayList<>();
    /**
     * Detailed copy from shop_promotion_info; preferred over mCampaign when binding, and null
     * until the first successful response.
     */
    private MarketingCampaign mMarketingCampaign;
    /**
     * Dialogs are kept so that opening a new one first dismisses the previous one.
     */
    private Dialog mLoadingDialog;
    private Dialog mBoardDialog;
    private Dialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("活动详情");
        mContext = this;

        Intent intent = getIntent();
        isGame = intent.getBooleanExtra(PARAM_IS_GAME, false);
        mCampaign = (MarketingCampaign) intent.getSerializableExtra(PARAM_CAMPAIGN);
        mIsOnline = intent.getBooleanExtra(PARAM_IS_ONLINE, true);

        // The header must exist before initView, because initHeaderView looks its views up inside
        // it.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_promotion_detail_layout, null);
        initView();

        // Only the info request's callbacks hide this dialog; the log request never touches it.
        showLoading("加载中");
        requestCampaignInfo();
        requestCampaignLog();
    }

    /**
     * Looks up every header view by id; it must run before anything sets text on them.
     */
    private void initHeaderView(View headerView) {
        tv_text_1_name = headerView.findViewById(R.id.tv_text_1_name);
        tv_text_2_name = headerView.findViewById(R.id.tv_text_2_name);
        tv_text_3_name = headerView.findViewById(R.id.tv_text_3_name);
        tv_text_1_name_b = headerView.findViewById(R.id.tv_text_1_name_b);
        tv_text_2_name_b = headerView.findViewById(R.id.tv_text_2_name_b);
        btv_campaign_status_label = headerView.findViewById(R.id.btv_campaign_status_label);
        tv_list_title = headerView.findViewById(R.id.tv_list_title);
        v_add_event = headerView.findViewById(R.id.v_add_event);

        tv_text_1_value_b = headerView.findViewById(R.id.tv_text_1_value_b);
        tv_text_2_value_b = headerView.findViewById(R.id.tv_text_2_value_b);
        ll_analyze_info_area_2 = headerView.findViewById(R.id.ll_analyze_info_area_2);
        tv_campaign_name = headerView.findViewById(R.id.tv_campaign_name);
        tv_text_1_value = headerView.findViewById(R.id.tv_text_1_value);
        tv_text_2_value = headerView.findViewById(R.id.tv_text_2_value);
        tv_text_3_value = headerView.findViewById(R.id.tv_text_3_value);
    }

    private void initView() {
        initHeaderView(mHeaderView);

        tv_create_activity.setVisibility(View.GONE);
        // Game mode shows lottery counters, otherwise booking counters; bindingPromotionData fills
        // the value slots in the same order.
        tv_text_1_name.setText(isGame ? "参与抽奖客户" : "预约客户数");
        tv_text_2_name.setText(isGame ? "分享客户数" : "到店客户数");
        tv_text_3_name.setText(isGame ? "已中奖客户数" : "已消费客户数");

        tv_list_title.setText(isGame ? "中奖纪录" : "报名列表");

        // The second counter row is made visible only in game mode; otherwise it keeps the
        // layout's own visibility.
        if (isGame) {
            ll_analyze_info_area_2.setVisibility(View.VISIBLE);
            tv_text_1_name_b.setText("已到店客户数");
            tv_text_2_name_b.setText("已核销客户数");
        }

        clv_campaign_record_list.setEnableRefresh(true);
        clv_campaign_record_list.setEnableLoadMore(true);
        // Keeps the header shown even when the record list is empty.
        clv_campaign_record_list.setSupportHeaderWhenNull(true);
        int lineColor = getResources().getColor(R.color.col_light_gray);
        clv_campaign_record_list.addHeadView(mHeaderView);
        clv_campaign_record_list.addItemDecoration(new RecyclerViewDivider(mContext, 0, 3, lineColor));
        clv_campaign_record_list.setEmptyView(include_empty_layout);
        clv_campaign_record_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Resets paging and clears the no-more footer before reloading from offset 0, so
                // an earlier end-of-list does not block the new request.
                mIsLoadMore = false;
                mNoMore = false;
                mFrom = 0;
                clv_campaign_record_list.setNoMore(false);
                requestCampaignLog();
            }

            @Override
            public void onLoadMore() {
                mIsLoadMore = true;
                // For example, if the adapter reports 10 items, the next request asks for from=10,
                // count=10.
                mFrom = mLogAdapter.getItemCount();
                requestCampaignLog();
            }
        });

        // The add-entry button opens the license keyboard dialog, whose result goes to
        // applyCampaign.
        v_add_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoLicenseDialog();
            }
        });
    }

    /**
     * 刷新适配器
     */
    private void bindingLogAdapter() {
        // The adapter is created on the first result so its item layout can follow isGame; later
        // calls pass the same list to refreshData.
        if (mLogAdapter == null) {
            int resId = isGame ? R.layout.item_game_campaign_record : R.layout.item_campaign_record;
            mLogAdapter = new MarketingCampaignLogAdapter(mLogList, mContext, resId, isGame);
            clv_campaign_record_list.setAdapter(mLogAdapter);
            // Only the booking adapter gets the listener; a status change there reloads campaign
            // info so the header counters follow.
            if (!isGame) {
                mLogAdapter.setOnUpdateListener(new MarketingCampaignLogAdapter.OnUpdateListener() {
                    @Override
                    public void onStatusChange() {
                        requestCampaignInfo();
                    }
                });
            }
        } else {
            mLogAdapter.refreshData(mLogList);
        }

        // Stops both the refresh and the load-more indicators, whichever request was running.
        clv_campaign_record_list.refreshComplete();
        clv_campaign_record_list.loadComplete();

        // The no-more footer shows only when a load-more reached the end; after a refresh it is
        // cleared even if every record fit in the first page.
        if (mNoMore && mIsLoadMore) {
            clv_campaign_record_list.setNoMore(true);
        } else {
            clv_campaign_record_list.setNoMore(false);
        }
    }

    private void bindingPromotionData() {
        // Falls back to the Intent copy when the info request failed or returned no promotion
        // object.
        MarketingCampaign campaign = mMarketingCampaign != null ? mMarketingCampaign : mCampaign;

        String activityName = TextUtils.isEmpty(campaign.getName()) ? "--" : campaign.getName();
        tv_campaign_name.setText(activityName);

        int activityStatus = campaign.getStatus();
        int color;
        Resources resources = getResources();
        // Status 1 counts as running only while mIsOnline; for example, status 1 with is_online
        // false shows the red label reading ended.
        if (activityStatus == 1 && mIsOnline) {
            color = resources.getColor(R.color.col_06c15a);
        } else {
            color = resources.getColor(R.color.col_ff2600);
        }

        btv_campaign_status_label.setText(activityStatus == 1 && mIsOnline ? "进行中" : "已结束");
        btv_campaign_status_label.setColor(color);
        btv_campaign_status_label.setBackgroundAlpha(30);
        btv_campaign_status_label.setTextColor(color);

        if (isGame) {
            int awardUserCount = campaign.getTake_user_cnt();//参与抽奖客户
            int shareUserCount = campaign.getTransmit_wx_user_cnt();//分享客户数,
            int awardUserCount2 = campaign.getReviced_user_cnt();//已中奖客户数,
            int shopingUserCount = campaign.getAuto_enter_cnt();//已到店客户数,
            int verificationCount = campaign.getVerify_user_cnt();//已核销客户数,
            tv_text_1_value.setText(String.valueOf(awardUserCount));
            tv_text_2_value.setText(String.valueOf(shareUserCount));
            tv_text_3_value.setText(String.valueOf(awardUserCount2));
            tv_text_1_value_b.setText(String.valueOf(shopingUserCount));
            tv_text_2_value_b.setText(String.valueOf(verificationCount));
        } else {
            int signUserCount = campaign.getSubscribe_user_cnt();//预约客户数
            int pourUserCount = campaign.getConsumed_user_cnt();//已消费客户数
            int autoEnterCount = campaign.getAuto_enter_cnt();//到店客户数
            tv_text_1_value.setText(String.valueOf(signUserCount));
            tv_text_2_value.setText(String.valueOf(autoEnterCount));
            tv_text_3_value.setText(String.valueOf(pourUserCount));
        }

        // isEnded comes from the status alone; bindingActivityStatus applies mIsOnline itself.
        boolean isEnded = activityStatus != 1;
        bindingActivityStatus(isEnded);

        // Ending is offered only for running, online, non-game campaigns; each rebind sets the
        // operator listener again, replacing the previous one.
        if (activityStatus == 1 && !isGame && mIsOnline) {
            initOperator("结束");
            findViewById(R.id.tv_operator).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog();
                }
            });
        }
    }

    /**
     * Only one confirm dialog is open at a time; OK ends the campaign, and cancel does nothing.
     */
    private void showConfirmDialog() {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = DialogView.confirmDialog(mContext, "提示", "确定结束该活动", "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                stopActivity();
            }

            @Override
            public void onCancelClick() {

            }
        });
        mConfirmDialog.show();
    }

    private void bindingActivityStatus(boolean isActivityEnded) {
        int color;
        // Grey when ended or offline, green when running; the background uses the same color at
        // alpha 30.
        if (isActivityEnded || !mIsOnline) {
            color = getResources().getColor(R.color.col_ac);
        } else {
            color = getResources().getColor(R.color.col_06c15a);
        }
        GradientDrawable btnBackground = MimiDrawableBuilder.ofRectangle()
                .setCorner(5)
                .setBackgroundColor(color)
                .setAlpha(30)
                .build();
        if (isGame) {
            bt_controller_1.setText(isActivityEnded || !mIsOnline ? "活动已结束" : "设置奖品");
        } else {
            bt_controller_1.setText(isActivityEnded || !mIsOnline ? "活动已结束" : "编辑活动");
        }
        bt_controller_1.setBackground(btnBackground);
        bt_controller_1.setTextColor(color);
        // Disabled when ended or offline, so onEvent's edit branch runs only for running online
        // campaigns.
        bt_controller_1.setEnabled(!isActivityEnded && mIsOnline);

        // Manual sign-up is shown only for running, online, non-game campaigns.
        v_add_event.setVisibility(isActivityEnded || !mIsOnline || isGame ? View.GONE : View.VISIBLE);
    }

    private void stopActivity() {
        HashMap<String, String> params = new HashMap<>();
        // Sends the id of the Intent campaign, not the detailed copy.
        params.put("p_id", mCampaign.get_id());

        HttpUtils.get(mContext, "/api/promotion_activitie/shop_promotion_closed", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    int op = jsonObject.optInt("op");
                    // When op is 1, returns result code 100 with return_data true and finishes;
                    // any other op only shows a toast, and a network failure does nothing.
                    if (op == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("return_data", true);
                        setResult(100, intent);
                        finish();
                    } else {
                        ToastUtil.showShort(mContext, "结束活动失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNO, String strMsg) {
            }
        });
    }

    private void requestCampaignInfo() {
        // Without an Intent campaign there is no id to query, so nothing is requested.
        if (mCampaign == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", mCampaign.get_id());
        HttpUtils.get(mContext, "/api/promotion_activitie/shop_promotion_info", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The loading dialog is hidden before parsing, so a parse error cannot leave it
                // open.
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONObject promotionObj = jsonObject.optJSONObject("promotion");
                    if (promotionObj != null) {
                        Gson gson = new Gson();
                        mMarketingCampaign = gson.fromJson(promotionObj.toString(), MarketingCampaign.class);
                    } else {
                        ToastUtil.showShort(mContext, "获取数据失败，请重试！！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Binds even when parsing failed or promotion was missing, using mCampaign or an
                // earlier detailed copy.
                bindingPromotionData();
            }

            @Override
            public void onFailure(int errorNO, String strMsg) {
                hideLoading();
                // On failure the header is still bound, from whatever campaign data is already
                // held.
                bindingPromotionData();
            }
        });
    }

    private void requestCampaignLog() {
        // Skips the request when there is no campaign or when a load-more would go past the end;
        // in the second case it still closes the load-more indicator.
        if (mCampaign == null || (mIsLoadMore && mNoMore)) {
            if (mCampaign != null) {
                clv_campaign_record_list.loadComplete();
            }
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", mCampaign.get_id());
        params.put("from", String.valueOf(mFrom));
        // Page size is 10, starting at mFrom.
        params.put("count", "10");

        HttpUtils.get(mContext, "/api/promotion_activitie/shop_promotion_user_log", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                int total;
                JSONArray logsArray;

                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    total = jsonObject.optInt("total");
                    logsArray = jsonObject.optJSONArray("logs");

                    Gson gson = new Gson();
                    List<MarketingCampaignLog> logList = gson.fromJson(logsArray.toString(), new TypeToken<ArrayList<MarketingCampaignLog>>() {
                    }.getType());
                    // Load-more appends the page; a fresh load replaces the whole list.
                    if (mIsLoadMore) {
                        mLogList.addAll(logList);
                    } else {
                        mLogList.clear();
                        mLogList.addAll(logList);
                    }
                    int size = mLogList.size();
                    // For example, with total 23, pages of 10, 10 and 3 give size 23, so mNoMore
                    // becomes true.
                    mNoMore = size >= total;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rebinds even after a parse exception, showing whatever mLogList already holds.
                bindingLogAdapter();
            }

            @Override
            public void onFailure(int errorNO, String strMsg) {
                // On failure the indicators stop and the list is rebound unchanged.
                clv_campaign_record_list.loadComplete();
                clv_campaign_record_list.refreshComplete();
                bindingLogAdapter();
            }
        });
    }

    /**
     * Registers the entered license plate for this campaign; on op 1 it resets paging and reloads
     * the header and the first page, otherwise it shows a failure toast.
     */
    private void applyCampaign(final String license) {
        HashMap<String, String> params = new HashMap<>();
        params.put("auto_license", license);
        params.put("p_id", mCampaign.get_id());
        HttpUtils.get(mContext, "/api/promotion_activitie/shop_promotion_subscribe", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    int op = jsonObject.optInt("op");
                    if (op == 1) {
                        ToastUtil.showShort(mContext, "报名成功");
                        mIsLoadMore = false;
                        mNoMore = false;
                        mFrom = 0;
                        requestCampaignInfo();
                        requestCampaignLog();
                    } else {
                        ToastUtil.showShort(mContext, "报名失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNO, String strMsg) {
            }
        });
    }


    private void showAutoLicenseDialog() {
        if (mBoardDialog != null) {
            mBoardDialog.dismiss();
        }
        // The keyboard dialog writes into et_license and tv_province, and its callback passes the
        // finished plate as an object whose string form goes to applyCampaign.
        String defaultProvince = StringUtils.getAutoLicenseProvince();
        mBoardDialog = DialogUtil.autoLicensekeyBoardDialog(mContext, defaultProvince, et_license, tv_province, false, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                String license = object.toString();
                applyCampaign(license);
            }

            @Override
            public void onFailed(String failedMsg) {
            }
        });

        // Clearing both inputs on dismiss makes the next open start empty.
        mBoardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                et_license.setText("");
                tv_province.setText("");
            }
        });
        mBoardDialog.show();
    }

    /**
     * Opens the edit screen with the Intent campaign and is_edit true; editAwardCount does the
     * same for the game edit screen.
     */
    private void editCampaign() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("campaign", mCampaign);
        params.put("is_edit", true);
        openActivity(MarketingCampaignEditActivity.class, params);
    }

    private void editAwardCount() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_edit", true);
        params.put("campaign", mCampaign);
        openActivity(MarketingGameEditActivity.class, params);
    }

    /**
     * 显示整版的海报
     */
    private void showPoster() {
        // The poster URL comes from the Intent campaign; when it is empty, only a toast is shown.
        String posterUrl = mCampaign.getPoster_img_url();
        if (TextUtils.isEmpty(posterUrl)) {
            ToastUtil.showShort(mContext, "未发现海报图片");
            return;
        }
        MarketingTemplate campaignTemplate = mCampaign.getTemplate();
        String templateId1 = campaignTemplate != null ? mCampaign.getTemplate().get_id() : "";

        MarketingTemplate detailTemplate = mMarketingCampaign == null ? null : mMarketingCampaign.getTemplate();
        String templateId2 = detailTemplate != null ? mMarketingCampaign.getTemplate().get_id() : "";
        // The detailed copy's template id wins when it is non-empty; for example, detail "" and
        // Intent "abc" give "abc", and if both are missing the id is "".
        String templateId = !TextUtils.isEmpty(templateId2) ? templateId2 : templateId1;

        HashMap<String, Object> params = new HashMap<>();
        params.put("preview_image", posterUrl);//海报图片URL
        // The same URL is passed as both the preview image and the bitmap path.
        params.put("bitmap_path", posterUrl);
        params.put("template_id", templateId);//模板ID

        openActivity(MarketingPosterActivity.class, params);
    }

    /**
     * On success, paging is reset and both requests run again so the counters and the list show
     * the verification; on failure, only a toast is shown.
     */
    private void verifyAwardCode(String code) {
        showLoading("核销中..");
        ScannerRouterUtil.verifyReward(mContext, code, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                ToastUtil.showShort(mContext, "核销成功");
                mIsLoadMore = false;
                mNoMore = false;
                mFrom = 0;
                requestCampaignInfo();
                requestCampaignLog();
            }

            @Override
            public void onFailure(int errorNO, String strMsg) {
                hideLoading();
                ToastUtil.showShort(mContext, "核销失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects a JSON string in the result extra; the code counts only if field e equals
        // promotion_award_code and eid is non-empty.
        if (requestCode == REQ_SCAN_CODE && data != null) {//二维码返回
            String qrCodeStr = data.getStringExtra("result");
            // Starts as an error and is cleared only once a code is sent for verification, so
            // empty, non-JSON or mismatched data all end in the error toast.
            boolean scanResultError = true;
            if (!TextUtils.isEmpty(qrCodeStr)) {
                try {
                    JSONObject resultObj = new JSONObject(qrCodeStr);
                    String code = resultObj.optString("e");
                    if (!TextUtils.isEmpty(code) && code.equals("promotion_award_code")) {
                        String awardCode = resultObj.optString("eid");
                        if (!TextUtils.isEmpty(awardCode)) {
                            verifyAwardCode(awardCode);
                            scanResultError = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (scanResultError) {
                ToastUtil.showShort(mContext, "错误的核销码");
            }
        }
    }

    /**
     * xUtils click binding; the control button opens the game or campaign edit screen by isGame,
     * and the poster button opens the poster preview.
     */
    @Event({R.id.bt_controller_1, R.id.bt_show_poster})
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_controller_1:
                if (isGame) {
                    editAwardCount();
                } else {
                    editCampaign();
                }
                break;
            case R.id.bt_show_poster:
                showPoster();
                break;
        }
    }

    private void showLoading(String msg) {
        // Hiding first keeps a single loading dialog on screen.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, msg);
        mLoadingDialog.show();
    }

    private void hideLoading() {
        // Dismisses the dialog but keeps the reference, so showLoading replaces it later.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity reference held in mContext once the activity is destroyed.
        mContext = null;
    }
}
