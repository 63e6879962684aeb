/*
 * Shows each User_cards entry as a card-style row with a name, a balance or remaining count, the
 * businesses it covers, a type badge, an expiry or voided line, an optional remark, and either an
 * avatar or a settings icon. The showHead flag picks between the avatar and the settings icon. A
 * click on the settings icon passes the card to the host UserCardListActivity through operators.
 * refresh swaps the stored list and redraws, and getView inflates a row once and reuses its
 * ViewHolder tag afterwards.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class UserCardAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<User_cards> userCards;

	/**
	 * When true, the owner's avatar is shown. When false, the settings icon is shown in its place.
	 * Only the three-argument constructor can set this flag to false.
	 */
	private boolean showHead = true;

	public UserCardAdapter(Context context, ArrayList<User_cards> userCards) {
		this.context = context;
		this.userCards = userCards;
	}

	public UserCardAdapter(Context context, ArrayList<User_cards> userCards,boolean showHead) {
		this.context = context;
		this.userCards = userCards;
		this.showHead = showHead;
	}

	public void refresh(ArrayList<User_cards> userCards) {
		this.userCards = userCards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is not checked for null, so a null list passed to the constructor or to refresh
		// fails here.
		return userCards.size();
	}

	@Override
	public Object getItem(int position) {
		return userCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_card, null);

			vh.rl_shop_card_bac = (RelativeLayout) convertView.findViewById(R.id.rl_shop_card_bac);
			vh.tv_shop_card_type = (TextView) convertView.findViewById(R.id.tv_shop_card_type);
			vh.tv_shop_card_name = (TextView) convertView.findViewById(R.id.tv_shop_card_name);
			vh.tv_shop_card_business = (TextView) convertView.findViewById(R.id.tv_shop_card_business);
			vh.tv_shop_card_expire = (TextView) convertView.findViewById(R.id.tv_shop_card_expire);

			vh.tv_shop_card_price = (TextView) convertView.findViewById(R.id.tv_shop_card_price);
			vh.layout_shop_card_promotion = (LinearLayout) convertView.findViewById(R.id.layout_shop_card_promotion);
			vh.tv_shop_card_promotion = (TextView) convertView.findViewById(R.id.tv_shop_card_promotion);

			vh.layout_remark = (LinearLayout) convertView.findViewById(R.id.layout_remark);
			vh.tv_remark=(TextView) convertView.findViewById(R.id.tv_remark);

			vh.iv_user_head_img = (ImageView) convertView.findViewById(R.id.iv_user_head_img);

			vh.iv_more_set = (ImageView) convertView.findViewById(R.id.iv_more_set);

			vh.tv_senseless_payment=(TextView) convertView.findViewById(R.id.tv_senseless_payment);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final User_cards userCard = userCards.get(position);

		// A missing shop card is replaced by a new empty Shop_card, so the reads below get that
		// object's values instead of throwing, and its is_rechargeable then picks the branch.
		Shop_card shopCard = (userCard.getShop_card() == null ? new Shop_card() : userCard.getShop_card());

		vh.tv_shop_card_name.setText(shopCard.getName());

		// Here an is_rechargeable of 0 picks the count display, and every other value picks the
		// money balance.
		if (shopCard.getIs_rechargeable() == 0) {
			vh.tv_shop_card_price.setText("剩余次数：" + userCard.getBalance_quantity() + "次");
		} else {
			vh.tv_shop_card_price.setText("余额：￥" + DataUtil.getIntFloat(userCard.getBalance()));
		}

		// Builds one line per business, joined by newlines with none after the last. For count
		// cards the number shown is the business quantity plus the card's
		// default_promotion_quantity, so quantity 10 plus promotion 2 gives 12. For stored-value
		// cards it is the price per use.
		String business = "";
		// A null businesses list leaves the business text empty.
		if (shopCard.getBusinesses() != null) {
			for (int i = 0; i < shopCard.getBusinesses().size(); i++) {
				if (shopCard.getIs_rechargeable() == 0) {
					business += shopCard.getBusinesses().get(i).getName() + "  " + (shopCard.getBusinesses().get(i).getQuantity()+shopCard.getDefault_promotion_quantity())+ "次";
				} else {
					business += shopCard.getBusinesses().get(i).getName() + "  " + DataUtil.getIntFloat(shopCard.getBusinesses().get(i).getPrice()) + "元/次";
				}
				if (i != shopCard.getBusinesses().size() - 1) {
					business += "\n";
				}
			}
		}
		vh.tv_shop_card_business.setText(business);

		// Free-advance cards get their own badge whatever is_rechargeable says. Every other card
		// gets a count or stored-value badge. tv_senseless_payment is hidden in both branches.
		if (userCard.getIs_free_advance() == 1) {
			vh.tv_shop_card_type.setText("免");
			vh.tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_ffe035_2);

			vh.tv_senseless_payment.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(vh.tv_senseless_payment, View.GONE);
		} else {
			vh.tv_senseless_payment.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(vh.tv_senseless_payment, View.GONE);

			if (shopCard.getIs_rechargeable() == 0) {
				vh.tv_shop_card_type.setText("次");
				vh.tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_febe6f_2);
			} else {
				vh.tv_shop_card_type.setText("储");
				vh.tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_358e44_2);
			}
		}

		// isValid picks the normal or invalid background. Invalid cards show voided or expired
		// wording based on status, and all three cases format the same value, expires - 1.
		if (userCard.isValid()) {
			vh.rl_shop_card_bac.setBackgroundResource(R.drawable.bac_shop_card);
			vh.tv_shop_card_expire.setText("有效期至" + DateUtil.interceptDateStrPhp(userCard.getExpires() - 1, "yyyy年MM月dd日"));
		} else {
			vh.rl_shop_card_bac.setBackgroundResource(R.drawable.bac_shop_card_invalid);
			// status 100: card has been voided
			if(userCard.getStatus()==100){
				vh.tv_shop_card_expire.setText("已作废：" + DateUtil.interceptDateStrPhp(userCard.getExpires() - 1, "yyyy年MM月dd日"));
			}else {
				vh.tv_shop_card_expire.setText("已过期：" + DateUtil.interceptDateStrPhp(userCard.getExpires() - 1, "yyyy年MM月dd日"));
			}
		}

		if (StringUtils.isNotBlank(userCard.getRemark())) {
			vh.layout_remark.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(vh.layout_remark, View.VISIBLE);

			vh.tv_remark.setText(userCard.getRemark());
		} else {
			vh.layout_remark.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(vh.layout_remark, View.GONE);
		}

		// Both icons get their visibility set on every bind, so a reused row never shows the
		// avatar and the settings icon together.
		if (showHead) {
			vh.iv_user_head_img.setVisibility(View.VISIBLE);
			vh.iv_more_set.setVisibility(View.GONE);

			// With no user, or a blank avatar, the avatar view is hidden, so a reused row does not
			// keep showing another card's image.
			if (userCard.getUser()!= null && StringUtils.isNotBlank(userCard.getUser().getAvatar())) {
				vh.iv_user_head_img.setVisibility(View.VISIBLE);

				BitmapUtils.display(vh.iv_user_head_img, userCard.getUser().getAvatar(), null);
			} else {
				vh.iv_user_head_img.setVisibility(View.GONE);
			}
		} else {
			vh.iv_user_head_img.setVisibility(View.GONE);
			vh.iv_more_set.setVisibility(View.VISIBLE);

			// A new listener is set on each bind so that the click acts on this row's card.
			vh.iv_more_set.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// The cast needs the adapter's context to be a UserCardListActivity. Any
					// exception from the cast or from operators is caught, so the click then has
					// no effect.
					try {
						((UserCardListActivity) context).operators(userCard);
					} catch (Exception e) {
						;
					}
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_shop_card_bac;
		TextView tv_shop_card_type;
		TextView tv_shop_card_name;
		TextView tv_shop_card_business;
		TextView tv_shop_card_expire;

		TextView tv_shop_card_price;
		LinearLayout layout_shop_card_promotion;
		TextView tv_shop_card_promotion;

		LinearLayout layout_remark;
		TextView tv_remark;

		ImageView iv_user_head_img;

		ImageView iv_more_set;

		TextView tv_senseless_payment;
	}

}
