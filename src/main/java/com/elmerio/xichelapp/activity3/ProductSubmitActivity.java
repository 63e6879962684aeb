/*
 * Builds and submits a product order from the order passed in the launching Intent, then drives
 * payment. onCreate reads the Intent extras and groups the order's product items by category into
 * OrderMsg rows with counts, totals, shipping and member discount. A chain of callbacks then runs
 * in a fixed order: store deduction, then coupons, then the payable total and payment-method
 * state. Submitting posts the order once and keeps the server's reply in orderSuccess, so a
 * retried payment reuses it. Changing the address or coupons cancels that order so the next submit
 * posts a fresh one.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ProductOrderSuccessActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter3.OrderMsgAdapter;
import com.elmerio.xichelapp.adapter3.OrderPromotionAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.AliPayCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.OrderMsg;
import com.elmerio.xichelapp.entity.OrderMsgVip;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductShopAddress;
import com.elmerio.xichelapp.entity.ProductStore;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.utils.AliPayUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MultipleEventTextView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 产品订单
 */
@ContentView(R.layout.activity_product_submit)
public class ProductSubmitActivity extends BaseActivity implements WxPayCallBack, AliPayCallBack {

    /**
     * Read from the Intent in onCreate but not used afterwards; controlView declares a local of
     * the same name per item.
     */
    private Categorie categorie;
    private Context context;
    /**
     * Both ids always hold the same value: the current time in milliseconds concatenated with the
     * device id. They are sent with the order post and with WeChat or Alipay payment requests, and
     * regenerated whenever an order is cancelled.
     */
    private String device_data_id, device_request_id;
    @ViewInject(R.id.rl_pay_corporate_transfer)
    View rl_pay_corporate_transfer;
    @ViewInject(R.id.lv_product_item)
    private ListView lv_product_item;
    @ViewInject(R.id.tv_product_store_sum)
    private TextView tv_product_store_sum;
    @ViewInject(R.id.tv_coupon_title)
    private TextView tv_coupon_title;
    /**
     * 余额不足提示
     */
    @ViewInject(R.id.ll_out_of_balance)
    private LinearLayout ll_out_of_balance;
    @ViewInject(R.id.lsv_transports)
    private ListView lsv_transports;
    @ViewInject(R.id.lsv_shop_vips)
    private ListView lsv_shop_vips;
    @ViewInject(R.id.view_transport_detail)
    private View view_transport_detail;
    @ViewInject(R.id.view_promotion_vip_detail)
    private View view_promotion_vip_detail;
    @ViewInject(R.id.ast_edit)
    private AwsomeTextView ast_edit;
    @ViewInject(R.id.iv_pay_corporate_transfer)
    private ImageView iv_pay_corporate_transfer;
    @ViewInject(R.id.iv_pay_cash)
    private ImageView iv_pay_cash;
    @ViewInject(R.id.tv_pay_cash)
    private TextView tv_pay_cash;
    @ViewInject(R.id.iv_pay_wx)
    private ImageView iv_pay_wx;
    @ViewInject(R.id.ll_transports)
    private LinearLayout ll_transports;
    @ViewInject(R.id.ast_transport)
    private AwsomeTextView ast_transport;
    @ViewInject(R.id.tv_transport_sum)
    private TextView tv_transport_sum;
    @ViewInject(R.id.ll_shop_vip)
    private LinearLayout ll_shop_vip;
    @ViewInject(R.id.tv_promotion_vip_sum)
    private TextView tv_promotion_vip_sum;
    @ViewInject(R.id.ast_shop_vip)
    private AwsomeTextView ast_shop_vip;
    @ViewInject(R.id.tv_product_quantity)
    private TextView tv_product_quantity;
    @ViewInject(R.id.tv_product_allcost)
    private TextView tv_product_allcost;
    @ViewInject(R.id.iv_pay_alipay)
    private ImageView iv_pay_alipay;
    @ViewInject(R.id.ll_product_store)
    private LinearLayout ll_product_store;
    @ViewInject(R.id.btn_order)
    TouchImageButton btn_order;
    @ViewInject(R.id.rl_product_store)
    View rl_product_store;
    @ViewInject(R.id.tv_product_store_des)
    private TextView tv_product_store_des;
    @ViewInject(R.id.rl_address_parent)
    View rl_address_parent;
    @ViewInject(R.id.iv_coupon_delete)
    private ImageView iv_coupon_delete;
    @ViewInject(R.id.tv_address_region)
    private TextView tv_address_region;
    @ViewInject(R.id.tv_address_detail)
    private TextView tv_address_detail;
    @ViewInject(R.id.tv_consumable_remark)
    private TextView tv_consumable_remark;
    @ViewInject(R.id.tv_address_connect)
    private TextView tv_address_connect;
    @ViewInject(R.id.tv_all_tradesun)
    private TextView tv_all_tradesun;
    @ViewInject(R.id.tv_exchange_coupon)
    private TextView tv_exchange_coupon;
    @ViewInject(R.id.rl_protocol_region)
    View rl_protocol_region;
    //产品信息产品项
    private ArrayList<Product_item> product_items;
    private OrderMsgAdapter orderMsgAdapter;
    private ArrayList<OrderMsg> orderMsgs;
    /**
     * Starts at 1, which equals WXPAY, so WeChat is preselected until the user taps another
     * payment row.
     */
    private int payType = 1;
    /**
     * Only these four values are ever assigned to payType, and controlPay, submit and
     * controlOrderAndPay branch on them.
     */
    private final int WXPAY = 1, ALIPAY = 2, CASHPAY = 3, CORPORATE = 4;
    /**
     * order is the local draft from the Intent and the source of product_items. orderSuccess is
     * the server's reply to post_order and stays non-null until cancleOrder clears it.
     */
    private Orders order, orderSuccess;
    private ShopService shopService;
    /**
     * Set only in initView when the product alias or the hide-address flag marks a service
     * purchase. It gates the protocol checkbox requirement and the visibility of the
     * corporate-transfer row.
     */
    private boolean isBuyingMiService;
    /**
     * Recomputed from scratch in controlData as the sum of each OrderMsg's _getOrderPaySum. It
     * feeds the total label, the low-balance check and the cash-payment confirmation text.
     */
    private float pay_sum;
    //收货地址
    private ProductShopAddress address;
    private ArrayList<ProductStore> productStores;
    private ArrayList<Coupon> coupons;
    private Coupon coupon;
    @ViewInject(R.id.ll_address)
    private LinearLayout ll_address;
    //收货地址为空页面
    @ViewInject(R.id.ll_address_empty)
    private RelativeLayout ll_address_empty;
    @ViewInject(R.id.iv_mi_service_protocol)
    ImageView iv_mi_service_protocol;//米米软硬件服务协议
    @ViewInject(R.id.mtv_protocol_desc)
    MultipleEventTextView mtv_protocol_desc;//米米软硬件服务协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three Intent extras are read before initView, and initView and controlView
        // dereference order immediately. Launching without an "order" extra therefore throws.
        super.onCreate(savedInstanceState);
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        order = (Orders) getIntent().getSerializableExtra("order");
        shopService = (ShopService) getIntent().getSerializableExtra("shopService");
        context = this;
        initTitle("订单详情");
        initView();
        controlView();
        // Runs after controlView, so the remote address request is issued after the store and
        // coupon requests have been started.
        controlDefaultAddress();
    }

    private void initView() {
        // The concatenation happens before the assignment, so both fields get the identical
        // string, for example the millisecond timestamp followed by the device id.
        device_data_id = device_request_id = System.currentTimeMillis() + Utils.getDeviceId(this);
        lv_product_item.setFocusable(false);
        mtv_protocol_desc.setClickable(true);
        // A missing service product becomes an empty alias and a false hide-address flag, so such
        // an order needs no protocol agreement.
        Product product = order.getServiceProduct();
        //购买米米服务 需要同意米米服务协议
        String productAlias = product != null ? product.getAlias() : "";
        boolean productHideAddress = product != null && product.isIs_hide_address();
        // The alias list here is narrower than in checkNeedAddress: "voice", "mimi_device" and
        // "vip_device" need no address but do not require the protocol agreement.
        if ("voice_vip".equals(productAlias)
                || "shop_vip".equals(productAlias)
                || productHideAddress) {
            isBuyingMiService = true;
            MultipleEventTextView.SpanInfo spanInfo1 = new MultipleEventTextView.SpanInfo("我已阅读并同意", 0, 7, R.color.black);
            MultipleEventTextView.SpanInfo spanInfo2 = new MultipleEventTextView.SpanInfo("《软硬件服务协议》", R.color.col_f02b2b, true, true);
            mtv_protocol_desc.bindText(spanInfo1, spanInfo2);
            rl_protocol_region.setVisibility(View.VISIBLE);
            mtv_protocol_desc.setClickListener(new MultipleEventTextView.OnClickListener() {
                @Override
                public void onClick(int tag) {
                    // The shop name is appended to the agreement URL as is, with no URL encoding,
                    // and the page opens in WebViewActivity.
                    String shop_name = Variable.getShop().getName();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("url", Constants.WX_HOST + "/pages/app_service_agreement?shop_name=" + shop_name);
                    params.put("title", "软硬件服务协议");
                    openActivity(WebViewActivity.class, params);
                }
            });

            iv_mi_service_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the flag and mirrors it into the checkbox's selected state.
                    // submit then refuses service purchases while it is false.
                    agreeServiceProtocol = !agreeServiceProtocol;
                    iv_mi_service_protocol.setSelected(agreeServiceProtocol);
                }
            });
        }
        // The corporate transfer row is offered only for service purchases, so payType can become
        // CORPORATE only when isBuyingMiService is true.
        if (!isBuyingMiService) {//不是服务产品 隐藏转账支付方式
            rl_pay_corporate_transfer.setVisibility(View.GONE);
        }
        // The address block, store deduction row and member-discount row are all hidden together
        // whenever checkNeedAddress reports that no shipping address is needed.
        if (!checkNeedAddress()) {//不需要地址 隐藏地址选择
            rl_address_parent.setVisibility(View.GONE);
            ll_product_store.setVisibility(View.GONE);
            ll_shop_vip.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to false and changes only through the checkbox click listener registered in
     * initView.
     */
    private boolean agreeServiceProtocol;
    private void controlView() {
        orderMsgs = new ArrayList<>();
        // The field now points at the draft order's own list, and controlSuccess later attaches
        // this same list to the confirmed order.
        product_items = order.getProduct_items();
        // Groups items by category id in first-seen order. For example, items A(cat X), B(cat Y),
        // C(cat X) give two OrderMsg rows: X with [A, C] and Y with [B].
        for (int k = 0; k < product_items.size(); k++) {
            //在orderMsgs中是否已有该品类
            Categorie categorie = product_items.get(k).getProduct().getCategory();
            boolean isHaveCategory = false;
            for (int j = 0; j < orderMsgs.size(); j++) {
                // Matching compares category ids with equals, so two Categorie objects with the
                // same _id merge into one row even if they are different instances.
                if (orderMsgs.get(j).getCategorie().get_id().equals(categorie.get_id())) {
                    ArrayList<Product_item> product_items = orderMsgs.get(j).getProductItems();
                    // The list is null-guarded and re-set after the add, so a row without a list
                    // gets one on first match.
                    if (product_items == null)
                        product_items = new ArrayList<>();
                    product_items.add(this.product_items.get(k));
                    orderMsgs.get(j).setProductItems(product_items);
                    isHaveCategory = true;
                    break;
                }
            }
            //没有加入orderMsgs
            if (!isHaveCategory) {
                OrderMsg orderMsg = new OrderMsg();
                orderMsg.setCategorie(categorie);
                ArrayList<Product_item> product_items = new ArrayList<>();
                product_items.add(this.product_items.get(k));
                orderMsg.setProductItems(product_items);
                orderMsgs.add(orderMsg);
            }
        }
        // Per category, count sums quantities and total_price sums quantity times channel price.
        // limitCount sums quantity times calculate_cnt, so 3 items with calculate_cnt 4 give 12.
        for (int i = 0; i < orderMsgs.size(); i++) {
            ArrayList<Product_item> product_items = orderMsgs.get(i).getProductItems();
            int count = 0, limitCount = 0;
            float total_price = 0;
            for (int j = 0; j < product_items.size(); j++) {
                count += product_items.get(j).getSale();
                limitCount += product_items.get(j).getSale() *
                        product_items.get(j).getCalculate_cnt();
                total_price += product_items.get(j).getSale() *
                        product_items.get(j).getChannel_price();
            }
            orderMsgs.get(i).setCount(count);
            orderMsgs.get(i).setLimitCount(limitCount);
            orderMsgs.get(i).setTotal_price(total_price);
            //品类限制参数
            float limitParams[] = orderMsgs.get(i).getCategorie()._getLimitParams();
            //店铺会员折扣
            orderMsgs.get(i).setShopVip(limitParams[7]);
            //免运费最低升数
            orderMsgs.get(i).setTransportFree((int) (limitParams[5]));

            // Compares limitCount with the threshold from index 5. With a threshold of 10 and
            // limitCount 12, shipping is 0; with limitCount 8, it takes the amount at index 4. A
            // threshold of 0 always yields free shipping.
            if (limitCount >= orderMsgs.get(i).getTransportFree())
                orderMsgs.get(i).setTransportSum(0);
            else
                //运费
                orderMsgs.get(i).setTransportSum(limitParams[4]);
            //是否首单
            orderMsgs.get(i).setIsFristOrder((int) (limitParams[6]));
        }
        // The list adapter and item totals must be filled before the following steps.
        // controlVipShow, controlTransport and controlData all read the per-category values
        // computed above.
        controlProductItem();

        controlVipShow();
        controlTransport();
        controlData();
        // Starts the remote chain: the store callback calls controlProductStoreShow, which calls
        // controlCoupons, whose callback calls controlCouponShow, which finally calls controlData.
        // Coupons are fetched only after store selection has been applied.
        controlProductStore();
    }

    private void controlProductItem() {
        // The adapter is created once and refreshed afterwards. The ListView keeps the same
        // adapter when this is called again.
        if (orderMsgAdapter == null) {
            orderMsgAdapter = new OrderMsgAdapter(this, orderMsgs);
            lv_product_item.setAdapter(orderMsgAdapter);
        } else {
            orderMsgAdapter.refresh(orderMsgs);
        }
        // Sums item counts and pre-discount category totals. The value shown here is the goods
        // total, not the payable amount computed in controlData.
        float all_tradesun = 0;
        int all_product = 0;
        for (int i = 0; i < orderMsgs.size(); i++) {
            all_product += orderMsgs.get(i).getCount();
            all_tradesun += orderMsgs.get(i).getTotal_price();
        }
        tv_product_quantity.setText("共" + all_product + "件商品,合计：");
        tv_product_allcost.setText("¥" + DataUtil.getIntFloat(all_tradesun));
    }

    /**
     * 店铺会员折扣
     */
    private void controlVipShow() {
        ArrayList<OrderMsgVip> orderMsgVips = new ArrayList<>();
        for (int i = 0; i < orderMsgs.size(); i++) {
            // Only discounts strictly between 0 and 1 are listed, so a value of 0 or 1 means no
            // member line for that category.
            if (orderMsgs.get(i).getShopVip() < 1 && orderMsgs.get(i).getShopVip() > 0) {
                OrderMsgVip orderMsgVip = new OrderMsgVip();
                orderMsgVip.setVipName(orderMsgs.get(i).getCategorie().getName() +
                        DataUtil.transformDiscount(orderMsgs.get(i).getShopVip() * 100) + "折");
                orderMsgVip.setDiscount(orderMsgs.get(i).getShopVip());
                // The saving is total × (100 − discount × 100) / 100. For a total of 200 and a
                // discount of 0.9, that is 200 × 10 / 100 = 20, shown as a negative amount in the
                // sum.
                orderMsgVip.setPrice(orderMsgs.get(i).getTotal_price() *
                        (100 - orderMsgs.get(i).getShopVip() * 100) / 100);
                orderMsgVips.add(orderMsgVip);
            }
        }

        // The row stays hidden when no category has a discount, or when the order needs no
        // address. The second check repeats the rule initView already applied.
        if (orderMsgVips.isEmpty() || !checkNeedAddress()) {
            ll_shop_vip.setVisibility(View.GONE);
        } else {
            ll_shop_vip.setVisibility(View.VISIBLE);
            float vipSum = 0;
            for (int i = 0; i < orderMsgVips.size(); i++) {
                vipSum += orderMsgVips.get(i).getPrice();
            }
            tv_promotion_vip_sum.setText("-¥" + DataUtil.getIntFloat(vipSum));
            OrderPromotionAdapter transportAdapter = new OrderPromotionAdapter(this, orderMsgVips);
            lsv_shop_vips.setAdapter(transportAdapter);
            // Tapping the row toggles the detail list and its divider together and swaps the arrow
            // glyph between right and down.
            ll_shop_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lsv_shop_vips.getVisibility() == View.VISIBLE) {
                        lsv_shop_vips.setVisibility(View.GONE);
                        view_promotion_vip_detail.setVisibility(View.GONE);
                        ast_shop_vip.setText(getResources().getText(R.string.fa_angle_right));
                    } else {
                        lsv_shop_vips.setVisibility(View.VISIBLE);
                        view_promotion_vip_detail.setVisibility(View.VISIBLE);
                        ast_shop_vip.setText(getResources().getText(R.string.fa_angle_down));
                    }
                }
            });
        }
    }

    /**
     * 运费
     */
    private void controlTransport() {
        ArrayList<OrderMsgVip> orderMsgVips = new ArrayList<>();
        float trsTrans = 0;
        for (int i = 0; i < orderMsgs.size(); i++) {
            // Every category gets a detail line even when its shipping is 0. The label mentions
            // the free-shipping threshold only when that threshold is positive.
            trsTrans += orderMsgs.get(i).getTransportSum();
            OrderMsgVip orderMsgVip = new OrderMsgVip();
            orderMsgVip.setPrice(orderMsgs.get(i).getTransportSum());
            if (orderMsgs.get(i).getTransportFree() > 0) {
                orderMsgVip.setVipName(orderMsgs.get(i).getCategorie().getName()
                        + " 满" + orderMsgs.get(i).getTransportFree() + "升免运费");
            } else {
                orderMsgVip.setVipName(orderMsgs.get(i).getCategorie().getName());
            }
            orderMsgVips.add(orderMsgVip);
        }
        // The header shows the summed shipping of all categories before any shipping coupon.
        // Coupon deductions appear separately in the coupon row.
        tv_transport_sum.setText("¥" + DataUtil.getIntFloat(trsTrans));
        OrderPromotionAdapter transportAdapter = new OrderPromotionAdapter(this, orderMsgVips);
        lsv_transports.setAdapter(transportAdapter);
        // Uses the same expand and collapse toggle as the member-discount row, driven by the
        // current visibility of the detail list.
        ll_transports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lsv_transports.getVisibility() == View.VISIBLE) {
                    lsv_transports.setVisibility(View.GONE);
                    view_transport_detail.setVisibility(View.GONE);
                    ast_transport.setText(getResources().getText(R.string.fa_angle_right));
                } else {
                    lsv_transports.setVisibility(View.VISIBLE);
                    view_transport_detail.setVisibility(View.VISIBLE);
                    ast_transport.setText(getResources().getText(R.string.fa_angle_down));
                }
            }
        });
    }

    /**
     * 支付方式和总数改变
     */
    private void controlData() {
        // Reset before summing because this runs again after each coupon, store or selection
        // change. Accumulating onto the old value would double count.
        pay_sum = 0;
        for (int i = 0; i < orderMsgs.size(); i++) {
            OrderMsg orderMsg = orderMsgs.get(i);
            pay_sum += orderMsg._getOrderPaySum();
        }
        tv_all_tradesun.setText("¥" + DataUtil.getIntFloat(pay_sum));
        // Refreshes the payment selection and the balance warning against the new pay_sum. A
        // changed total can show or hide the insufficient-balance notice.
        controlPay();
    }

    private void controlCoupons() {
        // Each category picks its own coupons from the fetched list through _selectCoupons. The
        // shared list is also kept for the coupon picker and the usable-coupon count.
        DPUtils.getShopCoupons(this, "1", new ArrayCallback<Coupon>() {
            @Override
            public void onSuccess(List<Coupon> list, int page, int limit, int persistent_count) {
                // The cast assumes the callback delivers an ArrayList. Any other List
                // implementation would throw ClassCastException here.
                coupons = (ArrayList<Coupon>) list;
                for (int i = 0; i < orderMsgs.size(); i++) {
                    orderMsgs.get(i)._selectCoupons(coupons);
                }
                controlCouponShow();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure, coupons keeps its previous value, possibly null. The display still
                // refreshes, so the chain always reaches controlData.
                controlCouponShow();
            }
        });
    }

    private void controlCouponShow() {
        // Adds both the goods coupon and the shipping coupon amounts across all categories. If the
        // total is positive, the deduction is shown instead of an availability hint.
        float sum = 0;
        int canuse = 0;
        for (int i = 0; i < orderMsgs.size(); i++) {
            sum += orderMsgs.get(i).getCouponSum();
            sum += orderMsgs.get(i).getCouponTransportSum();
        }
        tv_coupon_title.setText("优惠券");
        if (sum > 0) {
            tv_exchange_coupon.setText("-¥" + DataUtil.getIntFloat(sum));
        } else {
            tv_exchange_coupon.setText("");
            // Counts coupons usable by at least one category: the break stops after the first
            // match, so a coupon fitting two categories counts once.
            if (coupons != null) {
                for (int i = 0; i < coupons.size(); i++) {
                    boolean flag = false;
                    for (int j = 0; j < orderMsgs.size(); j++) {
                        if (coupons.get(i)._canUse(coupons.get(i).getPromotion_type(), orderMsgs.get(j))) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        canuse++;
                    }
                }
                if (canuse > 0) {
                    tv_exchange_coupon.setHint(canuse + "张优惠券可用");
                } else {
                    tv_exchange_coupon.setHint("无优惠券可用");
                }
            } else {
                tv_exchange_coupon.setHint("无优惠券可用");
            }

        }
        // Closes the chain begun in controlProductStore, and is also reached after the coupon
        // picker returns. The payable total is then recomputed with the current deductions.
        controlData();
    }

    /**
     * 获取库存
     */
    private void controlProductStore() {
        // The store list is both applied per category here and handed unchanged to
        // ProductStoreActivity when the store row is tapped.
        DPUtils.getProductStores(this, new ArrayCallback<ProductStore>() {
            @Override
            public void onSuccess(List<ProductStore> list, int page, int limit, int persistent_count) {
                productStores = (ArrayList<ProductStore>) list;
                for (int i = 0; i < orderMsgs.size(); i++) {
                    orderMsgs.get(i)._selectStore(productStores);
                }
                controlProductStoreShow();
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed request still continues the chain, so coupons are fetched even without
                // store data.
                controlProductStoreShow();
            }
        });
    }

    private void controlProductStoreShow() {
        float sum = 0;
        // The liters deducted from stock and the money saved are summed across categories. The
        // description line appears only when at least one liter is deducted.
        int stordeductcnt = 0;
        for (int i = 0; i < orderMsgs.size(); i++) {
            stordeductcnt += orderMsgs.get(i).getStoreDeductCnt();
            sum += orderMsgs.get(i).getStoreSum();
        }
        if (stordeductcnt > 0) {
            tv_product_store_des.setVisibility(View.VISIBLE);
            tv_product_store_des.setText("（抵扣" + stordeductcnt + "L）");
            tv_product_store_sum.setText("-¥" + DataUtil.getIntFloat(sum));
        } else {
            tv_product_store_sum.setText("");
            tv_product_store_des.setVisibility(View.GONE);
        }
        // Coupons are requested only after store selection, so coupon eligibility is evaluated
        // against OrderMsg rows that already carry their store deduction.
        controlCoupons();
    }

    /**
     * 商品是否需要收货地址
     */
    private boolean checkNeedAddress() {
        // Each lookup is null-guarded, so an order without a service product, or a product without
        // a category, falls through to needing an address.
        Product product = order.getServiceProduct();
        String productAlias = product != null ? product.getAlias() : "";
        Categorie category = product != null ? product.getCategory() : null;
        String categoryAlias = category != null ? category.getAlias() : "";
        boolean productHideAddress = product != null && product.isIs_hide_address();
        // No address is needed for the two device categories, the three listed product aliases, or
        // any product flagged to hide the address.
        return !("mimi_device".equals(categoryAlias) ||
                "vip_device".equals(categoryAlias) ||
                "voice".equals(productAlias) ||
                "shop_vip".equals(productAlias) ||
                "voice_vip".equals(productAlias) ||
                productHideAddress);
    }

    /**
     * 获取默认地址
     */
    private void controlDefaultAddress() {
        // Orders that ship nothing skip the address request entirely, so address stays null and
        // the body sends delivery_type 0.
        if (!checkNeedAddress())
            return;

        DPUtils.getProductAddress(this, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Takes the first entry of the returned list. An empty list or a different payload
                // type throws, the exception is swallowed, and address stays as it was.
                try {
                    address = ((ArrayList<ProductShopAddress>) object).get(0);
                } catch (Exception e) {

                }
                // Called on both success and failure so the empty-address placeholder is shown
                // whenever no address was obtained.
                controlAddressShow();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                controlAddressShow();
            }
        });
    }

    private void controlAddressShow() {
        //地址变更 取消已下订单
        cancleOrder();
        // Reached both on first load and after picking a new address. cancleOrder above runs first
        // so an order posted with the old address is not paid.
        if (address == null) {
            ll_address_empty.setVisibility(View.VISIBLE);
        } else {
            ll_address_empty.setVisibility(View.GONE);
            // Province, city and district are concatenated without separators, and each is
            // dereferenced without a null check.
            tv_address_region.setText(address.getProvince().getName()
                    + address.getCity().getName()
                    + address.getDistrict().getName());
            tv_address_detail.setText(address.getAddress());
            tv_address_connect.setText(address.getConsignee() + "      " + address.getMobile());
        }
    }

    private void controlPay() {
        // Exactly one of the four radio icons ends up selected, because payType holds only one of
        // the four constants.
        iv_pay_wx.setSelected(payType == WXPAY);
        iv_pay_alipay.setSelected(payType == ALIPAY);
        iv_pay_cash.setSelected(payType == CASHPAY);
        iv_pay_corporate_transfer.setSelected(payType == CORPORATE);
        // The balance is read from Variable.getShop() on every call, so refreshing shop info and
        // calling this again updates the label.
        tv_pay_cash.setText("米米余额（¥" + DataUtil.getIntFloat(Variable.getShop()._getUsedBalance()) + "）");
        ll_out_of_balance.setVisibility(View.GONE);
        // The warning is hidden first and shown again only for balance payment when pay_sum
        // exceeds the usable balance. An equal amount is allowed.
        if (payType == CASHPAY) {
            if (pay_sum > Variable.getShop()._getUsedBalance()) {
                ll_out_of_balance.setVisibility(View.VISIBLE);
            } else {
                ll_out_of_balance.setVisibility(View.GONE);
            }
        }
    }


    @Event(R.id.tv_to_recharge)
    private void bananceRecharge(View view) {
        // The result is handled in onActivityResult, which refetches shop info and recomputes the
        // balance display.
        openActivityForResult(BalanceRechargeActivity.class, null, REQUEST_CODE_RECHARGE);
    }

    /**
     * 微信支付
     */
    @Event(R.id.rl_pay_wx)
    private void payWx(View view) {
        // Each payment row only stores the choice and repaints. No request is sent until submit.
        payType = WXPAY;
        controlPay();
    }

    /**
     * 阿里支付
     */
    @Event(R.id.rl_pay_alipay)
    private void payAlipay(View view) {
        payType = ALIPAY;
        controlPay();
    }

    /**
     * 米米余额/现金支付
     */
    @Event(R.id.rl_pay_cash)
    private void payCash(View view) {
        payType = CASHPAY;
        controlPay();
    }

    /**
     * 对公转款支付
     */
    @Event(R.id.rl_pay_corporate_transfer)
    private void payCorporate(View view) {
        payType = CORPORATE;
        controlPay();
    }

    @Event({R.id.ll_address, R.id.ll_address_empty})
    private void address(View view) {
        // The isSelect flag asks the address manager to return a chosen address. onActivityResult
        // reads it under the key "address".
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSelect", true);
        openActivityForResult(ProductAddressManagerActivity.class, params, REQUEST_CODE_ADDRESS);
    }

    @Event(R.id.rl_coupon_exchange)
    private void couponExchange(View view) {
        HashMap<String, Object> params = new HashMap<>();
        // The current rows and fetched coupons are passed to the picker. The rows it returns
        // replace orderMsgs as a whole in onActivityResult.
        params.put("orderMsgs", orderMsgs);
        params.put("coupons", coupons);
        openActivityForResult(ProductCouponActivity.class, params, REQUEST_CODE_COUPON);
    }

    @Event(R.id.rl_product_store)
    private void productStore(View view) {
        HashMap<String, Object> params = new HashMap<>();
        // Opened without a result code, so nothing here re-reads store choices when that screen
        // closes.
        params.put("productStores", productStores);
        openActivity(ProductStoreActivity.class, params);
    }

    @Event(R.id.rl_consumable_remark)
    private void remarkEdit(View view) {
        // The dialog is prefilled with the current remark text. Only confirming overwrites the
        // label, which controlOrderAndPay trims and sends as the remark.
        Dialog dialog = DialogUtil.inputConfirmDialog(this, "输入备注", "请输入备注信息", tv_consumable_remark.getText().toString(), "请输入备注", "确定", 0, 50, 1, new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(String text) {
                tv_consumable_remark.setText(text);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    /**
     * 提交订单
     */
    @Event(R.id.btn_submit)
    private void submit(View view) {
        // Checks run in a fixed order: address, then protocol agreement, then balance. The first
        // failing one shows its toast and stops.
        if (checkNeedAddress() && address == null) {
            ToastUtil.showShort(this, "请完善收货信息");
            return;
        }

        // The agreement is required only for service purchases as decided in initView. Other
        // orders skip this check.
        if (!agreeServiceProtocol && isBuyingMiService) {
            ToastUtil.showShort(context, "购买该服务需同意米米平台服务协议");
            return;
        }

        if (payType == CASHPAY) {
            // Relies on the visibility that controlPay last set instead of comparing amounts
            // again, so controlPay must have run after the latest pay_sum change.
            if (ll_out_of_balance.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort(this, "米米余额不足，请先充值");
                return;
            }

            // Balance payment needs an extra confirmation showing the amount. Cancelling leaves
            // everything unchanged.
            DialogView.confirmDialog(this, "确认付款", "确定要用米米余额支付" + DataUtil.getIntFloat(pay_sum) + "元？", new ConfirmCallBack() {
                @Override
                public void onOKClick() {
                    controlOrderAndPay();
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            // WeChat, Alipay and corporate transfer go straight to ordering without a confirmation
            // dialog.
            controlOrderAndPay();
        }
    }

    @Override
    public void onSuccess(Object object) {
        // WeChat success callback. It uses orderSuccess, which controlOrderAndPay sets before
        // starting the payment.
        controlSuccess(orderSuccess);
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onAliPaySuccess(Object object) {
        // Alipay success callback. Like the WeChat one, it finishes with the stored orderSuccess.
        controlSuccess(orderSuccess);
    }

    @Override
    public void onAliPayFailed(String errorCode) {

    }

    /**
     * 展示对公转账详情
     */
    private void showPayTransform(Orders order, Boolean isPayTrans) {
        // The dialog's success callback opens the success screen with the order as given. Unlike
        // controlSuccess, it does not attach product_items first.
        Dialog dialog = DialogView.payCorporateTransferDialog(this, order, isPayTrans, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("order", order);
                openActivityFinish(ProductOrderSuccessActivity.class, params);
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
        dialog.show();
    }

    private void controlOrderAndPay() {
        // An existing server order is paid again without posting a new one. For balance payment
        // that means a separate pay request with paymethod 3, whose parsed reply replaces
        // orderSuccess.
        if (orderSuccess != null) {
            //订单已创建 直接支付
            switch (payType) {
                case WXPAY:
                    // The same device ids used for the post are sent with the payment request.
                    // cancleOrder regenerates them whenever the order is discarded.
                    WxUtils.wxPay(this, device_data_id, device_request_id, orderSuccess.get_id(), 1, this);
                    break;
                case ALIPAY:
                    AliPayUtils.aliPay(this, device_data_id, device_request_id, orderSuccess.get_id(), 1, this);
                    break;
                case CASHPAY:
                    HashMap<String, String> params = new HashMap<>();
                    params.put("order_id", orderSuccess.get_id());
                    params.put("paymethod", "3");
                    HttpUtils.get(this, "/api/products/pay", params, new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            try {
                                Gson gson = new Gson();
                                JSONObject jsonObject = new JSONObject(object.toString());
                                // The whole response body is parsed as the order here, whereas the
                                // post response below nests it under "order".
                                orderSuccess = gson.fromJson(jsonObject.toString(), Orders.class);
                                controlSuccess(orderSuccess);
                            } catch (Exception e) {
                                ToastUtil.showShort(ProductSubmitActivity.this, "支付失败");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            ToastUtil.showShort(ProductSubmitActivity.this, "支付失败");
                        }
                    }, "支付中");
                    break;
                case CORPORATE:
                    // Shows the transfer details for the existing order. Completion is handled
                    // inside the dialog's callback.
                    showPayTransform(orderSuccess, true);
                    break;
            }
            return;
        }

        // Flat fields go into params and the nested per-category fields go into map. Both are sent
        // together in one post.
        HashMap<String, String> params = new HashMap<>();
        String remark = tv_consumable_remark.getText().toString().trim();
        // delivery_type is 2 with full consignee and region ids when an address exists, and 0
        // otherwise.
        if (address != null) {
            params.put("delivery_type", "2");
            params.put("consignee", address.getConsignee());
            params.put("mobile", address.getMobile());
            params.put("province_id", address.getProvince().get_id());
            params.put("city_id", address.getCity().get_id());
            params.put("district_id", address.getDistrict().get_id());
            params.put("address", address.getAddress());
        } else {
            params.put("delivery_type", "0");
        }
        params.put("device_data_id", device_data_id);
        params.put("device_request_id", device_request_id);
        // Balance payment sends paymethod 3. WeChat, Alipay and corporate transfer all send 1.
        params.put("paymethod", (payType != CASHPAY ? 1 : 3) + "");
        Product product = order.getServiceProduct();
        String aliasPlatform = product != null ? product.getAlias() : "";
        if (!StringUtils.isBlank(remark)) {
            params.put("remark", remark);
        }
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < orderMsgs.size(); i++) {
            OrderMsg orderMsg = orderMsgs.get(i);
            // Keys use bracket notation nested by category id, for example categories[c1][_id].
            // Two rows with the same category id would overwrite each other's keys.
            map.put("categories[" + orderMsg.getCategorie().get_id() + "][_id]", orderMsg.getCategorie().get_id());
            if (orderMsg.getCoupon() != null) {
                map.put("categories[" + orderMsg.getCategorie().get_id() + "][coupon_id" + "]", orderMsg.getCoupon().get_id());
            }
            if (orderMsg.getCouponTransport() != null) {
                map.put("categories[" + orderMsg.getCategorie().get_id() + "][coupon_transport_id" + "]", orderMsg.getCouponTransport().get_id());
            }

            // The discount and shipping values computed in controlView are sent as strings, so the
            // server receives them alongside the chosen coupons.
            map.put("categories[" + orderMsg.getCategorie().get_id() + "][shop_vip]", orderMsg.getShopVip() + "");
            map.put("categories[" + orderMsg.getCategorie().get_id() + "][transport_sum]", orderMsg.getTransportSum() + "");
            // Only for products flagged as waiting-pay devices: "voice_vip" sends type 2 and
            // "shop_vip" sends type 1. Other aliases send nothing.
            if (product != null && product.isIs_waiting_pay_device()) {
                if ("voice_vip".equals(aliasPlatform)) {
                    map.put("categories[" + orderMsg.getCategorie().get_id() + "][wait_payment_device_type]", 2);
                } else if ("shop_vip".equals(aliasPlatform)) {
                    map.put("categories[" + orderMsg.getCategorie().get_id() + "][wait_payment_device_type]", 1);
                }
            }
            ArrayList<Product_item> product_items = orderMsg.getProductItems();
            if (product_items != null) {
                for (int j = 0; j < product_items.size(); j++) {
                    Product_item product_item = product_items.get(j);
                    // Each item is keyed by its own id inside its category and sent with its id
                    // and quantity.
                    map.put("categories[" + orderMsg.getCategorie().get_id() + "][product_items][" + product_item.get_id() + "][_id]", product_item.get_id());
                    map.put("categories[" + orderMsg.getCategorie().get_id() + "][product_items][" + product_item.get_id() + "][quantity]", product_item.getSale());
                    String shopServiceId = product_items.get(j).getShopServiceId();
                    if (StringUtils.isBlank(shopServiceId)) {
                        shopServiceId = "";
                    }
                    // Emits one quota entry per unit. For a quantity of 2 that is quota[0] and
                    // quota[1], each with quantity 1, the same shop service id (empty if blank)
                    // and, for the two aliases, an effect_type.
                    for (int k = 0; k < product_item.getSale(); k++) {
                        map.put("categories[" + orderMsg.getCategorie().get_id() + "][product_items][" + product_item.get_id() + "][quota][" + k + "][shop_service_id]", shopServiceId);
                        map.put("categories[" + orderMsg.getCategorie().get_id() + "][product_items][" + product_item.get_id() + "][quota][" + k + "][quantity]", 1);
                        if (product != null) {
                            if ("voice_vip".equals(aliasPlatform)) {
                                map.put("categories[" + orderMsg.getCategorie().get_id() + "][product_items][" + product_item.get_id() + "][quota][" + k + "][effect_type]", "2");
                            } else if ("shop_vip".equals(aliasPlatform)) {
                                map.put("categories[" + orderMsg.getCategorie().get_id() + "][product_items][" + product_item.get_id() + "][quota][" + k + "][effect_type]", "1");
                            }
                        }
                    }
                    //添加库存
                    if (StringUtils.isNotBlank(product_items.get(j).getStoreId())) {
                        // Store fields are sent only for items with a non-blank store id, carrying
                        // that id and the count to deduct.
                        map.put("categories[" + orderMsg.getCategorie().get_id() + "][product_items][" + product_item.get_id() + "][store_id]", product_item.getStoreId());
                        map.put("categories[" + orderMsg.getCategorie().get_id() + "][product_items][" + product_item.get_id() + "][store_count]", product_item.getStoreCnt());
                    }
                }
            }
        }
        // The wait dialog is dismissed in both callbacks, and on success after any parse error
        // too, so it never outlives the request.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "支付中");
        dialog.show();
        HttpUtils.post(this, "/api/products/post_order", params, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // The created order is stored before payment starts. A failed or abandoned
                    // payment then lets the next submit reuse it through the branch at the top of
                    // this method.
                    orderSuccess = gson.fromJson(jsonObject.getJSONObject("order").toString(), Orders.class);
                    // A payment status of 2 goes straight to the success screen without starting
                    // any payment flow.
                    if (orderSuccess.getPayment_status() == 2) {
                        controlSuccess(orderSuccess);
                    } else {
                        // Otherwise the chosen method decides the next step. For balance payment
                        // the post itself carried paymethod 3, so it goes straight to the success
                        // screen.
                        switch (payType) {
                            case WXPAY:
                                WxUtils.wxPay(ProductSubmitActivity.this, device_data_id, device_request_id, orderSuccess.get_id(), 1, ProductSubmitActivity.this);
                                break;
                            case ALIPAY:
                                AliPayUtils.aliPay(ProductSubmitActivity.this, device_data_id, device_request_id, orderSuccess.get_id(), 1, ProductSubmitActivity.this);
                                break;
                            case CASHPAY:
                                controlSuccess(orderSuccess);
                                break;
                            case CORPORATE:
                                showPayTransform(orderSuccess, true);
                                break;
                        }

                    }
                    // Runs after any of the payment branches, but is skipped if parsing throws
                    // before reaching it.
                    Product_item product_item = new Product_item();
                    product_item.deleteAll();
                } catch (Exception e) {
                    ToastUtil.showShort(ProductSubmitActivity.this, "交易失败");
                    e.printStackTrace();
                }
                // Executes whether or not the try block threw, since the catch only logs and shows
                // a toast.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The dialog is dismissed before the toast. orderSuccess is left untouched, so a
                // previously created order would still be reused.
                dialog.dismiss();
                ToastUtil.showShort(ProductSubmitActivity.this, "交易失败");
            }
        });
    }

    private void controlSuccess(Orders orderSuccess) {
        // The server's order object gets the draft order's item list attached before it is handed
        // to the success screen.
        orderSuccess.setProduct_items(product_items);
        HashMap<String, Object> params = new HashMap<>();
        // Passed under "order" and opened with openActivityFinish. Every success path converges
        // here, except the corporate-transfer dialog's callback.
        params.put("order", orderSuccess);
        openActivityFinish(ProductOrderSuccessActivity.class, params);
    }

    /**
     * These request codes are matched in onActivityResult to route the returned data.
     */
    private final int REQUEST_CODE_ADDRESS = 1, REQUEST_CODE_RECHARGE = 2, REQUEST_CODE_COUPON = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch runs inside one try. A missing result Intent or missing extras throws, the
        // catch leaves state unchanged, and super is still called.
        try {
            switch (requestCode) {
                case REQUEST_CODE_ADDRESS://收货地址
                    // A new order is needed only when an address actually comes back. A null extra
                    // keeps the current address and any existing order.
                    ProductShopAddress tempAddress = (ProductShopAddress) data.getExtras().getSerializable("address");
                    if (tempAddress != null) {
                        address = tempAddress;
                        controlAddressShow();
                    }
                    break;
                case REQUEST_CODE_RECHARGE:
                    // After a recharge, shop info is fetched again and controlPay runs on success,
                    // recomputing the balance label and the low-balance warning.
                    DPUtils.getBasicInfo(this, "1", new DataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            controlPay();
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {

                        }
                    });
                    break;
                case REQUEST_CODE_COUPON:
                    // The picker's rows, carrying the chosen coupons, replace the whole list.
                    // Anything else in those rows is taken from what the picker returned.
                    orderMsgs = (ArrayList<OrderMsg>) data.getExtras().getSerializable("orderMsgs");
                    // Coupon changes alter the payable amount, so any already posted order is
                    // cancelled before totals are recomputed.
                    cancleOrder();
                    controlCouponShow();
                    break;
            }
        } catch (Exception e) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Requests fresh shop info with no callback before the activity is torn down, so the result is
     * not handled here.
     */
    @Override
    protected void onDestroy() {
        //刷新店铺基本信息
        DPUtils.getBasicInfo(this, "1", null);
        super.onDestroy();
    }

    private void cancleOrder() {
        // Does nothing until post_order has produced an order with an id, which makes it harmless
        // on first load.
        if (orderSuccess != null && StringUtils.isNotBlank(orderSuccess.get_id())) {
            // Fresh request ids are generated so the next post is not sent with the ids of the
            // cancelled order.
            device_data_id = device_request_id = System.currentTimeMillis() + Utils.getDeviceId(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("order_id", orderSuccess.get_id());
            params.put("paymethod", orderSuccess.getPaymethod() + "");
            params.put("refund_reason", "");
            // Sent without a callback, so the outcome of the cancellation is not checked here.
            HttpUtils.get(this, Constants.API_CANCEL_ORDER, params, null);
            // Clearing the reference makes the next submit post a new order instead of paying the
            // cancelled one.
            orderSuccess = null;
        }
    }
}
