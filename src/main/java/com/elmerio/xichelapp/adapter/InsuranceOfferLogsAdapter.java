/*
 * Binds each insurance quote request to one list row. The row shows the car's plate and model, the
 * cheapest of the returned company quotes, when the quote was made, and whether it became an
 * order. getView reuses row views through a ViewHolder kept in the view tag, picks the cheapest
 * quote, and hands any order to changeOrderStatus for its status text. refresh swaps in a new list
 * reference and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.WorkOrder;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;

public class InsuranceOfferLogsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InsurancePrice> insurancePrices;

    public InsuranceOfferLogsAdapter(Context context,ArrayList<InsurancePrice> insurancePrices) {
        this.context=context;
        this.insurancePrices=insurancePrices;
    }

    @Override
    public int getCount() {
        return insurancePrices.size();
    }

    @Override
    public Object getItem(int i) {
        return insurancePrices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void refresh(ArrayList<InsurancePrice> insurancePrices)
    {
        this.insurancePrices=insurancePrices;
        notifyDataSetChanged();
    }
    /**
     * Caches the row's child views so that a recycled row is bound without looking them up in the
     * layout again.
     */
    class ViewHolder
    {
        TextView tv_auto_license;
        TextView tv_hint;
        TextView tv_auto_model_name;
        TextView tv_price_min;
        TextView tv_insurance_content;
        TextView tv_price_time;
        AwsomeTextView atv_status;
        TextView tv_price_status;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle. The layout is inflated once and its views
        // are stored in the tag, and later calls read them back from the tag.
        if (view==null)
        {
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_insurance_offer,null);
            viewHolder.tv_auto_license=(TextView) view.findViewById(R.id.tv_auto_license);
            viewHolder.tv_hint=(TextView) view.findViewById(R.id.tv_hint);
            viewHolder.tv_auto_model_name=(TextView) view.findViewById(R.id.tv_auto_model_name);
            viewHolder.tv_price_min=(TextView) view.findViewById(R.id.tv_price_min);
            viewHolder.tv_insurance_content=(TextView) view.findViewById(R.id.tv_insurance_content);
            viewHolder.tv_price_time=(TextView) view.findViewById(R.id.tv_price_time);
            viewHolder.atv_status=(AwsomeTextView) view.findViewById(R.id.atv_status);
            viewHolder.tv_price_status=(TextView) view.findViewById(R.id.tv_price_status);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) view.getTag();
        }

        InsurancePrice insurancePrice=insurancePrices.get(i);
        if (insurancePrice.getAuto()!=null)
        {
            if (insurancePrice.getAuto().getAuto_license()!=null) {
                viewHolder.tv_auto_license.setText(insurancePrice.getAuto().getAuto_license().getProvince() + insurancePrice.getAuto().getAuto_license().getNumber());
            }
            viewHolder.tv_auto_model_name.setText(insurancePrice.getAuto().getInsurance_model_name());
        }
        // mim_price holds the cheapest total (trade sum plus deposit) and min_price holds the
        // deposit of that same quote. With no usable quotes both stay 0 and minInsurance stays
        // null.
        float mim_price=0f;
        float min_price=0f;
        Insurance minInsurance=null;
        ArrayList<Insurance> insurances=insurancePrice.getPrice();
        if (insurances==null||insurances.isEmpty())
        {

        }
        else
        {

            // Quotes with a trade sum of 0 or less are skipped. A mim_price of 0 means nothing is
            // chosen yet, so the first usable quote is taken, and later ones replace it only when
            // strictly cheaper. Example: quotes of 1000+200 and 900+400 give totals of 1200 and
            // 1300, so the first wins with mim_price 1200 and min_price 200.
            for (int j=0;j<insurances.size();j++)
            {
                if (insurances.get(j).getTrade_sum()>0)
                {
                    if (mim_price==0||mim_price>insurances.get(j).getTrade_sum()+insurances.get(j).getDeposit_sum())
                    {
                        mim_price=insurances.get(j).getTrade_sum()+insurances.get(j).getDeposit_sum();
                        min_price=insurances.get(j).getDeposit_sum();
                        minInsurance=insurances.get(j);
                    }
                }
            }
        }
        // Request type 1 shows the hint and adds the deposit included in the starting price. Any
        // other type hides the hint and shows only the starting price.
        if (insurancePrice.getPrice_request_type()==1)
        {
            viewHolder.tv_hint.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.tv_hint, View.VISIBLE);
            viewHolder.tv_price_min.setText("¥"+ DataUtil.getIntFloat(mim_price)+"起(含理赔保证金¥"+DataUtil.getIntFloat(min_price)+")");
        }
        else
        {
            viewHolder.tv_hint.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.tv_hint, View.GONE);
            viewHolder.tv_price_min.setText("¥"+DataUtil.getIntFloat(mim_price)+"起");
        }
        // With no usable quote, the content shows a quote-failed text instead of a coverage
        // summary.
        if (minInsurance!=null)
        {
            viewHolder.tv_insurance_content.setText(StringUtils.getInsuranceString(minInsurance));
        }
        else
        {
            viewHolder.tv_insurance_content.setText("报价失败");
        }
        // Created seconds become milliseconds for DateUtil. Any exception, such as a missing
        // created value, is caught so the rest of the row still binds, and the time text is then
        // not set.
        try {
            viewHolder.tv_price_time.setText(DateUtil.timeToString(insurancePrice.getCreated().getSec() * 1000l));
        }catch (Exception e){}
        // With no order, the status reads as not ordered in col_fc7b1a. With an order,
        // changeOrderStatus supplies the text, and both status views use col_06c15a.
        if (insurancePrice.getOrder()==null)
        {
            viewHolder.tv_price_status.setText("未成单");
            viewHolder.tv_price_status.setTextColor(context.getResources().getColor(R.color.col_fc7b1a));
            viewHolder.atv_status.setTextColor(context.getResources().getColor(R.color.col_fc7b1a));
        }
        else
        {
            changeOrderStatus(viewHolder,insurancePrice.getOrder());
            viewHolder.tv_price_status.setTextColor(context.getResources().getColor(R.color.col_06c15a));
            viewHolder.atv_status.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        }
        return view;
    }

    /**
     * Builds the status text from the order's service category and status through BussDataControl.
     * Only a work order of type 1 adds its current process name; otherwise an empty string is
     * passed.
     */
    private void changeOrderStatus(ViewHolder convertView, Orders orders){
        String str="";
        WorkOrder workOrder=orders.getWork_order();
        if (workOrder != null&&workOrder.getWork_order_type()==1){
                if (workOrder.getCurrent_manu_process()!=null&&workOrder.getCurrent_manu_process()!=null)
                str = workOrder.getCurrent_manu_process().getName();
        }
        String orderStatus= BussDataControl.getOrderStatus(orders.getService_category(), orders.getStatus(), str);

        convertView.tv_price_status.setText(orderStatus);
    }

}
