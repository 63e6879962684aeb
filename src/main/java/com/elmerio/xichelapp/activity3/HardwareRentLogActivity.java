/*
 * Shows a paged list of hardware promotion log records for one promotion passed in as an intent
 * extra, with summary totals, a three-way status filter, a plate search box, pull-to-refresh and
 * load-more. requestLog builds each query from the shared fields mAutoLicense, mFrom and
 * mRentReleaseStatus. Each response is applied only if it belongs to the newest request, and it is
 * then merged into mDataArray and pushed to the adapter through bindingAdapter. Each row has two
 * buttons. One opens a confirm dialog that submits a free release request. The other starts a
 * camera scan whose result comes back through onSuccess(Object), which checks the plate before
 * submitting an order reward application. After either submission succeeds, the static flag on
 * MimiShopNewFragment is set and the list reloads from offset 0.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.HardwareRentReturnLogAutoAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.HardwarePromotionLog;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PromotionActivity;
import com.elmerio.xichelapp.fragment3.MimiShopNewFragment;
import com.elmerio.xichelapp.receiver.AutoLicenseCameraScanReceiver;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hardwear_rent_log)
public class HardwareRentLogActivity extends BaseActivity implements DataReceiverCallBack {
    /**
     * Holds this activity; it is the context for every request, dialog and toast.
     */
    private Activity mContext;
    @ViewInject(R.id.cet_search_key)
    EditText cet_search_key;

    @ViewInject(R.id.include_empty_view)
    View include_empty_view;
    @ViewInject(R.id.tv_free_audit_count)
    TextView tv_free_audit_count;
    /**
     * Intent extra key. The caller must put a Serializable PromotionActivity under it, otherwise
     * onCreate shows a toast and finishes.
     */
    public static final String PARAM_PROMOTION = "promotion_entity";
    /**
     * Its id keys every request. A successful detail request replaces it, so the summary and the
     * remaining free-audit count in the confirm dialog follow the latest server data.
     */
    private PromotionActivity promotionEntity;

    @ViewInject(R.id.clv_rent_return_log_autos)
    CustomRecyclerView clv_rent_return_log_autos; //列表

    /**
     * Same list instance the adapter is built on. It is cleared when a first-page response arrives
     * and appended to for later pages; click positions index into it.
     */
    private List<HardwarePromotionLog> mDataArray = new ArrayList<>();
    private HardwareRentReturnLogAutoAdapter mAdapter;

    /**
     * Sent as "status". The filter taps set it to 0 (all), 1 (waiting) or 10 (released).
     */
    private int mRentReleaseStatus = 0;

    @ViewInject(R.id.tv_rent_all_title)
    TextView tv_rent_all_title;

    @ViewInject(R.id.tv_rent_all_value)
    TextView tv_rent_all_value;

    @ViewInject(R.id.tv_rent_wait_release)
    TextView tv_rent_wait_release;

    @ViewInject(R.id.tv_rent_wait_release_value)
    TextView tv_rent_wait_release_value;

    @ViewInject(R.id.tv_rent_has_release)
    TextView tv_rent_has_release;

    @ViewInject(R.id.tv_rent_has_release_value)
    TextView tv_rent_has_release_value;

    /**
     * Current search text. It is sent as "auto_license" only when not blank.
     */
    private String mAutoLicense = "";
    /**
     * When true, the next requestLog skips the loading dialog; requestLog resets it to false on
     * every call.
     */
    private boolean refreshing = false;
    private Dialog mLoadingDialog;
    private Dialog mFreeApplyReleaseDialog;
    private Dialog mPromptDialog;
    private HardwarePromotionLog mSelectPromotionLog;
    /**
     * Incremented by each requestLog and captured by its callbacks, so only the newest response is
     * applied. Example: a load-more takes 3, a filter tap then takes 4, and when the answer for 3
     * arrives late it is ignored.
     */
    private int mLogRequestSeq = 0;

    private AutoLicenseCameraScanReceiver mCameraScanReceiver;
    /**
     * Offset of the first record requested. 0 means a fresh first page that replaces the list;
     * load-more sets it to the adapter's item count.
     */
    private int mFrom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // initView runs before the extra is checked. initData reads promotionEntity, so it runs
        // only after the null check passes.
        initView();
        promotionEntity = (PromotionActivity) getIntent().getSerializableExtra(PARAM_PROMOTION);
        if (promotionEntity == null) {
            showTipMsg("参数错误");
            finish();
            return;
        }
        initData();
    }

    @Event({R.id.tv_hardware_rent_return_event, R.id.ll_rent_all, R.id.ll_rent_has_release, R.id.ll_rent_wait_release})
    private void onEvent(View v) {
        // Each filter tap sets its status code, highlights its own value/title pair, resets the
        // offset to 0 and reloads.
        switch (v.getId()) {
            case R.id.ll_rent_all:
                mRentReleaseStatus = 0;
                refreshFilterUI(tv_rent_all_value, tv_rent_all_title);
                mFrom = 0;
                requestLog();
                break;
            case R.id.ll_rent_has_release:
                mRentReleaseStatus = 10;
                refreshFilterUI(tv_rent_has_release_value, tv_rent_has_release);
                mFrom = 0;
                requestLog();
                break;
            case R.id.ll_rent_wait_release:
                mRentReleaseStatus = 1;
                refreshFilterUI(tv_rent_wait_release_value, tv_rent_wait_release);
                mFrom = 0;
                requestLog();
                break;
            case R.id.tv_hardware_rent_return_event:
                openActivity(HardwareRentReturnDescActivity.class, null);
                break;
        }

    }

    /**
     * Resets all three pairs to the unselected colour and normal weight, then gives the two passed
     * views the selected colour and bold. Both views are styled alike, so swapping the argument
     * order changes nothing.
     */
    private void refreshFilterUI(TextView tvValue, TextView title) {
        int selectColor = getResources().getColor(R.color.col_06c15a);
        int unselectColor = getResources().getColor(R.color.col_4a);

        tv_rent_all_value.setTextColor(unselectColor);
        tv_rent_all_title.setTextColor(unselectColor);

        tv_rent_wait_release_value.setTextColor(unselectColor);
        tv_rent_wait_release.setTextColor(unselectColor);

        tv_rent_has_release_value.setTextColor(unselectColor);
        tv_rent_has_release.setTextColor(unselectColor);

        tv_rent_all_value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_rent_all_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tv_rent_wait_release_value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_rent_wait_release.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tv_rent_has_release_value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_rent_has_release.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


        tvValue.setTextColor(selectColor);
        title.setTextColor(selectColor);
        tvValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void initView() {
        initTitle("发放记录");
        //搜索按钮监听
        cet_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a reload. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mAutoLicense = cet_search_key.getText().toString().trim();
                    mFrom = 0;
                    requestLog();
                }
                return false;
            }
        });

        // Starts with the "all" pair highlighted, matching the initial status 0.
        refreshFilterUI(tv_rent_all_title, tv_rent_all_value);//默认全部

        cet_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates mAutoLicense without requesting. A reload happens only when
                // the list is empty and the box has become blank, e.g. a search with no hits
                // emptied the list and the user cleared the text; that fetch skips the loading
                // dialog.
                mAutoLicense = s == null ? "" : s.toString();
                if (mDataArray != null && mDataArray.isEmpty() && StringUtils.isBlank(mAutoLicense)) {
                    mFrom = 0;
                    refreshing = true;
                    requestLog();
                }
            }
        });

        clv_rent_return_log_autos.setEmptyView(include_empty_view);
        clv_rent_return_log_autos.setEnableRefresh(true);
        clv_rent_return_log_autos.setEnableLoadMore(true);

        clv_rent_return_log_autos.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                mFrom = 0;
                refreshing = true;
                requestLog();
            }

            @Override
            public void onLoadMore() {
                // Continues after the rows already shown. Example: 20 rows loaded gives from=20,
                // asking for the next 10.
                mFrom = mAdapter.getItemCount();
                refreshing = false;
                requestLog();
            }
        });

    }

    /**
     * Fetches the latest summary and the first page. bindingAdapter then attaches the adapter
     * right away, so mAdapter exists before load-more can read it.
     */
    private void initData() {
        requestLastedPromotionActivity();
        requestLog();
        bindingAdapter();
    }

    private void bindingPromotionSummaryData() {
        int leftAvoidCouponNumber = promotionEntity.getLeft_avoid_coupon_number();
        float allSum = promotionEntity.getAll_sum();
        float leftSum = promotionEntity.getLeft_sum();
        float deliverySum = promotionEntity.getDelivery_sum();

        // The promotion's total, remaining and delivered amounts fill the three filter values,
        // each prefixed with a currency sign.
        String title_all = "￥" + DataUtil.getIntFloatWithoutPoint(allSum);
        String title_wait_release = "￥" + DataUtil.getIntFloatWithoutPoint(leftSum);
        String title_has_release = "￥" + DataUtil.getIntFloatWithoutPoint(deliverySum);

        tv_rent_all_value.setText(title_all);
        tv_rent_wait_release_value.setText(title_wait_release);
        tv_rent_has_release_value.setText(title_has_release);

        tv_free_audit_count.setText("（剩余免审次数：" + String.valueOf(leftAvoidCouponNumber) + "）");
    }


    private void requestLog() {
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils.isNotBlank(mAutoLicense)) {
            map.put("auto_license", mAutoLicense);
        }

        // The loading dialog appears only for a first-page request not started by pull-to-refresh
        // or the text watcher. Load-more uses the list's own footer instead.
        if (!refreshing && mFrom == 0) {
            showLoading();
        }
        refreshing = false;
        final int requestSeq = ++mLogRequestSeq;

        map.put("promotion_activity_id", promotionEntity.get_id());
        map.put("from", String.valueOf(mFrom));
        // Page size is 10 records.
        map.put("count", "10");
        map.put("status", String.valueOf(mRentReleaseStatus));

        DPUtils.requestPromotionLogs(mContext, map, new ArrayCallback<HardwarePromotionLog>() {
            @Override
            public void onSuccess(List<HardwarePromotionLog> data, int from, int size, int total) {
                if (requestSeq != mLogRequestSeq) {
                    return;
                }
                // Every assignment to mFrom is followed by requestLog, so after the sequence check
                // mFrom still belongs to this request.
                if (mFrom == 0) {
                    mDataArray.clear();
                }
                if (data != null && !data.isEmpty()) {
                    mDataArray.addAll(data);
                }

                bindingAdapter();

                // Load-more stops once the adapter holds the reported total. Example: total 23
                // gives pages reaching 10, 20 and 23, and 23 >= 23 sets no more.
                int count = mAdapter.getItemCount();
                clv_rent_return_log_autos
                        .setNoMore(count >= (total));
            }

            @Override
            public void onFailure(int ret_code, String msg) {
                if (requestSeq != mLogRequestSeq) {
                    return;
                }
                // A failure with code 0 is treated as an empty result: a first page clears the
                // list, and a toast appears only when searching. Any other code shows the server
                // message and keeps the current list.
                if (ret_code == 0) {
                    if (mFrom == 0) {
                        mDataArray.clear();
                    }
                    if (StringUtils.isNotBlank(mAutoLicense)) {
                        showTipMsg("没有搜索到内容");
                    }
                    bindingAdapter();
                } else {
                    showTipMsg(msg);
                }

                // The refresh and load-more indicators are stopped and the dialog is hidden on
                // both failure paths.
                stopLoading();
                hideLoading();
            }
        });
    }

    /**
     * A missing order, auto or plate falls back to an empty string rather than aborting the
     * request.
     */
    private void applyReleaseFree(HardwarePromotionLog promotion) {
        Orders order = promotion.getOrder();
        String orderId = order != null ? order.get_id() : "";
        Auto auto = promotion.getAuto();
        AutoLicense autoLicense = auto != null ? auto.getAuto_license() : null;
        String license = (autoLicense != null && StringUtils.isNotBlank(autoLicense.getString())) ? autoLicense.getString() : "";

        DPUtils.applyEnterRewardFree(mContext, orderId, license, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                showTipMsg("免审发放申请提交成功");
                //回到商城页面能主动刷新促销数据和记录
                MimiShopNewFragment.S_REFRESH_PROMOTION_DATA = true;
                DPUtils.getPromotionActivities(mContext, null);

                requestLastedPromotionActivity();
                applyFreeReleaseSuccess();
                mFrom = 0;
                requestLog();
            }

            @Override
            public void onFailure(int ret_code, String msg) {
                showTipMsg(msg);
            }
        });
    }

    /**
     * Submits the scanned picture's URL with the order id and plate. The last argument is the
     * progress text. Success reloads the list but not the summary.
     */
    private void applyOrderReward(String orderId, String autoLicense, String imgUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("auto_license", autoLicense);
        map.put("auto_license_url", imgUrl);

        HttpUtils.get(mContext, "/api/products/apply_order_reward", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                showTipMsg("已提交审核申请");
                //回到商城页面能主动刷新促销数据和记录
                MimiShopNewFragment.S_REFRESH_PROMOTION_DATA = true;
                mFrom = 0;
                requestLog();
            }

            @Override
            public void onFailure(int ret_code, String msg) {
                showTipMsg(msg);
            }
        }, "正在提交审核..");
    }

    /**
     * On failure the summary is still bound from the entity already held, so the values passed in
     * the intent stay visible.
     */
    private void requestLastedPromotionActivity() {
        DPUtils.getPromotionActivityDetail(mContext, promotionEntity.get_id(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                promotionEntity = (PromotionActivity) data;
                bindingPromotionSummaryData();
            }

            @Override
            public void onFailure(int ret_code, String msg) {
                bindingPromotionSummaryData();
            }
        });
    }

    private void showTipMsg(String msg) {
        ToastUtil.showShort(mContext, msg);
    }

    private void applyFreeReleaseSuccess() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action_type", 0);
        map.put("title", "提交成功");
        map.put("success_result", "免审发放申请已经提交");
        map.put("success_desc", "请注意查收硬件租金的返还");
        openActivity(CommonSimpleSuccessActivity.class, map);
    }


    /**
     * The first call builds the adapter on mDataArray and registers the two row button ids; later
     * calls hand it the same list to redraw. Every call ends by stopping the list indicators and
     * scheduling the loading dialog's dismissal.
     */
    private void bindingAdapter() {
        if (mAdapter == null) {
            mAdapter = new HardwareRentReturnLogAutoAdapter(mContext, mDataArray
                    , clv_rent_return_log_autos);
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewId) {
                    if (viewId == R.id.bt_upload_picture) {
                        // Remembers the record so the scan result in onSuccess(Object) can read
                        // its order and plate.
                        mSelectPromotionLog = mDataArray.get(position);
                        captureVehiclePicture();
                    } else if (viewId == R.id.bt_release_free) {
                        HardwarePromotionLog promotion = mDataArray.get(position);
                        showConfirmDialog(promotion);
                    }
                }
            }, R.id.bt_upload_picture, R.id.bt_release_free);
            clv_rent_return_log_autos.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(mDataArray);
        }

        stopLoading();
        hideLoading();
    }

    private void captureVehiclePicture() {
        //意外退出，未能注销
        unregister();
        // At most one receiver is held. Passing this routes the scan result to onSuccess(Object).
        mCameraScanReceiver = AutoLicenseCameraScanReceiver.registerReceiver(mContext, this);

        Intent intent = new Intent(mContext, CameraScanActivity.class);
        intent.putExtra("SCANTYPE", 2);
        intent.putExtra("need_save_pic", true);
        intent.putExtra("pic_name", "apply_order_reward_.jpg");
        intent.putExtra("need_pic_sel", false);
        startActivityForResult(intent, 100);
    }

    private void stopLoading() {
        clv_rent_return_log_autos.loadComplete();
        clv_rent_return_log_autos.refreshComplete();
    }

    private void showConfirmDialog(HardwarePromotionLog promotion) {
        // With a remaining count of 0, the dialog shows no cancel button, OK gets an
        // acknowledgement label, and pressing OK submits nothing.
        int leftAvoidCouponNumber = promotionEntity.getLeft_avoid_coupon_number();

        String contentTxt = "您确定要使用1次免审次数进行发放吗？当前剩余免审次数："
                + leftAvoidCouponNumber + "次";
        String cancelBtnTxt = leftAvoidCouponNumber > 0 ? "取消" : "";
        String okBtnTxt = leftAvoidCouponNumber > 0 ? "确定" : "我知道了";

        // Any earlier confirm dialog is dismissed first, so only one is ever open.
        if (mFreeApplyReleaseDialog != null) {
            mFreeApplyReleaseDialog.dismiss();
            mFreeApplyReleaseDialog = null;
        }

        mFreeApplyReleaseDialog = DialogView.confirmDialog(mContext, "免审发放", contentTxt, okBtnTxt
                , cancelBtnTxt, new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        if (leftAvoidCouponNumber > 0) {
                            applyReleaseFree(promotion);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });

        mFreeApplyReleaseDialog.show();
        VdsAgent.showDialog(mFreeApplyReleaseDialog);
    }

    /**
     * Pressing OK always restarts the camera capture for the record still held in
     * mSelectPromotionLog.
     */
    private void showPromptDialog(String msg, String ok, String cancel, final int type) {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
            mPromptDialog = null;
        }

        mPromptDialog = DialogView.confirmDialog(mContext, "提示", msg, ok, cancel, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                captureVehiclePicture();
            }

            @Override
            public void onCancelClick() {
            }
        });

        mPromptDialog.show();
        VdsAgent.showDialog(mPromptDialog);
    }

    private void showLoading() {
        // Replaces any loading dialog still open, so two never stack.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogView.loadingDialog(mContext, "加载中..");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * Dismissal runs 500 ms later and closes the dialog mLoadingDialog held when this was called.
     */
    private void hideLoading() {
        final Dialog dialog = mLoadingDialog;
        clv_rent_return_log_autos.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    // The field is cleared only if no newer showLoading replaced it during the 500
                    // ms, so a newer dialog is not lost from the field.
                    if (mLoadingDialog == dialog) {
                        mLoadingDialog = null;
                    }
                }
            }
        }, 500L);
    }

    @Override
    public void onSuccess(Object data) {
        // The scan result arrives here through the receiver. The record's plate must equal the
        // recognised plate exactly (String.equals) before the picture URL is checked; a null
        // recognised plate counts as a mismatch.
        ScanObject scan = (ScanObject) data;
        String imgUrl = scan.getUrl();
        String realLicense = scan.getPlate_num();
        String insuranceLicense = getInsuranceAutoLicense();

        String orderId = "";
        if (mSelectPromotionLog != null) {
            Orders order = mSelectPromotionLog.getOrder();
            orderId = order != null ? order.get_id() : "";
        }

        if (!insuranceLicense.equals(realLicense)) {
            String msg = "订单中车牌号 " + insuranceLicense + " 与所拍摄的车牌号 " + realLicense + " 不一致！";
            showPromptDialog(msg, "确定", "", 1);
        } else if (StringUtils.isBlank(imgUrl)) {
            showPromptDialog("未获取有效的照片", "重试", "", 2);
        } else {
            // Sends the record's plate, which at this point equals the scanned one.
            applyOrderReward(orderId, insuranceLicense, imgUrl);
        }
    }


    /**
     * Returns an empty string when no record is selected or its auto or plate is missing.
     */
    private String getInsuranceAutoLicense() {
        String insuranceLicense = "";
        if (mSelectPromotionLog != null) {
            Auto auto = mSelectPromotionLog.getAuto();
            AutoLicense license = auto != null ? auto.getAuto_license() : null;
            insuranceLicense = license != null ? license.getString() : "";
        }
        return insuranceLicense;
    }

    private void unregister() {
        // Any exception from unregisterReceiver is printed and swallowed. The field is cleared
        // only when unregistering succeeds.
        try {
            if (mCameraScanReceiver != null) {
                unregisterReceiver(mCameraScanReceiver);
                mCameraScanReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered by the last capture is released here as well.
        super.onDestroy();

        //退出界面，取消注册
        unregister();
    }
}
