/*
 * Shows one deduction log per list row: its summary, the amount not yet deducted with a currency
 * sign, and the amount already deducted after a label. Both amounts are formatted through
 * DataUtil.getIntFloat.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.NuDeductedLog;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

public class NuDeductedAdapter extends CommonAdapter<NuDeductedLog> {
    public NuDeductedAdapter(Context context, List<NuDeductedLog> list) {
        super(context, list, R.layout.item_nudeducted);
    }

    @Override
    public void convert(CommonHolder holder, NuDeductedLog nuDeductedLog, int position) {
        holder.setText(R.id.tv_summary, nuDeductedLog.getSummary());
        // The two sums come from separate getters, so the row shows the remaining amount and the
        // deducted amount side by side.
        holder.setText(R.id.tv_nudeducted_price, "¥" + DataUtil.getIntFloat(nuDeductedLog.getNudeducted_sum()));
        holder.setText(R.id.tv_msg, "已扣款￥" + DataUtil.getIntFloat(nuDeductedLog.getDeducted_sum()));
    }
}
