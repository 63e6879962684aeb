/*
 * Fills hidden ticket layouts in the current activity with trade or order data, turns them into
 * bitmaps and sends them to a receipt printer through the AidlUtil singleton. The small static
 * wrappers pass alignment, text, blank-line and bitmap calls straight to that singleton, and init
 * asks it to connect to the printer service. printTradeLog fills and prints the trade ticket in
 * one call. Order printing takes two calls: printOpenOrderLog fills the order layout and returns
 * its scroll view, then printOrder captures that view and prints it. Both paths set alignment 1,
 * print the bitmap, then feed one blank line.
 */
package com.elmerio.xichelapp.utils.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.PrintItemAdapter;
import com.elmerio.xichelapp.adapter3.PrintItemGoodsAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class PrintUtils {

    public static void init(Context context){
        AidlUtil.getInstance().connectPrinterService(context);
    }

    /**
     * The value is passed to AidlUtil unchanged; both ticket paths call this with 1 before
     * printing their bitmap.
     */
    public static void setAlignment(int alignment) {
        AidlUtil.getInstance().setAlignment(alignment);

    }

    public static void printText(String content,float fount,boolean isBold,boolean isUnderLine){

        AidlUtil.getInstance().printText(content,fount,isBold,isUnderLine);
    }

    /**
     * The count goes straight to AidlUtil.printLine; the ticket paths pass 1 after each bitmap to
     * feed the paper past the image.
     */
    public static void printEmptyLine(int paperNum) {
        AidlUtil.getInstance().printLine(paperNum);
    }

    public static void printBitmap(Bitmap bitmap) {
        AidlUtil.getInstance().printBitmap(bitmap);
    }

    /**
     * Every view is looked up by id in the activity, so its layout must contain print_trade and
     * each TextView below, or setText fails on null. A field that is absent on tradeLog leaves its
     * view holding whatever text it already had.
     */
    public static void printTradeLog(Activity activity, TradeLog tradeLog) {
        LinearLayout llTradeTicket = activity.findViewById(R.id.print_trade);
        TextView tvShopName = activity.findViewById(R.id.tv_shop_name);
        TextView tvBarcode = activity.findViewById(R.id.tv_barcord);
        TextView tvTradeTime = activity.findViewById(R.id.tv_trade_time);
        TextView tvAutoLicense = activity.findViewById(R.id.tv_auto_license);
        TextView tvUserCardName = activity.findViewById(R.id.tv_user_card_name);
        TextView tvUserCardBalance = activity.findViewById(R.id.tv_user_card_balance);
        TextView tvBusinessName = activity.findViewById(R.id.tv_business_name);
        TextView tvPayMethod = activity.findViewById(R.id.tv_pay_method);
        TextView tvTradeSum = activity.findViewById(R.id.tv_trade_sum);
        TextView tvTradeOperator = activity.findViewById(R.id.tv_trade_operator);
        TextView tvPrintTime = activity.findViewById(R.id.tv_print_time);
        TextView tvShopPhone = activity.findViewById(R.id.tv_shop_phone);

        tvShopName.setText(Variable.getShop().getName());
        if(tradeLog.getOrder() != null){
            tvBarcode.setText("交易编号："+tradeLog.getOrder().getBarcode());
        }
        if(tradeLog.getCreated() != null){
            tvTradeTime.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "交易时间：yyyy-MM-dd HH:mm"));
        }
        if(tradeLog.getUser_auto() != null && tradeLog.getUser_auto().getAuto_license() != null){
            tvAutoLicense.setText("交易车辆："+tradeLog.getUser_auto().getAuto_license().getString());
        }
        // Operator names are joined with a comma after each one and the last comma is cut off,
        // e.g. names A and B give "A,B," and then "A,B"; with no employees the string stays empty
        // and the operator line is not set.
        String tradeOperator = "";
        ArrayList<Employees> employees = tradeLog.getShop_employees();
        if (employees != null) {
            for (int i = 0; i < employees.size(); i++) {
                Employees employee = employees.get(i);
                tradeOperator = tradeOperator + employee.getName() + ",";
            }
        }
        if (StringUtils.isNotBlank(tradeOperator)) {
            tradeOperator = tradeOperator.substring(0, tradeOperator.length() - 1);
        }
        if (StringUtils.isNotBlank(tradeOperator)) {
            tvTradeOperator.setText("操作员：" + tradeOperator);
        }

        //打印时间
        tvPrintTime.setText(DateUtil.interceptDateStr(System.currentTimeMillis(), "打印时间：yyyy-MM-dd HH:mm"));
//        打印店铺电话
        String shopMobile = Variable.getShop()._getConnectMobile();
        if (StringUtils.isNotBlank(shopMobile)) {
            tvShopPhone.setText("服务电话：" + shopMobile);
        }
        // The paid amount is the absolute difference of trade sum and promotion sum, e.g. 50 and
        // 10 give 40, so a promotion larger than the sum still prints a positive figure.
        String sum = DataUtil.getIntFloat(Math.abs(tradeLog.getTrade_sum() - tradeLog.getPromotion_sum()));
        tvTradeSum.setText("支付金额：¥"+sum);

        if (tradeLog.getUser_card() != null) {
            User_cards user_cards = tradeLog.getUser_card();
            // If the card's shop card is missing and the call throws, the card's own name is shown
            // instead.
            try {
                tvUserCardName.setText("会员卡："+user_cards.getShop_card().getName());
            } catch (Exception e) {
                tvUserCardName.setText("会员卡："+user_cards.getName());
            }
            // A changed quantity balance marks a count-based card, so the balance prints as a
            // count; for trade type 10 the amount line is replaced with one use. Otherwise the
            // balance prints as the money balance after the trade.
            if (user_cards.getBalance_quantity_after() != user_cards.getBalance_quantity()){
                tvUserCardBalance.setText("卡内余额：" + user_cards.getBalance_quantity_after() + "次");
                if (tradeLog.getTrade_type() == 10) {
                    tvTradeSum.setText("支付金额：1次");
                }
            }else{
                tvUserCardBalance.setText("卡内余额：¥"+DataUtil.getIntFloat(user_cards.getBalance_after()));
            }
        }


        // Trade type picks the business name and payment method: 1 is a card recharge, 10 is a
        // card swipe, 4 and 11 use the trade summary. An online trade whose operator is "alipay"
        // prints Alipay, any other online trade prints WeChat, and an offline one prints cash.
        // Other types leave both views unchanged. Exceptions are swallowed so the ticket still
        // prints.
        try{
            int tradeType = tradeLog.getTrade_type();
            switch (tradeType) {
                case 1:
                    tvBusinessName.setText("业务名称：会员卡充值");
                    if (tradeLog.getIs_online() == 1){
                        if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")){
                            tvPayMethod.setText("支付方式：支付宝支付");
                        }else{
                            tvPayMethod.setText("支付方式：微信支付");
                        }
                    }else{
                        tvPayMethod.setText("支付方式：现金支付");
                    }
                    break;

                case 10: //刷卡
                        tvBusinessName.setText("业务名称：" + tradeLog.getSummary());
                        tvPayMethod.setText("支付方式：刷卡支付");
                    break;

                case 4:
                case 11:
                    tvBusinessName.setText("业务名称：" + tradeLog.getSummary());
                    if (tradeLog.getIs_online() == 1){
                        if (!StringUtils.isBlank(tradeLog.getTrade_operator()) && tradeLog.getTrade_operator().equals("alipay")){
                            tvPayMethod.setText("支付方式：支付宝支付");
                        }else{
                            tvPayMethod.setText("支付方式：微信支付");
                        }
                    }else {
                        tvPayMethod.setText("支付方式：现金支付");
                    }
                    break;
                default:
                    break;
            }

        }catch (Exception e){

        }
        // The layout is shown only long enough to be drawn into a bitmap, then set back to
        // invisible. Each visibility change is also reported to VdsAgent.
        llTradeTicket.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(llTradeTicket, View.VISIBLE);
        Bitmap bitmap = BitmapUtil.getViewBitmap(llTradeTicket);
        llTradeTicket.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(llTradeTicket, View.INVISIBLE);
        setAlignment(1);
        printBitmap(bitmap);
        printEmptyLine(1);
    }


    /**
     * Binds data but does not print; the caller passes the returned view to printOrder. orders and
     * its product template must be non-null, since they are read before the null check further
     * down.
     */
    public static NestedScrollView printOpenOrderLog(Activity activity, Orders orders){
        NestedScrollView order_print = activity.findViewById(R.id.order_print);

        RecyclerView service_list = activity.findViewById(R.id.service_list);
        RecyclerView goods_list = activity.findViewById(R.id.goods_list);
        // The service list is bound only when businesses is non-empty; otherwise the RecyclerView
        // keeps any adapter it already had.
        if(orders.getShop_product_template().getBusinesses() != null && orders.getShop_product_template().getBusinesses().size()>0){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            PrintItemAdapter serviceAdapter = new PrintItemAdapter(activity,orders.getShop_product_template().getBusinesses());
            service_list.setHasFixedSize(true);
            service_list.setNestedScrollingEnabled(false);
            service_list.setLayoutManager(linearLayoutManager);
            service_list.setAdapter(serviceAdapter);
            serviceAdapter.notifyDataSetChanged();

        }

        // The goods list follows the same rule as the service list, using product items and the
        // goods adapter.
        if(orders.getShop_product_template().getProduct_items() != null && orders.getShop_product_template().getProduct_items().size()>0){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            PrintItemGoodsAdapter goodsAdapter = new PrintItemGoodsAdapter(activity,orders.getShop_product_template().getProduct_items());
            goods_list.setHasFixedSize(true);
            goods_list.setNestedScrollingEnabled(false);
            goods_list.setLayoutManager(linearLayoutManager);
            goods_list.setAdapter(goodsAdapter);
            goodsAdapter.notifyDataSetChanged();

        }
        TextView tv_code = activity.findViewById(R.id.tv_code);
        TextView tv_time = activity.findViewById(R.id.tv_time);
        TextView tv_car = activity.findViewById(R.id.tv_car);
        TextView tv_pay_local = activity.findViewById(R.id.tv_pay_local);
        TextView tv_pay_cash = activity.findViewById(R.id.tv_pay_cash);
        TextView tv_pay_residue = activity.findViewById(R.id.tv_pay_residue);

        TextView name = activity.findViewById(R.id.name);
        TextView tv_print_time = activity.findViewById(R.id.tv_print_time);
        TextView tv_phone = activity.findViewById(R.id.tv_phone);
        TextView tv_pay_sum = activity.findViewById(R.id.tv_pay_sum);
        TextView tv_promotion_sum = activity.findViewById(R.id.tv_promotion_sum);
        TextView tv_all = activity.findViewById(R.id.tv_all);
        // Any exception while filling these fields is swallowed, so fields after the failing one
        // keep their old text.
        if(orders != null){
            try{
                if(orders.getShop() != null && orders.getShop().getName() != null){
                    name.setText(orders.getShop().getName());
                }else{
                    name.setText("");
                }
                if(orders.getBarcode() != null){
                    tv_code.setText("开单编号:"+orders.getBarcode());
                }
                if(!StringUtils.isBlank(orders.getCreated()+"")){
                    // created is multiplied by 1000L, turning seconds into milliseconds before it
                    // is formatted.
                    tv_time.setText("开单时间:"+DateUtil.timeToString3(orders.getCreated()*1000L));
                }
                if(orders.getCollect_license() != null){
                    tv_car.setText("开单车辆:"+orders.getCollect_license().getString());
                }
                if(!StringUtils.isBlank(orders.getPay_sum()+"")){
                    tv_pay_local.setText("本次支付:"+ DataUtil.getIntFloat(orders.getPay_sum()));
                }
                if(!StringUtils.isBlank(orders.getPaid_amount()+"")){
                    tv_pay_cash.setText("已付金额:"+ DataUtil.getIntFloat(orders.getPaid_amount()));
                }
                if(!StringUtils.isBlank(orders.getTrade_sum()+"")&&!StringUtils.isBlank(orders.getPaid_amount()+"")){
                    // The remaining amount is the absolute difference of trade sum and paid
                    // amount, e.g. 100 and 60 give 40.
                    tv_pay_residue.setText("剩余金额："+ DataUtil.getIntFloat(Math.abs(orders.getTrade_sum() - orders.getPaid_amount())));
                }
                tv_all.setText(DataUtil.getIntFloat(orders.getTrade_sum()));
                tv_promotion_sum.setText(DataUtil.getIntFloat(orders.getPromotion_sum()));
                // The payable amount is the trade sum minus the promotion, as an absolute value:
                // e.g. 80 with 20 off prints 60.
                tv_pay_sum.setText(DataUtil.getIntFloat(Math.abs(orders.getTrade_sum() - orders.getPromotion_sum())));

                if(orders.getContact_mobile() != null){
                    tv_phone.setText("服务电话: "+orders.getContact_mobile());
                }

                //打印时间
                tv_print_time.setText(DateUtil.interceptDateStr(System.currentTimeMillis(), "打印时间: yyyy-MM-dd HH:mm"));

            }catch (Exception e){

            }

        }

        // The view is shown and hidden again at once and returned invisible; the capture happens
        // later in printOrder.
        order_print.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(order_print, View.VISIBLE);
        order_print.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(order_print, View.INVISIBLE);
        return order_print;

    }

    /**
     * The view must be a NestedScrollView, usually the one from printOpenOrderLog, or the cast
     * throws ClassCastException.
     */
    public static void printOrder(View view) {
        Bitmap bitmap = BitmapUtil.takeNestedScrollViewShot((NestedScrollView) view);

                setAlignment(1);
                printBitmap(bitmap);
                printEmptyLine(1);

    }

}
