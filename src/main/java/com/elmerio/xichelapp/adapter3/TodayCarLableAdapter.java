/*
 * Binds vehicles to list rows that show the license text and a coloured status dot. The dot uses
 * bac_circle_06c15a when at least one of the user's cards is rechargeable and has a balance above
 * zero. It uses bac_circle_d1 otherwise, including when the card list is null or empty.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class TodayCarLableAdapter extends CommonAdapter<UserAuto> {
    public TodayCarLableAdapter(Context context, List<UserAuto> datas, int resourceId) {
        super(context, datas, resourceId);
    }

    @Override
    public void convert(CommonHolder holder, UserAuto userAuto, int i) {

        // The label is written only when the license string is present and not blank.
        if (userAuto.getAuto_license() != null && StringUtils.isNotBlank(userAuto.getAuto_license().getString())) {
            holder.setText(R.id.tv_lable, userAuto.getAuto_license().getString());
        }

        if (userAuto.getUser_card() != null && userAuto.getUser_card().size() > 0) {
            boolean hasCard = false;
            // The loop stops at the first match. Example: for cards (rechargeable 1, balance 0)
            // and (rechargeable 1, balance 50), the first fails the balance test and the second
            // sets hasCard.
            for (int j = 0; j < userAuto.getUser_card().size(); j++) {
                if (userAuto.getUser_card().get(j).getShop_card().getIs_rechargeable() == 1 && userAuto.getUser_card().get(j).getBalance() > 0) {
                    hasCard = true;
                    break;
                }
            }

            if (hasCard) {
                holder.setBackgroundDrawable(R.id.v_tip, R.drawable.bac_circle_06c15a);
            } else {
                holder.setBackgroundDrawable(R.id.v_tip, R.drawable.bac_circle_d1);
            }
        } else {
            // A null or empty card list gets the same drawable as a list with no qualifying card.
            holder.setBackgroundDrawable(R.id.v_tip, R.drawable.bac_circle_d1);
        }

    }
}
