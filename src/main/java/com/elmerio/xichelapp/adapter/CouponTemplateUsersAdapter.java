/*
 * Binds a list of User objects to rows of item_coupon_template_user, showing each user's display
 * name, bracketed licence plate, avatar and a summary of their usable packages. getView reuses
 * recycled rows through ViewHolder. For each row it filters the user's User_cards down to
 * unexpired cards with status 1, and it adds up rechargeable money balances and non-rechargeable
 * remaining uses separately. It then writes those totals, a package caption and an out-of-time
 * marker into the row. refresh swaps the whole list and triggers a redraw.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class CouponTemplateUsersAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list that getCount, getItem and getView read directly, so it must be non-null;
     * replace it through refresh so the view redraws.
     */
    private ArrayList<User> users;


    public CouponTemplateUsersAdapter(Context context, ArrayList<User> users) {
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
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }


    /**
     * Stores the given list reference as-is and notifies the view so every visible row rebinds
     * against it.
     */
    public void refresh(ArrayList<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // No recycled row is available, so the layout is inflated once and its child views are
        // cached in a ViewHolder tag; later rebinds read the tag and skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_template_user, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            viewHolder.tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            viewHolder.tv_outoftime = (TextView) convertView.findViewById(R.id.tv_outoftime);
            viewHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }
        User user = users.get(position);

        // A null entry leaves the recycled row showing whatever it last displayed.
        if (user != null) {
            viewHolder.tv_name.setText(user.getUserNameShow(user));

            if (!StringUtils.isBlank(user.getAutoLicense())) {
                viewHolder.tv_carnum.setText("(" + user.getAutoLicense() + ")");
            } else {
                viewHolder.tv_carnum.setText("");
            }

            //查找所有的套餐
            {
                ArrayList<User_cards> user_cards = user.getUser_cards();
                // With no cards at all, the row shows the no-package caption, hides the
                // out-of-time marker and shows a zero balance.
                if (user_cards == null || user_cards.isEmpty()) {
                    viewHolder.tv_data.setText("无套餐");
                    viewHolder.tv_outoftime.setVisibility(View.GONE);
                    viewHolder.tv_balance.setText("¥" + 0);
                } else {
                    viewHolder.tv_balance.setVisibility(View.VISIBLE);
                    float banlance = 0;
                    int quantity = 0;
                    //是否有可用的套餐
                    boolean has = false;

                    ArrayList<User_cards> normalUserCards = new ArrayList<>();

                    //统计可用的套餐余额
                    for (int i = 0; i < user_cards.size(); i++) {
                        // A card counts as usable only if its expiry, treated as seconds and
                        // multiplied by 1000 to compare with the millisecond clock, is still in
                        // the future and its status is 1.
                        if ((user_cards.get(i).getExpires() * 1000 > System.currentTimeMillis()) && user_cards.get(i).getStatus() == 1) {
                            normalUserCards.add(user_cards.get(i));
                            has = true;
                            // A card whose shop card is marked not rechargeable (0) adds its
                            // remaining uses; any other card, including one with no shop card,
                            // adds its money balance.
                            if (user_cards.get(i).getShop_card() != null && user_cards.get(i).getShop_card().getIs_rechargeable() == 0) {
                                quantity += user_cards.get(i).getBalance_quantity();
                            } else {
                                banlance += user_cards.get(i).getBalance();
                            }
                        }
                    }

                    // Picks the balance text. Example: a usable balance of 30.5 with 5 uses shows
                    // the rounded amount plus the use count. A balance of 0 with 5 uses shows only
                    // the use count. A balance of 0 with 0 uses shows a zero amount.
                    if (banlance <= 0) {
                        if (quantity <= 0) {
                            viewHolder.tv_balance.setText("¥" + DataUtil.getRoundFloat(banlance));
                        } else {
                            viewHolder.tv_balance.setText(quantity + "次");
                        }
                    } else {
                        if (quantity <= 0) {
                            viewHolder.tv_balance.setText("¥" + DataUtil.getRoundFloat(banlance));
                        } else {
                            viewHolder.tv_balance.setText("¥" + DataUtil.getRoundFloat(banlance) + "+" + quantity + "次");
                        }
                    }

                    // With no usable card, this overrides the balance text with zero and hides the
                    // marker. Because has is then false, the check below shows the marker again.
                    if (normalUserCards == null || normalUserCards.isEmpty()) {
                        viewHolder.tv_data.setText("无套餐");
                        viewHolder.tv_outoftime.setVisibility(View.GONE);
                        viewHolder.tv_balance.setText("¥" + 0);
                    } else {
                        String combo;
                        // The caption takes the first usable card's shop-card name, or empty text
                        // if it has no shop card. With three usable cards it becomes that name
                        // followed by the count phrase containing 3.
                        String firstName = normalUserCards.get(0).getShop_card() != null ? normalUserCards.get(0).getShop_card().getName() : "";
                        if (normalUserCards.size() == 1) {
                            combo = firstName;
                        } else {
                            combo = firstName + "等" + normalUserCards.size() + "个套餐";
                        }
                        viewHolder.tv_data.setText(combo);
                    }

                    // has is true exactly when normalUserCards is non-empty, so the out-of-time
                    // marker appears only when the user has cards but none of them is usable.
                    if (has) {
                        viewHolder.tv_outoftime.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_outoftime.setVisibility(View.VISIBLE);
                    }
                }
            }


            // A blank avatar is replaced on the User object itself with a fixed default URL, so
            // the list keeps the change after this row is drawn.
            if (StringUtils.isBlank(user.getAvatar())) {
                user.setAvatar("http://avatar.example");
            }
            MimiApplication.getBitmapUtils().display(viewHolder.iv_head, user.getAvatar());
        }

        return convertView;
    }


    class ViewHolder {
        TextView tv_name, tv_data, tv_carnum, tv_outoftime, tv_balance;
        ImageView iv_head;
    }
}
