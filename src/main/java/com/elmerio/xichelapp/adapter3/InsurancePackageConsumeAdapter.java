/*
 * Binds write-off log rows into a list with a fixed layout. Each row shows the service title with
 * a one-time suffix, the write-off price before and after, the creation time, and an audit status
 * whose colour and text depend on the status code. The context is kept to resolve those colours.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.InsuranceGiftPackageWriteOffLog;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class InsurancePackageConsumeAdapter extends CommonAdapter<InsuranceGiftPackageWriteOffLog> {

    private Context context;

    public InsurancePackageConsumeAdapter(Context context, List<InsuranceGiftPackageWriteOffLog> packages) {
        // The layout is fixed here, and the base constructor used takes no list view.
        super(context, packages, R.layout.item_package_consume_log);
        this.context = context;
    }

    @Override
    public void convert(CommonHolder commonHolder, InsuranceGiftPackageWriteOffLog item, int position) {
        // A null coupon or created time shows an empty field. Any other exception is printed, and the
        // remaining fields of that row are left as the reused view had them.
        try {
            // The suffix sits inside the false branch, so it is added only when the coupon exists.
            commonHolder.setText(R.id.tv_service_name, item.getCoupon() == null ? "" : item.getCoupon().getTitle() + "1次");
            commonHolder.setText(R.id.tv_consume_price, "¥" + DataUtil.getIntFloatWithoutPoint(item.getWrite_off_price()));
            commonHolder.setText(R.id.tv_comsumed_price, "已核销：¥" + DataUtil.getIntFloatWithoutPoint(item.getWrite_off_price_after()));
            commonHolder.setText(R.id.tv_created, item.getCreated() == null ? "" : DateUtil.interceptDateStrPhp(item.getCreated().getSec(), "yyyy.MM.dd HH:mm:ss"));

            TextView textView = (TextView) commonHolder.getView(R.id.tv_consum_status);
            // Only audit codes 1, 100 and 101 set a status. Any other code clears the text.
            switch (item.getAuto_audit_status()) {
                case 1:
                    textView.setTextColor(context.getResources().getColor(R.color.col_ff7300));
                    textView.setText("状态：审核中");
                    break;
                case 100:
                    textView.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                    textView.setText("状态：已核销");
                    break;
                case 101:
                    textView.setTextColor(context.getResources().getColor(R.color.col_d0021b));
                    textView.setText("状态：审核拒绝");
                    break;
                default:
                    textView.setText("");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
