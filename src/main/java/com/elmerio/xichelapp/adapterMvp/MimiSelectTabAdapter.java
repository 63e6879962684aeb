/*
 * Drives the row of filter tabs and the popup each one opens. A tap toggles that tab's checked
 * state and unchecks the others. A newly checked tab opens a popup through UserAutoPopWindowUtils
 * after any popup this adapter still holds is closed, and unchecking a tab closes its popup. Tab
 * 3's popup returns a whole params object that is posted as AutoScreenFilter. The other tabs
 * return a SelectBean, and a pick of type 4 closes the tab and keeps the picked name as its label.
 */
package com.elmerio.xichelapp.adapterMvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xiche.base.view.MimiAppCompatImageView;
import com.elmerio.xiche.base.view.MimiAppCompatTextView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.MimiAutoFilterParams;
import com.elmerio.xichelapp.entity.MimiScreenBean;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.eventbus.AutoScreenFilter;
import com.elmerio.xichelapp.eventbus.MimiPopWindowEvent;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PopWindowUtil;
import com.elmerio.xichelapp.utils.UserAutoPopWindowUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 顶部筛选Tab 列表
 */

public class MimiSelectTabAdapter extends MimiAdapter<MimiScreenBean> {
    private ArrayList<MimiScreenBean> datas;
    private MimiAutoFilterParams mimiAutoFilterParams;
    /**
     * The popup tied to the checked tab. A tab toggle that closes it sets this back to null.
     */
    private PopWindowUtil popWindowUtil;
    /**
     * Anchor view handed to every popup.
     */
    private View view;
    /**
     * Fixed at construction: it is true only when the first bean's auto_type is 2. It is passed
     * only to tab 3's popup, and refresh(datas) does not recompute it.
     */
    private boolean isCustomerRadar = false;
    // Name picked from a tab's popup, keyed by tab position, shown in place of the tab's own name.
    private final HashMap<Integer, String> chosenNames = new HashMap<>();

    public MimiSelectTabAdapter(Context context, ArrayList<MimiScreenBean> list, View view, MimiAutoFilterParams mimiAutoFilterParams) {
        super(context, list, R.layout.mimi_screen_recycleview_item);
        this.datas = list;
        this.mimiAutoFilterParams = mimiAutoFilterParams;
        this.view = view;
        if (null != datas && datas.size() > 0) {
            if (datas.get(0).getAuto_type() == 2) {
                isCustomerRadar = true;
            }
        }

    }

    public void refresh(ArrayList<MimiScreenBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void refresh(MimiAutoFilterParams mimiAutoFilterParams) {
        this.mimiAutoFilterParams = mimiAutoFilterParams;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, MimiScreenBean item, final int position) {
        LogUtil.d(item.toString());
        String chosenName = chosenNames.get(position);
        holder.setText(R.id.tv_selector, null != chosenName ? chosenName : item.getName());
        // Tab 4 shows the right-hand icon in place of the caret, and every other tab shows the
        // caret.
        if (position == 4) {
            holder.getView(R.id.time_img_right).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.time_img_right), View.VISIBLE);
            holder.getView(R.id.atv_selector).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.atv_selector), View.GONE);
        } else {
            holder.getView(R.id.time_img_right).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.time_img_right), View.GONE);
            holder.getView(R.id.atv_selector).setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.atv_selector), View.VISIBLE);
        }
        // The checked flag drives selection, caret direction and color, and both icon drawables,
        // so onItemClick only has to flip flags and rebind.
        holder.getView(R.id.tv_selector).setSelected(item.isChecked());
        ((AwsomeTextView) holder.getView(R.id.atv_selector)).setText(item.isChecked() ? mContext.getResources().getText(R.string.fa_caret_up) : mContext.getResources().getText(R.string.fa_caret_down));
        ((AwsomeTextView) holder.getView(R.id.atv_selector)).setTextColor(item.isChecked() ? mContext.getResources().getColor(R.color.col_FF06C15A) : mContext.getResources().getColor(R.color.col_d8d8d8));
        ((MimiAppCompatImageView) holder.getView(R.id.time_img)).setBackground(item.isChecked() ?
                mContext.getResources().getDrawable(R.mipmap.icon_order_mimi) :
                mContext.getResources().getDrawable(R.mipmap.icon_order_black));

        ((MimiAppCompatImageView) holder.getView(R.id.time_img_right)).setBackground(item.isChecked() ?
                mContext.getResources().getDrawable(R.mipmap.icon_order_mimi) :
                mContext.getResources().getDrawable(R.mipmap.icon_order_black));
        holder.getView(R.id.ll_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onItemClick(holder, position);
            }
        });
    }

    /**
     * Only positions 0 to 4 are handled; any other index changes nothing.
     */
    public void onItemClick(ViewHolder holder, int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // Toggles the tapped tab and unchecks every other, so at most one tab stays
                // checked. For example, with tab 1 open, tapping tab 2 checks it, opens its popup
                // (closing tab 1's) and unchecks tab 1.
                for (int j = 0; j < datas.size(); j++) {
                    if (i == j) {
                        datas.get(j).setChecked(!datas.get(j).isChecked());
                        LogUtil.d("------" + i);
                        if (datas.get(j).isChecked()) {
                            LogUtil.d("11111111111+" + i);
                            initviewSelectList(holder, i);
                        } else {
                            LogUtil.d("22222222222+" + i);
                            // Closing a tab dismisses and drops the popup, after which result()
                            // ignores calendar ranges.
                            if (null != popWindowUtil && null != popWindowUtil.getPopWindow()) {
                                popWindowUtil.dismiss();
                                popWindowUtil = null;
                            }
                        }
                    } else {
                        datas.get(j).setChecked(false);
                    }
                }
                refresh(datas);
                break;
        }
    }

    private void initviewSelectList(ViewHolder holder, int i) {
        // Keeps a single popup: any earlier one is dismissed before the new one is built.
        if (null != popWindowUtil && null != popWindowUtil.getPopWindow()) {
            popWindowUtil.dismiss();
            popWindowUtil = null;
        }
        if (i == 3) {
            popWindowUtil = UserAutoPopWindowUtils.getPopWindowMore(mContext, view, LayoutInflater.from(mContext),
                    i, mimiAutoFilterParams, data -> {
                        // The tab is still checked here, so onItemClick unchecks it and closes the
                        // popup before the returned params are posted.
                        onItemClick(holder, i);
                        EventBus.getDefault().post(new AutoScreenFilter((MimiAutoFilterParams) data));
                    }, isCustomerRadar);
        } else {
            popWindowUtil = UserAutoPopWindowUtils.getPopWindow(mContext, view, LayoutInflater.from(mContext),
                    i, mimiAutoFilterParams, (o, position) -> {
                        itemHandle(o, holder, i);
                    });

        }
        // Fires on every dismissal, including those done by onItemClick.
        popWindowUtil.getPopWindow().setOnDismissListener(() -> {
            EventBus.getDefault().post(new MimiPopWindowEvent());
        });
    }

    private void itemHandle(SelectBean o, ViewHolder holder, int i) {
        // Null picks are ignored. Picks of any type other than 4 leave the tab open and its label
        // unchanged.
        if (o == null) return;
        if (o.getType() == 4) {
            onItemClick(holder, i);
            // Stored by tab position, so later rebinds keep showing the picked name instead of the
            // bean's own.
            chosenNames.put(i, o.getName());
            ((MimiAppCompatTextView) holder.getView(R.id.tv_selector)).setText(o.getName());
            notifyDataSetChanged();
        }
    }


    public void result(long startTime, long endTime) {
        // The range is forwarded only while a popup util is held; once a tab has been closed by
        // toggling, the range is dropped.
        if (null != popWindowUtil) {
            UserAutoPopWindowUtils.getMimiScreenCommonAdapter().result(startTime, endTime);
        }
    }
}
