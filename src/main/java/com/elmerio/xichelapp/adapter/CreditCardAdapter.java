/*
 * Renders credit card products through CommonAdapter, whose convert is called for each row with a
 * holder that gives access to its views. Each row shows the card's name, front image, a recommend
 * flag, up to three HTML benefit lines with a shared small icon, and a link that opens the card
 * detail screen. Every view is reset on each bind because rows are recycled. The single scaled
 * icon drawable is built once in the constructor and shared by all rows.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.CreditCardDetailActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.Utils;

import java.util.List;

public class CreditCardAdapter extends CommonAdapter<Product_item> {

    private Drawable mDrawableLeft;

    public CreditCardAdapter(Context context, List<Product_item> data, int layoutId) {
        super(context, data, layoutId);
        mDrawableLeft = context.getResources().getDrawable(R.drawable.ico_xykpoint);
        // setCompoundDrawables needs explicit bounds, set here to the intrinsic size divided by
        // 1.2 and truncated: a 36 by 36 icon becomes 30 by 30, and a 40 by 40 icon becomes 33 by
        // 33.
        mDrawableLeft.setBounds(0, 0, (int) (mDrawableLeft.getIntrinsicWidth() / 1.2), (int) (mDrawableLeft.getIntrinsicHeight() / 1.2));
    }

    @Override
    public void convert(CommonHolder holder, final Product_item item, int position) {
        //name
        String name = item.getName();
        // A null or empty name shows as an empty string, so a recycled row does not keep the
        // previous card's name.
        holder.setText(R.id.tv_item_credit_card_name, TextUtils.isEmpty(name) ? "" : name);
        //image
        ImageView imageView = holder.getView(R.id.iv_item_credit_card_image);
        MimiApplication.getBitmapUtils().display(imageView, item.getCard_obverse());
        //discount
        TextView tv_discount_one = holder.getView(R.id.tv_item_credit_card_discount_one);
        TextView tv_discount_two = holder.getView(R.id.tv_item_credit_card_discount_two);
        TextView tv_discount_three = holder.getView(R.id.tv_item_credit_card_discount_three);
        //item root
        View rl_item_credit_card_root = holder.getView(R.id.rl_item_credit_card_root);
        View iv_recommend_flag = holder.getView(R.id.iv_recommend_flag);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_item_credit_card_root.getLayoutParams();
        // Only the first row gets a 10 dp top margin. Other rows are explicitly set to 0 because a
        // recycled first-row view would otherwise carry its margin further down the list.
        if (position == 0) {
            params.topMargin = Utils.dip2px(mContext, 10.0f);
        } else {
            params.topMargin = 0;
        }
        rl_item_credit_card_root.setLayoutParams(params);
        //recommend
        int recommendVisibility = item.getIs_recommend() == 1 ? View.VISIBLE : View.GONE;
        iv_recommend_flag.setVisibility(recommendVisibility);
        VdsAgent.onSetViewVisibility(iv_recommend_flag, recommendVisibility);

        String[] benefits = item.getBenefits();
        // All three benefit lines are cleared first, so a card with fewer benefits does not show
        // text left from a previous card.
        tv_discount_one.setText("");
        tv_discount_two.setText("");
        tv_discount_three.setText("");
        if (benefits != null && benefits.length > 0) {
            // Only indexes 0 to 2 are used, so a fourth or later benefit is ignored. Each entry is
            // parsed as HTML, so tags in it become styling rather than visible text.
            for (int i = 0; i < benefits.length; i++) {
                if (i == 0) {
                    tv_discount_one.setText(Html.fromHtml(benefits[0]));
                } else if (i == 1) {
                    tv_discount_two.setText(Html.fromHtml(benefits[1]));
                } else if (i == 2) {
                    tv_discount_three.setText(Html.fromHtml(benefits[2]));
                }
            }
        }
        // Visibility is decided from the rendered and trimmed text, not the raw strings, so a
        // benefit that renders to only markup or whitespace is hidden along with missing ones.
        String discount_one = tv_discount_one.getText().toString().trim();
        String discount_two = tv_discount_two.getText().toString().trim();
        String discount_three = tv_discount_three.getText().toString().trim();
        int oneVisibility = TextUtils.isEmpty(discount_one) ? View.GONE : View.VISIBLE;
        tv_discount_one.setVisibility(oneVisibility);
        VdsAgent.onSetViewVisibility(tv_discount_one, oneVisibility);
        int twoVisibility = TextUtils.isEmpty(discount_two) ? View.GONE : View.VISIBLE;
        tv_discount_two.setVisibility(twoVisibility);
        VdsAgent.onSetViewVisibility(tv_discount_two, twoVisibility);
        int threeVisibility = TextUtils.isEmpty(discount_three) ? View.GONE : View.VISIBLE;
        tv_discount_three.setVisibility(threeVisibility);
        VdsAgent.onSetViewVisibility(tv_discount_three, threeVisibility);
        // The same drawable instance is set on all three lines of every row.
        tv_discount_one.setCompoundDrawables(mDrawableLeft, null, null, null);
        tv_discount_two.setCompoundDrawables(mDrawableLeft, null, null, null);
        tv_discount_three.setCompoundDrawables(mDrawableLeft, null, null, null);

        //to detail
        View tv_to_detail = holder.getView(R.id.tv_item_credit_card_to_detail);
        tv_to_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, CreditCardDetailActivity.class);
                // Passing the product as an extra requires Product_item to be Serializable or
                // Parcelable. SINGLE_TOP stops a second detail activity from being created if one
                // is already at the top of the task.
                intent.putExtra("credit_card_item", item);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });

    }
}
