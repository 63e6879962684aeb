/*
 * Fills the 4S-shop part of the order detail screen from one Orders object. init stores the order
 * and activity, looks up every view by id, then runs initGroupBuyCode, initServiceOption and
 * initProduct. Those three read the fields set by init, so init must run first; getHelper only
 * returns a fresh, empty instance. Click listeners set here dial the shop's mobile number and open
 * a QR-code dialog for the group-buy code.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.adapter.ServiceOptionAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.Claims4SShop;
import com.elmerio.xichelapp.entity.ConsumeCode;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.ServiceOptionPrice;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.LineTextView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.List;

public class Order4SHelper {
    /**
     * Order read by every init step; stays null until init is called.
     */
    private Orders mOrder;
    private OrderDetailNewActivity mActivity;
    private LineTextView tv_qr_code_event;
    private TouchImageButton tib_apply_return;
    private TextView tv_service_car_num_value,tv_service_car_mode_value,
            tv_service_car_model_style_value,
            tv_service_mobile_value;
    private TextView tv_shop_name_value, tv_shop_address_value;
    private LineTextView tv_shop_contact_value;
    private ListViewInScrollView lv_service_options;
    private TextView tv_group_buy_code_value;
    private TextView tv_limit_date_value;
    /**
     * Container of the group-buy code row; initGroupBuyCode hides it when the order does not
     * qualify.
     */
    private View rl_buy_code_root;

    public static Order4SHelper getHelper() {
        return new Order4SHelper();
    }

    /**
     * Views are looked up on the passed activity, so its content layout must already hold these
     * ids before this call.
     */
    public void init(final Orders orders, final OrderDetailNewActivity mActivity) {
        mOrder = orders;
        this.mActivity = mActivity;
        // 找到页面元素
        rl_buy_code_root = mActivity.findViewById(R.id.rl_buy_code_root);
        tv_group_buy_code_value = (TextView) mActivity.findViewById(R.id.tv_group_buy_code_value);
        tv_limit_date_value = (TextView) mActivity.findViewById(R.id.tv_limit_date_value);
        tv_qr_code_event = (LineTextView) mActivity.findViewById(R.id.tv_qr_code_event);
        tib_apply_return = (TouchImageButton) mActivity.findViewById(R.id.tib_apply_return);
        lv_service_options = (ListViewInScrollView) mActivity.findViewById(R.id.lv_service_options);
        tv_service_car_num_value = (TextView) mActivity.findViewById(R.id.tv_service_car_num_value);
        tv_service_car_mode_value = (TextView) mActivity.findViewById(R.id.tv_service_car_mode_value);
        tv_service_car_model_style_value = (TextView) mActivity.findViewById(R.id.tv_service_car_model_style_value);
        tv_service_mobile_value = (TextView) mActivity.findViewById(R.id.tv_service_mobile_value);
        tv_shop_name_value = (TextView) mActivity.findViewById(R.id.tv_shop_name_value);
        tv_shop_address_value = (TextView) mActivity.findViewById(R.id.tv_shop_address_value);
        tv_shop_contact_value = (LineTextView) mActivity.findViewById(R.id.tv_shop_contact_value);
        // Each step writes its own set of views, so none depends on another having run.
        initGroupBuyCode();
        initServiceOption();
        initProduct();
    }

    /**
     * 初始化具体服务
     */
    private void initProduct() {
        AutoLicense autoLicense = mOrder.getAuto_license();
        AutoModelX autoModelX = mOrder.getAuto_model();
        Claims4SShop authorized_dealer = mOrder.getAuthorized_dealer();
        String modelStyle = "";
        String carNumber = "";
        String carModel = "";
        String shopName = "";
        String shopAddress = "";
        String mobile = "";
        String principal = "";
        String contactMobile = "";
        String shopContact = "";

        if (autoModelX!=null){
            modelStyle = "" + autoModelX.getBrief();
            // Concatenating null parts yields the text "null", which the replace removes: brand
            // "A", series null, model "B" gives "AnullB" and then "AB".
            carModel = autoModelX.getBrand_name() + autoModelX.getSeries_name() + autoModelX.getModel_name();
            carModel = carModel.replace("null","");
        }
        if (authorized_dealer != null) {
            shopName = "" + authorized_dealer.getName();
            if (!TextUtils.isEmpty(authorized_dealer.getAddress())){
                shopAddress = authorized_dealer.getAddress();
            }
            principal = authorized_dealer.getPrincipal();
            if (StringUtils.isNotBlank(authorized_dealer.getMobile())){
                mobile = authorized_dealer.getMobile();
            }
        }

        if (StringUtils.isNotBlank(mOrder.getContact_mobile())){
            contactMobile = mOrder.getContact_mobile();
        }

        // A non-blank principal is put in parentheses after the mobile, so mobile "123" and
        // principal "X" show "123(X)"; a blank or null principal adds nothing.
        if (StringUtils.isNotBlank(principal)){
            principal = "(" + principal + ")";
        } else {
            principal = "";
        }
        shopContact = mobile + principal;

        // 车牌
        if (autoLicense!=null) {
            if (!TextUtils.isEmpty(autoLicense.getString())) {
                carNumber = autoLicense.getString();
            }
        }

        tv_service_car_num_value.setText(carNumber);
        tv_service_car_mode_value.setText(carModel);
        tv_service_car_model_style_value.setText(modelStyle);
        tv_service_mobile_value.setText(contactMobile);

        tv_shop_name_value.setText(shopName);
        tv_shop_address_value.setText(shopAddress);
        tv_shop_contact_value.setText(shopContact);
        // The anonymous listener can only capture a final local; it dials just the mobile, without
        // the principal, and gets an empty string when the dealer has no mobile.
        final String finalMobile = mobile;
        tv_shop_contact_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.launchDial(mActivity, finalMobile);
            }
        });
    }

    /**
     * 判断是否为团购码
     */
    private void initGroupBuyCode(){
        int paymethod = mOrder.getPaymethod();
        int status = mOrder.getStatus();
        int refundStatus = mOrder.getRefund_status();
        // The code row shows only when paymethod is 3 and status is none of 1, 100, 10, 7 or 200;
        // otherwise the row is hidden and nothing else here runs.
        if( (status == 1 || status == 100 || status == 10 || status==7 || status == 200)
                || paymethod != 3)
        {
            rl_buy_code_root.setVisibility(View.GONE);
            return;
        }
        // Even a qualifying order hides the row when refund status is 1, 2, 3 or 10.
        if (refundStatus == 1 || refundStatus == 2
                || refundStatus == 3 || refundStatus == 10)
        {
            rl_buy_code_root.setVisibility(View.GONE);
            return;
        }

        // 申请退款
        tib_apply_return.setVisibility(status==20&&mOrder.getUser()==null?View.VISIBLE:View.GONE);

        // Without a consume code, the code stays empty and the code and date labels keep their
        // layout text.
        ConsumeCode consume_code = mOrder.getConsume_code();
        String code = "";
        if (consume_code!=null){
            code = consume_code.getCode();
        }
        if (consume_code!=null){
            Created expires = consume_code.getExpires();
            // A missing expiry counts as 0, which leaves the date label empty; otherwise the
            // seconds value is formatted as yyyy.MM.dd.
            long sec = expires==null?0:expires.getSec();
            String codeValue = "" + consume_code.getCode();
            tv_group_buy_code_value.setText(codeValue);
            tv_limit_date_value.setText(sec!=0? DateUtil.interceptDateStrPhp(sec,"yyyy.MM.dd"):"");
        }

        final String finalCode = code;
        // 查看团购服务二维码(出示码)
        tv_qr_code_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at click time from the host and path constants plus the order
                // id and code, e.g. id "abc" and code "123" add "?order_id=abc&verify_code=123".
                String url = Constants.WX_PARTNER_APP_HOST + Constants.WX_PARTNER_APP_4S_CODE
                        + "?order_id=" + mOrder.get_id() + "&verify_code=" + finalCode;
                Dialog dialog = DialogUtil.qrcordShow(mActivity, "向4S店工作人员出示", "团购码："+finalCode,
                        url, false);
                dialog.show();
            }
        });
    }

    /**
     * 初始化服务选项
     */
    private void initServiceOption() {
        // Builds one row per product item plus a trailing total row; with a null or empty item
        // list, no adapter is set.
        ArrayList<Product_item> product_items = mOrder.getProduct_items();
        List<ServiceOptionPrice> list = new ArrayList<>();
        float salePrice = 0;
        if (product_items != null && product_items.size() > 0) {
            int size = product_items.size();
            for (int i = 0; i < size; i++) {
                ServiceOptionPrice serviceOptionPrice = new ServiceOptionPrice();
                Product_item product_item = product_items.get(i);
                float originalPrice = product_item.getPrice();
                float channel_price = product_item.getChannel_price();
                ArrayList<Metadata> metadata = product_item.getMetadata();
                // The name comes only from the first metadata entry, followed by the original
                // price as formatted by DataUtil.getIntFloat; items without metadata get no name.
                if (metadata != null && metadata.size() > 0) {
                    Metadata m = metadata.get(0);
                    serviceOptionPrice.setName(m.getValue() + "(原价".concat(DataUtil.getIntFloat(originalPrice)) + "元)");
                }
                serviceOptionPrice.setOriginalPrice(originalPrice);
                serviceOptionPrice.setSalePrice(channel_price);
                list.add(serviceOptionPrice);
                // The total adds up channel prices, not original prices: channel prices 80 and 20
                // give a total of 100.
                salePrice += channel_price;
            }
            // 总计
            ServiceOptionPrice serviceOptionPrice = new ServiceOptionPrice();
            serviceOptionPrice.setTotal(true);
            serviceOptionPrice.setName("价格总计");
            serviceOptionPrice.setSalePrice(salePrice);
            list.add(serviceOptionPrice);
            // Each row uses the item_service_option_explain layout.
            lv_service_options.setAdapter(new ServiceOptionAdapter(mActivity,
                    list, R.layout.item_service_option_explain));
        }

    }
}
