/*
 * Binds a list of Orders to item_shop_order rows in a RecyclerView and lets staff act on each
 * order from its row. onBindViewHolder builds the title, customer, product and amount texts. It
 * then decides which action buttons show, from the template's next statuses and from the order's
 * status and payment status. The cancel, next-status and pay buttons lead to cancleOrder,
 * RequestSetOrderStatus or other activities. A successful status change is written back into the
 * same Orders object, posts a RefreshEvent and rebinds every row; the context must be a
 * BaseActivity because the buttons call openActivity on it.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.InventestActivity;
import com.elmerio.xichelapp.activity3.InventoryPayActivity;
import com.elmerio.xichelapp.activity3.RefundMoneyActivity;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.eventbus.RefreshEvent;
import com.elmerio.xichelapp.fragment3.MimiLocalShopFragment;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopOrdersAdapter extends RecyclerView.Adapter<ShopOrdersAdapter.ViewHolder>{

    /**
     * Backing list, read directly by getItemCount and by every bind and click handler, so it must
     * not be null.
     */
    private List<Orders> list;
    private Context context;
    /**
     * Optional row-click callback; while it is null, binding attaches no row click listener.
     */
    private setOnItemClickListener mListener;
    public ShopOrdersAdapter(Context context,List<Orders> list){
        this.context=context;
        this.list=list;
    }
    /**
     * Swaps in the given list reference and redraws every row, since no item-level change is
     * computed.
     */
    public void refresh(List<Orders> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_order, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
     // The whole bind sits in one try block: an exception is printed and the remaining steps for
     // this row, including wiring the button listeners below, are skipped.
     try {
         Templates templates=list.get(position).getShop_product_template();
         if(templates!=null){
             // The title is "templateName-barcode", or just the barcode when the order has no
             // template.
             holder.tv_barcord.setText(templates.getName()+"-"+list.get(position).getBarcode());
         }else {
             holder.tv_barcord.setText(list.get(position).getBarcode());
         }
        holder.tv_order_time.setText(DateUtil.interceptDateStrPhp(list.get(position).getCreated(),"yyyy-MM-dd HH:mm"));
       String carNo="";
       String userName="";
        AutoLicense autoLicense=list.get(position).getCollect_license();
        if(autoLicense!=null){
            carNo=list.get(position).getCollect_license().getString();
        }
        if(list.get(position).getUser_info()!=null){
            userName=list.get(position).getUser_info().getName();
        }
        // The customer text is "carNo/userName" when both are non-blank, whichever one is
        // non-blank otherwise, and 无 when neither is.
        if(StringUtils.isNotBlank(carNo)&&StringUtils.isNotBlank(userName)){
            holder.tv_order_car_msg.setText(carNo+"/"+userName);
        }else {
            if(StringUtils.isNotBlank(carNo)||StringUtils.isNotBlank(userName)){//其中一个有值
                if(StringUtils.isNotBlank(carNo)){
                    holder.tv_order_car_msg.setText(carNo);
                }
                if(StringUtils.isNotBlank(userName)){
                    holder.tv_order_car_msg.setText(userName);
                }
            }else {
                holder.tv_order_car_msg.setText("无");
            }
        }
        List<Business> businesses=null;
        if(templates!=null){
            businesses=templates.getBusinesses();
        }
        // Collects each business name followed by a slash, e.g. businesses [Wash, Polish] give
        // "Wash/Polish/".
        String businessStr="";
        if(businesses!=null&&businesses.size()>0)
        {
            for (int i = 0; i < templates.getBusinesses().size(); i++) {
                businessStr = businessStr + businesses.get(i).getName() + "/";
            }
        }
        List<ShopProduct> shopProducts=null;
        if(templates!=null){
            shopProducts=templates.getProduct_items();
        }
        // business names come first, followed by product names
        String productStr=businessStr;
        if(shopProducts!=null&&shopProducts.size()>0) {
            for(int i=0;i<templates.getProduct_items().size();i++){
                productStr=productStr+shopProducts.get(i).getName()+"/";
            }
        }
       // The trailing slash is cut off before display, e.g. business [Wash] and product [Wax]
       // build "Wash/Wax/" and show "Wash/Wax"; with no names at all the row shows 无.
       holder.tv_order_product_msg.setText(StringUtils.isNotBlank(productStr)?productStr.substring(0,productStr.length()-1):"无");
       // The shown total is trade_sum minus promotion_sum passed through DataUtil.getIntFloat,
       // e.g. 120 with a 20 promotion formats 100.
       holder.tv_trade_sum.setText("¥"+DataUtil.getIntFloat(list.get(position).getTrade_sum()-list.get(position).getPromotion_sum()));
       holder.order_status.setText(list.get(position).getStatus_name());
         // A separate list is filled so that removing the cancel entry below leaves the template's
         // own next_status list untouched; it is final because the next-button click handler reads
         // it later.
         final List<Templates.NextStatus> nextStatus=new ArrayList<>();
         if(templates!=null&&templates.getNext_status()!=null){
             nextStatus.addAll(templates.getNext_status());
         }
         boolean haveNextStatus=false;
         boolean haveCancle=false;
         // Each branch sets the cancel and next buttons explicitly, since a recycled holder still
         // carries the visibility from the order it showed before.
         if(nextStatus.size()>0){
             holder.btn_order_cancle.setVisibility(View.GONE);
             VdsAgent.onSetViewVisibility(holder.btn_order_cancle, View.GONE);
             // status 100 is the cancel action, offered through its own button
             for(int i=0;i<nextStatus.size();i++){
                 // Only the first entry with status 100 is removed; the loop stops right there, so
                 // the index shift caused by remove never affects it.
                 if(nextStatus.get(i).getStatus()==100){
                     nextStatus.remove(i);
                     haveCancle=true;
                     holder.btn_order_cancle.setVisibility(View.VISIBLE);
                     VdsAgent.onSetViewVisibility(holder.btn_order_cancle, View.VISIBLE);
                     break;
                 }
             }
             // The next button stays visible whenever the template had any next status, but it is
             // made clickable only if something besides the cancel entry remains.
             holder.btn_order_next.setVisibility(View.VISIBLE);
             VdsAgent.onSetViewVisibility(holder.btn_order_next, View.VISIBLE);
             if(nextStatus.size()>0){
                 haveNextStatus=true;
                 holder.btn_order_next.setBackgroundResource(R.drawable.bac_line_gray_ccd4d6);
                 holder.btn_order_next.setClickable(true);
             }else {
                 holder.btn_order_next.setBackgroundResource(R.drawable.bac_line_gray_ccd4d6);
                 holder.btn_order_next.setClickable(false);
             }
         }else {
             holder.btn_order_cancle.setVisibility(View.GONE);
             VdsAgent.onSetViewVisibility(holder.btn_order_cancle, View.GONE);
             holder.btn_order_next.setVisibility(View.GONE);
             VdsAgent.onSetViewVisibility(holder.btn_order_next, View.GONE);
         }
         boolean isHavePayStatus=false;
        // Orders in status 100, 200 or 10 never show the amount due or the pay button, whatever
        // their payment status.
        if(list.get(position).getStatus()==100||list.get(position).getStatus()==200||list.get(position).getStatus()==10){
            holder.pay_sum.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.pay_sum, View.GONE);
            holder.btn_order_pay.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.btn_order_pay, View.GONE);
        }else {
            if(list.get(position).getPayment_status()==1||list.get(position).getPayment_status()==10){
                isHavePayStatus=true;
                // The amount due is trade_sum minus promotion_sum minus paid_amount, e.g. 100 - 10
                // - 30 passes 60 to getIntFloat for the "有…元待支付" text.
                holder.pay_sum.setText("有"+DataUtil.getIntFloat(list.get(position).getTrade_sum()-list.get(position).getPromotion_sum()-list.get(position).getPaid_amount())+"元待支付");
                holder.pay_sum.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.pay_sum, View.VISIBLE);
                holder.btn_order_pay.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.btn_order_pay, View.VISIBLE);
            }else {
                holder.pay_sum.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.pay_sum, View.GONE);
                holder.btn_order_pay.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.btn_order_pay, View.GONE);
            }
        }

         // The whole operator bar is hidden when no cancel, next-status or pay action applies to
         // this order.
         if(haveNextStatus||isHavePayStatus||haveCancle){
             holder.layout_order_operator.setVisibility(View.VISIBLE);
             VdsAgent.onSetViewVisibility(holder.layout_order_operator, View.VISIBLE);
         }else {
             holder.layout_order_operator.setVisibility(View.GONE);
             VdsAgent.onSetViewVisibility(holder.layout_order_operator, View.GONE);
         }
         // The click reports the position captured when this row was bound.
         if (mListener != null) {
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     VdsAgent.onClick(this, v);
                     int pos = position;
                     mListener.OnItemClickListener(pos);
                 }
             });
         }
         holder.btn_order_cancle.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 cancleOrder(list.get(position));
             }
         });
         holder.btn_order_pay.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 // The pay screen receives type 2, the order, its user_auto and need_get_userauto
                 // 1; the cast requires the context to be a BaseActivity.
                 HashMap<String, Object> bundle = new HashMap<>();
                 bundle.put("type",2);
                 bundle.put("order",list.get(position));
                 bundle.put("user_auto",list.get(position).getUser_auto());
                 bundle.put("need_get_userauto",1);
                 ((BaseActivity)context).openActivity( InventoryPayActivity.class,bundle);
             }
         });
         // The settings button is wired for every order regardless of status; an exception while
         // opening InventestActivity is only printed.
         holder.btn_order_set.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 try {
                     HashMap<String, Object> bundle = new HashMap<>();
                     bundle.put("orders", list.get(position));
                     ((BaseActivity)context).openActivity( InventestActivity.class,bundle);
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
         });
         holder.btn_order_next.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 // With several next statuses the user first picks one from a bottom list whose
                 // index maps straight into nextStatus, because dataStr was filled in the same
                 // order; with exactly one, the confirm dialog opens directly, and cancel never
                 // appears because it was removed earlier.
                 if(nextStatus.size()>1){
                     ArrayList<String> dataStr=new ArrayList<>();
                     for(int i=0;i<nextStatus.size();i++){
                         dataStr.add(nextStatus.get(i).getName());
                     }
                     final Dialog statusListDialog=DialogUtil.bottomListSelectDialog(context,dataStr, new DialogUtil.PositionCallBack() {
                         @Override
                         public void onChoice(final int which) {
                             Dialog dialog = DialogView.confirmDialog(context, "修改状态", "确认将订单状态修改为" + nextStatus.get(which).getName(), "是", "否", new ConfirmCallBack() {
                                 @Override
                                 public void onOKClick() {
                                     RequestSetOrderStatus(list.get(position), nextStatus.get(which).getStatus());
                                 }

                                 @Override
                                 public void onCancelClick() {

                                 }
                             });
                             dialog.show();
                             VdsAgent.showDialog(dialog);
                         }
                     });
                     statusListDialog.show();
                     VdsAgent.showDialog(statusListDialog);
                 }else if(nextStatus.size()==1){
                     Dialog dialog = DialogView.confirmDialog(context, "修改状态", "确认将订单状态修改为" + nextStatus.get(0).getName(), "是", "否", new ConfirmCallBack() {
                         @Override
                         public void onOKClick() {
                             RequestSetOrderStatus(list.get(position), nextStatus.get(0).getStatus());
                         }

                         @Override
                         public void onCancelClick() {

                         }
                     });
                     dialog.show();
                     VdsAgent.showDialog(dialog);

                 }else {
                     // Reached when nextStatus is empty, i.e. the template's only next status was
                     // the cancel entry.
                     ToastUtil.showShort(context,"没有状态可修改");
                 }

             }
         });
     }catch (Exception e){
         e.printStackTrace();
     }

    }

    /**
     * Cancelling depends on payment status: 2 or 10 opens RefundMoneyActivity with the order,
     * while any other value asks for confirmation and then requests status 100 directly.
     */
    private void cancleOrder(Orders orders){
        if(orders.getPayment_status()==2||orders.getPayment_status()==10){
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("order", orders);
            ((BaseActivity)context).openActivity( RefundMoneyActivity.class,bundle);
        }else {
            Dialog dialog = DialogUtil.confirmDialog(context, "确定要取消订单吗", "确定", "取消", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick() {
                RequestSetOrderStatus(orders,100);
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);
        }

    }
    /**
     * Sends the change through DPUtils.EditOrderStatus behind a wait dialog that is dismissed on
     * success and on failure. Callers pass list.get(position), so updating this Orders instance in
     * place lets the rebind show the new state without reloading the list.
     */
    private void RequestSetOrderStatus(final Orders orders, final int status){
        final Dialog dialog=DialogUtil.getWaitDialog(context,"请稍等...");
        dialog.show();
        VdsAgent.showDialog(dialog);
        DPUtils.EditOrderStatus(context,orders,status,new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                dialog.dismiss();
                Orders updatedOrders=(Orders) data;
                orders.setStatus_name(updatedOrders.getStatus_name());
                orders.setStatus(updatedOrders.getStatus());
                // Tells MimiLocalShopFragment, identified by its class name, to refresh its own
                // data.
                EventBus.getDefault().post(new RefreshEvent(MimiLocalShopFragment.class.getName()));
                // After a cancel the template's next statuses are cleared, so the rebind hides
                // both the cancel and next buttons; any other change takes the next statuses from
                // the order the server returned.
                if(status==100){
                    orders.getShop_product_template().setNext_status(null);
                    ToastUtil.showShort(context,"订单取消成功");
                }else {
                    orders.getShop_product_template().setNext_status(updatedOrders.getShop_product_template().getNext_status());
                    ToastUtil.showShort(context,"订单状态修改成功");
                }
                // Redraws every row rather than only this order's position.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the local order keeps its old status and next statuses.
                dialog.dismiss();
                ToastUtil.showShort(context,"订单状态修改失败");
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView order_status,tv_barcord,tv_order_time,tv_order_car_msg,tv_order_product_msg,tv_trade_sum;
        LinearLayout layout_order_operator;
        TouchImageButton btn_order_set,btn_order_next,btn_order_pay,btn_order_cancle;
        TextView pay_sum;
        public ViewHolder(View view) {
            super(view);
            tv_barcord=(TextView)view.findViewById(R.id.tv_barcord);
            tv_order_time=(TextView)view.findViewById(R.id.tv_order_time);
            tv_order_car_msg=(TextView)view.findViewById(R.id.tv_order_car_msg);
            tv_order_product_msg=(TextView)view.findViewById(R.id.tv_order_product_msg);
            tv_trade_sum=(TextView)view.findViewById(R.id.tv_trade_sum);
            // setFlags replaces the paint's existing flags, leaving fake bold plus anti-aliasing
            // for the total.
            tv_trade_sum.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            order_status=(TextView) view.findViewById(R.id.order_status);
            layout_order_operator=(LinearLayout)view.findViewById(R.id.layout_order_operator);
            btn_order_next=(TouchImageButton)view.findViewById(R.id.btn_order_next);
            btn_order_pay=(TouchImageButton)view.findViewById(R.id.btn_order_pay);
            btn_order_set=(TouchImageButton)view.findViewById(R.id.btn_order_set);
            btn_order_cancle=(TouchImageButton)view.findViewById(R.id.btn_order_cancle);
            pay_sum=(TextView)view.findViewById(R.id.pay_sum);

        }
    }

    /**
     * 回调接口
     */
    public interface setOnItemClickListener {
        /**
         * Receives the adapter position of the tapped row, as captured at bind time.
         */
        void OnItemClickListener(int pos);
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * Rows already bound keep no click listener until they are bound again, so this should be set
     * before the list is shown.
     */
    public void setmListener(setOnItemClickListener mLi) {
        mListener = mLi;
    }
}
