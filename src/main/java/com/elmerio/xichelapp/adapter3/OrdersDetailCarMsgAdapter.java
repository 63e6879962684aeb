/*
 * Shows inspection template groups, each with a title and a nested ListView of its items. The
 * inner adapter decides per item whether to show a grid of input images or a single line of text.
 * The outer adapter always hides the control view and shows the nested list only when the group
 * has items.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.PiccAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.GridViewInScrollView;

import java.util.List;

/**
 * 入场检测  交车检测的信息
 */
public class OrdersDetailCarMsgAdapter extends CommonAdapter<Templates.Params> {
    private Context context;
    private List<Templates.Params> list;

    public OrdersDetailCarMsgAdapter(Context context, List<Templates.Params> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
        this.list = data;
    }

    @Override
    public void convert(CommonHolder holder, Templates.Params params, int position) {
        holder.setText(R.id.tv_title, StringUtils.isNotBlank(params.getName()) ? params.getName() : "");
        View dtv_control = holder.getView(R.id.dtv_control);
        // The control view is hidden on every bind, so this screen never shows it.
        dtv_control.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(dtv_control, View.GONE);
        ListView lv_car_msg_detail = (ListView) holder.getView(R.id.lv_car_msg_detail);
        // A new inner adapter is set on each bind, so a recycled row never keeps the items of the
        // group it showed before. A group with no items hides the list instead.
        if (params.getParams() != null && params.getParams().size() > 0) {
            MakeOrderCarMsgItemAdapter adapter = new MakeOrderCarMsgItemAdapter(context, params.getParams(),
                    R.layout.item_makeorder_carmsg_detail);
            lv_car_msg_detail.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_car_msg_detail, View.VISIBLE);
            lv_car_msg_detail.setAdapter(adapter);
        } else {
            lv_car_msg_detail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_car_msg_detail, View.GONE);
        }
    }


    /**
     * Not static, because it reads the outer context to build PiccAdapter instances and look up
     * colors.
     */
    public class MakeOrderCarMsgItemAdapter extends CommonAdapter<Templates.Params.ParamsItem> {


        public MakeOrderCarMsgItemAdapter(Context context, List<Templates.Params.ParamsItem> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(CommonHolder holder, Templates.Params.ParamsItem item, int position) {
            holder.setText(R.id.tv_des, item.getName());
            TextView textView = (TextView) holder.getView(R.id.tv_text);
            TextView et_text = (TextView) holder.getView(R.id.et_text);
            DrawableTextView drawableTextView = (DrawableTextView) holder.getView(R.id.dtv_to_other);
            GridViewInScrollView gv_grid_layout = (GridViewInScrollView) holder.getView(R.id.gv_grid_layout);
            // All four views are hidden first because rows are recycled. Exactly one is then made
            // visible below, depending on the item type.
            et_text.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(et_text, View.GONE);
            drawableTextView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(drawableTextView, View.GONE);
            gv_grid_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gv_grid_layout, View.GONE);
            textView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(textView, View.GONE);
            // Type 6 items show their input params as a grid through PiccAdapter. A null or empty
            // array shows "无" in the text view instead.
            if (item.getType() == 6) {
                try {
                    if (item.getInput_params() != null
                            && item.getInput_params().length > 0) {
                        gv_grid_layout.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(gv_grid_layout, View.VISIBLE);
                        gv_grid_layout.setAdapter(new PiccAdapter(context, item.getInput_params()));
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(textView, View.VISIBLE);
                        textView.setTextColor(context.getResources().getColor(R.color.col_484848));
                        textView.setText("无");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    textView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(textView, View.VISIBLE);
                    textView.setTextColor(context.getResources().getColor(R.color.col_484848));
                    textView.setText("无");
                }

            } else {
                textView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(textView, View.VISIBLE);
                if (StringUtils.isNotBlank(item.getValue())) {
                    textView.setTextColor(context.getResources().getColor(R.color.col_484848));
                    textView.setText(item.getValue());
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.col_484848));
                    textView.setText("无");
                }
            }
        }
    }
}
