/*
 * Returns goods from an order and lets the user spread the refund across the order's payment
 * records. onCreate reads the order plus optional "get" and "post" parameter maps from the intent.
 * initView then works out the amount to refund from the product items and binds the payment log to
 * a RecyclerView. Each item tap goes to updatePrice, which assigns or moves refund money between
 * records using lastSelectIndex and liftRefundMoney, and then computeLeftRefundMoney works out
 * what is still unassigned. The bottom button checks the balance and that the selected total
 * matches to the cent, then sends the refund items together with the post map through
 * DPUtils.refundMoneyOrGoods.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.RefundPaymentLogAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PaymentLog;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_refund_money_and_goods)
public class RefundMoneyAndGoodsActivity extends BaseActivity {

    @ViewInject(R.id.tv_sum_money)
    TextView tv_sum_money;

    @ViewInject(R.id.tv_barcode)
    TextView tv_barcode;

    @ViewInject(R.id.rlv_refund_way)
    RecyclerView rlv_refund_way; //退款方式列表

    @ViewInject(R.id.btn_bottom)
    Button btn_bottom;

    @ViewInject(R.id.tv_to_des)
    TextView tv_to_des;


    private Context context;

    /**
     * The adapter gets this same list, and updatePrice changes its records in place; every change
     * is followed by refreshData so the rows show the new refund_money and select values.
     */
    private List<PaymentLog> paymentLogList;

    private Orders order;    //订单传过来

    /**
     * Fixed in initView as the sum of stock times cost. Every selection rule and the submit check
     * measure against it.
     */
    private float allMoney = 0;         // 应该退款的金额

    /**
     * Equals allMoney minus the refund money of selected records after each tap. At 0 the refund
     * is fully assigned, and updatePrice switches from adding money to moving it.
     */
    private float liftRefundMoney;    //剩余需要分配的退款金额

    private RefundPaymentLogAdapter adapter;

    /**
     * Starts at 0, so on the first tap record 0 is taken as the previous one even if it was never
     * selected. It is used only in the fully-assigned branch of updatePrice.
     */
    private int lastSelectIndex; //记录上一次选择项目，即哪一个需要更改金额

    /**
     * Query values for the refund request. The intent's "get" map replaces this when present;
     * otherwise an empty map is sent.
     */
    private HashMap<String, Object> getParams = new HashMap<>();
    /**
     * Extra form fields from the intent's "post" map. onClick adds them to the request after the
     * refund items.
     */
    private HashMap<String, Object> postParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("退货");
        context = this;
        order = (Orders) getIntent().getSerializableExtra("order");
        Serializable getmap = getIntent().getSerializableExtra("get");
        Serializable postmap = getIntent().getSerializableExtra("post");
        if (getmap != null) {
            getParams = (HashMap<String, Object>) getmap;
        }
        if (postmap != null) {
            postParams = (HashMap<String, Object>) postmap;
        }
        DPUtils.getBasicInfo(context, "1", null);
        initView();
    }

    private void initView() {
        //商品列表，一般可以包含多个商品
        List<ShopProduct> shopProductList = order.getShop_product_template().getProduct_items();
        for (int i = 0; i < shopProductList.size(); i++) {
            //库存数量
            int shop_product_num = shopProductList.get(i).getStock();
            float product_credit_value = shopProductList.get(i).getCost();
            // Items with no stock or zero cost add nothing. Example: items (stock 2, cost 1.5) and
            // (stock 0, cost 9) give allMoney 3.
            if (shop_product_num > 0 && product_credit_value != 0) {
                allMoney += shop_product_num * product_credit_value;
            }
        }
        // All of the refund starts unassigned, so the first taps take the add-money branch of
        // updatePrice.
        liftRefundMoney = allMoney;
        tv_barcode.setText(StringUtils.isNotBlank(order.getBarcode()) ? order.getBarcode() : "订单号有误");

        //退款金额
        tv_sum_money.setText("¥" + DataUtil.getIntFloat(allMoney));

        btn_bottom.setText("立即退款");

        paymentLogList = order.getPayment_log();

        if (paymentLogList != null) {
            bindAdapter();
        } else {
            ToastUtil.showShort(context, "支付记录异常！");
        }
    }

    private void bindAdapter() {
        // The adapter and its click listener are created once; later calls only push the list
        // again.
        if (adapter == null) {
            adapter = new RefundPaymentLogAdapter(context, paymentLogList, rlv_refund_way, R.layout.item_lv_paymentlog);
            rlv_refund_way.setAdapter(adapter);
            adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int id) {
                    updatePrice(position);
                }
            });
        } else {
            adapter.refreshData(paymentLogList);
        }
    }

    private void updatePrice(int pos) {
        // Ignores taps whose position has no record, so the get calls below stay in range for pos.
        if (paymentLogList == null || paymentLogList.isEmpty() || (pos >= paymentLogList.size()) || (paymentLogList.get(pos) == null)) {
            return;
        }
        // The previous record's values are read before anything changes, because the move and
        // split cases need its refund amount from before this tap.
        PaymentLog lastlog=paymentLogList.get(lastSelectIndex);

        PaymentLog currentlog=paymentLogList.get(pos);

        int pos_select = currentlog.getSelect();

        float currentMoney = currentlog.getSingle_payment_amount();

        float lastCanUseMoney = lastlog.getSingle_payment_amount();

        float lastSelectMoney = lastlog.getRefund_money();

        float currentCanUseMoney = Math.abs(currentMoney);

        float lastCanSelectMoney = Math.abs(lastCanUseMoney);

        float lastRefundMoney = Math.abs(lastSelectMoney);     //记录上一次需要退款的金额

        // Tapping a selected record clears it; computeLeftRefundMoney then puts its money back
        // into liftRefundMoney.
        if (pos_select == 1) {
            //如果点的是刚刚选过的退款方式，则取消这次选取
            currentlog.setRefund_money(0);
            currentlog.setSelect(0);
        } else {
            if (paymentLogList.size() > 1) {
                //体现在退款方式超过一种
                // 先点的退款选项
                if (liftRefundMoney == 0) {
                    //一种情况，两个点击的选项金额相同，替换即可
                    if (currentCanUseMoney == lastCanSelectMoney) { //两个金额相等
                        currentlog.setRefund_money(lastRefundMoney);
                        currentlog.setSelect(1);
                        paymentLogList.set(pos,currentlog);

                        //点击取消上一个
                        lastlog.setSelect(0);
                        lastlog.setRefund_money(0);
                        paymentLogList.set(lastSelectIndex,lastlog);

                        lastSelectIndex = pos;
                        //将上次退款的金额赋值为0，因为全赋值到这次了
                    } else if (currentCanUseMoney < lastRefundMoney) {
                        //例如微信3块钱，应该退款5块钱 现金300块钱，可以使用5块钱
                        //采取分步退的策略

                        //赋值当前
                        currentlog.setSelect(1);
                        currentlog.setRefund_money(currentCanUseMoney);
                        paymentLogList.set(pos,currentlog);

                        //赋值上一个数
                        lastlog.setSelect(1);
                        lastlog.setRefund_money(lastRefundMoney - currentCanUseMoney);
                        paymentLogList.set(lastSelectIndex,lastlog);
                        lastSelectIndex = pos;

                    } else if (currentCanUseMoney >= lastRefundMoney) {
                        //本次可用金额足够，全部转到本次
                        currentlog.setRefund_money(lastRefundMoney);
                        currentlog.setSelect(1);
                        paymentLogList.set(pos, currentlog);

                        //点击取消上一个
                        lastlog.setSelect(0);
                        lastlog.setRefund_money(0);
                        paymentLogList.set(lastSelectIndex,lastlog);

                        lastSelectIndex = pos;
                    }
                } else {
                    //还有剩余未分配的退款金额，看本次是否够使用
                    if (currentCanUseMoney >= liftRefundMoney) {
                        //本次可以使用的金额足够退剩余金额
                        currentlog.setRefund_money(liftRefundMoney);
                        currentlog.setSelect(1);
                        paymentLogList.set(pos, currentlog);
                        lastSelectIndex = pos;
                    } else {
                        //本次可以使用的金额不够，全部使用
                        currentlog.setSelect(1);
                        currentlog.setRefund_money(currentCanUseMoney);
                        paymentLogList.set(pos, currentlog);
                        lastSelectIndex = pos;
                    }
                }
            } else {
                //只有一种退款方式
                if (allMoney <= currentCanUseMoney) {
                    //钱够用，全部退
                    currentlog.setRefund_money(allMoney);
                    currentlog.setSelect(1);
                } else {
                    //钱不够，全部退
                    currentlog.setRefund_money(currentCanUseMoney);
                    currentlog.setSelect(1);
                }
                paymentLogList.set(pos, currentlog);
                lastSelectIndex = pos;
            }
        }
        // Recomputed from every selected record instead of being adjusted step by step, so the
        // branches above only need to set select and refund_money.
        computeLeftRefundMoney();

        if (adapter != null) {
            adapter.refreshData(paymentLogList);
        }
    }

    //计算剩余可以退款金额
    private void computeLeftRefundMoney() {
        float selectedMoney = 0;
        for (PaymentLog paylog : paymentLogList) {
            if(paylog.getSelect() == 1){
                selectedMoney += paylog.getRefund_money();
            }
        }
        // Goes negative if the selected amounts add up to more than allMoney. The submit check
        // catches that case by comparing cents.
        liftRefundMoney = allMoney - selectedMoney;
    }


    @Event(value = {R.id.btn_bottom, R.id.tv_to_des})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_des:
                openActivity(RefundMethodDesActivity.class, null);
                break;
            case R.id.btn_bottom:
                try {
                    //当前的米米余额
                    float mimimoney = Variable.getShop().getOnline_account().getBalance() - Variable.getShop().getOnline_account().getFrozen_balance();
                    List<PaymentLog> plogs = new ArrayList<>();
                    float refundAllMoney = 0; //计算退款总额
                    float mimiNeedMoney = 0;
                    //判断是否能够退款
                    for (int i = 0; i < paymentLogList.size(); i++) {
                        //点的是选取
                        if (paymentLogList.get(i).getSelect() == 1) {
                            refundAllMoney += paymentLogList.get(i).getRefund_money();
                            // Only method-1 records draw on the balance; the other selected
                            // records add only to the total.
                            if (paymentLogList.get(i).getPayment_method() == 1) {
                                //米米
                                mimiNeedMoney += paymentLogList.get(i).getRefund_money();
                            }
                            plogs.add(paymentLogList.get(i));
                        }
                    }
                    //判断米米余额
                    if (mimiNeedMoney > mimimoney) {
                        //余额不足
                        ToastUtil.showShort(context, "米米余额不足以抵扣，请先充值！");
                    } else {

                        // Checks run in this order: balance, then a total match to the cent, then an
                        // empty selection. With nothing selected, the total is 0 and the
                        // empty-selection message shows.
                        int refundCents = Math.round(refundAllMoney * 100);
                        int allCents = Math.round(allMoney * 100);
                        if (refundCents < allCents && plogs.size() > 0) {
                            ToastUtil.showShort(context, "所选退款方式总金额小于应退款金额！");
                        } else if (refundCents > allCents && plogs.size() > 0) {
                            ToastUtil.showShort(context, "所选退款方式总金额大于应退款金额！");
                        } else if (plogs.size() <= 0) {
                            ToastUtil.showShort(context, "请选择退款方式");
                        } else {
                            //能够退款
                            //进行请求的退款信息参数确定
                            HashMap<String, Object> params = new HashMap<>();
                            // Keys use the record's list index, so selecting records 0 and 2 sends
                            // refund_items[0] and refund_items[2] with no [1].
                            for (int i = 0, size = paymentLogList.size(); i < size; i++) {
                                if (paymentLogList.get(i).getSelect() == 1) {
                                    //点击了选中的
                                    params.put("refund_items[" + i + "][trade_log_uuid]", paymentLogList.get(i).getTrade_log_uuid());
                                    params.put("refund_items[" + i + "][refund_sum]", paymentLogList.get(i).getRefund_money());
                                }
                            }
                            //将传入的post键值对加进来
                            for (Map.Entry<String, Object> entry : postParams.entrySet()) {
                                params.put(entry.getKey(), entry.getValue().toString());
                            }
                            //将确定的退款参数进行上传
                            DPUtils.refundMoneyOrGoods(context, getParams, params, "退货中", new DataCallBack() {
                                @Override
                                public void onSuccess(Object t) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("type", 1);
                                    // The success screen gets type 1 here; the order-cancel screen
                                    // sends 9.
                                    openActivityFinish(InventoryPaySuccessActivity.class, map);

                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    ToastUtil.showShort(context, "退货失败，请重试！");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception here is printed and a message is shown. The user can tap
                    // again.
                    e.printStackTrace();
                    ToastUtil.showShort(context, "退货失败，请重试！");
                }
                break;
        }
    }
}
