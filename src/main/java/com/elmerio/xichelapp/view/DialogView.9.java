package com.elmerio.xichelapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingBusinessAdapter;
import com.elmerio.xichelapp.adapter3.MarketingLabelAdapter;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.entity.LabelSimpleWrapper;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MarketingFilterParamWrapper;
import com.elmerio.xichelapp.entity.RebateCouponsParamsWrapper;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static builders for full-height filter dialogs. Each one returns the Dialog without showing it,
 * so the caller must call show().
 */
public class DialogView {

    /**
     * 营销客户筛选
     * 服务类型 isSelect = true => 选中
     * 客户标签 isSelected = true => 选中
     */
    public static Dialog marketingFilterDialog(final Context context, final MarketingFilterParamWrapper srcParams, final CommonCallback callBack) {
        // Returns null and builds nothing when srcParams is null. The context must be an Activity,
        // because the window sizing below casts it.
        if (srcParams == null) return null;
        // This working copy means closing the dialog with back leaves srcParams' dates and flags
        // as they were. Only confirm writes them.
        final MarketingFilterParamWrapper params = new MarketingFilterParamWrapper();
        ArrayList<LabelSimpleWrapper> labels = new ArrayList<>();
        List<LabelSimpleWrapper> olabels = srcParams.getLabels();
        // Only the list is copied. The LabelSimpleWrapper objects are the ones srcParams holds, so
        // toggling a label changes them at once. A null label list becomes an empty list here.
        if (olabels != null) labels.addAll(olabels);
        params.setMode(srcParams.getMode());
        params.setLabels(labels);
        params.setStart_date(srcParams.getStart_date());
        params.setEnd_date(srcParams.getEnd_date());
        params.setMobile_msg_available(srcParams.getMobile_msg_available());
        params.setMobile_msg_no(srcParams.getMobile_msg_no());
        params.setReservation_no(srcParams.getReservation_no());
        params.setReservation_all(srcParams.getReservation_all());
        params.setReservation_today(srcParams.getReservation_today());
        params.setIntent_no_code(srcParams.getIntent_no_code());
        params.setIntent_no(srcParams.getIntent_no());
        params.setIntent_particular(srcParams.getIntent_particular());
        params.setIntent_in_hesitate(srcParams.getIntent_in_hesitate());
        params.setIntent_done(srcParams.getIntent_done());
        // Mode 1 has no service-type section, so no business list is set on params for it. The
        // reset handler relies on this list being non-null for every other mode.
        if (params.getMode() != 1) {
            ArrayList<MarketingBusiness> marketing_businesses = new ArrayList<>();
            List<MarketingBusiness> omb = srcParams.getMarketing_businesses();
            if (omb != null) {
                // The MarketingBusiness objects are shared with srcParams in the same way as the
                // labels.
                marketing_businesses.addAll(omb);
            }
            params.setMarketing_businesses(marketing_businesses);
        }
        final int selectTextColor = context.getResources().getColor(R.color.col_06c15a);
        final int unSelectTextColor = context.getResources().getColor(R.color.col_4a);

        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_marketing_condition_filter, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(convertView);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText("筛选");

        /**
         * 进场日期
         */
        final EditText et_filter_time_start = dialog.findViewById(R.id.et_filter_time_start);
        final EditText et_filter_time_end = dialog.findViewById(R.id.et_filter_time_end);

        //服务分类
        final View tv_filter_6_title = dialog.findViewById(R.id.tv_filter_6_title);
        // 服务类型
        final RecyclerView rv_shop_business_list = dialog.findViewById(R.id.rv_shop_business_list);
        //客户标签
        final RecyclerView rv_label_list = dialog.findViewById(R.id.rv_label_list);
        final int marketingFilterDialogItemW = Utils.dip2px(context, 9);
        final int marketingFilterDialogItemBg = context.getResources().getColor(R.color.white);

        //进场时间
        final TextView tv_filter_1_title = dialog.findViewById(R.id.tv_filter_1_title);
        /**
         * 服务类型栏目扩展
         */
        //客户标签
        final View fl_label_arrow_event = dialog.findViewById(R.id.fl_label_arrow_event);
        final View v_label_arrow = dialog.findViewById(R.id.v_label_arrow);
        //服务类型
        final View v_business_arrow = dialog.findViewById(R.id.v_business_arrow);
        final View fl_business_arrow_event = dialog.findViewById(R.id.fl_business_arrow_event);
        /**
         * 回访时间选项
         */
        //今日到期
        final CheckBox cb_return_visit_today = dialog.findViewById(R.id.cb_return_visit_today);
        final CheckBox cb_return_visit_all = dialog.findViewById(R.id.cb_return_visit_all);
        final CheckBox cb_return_visit_no = dialog.findViewById(R.id.cb_return_visit_no);

        /**
         * 购车意向选项
         */
        final CheckBox cb_intent_no_filter = dialog.findViewById(R.id.cb_intent_no_filter);
        //回访过 未购车
        final CheckBox cb_intent_no = dialog.findViewById(R.id.cb_intent_no);
        //意向不明
        final CheckBox cb_intent_hesitate = dialog.findViewById(R.id.cb_intent_hesitate);
        //意向低
        final CheckBox cb_intent_particular = dialog.findViewById(R.id.cb_intent_particular);
        //已购车
        final CheckBox cb_intent_done = dialog.findViewById(R.id.cb_intent_done);

        /**
         * 手机号情况选项
         */
        //有手机
        final CheckBox cb_has_mobile = dialog.findViewById(R.id.cb_has_mobile);
        //无手机
        final CheckBox cb_no_mobile = dialog.findViewById(R.id.cb_no_mobile);

        /**
         * 是否导入 用户
         */
        final CheckBox cb_no_import_users = dialog.findViewById(R.id.cb_no_import_users);
        final CheckBox cb_import_users = dialog.findViewById(R.id.cb_import_users);

        final View rl_service_title_area = dialog.findViewById(R.id.rl_service_title_area);

        final int mode = params.getMode();
        // Modes other than 1 hide the customer-source block.
        if (mode != 1) {
            final View tv_filter_7_title = dialog.findViewById(R.id.tv_filter_7_title);
            tv_filter_7_title.setVisibility(View.GONE);
            // Each visibility change, click and check change is also passed to VdsAgent. Keep
            // these calls paired with the real ones.
            VdsAgent.onSetViewVisibility(tv_filter_7_title, View.GONE);
            //客户来源
            final View ll_customer_source_area = dialog.findViewById(R.id.ll_customer_source_area);
            ll_customer_source_area.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_customer_source_area, View.GONE);
        }

        // These twelve boxes share one color listener and are all cleared together by reset. A box
        // added to the layout must be added here to get both.
        final List<CheckBox> checkBoxArray = new ArrayList<>();
        checkBoxArray.add(cb_return_visit_today);
        checkBoxArray.add(cb_return_visit_all);
        checkBoxArray.add(cb_return_visit_no);
        checkBoxArray.add(cb_intent_no_filter);
        checkBoxArray.add(cb_intent_no);
        checkBoxArray.add(cb_intent_hesitate);
        checkBoxArray.add(cb_intent_particular);
        checkBoxArray.add(cb_intent_done);
        checkBoxArray.add(cb_has_mobile);
        checkBoxArray.add(cb_no_mobile);
        checkBoxArray.add(cb_no_import_users);
        checkBoxArray.add(cb_import_users);
        // Listeners are registered before the initial setChecked calls below. A box restored as
        // checked changes state, fires onCheckedChanged and so gets the selected color.
        for (CheckBox cb : checkBoxArray) {
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    buttonView.setTextColor(isChecked ? selectTextColor : unSelectTextColor);
                }
            });
        }

        // A date of 0 or below shows as an empty field. Confirm turns empty into -1, so a stored 0
        // comes back as -1.
        if (params.getStart_date() > 0)
            et_filter_time_start.setText(String.valueOf(params.getStart_date()));
        if (params.getEnd_date() > 0)
            et_filter_time_end.setText(String.valueOf(params.getEnd_date()));
        // Flags are ints. Only exactly 1 restores a box as checked, and any other value leaves it
        // unchecked.
        cb_return_visit_no.setChecked(params.getReservation_no() == 1);
        //全部
        cb_return_visit_all.setChecked(params.getReservation_all() == 1);
        //今日
        cb_return_visit_today.setChecked(params.getReservation_today() == 1);
        //未购车
        cb_intent_no.setChecked(params.getIntent_no() == 1);
        cb_intent_particular.setChecked(params.getIntent_particular() == 1);
        //已购车
        cb_intent_done.setChecked(params.getIntent_done() == 1);

        //未购车，已回访过
        cb_intent_no.setChecked(params.getIntent_no() == 1);
        cb_intent_no_filter.setChecked(params.getIntent_no_code() == 1);
        cb_intent_hesitate.setChecked(params.getIntent_in_hesitate() == 1);

        cb_has_mobile.setChecked(params.getMobile_msg_available() == 1);
        //无手机
        cb_no_mobile.setChecked(params.getMobile_msg_no() == 1);
        /**
         * 处理服务分类
         */
        final MarketingBusinessAdapter businessAdapter = new MarketingBusinessAdapter(context, params.getMarketing_businesses(), rv_shop_business_list, R.layout.item_marketing_filter_in_dialog);
        // The adapter is built for every mode because the arrow handler refers to it. In mode 1 it
        // is never attached to a RecyclerView.
        if (params.getMode() == 1) {//没有"服务分类"选项
            //"服务分类"及其"箭头"控件
            tv_filter_6_title.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_filter_6_title, View.GONE);
            rv_shop_business_list.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rv_shop_business_list, View.GONE);
            v_business_arrow.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(v_business_arrow, View.GONE);
            rl_service_title_area.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_service_title_area, View.GONE);
        } else {
            tv_filter_1_title.setText("进场时间");
            final List<MarketingBusiness> marketing_businesses = params.getMarketing_businesses();
            rv_shop_business_list.setAdapter(businessAdapter);
            rv_shop_business_list.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL, marketingFilterDialogItemW, marketingFilterDialogItemBg));
            businessAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int flag) {
                    // Toggles the shared item in place and then redraws. The new flag reaches
                    // srcParams on confirm, and only in mode 2.
                    MarketingBusiness item = marketing_businesses.get(position);
                    item.setSelect(!item.isSelect());
                    businessAdapter.refreshData(marketing_businesses);
                }
            });  //"服务分类"多于6个时显示"箭头"控件
            // The arrow appears only with more than 6 service types: 7 gives VISIBLE, 6 gives
            // GONE.
            int businessArrowVisibility = marketing_businesses != null && marketing_businesses.size() > 6 ? View.VISIBLE : View.GONE;
            v_business_arrow.setVisibility(businessArrowVisibility);
            VdsAgent.onSetViewVisibility(v_business_arrow, businessArrowVisibility);
        }

        //"客户标签"多于6个时显示"箭头"控件
        int labelArrowVisibility = olabels != null && olabels.size() > 6 ? View.VISIBLE : View.GONE;
        v_label_arrow.setVisibility(labelArrowVisibility);
        VdsAgent.onSetViewVisibility(v_label_arrow, labelArrowVisibility);
        /**
         * 处理客户标签
         */
        rv_label_list.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL, marketingFilterDialogItemW, marketingFilterDialogItemBg));
        // The label adapter and click handler work on srcParams' own label list, not on the copy
        // held in params.
        final List<LabelSimpleWrapper> labels1 = olabels;
        final MarketingLabelAdapter labelAdapter = new MarketingLabelAdapter(context, labels1, rv_label_list, R.layout.item_marketing_filter_in_dialog);
        rv_label_list.setAdapter(labelAdapter);
        labelAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int flag) {
                LabelSimpleWrapper item = labels1.get(position);
                item.setSelected(!item.isSelected());
                labelAdapter.refreshData(labels1);
            }
        });

        fl_label_arrow_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isDown true means the list was shrunk. It now expands and the arrow turns to
                // 180. Otherwise the list shrinks back and the arrow turns to 360.
                boolean isDown = labelAdapter.isShrinkMode();
                labelAdapter.setShrinkMode(!isDown);
                AnimUtil.rotate(v_label_arrow, isDown ? 180 : 360, 300);
            }
        });

        fl_business_arrow_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                boolean isDown = businessAdapter.isShrinkMode();
                businessAdapter.setShrinkMode(!isDown);
                AnimUtil.rotate(v_business_arrow, isDown ? 180 : 360, 300);
            }
        });
        // Back dismisses without calling back.
        dialog.findViewById(R.id.tat_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String startStr = et_filter_time_start.getText().toString().trim();
                String endStr = et_filter_time_end.getText().toString().trim();
                // A blank field becomes -1, meaning no bound.
                int start = StringUtils.isBlank(startStr) ? -1 : Integer.valueOf(startStr);
                int end = StringUtils.isBlank(endStr) ? -1 : Integer.valueOf(endStr);
                // This check runs only when an end is given. Start 5 with end 3, or start 5 with
                // end 5, shows the toast, writes nothing and keeps the dialog open. Start 5 with a
                // blank end passes. A blank start (-1) passes against any end of 0 or more.
                if (end > -1 && start >= end) {
                    ToastUtil.showShort(context, "请填写正确的时间");
                    return;
                }
                // Writes go to the caller's srcParams, which is also the object the callback
                // receives.
                srcParams.setStart_date(start);
                srcParams.setEnd_date(end);

                srcParams.setIntent_no_code(cb_intent_no_filter.isChecked() ? 1 : 0);
                //未购车，已回访过
                srcParams.setIntent_no(cb_intent_no.isChecked() ? 1 : 0);
                //拿不定主意
                srcParams.setIntent_in_hesitate(cb_intent_hesitate.isChecked() ? 1 : 0);
                srcParams.setIntent_particular(cb_intent_particular.isChecked() ? 1 : 0);
                //已购车
                srcParams.setIntent_done(cb_intent_done.isChecked() ? 1 : 0);

                srcParams.setMobile_msg_no(cb_no_mobile.isChecked() ? 1 : 0);
                srcParams.setMobile_msg_available(cb_has_mobile.isChecked() ? 1 : 0);
                //今日
                srcParams.setReservation_today(cb_return_visit_today.isChecked() ? 1 : 0);
                srcParams.setReservation_no(cb_return_visit_no.isChecked() ? 1 : 0);
                //全部
                srcParams.setReservation_all(cb_return_visit_all.isChecked() ? 1 : 0);

                //是否导入 用户
                srcParams.setImport_data_no(cb_no_import_users.isChecked() ? 1 : 0);
                //是否导入 用户
                srcParams.setImport_data_yes(cb_import_users.isChecked() ? 1 : 0);

                // Service types are written back only in mode 2.
                if (mode == 2) {
                    srcParams.setMarketing_businesses(params.getMarketing_businesses());
                }
                srcParams.setLabels(params.getLabels());
                // The callback is optional. After a valid confirm the dialog closes either way.
                if (callBack != null) callBack.onCallback(srcParams);
                dialog.dismiss();
            }
        });

        // Reset clears only the dialog's own state. Nothing reaches the caller until confirm, and
        // the dialog stays open.
        dialog.findViewById(R.id.tib_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                et_filter_time_start.setText("");
                et_filter_time_end.setText("");
                params.setStart_date(-1);
                params.setEnd_date(-1);
                // labels1 is null when srcParams had no labels.
                if (labels1 != null) {
                    for (LabelSimpleWrapper item : labels1) {
                        item.setSelected(false);
                    }
                }
                if (mode != 1) {
                    List<MarketingBusiness> marketing_businesses = params.getMarketing_businesses();
                    // Never null here, because a list was set on params above for every mode other
                    // than 1.
                    for (MarketingBusiness mb : marketing_businesses) {
                        mb.setSelect(false);
                    }
                    params.setMarketing_businesses(marketing_businesses);
                    businessAdapter.refreshData(marketing_businesses);
                }
                params.setLabels(labels1);
                labelAdapter.notifyDataSetChanged();
                // Unchecking fires each box's listener and restores the unselected color.
                for (CheckBox cb : checkBoxArray) {
                    cb.setChecked(false);
                }
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full height minus the status bar, e.g. a screen height of 1920 and a status bar of
            // 72 give 1848. A Context that is not an Activity throws ClassCastException here.
            lp.height = Utils.getSecreenHeight(context) - Utils.getStatusBarHeight((Activity) context);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * 优惠券的筛选项目
     */
    public static Dialog rebateCouponsFilterDialog(final Context context, final RebateCouponsParamsWrapper param, final CommonCallback callBack) {
        // Same contract as the marketing filter: null when param is null, an Activity context is
        // required, and the dialog is returned unshown.
        if (param == null) return null;
        // The working copy holds only the two dates and the two mobile flags. Back leaves param
        // untouched.
        final RebateCouponsParamsWrapper wrapper = new RebateCouponsParamsWrapper();
        wrapper.setStart_date(param.getStart_date());
        wrapper.setEnd_date(param.getEnd_date());
        wrapper.setMobile_msg_available(param.getMobile_msg_available());
        wrapper.setMobile_msg_no(param.getMobile_msg_no());
        final int selectTextColor = context.getResources().getColor(R.color.col_06c15a);
        final int unSelectTextColor = context.getResources().getColor(R.color.col_4a);

        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_rebate_filter, null);
        final Dialog dialog = new Dialog(context, R.style.DialogWait);
        dialog.setContentView(convertView);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText("筛选");

        /**
         * 进场日期
         */
        final EditText et_filter_time_start = dialog.findViewById(R.id.et_filter_time_start);
        final EditText et_filter_time_end = dialog.findViewById(R.id.et_filter_time_end);
        /**
         * 手机号情况选项
         */
        //有手机
        final CheckBox cb_has_mobile = dialog.findViewById(R.id.cb_has_mobile);
        //无手机
        final CheckBox cb_no_mobile = dialog.findViewById(R.id.cb_no_mobile);

        final List<CheckBox> checkBoxArray = new ArrayList<>();
        checkBoxArray.add(cb_has_mobile);
        checkBoxArray.add(cb_no_mobile);
        // Registered before the initial setChecked calls so that restored boxes get the selected
        // color.
        for (CheckBox cb : checkBoxArray) {
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    buttonView.setTextColor(isChecked ? selectTextColor : unSelectTextColor);
                }
            });
        }

        // A date of 0 or below shows empty and comes back as -1 on confirm.
        if (wrapper.getStart_date() > 0)
            et_filter_time_start.setText(String.valueOf(wrapper.getStart_date()));
        if (wrapper.getEnd_date() > 0)
            et_filter_time_end.setText(String.valueOf(wrapper.getEnd_date()));

        cb_has_mobile.setChecked(wrapper.getMobile_msg_available() == 1);
        //无手机
        cb_no_mobile.setChecked(wrapper.getMobile_msg_no() == 1);
        dialog.findViewById(R.id.tat_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String startStr = et_filter_time_start.getText().toString().trim();
                String endStr = et_filter_time_end.getText().toString().trim();
                int start = StringUtils.isBlank(startStr) ? -1 : Integer.valueOf(startStr);
                int end = StringUtils.isBlank(endStr) ? -1 : Integer.valueOf(endStr);
                // Same rule as the marketing filter: the check applies only when an end is given,
                // and start must be below end. Start 5 with end 5 is rejected.
                if (end > -1 && start >= end) {
                    ToastUtil.showShort(context, "请填写正确的时间");
                    return;
                }
                // Writes go straight to the caller's param, which the callback then receives.
                param.setStart_date(start);
                param.setEnd_date(end);

                param.setMobile_msg_no(cb_no_mobile.isChecked() ? 1 : 0);
                param.setMobile_msg_available(cb_has_mobile.isChecked() ? 1 : 0);
                if (callBack != null) callBack.onCallback(param);
                dialog.dismiss();
            }
        });

        // Reset clears only the copy and the UI. The dialog stays open, and param changes only on
        // confirm.
        dialog.findViewById(R.id.tib_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                et_filter_time_start.setText("");
                et_filter_time_end.setText("");
                wrapper.setStart_date(-1);
                wrapper.setEnd_date(-1);
                for (CheckBox cb : checkBoxArray) {
                    cb.setChecked(false);
                }
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = Utils.getSecreenHeight(context) - Utils.getStatusBarHeight((Activity) context);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

}
