/*
 * Shows a list of in-store cards, one row each, built from Shop_card objects. getView fills each
 * row with the card's name, validity, sale price, one line per business, a type badge, an optional
 * promotion summary and a background set by status. Rows are reused through a ViewHolder stored as
 * the view's tag, so every visibility, text and background is set on both branches of each check;
 * otherwise a reused row would keep the last card's state. refresh swaps in a new list reference
 * and redraws.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

/**
 * 店内卡
 */
public class ShopCardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Shop_card> shopCards;

    public ShopCardAdapter(Context context, ArrayList<Shop_card> shopCards) {
        this.context = context;
        this.shopCards = shopCards;
    }

    /**
     * Keeps the caller's list itself rather than a copy; getCount and getView read it on every
     * layout pass.
     */
    public void refresh(ArrayList<Shop_card> shopCards) {
        this.shopCards = shopCards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopCards.size();
    }

    @Override
    public Object getItem(int position) {
        return shopCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only for a new row; a reused row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_card, null);
            holder.rl_shop_card_bac = (RelativeLayout) convertView.findViewById(R.id.rl_shop_card_bac);
            holder.tv_shop_card_type = (TextView) convertView.findViewById(R.id.tv_shop_card_type);
            holder.tv_shop_card_name = (TextView) convertView.findViewById(R.id.tv_shop_card_name);
            holder.tv_shop_card_business = (TextView) convertView.findViewById(R.id.tv_shop_card_business);
            holder.tv_shop_card_expire = (TextView) convertView.findViewById(R.id.tv_shop_card_expire);
            holder.tv_shop_card_price = (TextView) convertView.findViewById(R.id.tv_shop_card_price);
            holder.layout_shop_card_promotion = (LinearLayout) convertView.findViewById(R.id.layout_shop_card_promotion);
            holder.tv_shop_card_promotion = (TextView) convertView.findViewById(R.id.tv_shop_card_promotion);
            holder.tv_senseless_payment = (TextView) convertView.findViewById(R.id.tv_senseless_payment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Shop_card shop_card = shopCards.get(position);
        shop_card.getType_alias();
        holder.tv_shop_card_name.setText(shop_card.getName());
        // Without an expiry unit (null object or blank unit), the raw expires_in value is
        // formatted by DateUtil.secondToString instead.
        if (shop_card.getExpires_in_unit() == null || StringUtils.isBlank(shop_card.getExpires_in_unit().getUnit())) {
            try {
                int expire = Integer.valueOf(shop_card.getExpires_in());
                holder.tv_shop_card_expire.setText("有效期：" + DateUtil.secondToString(expire));
            } catch (NumberFormatException e) {
                // A NumberFormatException while parsing expires_in is shown as "长期有效" rather than
                // crashing the row.
                holder.tv_shop_card_expire.setText("长期有效");
            }
        } else {
            // With a unit set, the text is the unit's value followed by the label
            // DateUtil.parseDateString gives for the unit.
            holder.tv_shop_card_expire.setText("有效期：" + shop_card.getExpires_in_unit().getValue() + DateUtil.parseDateString(shop_card.getExpires_in_unit().getUnit()));
        }
        holder.tv_shop_card_price.setText("售价：￥" + DataUtil.getIntFloat(shop_card.getDefault_recharge()));
        String business = "";
        if (shop_card.getBusinesses() != null) {
            for (int i = 0; i < shop_card.getBusinesses().size(); i++) {
                // Count cards (is_rechargeable 0) show each business's quantity plus the card's
                // default promotion quantity; for example, quantity 10 and promotion 2 show a
                // total of 12 followed by "次". Other cards show the business price per use.
                if (shop_card.getIs_rechargeable() == 0) {
                    business += shop_card.getBusinesses().get(i).getName() + "  " + (shop_card.getBusinesses().get(i).getQuantity() + shop_card.getDefault_promotion_quantity()) + "次";
                } else {
                    business += shop_card.getBusinesses().get(i).getName() + "  " + DataUtil.getIntFloat(shop_card.getBusinesses().get(i).getPrice()) + "元/次";
                }
                // Separators go only between entries, so three businesses give three lines and two
                // newlines, with no trailing blank line.
                if (i != shop_card.getBusinesses().size() - 1)
                    business += "\n";
            }
        }
        holder.tv_shop_card_business.setText(business);
        // Senseless payment takes priority for the badge: it shows "免" and the extra label
        // whatever is_rechargeable says.
        if (null!=shop_card.getOptions()&&shop_card.getOptions().is_senseless_payment()){
            holder.tv_shop_card_type.setText("免");
            holder.tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_ffe035_2);
            holder.tv_senseless_payment.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_senseless_payment, View.VISIBLE);
        }else {
            // Otherwise the extra label is hidden and the badge shows "次" for count cards and "储"
            // for all others.
            holder.tv_senseless_payment.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tv_senseless_payment, View.GONE);
            if (shop_card.getIs_rechargeable()==0){
                holder.tv_shop_card_type.setText("次");
                holder.tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_febe6f_2);
            }else{
                holder.tv_shop_card_type.setText("储");
                holder.tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_358e44_2);
            }
        }
        String promotion = "";
        // The promotion holds bonus uses for count cards and a bonus amount for other cards; a
        // zero value adds nothing.
        if (shop_card.getIs_rechargeable() == 0) {
            if (shop_card.getDefault_promotion_quantity() != 0) {
                promotion = shop_card.getDefault_promotion_quantity() + "次";
            }
        } else {
            if (shop_card.getDefault_promotion() != 0)
                promotion = "¥" + DataUtil.getIntFloat(shop_card.getDefault_promotion());
        }
        if (shop_card.getCoupon_templates() != null && !shop_card.getCoupon_templates().isEmpty()) {
            // The "/" goes in only when a bonus already comes before it. Bonus 2 with 3 coupons
            // gives "2次/优惠券 3张"; no bonus with 1 coupon gives "优惠券 1张".
            if (StringUtils.isNotBlank(promotion))
                promotion += "/";
            promotion += "优惠券 " + shop_card.getCoupon_templates().size() + "张";
        }
        // With no bonus and no coupons, the whole promotion block is hidden.
        if (StringUtils.isNotBlank(promotion)) {
            holder.layout_shop_card_promotion.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.layout_shop_card_promotion, View.VISIBLE);
            holder.tv_shop_card_promotion.setText(promotion);
        } else {
            holder.layout_shop_card_promotion.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.layout_shop_card_promotion, View.GONE);
        }
        // Only status 1 gets the normal background; any other status value gets the invalid-card
        // background.
        if (shop_card.getStatus()==1){
            holder.rl_shop_card_bac.setBackgroundResource(R.drawable.bac_shop_card);
        }else
            holder.rl_shop_card_bac.setBackgroundResource(R.drawable.bac_shop_card_invalid);
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_shop_card_bac;
        TextView tv_shop_card_type, tv_shop_card_name, tv_shop_card_business, tv_senseless_payment,
                tv_shop_card_expire, tv_shop_card_price, tv_shop_card_promotion;
        LinearLayout layout_shop_card_promotion;
    }
}
