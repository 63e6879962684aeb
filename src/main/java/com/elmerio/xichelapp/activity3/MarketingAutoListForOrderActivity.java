/*
 * Lists marketing vehicles from a paged request, 20 per page, and lets the user sort, filter, add
 * a vehicle by licence plate, batch-select vehicles for a group SMS, and ask for an email export.
 * onCreate sets up the list, then fires three separate requests: the vehicle page, the gift
 * summary panel and the business list. Refresh, load-more, sort, filter, add and resume all set
 * the offset mFrom and call requestAutos. Its callback either fills mUserAutos and rebinds the
 * shared adapter or, while isExportEmail is set, opens a success screen instead. Selection lives
 * in each UserAuto's checked flag, and refreshCheckedMsg rebuilds the counts and mobile list from
 * it.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoForOrderAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.InsuranceOrderSimple;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MarketingFilterOrderParamWrapper;
import com.elmerio.xichelapp.entity.MenuEntity;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.PopWindowExtend;
import com.elmerio.xichelapp.utils.PopWindowUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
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

@ContentView(R.layout.activity_marketing_auto_list_for_order)
public class MarketingAutoListForOrderActivity extends BaseActivity {

    @ViewInject(R.id.tv_available_auto_count)
    TextView tv_available_auto_count;

    @ViewInject(R.id.tv_selected_auto_count)
    TextView tv_selected_auto_count;

    @ViewInject(R.id.dtv_check_event)
    DrawableTextView dtv_check_event;

    @ViewInject(R.id.tv_load_fail_button)
    View tv_load_fail_button;

    @ViewInject(R.id.tv_load_fail_text1)
    View tv_load_fail_text1;

    @ViewInject(R.id.tv_load_fail_text2)
    TextView tv_load_fail_text2;

    @ViewInject(R.id.v_empty_view)
    View v_empty_view;

    @ViewInject(R.id.rl_bottom_operate_area)
    View rl_bottom_operate_area;

    @ViewInject(R.id.v_selector)
    View v_selector;

    @ViewInject(R.id.dtv_insurance_order_event)
    DrawableTextView dtv_insurance_order_event;

    @ViewInject(R.id.rl_insurance_tab_area)
    View rl_insurance_tab_area;

    @ViewInject(R.id.rl_send_group_msg)
    View rl_send_group_msg;

    @ViewInject(R.id.crv_auto_list)
    CustomRecyclerView crv_auto_list;

    @ViewInject(R.id.fl_include_view_parent)
    FrameLayout fl_include_view_parent;

    private Context mContext;

    /**
     * Offset sent as "from". Zero means the first page, whose response replaces mUserAutos; any
     * other value appends to it.
     */
    private int mFrom;                                     //分页

    private boolean isInSelectMode;                       //是否处于批量选择模式

    /**
     * Mirrors whether every loaded vehicle is checked; refreshCheckedMsg resets it after each
     * change so the select-all toggle stays in step.
     */
    private boolean mCheckedAll;                          //选中 取消选中标记

    /**
     * Mobiles of checked vehicles that pass PatternUtil.verifyMobile, rebuilt from scratch by
     * refreshCheckedMsg and handed to the SMS screen.
     */
    private List<String> mCheckedList = new ArrayList<>();

    private MarketingAutoForOrderAdapter mAdapter;

    private UserAuto mAddUserAuto;                        //添加车辆对象

    private Dialog mAutoKeyboardDialog;

    private Dialog mMenuDialog;

    /**
     * Filter state read by requestAutos; the filter dialog callback replaces the whole object
     * rather than editing it.
     */
    private MarketingFilterOrderParamWrapper mParamWrapper;

    private Dialog mFilterDialog;

    private String mReceiveExportDataEmail;              //接收数据的邮箱

    /**
     * Makes the next requestAutos an export request; both the success and the failure path clear
     * it, so it covers one request only.
     */
    private boolean isExportEmail;                        //当前请求是否为导出到邮箱

    /**
     * Index into AUTO_SORT_ARRAY; it is sent one-based, so "进场周期" at index 2 goes out as sort=3.
     */
    private int lastOrderIndex;                          //上次的orderIndex

    private Dialog applyExportDialog;                    //申请导出对话框

    /**
     * Filled by requestMarketingBusinesses and searched by addAuto for the insurance business id;
     * stays empty until that request succeeds.
     */
    private ArrayList<MarketingBusiness> mAllMarketingBusinessList = new ArrayList<>();

    private PopWindowUtil mSampleListPopWindow;

    /**
     * Static so other screens can set it; onResume reloads the first page when it is true and then
     * always clears it.
     */
    public static boolean mNeedRefreshList;                 //为true时在onResume中刷新列表

    public static final int REQ_ADD_RECORD_NEW_AUTO = 100;  //添加车辆成功后填写保险记录

    private final String[] AUTO_SORT_ARRAY = new String[]{"投保时间", "上次进场", "进场周期", "进场预测"};

    /**
     * Must keep the same length and order as MENU_ICON_ARR, because initMenuData reads both by the
     * same index and dispatchMenuEvent maps menu positions 0, 1 and 2 to these actions.
     */
    private String[] MENU_NAME_ARR = new String[]{"添加车辆", "群发短信", "导出数据"};

    private int[] MENU_ICON_ARR = new int[]{R.mipmap.ico_addcar_yellow, R.mipmap.icon_sms_purple, R.mipmap.icon_export_data};

    /**
     * Backing list shared with the adapter; every refreshData call passes this same instance, so
     * it must be cleared and refilled in place rather than reassigned.
     */
    private List<UserAuto> mUserAutos = new ArrayList<>();

    private MenuEntity mMenu = new MenuEntity("更多操作");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mParamWrapper = new MarketingFilterOrderParamWrapper();
        // Views must be wired up before bindingSortMsg writes the sort label and before any
        // response reaches the list.
        initView();
        // Shows the label for index 0, matching the default lastOrderIndex.
        bindingSortMsg(0);
        requestAutos();
        requestSummaryData();
        requestMarketingBusinesses();
    }

    private void initView() {
        initMenuData();
        tv_load_fail_button.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_load_fail_button, View.GONE);
        tv_load_fail_text1.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_load_fail_text1, View.GONE);
        tv_load_fail_text2.setText("没有符合条件的车辆");
        int mDividerSize = Utils.dip2px(mContext, 10);
        int mDividerColor = getResources().getColor(R.color.col_f9);
        crv_auto_list.addItemDecoration(new RecyclerViewDivider(mContext, 0, mDividerSize, mDividerColor));
        crv_auto_list.setEnableLoadMore(true);
        crv_auto_list.setEnableRefresh(true);
        crv_auto_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh clears every check mark but keeps select mode on, so stale
                // selections do not survive the reload.
                if (isInSelectMode) changeAutoCheckState(false);
                mFrom = 0;
                requestAutos();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for rows after those already shown, e.g. 40 loaded rows give
                // from=40.
                mFrom = mAdapter.getItemCount();
                requestAutos();
            }
        });
    }

    //绑定礼包汇总数据
    private void bindingSummaryData(Object data) throws JSONException {
        // Reads the four gift totals from the "data" object. They stay 0 when that object is
        // absent; optDouble gives NaN for a missing key.
        JSONObject jsonObject = new JSONObject(data.toString());
        JSONObject dataJson = jsonObject.optJSONObject("data");
        double awardSum = 0;  //已赠
        double awardUnSum = 0; //待赠
        double reduceSum = 0;  //已核销
        double reduceUnSum = 0;  //待核销
        if (dataJson != null) {
            awardSum = dataJson.optDouble("send_award_sum");
            awardUnSum = dataJson.optDouble("not_send_award_sum");
            reduceSum = dataJson.optDouble("used_gift_coupon_sum");
            reduceUnSum = dataJson.optDouble("not_used_gift_coupon_sum");
        }

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        double standardValue = 0;
        // With non-negative numbers this reduces to: both an award value and a reduce value are
        // positive, or no award value is positive. For example, award 0/0 with reduce 50 shows the
        // panel, while award 10 with reduce 0/0 does not. A NaN value fails both the > and the <=
        // tests.
        if ((awardSum > standardValue || awardUnSum > standardValue || reduceSum > standardValue || reduceUnSum > standardValue) &&
                ((awardSum > standardValue || awardUnSum > standardValue) && (reduceSum > standardValue || reduceUnSum > standardValue)) ||
                ((awardSum <= standardValue && awardUnSum <= standardValue) || (reduceSum <= standardValue && reduceUnSum <= standardValue)) &&
                        (awardSum <= standardValue && awardUnSum <= standardValue)) {
            // Because attachToRoot is true, inflate returns the parent frame, and the lookups in
            // bindingGiftBagInfo search it for the new children.
            View v = mInflater.inflate(R.layout.include_enter_award_compose_layout, fl_include_view_parent,true);
            // Marks the filter wrapper with mode 2 whenever the gift panel is shown, so the filter
            // dialog gets the wrapper in that mode.
            mParamWrapper.setMode(2);
            bindingGiftBagInfo(v, reduceSum, reduceUnSum);
        }
    }

    /**
     * Restyles the inflated panel as the write-off view: light background with 8dp corners, fixed
     * titles, and the used and unused coupon sums.
     */
    private void bindingGiftBagInfo(View v, double reduceSum, double reduceUnSum) {
        int dp8 = Utils.dip2px(mContext,8);
        TextView tv_balance_has_release = v.findViewById(R.id.tv_balance_has_release);
        TextView tv_balance_wait_release = v.findViewById(R.id.tv_balance_wait_release);
        TextView tv_title = v.findViewById(R.id.tv_title);               //标题
        TextView tv_balance_wait_release_title = v.findViewById(R.id.tv_balance_wait_release_title);
        TextView tv_balance_has_release_title = v.findViewById(R.id.tv_balance_has_release_title);
        View rl_root = v.findViewById(R.id.rl_root);

        int backGroundColor = Color.parseColor("#FFF6F2");
        rl_root.setBackground(MimiDrawableBuilder.ofRectangle().setBackgroundColor(backGroundColor).
                setCorner(dp8).build());
        tv_title.setText("礼包核销");
        tv_balance_wait_release_title.setText("待核销");
        tv_balance_has_release_title.setText("已核销");
        tv_title.setTextColor(getResources().getColor(R.color.col_942103));

        // Both sums are formatted by DataUtil.getDoublePrice and prefixed with the yuan sign.
        tv_balance_has_release.setText("￥".concat(DataUtil.getDoublePrice(reduceSum, 0)));
        tv_balance_wait_release.setText("￥".concat(DataUtil.getDoublePrice(reduceUnSum, 0)));
    }

    /**
     * Failures are ignored, so the summary panel simply never appears.
     */
    private void requestSummaryData() {
        DPUtils.requestInsuranceRewardAndGiftSummary(mContext, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {

                try {
                    bindingSummaryData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Builds the vehicle query from the paging offset, the filter wrapper and the sort index. The
     * same call also sends the export request when isExportEmail is set.
     */
    private void requestAutos() {
        HashMap<String,String> params = new HashMap<>();
        // type 1 matches the marketing_type 1 used elsewhere on this screen; count fixes the page
        // size at 20.
        params.put("type","1");
        params.put("from",""+mFrom);
        params.put("count","20");
        if (isExportEmail) {
            params.put("export_email",mReceiveExportDataEmail);
        }

        // Filter states are read by type code 10 to 13; the values these codes hold are listed in
        // the trailing comments.
        int renewalState = mParamWrapper.getStateByType(10);
        int awardSendState = mParamWrapper.getStateByType(11);      //1 已发放 2 待发放
        int couponWriteOffState = mParamWrapper.getStateByType(12); //1 已核销 2 未核销
        int isMobileState = mParamWrapper.getStateByType(13);       // 是否有手机号  1:是  2:否
        long time_begin = mParamWrapper.getTime_begin();
        long time_end = mParamWrapper.getTime_end();


        // Renewal state is remapped for the server: 4 becomes 3, 2 stays 2, 1 or 3 become 1, and
        // anything else becomes 0.
        int diff_day_state = 0;
        if (renewalState == 4) {
            diff_day_state = 3;
        } else if (renewalState == 2) {
            diff_day_state = 2;
        } else if (renewalState == 1 || renewalState == 3) {
            diff_day_state = 1;
        }

        // A state of 3 is sent as 0, the same as an unset state.
        awardSendState = awardSendState == 3 ? 0 : awardSendState;
        couponWriteOffState = couponWriteOffState == 3 ? 0 : couponWriteOffState;
        isMobileState = isMobileState == 3 ? 0 : isMobileState;

        params.put("renewal",""+diff_day_state);
        params.put("award_send",""+awardSendState);
        params.put("coupon_write_off",""+couponWriteOffState);
        params.put("is_mobile",""+isMobileState);

        // The wrapper holds milliseconds and the server gets seconds, e.g. 86400000 becomes 86400;
        // a zero or negative bound is left out.
        if (time_begin > 0) params.put("start_time",String.valueOf(time_begin/1000));
        if (time_end > 0) params.put("end_time",String.valueOf(time_end/1000));
        params.put("sort",""+(lastOrderIndex+1));

        String mCurrentTipMsg = "";
        // Only a first-page or export request passes tip text to DPUtils; load-more passes an
        // empty string.
        if (mFrom <= 0) {
            mCurrentTipMsg = isExportEmail ? "申请中.." : "努力加载中..";
        }

        DPUtils.requestMarketingAuto(mContext, params,  mCurrentTipMsg,  new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Stops both spinners before parsing, so they end even if parsing throws.
                stopLoading();
                try {
                    parseAutosData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                stopLoading();
                // A failed list load still rebinds, so the adapter and empty view show; a failed
                // export leaves the list untouched.
                if (!isExportEmail) bindingAdapter();
                isExportEmail = false;
            }
        });
    }

    /**
     * Handles both kinds of response. Export replies carry current_count and max_count for the
     * toast, and list replies carry user_autos.
     */
    private void parseAutosData(Object data) throws JSONException {
        //{"current_count":6,"max_count":10,"user_autos":[]}
        Gson mGson = new Gson();
        JSONObject jsonObject = new JSONObject(data.toString());
        int current_count = jsonObject.optInt("current_count"); //目前申请导出的总数量
        int max_count = jsonObject.optInt("max_count");         //单日内 此接口导出的最大数量
        JSONArray userAuto = jsonObject.optJSONArray("user_autos");
        // An export reply never touches the list; it only opens the success screen and shows the
        // daily quota.
        if (isExportEmail) {
            applyExportOrderSuccess();
            ToastUtil.showLong(mContext, "当前已申请导出" + current_count + "数据，单日最多有" + max_count + "次机会");
        } else {
            ArrayList<UserAuto> mUserAutoList = null;
            if (userAuto != null) {
                mUserAutoList = mGson.fromJson(userAuto.toString(),new TypeToken<ArrayList<UserAuto>>(){}.getType()) ;
            }
            // Clearing only on offset 0 is what turns a refresh into a replace and a load-more
            // into an append.
            if (mFrom == 0) mUserAutos.clear();
            if (mUserAutoList != null) mUserAutos.addAll(mUserAutoList);
            bindingAdapter();
        }
        isExportEmail = false;
    }

    private void requestMarketingBusinesses() {
        DPUtils.getMarketingBusinesses(mContext, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast directly to a business list; a null result keeps the
                // previous list.
                ArrayList<MarketingBusiness> mMarketingBusinessList = (ArrayList<MarketingBusiness>) data;
                if (mMarketingBusinessList != null) {
                    mAllMarketingBusinessList.clear();
                    mAllMarketingBusinessList.addAll(mMarketingBusinessList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Picks the insurance mode for the detail screen from the vehicle's insurance order: 6 when
     * commission_deduction_hd is positive, else 5 when total_value is positive, else 0. For
     * example, deduction 0 with total 1200 gives 5, and a vehicle with no card voucher gives 0.
     */
    private int getOrderInsuranceMode(int lastItemPosition) {
        int mCurrentInsuranceOrder = 0;
        UserAuto userAuto = mUserAutos.get(lastItemPosition);
        UserAutoSimple card_voucher = userAuto.getCard_voucher();
        InsuranceOrderSimple insurance_order_simple = card_voucher != null ? card_voucher.getInsurance_order_simple() : null;
        float commission_deduction_hd = insurance_order_simple != null ? insurance_order_simple.getCommission_deduction_hd() : 0;
        float total_value = insurance_order_simple != null ? insurance_order_simple.getTotal_value() : 0;
        if (commission_deduction_hd > 0) {
            mCurrentInsuranceOrder = 6;
        } else if (total_value > 0){
            mCurrentInsuranceOrder = 5;
        }
        return mCurrentInsuranceOrder;
    }

    /**
     * Opens the shared success screen with fixed texts telling the user the export will arrive by
     * email.
     */
    private void applyExportOrderSuccess() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("title","提交成功");
        params.put("success_result","您的申请已经提交");
        params.put("success_desc","导出文件会发送到指定邮箱，请耐心等待");
        openActivity(CommonSimpleSuccessActivity.class,params);
    }

    /**
     * Builds the adapter once, on the first response, and binds listeners only then; later calls
     * just refresh it with the shared list.
     */
    private void bindingAdapter() {
        if (mAdapter == null) {
            mAdapter = new MarketingAutoForOrderAdapter(mContext, mUserAutos, crv_auto_list, R.layout.item_marketing_auto_layout);
            crv_auto_list.setAdapter(mAdapter);
            crv_auto_list.setEmptyView(v_empty_view);
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int itemPosition, int itemId) {
                    // In select mode a tap toggles that row's check; otherwise it opens the detail
                    // screen. The order id is "" when the vehicle has no card voucher or insurance
                    // order.
                    if (isInSelectMode) {
                        selectSpecificData(itemPosition);
                        mAdapter.refreshData(mUserAutos);
                    } else {
                        UserAutoSimple card_voucher = mUserAutos.get(itemPosition).getCard_voucher();
                        InsuranceOrderSimple insurance_order_simple = card_voucher != null ? card_voucher.getInsurance_order_simple() : null;
                        String order_id = insurance_order_simple != null ? insurance_order_simple.getOrder_id() : "";
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("marketing_type",1);
                        params.put("insurance_mode",getOrderInsuranceMode(itemPosition));
                        params.put("user_auto",mUserAutos.get(itemPosition));
                        params.put("order_id",order_id);
                        openActivity(MarketingAutoDetailActivity.class,params);
                    }
                }
            }, R.id.rl_item_parent, R.id.rl_item_root,R.id.fl_select_view);

            mAdapter.setWhenItemLongClickListener(new CommonRecyclerAdapter.WhenItemLongClickListener() {
                @Override
                public void whenItemLongClick(int itemPosition, int itemId) {
                    // A long press toggles select mode, the same switch as the selector view and
                    // the second menu item.
                    changeCheckMode();
                    mAdapter.refreshData(mUserAutos);
                }
            },R.id.rl_item_parent);
        } else {
            mAdapter.refreshData(mUserAutos);
        }
    }

    /**
     * Adds a vehicle by plate under the business whose alias is "insurance_alias". If none is
     * found, for example before the business list has loaded, an empty business id is sent.
     */
    private void addAuto(String autoLicense) {
        String business_id = "";
        for (MarketingBusiness mBusiness:mAllMarketingBusinessList) {
            if ("insurance_alias".equals(mBusiness.getAlias())) {
                business_id = mBusiness.get_id();
                break;
            }
        }
        //by marketing_type 默认为 1
        DPUtils.addMarketingAuto(mContext, autoLicense, business_id, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                mAddUserAuto = (UserAuto) data;
                //添加成功后 跳转到保险录入页面
                HashMap<String,Object> params = new HashMap<>();
                params.put("user_auto",mAddUserAuto);
                params.put("marketing_type",1);
                // Opens the record editor for a result, and at the same time reloads the first
                // page so the new vehicle appears behind it.
                params.put("from",2);                           //表示 手动输入的车牌添加车辆 成功后 直接跳转查询结果页展示结果
                openActivityForResult(MarketingRecordEditActivity.class,params, REQ_ADD_RECORD_NEW_AUTO);

                mFrom = 0;
                requestAutos();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(mContext, "添加失败，请重试");
            }
        });
    }

    //添加车辆
    private void showLicenseKeyBoard() {
        // Any earlier keyboard dialog is dismissed first so only one is open.
        if (mAutoKeyboardDialog != null) {
            mAutoKeyboardDialog.dismiss();
            mAutoKeyboardDialog = null;
        }
        String defaultAutoPlate = StringUtils.getAutoLicenseProvince();
        // The default plate comes from StringUtils.getAutoLicenseProvince; the EditText and
        // TextView are new views not attached to this layout.
        Dialog mDialog = DialogUtil.autoLicensekeyBoardDialog(mContext, defaultAutoPlate, new EditText(mContext), new TextView(mContext), false, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                String autoLicense = object.toString();
                addAuto(autoLicense);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        mAutoKeyboardDialog = mDialog;
        mDialog.show();
        VdsAgent.showDialog(mDialog);
    }

    //过滤车辆
    private void showFilterDialog() {
        // Only one filter dialog is kept; the old one is closed before a new one is built from the
        // current wrapper.
        if (mFilterDialog != null) {
            mFilterDialog.dismiss();
            mFilterDialog = null;
        }
        Dialog logicDialog = DialogView.marketingAutoFilterOrderDialog(mContext, mParamWrapper, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                mParamWrapper = (MarketingFilterOrderParamWrapper) object;
                mFrom = 0;
                requestAutos();
            }
        });
        mFilterDialog = logicDialog;
        logicDialog.show();
        VdsAgent.showDialog(logicDialog);
    }

    /**
     * Acts as a toggle: a tap while the sort list is showing closes it, otherwise it opens below
     * the tab area with the current sort index preselected.
     */
    private void showOrderPopWindow() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        if (mSampleListPopWindow != null && mSampleListPopWindow.getPopWindow() != null && mSampleListPopWindow.getPopWindow().isShowing()) {
            mSampleListPopWindow.dismiss();
            mSampleListPopWindow = null;
        } else {
            mSampleListPopWindow = PopWindowExtend.createSampleList(rl_insurance_tab_area, mInflater, AUTO_SORT_ARRAY, lastOrderIndex, new PopWindowExtend.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Choosing a sort stores the index, resets to the first page, updates the
                    // label and reloads.
                    lastOrderIndex = position;
                    mFrom = 0;
                    bindingSortMsg(position);
                    requestAutos();
                }
            });

            // The sort icon switches to the active image while the list is open and back to the
            // black one on dismiss.
            mSampleListPopWindow.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dtv_insurance_order_event.setSrc(R.mipmap.icon_order_black);
                }
            });

            dtv_insurance_order_event.setSrc(R.mipmap.icon_order_mimi);
        }
    }

    /**
     * Sends only the verified mobiles gathered by refreshCheckedMsg; selecting vehicles with no
     * valid mobile still ends in the "请选择客户" toast.
     */
    private void sendGroupSms() {
        if (mCheckedList == null || mCheckedList.isEmpty()) {
            ToastUtil.showShort(mContext,"请选择客户");
        } else {
            HashMap<String,Object> params = new HashMap<>();
            params.put("mobile_num_array",mCheckedList);
            params.put("from",PromotionSmsActivity.FROM_MARKETING_AUTO_LIST);
            openActivity(PromotionSmsActivity.class,params);
        }
    }

    /**
     * Flips select mode on the adapter, the selector icon and the bottom action bar. Turning it
     * off also unchecks every vehicle, so no selection carries over.
     */
    private void changeCheckMode() {
        isInSelectMode = !isInSelectMode;
        mAdapter.setIsInSelectMode(isInSelectMode);
        v_selector.setBackgroundResource(isInSelectMode ? R.mipmap.icon_group_operate_checked :
                R.mipmap.icon_group_operate_normal);
        rl_bottom_operate_area.setVisibility(isInSelectMode ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(rl_bottom_operate_area, isInSelectMode ? View.VISIBLE : View.GONE);
        if (!isInSelectMode) changeAutoCheckState(false);
    }

    private void toSearchAuto() {
        openActivity(MarketingAutoForOrderSearchActivity.class,null);
    }

    /**
     * xUtils binds these view ids to this handler, so a new clickable id must be added to this
     * list as well as to the switch.
     */
    @Event({R.id.v_add_auto,R.id.v_selector,R.id.dtv_filter_event,R.id.rl_send_group_msg,R.id.iv_menu,
            R.id.dtv_insurance_order_event,R.id.dtv_check_event,R.id.cet_search_input,R.id.tat_back_view})
    private void onEvents(View v) {
        switch (v.getId()) {
            case R.id.tat_back_view:
                finish();
                break;
            case R.id.cet_search_input:
                toSearchAuto();
                break;
            case R.id.dtv_check_event:
                // Select-all is a toggle on mCheckedAll, which refreshCheckedMsg then keeps in
                // step with the real checked count.
                mCheckedAll = !mCheckedAll;
                changeAutoCheckState(mCheckedAll);
                break;
            case R.id.dtv_insurance_order_event:
                showOrderPopWindow();
                break;
            case R.id.rl_send_group_msg:
                sendGroupSms();
                break;
            case R.id.dtv_filter_event:
                showFilterDialog();
                break;
            case R.id.v_selector:
                // Select mode is refused while the list is empty.
                if (mUserAutos == null || mUserAutos.isEmpty()) return;
                changeCheckMode();
                break;
            case R.id.v_add_auto:
                showLicenseKeyBoard();
                break;
            case R.id.iv_menu:
                showMenuDialog();
                break;
        }
    }

    /**
     * Builds the "更多操作" menu by pairing each name with the icon at the same index.
     */
    private void initMenuData() {
        List<MenuEntity.MenuItem> mMenuItems = new ArrayList<>();
        for (int i = 0;i < MENU_NAME_ARR.length;i++) {
            String menuName = MENU_NAME_ARR[i];
            int menuIcon = MENU_ICON_ARR[i];
            MenuEntity.MenuItem item = new MenuEntity.MenuItem();
            item.setMenu_name(menuName);
            item.setMenu_icon_res(menuIcon);
            mMenuItems.add(item);
        }
        mMenu.setMenuArr(mMenuItems);
    }

    /**
     * The previous menu dialog is dismissed but its reference is simply overwritten.
     */
    private void showMenuDialog() {
        if (mMenuDialog != null) mMenuDialog.dismiss();
        Dialog mDialog = DialogView.multiMenuDialog(mContext, mMenu, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                dispatchMenuEvent(position);
            }
        });
        mMenuDialog = mDialog;
        mDialog.show();
        VdsAgent.showDialog(mDialog);
    }

    /**
     * Position 0 adds a vehicle, 1 enters select mode for SMS when there are vehicles, and any
     * other position starts an export.
     */
    private void dispatchMenuEvent(int position) {
        if (position == 0) {
            showLicenseKeyBoard();
        } else if (position == 1) {
            if (mUserAutos == null || mUserAutos.isEmpty()) return;
            changeCheckMode();
        } else {
            showApplyExportDialog();
        }
    }

    /**
     * Prefills the input with the shop user's email only if it passes verifyEmail, otherwise with
     * an empty string.
     */
    private void showApplyExportDialog() {
        User user = Variable.getShop().getUser();
        String userEmail = user != null ? user.getEmail() : "";
        if (!PatternUtil.verifyEmail(userEmail)) userEmail = "";
        if (applyExportDialog != null) {
            applyExportDialog.dismiss();
            applyExportDialog = null;
        }
        Dialog mDialog = DialogView.inputDialog(mContext, "邮箱地址", "请输入邮箱地址", "导出结果会发送到指定邮箱", userEmail, new CommonCallback() {
            @Override
            public void onCallback(Object object) {
                // An invalid address keeps isExportEmail false, so no request is sent.
                String email = object.toString();
                if (!PatternUtil.verifyEmail(email)) {
                    ToastUtil.showShort(mContext,"请输入正确的email邮箱地址");
                    return;
                }
                isExportEmail = true;
                mReceiveExportDataEmail = email;

                // The export request reuses the current filter, sort and offset, adding
                // export_email.
                requestAutos();
            }
        });
        applyExportDialog = mDialog;
        mDialog.show();
        VdsAgent.showDialog(mDialog);
    }

    /**
     * Guarded because callbacks may arrive after the list view is gone; it ends both the refresh
     * and the load-more indicators.
     */
    private void stopLoading() {
        if (crv_auto_list == null) {
            return;
        }
        crv_auto_list.refreshComplete();
        crv_auto_list.loadComplete();
    }

    private void bindingSortMsg(int index) {
        dtv_insurance_order_event.setText(AUTO_SORT_ARRAY[index]);
    }

    /**
     * Toggles one row and recounts; the caller refreshes the adapter.
     */
    private void selectSpecificData(int itemPosition) {
        if (mUserAutos == null) return;
        UserAuto mAuto = mUserAutos.get(itemPosition);
        mAuto.setChecked(!mAuto.isChecked());
        refreshCheckedMsg();
    }

    /**
     * Sets every loaded vehicle to the same state, then refreshes rows and counts together.
     */
    private void changeAutoCheckState(boolean isChecked) {
        for (UserAuto mUserAuto:mUserAutos) {
            mUserAuto.setChecked(isChecked);
        }
        mAdapter.refreshData(mUserAutos);
        refreshCheckedMsg();
    }

    /**
     * Recounts selection from the checked flags. For example, with 20 vehicles, 5 checked and 3 of
     * those holding a valid mobile, it shows "已选中5辆车", highlights 3, and fills mCheckedList with
     * those 3 numbers.
     */
    private void refreshCheckedMsg() {
        mCheckedList.clear();
        int mAllAutoCount = mUserAutos.size();
        int mCheckedAutoCount = 0;
        int mCheckedAutoHasMobileCount = 0;
        for (UserAuto mAuto : mUserAutos) {
            if (mAuto.isChecked()) {
                mCheckedAutoCount++;
                if (mAuto.getUserinfo() != null) {
                    String mobile = mAuto.getUserinfo().getMobile();
                    if (PatternUtil.verifyMobile(mobile)) {
                        mCheckedAutoHasMobileCount++;
                        mCheckedList.add(mobile);
                    }
                }
            }
        }

        // The select-all box shows as checked only when the checked count reaches the list size,
        // which is also true for an empty list (0 < 0 is false).
        if (mCheckedAutoCount < mAllAutoCount) {
            dtv_check_event.setSrc(R.mipmap.icon_box_unselect_normal);
            mCheckedAll = false;
        } else {
            dtv_check_event.setSrc(R.mipmap.icon_box_select_normal);
            mCheckedAll = true;
        }

        Spanned mCheckedAutoCountTipMsg = StringUtils.changeTextColor(
                "#FE794E",""+mCheckedAutoHasMobileCount,"其中","位车主有电话");

        String mSelectedAutoTipMsg = "已选中" + mCheckedAutoCount + "辆车";

        tv_available_auto_count.setText(mCheckedAutoCountTipMsg);
        tv_selected_auto_count.setText(mSelectedAutoTipMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedRefreshList) {
            mFrom = 0;
            // A reload here also sets AutoInsuranceMarketingEnterActivity.mRefreshData so that
            // screen refreshes as well.
            AutoInsuranceMarketingEnterActivity.mRefreshData = true;
            requestAutos();
        }
        mNeedRefreshList = false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the sort list first, then the filter dialog, then leaves select mode, and
        // only then leaves the screen.
        if (mSampleListPopWindow != null && mSampleListPopWindow.getPopWindow() != null && mSampleListPopWindow.getPopWindow().isShowing()) {
            mSampleListPopWindow.dismiss();
        }else if (mFilterDialog != null && mFilterDialog.isShowing()) {
            mFilterDialog.dismiss();
        } else {
            if (isInSelectMode) {
                changeCheckMode();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled return from the record editor opened in addAuto reloads the list and
        // business list. If the added vehicle has a plate, the search screen then opens with that
        // plate as param_key.
        if (requestCode == REQ_ADD_RECORD_NEW_AUTO && resultCode == RESULT_CANCELED) {
            mFrom = 0;
            requestAutos();
            requestMarketingBusinesses();
            String auto_license = "";
            if (mAddUserAuto != null) {
                AutoLicense license = mAddUserAuto.getAuto_license();
                auto_license = license != null ? license.getString() : auto_license;
            }
            if (StringUtils.isNotBlank(auto_license)) {
                //跳转到搜索页面 搜索车辆
                HashMap<String,Object> params = new HashMap<>();
                params.put("param_key",auto_license);
                openActivity(MarketingAutoForOrderSearchActivity.class,params);
            }
        }
    }
}
