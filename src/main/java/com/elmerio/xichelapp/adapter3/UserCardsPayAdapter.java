/*
 * Shows a user's stored-value cards for payment as a list, each row with the card name and
 * balance, and highlights the card marked selected with a green border and green text. Selection
 * lives on the User_cards items themselves, so selectCard rewrites their flags and redraws.
 * setCount can cap how many rows the list reports.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

public class UserCardsPayAdapter extends CommonAdapter<User_cards> {

    /**
     * Zero means the whole list is reported; any other value is reported as the row count instead.
     */
    private int count = 0;
    private Context context;
    private List<User_cards> list;

    public UserCardsPayAdapter(Context context, List<User_cards> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // For example, five cards with count 2 report two rows, and setCount(0) goes back to five.
        return count == 0 ? list.size() : count;
    }

    @Override
    public void convert(CommonHolder holder, User_cards user_cards, int position) {

        TextView card_name = (TextView) holder.getView(R.id.card_name);
        TextView card_money = (TextView) holder.getView(R.id.card_money);
        if (user_cards.isSelected()) {
            holder.getView(R.id.ll_card).setBackgroundResource(R.drawable.bac_solid_green_stroke_corner_2);
            card_name.setTextColor(context.getResources().getColor(R.color.col_06c15a));
            card_money.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        } else {
            holder.getView(R.id.ll_card).setBackgroundResource(R.color.col_fa);
            card_name.setTextColor(context.getResources().getColor(R.color.black));
            card_money.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.setText(R.id.card_name, user_cards.getShop_card().getName());
        holder.setText(R.id.card_money, "余额：￥" + DataUtil.getIntFloat(user_cards.getBalance()));
    }

    /**
     * Clears every card's flag before setting one, so at most one card stays selected; passing -1
     * leaves none selected.
     */
    public void selectCard(int position) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
        }
        if (position != -1)
            list.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }
}
