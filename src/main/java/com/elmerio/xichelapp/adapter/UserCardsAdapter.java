/*
 * Lists one user's cards in item_user_cards rows and lets the operator edit or void a card through
 * a popup. getView binds the card name, plate, remark, a per-business description with remaining
 * uses, the balance, the validity state and the expiry date. It also wires tv_set to a PopuJar
 * whose items depend on whether the card is unexpired with status 1. Voiding goes through
 * refundUserCard: a confirm dialog, a wait dialog, an HTTP GET, then a local updateCard and the
 * RefundRefresh callback so the owner can reload. The user field fills in a card's missing
 * physical_id. refresh replaces the card list and the user together.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.UserCardEditsActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.popujar.PopuItem;
import com.elmerio.xichelapp.view.popujar.PopuJar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户卡包的adapter
 */

public class UserCardsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<User_cards> userCardses;
    private User user;
    /**
     * Owner callback, invoked only after a successful server call whose local updateCard also
     * returned true.
     */
    private RefundRefresh refresh;

    public UserCardsAdapter(Context context, ArrayList<User_cards> userCardses, User user, RefundRefresh refresh) {
        this.context = context;
        this.userCardses = userCardses;
        this.user = user;
        this.refresh = refresh;
    }

    /**
     * Implemented by the screen that owns this adapter so it can reload cards after a card is
     * voided or refunded.
     */
    public interface RefundRefresh {
        void onRefresh();
    }

    /**
     * The user and the list are swapped together because the popup and refund code read user's
     * physical_id for these cards.
     */
    public void refresh(ArrayList<User_cards> userCardses, User user) {
        this.user = user;
        this.userCardses = userCardses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userCardses.size();
    }

    @Override
    public Object getItem(int position) {
        return userCardses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_cards, null);
            holder.layout_bac = (RelativeLayout) convertView.findViewById(R.id.layout_bac);
            holder.tv_cardname = (TextView) convertView.findViewById(R.id.tv_cardname);
            holder.tv_cardcarnum = (TextView) convertView.findViewById(R.id.tv_cardcarnum);
            holder.tv_cardremark = (TextView) convertView.findViewById(R.id.tv_cardremark);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tv_banlance = (TextView) convertView.findViewById(R.id.tv_banlance);
            holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.tv_warn = (TextView) convertView.findViewById(R.id.tv_warn);
            holder.tv_expires = (TextView) convertView.findViewById(R.id.tv_expires);
            holder.tv_set = (AwsomeTextView) convertView.findViewById(R.id.tv_set);
            holder.tv_show_remark = (AwsomeTextView) convertView.findViewById(R.id.tv_show_remark);
            holder.layout_operator_renew = (LinearLayout) convertView.findViewById(R.id.layout_operator_renew);
            holder.layout_operator_trade = (LinearLayout) convertView.findViewById(R.id.layout_operator_trade);
            holder.layout_operator_more = (LinearLayout) convertView.findViewById(R.id.layout_operator_more);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        final User_cards userCard = userCardses.get(position);
        // getShop_card() is dereferenced here and again below, so every card bound by this method
        // needs a non-null shop card.
        holder.tv_cardname.setText(userCard.getShop_card().getName());
        if (!StringUtils.isBlank(userCard.getAutoLicense())) {
            holder.tv_cardcarnum.setText(userCard.getAutoLicense());
        } else {
            holder.tv_cardcarnum.setText("无");
        }
        if (!StringUtils.isBlank(userCard.getRemark())) {

            holder.tv_cardremark.setText(userCard.getRemark());
            // Remarks longer than 30 characters get the extra tv_show_remark button; shorter ones
            // hide it.
            if (userCard.getRemark().length() > 30) {
                holder.tv_show_remark.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tv_show_remark, View.VISIBLE);
            } else {
                holder.tv_show_remark.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tv_show_remark, View.GONE);
            }

            // Listeners are re-set on every bind so that they capture this row's userCard rather
            // than the one from a recycled row.
            holder.tv_show_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Dialog dialog = DialogUtil.getTextShowDialog(context, 0, userCard.getRemark());
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });

            holder.tv_cardremark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Dialog dialog = DialogUtil.getTextShowDialog(context, 0, userCard.getRemark());
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });
        } else {
            holder.tv_cardremark.setText("无");
            // a recycled row may still carry the previous card's remark button and listener
            holder.tv_show_remark.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tv_show_remark, View.GONE);
            holder.tv_cardremark.setOnClickListener(null);
        }
        /**
         *
         * 是一次性使用次数 剩余次数 = 余额/单价
         */
        String des = "";

        // Count cards (is_rechargeable 0) join the business names with no separator. Stored-value
        // cards list each business with its price and the uses the balance still covers.
        if (userCard.getShop_card().getBusinesses() != null) {
            for (int i = 0; i < userCard.getShop_card().getBusinesses().size(); i++) {

                Business business = userCard.getShop_card().getBusinesses().get(i);
                if (userCard.getShop_card().getIs_rechargeable() == 0) {

                    des += userCard.getShop_card().getBusinesses().get(i).getName();
                } else {


                    // Remaining uses are balance divided by price, truncated by the int cast. A
                    // balance of 100 at price 30 gives 3; a price of 0 gives "不限" and avoids
                    // dividing by zero.
                    String leftCount = business.getPrice() == 0 ? "不限" : ((int) (userCard.getBalance() / business.getPrice()) + "");

                    // Only the last business omits the trailing newline, so the text does not end
                    // with a blank line.
                    if (i == userCard.getShop_card().getBusinesses().size() - 1) {

                        des += userCard.getShop_card().getBusinesses().get(i).getName() + " " + business.getPrice() + "元/次" + "   还可消费" + leftCount + "次" ;
                    } else {

                        des += userCard.getShop_card().getBusinesses().get(i).getName() + " " + business.getPrice() + "元/次" + "   还可消费" + leftCount + "次" + "\n";
                    }
                }
            }
        }


        holder.tv_des.setText(des);
        // A final copy is needed because the anonymous listener cannot capture the reassigned des
        // variable.
        final String finalDes = des;
        holder.tv_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Dialog dialog = DialogUtil.getTextShowDialog(context, 0, "" + finalDes);
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });


        // The label and value pair follows the same count-card test as the description: remaining
        // uses for count cards, the money balance otherwise.
        if (userCard.getShop_card().getIs_rechargeable() == 0) {

            holder.tv_banlance.setText("剩余次:");
            holder.tv_balance.setText(userCard.getBalance_quantity() + "次");
        } else {

            holder.tv_banlance.setText("卡余额:");
            holder.tv_balance.setText("¥" + userCard.getBalance());
        }

        boolean isnormal = false;
        // A card is normal when its expiry, converted from seconds to milliseconds, is at or after
        // now and its status is 1. Any other card gets the gray background and a warning.
        if (userCard.getExpires() * 1000L >= System.currentTimeMillis() && userCard.getStatus() == 1) {
            holder.layout_bac.setBackgroundResource(R.drawable.pic_card_bac);
            holder.tv_warn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tv_warn, View.GONE);
            isnormal = true;
        } else {

            holder.layout_bac.setBackgroundResource(R.drawable.pic_card_bac_gray);

            holder.tv_warn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_warn, View.VISIBLE);
            // A status other than 1 shows "已作废" even if the card is also past its date; only an
            // active-status card shows "已过期".
            if (userCard.getStatus() != 1) {
                holder.tv_warn.setText("已作废");
            } else {
                holder.tv_warn.setText("已过期");
            }
        }
        // One second is subtracted from the seconds-based expiry before formatting, so an expiry
        // exactly on a date boundary displays the preceding date.
        holder.tv_expires.setText("有效期至" + DateUtil.interceptDateStrPhp(userCard.getExpires() - 1L, "yyyy年MM月dd日"));

        // The settings control is made non-clickable when the card has no shop card or its
        // type_alias is "new39card"; in that case no new listener is set on this bind.
        if (userCard.getShop_card() == null || "new39card".equals(userCard.getShop_card().getType_alias())) {
            holder.tv_set.setClickable(false);
        } else {
            holder.tv_set.setClickable(true);
            final boolean finalIsnormal = isnormal;
            holder.tv_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    VdsAgent.onClick(this, v);

                    // Normal cards offer edit (id 2) and void (id 5). Cards with status 1 that are
                    // past expiry offer edit only. Cards with any other status open no popup.
                    if (finalIsnormal) {
                        PopuItem popuItem = new PopuItem(2, "编辑");

                        PopuItem popuItemCancel = new PopuItem(5, "作废");
                        final PopuJar popuJar = new PopuJar(context, 0);
                        popuJar.setIsBottom(true);
                        popuJar.addPopuItem(popuItem);
                        popuJar.addPopuItem(popuItemCancel);
                        popuJar.show(v);
                        popuJar.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
                            @Override
                            public void onItemClick(PopuJar popuJar, int length, int id) {

                                if (id == 2) {

                                    // A missing physical_id is copied from the user before the
                                    // card is put into the Intent, so the edit screen receives it.
                                    if (StringUtils.isBlank(userCard.getPhysical_id())) {
                                        userCard.setPhysical_id(user.getPhysical_id());
                                    }
                                    Intent intent = new Intent(context, UserCardEditsActivity.class);
                                    intent.putExtra("userCard", userCard);
                                    context.startActivity(intent);
                                    AnimUtil.leftOut(context);
                                } else if (id == 5) {

                                    // Type 1 selects the suspend endpoint in refundUserCard; type
                                    // 0 selects the refund endpoint.
                                    refundUserCard(userCard, 1, position);
                                }
                            }
                        });
                    } else {

                        if (userCard.getStatus() == 1) {

                            PopuItem popuItem = new PopuItem(2, "编辑");

                            final PopuJar popuJar = new PopuJar(context, 0);
                            popuJar.setIsBottom(true);
                            popuJar.addPopuItem(popuItem);
                            popuJar.show(v);
                            popuJar.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {
                                @Override
                                public void onItemClick(PopuJar popuJar, int length, int id) {
                                    // This popup has a single item, so any click goes to the edit
                                    // screen without checking the id.
                                    if (StringUtils.isBlank(userCard.getPhysical_id())) {
                                        userCard.setPhysical_id(user.getPhysical_id());
                                    }
                                    Intent intent = new Intent(context, UserCardEditsActivity.class);
                                    intent.putExtra("userCard", userCard);
                                    context.startActivity(intent);
                                    AnimUtil.leftOut(context);
                                }
                            });
                        }
                    }
                }
            });
        }


        return convertView;
    }

    /**
     * The request carries appid and user_card_id, and the type picks both the endpoint and the
     * confirmation text. Nothing is sent unless the confirm dialog's OK is pressed. On success,
     * type 0 updates the card locally with balance 0, and other types keep the current balance.
     * The owner is refreshed only when updateCard returns true.
     */
    private void refundUserCard(final User_cards userCard, final int type, final int position) {

        final HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("user_card_id", userCard.get_id());

        String dialogText;
        final String url;
        if (type == 0) {
            url = Constants.API_REFUND_USER_CARD;
            dialogText = "您确定要退掉这张卡吗？";
        } else {

            url = Constants.API_SUSPEND_USER_CARD;
            dialogText = "您确定要作废这张卡吗？";
        }


        Dialog dialog = DialogUtil.confirmDialog(context, dialogText, "确定", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {

                final Dialog waitDialog = DialogUtil.getWaitDialog(context, "操作中");
                waitDialog.show();
                VdsAgent.showDialog(waitDialog);
                // The wait dialog stays up until the GET either succeeds or fails; each callback
                // dismisses it.
                HttpUtils.get(context, url, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object obj) {

                        if (type == 0) {

                            if (userCard.updateCard(userCard.get_id(), user.getPhysical_id(), 0, 100)) {

                                refresh.onRefresh();
                            }
                        } else {

                            if (userCard.updateCard(userCard.get_id(), user.getPhysical_id(), userCard.getBalance(), 100)) {

                                refresh.onRefresh();
                            }
                        }
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int status, String str) {
                        // On failure, the card and the list are left untouched and only a short
                        // toast is shown.
                        waitDialog.dismiss();
                        ToastUtil.showShort(context, "操作失败!");
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Caches the row's child views once per inflated row, so recycled rows only rebind their data.
     */
    class ViewHolder {

        /**
         * layout_bac 背景
         * tv_cardname 卡名称
         * tv_cardcarnum 车号
         * tv_cardremark 卡备注
         * tv_des 描述 项目和单价 剩余次数 可以分为长短 超出展示详情
         * tv_warn 过期警告
         * tv_expires 过期时间
         * tv_set 设置
         * tv_show_remark 显示备注
         */
        RelativeLayout layout_bac;
        TextView tv_cardname, tv_cardcarnum, tv_cardremark, tv_des, tv_warn, tv_expires, tv_balance, tv_banlance;
        AwsomeTextView tv_set;
        LinearLayout layout_operator_renew, layout_operator_trade, layout_operator_more;
        AwsomeTextView tv_show_remark;
    }

}
