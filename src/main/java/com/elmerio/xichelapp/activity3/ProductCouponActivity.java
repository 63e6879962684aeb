/*
 * Lets the user attach coupons to a list of orders, or detach them, and returns the edited orders.
 * Both lists come from intent extras. controlData recomputes each coupon's usable and selected
 * flags from the orders and redraws the list, and each click changes one order's coupon and then
 * calls controlData again. operator sends orderMsgs back with RESULT_OK and closes the screen.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ShopCouponAdapter;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.OrderMsg;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_coupon)
public class ProductCouponActivity extends BaseLoadActivity {
    @ViewInject(R.id.lv_shop_coupons)
    private ListView lv_shop_coupons;
    private ShopCouponAdapter adapter;
    private ArrayList<OrderMsg> orderMsgs;
    private ArrayList<Coupon> coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderMsgs = (ArrayList<OrderMsg>) getIntent().getSerializableExtra("orderMsgs");
        coupons= (ArrayList<Coupon>) getIntent().getSerializableExtra("coupons");
        initView();
        controlData();
    }

    private void initView(){
        initTitle("优惠券");
        initOperator("保存");
        lv_shop_coupons.addFooterView(View.inflate(this,R.layout.footview_empty_view,null));
    }

    private void controlData() {
        if(coupons==null||coupons.isEmpty()){
            loadFail("暂无数据","没有有效的优惠券！",null,null);
        }else{
            //是否可用,是否选中
            for (int i = 0; i < coupons.size(); i++) {
                boolean canUse=false;
                // A coupon is usable if _canUse accepts it for at least one order, so with no
                // orders it stays unusable.
                for (int j = 0; j < orderMsgs.size(); j++) {
                    //优惠券可用性判断
                    canUse= coupons.get(i)._canUse(coupons.get(i).getPromotion_type(),orderMsgs.get(j));
                    if(canUse){
                        break;
                    }
                }
                coupons.get(i).setCanUse(canUse);

                //优惠券选中判断
                boolean isSelect=false;
                for (int j = 0; j < orderMsgs.size(); j++) {
                    // Selected means some order holds it, matched by id, either as its coupon or
                    // as its transport coupon.
                    if ((orderMsgs.get(j).getCoupon()!=null && orderMsgs.get(j).getCoupon().get_id().equals(coupons.get(i).get_id())) || (orderMsgs.get(j).getCouponTransport()!=null && orderMsgs.get(j).getCouponTransport().get_id().equals(coupons.get(i).get_id()))) {
                        isSelect=true;
                        break;
                    }
                }
                coupons.get(i).setSelect(isSelect);
            }
            loadSuccess();
            // The adapter is created on the first call and only refreshed on later calls after
            // clicks.
            if(adapter==null){
                adapter=new ShopCouponAdapter(this,coupons);
                lv_shop_coupons.setAdapter(adapter);
            }else{
                adapter.refresh(coupons);
            }
        }
    }

    @Event(value = R.id.lv_shop_coupons, type = AdapterView.OnItemClickListener.class)
    private void shopCardItem(AdapterView<?> parent, View view, int position, long id
    ) {
        Coupon selected=adapter.getItem(position);
        // An unusable coupon only shows a toast, and no order changes.
        if(selected.isCanUse()) {
            //对选中的优惠券进行取消或选择
            if (selected.isSelect()) {//取消
                // Detaches the coupon from the first order found holding it, checking that order's
                // transport slot before its regular slot.
                for (int j = 0; j < orderMsgs.size(); j++) {
                    if(orderMsgs.get(j).getCouponTransport()!=null&&orderMsgs.get(j).getCouponTransport().get_id().equals(selected.get_id())) {
                        orderMsgs.get(j)._selectTransportCoupon(null);
                        break;
                    }else if(orderMsgs.get(j).getCoupon()!=null&&orderMsgs.get(j).getCoupon().get_id().equals(selected.get_id())) {
                        orderMsgs.get(j)._selectCoupon(null);
                        break;
                    }
                }
            }else{
                //选中到第一个可用该优惠券的订单上
                for (int j = 0; j < orderMsgs.size(); j++) {
                    boolean canUse= selected._canUse(selected.getPromotion_type(),orderMsgs.get(j));
                    if(canUse){
                        if(selected.getPromotion_type()==5){
                            orderMsgs.get(j)._selectCoupon(selected);
                        }else if(selected.getPromotion_type()==21){
                            orderMsgs.get(j)._selectTransportCoupon(selected);
                        }
                        break;
                    }
                }
            }
            // Recomputes every flag from the orders so the list matches the change just made.
            controlData();
        }else {
            ToastUtil.showShort(this,"优惠券不可用");
        }
    }

    public void operator(View view) {
        Intent intent = new Intent();
        // The coupon choices live in orderMsgs, so only that list is returned to the caller.
        intent.putExtra("orderMsgs",orderMsgs);
        setResult(RESULT_OK,intent);
        onBackPressed();
    }
}
