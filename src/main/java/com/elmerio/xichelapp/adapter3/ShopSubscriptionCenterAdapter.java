/*
 * Binds each shop service as an expandable card. The header shows the name, expiry, status tag and
 * a buy or renew button, and the open area lists service packages and devices. convert fills the
 * header, then hands off to bindingServiceStatus, bindingServicePackages and bindingDevices.
 * Tapping a package makes it the only selected one, and refreshServiceTotalAmount recomputes the
 * card total from the device and service prices. Both the card list and the package list are then
 * redrawn, so the pay button shows the new amount. changeOpenStatus closes every other card when
 * one is toggled.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ShopSubscriptionCenterAdapter extends CommonRecyclerAdapter<ShopService> {
    public ShopSubscriptionCenterAdapter(Context mContext, List<ShopService> mList, RecyclerView mRecycleView) {
        super(mContext, mList, mRecycleView, R.layout.include_vip_service_model);
    }

    @Override
    public void convert(CommonRecycleHolder holder, ShopService item) {
        int status = item.getStatus();
        String expiredTime = "有效期至 " + DateUtil.formatTime(item.getExpires_time(), "yyyy-MM-dd");
        // If the expiry is absent, or its seconds are zero or below, the card shows no date line.
        if (item.getExpires_time() == null || item.getExpires_time().getSec() <= 0) {
            expiredTime = "";
        }

        String actionBtnText = "";

        // Statuses 1 and 2 offer buying and 200 and 201 offer renewal. Any other status leaves the
        // text empty, which hides the button below.
        switch (status) {
            case 2:
            case 1:
                actionBtnText = "购买";
                break;
            case 201:
            case 200:
                actionBtnText = "续费";
                break;
        }

        holder.setText(R.id.tv_vip_title, item.getName());
        holder.setText(R.id.tv_vip_expired_date, expiredTime);
        holder.setText(R.id.bt_pay, "立即购买 " + DataUtil.getIntFloatWithoutPoint(item.getTotalAmount()) + "元");
        holder.setText(R.id.cbt_recharge, actionBtnText);
        // The button shows only on a closed card that has a known action; an open card shows the
        // content area instead.
        holder.setIfVisible(R.id.cbt_recharge, !item.isOpen() && StringUtils.isNotBlank(actionBtnText));

        holder.setIfVisible(R.id.ll_vip_content_area, item.isOpen());

        bindingServiceStatus(holder, item);

        bindingServicePackages(holder, item);

        bindingDevices(holder, item);
    }

    private void bindingDevices(CommonRecycleHolder holder, ShopService item) {
        List<Product> deviceProducts = item.getDeviceProducts();
        // Only the first device decides the title wording. A null or empty list gives type 0,
        // which selects the pending-payment title.
        Product firstDevice = deviceProducts != null && !deviceProducts.isEmpty() ? deviceProducts.get(0) : null;

        int deviceType = firstDevice != null ? firstDevice.getComposeDeviceType() : 0;

        holder.setIfVisible(R.id.tv_devices_title, deviceProducts != null && !deviceProducts.isEmpty());

        holder.setText(R.id.tv_devices_title, deviceType == 2 ? "新购设备" : "待付款设备");

        RecyclerView rvDevices = (RecyclerView) holder.getView(R.id.rv_waiting_pay_device);
        // A new device adapter is set on every bind, even when the device list is null.
        ServiceBuyDeviceAdapter serviceBuyDeviceAdapter = new ServiceBuyDeviceAdapter(deviceProducts, mContext);
        rvDevices.setAdapter(serviceBuyDeviceAdapter);
    }

    private void bindingServicePackages(CommonRecycleHolder holder, ShopService item) {
        RecyclerView rvVipServicePackages = (RecyclerView) holder.getView(R.id.rv_vip_services);

        Product product = item.getProduct();
        final ArrayList<Product_item> product_items = product != null ? product.getProduct_items() : null;


        VipPackageAdapter packageAdapter = new VipPackageAdapter(mContext, product_items, rvVipServicePackages);

        // Card views are recycled, so the nested RecyclerView may still carry the divider from an
        // earlier bind. Without this check, each rebind would stack another 10dp gap.
        if (rvVipServicePackages.getItemDecorationCount() <= 0) {//添加divider
            int decorationWidth = Utils.dip2px(mContext, 10);
            int color = mContext.getResources().getColor(R.color.white);
            RecyclerViewDivider divider = new RecyclerViewDivider(mContext, LinearLayout.VERTICAL,
                    0, 0, decorationWidth, 0, color);
            rvVipServicePackages.addItemDecoration(divider);
        }


        // On a tap, the selection is cleared and set on the tapped package, and the total is
        // recomputed. The outer list is then redrawn for the new price on the pay button, and the
        // package list for the new selection marks.
        packageAdapter.setWhenItemClickListener((pos, RID) -> {
            selectedItem(pos, product_items);
            ShopSubscriptionCenterAdapter.refreshServiceTotalAmount(item);
            this.notifyDataSetChanged();
            packageAdapter.notifyDataSetChanged();
        });

        rvVipServicePackages.setAdapter(packageAdapter);
    }

    /**
     * Every other card is closed, and the tapped card toggles between open and closed.
     */
    public void changeOpenStatus(int pos) {
        List<ShopService> data = getData();
        // This value is read before the loop resets every card. Otherwise the tapped card would
        // always look closed, and a second tap could never close it.
        boolean wasOpen = getItem(pos).isOpen();
        for (ShopService itemData : data) {
            itemData.setOpen(false);
        }
        ShopService item = getItem(pos);
        item.setOpen(!wasOpen);
        this.notifyDataSetChanged();
    }

    /**
     * The first selected package sets the service price; if none is selected, the previous service
     * price stays. The total is the device price plus the service price, e.g. 100 plus 299 gives
     * 399.
     */
    public static void refreshServiceTotalAmount(ShopService item) {
        for (Product_item product_item : item.getProduct().getProduct_items()) {
            if (product_item.isSelected()) {
                item.setServicePrice(product_item.getChannel_price());
                break;
            }
        }

        item.setTotalAmount(item.getDevicePrice() + item.getServicePrice());
    }

    private void selectedItem(int selectPoi, ArrayList<Product_item> product_items) {
        if (product_items == null) {
            return;
        }

        for (Product_item product_item : product_items) {
            product_item.setSelected(false);
        }

        // selectPoi must be a valid index into product_items.
        Product_item product_item = product_items.get(selectPoi);
        product_item.setSelected(true);
    }

    private void bindingServiceStatus(CommonRecycleHolder holder, ShopService item) {
        int status = item.getStatus();

        CustomBgTextView statusView = (CustomBgTextView) holder.getView(R.id.tv_shop_vip_status);
        // The colours follow the raw status field, while the label text below uses the status that
        // ShopVipHelper computes from the whole item.
        if (status == 200) {
            statusView.setBackgroundColorRes(R.color.col_585555);
            statusView.setNormalTextColorRes(R.color.col_dac68d);
        } else {
            statusView.setBackgroundColorRes(R.color.col_f4f4f6);
            if (status == 2) {
                statusView.setNormalTextColorRes(R.color.col_ddaa49);
            } else {
                statusView.setNormalTextColorRes(R.color.col_48);
            }
        }
        holder.setText(R.id.tv_shop_vip_status, ShopVipHelper.getServiceStatusDesc(ShopVipHelper.getShopServiceStatus(item)));
    }
}
