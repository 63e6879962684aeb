/*
 * Shows one order passed in through the "orders" intent extra and lets staff act on it. onCreate
 * caches the order's template, payment log and the template's service and product lists. initView
 * then fills the header, amounts, remark and three sub-lists, and ends with controlBottomView,
 * which enables or disables the bottom buttons from status, trade type and payment status. A
 * status change goes through a bottom list and a confirm dialog to DPUtils.EditOrderStatus, and
 * the returned order is rendered again by initView. Other clicks print a layout built up front,
 * open the settle or pay screens, or share a page link to WeChat.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ListInOrderDetailAdapter;
import com.elmerio.xichelapp.adapter3.OrdersBussinessAdapter;
import com.elmerio.xichelapp.adapter3.OrdersDetailCarMsgAdapter;
import com.elmerio.xichelapp.adapter3.OrdersProductAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PaymentLog;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.utils.print.PrintUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_orders_detail)
public class OrdersDetailActivity extends BaseLoadActivity {

    @ViewInject(R.id.tv_barcord)
    TextView tv_barcord;
    @ViewInject(R.id.tv_order_time)
    TextView tv_order_time;
    @ViewInject(R.id.tv_orser_type)
    TextView tv_orser_type;
    @ViewInject(R.id.tv_need_pay)
    TextView tv_need_pay;
    @ViewInject(R.id.tv_paid_amound)
    TextView tv_paid_amound;
    @ViewInject(R.id.tv_order_sum)
    TextView tv_order_sum;
    @ViewInject(R.id.tv_trade_sum)
    TextView tv_trade_sum;
    @ViewInject(R.id.tv_status)
    TextView tv_status;
    @ViewInject(R.id.lv_car_msg)
    ListViewInScrollView lv_car_msg;
    @ViewInject(R.id.tv_remark)
    TextView tv_remark;
    @ViewInject(R.id.tv_order_remark)
    TextView tv_order_remark;
    /**
     * 项目服务
     */
    @ViewInject(R.id.ll_service)
    LinearLayout ll_service;
    @ViewInject(R.id.tv_service_num)
    TextView tv_service_num;
    @ViewInject(R.id.lv_bussiness)
    ListViewInScrollView lv_bussiness;
    /**
     * 销售商品
     */
    @ViewInject(R.id.ll_product)
    LinearLayout ll_product;
    @ViewInject(R.id.tv_pro_num)
    TextView tv_pro_num;
    @ViewInject(R.id.lv_product)
    ListViewInScrollView lv_product;
    /**
     * 支付列表
     */
    @ViewInject(R.id.ll_list)
    LinearLayout ll_list;
    @ViewInject(R.id.lv_list)
    ListViewInScrollView lv_list;

    @ViewInject(R.id.btn_status)
    TextView btn_status;
    @ViewInject(R.id.btn_set)
    TextView btn_set;
    @ViewInject(R.id.btn_pay)
    TextView btn_pay;

    @ViewInject(R.id.tv_award_money)
    TextView tv_award_money;

    @ViewInject(R.id.tv_product_sum)
    TextView tv_product_sum;


    @ViewInject(R.id.ll_hint_des)
    LinearLayout ll_hint_des;

    @ViewInject(R.id.ll_hint)
    LinearLayout ll_hint;

    private Context mContext;
    private Orders orders;
    private Templates templates;
    private List<Business> business = new ArrayList<>();
    private List<ShopProduct> product = new ArrayList<>();
    private List<PaymentLog> paymentLogs = new ArrayList<>();
    private NestedScrollView linearLayout;
    private boolean canSetStatus = false;

    /**
     * Share choices in dialog order: index 0 builds the construction-sheet link and any other
     * index builds the statement link in onClick.
     */
    private String strsPicDownLoad[] = {"分享施工单", "分享结算单"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("订单详情");
        // Can be null, in which case every cached field keeps its default and initView returns
        // early.
        orders = (Orders) getIntent().getSerializableExtra("orders");
        if (orders != null) {
            templates = orders.getShop_product_template();
            paymentLogs = orders.getPayment_log();

            // The print layout is built once here and reused by the tv_operator click, so printing
            // shows the order as it was at creation.
            linearLayout = PrintUtils.printOpenOrderLog(OrdersDetailActivity.this, orders);
            // The print action is added only for status 200 when a printer is flagged on the
            // application.
            if (orders.getStatus() == 200 && MimiApplication.hasPrinter) {
                initOperator("打印");
            }
        }
        // If the template is null, business and product stay the empty lists set at declaration; a
        // null returned by the getters is handled by the null checks in initView.
        if (templates != null) {
            business = templates.getBusinesses();
        }
        if (templates != null) {
            product = templates.getProduct_items();
        }
        initView();

    }

    private void initView() {
        lv_car_msg.setFocusable(false);
        // Without an order, nothing else is rendered and controlBottomView is not reached.
        if (orders == null) {
            return;
        }
        tv_barcord.setText(StringUtils.isNotBlank(orders.getBarcode()) ? "订单编号：" + orders.getBarcode() : "订单编号：");
        tv_order_time.setText(DateUtil.interceptDateStrPhp(orders.getCreated(), "yyyy-MM-dd HH:mm"));
        // From here on, templates is read without a null check, so a present order is expected to
        // carry a template.
        tv_orser_type.setText(StringUtils.isNotBlank(templates.getName()) ? templates.getName() : "--");

        // The share icon appears only for these two template names, which makes iv_operator
        // clickable only for them.
        if ("维修开单".equals(templates.getName()) || "美容开单".equals(templates.getName())) {
            initOperator(R.mipmap.ic_share_black);
        }

        tv_award_money.setText("￥" + DataUtil.getIntFloat(orders.getPromotion_sum()));
        // Trade types 1, 4, 10 and 11 hide both hint blocks and leave the paid and need-to-pay
        // texts unset; all other types fill them, and a payment_status of 2 forces need-to-pay to
        // zero.
        if (orders.getTrade_type() != 1
                && orders.getTrade_type() != 4
                && orders.getTrade_type() != 10
                && orders.getTrade_type() != 11) {
            tv_paid_amound.setText("￥" + DataUtil.getRoundFloat(orders.getPaid_amount()));
            if (orders.getPayment_status() == 2) {
                tv_need_pay.setText("￥ 0");
            } else {
                tv_need_pay.setText("￥" + DataUtil.getRoundFloat(orders.getPay_sum()));
            }
        } else {
            ll_hint.setVisibility(View.GONE);
            ll_hint_des.setVisibility(View.GONE);
        }
        // The order total is trade_sum minus promotion_sum, for example 300 − 50 = 250, shown in
        // both total fields, while tv_product_sum keeps the undiscounted 300.
        tv_order_sum.setText("￥" + DataUtil.getIntFloat(orders.getTrade_sum() - orders.getPromotion_sum()));
        tv_trade_sum.setText("￥" + DataUtil.getIntFloat(orders.getTrade_sum() - orders.getPromotion_sum()));
        // setFlags replaces all paint flags with these two, so the text is antialiased and bold.
        tv_trade_sum.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);//加粗
        tv_product_sum.setText("￥" + DataUtil.getIntFloat(orders.getTrade_sum()));
        tv_status.setText(StringUtils.isNotBlank(orders.getStatus_name()) ? orders.getStatus_name() : "不确定");
        if (StringUtils.isNotBlank(templates.getRemark())) {
            // A remark over 10 characters goes to its own visible view; for example, a
            // 12-character remark leaves tv_remark untouched, while a 6-character one is shown
            // inline after the label.
            if (templates.getRemark().length() > 10) {
                tv_order_remark.setVisibility(View.VISIBLE);
                tv_order_remark.setText(templates.getRemark());
            } else {
                tv_remark.setText("备注：" + templates.getRemark());
            }
        } else {
            tv_remark.setText("备注： 无");
        }

        // The car-parameter list is hidden when the template has no params.
        if (templates.getParams() != null && templates.getParams().size() > 0) {
            OrdersDetailCarMsgAdapter ordersDetailCarMsgAdapter = new OrdersDetailCarMsgAdapter(mContext, templates.getParams(), R.layout.item_makeorder_car_msg);
            lv_car_msg.setAdapter(ordersDetailCarMsgAdapter);
        } else {
            lv_car_msg.setVisibility(View.GONE);
        }

        // The section total is the sum of quantity × price over all services, for example 2 × 30 +
        // 1 × 50 = 110, accumulated as a float before formatting.
        if (business != null && business.size() > 0) {
            float total = 0;
            for (int i = 0; i < business.size(); i++) {
                total = total + business.get(i).getQuantity() * business.get(i).getPrice();
            }
            String totalText = "合计：" + DataUtil.getIntFloat(total) + "元";
            tv_service_num.setText(totalText);
            OrdersBussinessAdapter ordersTypeListAdapter = new OrdersBussinessAdapter(mContext, business, R.layout.item_order_bussiness);
            lv_bussiness.setAdapter(ordersTypeListAdapter);
            ll_service.setVisibility(View.VISIBLE);
        } else {
            ll_service.setVisibility(View.GONE);
        }

        // Products are totalled the same way as services and reuse the same row layout.
        if (product != null && product.size() > 0) {
            float total = 0;
            for (int i = 0; i < product.size(); i++) {
                total = total + product.get(i).getQuantity() * product.get(i).getPrice();
            }
            String totalText = "合计：" + DataUtil.getIntFloat(total) + "元";
            tv_pro_num.setText(totalText);
            OrdersProductAdapter productLVAdapter = new OrdersProductAdapter(mContext, product, R.layout.item_order_bussiness);
            lv_product.setAdapter(productLVAdapter);
            ll_product.setVisibility(View.VISIBLE);
        } else {
            ll_product.setVisibility(View.GONE);
        }

        // The payment-log section is hidden when the order carries no log.
        if (paymentLogs != null && paymentLogs.size() > 0) {
            ListInOrderDetailAdapter productLVAdapter = new ListInOrderDetailAdapter(mContext, paymentLogs, R.layout.item_lv_listinorder);
            lv_list.setAdapter(productLVAdapter);
            ll_list.setVisibility(View.VISIBLE);
        } else {
            ll_list.setVisibility(View.GONE);
        }

        // Runs last, after all content views are filled.
        controlBottomView();
    }

    /**
     * Sets which bottom buttons respond, based on status, trade type and payment status. btn_set
     * and btn_status look the same in every branch, so only clickability and the canSetStatus flag
     * differ between cases.
     */
    private void controlBottomView() {
        if (orders.getStatus() != 100 && orders.getStatus() != 200) {
            // btn_set is clickable only for trade type 13 with a status other than 10, 100 or 200.
            if (orders.getTrade_type() == 13 && orders.getStatus() != 10) {
                btn_set.setClickable(true);
                btn_set.setTextColor(getResources().getColor(R.color.col_333C4F));
                btn_set.setBackgroundResource(R.drawable.bac_line_gray_ccd4d6);
            } else {
                btn_set.setClickable(false);
                btn_set.setTextColor(getResources().getColor(R.color.col_333C4F));
                btn_set.setBackgroundResource(R.drawable.bac_line_gray_ccd4d6);
            }
            btn_pay.setTextColor(getResources().getColor(R.color.white));
            // Inside this branch, 100 and 200 are already excluded, so this test only removes
            // status 10. For example, status 50 with payment_status 1 enables payment, while
            // status 10 does not.
            if (orders.getStatus() != 100 && orders.getStatus() != 200 && orders.getStatus() != 10) {
                if (orders.getPayment_status() == 1 || orders.getPayment_status() == 10) {
                    btn_pay.setClickable(true);
                    btn_pay.setBackgroundResource(R.drawable.bac_solid_ff7300_corner_8);
                } else {
                    btn_pay.setClickable(false);
                    btn_pay.setBackgroundResource(R.drawable.bac_solid_gray);
                }
            } else {
                btn_pay.setClickable(false);
                btn_pay.setBackgroundResource(R.drawable.bac_solid_gray);
            }

        } else {
            btn_set.setClickable(false);
            btn_set.setTextColor(getResources().getColor(R.color.col_333C4F));
            btn_set.setBackgroundResource(R.drawable.bac_line_gray_ccd4d6);
            btn_pay.setTextColor(getResources().getColor(R.color.white));
            btn_pay.setClickable(false);
            btn_pay.setBackgroundResource(R.drawable.bac_solid_gray);
        }

        // Read from the current order, not the cached templates field, so after a status edit it
        // reflects the returned order.
        List<Templates.NextStatus> next_statusList = orders.getShop_product_template().getNext_status();
        if (next_statusList != null && next_statusList.size() > 0) {
            canSetStatus = true;
            btn_status.setTextColor(getResources().getColor(R.color.col_333C4F));
            btn_status.setBackgroundResource(R.drawable.bac_line_gray_ccd4d6);
        } else {
            canSetStatus = false;
            btn_status.setTextColor(getResources().getColor(R.color.col_333C4F));
            btn_status.setBackgroundResource(R.drawable.bac_line_gray_ccd4d6);
        }
    }

    /**
     * xUtils binds all five view ids to this handler.
     */
    @Event({R.id.tv_operator, R.id.btn_set, R.id.btn_pay, R.id.btn_status, R.id.iv_operator})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_status:
                // canSetStatus was set by controlBottomView from whether the template lists any
                // next status.
                if (canSetStatus) {
                    ArrayList<String> strList = new ArrayList<>();
                    final List<Templates.NextStatus> next_statusList = orders.getShop_product_template().getNext_status();
                    for (int i = 0; i < next_statusList.size(); i++) {
                        strList.add(next_statusList.get(i).getName());
                    }
                    DialogUtil.bottomListSelectDialog(mContext, strList, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(final int position) {
                            // position indexes the same next_status list the names were built
                            // from, so the name and status value come from the same entry.
                            Dialog dialog = DialogView.confirmDialog(mContext, "修改状态", "确认将订单状态修改为" + orders.getShop_product_template().getNext_status().get(position).getName(), "是", "否", new ConfirmCallBack() {
                                @Override
                                public void onOKClick() {
                                    EditOrdersStatus(orders.getShop_product_template().getNext_status().get(position).getStatus());
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                            dialog.show();
                        }
                    }).show();
                } else {
                    ToastUtil.showShort(mContext, "没有可修改的状态");
                }
                break;
            case R.id.btn_set:
                // Hands the whole order to InventestActivity under the key "orders".
                HashMap<String, Object> param = new HashMap<>();
                param.put("orders", orders);
                openActivityFinish(InventestActivity.class, param);
                break;
            case R.id.btn_pay:
                // Hands the order, its user_auto and two flag values to InventoryPayActivity.
                HashMap<String, Object> param2 = new HashMap<>();
                param2.put("type", 2);
                param2.put("order", orders);
                param2.put("user_auto", orders.getUser_auto());
                param2.put("need_get_userauto", 1);
                openActivityFinish(InventoryPayActivity.class, param2);
                break;
            case R.id.tv_operator:
                // linearLayout is null only when no order arrived in onCreate.
                if (linearLayout != null) {
                    PrintUtils.printOrder(linearLayout);
                }
                break;
            case R.id.iv_operator:
                Dialog dialog = DialogView.shareWX(mContext, strsPicDownLoad, new DataCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        // result is the index chosen in the share dialog. The link ends with the
                        // barcode, the title is the car licence text, and the description is
                        // empty.
                        if ((int) result == 0) {
                            shareWx(Constants.DEFAULT_HOST + "/manager/products/share_construction/" + orders.getBarcode(), orders.getUser_auto().getAuto_license().getString() + "的施工单", "");
                        } else {
                            shareWx(Constants.DEFAULT_HOST + "/manager/products/share_statement/" + orders.getBarcode(), orders.getUser_auto().getAuto_license().getString() + "的结算单", "");
                        }
                    }

                    @Override
                    public void onFailure(int id, String msg) {

                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Shows a loading dialog, asks DPUtils to set the order to the given status, and dismisses the
     * dialog on success or failure.
     */
    private void EditOrdersStatus(final int status) {
        final Dialog dialog = DialogView.loadingDialog(this, "操作中");
        dialog.show();
        DPUtils.EditOrderStatus(mContext, orders, status, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                dialog.dismiss();
                Orders returnOrder = (Orders) result;
                // A null result keeps the current order. initView still runs, but templates and
                // the cached lists are not reloaded from the new order.
                if (returnOrder != null) {
                    orders = returnOrder;
                }
                initView();
            }

            @Override
            public void onFailure(int id, String msg) {
                dialog.dismiss();
                ToastUtil.showShort(mContext, "状态修改失败");
            }
        });
    }

    //分享到微信
    private void shareWx(String url, String title, String des) {
        // Shares only when WeChat is installed; otherwise a toast explains why nothing happened.
        if (WxUtils.isWxInstalled()) {
            WxUtils.shareWebUrl(url, null, title, des, R.mipmap.ic_launcher);
        } else {
            ToastUtil.showShort(mContext, "当前设备未安装微信");
        }
    }
}
