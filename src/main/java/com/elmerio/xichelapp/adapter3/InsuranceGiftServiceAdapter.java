/*
 * Binds gift titles into a list. Each row's text view is restyled and the first nine rows are
 * numbered with circled digits.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Gift;

import java.util.List;

/**
 * @package: com.elmerio.xichelapp.adapter3
 */

public class InsuranceGiftServiceAdapter extends CommonAdapter<Gift> {

    /**
     * Nine symbols, so positions 0 to 8 get a prefix and position 9 onward shows the bare title.
     */
    private String[] NUMBER_SYMBOLS = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨"};

    public InsuranceGiftServiceAdapter(Context context, List<Gift> gifts, int layoutId) {
        super(context, gifts, layoutId);
    }

    @Override
    public void convert(CommonHolder commonHolder, Gift gift, int position) {
        TextView tv_address = (TextView) commonHolder.getView(R.id.tv_address);
        commonHolder.setTextColorRes(R.id.tv_address, R.color.col_4a);
        tv_address.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Padding is given in raw pixels and the text size in scaled pixels, as these setter
        // overloads take them.
        tv_address.setPadding(0, 10, 0, 10);
        tv_address.setTextSize(14);
        String title = gift.getTitle();
        if (position < NUMBER_SYMBOLS.length) {
            title = NUMBER_SYMBOLS[position] + gift.getTitle();
        }
        // Every lowercase d in the title, prefixed or not, becomes xx.
        if (title.contains("d")) {
            title = title.replace("d", "xx");
        }
        tv_address.setText(title);
    }
}
