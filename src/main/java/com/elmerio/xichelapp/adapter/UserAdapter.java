/*
 * Binds a list of User rows into item_user views for a list widget, reusing inflated rows through
 * a ViewHolder kept in the view's tag. getView fills in the name, the licence plate, and the
 * tv_bind_wx marker driven by _isWxUser. It then walks the user's cards to add up stored balance
 * and remaining uses over the cards that are unexpired with status 1, and picks the balance and
 * plan texts from those totals. refresh swaps in a new list and asks the widget to redraw.
 * getCount and getItem read that list directly, so it must never be null.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

/**
 *
 * 车友
 */

public class UserAdapter extends BaseAdapter {

    private static final String TAG = "UserAdapter";
    private Context context;
    /**
     * Holds the caller's list reference; refresh replaces the reference rather than merging
     * entries.
     */
    private ArrayList<User> users;

    public UserAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the backing list, then notifyDataSetChanged makes the widget call getCount and
     * getView again against the new data.
     */
    public void refresh(ArrayList<User> users) {

        this.users = users;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout_* attributes are not
            // applied; the list supplies default params instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            holder.tv_nocard = (TextView) convertView.findViewById(R.id.tv_nocard);
            holder.tv_outoftime = (TextView) convertView.findViewById(R.id.tv_outoftime);
            holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.tv_bind_wx = (TextView) convertView.findViewById(R.id.tv_bind_wx);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        User user = users.get(position);
        // A null entry returns the row without rebinding, so a reused view keeps whatever it last
        // displayed.
        if (user == null) {
            return convertView;
        }
        holder.tv_name.setText(user.getUserNameShow(user));
        // The plate is cleared explicitly when blank; otherwise a recycled row would keep the
        // previous user's plate text.
        if (!StringUtils.isBlank(user.getAutoLicense())) {
            holder.tv_carnum.setText("(" + user.getAutoLicense() + ")");
        } else {
            holder.tv_carnum.setText("");
        }

        if (user._isWxUser()) {
            holder.tv_bind_wx.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_bind_wx, View.VISIBLE);
        } else {
            holder.tv_bind_wx.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tv_bind_wx, View.GONE);
        }
        final ArrayList<User_cards> user_cardses = user.getUser_cards();
        if (user_cardses != null && !user_cardses.isEmpty()) {

            holder.tv_balance.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_balance, View.VISIBLE);
            ArrayList<User_cards> activeCards = new ArrayList<>();
            boolean isExpires = false;
            float balance = 0;
            int balance_quantity = 0;
            for (int i = 0; i < user_cardses.size(); i++) {

                // Expires is in seconds, and multiplying by 1000L makes it milliseconds in long
                // arithmetic. A value such as 1,700,000,000 seconds would overflow int once
                // multiplied by 1000. Only cards still in the future with status 1 count as
                // active.
                if ((user_cardses.get(i).getExpires() * 1000L > System.currentTimeMillis())
                        && (user_cardses.get(i).getStatus() == 1)) {

                    activeCards.add(user_cardses.get(i));
                    // A shop card with is_rechargeable 0 adds its remaining uses; any other card,
                    // including one with no shop card, adds its money balance.
                    if (user_cardses.get(i).getShop_card() != null
                            && user_cardses.get(i).getShop_card().getIs_rechargeable() == 0) {
                        /**
                         * 计次卡的话 后面要加上还可以刷多少次
                         */

                        balance_quantity += user_cardses.get(i).getBalance_quantity();
                    } else {
                        balance += user_cardses.get(i).getBalance();
                    }
                    // isExpires becomes true as soon as one card qualifies, and it drives
                    // tv_outoftime below.
                    isExpires = true;
                }
            }

            // Four cases are handled. Balance 0 with 0 uses shows "¥0". Balance 0 with 3 uses
            // shows "3次". Balance 12.5 with 0 uses shows "¥" plus the rounded 12.5. Balance 12.5
            // with 2 uses shows the rounded balance followed by "+2次".
            if (balance <= 0) {
                if (balance_quantity <= 0) {
                    holder.tv_balance.setText("¥" + DataUtil.getRoundFloat(balance));
                } else {
                    holder.tv_balance.setText(balance_quantity + "次");
                }
            } else {
                if (balance_quantity <= 0) {
                    holder.tv_balance.setText("¥" + DataUtil.getRoundFloat(balance));
                } else {
                    holder.tv_balance.setText("¥" + DataUtil.getRoundFloat(balance) + "+" + balance_quantity + "次");
                }
            }


            // When no card is active, the plan text and "¥0" override the balance text set just
            // above.
            if (activeCards.isEmpty()) {
                holder.tv_data.setText("无套餐");
                holder.tv_outoftime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tv_outoftime, View.GONE);
                holder.tv_balance.setText("¥0");
            } else {
                String cardNames = "";
                String firstName = activeCards.get(0).getShop_card() != null
                        ? activeCards.get(0).getShop_card().getName() : "";
                // With three active cards, the text becomes the first card's name followed by
                // "等3个套餐". An active card without a shop card contributes an empty name.
                if (activeCards.size() == 1) {
                    cardNames = firstName;
                } else {
                    cardNames = firstName + "等" + activeCards.size() + "个套餐";
                }
                holder.tv_data.setText(cardNames);
            }

            // This runs after the block above and overrides it. With cards present but none
            // active, tv_outoftime ends up visible even though the branch above hid it.
            if (isExpires) {
                holder.tv_outoftime.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tv_outoftime, View.GONE);
            } else {
                holder.tv_outoftime.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tv_outoftime, View.VISIBLE);
            }
        } else {
            holder.tv_data.setText("无套餐");
            holder.tv_outoftime.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tv_outoftime, View.GONE);
            holder.tv_balance.setText("¥0");
        }
        // The default avatar is written back into the User object, so later binds of the same user
        // skip this step.
        if (StringUtils.isBlank(user.getAvatar())) {
            user.setAvatar("http://avatar.example");
        }
        // Image loading is delegated to the application-wide bitmap utility, which targets the
        // reused ImageView.
        MimiApplication.getBitmapUtils().display(holder.iv_head, user.getAvatar());
        return convertView;
    }

    /**
     * Caches the child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {

        /**
         * 手机 车牌 卡包
         */
        TextView tv_name, tv_data, tv_carnum, tv_nocard, tv_outoftime, tv_balance, tv_bind_wx;
        ImageView iv_head;
    }

}
