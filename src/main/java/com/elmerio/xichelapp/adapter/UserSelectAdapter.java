/*
 * Feeds a selectable list of users to a list view. Each row shows the name, license plate, a
 * WeChat-bound badge, the avatar, the check state and a summary of the user's active cards. The
 * card summary is recomputed on every bind: only cards that are unexpired and have status 1 count.
 * Money balance is summed for those cards, except cards whose shop card is non-rechargeable, which
 * add remaining use counts instead. Tapping a row does not toggle anything itself. It passes the
 * opposite of the current selection, the position and the user to OnSelectCallBack, leaving the
 * caller to update the User and call refresh.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnSelectCallBack;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class UserSelectAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<User> users;
    private OnSelectCallBack callBack;

    public UserSelectAdapter(Context context, ArrayList<User> users, OnSelectCallBack callBack) {
        this.context = context;
        this.users = users;
        this.callBack = callBack;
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

    public void refresh(ArrayList<User> users) {
        // Replaces the list by reference and redraws every visible row.
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_select, null);
            viewHolder.layout_bac = (RelativeLayout) convertView.findViewById(R.id.layout_bac);
            viewHolder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            viewHolder.tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            viewHolder.tv_nocard = (TextView) convertView.findViewById(R.id.tv_nocard);
            viewHolder.tv_outoftime = (TextView) convertView.findViewById(R.id.tv_outoftime);
            viewHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            viewHolder.tv_bind_wx = (TextView) convertView.findViewById(R.id.tv_bind_wx);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final User user = users.get(position);
        // A null entry skips all binding, so the row keeps whatever a recycled view last showed.
        if (user != null) {
            viewHolder.tv_name.setText(user.getUserNameShow(user));
            if (!StringUtils.isBlank(user.getAutoLicense())) {
                viewHolder.tv_carnum.setText("(" + user.getAutoLicense() + ")");
            } else {
                viewHolder.tv_carnum.setText("");
            }
            // The badge appears only when the flag is exactly 1. Any other value hides it.
            if (user.getHas_bind_wechat() == 1) {
                viewHolder.tv_bind_wx.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_bind_wx.setVisibility(View.GONE);
            }
            ArrayList<User_cards> user_cards = user.getUser_cards();
            if (user_cards != null && !user_cards.isEmpty()) {
                viewHolder.tv_balance.setVisibility(View.VISIBLE);
                String combo;
                float banlance = 0;
                int quantity = 0;
                boolean has = false;
                ArrayList<User_cards> normalUserCards = new ArrayList<>();
                for (int i = 0; i < user_cards.size(); i++) {
                    // Expiry is stored in seconds and scaled to milliseconds for comparison with
                    // the clock. A card counts only if it expires strictly in the future and its
                    // status equals 1.
                    if (user_cards.get(i).getExpires() * 1000L > System.currentTimeMillis() && user_cards.get(i).getStatus() == 1) {
                        normalUserCards.add(user_cards.get(i));
                        has = true;
                        // A card with no shop card is treated as rechargeable, so it adds to the
                        // money balance rather than the use count.
                        if (user_cards.get(i).getShop_card() != null && user_cards.get(i).getShop_card().getIs_rechargeable() == 0) {
                            quantity += user_cards.get(i).getBalance_quantity();
                        } else {
                            banlance += user_cards.get(i).getBalance();
                        }
                    }
                }
                // Examples: balance 0 and count 0 shows "¥" plus the rounded 0. Balance 0 and
                // count 3 shows "3次". Balance 50 and count 0 shows the amount alone. Balance 50
                // and count 3 joins both with "+".
                if (banlance <= 0) {
                    if (quantity <= 0) {
                        viewHolder.tv_balance.setText("¥" + DataUtil.getRoundFloat(banlance));
                    } else {
                        viewHolder.tv_balance.setText(quantity + "次");
                    }
                } else if (quantity <= 0) {
                    viewHolder.tv_balance.setText("¥" + DataUtil.getRoundFloat(banlance));
                } else {
                    viewHolder.tv_balance.setText("¥" + DataUtil.getRoundFloat(banlance) +
                            "+" + quantity + "次");
                }
                // The first active card names the package. For example, three active cards give
                // that card's name followed by "等3个套餐". A missing shop card gives an empty name.
                if (normalUserCards != null && !normalUserCards.isEmpty()) {
                    String firstName = normalUserCards.get(0).getShop_card() != null ? normalUserCards.get(0).getShop_card().getName() : "";
                    if (normalUserCards.size() == 1) {
                        combo = firstName;
                    } else {
                        combo = firstName + "等" + normalUserCards.size() + "个套餐";
                    }
                    viewHolder.tv_data.setText(combo);
                } else {
                    // With no active cards, the text set above is overwritten with the no-package
                    // label and "¥0".
                    viewHolder.tv_data.setText("无套餐");
                    viewHolder.tv_outoftime.setVisibility(View.GONE);
                    viewHolder.tv_balance.setText("¥0");
                }
                if (has) {
                    viewHolder.tv_outoftime.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_outoftime.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tv_data.setText("无套餐");
                viewHolder.tv_outoftime.setVisibility(View.GONE);
                viewHolder.tv_balance.setText("¥0");
            }
            if (StringUtils.isBlank(user.getAvatar())) {
                // A blank avatar is replaced with a default address written back into the User
                // object. The change persists in the list across rebinds.
                user.setAvatar("http://avatar.example");
            }
            MimiApplication.getBitmapUtils().display(viewHolder.iv_head, user.getAvatar());
            viewHolder.iv_checkbox.setSelected(user.isSelected());
            // A fresh listener is set on every bind and captures this bind's user and position. A
            // recycled row therefore reports the user it currently shows.
            viewHolder.layout_bac.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The analytics agent is notified before the selection callback runs.
                    VdsAgent.onClick(this, v);
                    callBack.onSelected(!user.isSelected(), position, user);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        ImageView iv_checkbox;
        TextView tv_name;
        TextView tv_data;
        TextView tv_carnum;
        TextView tv_nocard;
        TextView tv_bind_wx;
        TextView tv_outoftime;
        TextView tv_balance;
        ImageView iv_head;
        RelativeLayout layout_bac;
    }
}
