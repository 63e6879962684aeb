/*
 * Builds a return request for the order passed in the intent. Its product items are shown through
 * MakeOrderRefundAdapter, with each item's stock field reused as the return quantity and cost as
 * the return unit price. Store info is fetched asynchronously at start and must have arrived
 * before submitting. commitRefund validates the entries, collects query and form parameters, and
 * asks whether to refund money as well. Refund-and-return hands the parameters and order to
 * RefundMoneyAndGoodsActivity, while return-only posts them via DPUtils.refundMoneyOrGoods and
 * opens the success screen with type 1.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MakeOrderRefundAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.Store;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品退货界面
 */

@ContentView(R.layout.activity_inventory_refund)
public class InventoryRefundActivity extends BaseActivity {
    @ViewInject(R.id.tv_store)
    TextView tv_store;
    @ViewInject(R.id.lv_product)
    ListViewInScrollView lv_product;
    @ViewInject(R.id.rl_to)
    RelativeLayout rl_to;
    @ViewInject(R.id.dtv_operator)
    DrawableTextView dtv_operator;
    @ViewInject(R.id.et_remark)
    EditText et_remark;
    @ViewInject(R.id.btn_bottom)
    Button btn_bottom;

    private Store store;
    private Context context;
    //订单
    private Orders order;
    private List<ShopProduct> productList = new ArrayList<>();
    private MakeOrderRefundAdapter refundAdapter;

    //经办人
    private Employees employees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestStore();
        initView();
    }

    /**
     * A failed fetch leaves store null, and commitRefund then stops with a toast; a null result on
     * success still shows the default store name.
     */
    private void requestStore() {
        DPUtils.getStocksInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                store = (Store) object;
                if (store != null) {
                    tv_store.setText(store.getName());
                } else {
                    tv_store.setText("默认仓库");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    private void initView() {
        initTitle("退货");
        btn_bottom.setText("立即退货");
        // The order extra and its product template are dereferenced directly, so the caller must
        // always supply them.
        order = (Orders) getIntent().getSerializableExtra("order");
        productList = order.getShop_product_template().getProduct_items();
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {
                //退货单价默认取售价
                productList.get(i).setCost(productList.get(i).getPrice());
                // A positive stock is reset so each item starts with a return quantity of zero.
                if (productList.get(i).getStock() > 0) {
                    productList.get(i).setStock(0);
                }
            }
            // refundAdapter is null on the first call, so the refresh branch applies only if
            // initView runs again.
            if (refundAdapter == null) {
                refundAdapter = new MakeOrderRefundAdapter(context, productList, R.layout.item_refund_product, true, 2);
                lv_product.setAdapter(refundAdapter);
            } else {
                refundAdapter.refresh(productList);
            }
        }
    }

    @Event({R.id.rl_to, R.id.dtv_operator, R.id.btn_bottom})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_to:
            // Both the row and its text open the staff picker with request code 0, which
            // onActivityResult matches.
            case R.id.dtv_operator:
                HashMap params = new HashMap();
                params.put("checkType", 0);
                params.put("isCheckStaff", true);
                openActivityForResult(StaffManageActivity.class, params, 0);
                break;
            case R.id.btn_bottom:
                commitRefund();
                break;
        }
    }

    private void commitRefund() {
        HashMap getParams = new HashMap();
        // The store id is a required query parameter, and type 4 is sent alongside it.
        if (store != null && StringUtils.isNotBlank(store.get_id())){
            getParams.put("store_id", store.get_id());
        }else{
            ToastUtil.showShort(context,"仓库信息有误，可点击该条目重新获取！");
            return;
        }
        getParams.put("type", String.valueOf(4));
        HashMap postParams = new HashMap();
        if (employees != null && StringUtils.isNotBlank(employees.get_id())) {
            postParams.put("operater_id", employees.get_id());

        }
        if (StringUtils.isNotBlank(et_remark.getText().toString())) {
            postParams.put("remark", et_remark.getText().toString());
        }
        float allRefund = order.getPaid_amount();//订单已支付金额
        List<ShopProduct> currentProduct = new ArrayList<>();
        float price = 0;//本次退货金额
        boolean isQuantity = true;
        // Only items with a positive return quantity and a nonzero cost are sent; keys use the
        // index in the full list, so items 0 and 2 produce product_items[0] and product_items[2].
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getStock() > 0 && productList.get(i).getCost() != 0) {
                // Stops at the first item whose return quantity exceeds the ordered quantity; the
                // request is then rejected below.
                if (productList.get(i).getStock() > productList.get(i).getQuantity()) {
                    //退货总数不能大于下单总数
                    isQuantity = false;
                    break;
                }
                currentProduct.add(productList.get(i));
                // Accumulates cost times quantity, e.g. 2 × 15.5 + 1 × 30 = 61, compared below
                // with the amount already paid.
                price = price + productList.get(i).getCost() * productList.get(i).getStock();
                postParams.put("product_items[" + i + "][_id]", productList.get(i).get_id());
                postParams.put("product_items[" + i + "][stock]", String.valueOf(productList.get(i).getStock()));
                postParams.put("product_items[" + i + "][cost]", String.valueOf(productList.get(i).getCost()));
                postParams.put("product_items[" + i + "][need_entry]", String.valueOf(productList.get(i).getNeed_entry()));
            }
        }
        if (price > allRefund) {
            ToastUtil.showLong(context, "退款金额不能大于订单收款金额" + DataUtil.getIntFloat(allRefund) + "元！");
            return;
        }
        if (!isQuantity) {
            ToastUtil.showShort(context, "退货总数不能大于下单总数！");
            return;
        }
        if (currentProduct.size() == 0) {
            ToastUtil.showShort(context, "请填入要退货商品的数量");
            return;
        }
        // Narrows the order's item list to the returned items only, so the next screen receives
        // just those.
        order.getShop_product_template().setProduct_items(currentProduct);
        postParams.put("order_id", order.get_id());
        ArrayList<String> list = new ArrayList<>();
        list.add("退货退款");
        list.add("不退款只退货");
        Dialog dialog = DialogUtil.bottomListSelectDialog(context, list, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                selectWay(position, getParams, postParams);
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void selectWay(int position, HashMap get, HashMap post) {
        // Position 0 is refund-and-return, handled by another screen; any other choice posts a
        // goods-only return here.
        if (position == 0) {
            HashMap params = new HashMap();
            params.put("get", get);
            params.put("post", post);
            params.put("order", order);
            openActivity(RefundMoneyAndGoodsActivity.class, params);
        } else {
            DPUtils.refundMoneyOrGoods(context, get, post, "退货中", new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    HashMap params = new HashMap();
                    params.put("type", 1);//退货成功
                    openActivityFinish(InventoryPaySuccessActivity.class, params);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    ToastUtil.showShort(context, "退货失败，请重试！");
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data, the current operator stays as it was.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            //员工
            employees = (Employees) data.getSerializableExtra("bean");
            // operater_id is sent in commitRefund only when an employee with an id has been set
            // here.
            if (employees != null) {
                dtv_operator.setText(employees.getName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
