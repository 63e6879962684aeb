/*
 * Binds each ProductStoreLog to a row with its store template name, a label for its numeric type,
 * its signed volume change and its creation time.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ProductStoreLog;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class ProductStoreLogAdapter extends CommonAdapter<ProductStoreLog> {
    public ProductStoreLogAdapter(Context context, List<ProductStoreLog> mDatas) {
        super(context, mDatas, R.layout.item_store_log);
    }

    @Override
    public void convert(CommonHolder holder, ProductStoreLog item, int position) {
        holder.setText(R.id.tv_name, item.getProduct_store().getProduct_store_template().getName());
        String typeName = "";
        // Type codes 1 to 4 each map to a fixed label; any other code shows the unknown label.
        switch (item.getType()) {
            case 1:
                typeName = "系统派发";
                break;
            case 2:
                typeName = "订单消费";
                break;
            case 3:
                typeName = "过期作废";
                break;
            case 4:
                typeName = "取消订单";
                break;
            default:
                typeName = "未知";
                break;
        }
        holder.setText(R.id.tv_type, typeName);
        // Positive counts gain an explicit plus and others keep their own sign: 5 shows "+5升", -2
        // shows "-2升", 0 shows "0升".
        if (item.getCount() > 0) {
            holder.setText(R.id.tv_change_count, "+" + item.getCount() + "升");
        } else {
            holder.setText(R.id.tv_change_count, item.getCount() + "升");
        }
        // The selected state marks only decreases, so the layout can style negative changes apart.
        holder.getView(R.id.tv_change_count).setSelected(item.getCount() < 0);
        // Seconds become milliseconds as a long: 1,700,000,000 s times 1000 would overflow an int.
        holder.setText(R.id.tv_time, DateUtil.timeToString2(item.getCreated().getSec() * 1000L));
    }
}
