/*
 * Fills the vehicle, pickup and return part of the order-detail screen of an
 * OrderDetailNewActivity for one order. init stores the order and activity and looks up the text
 * views and the two address blocks, so it must run before bindingStatusEvent and initAutoMsg,
 * which use those fields; bindingExplain looks up its own view but still reads mOrder. initAutoMsg
 * writes plate, model, warranty label, pickup and return contacts, addresses, time, drivers and
 * remark from the order into the views, showing dash placeholders where a value is missing.
 * bindingStatusEvent can make the status text open ConstructionOrderStatusActivity for the same
 * order.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ConstructionOrderStatusActivity;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Driver;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

/**
 * 增加理赔结案的工具类
 */

public class OrderClaimSettlementHelper {

    /**
     * Both stay null until init is called; every other method dereferences them.
     */
    private Orders mOrder;
    private OrderDetailNewActivity mActivity;

    private TextView order_status;
    private TextView tv_auto_license,tv_auto_model;
    private TextView tv_is_guarantees;
    private TextView tv_delivery_coll_type;
    private TextView tv_delivery_time;
    private TextView tv_collect_connect_name;
    private TextView tv_collect_connect_moblie;
    private TextView tv_collect_address;
    private TextView tv_delivery_connect_name;
    private TextView tv_delivery_connect_moblie;
    private TextView tv_delivery_address;
    private TextView tv_jieche_driver;
    private TextView tv_huanche_driver;
    private TextView tv_remark;
    /**
     * initAutoMsg shows or hides these blocks from the order's collect and delivery types.
     */
    private View layout_collect_msg,layout_delivery_msg;//真取送车模块
    /**
     * Looked up in bindingExplain rather than in init, so it is only set once that method runs.
     */
    private TextView tv_order_explain;//订单备注


    /**
     * Returns a fresh instance on each call, so no state is shared between screens.
     */
    public static OrderClaimSettlementHelper getHelper() {
        return new OrderClaimSettlementHelper();
    }

    /**
     * If the activity's layout has no view with one of these ids, findViewById returns null and
     * the later setText on that field throws.
     */
    public void init(Orders order, OrderDetailNewActivity activity) {

        this.mOrder = order;
        this.mActivity = activity;

        order_status = activity.findViewById(R.id.order_status);
        tv_auto_license = activity.findViewById(R.id.tv_auto_license);
        tv_auto_model = activity.findViewById(R.id.tv_auto_model);
        tv_is_guarantees = activity.findViewById(R.id.tv_is_guarantees);
        tv_delivery_coll_type = activity.findViewById(R.id.tv_delivery_coll_type);
        tv_delivery_time = activity.findViewById(R.id.tv_delivery_time);
        tv_collect_connect_name = activity.findViewById(R.id.tv_collect_connect_name);
        tv_collect_connect_moblie = activity.findViewById(R.id.tv_collect_connect_moblie);
        tv_collect_address = activity.findViewById(R.id.tv_collect_address);
        tv_delivery_connect_name = activity.findViewById(R.id.tv_delivery_connect_name);
        tv_delivery_connect_moblie = activity.findViewById(R.id.tv_delivery_connect_moblie);
        tv_delivery_address = activity.findViewById(R.id.tv_delivery_address);
        tv_jieche_driver = activity.findViewById(R.id.tv_jieche_driver);
        tv_huanche_driver = activity.findViewById(R.id.tv_huanche_driver);
        tv_remark = activity.findViewById(R.id.tv_remark);

        layout_collect_msg = activity.findViewById(R.id.layout_collect_msg);
        layout_delivery_msg = activity.findViewById(R.id.layout_delivery_msg);
    }


    /**
     * The arrow and click handler are added only when the status is not 100 and the service
     * category is 2 or 5; otherwise the status view is left untouched.
     */
    public void bindingStatusEvent() {
        /**查看理赔订单状态*/
        if (mOrder.getStatus() != 100 && (mOrder.getService_category() == 2 || mOrder.getService_category() == 5)) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.arrow_state);
            // setCompoundDrawables draws using the drawable's bounds, so without setting them to
            // the intrinsic size the arrow would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            order_status.setCompoundDrawables(null, null, drawable, null);

            order_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the click to the GrowingIO tracking SDK before handling it.
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent(mActivity, ConstructionOrderStatusActivity.class);
                    // The whole order is passed as the "order_data" extra, so Orders must be
                    // Serializable or Parcelable for this putExtra overload.
                    intent.putExtra("order_data", mOrder);
                    mActivity.startActivity(intent);
                }
            });
        }
    }


    public void bindingExplain() {
        tv_order_explain = mActivity.findViewById(R.id.tv_order_explain);
        // A null or blank explanation is shown as "---".
        tv_order_explain.setText(StringUtils.isNotBlank(mOrder.getExplain()) ? mOrder.getExplain() : "---");
    }

    public void initAutoMsg() {
        //汽车信息
        AutoLicense collect_license = mOrder.getCollect_license();
        // The plate is province and number joined with no separator, e.g. "A" and "12345" give
        // "A12345"; with no license a dash is shown.
        String auto_plate = collect_license != null ? collect_license.getProvince() + collect_license.getNumber() : "——";
        tv_auto_license.setText(auto_plate);

        AutoModelX model = mOrder.getAuto_model();
        if (model != null) {
            String auto_model = model.getBrand_name() + model.getSeries_name() + model.getModel_name();
            // Concatenating a null part yields the text "null", which is stripped here: brand "X",
            // series null, model "Y" gives "XnullY" and then "XY".
            tv_auto_model.setText(auto_model.replace("null", ""));
        } else {
            tv_auto_model.setText("——");
        }

        // Only the value 1 selects the no-warranty label; every other value shows the warranty
        // label.
        tv_is_guarantees.setText(mOrder.getIs_not_guarantees() == 1 ? "不质保" : "质保");

        int collect_type = mOrder.getCollect_type();
        int delivery_type = mOrder.getDelivery_type();

        Delivery delivery = mOrder.getDelivery();

        // Four cases: collect 10 and delivery 10 show only the pickup block with the self
        // pickup-and-return label; collect 10 alone shows only the return block; delivery 10 alone
        // shows only the pickup block; neither shows both blocks. Each setVisibility is paired
        // with VdsAgent.onSetViewVisibility so the tracking SDK sees the change.
        if (collect_type == 10) {
            if (delivery_type == 10) {
                layout_collect_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_collect_msg, View.VISIBLE);
                layout_delivery_msg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_delivery_msg, View.GONE);
                tv_delivery_coll_type.setText("客户自取自送");
            } else {
                layout_collect_msg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_collect_msg, View.GONE);
                layout_delivery_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_delivery_msg, View.VISIBLE);
                tv_delivery_coll_type.setText("仅还车");
            }

        } else {
            if (delivery_type == 10) {
                layout_collect_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_collect_msg, View.VISIBLE);
                layout_delivery_msg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_delivery_msg, View.GONE);
                tv_delivery_coll_type.setText("仅接车");
            } else {
                layout_collect_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_collect_msg, View.VISIBLE);
                layout_delivery_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_delivery_msg, View.VISIBLE);
                tv_delivery_coll_type.setText("上门接还车");
            }
        }


        // The return contact comes from the order's delivery; the address is shown only when the
        // region exists and its street part is not blank, joined as province, city, district and
        // street with no separators.
        if (delivery != null) {
            RegionShow region = delivery.getRegion();
            String consignee = delivery.getConsignee();
            String mobile = delivery.getMobile();

            tv_delivery_connect_name.setText(consignee);
            tv_delivery_connect_moblie.setText(mobile);
            if (region!=null && !StringUtils.isBlank(region.getAddress())){
                String address = region.getProvince() + region.getCity() + region.getDistrict() + region.getAddress();
                tv_delivery_address.setText(address);
            } else {
                tv_delivery_address.setText("--");
            }
        } else {
            tv_delivery_address.setText("--");
            tv_delivery_connect_name.setText("--");
            tv_delivery_connect_moblie.setText("--");
        }

        Delivery collect_address = mOrder.getCollect_address();
        if (collect_address != null){
            tv_collect_connect_name.setText(collect_address.getConsignee());
            tv_collect_connect_moblie.setText(collect_address.getMobile());

            RegionShow region = collect_address.getRegion();
            if (region != null && !StringUtils.isBlank(region.getAddress())){
                // Unlike the return address, the province is dropped when the city text already
                // contains it: province "Shanghai" with city "Shanghai City" shows only the city,
                // while "Guangdong" with "Shenzhen" shows both.
                String newProvince = "";
                // Prefixing with "" turns a null into the text "null", so contains() is never
                // called on a null receiver.
                String province = "" + region.getProvince();
                String city = "" + region.getCity();

                if (city.contains(province)){
                    newProvince = "";
                } else {
                    newProvince = province;
                }

                String address = newProvince + region.getCity() + region.getDistrict() + region.getAddress();
                tv_collect_address.setText(address);
            } else {
                tv_collect_address.setText("--");
            }
        }else{
            tv_collect_address.setText("--");
            tv_collect_connect_name.setText("--");
            tv_collect_connect_moblie.setText("--");
        }

        // A non-blank section name is appended to the month-day pattern; otherwise collect_noon 1
        // selects the morning label and any other value the afternoon label. getCollect_time() is
        // dereferenced in every branch, so an order without it fails here.
        ServiceTimeSection service_time_section = mOrder.getService_time_section();
        String time_slot = service_time_section != null ? service_time_section.getSection_name():"";
        if (StringUtils.isNotBlank(time_slot)){
            tv_delivery_time.setText(DateUtil.interceptDateStrPhp(mOrder.getCollect_time().getSec(),"MM月dd日 "+time_slot));
        }else{
            int collect_noon = mOrder.getCollect_noon();
            if (collect_noon == 1){
                tv_delivery_time.setText(DateUtil.interceptDateStrPhp(mOrder.getCollect_time().getSec(),"MM月dd日 上午"));
            }else{
                tv_delivery_time.setText(DateUtil.interceptDateStrPhp(mOrder.getCollect_time().getSec(),"MM月dd日 下午"));
            }
        }


        //司机还车
        Driver delivery_driver = delivery != null ? delivery.getDriver() : null;
        // The name comes from the driver's User but the mobile from the Driver itself; name "Wang"
        // with mobile "123" shows "Wang(123)", and a blank mobile shows the name alone. No user
        // gives "---".
        User deriver_user = delivery_driver != null ? delivery_driver.getUser() : null;
        if (deriver_user != null) {
            String name = deriver_user.getName();
            String mobile = delivery_driver.getMobile();
            String driver = name;
            if (StringUtils.isNotBlank(mobile)) {
                driver += "(" + mobile + ")";
            }
            tv_huanche_driver.setText(driver);
        } else {
            tv_huanche_driver.setText("---");
        }

        //司机接车
        Driver collect_driver = mOrder.getDriver();
        // Same formatting as the return driver, taken from the order's own driver.
        User user = collect_driver != null ? collect_driver.getUser() : null;
        if (user != null) {
            String name = user.getName();
            String mobile = collect_driver.getMobile();
            String driver = name;
            if (StringUtils.isNotBlank(mobile)) {
                driver += "(" + mobile + ")";
            }
            tv_jieche_driver.setText(driver);
        } else {
            tv_jieche_driver.setText("---");
        }


        // Blank or null remarks show a dash.
        if (StringUtils.isBlank(mOrder.getRemark()))
            tv_remark.setText("——");
        else
            tv_remark.setText(mOrder.getRemark());
    }

}
