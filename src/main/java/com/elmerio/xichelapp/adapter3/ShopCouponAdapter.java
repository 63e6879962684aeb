/*
 * Binds one Coupon to a recycled list row. The promotion type picks the title prefix, the face
 * value, its text size and the minimum-spend line. Flags on the coupon then show the first-order
 * and category labels, and the expiry date is formatted. The guide lines and description are
 * joined into a collapsible text block. The row is enabled or disabled by whether the coupon can
 * be used, and a click toggles the description. Every call resets the view state it touches,
 * because the holder's views keep whatever the previous item set.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.List;

public class ShopCouponAdapter extends CommonAdapter<Coupon> {

    /**
     * Kept to read dimension resources when convert sets the value's text size.
     */
    private Context context;

    public ShopCouponAdapter(Context context, List<Coupon> data) {
        super(context, data, R.layout.item_coupon_shop);
        this.context = context;
    }

    @Override
    public void convert(CommonHolder holder, Coupon data, int position) {

        //分割虚线
        holder.getView(R.id.view_dash_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        RelativeLayout rl_coupon = (RelativeLayout) holder.getView(R.id.rl_coupon_shop);
        TextView tv_coupon_title = (TextView) holder.getView(R.id.tv_coupon_title);
        TextView tv_coupon_sign = (TextView) holder.getView(R.id.tv_coupon_sign);
        TextView tv_coupon_name = (TextView) holder.getView(R.id.tv_coupon_name);
        TextView tv_coupon_limit = (TextView) holder.getView(R.id.tv_coupon_limit);
        TextView tv_coupon_limit_frist_order = (TextView) holder.getView(R.id.tv_coupon_limit_frist_order);
        TextView tv_coupon_limit_category = (TextView) holder.getView(R.id.tv_coupon_limit_category);
        TextView tv_coupon_expire = (TextView) holder.getView(R.id.tv_coupon_expire);
        TextView tv_coupon_des = (TextView) holder.getView(R.id.tv_coupon_des);

        LabelTextView ltv_hint_text = (LabelTextView) holder.getView(R.id.ltv_hint_text);

        // Stays empty only when no branch assigns it. The default branch copies the raw title,
        // which may itself be null.
        String title = "";
        // Type 5 shows a face value and a minimum spend, and type 21 shows a fixed free-shipping
        // text. Any other type shows only the title.
        switch (data.getPromotion_type()) {
            case 5:
                if(StringUtils.isNotBlank(data.getTitle())){
                    title = "商城券-" + data.getTitle();
                }else{
                    title = "商城券";
                }

                tv_coupon_sign.setVisibility(View.VISIBLE);
                // Shows the face value through DataUtil.getIntFloatWithoutPoint, and only for type
                // 5.
                tv_coupon_name.setText(DataUtil.getIntFloatWithoutPoint(data.getValue()));
                // getDimension returns pixels with the font scale already applied, so the value is
                // applied as pixels.
                tv_coupon_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_36sp));
                tv_coupon_limit.setVisibility(View.VISIBLE);
                // Reads "usable once spending reaches X yuan", with the minimum price formatted
                // the same way as the face value.
                tv_coupon_limit.setText("满" + DataUtil.getIntFloatWithoutPoint(data.getLeast_price()) + "元可用");
                break;
            case 21:
                if(StringUtils.isNotBlank(data.getTitle())){
                    title = "免运费券-" + data.getTitle();
                }else{
                    title = "免运费券";
                }

                tv_coupon_sign.setVisibility(View.GONE);
                tv_coupon_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_30sp));
                tv_coupon_name.setText("免运费");
                tv_coupon_limit.setVisibility(View.GONE);
                break;
            default:
                title = data.getTitle();
                tv_coupon_sign.setVisibility(View.GONE);
                tv_coupon_name.setText("");
                tv_coupon_limit.setVisibility(View.GONE);
                break;
        }
        tv_coupon_title.setText(title);

        // Only the value 1 counts as first-order-only. Any other value hides the label.
        tv_coupon_limit_frist_order.setVisibility(data.getIs_first_order() == 1 ? View.VISIBLE : View.GONE);

        // Both checks are needed: the flag alone is not enough, and a null category would fail on
        // getName.
        if (data.getIs_category() == 1 && data.getCategory() != null) {
            tv_coupon_limit_category.setVisibility(View.VISIBLE);
            tv_coupon_limit_category.setText(data.getCategory().getName() + "可用");
        } else {
            tv_coupon_limit_category.setVisibility(View.GONE);
        }
        // One is subtracted from the expiry timestamp, so an expiry exactly at midnight shows the
        // previous day. For example, midnight starting the 10th displays as the 9th.
        tv_coupon_expire.setText(DateUtil.interceptDateStrPhp(data.getExpires().getSec() - 1L, "有效期至yyyy年MM月dd日"));
        // Joins the guides with newlines and no trailing newline, so ["A","B"] becomes "A\nB".
        // Null guides give an empty string.
        String[] guides = data.getGuide();
        String guide = "";
        if (guides != null) {
            for (int i = 0; i < guides.length; i++) {
                guide += guides[i];
                if (i != guides.length - 1) {
                    guide += "\n";
                }
            }
        }
        // The description always gets a leading newline, so with no guides the text starts with a
        // blank line.
        if (StringUtils.isNotBlank(data.getDescription())) {
            guide += "\n" + data.getDescription();
        }
        tv_coupon_des.setText(guide);
        // The row and both restriction labels share the usability flag, so all three switch their
        // enabled look together.
        rl_coupon.setEnabled(data.isCanUse());
        tv_coupon_limit_frist_order.setEnabled(data.isCanUse());
        tv_coupon_limit_category.setEnabled(data.isCanUse());

        ltv_hint_text.setLabelEnable(data.isSelect());

        // Collapsed on every bind so an expanded description does not carry over to the next item
        // shown in this row.
        tv_coupon_des.setVisibility(View.GONE);
        holder.getView(R.id.iv_coupon_des_operator).setSelected(false);

        // The listener is replaced on each bind and reads the current visibility when clicked, so
        // it always toggles the row as it stands now.
        holder.getView(R.id.rl_coupon_des_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean descIsShow = holder.getView(R.id.tv_coupon_des).getVisibility() == View.VISIBLE;
                // The arrow is selected while the description is expanded.
                holder.getView(R.id.iv_coupon_des_operator).setSelected(!descIsShow);
                holder.getView(R.id.tv_coupon_des).setVisibility(descIsShow ? View.GONE : View.VISIBLE);
            }
        });
    }

}
