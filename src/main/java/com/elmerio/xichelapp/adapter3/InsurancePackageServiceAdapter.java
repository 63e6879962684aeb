/*
 * Binds each Gift to one item_package_service row, showing its quantity and title with a required
 * marker. The icon is loaded from the gift's URL and tinted col_06c15a once loading ends, or a
 * built-in wash icon is used when the URL is blank.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 保险保养包服务项目
 */
public class InsurancePackageServiceAdapter extends CommonAdapter<Gift> {

    private Context context;

    public InsurancePackageServiceAdapter(Context context, List<Gift> gifts) {
        super(context, gifts, R.layout.item_package_service);
        this.context = context;
    }

    @Override
    public void convert(final CommonHolder holder, Gift item, int position) {
        // The required marker is added only when the list holds more than one gift and
        // is_mandatory is 1, e.g. quantity 2, title "洗车", count 3 gives "2次洗车(必选)", while a single
        // gift shows "2次洗车".
        String serviceName = item.getQuantity() + "次" + item.getTitle() + (getCount() > 1 && item.getIs_mandatory() == 1 ? "(必选)" : "");
        holder.setText(R.id.tv_service_name, serviceName);
        if (StringUtils.isNotBlank(item.getIcon())) {
            BitmapUtils.display(((ImageView) holder.getView(R.id.iv_service_icon)), item.getIcon(), new Callback.CommonCallback() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                // onFinished runs after success, error or cancel alike, so the tint is applied
                // whatever the load outcome.
                @Override
                public void onFinished() {
                    ((ImageView) holder.getView(R.id.iv_service_icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.col_06c15a)));
                }
            });
        } else {
            // A blank or null icon URL falls back to the bundled wash icon with no tint.
            holder.setImageResource(R.id.iv_service_icon, R.mipmap.ico_service_wash);
        }
    }
}
