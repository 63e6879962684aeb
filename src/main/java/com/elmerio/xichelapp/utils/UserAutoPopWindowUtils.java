/*
 * Builds and shows the filter popups for a customer list: a single-list popup whose content
 * depends on an index, and a larger multi-filter panel driven by a MimiAutoFilterParams. The
 * multi-filter path copies the caller's params into a working copy and lets the user edit that
 * copy through checkboxes, date pickers and selectable label and marketing lists. It writes the
 * results back into the caller's params and fires the callback only when confirm is pressed. The
 * single-list path fills a RecyclerView with either one range-entry row or a fixed list of sort
 * options, and hands the picked SelectBean to a listener before dismissing. Static fields carry
 * state between calls: the sort option list, the last range adapter, and a flag for
 * label-selection tracking.
 */
package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingBusinessAdapter;
import com.elmerio.xichelapp.adapter3.MarketingLabelAdapter;
import com.elmerio.xichelapp.adapterMvp.MimiScreenCommonAdapter;
import com.elmerio.xichelapp.adapterMvp.MimiSelectListAdapter;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.LabelSimpleWrapper;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MimiAutoFilterParams;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every entry point is static, so the static fields below are shared by all popups opened from any
 * screen.
 */
public class UserAutoPopWindowUtils {
    /**
     * Rebuilt by initSelectData for each sort popup, so after that call it holds one bean per
     * entry of sortSelectString, in the same order.
     */
    private static ArrayList<SelectBean> sortSelect = new ArrayList<>();
    /**
     * Display names of the sort options. The array index becomes each bean's id and position, so
     * reordering entries changes the id a listener receives.
     */
    private static String[] sortSelectString = {"最后进店时间", "预约回访时间", "车险到期时间", "车险投保时间", "车龄从低到高", "车龄从高到低", "购置价从低到高", "购置价从高到低", "进店频次（90天进店次数）", "进店总次数"};
    /**
     * Set only for indexes 0 to 2 of the single-list popup and kept after the popup closes, so it
     * refers to the most recently built range adapter.
     */
    private static MimiScreenCommonAdapter commonAdapter;
    /**
     * Replaced with a new list on every single-list popup. It holds one row for indexes 0 to 2 and
     * stays empty for any other index.
     */
    private static ArrayList<SelectBean> commonList;
    private static UserAutoPopWindowUtils mInstance;
    /**
     * Set to true when any label is selected, and set back to false each time the multi-filter
     * panel opens, so it only reflects the current popup.
     */
    private static boolean needGrowingIO=false;//标签画像标识

    /**
     * Returns the range adapter from the latest single-list popup opened with index 0, 1 or 2, or
     * null if none has been built yet.
     */
    public static MimiScreenCommonAdapter getMimiScreenCommonAdapter() {
        if (commonAdapter == null)
            return null;
        return commonAdapter;
    }


    /**
     * Returns true as soon as one wrapper reports selected. A null or empty list gives false.
     */
    private static boolean hasSelectedLabel(List<LabelSimpleWrapper> labels) {
        if (labels == null) return false;
        for (LabelSimpleWrapper label : labels) {
            if (label.isSelected()) return true;
        }
        return false;
    }

    /**
     * Receives the chosen SelectBean together with the index the popup was opened for, so one
     * listener can tell range rows from sort options.
     */
    public interface OnItemRecycleClickListener {
        void onItemClick(SelectBean clickBean, int index);
    }


    /**
     * Fills sortSelect from sortSelectString; for i = 2 the bean gets id "2", position 2, type 4
     * and the third name. Clearing first keeps repeated calls from appending duplicate options.
     */
    private static void initSelectData() {
        sortSelect.clear();

        for (int i = 0; i < sortSelectString.length; i++) {
            SelectBean bean = new SelectBean();
            bean.set_id(i + "");
            bean.setType(4);
            bean.setName(sortSelectString[i] + "");
            bean.setPosition(i);
            sortSelect.add(bean);
        }

    }

    /**
     * Shows the single-list popup anchored to view: it inflates the list layout, sets up a
     * vertical RecyclerView, creates the window, then fills the list for index. Picking a row
     * calls listener and closes the window, while tapping the background closes it without calling
     * listener.
     */
    public static PopWindowUtil getPopWindow(Context mContext, View view, LayoutInflater inflater, int index, MimiAutoFilterParams param, OnItemRecycleClickListener listener) {

        View popView = inflater.inflate(R.layout.mimi_dialog_auto, null);


        RecyclerView listView = popView.findViewById(R.id.lv_sample_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        listView.setLayoutManager(linearLayoutManager);


        // The window must exist before the list is filled, because the row click handlers capture
        // it in order to dismiss it.
        PopWindowUtil popWindow = getPopWindow(view, popView);

        initviewSelectList(mContext, listView, popWindow, param, index, listener);
        popWindow.show();


        // Tapping the background view closes the popup without calling listener.
        View backgroundView = popView.findViewById(R.id.v_pop_list_background);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });


        return popWindow;

    }

    /**
     * Shows the multi-filter panel for param and returns its window, or returns null without
     * showing anything when param is null. Edits go to backupParam, a field-by-field copy, and
     * only the confirm button writes them back into param and passes param to callBack.
     * isCustomerRadar is optional; when its first value is true, confirming after selecting a
     * label also sends a tracking event. mode decides which sections are visible.
     */
    public static PopWindowUtil getPopWindowMore(Context mContext, View view, LayoutInflater inflater, int index, MimiAutoFilterParams param, CommonCallback callBack, boolean... isCustomerRadar) {
        if (param == null){
            return null;
        }
        // Cleared on every open, so a label chosen in an earlier popup cannot trigger tracking for
        // this one.
        needGrowingIO=false;

        //生成新的对象，对param做备份
        MimiAutoFilterParams backupParam = new MimiAutoFilterParams();
        List<LabelSimpleWrapper> originLabels = param.getLabels();
        // The label list is copied into a new ArrayList, but the copy holds the same wrapper
        // objects as param's list, so toggling a label's selection changes an object that param
        // also holds.
        ArrayList<LabelSimpleWrapper> labels = new ArrayList<>();
        if (originLabels != null)
            labels.addAll(originLabels);
        // Fields are copied one by one. A field added to MimiAutoFilterParams is not carried into
        // the working copy unless it is also copied here.
        backupParam.setShopFollowBusinessAlias(param.getShopFollowBusinessAlias());
        backupParam.setShopFollowBusinessName(param.getShopFollowBusinessName());
        backupParam.setMode(param.getMode());
        backupParam.setLabels(labels);
        backupParam.setStart_date(param.getStart_date());
        backupParam.setEnd_date(param.getEnd_date());
        backupParam.setMobile_msg_available(param.getMobile_msg_available());
        backupParam.setMobile_msg_no(param.getMobile_msg_no());
        backupParam.setWx_msg_available(param.getWx_msg_available());
        backupParam.setWx_msg_no(param.getWx_msg_no());
        backupParam.setReservation_no(param.getReservation_no());
        backupParam.setReservation_unmeet_date(param.getReservation_unmeet_date());
        backupParam.setReservation_meet_date(param.getReservation_meet_date());
        backupParam.setIntent_important_follow(param.getIntent_important_follow());
        backupParam.setIntent_undetermined(param.getIntent_undetermined());
        backupParam.setIntent_particular(param.getIntent_particular());
        backupParam.setIntent_in_stopped(param.getIntent_in_stopped());
        backupParam.setIntent_done(param.getIntent_done());
        backupParam.setIntent_no_follow_up(param.getIntent_no_follow_up());
        backupParam.setIntent_ordered(param.getIntent_ordered());
        backupParam.setIntent_potential_customers(param.getIntent_potential_customers());
        backupParam.setShop_no(param.getShop_no());
        backupParam.setShop_dawn(param.getShop_dawn());
        backupParam.setShop_am(param.getShop_am());
        backupParam.setShop_pm(param.getShop_pm());
        backupParam.setShop_night(param.getShop_night());
        backupParam.setCard_has(param.getCard_has());
        backupParam.setCard_no(param.getCard_no());
        backupParam.setImport_data_yes(param.getImport_data_yes());
        backupParam.setImport_data_no(param.getImport_data_no());

        // Mode 1 leaves marketing activities out of the working copy. Every other mode copies that
        // list the same shallow way as the labels.
        if (backupParam.getMode()!=1){
            //mode为1时，参数不携带营销活动的数据
            ArrayList<MarketingBusiness> marketing_businesses = new ArrayList<>();
            List<MarketingBusiness> originBusinesses = param.getMarketing_businesses();
            if (originBusinesses != null)
                marketing_businesses.addAll(originBusinesses);
            backupParam.setMarketing_businesses(marketing_businesses);
        }

        // Both colors are resolved once here and captured by every checkbox listener below.
        int colEEF = mContext.getResources().getColor(R.color.col_06c15a);
        int col4A = mContext.getResources().getColor(R.color.col_4a);

        View popView = inflater.inflate(R.layout.mimi_dialog_auto_more, null);
        TextView tv_time_start = (TextView) popView.findViewById(R.id.et_filter_time_start);
        TextView tv_time_end = (TextView) popView.findViewById(R.id.et_filter_time_end);

        View tv_filter_6_title = popView.findViewById(R.id.tv_filter_6_title);
        RecyclerView rv_shop_business_list = popView.findViewById(R.id.rv_shop_business_list);


        // 9dp converted to pixels, used as the divider width between items of both selectable
        // lists.
        int height9 = Utils.dip2px(mContext, 9);
        int whiteColor = mContext.getResources().getColor(R.color.white);


        TextView tv_filter_1_title = popView.findViewById(R.id.tv_filter_1_title);
        View rl_1 = popView.findViewById(R.id.rl_1);
        View rl_service_title_area = popView.findViewById(R.id.rl_service_title_area);

        TextView tv_filter_3_title = popView.findViewById(R.id.tv_filter_3_title);
        View ll_intent_filter_area_1 = popView.findViewById(R.id.ll_intent_filter_area_1);
        View rl_label = popView.findViewById(R.id.rl_label);//标签标题
        RecyclerView rv_label_list = popView.findViewById(R.id.rv_label_list);

        TextView tv_filter_card_title = popView.findViewById(R.id.tv_filter_card_title);
        View ll_card_area = popView.findViewById(R.id.ll_card_area);

        TextView tv_filter_shop_title = popView.findViewById(R.id.tv_filter_shop_title);
        View ll_shop_filter_area_1 = popView.findViewById(R.id.ll_shop_filter_area_1);
        View ll_shop_filter_area_2 = popView.findViewById(R.id.ll_shop_filter_area_2);

        // Taken once when the panel opens. It is the picker's default when no date is stored, and
        // the base of the allowed date range.
        long currentTimeMillis = System.currentTimeMillis();
        /**时间范围 前1年至后2年**/
        final long minTime = currentTimeMillis - (365*24*3600*1000l);//上一年时间
        // Two years: the int part 63,072,000 fits, and multiplying by the long 1000 gives
        // 63,072,000,000 ms without overflow.
        final long mMaxTime = currentTimeMillis + (365*2*24*3600*1000l);//下2年时间
        /**年审 时间选择器只需要年月**/
        String dateFormat = "yyyy-MM-dd";
        // Annual check switches to a year-month format, matched by hiding the day wheel in both
        // pickers below.
        if ("annual_check".equals(backupParam.getShopFollowBusinessAlias())) {

            dateFormat = "yyyy年MM月";
        }

        // Copied into an effectively final local, because the anonymous listeners below cannot
        // capture the reassigned dateFormat.
        String finalDateFormat = dateFormat;

        tv_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**未选择过时默认取当前时间**/
                long selectMillis = currentTimeMillis;
                // A value of 0 or below, such as the -1 written by reset, means no start date, so
                // the picker opens at the panel's opening time.
                if (backupParam.getStart_date() > 0){
                    selectMillis = backupParam.getStart_date();
                }

                Dialog dialog = DialogView.timeSelectorDialog(mContext, "选择开始日期", minTime, mMaxTime, selectMillis, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Calendar cal = (Calendar) data;
                        long timeInMillis = cal.getTimeInMillis();
                        long end_date1 = backupParam.getEnd_date();
                        // The order check runs only when the end date is above 31507199000L, so an
                        // unset end of 0 or -1 never blocks a start date. A start later than a set
                        // end shows a toast and nothing is stored.
                        if (end_date1 > 31507199000L && timeInMillis > end_date1) {
                            ToastUtil.showShort(mContext, "开始日期不能晚于结束日期");
                            return;
                        }
                        if ("annual_check".equals(backupParam.getShopFollowBusinessAlias())) {
                            // For annual check the picked instant is passed through
                            // DateUtil.getMonthBoundary with true here and with false for the end
                            // date, before it is stored and shown.
                            timeInMillis = DateUtil.getMonthBoundary(timeInMillis, true);
                        }
                        // Only backupParam changes here; param keeps its old start date until
                        // confirm.
                        backupParam.setStart_date(timeInMillis);
                        String startString = DateUtil.interceptDateStr(timeInMillis, finalDateFormat);
                        tv_time_start.setText(startString);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

                // The day wheel is hidden after the dialog is created and before it is shown, so
                // the year-month picker never displays it.
                if ("annual_check".equals(backupParam.getShopFollowBusinessAlias())){
                    View dayView = dialog.findViewById(R.id.wv_day);
                    dayView.setVisibility(View.GONE);
                }
                dialog.show();
            }
        });

        // Mirrors the start picker, with the order check reversed: an end earlier than a set start
        // is rejected and not stored.
        tv_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**未选择过时默认取当前时间**/
                long selectMillis = currentTimeMillis;
                if (backupParam.getEnd_date() > 0){
                    selectMillis = backupParam.getEnd_date();
                }
                Dialog dialog = DialogView.timeSelectorDialog(mContext, "选择结束日期", minTime, mMaxTime, selectMillis, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Calendar cal = (Calendar) data;
                        long timeInMillis = cal.getTimeInMillis();
                        long start_date1 = backupParam.getStart_date();
                        // Same threshold as the start picker, so an unset start of 0 or -1 never
                        // blocks an end date.
                        if (start_date1 > 31507199000L && timeInMillis < start_date1) {
                            ToastUtil.showShort(mContext, "结束日期不能早于开始日期");
                            return;
                        }
                        if ("annual_check".equals(backupParam.getShopFollowBusinessAlias())) {
                            timeInMillis = DateUtil.getMonthBoundary(timeInMillis, false);
                        }
                        backupParam.setEnd_date(timeInMillis);
                        String str = DateUtil.interceptDateStr(timeInMillis, finalDateFormat);
                        tv_time_end.setText(str);

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
                if ("annual_check".equals(backupParam.getShopFollowBusinessAlias())){
                    View dayView = dialog.findViewById(R.id.wv_day);
                    dayView.setVisibility(View.GONE);
                }

                dialog.show();
            }
        });

        // Mode 0 hides the rl_1 date section, the marketing list with its title area, and the
        // intent section.
        if (backupParam.getMode() == 0) {
            tv_filter_1_title.setVisibility(View.GONE);
            rl_1.setVisibility(View.GONE);
            rv_shop_business_list.setVisibility(View.GONE);
            rl_service_title_area.setVisibility(View.GONE);
            tv_filter_3_title.setVisibility(View.GONE);
            ll_intent_filter_area_1.setVisibility(View.GONE);
        }

        // Mode 1 hides the marketing list here. Its title and arrow are hidden further down, after
        // the adapter is built.
        if (backupParam.getMode() == 1) {
            rv_shop_business_list.setVisibility(View.GONE);
            rl_service_title_area.setVisibility(View.GONE);

        }

        // Mode 2 hides only the rl_1 date section. It is also the only mode whose marketing
        // selections are written back on confirm.
        if (backupParam.getMode() == 2) {
            tv_filter_1_title.setVisibility(View.GONE);
            rl_1.setVisibility(View.GONE);
        }


        // Mode 3 hides the visit, marketing, intent, label, card, customer source and shop-time
        // sections.
        if (backupParam.getMode() == 3) {
            View tv_filter_2_title = popView.findViewById(R.id.tv_filter_2_title);
            tv_filter_2_title.setVisibility(View.GONE);
            View ll_visit = popView.findViewById(R.id.ll_visit);
            ll_visit.setVisibility(View.GONE);

            rv_shop_business_list.setVisibility(View.GONE);
            rl_service_title_area.setVisibility(View.GONE);
            tv_filter_3_title.setVisibility(View.GONE);
            ll_intent_filter_area_1.setVisibility(View.GONE);
            rl_label.setVisibility(View.GONE);
            rv_label_list.setVisibility(View.GONE);

            tv_filter_card_title.setVisibility(View.GONE);
            ll_card_area.setVisibility(View.GONE);

            View tv_filter_7_title = popView.findViewById(R.id.tv_filter_7_title);
            tv_filter_7_title.setVisibility(View.GONE);
            View ll_customer_source_area = popView.findViewById(R.id.ll_customer_source_area);
            ll_customer_source_area.setVisibility(View.GONE);

            tv_filter_shop_title.setVisibility(View.GONE);
            ll_shop_filter_area_1.setVisibility(View.GONE);
            ll_shop_filter_area_2.setVisibility(View.GONE);
        }

        // Mode 4 hides everything mode 3 hides, except the shop-time sections, and also hides the
        // rl_1 date section.
        if (backupParam.getMode() == 4) {
            tv_filter_1_title.setVisibility(View.GONE);
            rl_1.setVisibility(View.GONE);
            View tv_filter_2_title = popView.findViewById(R.id.tv_filter_2_title);
            tv_filter_2_title.setVisibility(View.GONE);
            View ll_visit = popView.findViewById(R.id.ll_visit);
            ll_visit.setVisibility(View.GONE);
            rv_shop_business_list.setVisibility(View.GONE);
            rl_service_title_area.setVisibility(View.GONE);
            tv_filter_3_title.setVisibility(View.GONE);
            ll_intent_filter_area_1.setVisibility(View.GONE);
            rl_label.setVisibility(View.GONE);
            rv_label_list.setVisibility(View.GONE);
            tv_filter_card_title.setVisibility(View.GONE);
            ll_card_area.setVisibility(View.GONE);
            View tv_filter_7_title = popView.findViewById(R.id.tv_filter_7_title);
            tv_filter_7_title.setVisibility(View.GONE);
            View ll_customer_source_area = popView.findViewById(R.id.ll_customer_source_area);
            ll_customer_source_area.setVisibility(View.GONE);
        }

        // The title becomes the business name followed by the fixed suffix, or the suffix alone
        // when the name is blank.
        tv_filter_1_title.setText(StringUtils.isNotBlank(param.getShopFollowBusinessName())?  param.getShopFollowBusinessName()+"到期日":"到期日");


        View fl_label_arrow_event = popView.findViewById(R.id.fl_label_arrow_event);//标签箭头的点击区域
        View v_label_arrow = popView.findViewById(R.id.v_label_arrow);
        View v_business_arrow = popView.findViewById(R.id.v_business_arrow);//营销活动的箭头
        View fl_business_arrow_event = popView.findViewById(R.id.fl_business_arrow_event);//营销活动的箭头点击区
        // The label expand arrow appears only when there are more than 6 labels; a null list
        // counts as 0.
        if ((param.getLabels() == null ? 0 : param.getLabels().size()) > 6) {
            v_label_arrow.setVisibility(View.VISIBLE);
        } else {
            v_label_arrow.setVisibility(View.GONE);
        }




        CheckBox cb_has_meet_today = popView.findViewById(R.id.cb_has_meet_today);
        CheckBox cb_un_meet_date = popView.findViewById(R.id.cb_un_meet_date);
        CheckBox cb_no_appoint = popView.findViewById(R.id.cb_no_appoint);
        CheckBox cb_intent_important_filter = popView.findViewById(R.id.cb_intent_important_filter);
        CheckBox cb_intent_undetermined = popView.findViewById(R.id.cb_intent_undetermined);
        CheckBox cb_intent_stop = popView.findViewById(R.id.cb_intent_stop);

        // Annual check and renewal keep the follow-up intent captions. Every other business reuses
        // the same three checkboxes with new captions as a customer category filter, and confirm
        // writes them to a different set of fields.
        if ("annual_check".equals(param.getShopFollowBusinessAlias())||
                "renewal_vehicle".equals(param.getShopFollowBusinessAlias())){
            String businessName = "跟进意向";
            if (StringUtils.isNotBlank(param.getShopFollowBusinessName())){
                businessName = param.getShopFollowBusinessName()+"跟进意向";
            }
            tv_filter_3_title.setText(businessName);
        }else {
            /**非年审、非续保时改为客户分类**/
            tv_filter_3_title.setText("客户分类");
            cb_intent_important_filter.setText("潜力客户");
            cb_intent_undetermined.setText("已成单");
            cb_intent_stop.setText("不做跟进");
        }

        CheckBox cb_has_mobile = popView.findViewById(R.id.cb_has_mobile);
        CheckBox cb_no_mobile = popView.findViewById(R.id.cb_no_mobile);
        CheckBox cb_have_wx = popView.findViewById(R.id.cb_have_wx);
        CheckBox cb_no_wx = popView.findViewById(R.id.cb_no_wx);

        CheckBox cb_shop_no = popView.findViewById(R.id.cb_shop_no);
        CheckBox cb_shop_dawn = popView.findViewById(R.id.cb_shop_dawn);//凌晨
        CheckBox cb_shop_am = popView.findViewById(R.id.cb_shop_am);//上午
        CheckBox cb_shop_pm = popView.findViewById(R.id.cb_shop_pm);//下午
        CheckBox cb_shop_night = popView.findViewById(R.id.cb_shop_night);//晚上

        CheckBox cb_no_import_users = popView.findViewById(R.id.cb_no_import_users);//非导入用户
        CheckBox cb_import_users = popView.findViewById(R.id.cb_import_users);//导入用户
        CheckBox cb_no_card = popView.findViewById(R.id.cb_no_card);//无卡卷用户
        CheckBox cb_has_card = popView.findViewById(R.id.cb_has_card);//有卡卷用户




        //以下复选框，选中时改变字体颜色:选中为绿色，非选中为黑色
        List<CheckBox> allCheckBox=new ArrayList(); //所有复选框
        allCheckBox.add(cb_has_meet_today);
        allCheckBox.add(cb_un_meet_date);
        allCheckBox.add(cb_no_appoint);
        allCheckBox.add(cb_intent_important_filter);
        allCheckBox.add(cb_intent_undetermined);
        allCheckBox.add(cb_intent_stop);
        allCheckBox.add(cb_has_mobile);
        allCheckBox.add(cb_no_mobile);
        allCheckBox.add(cb_have_wx);
        allCheckBox.add(cb_no_wx);
        allCheckBox.add(cb_no_import_users);
        allCheckBox.add(cb_import_users);
        allCheckBox.add(cb_no_card);
        allCheckBox.add(cb_has_card);
        allCheckBox.add(cb_shop_no);
        allCheckBox.add(cb_shop_dawn);//凌晨
        allCheckBox.add(cb_shop_am);//上午
        allCheckBox.add(cb_shop_pm);//下午
        allCheckBox.add(cb_shop_night);//晚上
        // Listeners are attached before the stored values are echoed below, so setChecked(true)
        // during the echo already turns the text to the checked color.
        for(CheckBox checkBox:allCheckBox){
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    buttonView.setTextColor(isChecked?colEEF:col4A);
                }
            });
        }


        /**回显数据**/
        if (backupParam.getStart_date() > 0) {
            // A date is shown only when it is above 0, so an unset or reset date leaves its field
            // empty.
            String startString = DateUtil.interceptDateStr(backupParam.getStart_date(), dateFormat);
            tv_time_start.setText(startString);
        }
        if (backupParam.getEnd_date() > 0) {
            tv_time_end.setText(DateUtil.interceptDateStr(backupParam.getEnd_date(), dateFormat));
        }


        //回显：预约回访时间
        //预约回访时间：【空】表示到期客户-【4】表示“未预约”，【2】表示逾期未到，【1】表示当天安排回访
        cb_no_appoint.setChecked(backupParam.getReservation_no()==4);
        cb_un_meet_date.setChecked(backupParam.getReservation_unmeet_date()==2); //逾期未到
        cb_has_meet_today.setChecked(backupParam.getReservation_meet_date()==1);


        //回显：跟进意向
        cb_intent_undetermined.setChecked(backupParam.getIntent_undetermined()==1||backupParam.getIntent_ordered()==3);
        cb_intent_stop.setChecked(backupParam.getIntent_in_stopped()==4||backupParam.getIntent_no_follow_up()==4);
        cb_intent_important_filter.setChecked(backupParam.getIntent_important_follow()==2||backupParam.getIntent_potential_customers()==1);


        //回显：进店时间段
        cb_shop_no.setChecked(backupParam.getShop_no()==1);
        cb_shop_dawn.setChecked(backupParam.getShop_dawn()==1);
        cb_shop_am.setChecked(backupParam.getShop_am()==1);
        cb_shop_pm.setChecked(backupParam.getShop_pm()==1);
        cb_shop_night.setChecked(backupParam.getShop_night()==1);


        //回显：是否有手机号
        cb_has_mobile.setChecked(backupParam.getMobile_msg_available()==2);
        cb_no_mobile.setChecked(backupParam.getMobile_msg_no()==1);

        //回显：是否添加微信
        cb_have_wx.setChecked(backupParam.getWx_msg_available()==2);
        cb_no_wx.setChecked(backupParam.getWx_msg_no()==1);

        //回显：是否有卡卷
        cb_no_card.setChecked(backupParam.getCard_no()==1);
        cb_has_card.setChecked(backupParam.getCard_has()==2);

        //回显：是否是导入用户
        cb_no_import_users.setChecked(backupParam.getImport_data_no()==1);
        cb_import_users.setChecked(backupParam.getImport_data_yes()==2);


        // Built in every mode so the reset and arrow handlers can refer to it. In mode 1 it is
        // never attached to the list view.
        MarketingBusinessAdapter adapter = new MarketingBusinessAdapter(mContext, backupParam.getMarketing_businesses()
                ,rv_shop_business_list,R.layout.item_marketing_filter_in_dialog);
        /**mode为1时无营销活动**/
        if (backupParam.getMode() ==1){
            tv_filter_6_title.setVisibility(View.GONE);
            rv_shop_business_list.setVisibility(View.GONE);
            v_business_arrow.setVisibility(View.GONE);
            rl_service_title_area.setVisibility(View.GONE);
        }else {
            // The click handler toggles the item in the working copy's list, whose items are the
            // same objects param's list holds, then redraws the list.
            List<MarketingBusiness> marketing_businesses = backupParam.getMarketing_businesses();
            rv_shop_business_list.setAdapter(adapter);
            rv_shop_business_list.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayoutManager.HORIZONTAL,height9,whiteColor));

            adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewType) {
                    MarketingBusiness marketingBusiness = marketing_businesses.get(position);
                    marketingBusiness.setSelect(!marketingBusiness.isSelect());
                    adapter.refreshData(marketing_businesses);
                }
            });


            // The marketing expand arrow appears only when there are more than 6 activities.
            if (marketing_businesses != null && marketing_businesses.size() > 6) {
                v_business_arrow.setVisibility(View.VISIBLE);
            } else {
                v_business_arrow.setVisibility(View.GONE);
            }

        }



        // The label list gets the same 9dp white divider as the marketing list.
        rv_label_list.addItemDecoration(new RecyclerViewDivider(mContext,LinearLayoutManager.HORIZONTAL,height9,whiteColor));
        // The label adapter and its click handler use originLabels, param's own list, not the copy
        // in backupParam. Both lists hold the same wrappers, so a selection reads the same through
        // either list.
        List<LabelSimpleWrapper> labels1 = originLabels;
        MarketingLabelAdapter labelAdapter = new MarketingLabelAdapter(mContext, originLabels, rv_label_list, R.layout.item_marketing_filter_in_dialog);
        rv_label_list.setAdapter(labelAdapter);
        labelAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int viewType) {
                LabelSimpleWrapper labelSimple = labels1.get(position);
                labelSimple.setSelected(!labelSimple.isSelected());
                //选中标签时记下标记位，确认时据此决定是否埋点
                if(labelSimple.isSelected()) needGrowingIO=true;
                labelAdapter.refreshData(labels1);
            }
        });

        fl_label_arrow_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the adapter's shrink mode and turns the arrow to 180 when leaving shrink
                // mode or to 360 when entering it, with 300 as the duration argument.
                boolean isShrinkMode = labelAdapter.isShrinkMode();

                labelAdapter.setShrinkMode(!isShrinkMode);
                AnimUtil.rotate(v_label_arrow, isShrinkMode ? 180f : 360f, 300);

            }
        });


        // Same expand and collapse behavior as the label arrow, applied to the marketing list.
        fl_business_arrow_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isShrinkMode = adapter.isShrinkMode();

                adapter.setShrinkMode(!isShrinkMode);
                AnimUtil.rotate(v_business_arrow, isShrinkMode ? 180f : 360f, 300);

            }
        });


        // The window is created only after every view is set up, and the handlers below capture it
        // in order to dismiss it.
        PopWindowUtil popWindow = getPopWindow(view, popView);
        popWindow.show();

        // Tapping the background closes the panel without running confirm, so param's fields keep
        // their old values.
        View backgroundView = popView.findViewById(R.id.v_pop_list_background);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        // Read once so the confirm and reset handlers agree on the mode the panel was opened with.
        int mode = backupParam.getMode();
        popView.findViewById(R.id.tib_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long endDate = backupParam.getEnd_date();
                long startDate = backupParam.getStart_date();
                // An end date above -1 must be strictly later than the start. For example, a start
                // of -1 with any end passes, while equal start and end are rejected; with an end
                // of -1 the check is skipped.
                if (endDate > -1 && startDate >= endDate) {
                    ToastUtil.showShort(mContext, "请填写正确的时间");
                    return;
                }

                // From here param is overwritten from the working copy and the checkboxes: each
                // checked box writes its code, and each unchecked box writes 0.
                param.setStart_date(backupParam.getStart_date());
                param.setEnd_date(backupParam.getEnd_date());
                // Only the intent fields for the current alias group are written; the other group
                // keeps its old values in param.
                if ("annual_check".equals(param.getShopFollowBusinessAlias())||
                        "renewal_vehicle".equals(param.getShopFollowBusinessAlias())){
                    param.setIntent_important_follow(cb_intent_important_filter.isChecked()?2:0);
                    param.setIntent_undetermined(cb_intent_undetermined.isChecked()?1:0);
                    param.setIntent_in_stopped(cb_intent_stop.isChecked()?4:0);
                }else {
                    param.setIntent_potential_customers(cb_intent_important_filter.isChecked()?1:0);
                    param.setIntent_ordered(cb_intent_undetermined.isChecked()?3:0);
                    param.setIntent_no_follow_up(cb_intent_stop.isChecked()?4:0);
                }

                param.setShop_no(cb_shop_no.isChecked()?1:0);
                param.setShop_dawn(cb_shop_dawn.isChecked()?1:0);
                param.setShop_am(cb_shop_am.isChecked()?1:0);
                param.setShop_pm(cb_shop_pm.isChecked()?1:0);
                param.setShop_night(cb_shop_night.isChecked()?1:0);

                param.setMobile_msg_no(cb_no_mobile.isChecked()?1:0);
                param.setMobile_msg_available(cb_has_mobile.isChecked()?2:0);
                param.setWx_msg_no(cb_no_wx.isChecked()?1:0);
                param.setWx_msg_available(cb_have_wx.isChecked()?2:0);
                param.setReservation_meet_date(cb_has_meet_today.isChecked()?1:0);
                param.setReservation_no(cb_no_appoint.isChecked()?4:0);

                param.setReservation_unmeet_date(cb_un_meet_date.isChecked()?2:0);
                param.setImport_data_no(cb_no_import_users.isChecked()?1:0);
                param.setImport_data_yes(cb_import_users.isChecked()?2:0);
                param.setCard_no(cb_no_card.isChecked()?1:0);
                param.setCard_has(cb_has_card.isChecked()?2:0);

                // Marketing selections are written back only in mode 2.
                if (mode==2){
                    param.setMarketing_businesses(backupParam.getMarketing_businesses());
                }
                // After a reset, backupParam holds labels1, param's original list, so this assigns
                // that list back to param.
                param.setLabels(backupParam.getLabels());

                //有选中的标签且为客户雷达页面时，增加画像标签埋点
                if (isCustomerRadar.length>0){
                    if (hasSelectedLabel(backupParam.getLabels()) && needGrowingIO && isCustomerRadar[0])
                    {GrowingUtils.getIntance().track("Portrait_of_the_label");};
                }

                // callBack receives the same param object that was passed in, now updated.
                if (callBack != null) {callBack.onCallback(param);};
                popWindow.dismiss();
            }
        });
        // Reset clears only the working state and the views; param is untouched until confirm.
        // Both dates become -1, which the display and order checks treat as unset.
        popView.findViewById(R.id.tib_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_time_start.setText("");
                tv_time_end.setText("");
                backupParam.setStart_date(-1);
                backupParam.setEnd_date(-1);

                //标签全部移除选中的效果
                if (labels1 != null){for (LabelSimpleWrapper label : labels1) { label.setSelected(false); }
                }
                // In mode 1 backupParam received no copied marketing list at open, so this block
                // is skipped.
                if (mode!=1){
                    //营销活动的效果
                    List<MarketingBusiness> marketing_businesses1 = backupParam.getMarketing_businesses();
                    for (MarketingBusiness temp : marketing_businesses1) { temp.setSelect(false);
                    }
                    backupParam.setMarketing_businesses(marketing_businesses1);
                    adapter.refreshData(marketing_businesses1);
                }

                // Stores param's original label list in the working copy, replacing the copy made
                // at open; either list holds the same wrapper objects.
                backupParam.setLabels(labels1);
                // Redraws the labels from the cleared wrappers. Unchecking the boxes below also
                // fires their listeners, which restore the unchecked text color.
                labelAdapter.notifyDataSetChanged();

                //清空所有复选框
                for (CheckBox temp : allCheckBox) { temp.setChecked(false);
                }

            }
        });

        return popWindow;
    }


    /**
     * Builds a full-width, content-height window anchored to view, focusable and dismissed by an
     * outside touch, and shows it before returning. Both popups use this method, so a change to
     * window behavior here applies to both.
     */
    public static PopWindowUtil getPopWindow(View view, View popView) {

        PopWindowUtil mPopWinShare = new PopWindowUtil.Builder()
                .setBackgroundDrawable(new BitmapDrawable())
                .setAnchor(view)
                .setOutsideTouchable(true)
                .setFocusable(true)
                .setConvertView(popView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();


        mPopWinShare.show();


        return mPopWinShare;
    }

    /**
     * Fills listView for index: 0, 1 and 2 build one range row with a name and unit, 3 sets no
     * adapter, and 4 shows the sort options. Any other index also sets no adapter. Each row pick
     * forwards the bean and index to listener and then dismisses popWindow1.
     */
    private static void initviewSelectList(Context mContext, RecyclerView listView, PopWindowUtil popWindow1, MimiAutoFilterParams param, int index, OnItemRecycleClickListener listener) {

        // A new list on every call, so the static field never carries rows from an earlier popup.
        commonList = new ArrayList<>();
        LogUtil.d(index + "------------");
        switch (index) {

            case 0://车龄
            case 1://购置价
            case 2://最后进店日期
                commonList.clear();
                // Index 0 gets unit 年, index 1 gets 万, and index 2 has no unit.
                SelectBean bean = new SelectBean();
                switch (index) {
                    case 0:
                        bean.setName("车龄");
                        bean.setUnit("年");
                        commonList.add(bean);
                        break;
                    case 1:
                        bean.setName("购置价");
                        bean.setUnit("万");
                        commonList.add(bean);
                        break;
                    case 2:
                        bean.setName("最后进店日期");
                        commonList.add(bean);
                        break;
                }

                // Kept in the static field so getMimiScreenCommonAdapter can reach it after this
                // call returns.
                commonAdapter = new MimiScreenCommonAdapter(mContext, commonList, param, index);
                listView.setAdapter(commonAdapter);
                commonAdapter.notifyDataSetChanged();
                commonAdapter.setmListener(new MimiScreenCommonAdapter.setOnItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position, SelectBean bean) {

                        // listener is called without a null check, so it must be non-null for
                        // indexes 0 to 2 and 4.
                        listener.onItemClick(bean, index);

                        popWindow1.dismiss();
                    }
                });

                break;
            // Index 3 sets no adapter, so the list stays empty.
            case 3:


                break;
            case 4:
                // This must run before the adapter is used, because the adapter shows sortSelect.
                initSelectData();

                // A new sort adapter each call, with the Context of the current call, so no
                // earlier Context is kept.
                MimiSelectListAdapter selectAdapter = new MimiSelectListAdapter(mContext, sortSelect, param);
                listView.setAdapter(selectAdapter);
                selectAdapter.notifyDataSetChanged();
                selectAdapter.setmListener(new MimiSelectListAdapter.setOnItemClickListener() {
                    @Override
                    public void OnItemClickListener(int position, SelectBean bean) {

                        // Forwards the picked sort option, whose id and position are its index in
                        // sortSelectString, then closes the popup.
                        listener.onItemClick(bean, index);

                        popWindow1.dismiss();
                    }
                });
                break;
        }

    }


}
