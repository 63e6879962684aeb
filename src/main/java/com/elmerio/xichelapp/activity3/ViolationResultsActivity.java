/*
 * Shows the result of a traffic-violation lookup for one car and lets the user pick which
 * violations to pass on to a service-option screen. onCreate calls initData, which reads the
 * violation record, product and optional user car from the intent, fills the header, and then
 * parseViolationData splits the violations into a selectable online list and a display-only
 * offline list before bindingViolation attaches their adapters. Selection state lives on each
 * Violation object. Item taps and the select-all checkbox flip it, and refreshCheckData rebuilds
 * the selected list, the totals and the checkbox. The next-step button then sends the selection
 * onward with the product and license.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ViolationAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MultipleEventTextView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_violation_results)
public class ViolationResultsActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    /**
     * Intent extra keys; initData requires the violation record and product, while the user car is
     * optional.
     */
    public static final String PARAM_VIOLATION = "autoViolation";
    public static final String PARAM_PRODUCT = "product";
    public static final String PARAM_USER_AUTO = "userAuto";

    @ViewInject(R.id.lv_online_list)
    RecyclerView mOnLineList;
    @ViewInject(R.id.lv_offline_list)
    RecyclerView mOffLineList;

    @ViewInject(R.id.tv_auto_violation_info)
    TextView tv_auto_violation_info;
    @ViewInject(R.id.tv_auto_info)
    TextView tv_auto_info;

    @ViewInject(R.id.tv_violation_check_info)
    MultipleEventTextView tv_violation_check_info;

    @ViewInject(R.id.check_box_view)
    CheckBox check_box_view;

    @ViewInject(R.id.iv_auto_logo)
    ImageView iv_auto_logo;

    @ViewInject(R.id.rl_offline_title)
    RelativeLayout rl_offline_title;

    @ViewInject(R.id.bt_next_step)
    TouchImageButton bt_next_step;

    @ViewInject(R.id.rl_online_data_title)
    View rl_online_data_title;

    private ViolationAdapter mOnlineAdapter;
    private ViolationAdapter mOfflineAdapter;

    private Dialog mPromptDialog;

    private UserAuto mUserAuto;
    private AutoViolation mViolation;
    private Product product;
    private List<Violation> mViolations;

    /**
     * Online violations can be selected; offline ones are only listed, since their adapter gets no
     * click listener.
     */
    private List<Violation> mOnlineData = new ArrayList<>();
    private List<Violation> mOfflineData = new ArrayList<>();
    /**
     * Rebuilt from scratch on every refreshCheckData, in online-list order; it is what the
     * next-step button sends on.
     */
    private List<Violation> mCheckViolations = new ArrayList<>();

    /**
     * Both flags are set to "every online violation is selected" after each refresh; checkAll
     * toggles mChecked, and mCheckedAll is sent on as "check_all".
     */
    private boolean mCheckedAll;
    private boolean mChecked;

    private AutoLicense mAutoLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("查询结果");
        // initData may finish the activity before initView runs, so no views are configured when
        // the extras are missing.
        initData();
    }

    private void initView() {
        mOnLineList.setFocusable(false);
        mOffLineList.setFocusable(false);
        bt_next_step.setOnClickListener(this);
        check_box_view.setOnClickListener(this);

        // Returning false from canScrollVertically stops each RecyclerView from scrolling on its
        // own.
        mOnLineList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mOffLineList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // getDimension returns pixels as a float, which is truncated to int for the divider
        // padding.
        int padding5 = (int) getResources().getDimension(R.dimen.size_5dp);
        int defaultColor = getResources().getColor(R.color.transparent);
        mOnLineList.addItemDecoration(new RecyclerViewDivider(mContext, 2, padding5, defaultColor));
        mOffLineList.addItemDecoration(new RecyclerViewDivider(mContext, 2, padding5, defaultColor));
    }

    private void initData() {
        Intent intent = getIntent();
        Serializable violations = intent.getSerializableExtra(PARAM_VIOLATION);
        Serializable product = intent.getSerializableExtra(PARAM_PRODUCT);
        Serializable userAuto = intent.getSerializableExtra(PARAM_USER_AUTO);
        if (violations == null || product == null) {
            ToastUtil.showShort(mContext,"参数错误");
            finish();
            return;
        }
        // Views are set up only after the required extras are known to be present.
        initView();
        mViolation = (AutoViolation) violations;
        this.product = (Product)product;
        mViolations = mViolation.getViolations();
        if (userAuto != null) {
            mUserAuto = (UserAuto) userAuto;
        }
        String logo = "";
        // The logo stays an empty string when there is no user car or brand, and the bundled logo
        // resource is passed for the other two image arguments.
        if (mUserAuto != null) {
            AutoMsg autoBrand = mUserAuto.getAuto_brand();
            if (autoBrand != null) {
                logo = autoBrand.getBrand_logo();
            }
        }
        BitmapUtils.display(iv_auto_logo, logo, R.mipmap.logo_mimiyangche, R.mipmap.logo_mimiyangche);
        Auto auto = mViolation.getAuto();
        // The car comes from the violation record first and falls back to the user car's related
        // auto.
        if (auto == null && mUserAuto != null) {
            auto = mUserAuto.getRelated_auto();
        }
        mAutoLicense = auto != null ? auto.getAuto_license() : null;
        String carNo = mAutoLicense != null ? mAutoLicense.getString() : "";
        AutoViolation.Total total = mViolation.getTotal();
        int point = total != null ? total.getPoints() : 0;
        int fine = total != null ? total.getFine() : 0;

        // For example, license "A1", 6 points and a fine of 200 produce "A1/扣6分/罚款200元"; a missing
        // total shows 0 for both numbers.
        String autoInfo = carNo.concat("/扣").concat(String.valueOf(point)).concat("分/")
                .concat("罚款").concat(String.valueOf(fine)).concat("元");
        tv_auto_violation_info.setText(autoInfo);
        // Concatenating with "" turns a null model name into the text "null"; "---" is shown only
        // when there is no car at all.
        String carBrand = auto != null ? "" + auto.getInsurance_model_name() : "---";
        tv_auto_info.setText(carBrand);
        parseViolationData();
        // Starts the selection summary at zero selected, zero points and zero fine.
        refreshCheckViolation(0, 0, 0);
    }

    /**
     * Builds three coloured segments. The index pair given to each SpanInfo brackets the number,
     * e.g. size 3 gives "已选3个违章，" (length 7), range 2 to 3; point 12 gives "扣分12，", range 2 to 4;
     * the fine range runs from 2 to the end, covering "¥" and the amount.
     */
    private void refreshCheckViolation(int size, int point, float fine) {
        String fineStr = DataUtil.getIntFloat(fine);
        String size_tag = "已选" + size + "个违章，";
        String point_tag = "扣分" + point + "，";
        String fine_tag = "罚款¥".concat(fineStr);
        MultipleEventTextView.SpanInfo spanSize = new MultipleEventTextView.SpanInfo(size_tag, 2, size_tag.length() - 4,R.color.col_06c15a);
        MultipleEventTextView.SpanInfo spanPoint = new MultipleEventTextView.SpanInfo(point_tag, 2, point_tag.length() - 1,R.color.col_06c15a);
        MultipleEventTextView.SpanInfo spanFine = new MultipleEventTextView.SpanInfo(fine_tag, 2, fine_tag.length(),R.color.col_06c15a);
        tv_violation_check_info.bindText(spanSize, spanPoint, spanFine);
    }

    private void parseViolationData() {
        int point = 0;
        int fine = 0;
        int canHandle = 0;
        // Example: 3 points, 200 fine and can_handle 1 goes online; 12 points, 0/0, or can_handle
        // 0 each go offline.
        for (Violation v : mViolations) {
            canHandle = v.getCan_handle();
            point = v.getPoints();
            fine = v.getFine();
            // 12+ points, no penalty at all, or not handleable: must be dealt with offline
            if (point >= 12 || (point == 0 && fine == 0) || canHandle == 0) {
                mOfflineData.add(v);
            } else {
                mOnlineData.add(v);
            }
        }
        bindingViolation();
    }

    /**
     * The online adapter is created even when its list is empty, because refreshCheckData calls
     * notifyDataSetChanged on it.
     */
    private void bindingViolation() {
        mOnlineAdapter = new ViolationAdapter(mOnlineData, mContext, R.layout.item_violation_result_layout);
        mOnlineAdapter.setIsOnline(true);
        mOnLineList.setAdapter(mOnlineAdapter);
        mOnlineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mOnlineData directly because the adapter was built on that same
                // list.
                Violation v = mOnlineData.get(position);
                v.setSelected(!v.isSelected());
                refreshCheckData();
            }
        });

        if (mOnlineData == null || mOnlineData.isEmpty()) {
            mOnLineList.setVisibility(View.GONE);
            // Each visibility change is followed by a matching VdsAgent call that reports it to
            // the GrowingIO SDK.
            VdsAgent.onSetViewVisibility(mOnLineList, View.GONE);
            rl_online_data_title.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_online_data_title, View.GONE);
        }

        if (mOfflineData == null || mOfflineData.isEmpty()) {
            rl_offline_title.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_offline_title, View.GONE);
            mOffLineList.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mOffLineList, View.GONE);
        } else {
            // The offline adapter exists only when there is offline data and never gets a click
            // listener.
            mOfflineAdapter = new ViolationAdapter(mOfflineData, mContext, R.layout.item_violation_result_layout);
            mOfflineAdapter.setIsOnline(false);
            mOffLineList.setAdapter(mOfflineAdapter);
        }

        // The button is green when there is something selectable and grey otherwise.
        if (mOnlineData != null && !mOnlineData.isEmpty()) {
            bt_next_step.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
        } else {
            bt_next_step.setBackgroundColor(getResources().getColor(R.color.col_ac));
        }
    }

    /**
     * mChecked mirrors "all selected" after each refresh, so a tap with some but not all selected
     * selects all, and a tap with all selected clears them all.
     */
    private void checkAll() {
        mChecked = !mChecked;
        for (Violation v : mOnlineData) {
            v.setSelected(mChecked);
        }
        refreshCheckData();
    }

    /**
     * Recounts from the Violation flags instead of tracking changes, e.g. selected (3 points, 200)
     * and (6 points, 100) give count 2, 9 points and a fine of 300.
     */
    private void refreshCheckData() {
        mCheckViolations.clear();
        int point = 0;
        int fine = 0;
        int checkCount = 0;
        for (Violation v : mOnlineData) {
            if (v.isSelected()) {
                checkCount++;
                point += v.getPoints();
                fine += v.getFine();
                mCheckViolations.add(v);
            }
        }
        // With an empty online list, 0 == 0 would mark everything checked; both callers are
        // reached only when the list has items.
        mCheckedAll = checkCount == mOnlineData.size();
        mChecked = checkCount == mOnlineData.size();
        // The int fine is widened to float for DataUtil.getIntFloat.
        refreshCheckViolation(checkCount, point, fine);
        check_box_view.setChecked(mChecked);
        // Redraws the rows so they show the changed selection flags.
        mOnlineAdapter.notifyDataSetChanged();
    }

    private void choiceViolationService() {
        // With nothing selected, the user is prompted if there is something to choose; otherwise
        // the button is just greyed again.
        if (mCheckViolations == null || mCheckViolations.isEmpty()) {
            if (mOnlineData != null && !mOnlineData.isEmpty()) {
                showPromptDialog("请选择要处理的违章！");
            } else {
                bt_next_step.setBackgroundColor(getResources().getColor(R.color.col_ac));
            }
            return;
        }
        // A license is required to continue, even with violations selected.
        if (mAutoLicense == null) {
            ToastUtil.showShort(mContext,"车牌号为空");
            return;
        }
        // Map keys are what the service-option screen receives through openActivity.
        HashMap<String, Object> param = new HashMap<>();
        param.put("product", product);
        param.put("autoViolation", mViolation);
        param.put("checked_violations", mCheckViolations);
        param.put("auto_license", mAutoLicense);
        param.put("check_all", mCheckedAll);
        openActivity(ViolationServiceOptionActivity.class, param);
    }

    private void showPromptDialog(String content) {
        // Dismisses any earlier prompt so that only one dialog is held at a time.
        hidePromptDialog();
        // Both callbacks are empty, so the dialog only informs and closes.
        mPromptDialog = DialogView.confirmDialog(mContext,"提示", content, "确定", "",new ConfirmCallBack() {
            @Override
            public void onOKClick() {
            }

            @Override
            public void onCancelClick() {
            }
        });
        mPromptDialog.show();
        VdsAgent.showDialog(mPromptDialog);
    }

    private void hidePromptDialog() {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
            mPromptDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bt_next_step:
                choiceViolationService();
                break;
            case R.id.check_box_view:
                // The select-all checkbox does nothing when there are no selectable violations.
                if (mOnlineData == null || mOnlineData.isEmpty()) {
                    return;
                }
                checkAll();
                break;
        }
    }
}
