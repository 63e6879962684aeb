/*
 * Lets the user pick target customers (vehicle records) for an SMS, WeChat or coupon promotion.
 * The mode comes from intent extras. onCreate then requests the label lists and the first page of
 * vehicles in parallel. Each filter change (customer type, trade behaviour, label or plate search)
 * resets paging to 0, clears the selection through checkAll(false) and requests again. Results
 * pass through filterData (dedupe, restore earlier picks, merge labels) and then bindingData.
 * Selection state is spread over the per-item checked flags, mSelectedData, mSelectAllDest and the
 * counter text. The action button either returns the selection to the caller with result code 100
 * (SMS and WeChat) or posts a coupon distribution request.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.PromotionUserAutoAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.ExpiresInUnit;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.PopWindowExtend;
import com.elmerio.xichelapp.utils.PopWindowUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 优惠卷：选择派发人群
 */
@ContentView(R.layout.activity_new_coupon_distribute)
public class NewCouponDistributeActivity extends BaseLoadActivity implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Position of the chosen label in mShopLabels/mShopLabelIds. requestAutos and the
     * IS_MIMI_LABEL extra both compare it against mSystemLabelLength to tell a system label from a
     * shop label.
     */
    private int mLabelIdIndex;
    // 当前在列表中已选中数据
    private ArrayList<String> mSelectedData = new ArrayList<>();
    // 是否第一次加载
    private boolean mFirstLoading = true;
    /**
     * Coupon confirm dialog. It is dismissed and rebuilt on every button press, so only the newest
     * one is referenced.
     */
    private Dialog mModeDialog;
    /**
     * Result extra that is true when the chosen label index falls inside the system range, which
     * includes index 0, the no-limit entry.
     */
    public static final String IS_MIMI_LABEL = "is_system_label";
    public static final String PARAM_LABEL_ID = "label_id";
    public static final String COUPON_PARAM = "coupon_data";
    /**
     * Used in both directions: inbound it holds auto ids to pre-check, and outbound it carries the
     * current selection back to the caller.
     */
    public static final String PARAM_INPUT_AUTOS = "input_selected_autos";
    public static final String PARAM_CHECK_MODE = "choice_user_mode";
    public static final String PARAM_TITLE = "promotion_title";
    public static final String PARAM_PROMOTION_TYPE = "promotion_type";
    public static final String PARAM_USER_LIST = "selected_users";

    /**
     * Consecutive codes 160, 161 and 162. requestAutos maps them to the server type strings "1",
     * "2" and "3".
     */
    public static final int PROMOTION_SMS = 160; // 短信营销
    public static final int PROMOTION_WE_CHAT = PROMOTION_SMS + 1; // 微信营销
    public static final int PROMOTION_COUPON = PROMOTION_WE_CHAT + 1; // 发送优惠券

    /**
     * Filter kinds passed to filterDialog, with the values 0, 1 and 2.
     */
    private static final int CUSTOMER_TYPE = 0;
    private static final int TRADE_BEHAVIOUR = CUSTOMER_TYPE + 1;
    private static final int CUSTOMER_LABEL = TRADE_BEHAVIOUR + 1;
    /**
     * The chosen index is sent as index + 1, so the first entry goes to the server as 1 and the
     * last as 3.
     */
    private final String[] customerTypes = new String[]{"全部客户", "无卡客户", "持卡客户"};
    /**
     * The chosen index is sent unchanged as suitable_trade_time, so 0 means no trade restriction.
     */
    private final String[] tradeBehaviours = new String[]{"无限制", "1个月内无交易", "2个月内无交易", "3个月内无交易"};
    /**
     * Parallel name and id lists. Index 0 is the no-limit entry with id "-1", followed by the
     * system labels and then the shop labels.
     */
    private List<String> mShopLabels = new ArrayList<>();
    private List<String> mShopLabelIds = new ArrayList<>();
    private int mCustomerType = 1; // 默认取全部客户（1：全部客户，2：无卡客户，3：持卡客户）
    private int mTradeBehaviour; // 默认取无限制
    /**
     * While this is "-1", requestAutos sends no label parameter at all.
     */
    private String mLabelId = "-1"; // 默认取无限制
    /**
     * Number of system labels plus one for the leading no-limit entry. For example, 3 system
     * labels give 4, so indices 0 to 3 count as system and 4 and above as shop labels.
     */
    private int mSystemLabelLength;

    @ViewInject(R.id.ll_customer_type)
    View ll_customer_type;
    @ViewInject(R.id.ll_trade_action)
    View ll_trade_action;
    @ViewInject(R.id.ll_customer_label)
    View ll_customer_label;
    @ViewInject(R.id.bt_event)
    Button bt_event;
    @ViewInject(R.id.tv_customer_type)
    TextView tv_customer_type;
    @ViewInject(R.id.tv_trade_action)
    TextView tv_trade_action;
    @ViewInject(R.id.tv_customer_label)
    TextView tv_customer_label;
    @ViewInject(R.id.tv_selected_autos)
    TextView tv_selected_autos;
    @ViewInject(R.id.plv_auto_list)
    PullToRefreshListView mListView;
    /**
     * Holds every loaded page in display order. mAutoIdList mirrors the ids so the same vehicle is
     * not added twice across pages.
     */
    private List<UserAuto> mAutoList = new ArrayList<>();
    private List<String> mAutoIdList = new ArrayList<>();
    @ViewInject(R.id.include_empty_view)
    View include_empty_view;
    @ViewInject(R.id.cb_check_all)
    CheckBox cb_check_all;
    /**
     * Paging offset sent as "from". A value of 0 makes filterData clear the lists and the
     * selection; a pull-up sets it to the adapter's item count.
     */
    private int LOAD_FROM;
    private Dialog mFilterDialog;
    private PromotionUserAutoAdapter mAdapter;
    private int mPromotionType;
    private CouponTemplate mCouponTemplate;
    /**
     * Ids preselected by the caller. An id is removed when the user unchecks its item, and the
     * whole list is cleared by checkAll(false), so unchecked ids are not restored on later pages.
     */
    private ArrayList<String> mInputAutoList;
    /**
     * Whole-shop mode, seeded from PARAM_CHECK_MODE. While it is true, filterData checks every
     * loaded item, and outgoing requests send a select-all flag instead of id lists.
     */
    private boolean mSelectAllDest;
    @ViewInject(R.id.cet_search_input)
    EditText cet_search_input;
    /**
     * Plate search text, sent as auto_license only when it is not blank.
     */
    private String searchKey;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.tat_back_view)
    View tat_back_view;

    // 微信营销首次进入时保留（选中店内全部客户）状态
    private boolean isInit = true;
    private Dialog mLoadingDialog;
    /**
     * Popup for the type and trade filters. onBackPressed closes it before leaving the screen.
     */
    private PopWindowUtil mFilterPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        initTitle("" + intent.getStringExtra(PARAM_TITLE));
        mPromotionType = intent.getIntExtra(PARAM_PROMOTION_TYPE, 0);
        mSelectAllDest = intent.getBooleanExtra(PARAM_CHECK_MODE, false);
        // Coupon mode cannot work without a template, so the screen finishes before any view is
        // wired or any request is sent.
        if (mPromotionType == PROMOTION_COUPON) {
            mCouponTemplate = (CouponTemplate) intent.getSerializableExtra(COUPON_PARAM);
            if (mCouponTemplate == null) {
                showToast("数据异常！");
                finish();
                return;
            }
        } else {
            // The unchecked cast assumes the caller put an ArrayList of id strings under this key.
            Serializable selectedAutos = intent.getSerializableExtra(PARAM_INPUT_AUTOS);
            if (selectedAutos != null) {
                mInputAutoList = (ArrayList<String>) selectedAutos;
            }
        }
        // Only WeChat mode starts with isInit set. That lets the first refreshCheckedData keep
        // select-all checked even though only the first page is loaded.
        if (mPromotionType == PROMOTION_WE_CHAT) {
            isInit = true;
        } else {
            isInit = false;
        }
        mInflater = LayoutInflater.from(mContext);
        initView();
        // Passes false so that no label dialog opens when the labels arrive. Both requests run
        // without waiting on each other.
        requestSystemLabel(false);
        requestAutos();
    }

    private void initView() {
        mListView.setEmptyView(include_empty_view);
        ll_customer_type.setOnClickListener(this);
        ll_trade_action.setOnClickListener(this);
        ll_customer_label.setOnClickListener(this);
        bt_event.setOnClickListener(this);
        cb_check_all.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tat_back_view.setOnClickListener(this);

        // The checkbox mirrors the incoming mode but stays disabled until the first bindingData,
        // so select-all cannot be toggled before any data exists.
        cb_check_all.setChecked(mSelectAllDest);
        cb_check_all.setEnabled(false);
        // Index 0 labels match the defaults mCustomerType = 1 and mTradeBehaviour = 0.
        tv_customer_type.setText(customerTypes[0]);
        tv_trade_action.setText(tradeBehaviours[0]);
        cet_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tv_search.setText("搜索");
            }
        });
        cet_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard search and go actions run the same path as tapping the search text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
                    searchKey = cet_search_input.getText().toString().trim();
                    search();
                    return true;
                }
                return false;
            }
        });
        // BOTH mode means a pull-down reloads from offset 0 and a pull-up appends the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LOAD_FROM = 0;
                requestAutos();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the rows already shown as the offset. After a first page of 30, the next
                // request asks from=30 with count=30.
                LOAD_FROM = mAdapter != null ? mAdapter.getCount() : 0;
                requestAutos();
            }
        });
        // The button text follows the mode, and choiceDistributeMode branches on the same field.
        if (mPromotionType == PROMOTION_SMS) {
            bt_event.setText("去发送");
        } else if (mPromotionType == PROMOTION_WE_CHAT) {
            bt_event.setText("去审核");
        } else {
            bt_event.setText("派发");
        }
    }

    /**
     * The label filter uses a single-choice dialog; the other two filters use the popup. If the
     * labels are not loaded yet, labels stays empty and requestSystemLabel(true) is started, and
     * requestShopLabel reopens this method once the labels arrive.
     */
    private void filterDialog(final int type) {
        if (this.mFilterDialog != null && this.mFilterDialog.isShowing()) {
            mFilterDialog.dismiss();
            mFilterDialog = null;
        }
        String[] labels = new String[0];
        switch (type) {
            case CUSTOMER_TYPE:
                labels = customerTypes;
                break;
            case TRADE_BEHAVIOUR:
                labels = tradeBehaviours;
                break;
            case CUSTOMER_LABEL:
                if (mShopLabels.size() > 0 && mShopLabelIds.size() > 0) {
                    labels = new String[mShopLabels.size()];
                    mShopLabels.toArray(labels);
                } else {
                    requestSystemLabel(true);
                }
                break;
        }
        if (type == CUSTOMER_LABEL) {
            // Choosing a label resets paging, clears the search text and selection, shows loading
            // and reloads from the first page.
            mFilterDialog = DialogUtil.singleSeleteDialog(mContext, "客户标签", labels, 0, new DialogUtil.PositionCallBack() {
                @Override
                public void onChoice(int position) {
                    // The index is kept so that later requests and the result extra can tell a
                    // system label from a shop label.
                    mLabelIdIndex = position;
                    mLabelId = mShopLabelIds.get(position);
                    tv_customer_label.setText(mShopLabels.get(position));
                    LOAD_FROM = 0;
                    cet_search_input.setText("");
                    searchKey = "";
                    checkAll(false);
                    loading();
                    requestAutos();
                }
            });
            mFilterDialog.show();
            VdsAgent.showDialog(mFilterDialog);
        } else {
            showFilterPopWindow(type, labels);
        }
    }

    /**
     * Any open popup is dismissed first so that only one is referenced. Both filters anchor to the
     * customer type row.
     */
    private void showFilterPopWindow(final int type, String[] arrData) {
        if (mFilterPopWindow != null) {
            mFilterPopWindow.dismiss();
            mFilterPopWindow = null;
        }
        mFilterPopWindow = PopWindowExtend.createSampleList(ll_customer_type, mInflater, arrData, -1, new PopWindowExtend.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VdsAgent.onItemClick(this, adapterView, view, position, id);
                switch (type) {
                    case CUSTOMER_TYPE:
                        // For example, picking the third entry (position 2) stores 3.
                        mCustomerType = position + 1;
                        tv_customer_type.setText(customerTypes[position]);
                        break;
                    case TRADE_BEHAVIOUR:
                        mTradeBehaviour = position;
                        tv_trade_action.setText(tradeBehaviours[position]);
                        break;
                }
                // Every choice restarts from the first page with an empty selection before
                // reloading.
                LOAD_FROM = 0;
                checkAll(false);
                loading();
                requestAutos();
            }
        });
    }

    /**
     * Creates the adapter on the first call and later only refreshes it with the same mAutoList.
     * It runs on both the success and failure paths, so the pull-to-refresh spinner always stops.
     */
    private void bindingData() {
        if (mAdapter == null) {
            mAdapter = new PromotionUserAutoAdapter(mContext, mAutoList, R.layout.item_promotion_user_atuos);
            mAdapter.hasCheckEvent();
            mListView.setAdapter(mAdapter);
            mAdapter.setOnCheckedListener(new PromotionUserAutoAdapter.OnCheckedListener() {
                @Override
                public void onCheckedChanged(boolean isChecked, int position) {
                    // Writes the toggle into the model first, then rebuilds mSelectedData and the
                    // counter through refreshCheckedData.
                    mAutoList.get(position).setChecked(isChecked);
                    mAdapter.refresh(mAutoList);
                    refreshCheckedData(position);
                }
            });
        } else {
            mAdapter.refresh(mAutoList);
        }
        mListView.onRefreshComplete();
        // Select-all becomes usable only after the first bind.
        if (!cb_check_all.isEnabled()) {
            cb_check_all.setEnabled(true);
        }
        loadSuccess();
    }

    /**
     * 校准checkAll 选中的check
     *
     * @param position
     */
    private void refreshCheckedData(int position) {
        // filterData passes -1, which skips the sync loop, so only the counter and the select-all
        // state are recomputed.
        final int autoSize = this.mAutoList.size();
        if (position >= 0 && position < autoSize) {
            // Brings mSelectedData in line with the flags: checked ids are added once and
            // unchecked ids are removed.
            for (UserAuto userAuto : mAutoList) {
                if (userAuto.isChecked()) {
                    if (!mSelectedData.contains(userAuto.get_id())) {
                        mSelectedData.add(userAuto.get_id());
                    }
                } else {
                    mSelectedData.remove(userAuto.get_id());
                    // 本身传进来的选中客户默认已经选中，但这里要根据页面选中情况剔除未选中的客户
                    if (mInputAutoList != null && !mInputAutoList.isEmpty()) {
                        mInputAutoList.remove(userAuto.get_id());
                    }
                }
            }
        }
        int selectedCount = mSelectedData == null ? 0 : mSelectedData.size();
        // On the first WeChat pass in select-all mode, the checkbox is forced on and isInit is
        // used up, so later passes take the else branch.
        if (mSelectAllDest && isInit) {
            if (!cb_check_all.isChecked()) {
                cb_check_all.setChecked(true);
            }
            isInit = false;
        } else {
            // Select-all survives only while the selected count reaches the loaded count. For
            // example, 30 loaded and 29 selected unchecks the box and leaves whole-shop mode.
            boolean isChecked = selectedCount > 0 && selectedCount >= autoSize;
            if (!isChecked) {
                cb_check_all.setChecked(false);
                mSelectAllDest = false;
            }
        }
        // Shows the count. Outside SMS mode, whole-shop mode replaces it with the all-customers
        // text.
        String destTip = " (已选" + selectedCount + "个)";
        if (mPromotionType != PROMOTION_SMS && mSelectAllDest) {
            destTip = "(已选中店内全部客户)";
        }
        tv_selected_autos.setText(destTip);
    }

    /**
     * 全选（设置全部选中/取消/Enable/disable）
     *
     * @param isChecked
     */
    private void checkAll(boolean isChecked) {
        // With no loaded items, the method only unchecks the box and returns, leaving
        // mSelectAllDest and mInputAutoList as they are.
        if (mAutoList == null || mAutoList.isEmpty()) {
            cb_check_all.setChecked(false);
            return;
        }
        // Rebuilds the selection from scratch: every loaded id when checking, none when
        // unchecking.
        mSelectedData.clear();
        for (UserAuto userAuto : mAutoList) {
            userAuto.setChecked(isChecked);
            if (isChecked) {
                mSelectedData.add(userAuto.get_id());
            }
        }
        int selectedCount = mSelectedData != null ? mSelectedData.size() : 0;
        cb_check_all.setChecked(isChecked);
        mSelectAllDest = isChecked;
        String destTip = " (已选" + selectedCount + "个)";
        if (mPromotionType != PROMOTION_SMS && isChecked) {
            destTip = "(已选中店内全部客户)";
        }
        tv_selected_autos.setText(destTip);
        // Unchecking also drops the caller's preselection, so dealLabels will not re-check those
        // ids on later pages.
        if (!isChecked && mInputAutoList != null) {
            mInputAutoList.clear();
        }
        // Rebinds to redraw the row checkboxes. This also enables the checkbox and calls
        // loadSuccess.
        bindingData();
    }

    /**
     * 派发优惠卷！
     */
    private void choiceDistributeMode() {
        // 微信营销和优惠券处理
        if (mPromotionType == PROMOTION_COUPON) {
            // Coupon mode needs at least one selected id, even in whole-shop mode.
            if (mSelectedData == null || mSelectedData.isEmpty()) {
                ToastUtil.showShort(mContext, "请选择客户");
                return;
            }
            if (mModeDialog != null) {
                mModeDialog.dismiss();
                mModeDialog = null;
            }
            // The notify checkbox defaults on only when the shop has at least one promotion left
            // this month. The text shows the remaining count.
            boolean check = Constants.shopPromotionLimit >= 1;
            String tipCheckBox = check ? "次）" : "次，本次营销不通知用户微信）";
            String content = "微信消息通知客户,（本月剩余次数" + Constants.shopPromotionLimit + tipCheckBox;
            mModeDialog = DialogView.confirmWithCheckBox(mContext, "派发优惠券", content, "派发", "取消", check, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The dialog returns its checkbox state: true notifies by message, false
                    // distributes without notice.
                    boolean isSendMsg = (boolean) data;
                    if (isSendMsg) {
                        distributeAndNotify();
                    } else {
                        distributeSilent();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }

            });
            mModeDialog.show();
            VdsAgent.showDialog(mModeDialog);
        } else if (mPromotionType == PROMOTION_SMS) {
            // 获取手机号码集合
            int autoSize = mAutoList != null ? mAutoList.size() : 0;
            ArrayList<String> selectedMobiles = new ArrayList<>();
            if (autoSize > 0) {
                for (UserAuto userAuto : mAutoList) {
                    if (userAuto.isChecked()) {
                        User user = userAuto.getUserinfo();
                        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
                            selectedMobiles.add(user.getMobile());
                        }
                    }
                }
            }
            Intent intent = new Intent(mContext, PromotionSmsActivity.class);
            intent.putExtra(PARAM_USER_LIST, selectedMobiles);
            intent.putExtra(PARAM_INPUT_AUTOS, mSelectedData);
            setResult(100, intent);
            this.finish();
        } else if (mPromotionType == PROMOTION_WE_CHAT) {
            Intent intent = new Intent(mContext, PromotionWeChatActivity.class);
            // In whole-shop mode no id list is returned. The caller gets the filters and the mode
            // flag instead.
            if (!mSelectAllDest) {
                intent.putExtra(PARAM_INPUT_AUTOS, mSelectedData);
            }
            intent.putExtra(PARAM_LABEL_ID, mLabelId);
            intent.putExtra("customer_type", mCustomerType);
            intent.putExtra("trade_behaviour", mTradeBehaviour);
            intent.putExtra(PARAM_CHECK_MODE, mSelectAllDest);
            // The same index split as requestAutos. Index 0, the no-limit entry, also yields true.
            intent.putExtra(IS_MIMI_LABEL, mLabelIdIndex < mSystemLabelLength);
            setResult(100, intent);
            this.finish();
        }
    }

    /**
     * 过滤列表数据
     *
     * @param autos
     */
    private void filterData(List<UserAuto> autos) {
        // Offset 0 means a fresh list, so the items, ids and selection are cleared. Any other
        // offset appends to them.
        if (LOAD_FROM == 0) {
            if (mAutoList != null) {
                mAutoList.clear();
            }
            if (mAutoIdList != null) {
                mAutoIdList.clear();
            }
            mSelectedData.clear();
        }
        // 过滤（手机号存在的数据）
        if (mPromotionType == PROMOTION_SMS) {
            for (UserAuto userAuto : autos) {
                User user = userAuto.getUserinfo();
                if (user != null && !TextUtils.isEmpty(user.getMobile())) {
                    dealLabels(userAuto);
                    // Dedupe by id across pages. dealLabels has already run by this point, so a
                    // duplicate can still add its id to the selection.
                    if (!mAutoIdList.contains(userAuto.get_id())) {
                        mAutoIdList.add(userAuto.get_id());
                        mAutoList.add(userAuto);
                    }
                }
            }
            // 其他类型(微信营销和优惠券)
        } else if (mPromotionType == PROMOTION_WE_CHAT || mPromotionType == PROMOTION_COUPON) {
            for (UserAuto userAuto : autos) {
                dealLabels(userAuto);
                // In whole-shop mode each incoming item is checked and its id added once.
                if (mSelectAllDest) {
                    userAuto.setChecked(true);
                    if (!mSelectedData.contains(userAuto.get_id())) {
                        mSelectedData.add(userAuto.get_id());
                    }
                }
                if (!mAutoIdList.contains(userAuto.get_id())) {
                    mAutoIdList.add(userAuto.get_id());
                    mAutoList.add(userAuto);
                }
            }
        }
        // Posted to the UI thread because it updates views. Passing -1 recomputes only the count
        // and the select-all state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCheckedData(-1);
            }
        });
    }

    /**
     * Re-checks items whose ids the caller passed in, then merges the item's system labels into
     * its shop label list for display.
     */
    private void dealLabels(UserAuto userAuto) {
        // 之前选过的值回显
        if (mInputAutoList != null && !mInputAutoList.isEmpty()) {
            for (String autoId : mInputAutoList) {
                if (autoId.equals(userAuto.get_id())) {
                    userAuto.setChecked(true);
                    if (!mSelectedData.contains(autoId)) {
                        mSelectedData.add(autoId);
                    }
                }
            }
        }
        // 系统标签合并到店铺标签中显示
        ArrayList<AutoLabel> autoLabels = userAuto.getSystem_labels();
        ArrayList<ShopLabel> shopLabels = userAuto.getLabels();
        // Each system label with a non-empty name is appended as a ShopLabel after the existing
        // shop labels. A null shop list is replaced by a new one first.
        if (autoLabels != null && !autoLabels.isEmpty()) {
            if (shopLabels == null) {
                shopLabels = new ArrayList<>();
            }
            for (AutoLabel al : autoLabels) {
                if (!TextUtils.isEmpty(al.getName())) {
                    shopLabels.add(new ShopLabel(al.get_id(), al.getName()));
                }
            }
        }
        // Set even when nothing was merged, so the item keeps a possibly new non-null list.
        userAuto.setLabels(shopLabels);
    }

    private void requestAutos() {
        // The loading view is shown only for the very first request. Later reloads rely on the
        // spinner or on explicit loading calls.
        if (mFirstLoading) {
            loading();
            mFirstLoading = false;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        if (!mLabelId.equals("-1")) {
            // Label indices below mSystemLabelLength are sent as auto_label_id,
            // the rest as shop_label_id; choiceDistributeMode uses the same split for
            // IS_MIMI_LABEL, so change both together.
            if (mLabelIdIndex >= mSystemLabelLength) {
                // shop label
                params.put("shop_label_id", mLabelId);
            } else {
                // system label
                params.put("auto_label_id", mLabelId);
            }
        }
        // "4" is the fallback for a mode outside the three known codes.
        String type = "4";
        if (mPromotionType == PROMOTION_SMS) {
            type = "1";
        } else if (mPromotionType == PROMOTION_WE_CHAT) {
            type = "2";
        } else if (mPromotionType == PROMOTION_COUPON) {
            type = "3";
        }
        params.put("type", type);
        params.put("from", String.valueOf(LOAD_FROM));
        // The page size is fixed at 30, and the pull-up offset advances by the rows shown.
        params.put("count", "30");
        // The customer type and trade filters are always sent, including their defaults 1 and 0.
        params.put("suitable_case", String.valueOf(mCustomerType));
        params.put("suitable_trade_time", String.valueOf(mTradeBehaviour));
        if (StringUtils.isNotBlank(searchKey)) {
            params.put("auto_license", searchKey);
        }
        DPUtils.getPromotionAutoSelected(mContext, params, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to a List of UserAuto. Filtering runs first, and then
                // the UI is updated on the main thread.
                List<UserAuto> autos = (List<UserAuto>) data;
                filterData(autos);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        bindingData();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure still binds the current list, so loading and the refresh spinner end.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        bindingData();
                    }
                });
            }
        });
    }

    /**
     * 获取系统标签
     */
    private void requestSystemLabel(final boolean isShowLoading) {
        // Builds the label lists as the no-limit entry, then the system labels, then chains to
        // requestShopLabel. With zero system labels, the lists stay unchanged and shop labels are
        // not requested.
        DPUtil.getAutoLabels(mContext, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<AutoLabel> labels = (List<AutoLabel>) data;
                int size = labels.size();
                if (size > 0) {
                    if (mShopLabels != null) {
                        mShopLabels.clear();
                    } else {
                        mShopLabels = new ArrayList<>();
                    }
                    if (mShopLabelIds != null) {
                        mShopLabelIds.clear();
                    } else {
                        mShopLabelIds = new ArrayList<>();
                    }
                    mShopLabels.add("无限制");
                    mShopLabelIds.add("-1");
                    for (int i = 0; i < size; i++) {
                        mShopLabels.add(labels.get(i).getName());
                        mShopLabelIds.add(labels.get(i).get_id());
                    }
                    // Adds one for the leading no-limit entry. For example, 5 system labels give
                    // 6.
                    mSystemLabelLength = size + 1;
                    requestShopLabel(isShowLoading);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The toast appears only when the user opened the label filter; the startup call
                // fails silently.
                hideLoading();
                if (isShowLoading) {
                    ToastUtil.showShort(mContext, "获取标签失败！");
                }
            }
        });
    }

    /**
     * Appends the shop labels after the system labels, so their indices start at
     * mSystemLabelLength.
     */
    private void requestShopLabel(final boolean isShowLoading) {
        DPUtil.getShopLabels(mContext, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<ShopLabel> labels = (List<ShopLabel>) data;
                if (labels != null && !labels.isEmpty()) {
                    int size = labels.size();
                    List<String> names = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        ShopLabel shopLabel = labels.get(i);
                        names.add(shopLabel.getName());
                        ids.add(shopLabel.get_id());
                    }
                    mShopLabels.addAll(names);
                    mShopLabelIds.addAll(ids);
                }
                hideLoading();
                if (mShopLabels.size() > 0) {
                    // Resets the filter to entry 0, which has id "-1" for no limit. When the user
                    // triggered the request, it reopens the label dialog now that data exists.
                    mLabelId = mShopLabelIds.get(0);
                    mLabelIdIndex = 0;
                    if (isShowLoading) {
                        filterDialog(CUSTOMER_LABEL);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                if (mShopLabels.size() > 0) {
                    // On failure the system entries stay usable, and the index resets to the
                    // no-limit entry.
                    mLabelIdIndex = 0;
                    if (isShowLoading) {
                        String[] labels = new String[mShopLabels.size()];
                        mShopLabels.toArray(labels);
                    }
                }
            }
        });
    }

    /**
     * 营销派发(for 优惠券)
     */
    private void distributeAndNotify() {
        // A business record is needed for the business_id and name parameters. Without one,
        // nothing is sent.
        Business business = new Business()._getOthersWithOutCard();
        if (business == null) {
            ToastUtil.showShort(mContext, "查询业务失败");
            return;
        }
        // Price by coupon type. Type 1 is least price minus value, so 100 and 20 give 80. Type 2
        // is least price times discount/100, so 100 and 85 give 85.0. Types 3 and 4 use the sale
        // price, and any other type stays 0.
        float price = 0f;
        int couponType = mCouponTemplate.getPromotion_type();
        if (couponType == 1) {
            price = mCouponTemplate.getLeast_price() - mCouponTemplate.getValue();
        } else if (couponType == 2) {
            price = mCouponTemplate.getLeast_price() * (mCouponTemplate.getDiscount() / 100f);
        } else if (couponType == 3 || couponType == 4) {
            price = mCouponTemplate.getSale_price();
        }
        showLoading("派发中..");
        ExpiresInUnit expires = mCouponTemplate.getExpires_in_unit();
        // A missing expiry is sent as 0 with the unit "day".
        int expiresValue = expires != null ? expires.getValue() : 0;
        String expiresUnit = expires != null ? expires.getUnit() : "day";
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("business_id", business.get_id());
        params.put("shop_business_name", business.getName());
        params.put("coupon_template_id", mCouponTemplate.get_id());
        params.put("price", String.valueOf(price));
        params.put("suitable_case", String.valueOf(mCustomerType)); // 客户类型
        params.put("suitable_trade_time", "" + mTradeBehaviour); // 交易类型
        params.put("expires_value", String.valueOf(expiresValue));
        params.put("promotion_type", "2");
        // In whole-shop mode "1" is sent and the id list is left out, so the server decides the
        // recipients.
        params.put("select_all", mSelectAllDest ? "1" : "0");
        params.put("expires_unit", expiresUnit);
        HashMap<String, String> arrData = new HashMap<>();
        if (!mSelectAllDest) {
            // Ids go out as indexed form keys such as user_autos[0][_id] and user_autos[1][_id].
            for (int i = 0, len = mSelectedData.size(); i < len; i++) {
                arrData.put("user_autos[" + i + "][_id]", mSelectedData.get(i));
            }
        }
        HttpUtils.post(mContext, Constants.API_SEND_MASS_CARD_MESSAGE, params, arrData, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object data) {
                // 更新会员短信营销剩余次数
                DPUtil.getPromotionsLimit(mContext);
                hideLoading();
                HashMap<String, Object> extras = new HashMap<>();
                extras.put(CouponDistributeSuccessActivity.COUPON_IS_CREATE, false);
                // Opens the success screen and finishes this one.
                openActivityFinish(CouponDistributeSuccessActivity.class, extras);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                ToastUtil.showShort(mContext, "派发失败");
            }
        });
    }

    /**
     * 优惠券派发（不提醒用户)
     */
    private void distributeSilent() {
        // Repeats the empty-selection check, because this path is reached only through the dialog
        // callback.
        if (mSelectedData.isEmpty()) {
            ToastUtil.showShort(mContext, "请选择派发客户");
            return;
        }
        showLoading("派发中..");
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("coupon_template_id", mCouponTemplate.get_id());
        // Sends 1 for the whole shop or 2 for the listed ids; this is a separate field from the
        // notify path's select_all flag.
        params.put("user_selection_type", mSelectAllDest ? "1" : "2");
        HashMap<String, String> arrData = new HashMap<>();
        if (!mSelectAllDest) {
            for (int i = 0, len = mSelectedData.size(); i < len; i++) {
                arrData.put("user_autos[" + i + "][_id]", mSelectedData.get(i));
            }
        }
        HttpUtils.post(this, Constants.API_CREATE_COUPON_BY_TEMPLATE, params, arrData, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object data) {
                hideLoading();
                HashMap<String, Object> extras = new HashMap<>();
                extras.put(CouponDistributeSuccessActivity.COUPON_IS_CREATE, false);
                openActivityFinish(CouponDistributeSuccessActivity.class, extras);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                ToastUtil.showShort(mContext, "优惠券派发失败！");
            }
        });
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
     * Any existing loading dialog is closed first, so at most one is referenced.
     */
    private void showLoading(String loadingText) {
        hideLoading();
        mLoadingDialog = DialogUtil.loadingDialog(mContext, loadingText);
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to VdsAgent before dispatching on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_customer_type:
                filterDialog(CUSTOMER_TYPE);
                break;
            case R.id.ll_trade_action:
                filterDialog(TRADE_BEHAVIOUR);
                break;
            case R.id.ll_customer_label:
                filterDialog(CUSTOMER_LABEL);
                break;
            case R.id.bt_event:
                choiceDistributeMode();
                break;
            case R.id.cb_check_all:
                // By the time the click is delivered, the checkbox has already toggled, so its new
                // state is applied to every loaded item.
                checkAll(cb_check_all.isChecked());
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.tat_back_view:
                back(view);
                break;
        }
    }

    private void search() {
        // Reads the box again, so tapping the text and using the keyboard action behave the same.
        searchKey = cet_search_input.getText().toString().trim();
        // A blank key only shows a toast and does not reload, so clearing the box does not reset
        // the list.
        if (StringUtils.isBlank(searchKey)) {
            showToast("请输入要搜索的车牌号");
            return;
        }
        showLoading("搜索中..");
        // Resets to the first page with an empty selection. requestAutos then sends the key as
        // auto_license.
        LOAD_FROM = 0;
        checkAll(false);
        requestAutos();
    }

    private void showToast(String msg) {
        if (StringUtils.isBlank(msg)) {
            return;
        }
        ToastUtil.showShort(mContext, msg);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open filter popup, and the next one leaves the screen.
        if (mFilterPopWindow != null) {
            mFilterPopWindow.dismiss();
            mFilterPopWindow = null;
        } else {
            super.onBackPressed();
        }
    }
}
