/*
 * Binds each shop service as a subscription card whose background, colours and subtitle all follow
 * the status that ShopVipHelper computes for the item. Statuses 200 and 2 use the deep styling and
 * every other status uses the light one. Within each styling, the service type picks one of two
 * backgrounds. The subtitle is an expiry date unless the status calls for a purchase, renewal or
 * coming-soon message.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import com.elmerio.xichelapp.view.CustomBgTextView;

import java.util.List;

public class ShopSubscriptionsAdapter extends CommonRecyclerAdapter<ShopService> {

    public ShopSubscriptionsAdapter(Context mContext, List<ShopService> mList, RecyclerView mRecycleView) {
        super(mContext, mList, mRecycleView, R.layout.item_shop_vip_subscription);
    }

    @Override
    public void convert(CommonRecycleHolder holder, ShopService item) {
        int serviceType = item.getType();
        int vipStatus = ShopVipHelper.getShopServiceStatus(item);

        holder.setBackgroundResources(R.id.rl_root, getBackgroundByStatusAndType(vipStatus, serviceType));
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_vip_status, ShopVipHelper.getServiceStatusDesc(vipStatus));

        int titleColor = R.color.col_333;
        int subTitleColor = R.color.col_333;
        int tvVipStatusColor = R.color.col_593923;
        int tvVipStatusBackground = R.color.col_f8d883;
        // Example: status 2 gives the tag a col_585555 background with col_dac68d text and the
        // title col_60320c, while status 1 keeps the col_333 defaults.
        if (vipStatus == 200 || vipStatus == 2) {
            tvVipStatusColor = R.color.col_dac68d;
            titleColor = R.color.col_60320c;
            subTitleColor = R.color.col_886030;
            tvVipStatusBackground = R.color.col_585555;
        }


        ((CustomBgTextView) holder.getView(R.id.tv_vip_status)).setBackgroundColorRes(tvVipStatusBackground);
        holder.setTextColorRes(R.id.tv_title, titleColor);
        holder.setTextColorRes(R.id.tv_vip_status, tvVipStatusColor);
        holder.setTextColorRes(R.id.tv_vip_active_status, subTitleColor);

        // Status 0 hides the tag, and its subtitle below becomes the coming-soon text.
        holder.setIfVisible(R.id.tv_vip_status, vipStatus != 0);


        // The expiry text is built first. It is kept for statuses 2 and 200 and for any other
        // value that the branches below do not match.
        String statusDesc = "有效期至 " + DateUtil.formatTime(item.getExpires_time(), "yyyy-MM-dd");
        if (vipStatus == 1) {
            statusDesc = "请立即付费购买";
        } else if (vipStatus == 0) {
            statusDesc = "即将上线 敬请期待";
        } else if (vipStatus == 201) {
            statusDesc = "请及时完成续费";
        }

        holder.setText(R.id.tv_vip_active_status, statusDesc);
    }

    /**
     * Example: status 201 with type 1 gives vip_rectangle_circle, and status 200 with type 3 gives
     * icon_retangle_circle_deep_gold.
     */
    private int getBackgroundByStatusAndType(int serviceStatus, int itemType) {
        if (serviceStatus == 200 || serviceStatus == 2) {
            return itemType == 1 ? R.mipmap.icon_vip_deep_color_retangle_circle : R.mipmap.icon_retangle_circle_deep_gold;
        } else {
            return itemType == 1 ? R.mipmap.vip_rectangle_circle : R.drawable.bg_solid_rectangle_fff8ea_corner_8;
        }
    }
}
