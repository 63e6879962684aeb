/*
 * Binds User_cards into CommonAdapter rows where each card has two sides to pick from,
 * rl_belong_auto and rl_belong_user, each with an indicator image. The chosen side is kept in the
 * card's own selected flag. A click on a side sets that flag and calls notifyDataSetChanged, and
 * the next convert pass reads the flag back to set which image is selected. Cards whose is_online
 * is 1 are held on the user side: both images are disabled, the hint is shown and clicks are
 * ignored.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class UserAutoUnBindUserCardAdapter extends CommonAdapter<User_cards> {

    public UserAutoUnBindUserCardAdapter(Context context, List<User_cards> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, final User_cards userCard, int position) {
        // Every later field reads the shop card, so rows without one are cleared and left unfilled.
        if (userCard.getShop_card() == null) {
            holder.setText(R.id.tv_card_name, "");
            holder.setText(R.id.tv_card_balance, "");
            holder.setText(R.id.tv_expires, "");
            holder.getView(R.id.rl_belong_auto).setOnClickListener(null);
            holder.getView(R.id.rl_belong_user).setOnClickListener(null);
            return;
        }
        holder.setText(R.id.tv_card_name, userCard.getShop_card().getName());

        // An is_rechargeable of 1 shows a money balance, and any other value shows the remaining
        // use count.
        if (userCard.getShop_card().getIs_rechargeable() == 1) {
            holder.setText(R.id.tv_card_balance, "余额：￥" + DataUtil.getIntFloat(userCard.getBalance()));
        } else {
            holder.setText(R.id.tv_card_balance, "剩余次数：" + userCard.getBalance_quantity());
        }

        // The value formatted is expires - 1, not expires itself, the same offset UserCardAdapter
        // applies, so both screens show the same expiry date.
        holder.setText(R.id.tv_expires, "有效期至" + DateUtil.interceptDateStrPhp(userCard.getExpires() - 1, "yyyy年MM月dd日"));

        final RelativeLayout rlBelongAuto = (RelativeLayout) holder.getView(R.id.rl_belong_auto);
        final ImageView ivBelongAuto = (ImageView) holder.getView(R.id.iv_belong_auto);

        final RelativeLayout rlBelongUser = (RelativeLayout) holder.getView(R.id.rl_belong_user);
        final ImageView ivBelongUser = (ImageView) holder.getView(R.id.iv_belong_user);

        // For online cards, both images are disabled and fixed on the user side, whatever the
        // stored selected flag says.
        if (userCard.getIs_online() == 1) {
            ivBelongAuto.setEnabled(false);
            ivBelongUser.setEnabled(false);
            ivBelongAuto.setSelected(false);
            ivBelongUser.setSelected(true);

            View tvHint = holder.getView(R.id.tv_hint);
            tvHint.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvHint, View.VISIBLE);
        } else {
            ivBelongAuto.setEnabled(true);
            ivBelongUser.setEnabled(true);
            // In this branch the two images are always opposite each other: selected false marks
            // the auto side, and true marks the user side.
            ivBelongAuto.setSelected(userCard.isSelected() ? false : true);
            ivBelongUser.setSelected(userCard.isSelected() ? true : false);

            View tvHint = holder.getView(R.id.tv_hint);
            tvHint.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvHint, View.GONE);
        }

        // A new listener is made on each bind so that it captures this row's card and replaces the
        // listener left by a reused row.
        rlBelongAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Listeners are also attached to online cards, so this check is what keeps an
                // online card from being moved off the user side.
                if (userCard.getIs_online() == 1)
                    return;
                userCard.setSelected(false);
                // Only the flag changes here, and the images update when the redraw runs convert
                // again for every visible row.
                notifyDataSetChanged();
            }
        });

        rlBelongUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (userCard.getIs_online() == 1)
                    return;
                userCard.setSelected(true);
                notifyDataSetChanged();
            }
        });
    }

}
