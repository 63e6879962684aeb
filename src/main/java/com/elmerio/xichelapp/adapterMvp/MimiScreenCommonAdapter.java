/*
 * Binds the filter panel for one of three modes chosen by tabPosition. Tabs 0 and 1 edit a numeric
 * from/to range in two text fields, and tab 2 edits a date range picked in
 * CalendarRangeSelectorActivity. On bind, the fields are filled from the shared
 * MimiAutoFilterParams, and a range delivered through result() takes priority for the dates. Reset
 * clears only what is on screen. Confirm checks the fields, writes them into that same params
 * object, calls mListener and posts an AutoScreenFilter event. The context must be a
 * MimiAutoListActivity for the date click and a BaseActivity for the numeric confirm.
 */
package com.elmerio.xichelapp.adapterMvp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xiche.base.view.MimiAppCompatTextView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.entity.MimiAutoFilterParams;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.eventbus.AutoScreenFilter;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MimiScreenCommonAdapter extends MimiAdapter<SelectBean> {
    private ArrayList<SelectBean> list;
    private Context context;
    private MimiAutoFilterParams mimiAutoFilterParams;
    /**
     * Date range from the calendar picker, set only through result(). A value of 0 means nothing
     * was picked, and bind then falls back to the dates stored in the params.
     */
    private long startTime;
    private long endTime;
    /**
     * Request code for the picker launched from tab 2. The chosen range reaches this adapter only
     * through result().
     */
    private int CALENDARREQUESTCODE = 100;
    /**
     * Selects the mode: 0 writes MinYear/MaxYear, 1 writes MinPrice/MaxPrice and 2 writes the
     * inter-shop dates. Any other value shows the numeric inputs, and its confirm stores no value
     * but still notifies mListener and posts the event.
     */
    private int tabPosition;
    public MimiScreenCommonAdapter(Context context, ArrayList<SelectBean> list,MimiAutoFilterParams mimiAutoFilterParams,int tabPosition) {
        super(context, list, R.layout.mimi_auto_screen_year_price);
        this.list = list;
        this.context = context;
        this.tabPosition = tabPosition;
        this.mimiAutoFilterParams = mimiAutoFilterParams;
    }

    /**
     * startTime and endTime survive this call, so a range picked earlier still overrides the dates
     * in the new params.
     */
    public void refresh(ArrayList<SelectBean> list,MimiAutoFilterParams mimiAutoFilterParams,int tabPosition) {
        this.list = list;
        this.tabPosition = tabPosition;
        this.mimiAutoFilterParams = mimiAutoFilterParams;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, SelectBean item, final int position) {
        // Tab 2 hides the numeric inputs with INVISIBLE, which keeps their space, and shows the
        // date row. Every other tab removes the date row with GONE.
        if (tabPosition==2){
            holder.getView(R.id.cl_input).setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.cl_input), View.INVISIBLE);
            holder.getView(R.id.inter_shop).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.inter_shop), View.VISIBLE);
        }else {
            holder.getView(R.id.cl_input).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.cl_input), View.VISIBLE);
            holder.getView(R.id.inter_shop).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.inter_shop), View.GONE);
        }
        // Title and both unit labels are read from the list field at this position, not from the
        // item argument.
        holder.setText(R.id.screen_title,list.get(position).getName());
        holder.setText(R.id.tv_unit,list.get(position).getUnit());
        holder.setText(R.id.tv_unit_right,list.get(position).getUnit());
        holder.getView(R.id.inter_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The picker always opens with start and end extras of 0, whatever range is
                // currently shown.
                Intent intent = new Intent(mContext, CalendarRangeSelectorActivity.class);
                intent.putExtra("startTime",0);
                intent.putExtra("endTime",0);
                ((MimiAutoListActivity)mContext).startActivityForResult(intent,CALENDARREQUESTCODE);
            }
        });
        // A picked range wins over the stored params. If neither value is positive, setText is
        // skipped and the label keeps whatever text it already held.
        if (startTime>0){
            holder.setText(R.id.start_date,DateUtil.interceptDateStr(startTime, "yyyy年MM月dd日"));
        }else {
            if (mimiAutoFilterParams.getMimInterShopDate()>0){
                holder.setText(R.id.start_date,DateUtil.interceptDateStr(mimiAutoFilterParams.getMimInterShopDate(), "yyyy年MM月dd日"));
            }
        }
        if (endTime>0){
            holder.setText(R.id.end_date,DateUtil.interceptDateStr(endTime, "yyyy年MM月dd日"));
        }else {
            if (mimiAutoFilterParams.getMaxInterShopDate()>0){
                holder.setText(R.id.end_date,DateUtil.interceptDateStr(mimiAutoFilterParams.getMaxInterShopDate(), "yyyy年MM月dd日"));
            }
        }

        // Minimums are shown from 0 upward but maximums only when above 0, matching the confirm
        // check below. For example, minYear 0 with maxYear 0 fills only the first field, with "0".
        if (tabPosition==0&&mimiAutoFilterParams.getMinYear()>=0){
            holder.setText(R.id.et_input_one,""+mimiAutoFilterParams.getMinYear());
        }

        if (tabPosition==1&&mimiAutoFilterParams.getMinPrice()>=0){
            holder.setText(R.id.et_input_one,""+mimiAutoFilterParams.getMinPrice());
        }

        if (tabPosition==0&&mimiAutoFilterParams.getMaxYear()>0){
            holder.setText(R.id.et_input_two,""+mimiAutoFilterParams.getMaxYear());
        }

        if (tabPosition==1&&mimiAutoFilterParams.getMaxPrice()>0){
            holder.setText(R.id.et_input_two,""+mimiAutoFilterParams.getMaxPrice());
        }

        // Reset only blanks the visible fields. The params object and startTime/endTime are
        // unchanged, so the next rebind shows the stored values again.
        holder.getView(R.id.screen_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (tabPosition==2){
                    holder.setText(R.id.start_date,"");
                    holder.setText(R.id.end_date,"");

                }else {
                    holder.setText(R.id.et_input_one,"");
                    holder.setText(R.id.et_input_two,"");
                }

            }
        });

        holder.getView(R.id.screen_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (tabPosition==2){
                    String startTimeStr = ((MimiAppCompatTextView) holder.getView(R.id.start_date)).getText().toString();
                    String endTimeStr = ((MimiAppCompatTextView) holder.getView(R.id.end_date)).getText().toString();
                    // The labels are checked, but the stored values come from startTime and
                    // endTime as set by result(), and are kept when nothing was picked.
                    if (StringUtils.isBlank(startTimeStr)||StringUtils.isBlank(endTimeStr)){
                        ToastUtil.showShort(mContext,"请选择日期");
                        return;
                    }
                    // Only positive picked values overwrite the params, so labels that show stored
                    // dates confirm those dates unchanged.
                    if (startTime>0) mimiAutoFilterParams.setMimInterShopDate(startTime);
                    if (endTime>0) mimiAutoFilterParams.setMaxInterShopDate(endTime);
                    // mListener is called without a null check, so it must be set first. Position
                    // 0 and a null item only signal completion. The event carries the same params
                    // object that was just updated.
                    mListener.OnItemClickListener(0,null);
                    EventBus.getDefault().post(new AutoScreenFilter(mimiAutoFilterParams));
                }else {
                    //隐藏键盘
                    ((BaseActivity)mContext).getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Both fields must hold plain int text, because Integer.parseInt throws
                    // NumberFormatException for anything else, decimals included.
                    String etOne = ((ClearEditText) holder.getView(R.id.et_input_one)).getText().toString();
                    String etTwo = ((ClearEditText) holder.getView(R.id.et_input_two)).getText().toString();
                    if (StringUtils.isBlank(etOne)||StringUtils.isBlank(etTwo)){
                        ToastUtil.showShort(mContext,"输入值不能为空");
                        return;
                    }
                    int s = Integer.parseInt(etOne);
                    int e = Integer.parseInt(etTwo);
                    // Accepts only 0 <= s < e. For example, 2010 and 2020 pass, 5 and 5 fail
                    // because s >= e, and any e of 0 fails.
                    if (s<0||e<=0||s>=e){
                        ToastUtil.showShort(mContext,"前后输入值区间不符");
                        return;
                    }
                    if (tabPosition==0){
                        mimiAutoFilterParams.setMinYear(s);
                        mimiAutoFilterParams.setMaxYear(e);
                    }else if (tabPosition==1){
                        mimiAutoFilterParams.setMinPrice(s);
                        mimiAutoFilterParams.setMaxPrice(e);
                    }
                    mListener.OnItemClickListener(0,null);
                    EventBus.getDefault().post(new AutoScreenFilter(mimiAutoFilterParams));
                }

            }
        });
    }

    /**
     * Stores the calendar range and rebinds, so tab 2's labels show it formatted with the date
     * pattern used in bind.
     */
    public void result(long startTime, long endTime) {
      refreshDate(startTime, endTime);
    }

    private void refreshDate(long startTime, long endTime){
        this.startTime = startTime;
        this.endTime = endTime;
        notifyDataSetChanged();
    }


    /**
     * Receives the confirm notification and must be set before any confirm click.
     */
    private setOnItemClickListener mListener;
    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface setOnItemClickListener {
        void OnItemClickListener(int position, SelectBean item);
    }
}
