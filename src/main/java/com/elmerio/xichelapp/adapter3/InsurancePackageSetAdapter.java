/*
 * Renders each insurance package as a card with its name, an HTML gift summary, per-insurer rate
 * labels for up to two strategies, and for alias insurance_gift_package_6 a shop card panel.
 * Insurer blocks are switched on by the system setting flags: company_0 for pingan, company_1 for
 * cpic, company_2 for picc. The figure in each rate label depends on the alias: package_6 uses
 * car_wash_card_ratio, package_7 uses user_rebate, and any other alias uses 100 minus
 * insurance_user_discount, each cut to an int.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.entity.InsuranceStrategy;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险礼包set适配器
 */
public class InsurancePackageSetAdapter extends CommonAdapter<InsurancePackage> {

    /**
     * Binds the package list to the item_insurance_package_set layout.
     */
    public InsurancePackageSetAdapter(Context context, List<InsurancePackage> packages) {
        super(context, packages, R.layout.item_insurance_package_set);
    }

    public InsurancePackageSetAdapter(Context context, List<InsurancePackage> packages, AbsListView absListView) {
        super(context, packages, absListView, R.layout.item_insurance_package_set);
    }

    @Override
    public void convert(CommonHolder holder, InsurancePackage item, int position) {
        holder.setText(R.id.tv_insurance_package_title, item.getName());
        // The gift summary string is parsed as HTML, so any markup in it is shown as styled text
        // rather than as literal tags.
        holder.setText(R.id.tv_package_msg, Html.fromHtml(item._getGiftsString()));

        LinearLayout llInsurancePicc = (LinearLayout) holder.getView(R.id.ll_insurance_picc);
        LinearLayout llInsurancePingan = (LinearLayout) holder.getView(R.id.ll_insurance_pingan);
        LinearLayout llInsuranceCpic = (LinearLayout) holder.getView(R.id.ll_insurance_cpic);

        TextView tvRate1Picc = (TextView) holder.getView(R.id.tv_picc_1);
        TextView tvRate2Picc = (TextView) holder.getView(R.id.tv_picc_2);

        TextView tvRate1Pingan = (TextView) holder.getView(R.id.tv_pingan_1);
        TextView tvRate2Pingan = (TextView) holder.getView(R.id.tv_pingan_2);

        TextView tvRate1Cpic = (TextView) holder.getView(R.id.tv_cpic_1);
        TextView tvRate2Cpic = (TextView) holder.getView(R.id.tv_cpic_2);

        // A null company set is replaced with a default instance so the flag reads below cannot
        // throw.
        InsuranceCompanySet insuranceCompanySet = Variable.getSystemSetting().getInsurance_companies();
        if (insuranceCompanySet == null) {
            insuranceCompanySet = new InsuranceCompanySet();
        }
        // Each insurer block is visible only when its flag is exactly 1; any other value hides it.
        llInsurancePingan.setVisibility(insuranceCompanySet.getCompany_0() == 1 ? View.VISIBLE : View.GONE);
        llInsurancePicc.setVisibility(insuranceCompanySet.getCompany_2() == 1 ? View.VISIBLE : View.GONE);
        llInsuranceCpic.setVisibility(insuranceCompanySet.getCompany_1() == 1 ? View.VISIBLE : View.GONE);

        // All six rate labels start hidden and are shown again only for the strategies found
        // below.
        tvRate1Picc.setVisibility(View.GONE);
        tvRate2Picc.setVisibility(View.GONE);
        tvRate1Pingan.setVisibility(View.GONE);
        tvRate2Pingan.setVisibility(View.GONE);
        tvRate1Cpic.setVisibility(View.GONE);
        tvRate2Cpic.setVisibility(View.GONE);

        ArrayList<InsuranceStrategy> arr = new ArrayList<>();

        InsuranceStrategy insuranceStrategy1 = null;
        InsuranceStrategy insuranceStrategy2 = null;

        // Reading an index past the end of the list throws, which is caught and leaves that
        // strategy null, so with fewer than two entries one or both rate rows stay hidden.
        try {
            insuranceStrategy1 = arr.get(0);
        } catch (Exception e) {
        }
        try {
            insuranceStrategy2 = arr.get(1);
        } catch (Exception e) {
        }

        if (insuranceStrategy1 != null) {
            tvRate1Picc.setVisibility(View.VISIBLE);
            tvRate1Pingan.setVisibility(View.VISIBLE);
            tvRate1Cpic.setVisibility(View.VISIBLE);
            // The strategy name becomes a suffix in parentheses, e.g. name "A" gives "(A)"; a
            // blank name gives no suffix.
            String camp = StringUtils.isBlank(insuranceStrategy1.getName()) ? "" : ("(" + insuranceStrategy1.getName() + ")");
            // Switching on a String throws NullPointerException if the alias is null, so an alias
            // is required whenever a first strategy exists.
            switch (item.getAlias()) {
                case "insurance_gift_package_6":
                    // The first row gets the name suffix only when a second strategy exists and
                    // this insurer's shop discount differs between them, so the suffix tells the
                    // two rows apart; e.g. ratio 5.8 with a differing discount shows "5%(A)".
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_2() != insuranceStrategy2.getInsurance_shop_discount_2()) {
                        tvRate1Picc.setText((int) insuranceStrategy1.getCar_wash_card_ratio_2() + "%" + camp);
                    } else {
                        tvRate1Picc.setText((int) insuranceStrategy1.getCar_wash_card_ratio_2() + "%");
                    }
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_0() != insuranceStrategy2.getInsurance_shop_discount_0()) {
                        tvRate1Pingan.setText((int) insuranceStrategy1.getCar_wash_card_ratio_0() + "%" + camp);
                    } else {
                        tvRate1Pingan.setText((int) insuranceStrategy1.getCar_wash_card_ratio_0() + "%");
                    }
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_1() != insuranceStrategy2.getInsurance_shop_discount_1()) {
                        tvRate1Cpic.setText((int) insuranceStrategy1.getCar_wash_card_ratio_1() + "%" + camp);
                    } else {
                        tvRate1Cpic.setText((int) insuranceStrategy1.getCar_wash_card_ratio_1() + "%");
                    }
                    break;
                // Package 7 shows user_rebate per insurer, with the same suffix rule as above.
                case "insurance_gift_package_7":
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_2() != insuranceStrategy2.getInsurance_shop_discount_2()) {
                        tvRate1Picc.setText((int) insuranceStrategy1.getUser_rebate_2() + "%" + camp);
                    } else {
                        tvRate1Picc.setText((int) insuranceStrategy1.getUser_rebate_2() + "%");
                    }
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_0() != insuranceStrategy2.getInsurance_shop_discount_0()) {
                        tvRate1Pingan.setText((int) insuranceStrategy1.getUser_rebate_0() + "%" + camp);
                    } else {
                        tvRate1Pingan.setText((int) insuranceStrategy1.getUser_rebate_0() + "%");
                    }
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_1() != insuranceStrategy2.getInsurance_shop_discount_1()) {
                        tvRate1Cpic.setText((int) insuranceStrategy1.getUser_rebate_1() + "%" + camp);
                    } else {
                        tvRate1Cpic.setText((int) insuranceStrategy1.getUser_rebate_1() + "%");
                    }
                    break;
                // Other aliases show the share left after the user discount, e.g. discount 85.5
                // gives 100 - 85.5 = 14.5, cut to "14%".
                default:
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_2() != insuranceStrategy2.getInsurance_shop_discount_2()) {
                        tvRate1Picc.setText((int) (100 - insuranceStrategy1.getInsurance_user_discount_2()) + "%" + camp);
                    } else {
                        tvRate1Picc.setText((int) (100 - insuranceStrategy1.getInsurance_user_discount_2()) + "%");
                    }
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_0() != insuranceStrategy2.getInsurance_shop_discount_0()) {
                        tvRate1Pingan.setText((int) (100 - insuranceStrategy1.getInsurance_user_discount_0()) + "%" + camp);
                    } else {
                        tvRate1Pingan.setText((int) (100 - insuranceStrategy1.getInsurance_user_discount_0()) + "%");
                    }
                    if (insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_1() != insuranceStrategy2.getInsurance_shop_discount_1()) {
                        tvRate1Cpic.setText((int) (100 - insuranceStrategy1.getInsurance_user_discount_1()) + "%" + camp);
                    } else {
                        tvRate1Cpic.setText((int) (100 - insuranceStrategy1.getInsurance_user_discount_1()) + "%");
                    }
                    break;
            }

        }
        // The second row mirrors the first, but its suffix is dropped only when both strategies
        // exist with equal shop discounts, so a lone second strategy always carries its name.
        if (insuranceStrategy2 != null) {
            tvRate2Picc.setVisibility(View.VISIBLE);
            tvRate2Pingan.setVisibility(View.VISIBLE);
            tvRate2Cpic.setVisibility(View.VISIBLE);
            String camp = StringUtils.isBlank(insuranceStrategy2.getName()) ? "" : ("(" + insuranceStrategy2.getName() + ")");
            switch (item.getAlias()) {
                case "insurance_gift_package_6":
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_2() == insuranceStrategy2.getInsurance_shop_discount_2()) {
                        tvRate2Picc.setText((int) insuranceStrategy2.getCar_wash_card_ratio_2() + "%");
                    } else {
                        tvRate2Picc.setText((int) insuranceStrategy2.getCar_wash_card_ratio_2() + "%" + camp);
                    }
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_0() == insuranceStrategy2.getInsurance_shop_discount_0()) {
                        tvRate2Pingan.setText((int) insuranceStrategy2.getCar_wash_card_ratio_0() + "%");
                    } else {
                        tvRate2Pingan.setText((int) insuranceStrategy2.getCar_wash_card_ratio_0() + "%" + camp);
                    }
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_1() == insuranceStrategy2.getInsurance_shop_discount_1()) {
                        tvRate2Cpic.setText((int) insuranceStrategy2.getCar_wash_card_ratio_1() + "%");
                    } else {
                        tvRate2Cpic.setText((int) insuranceStrategy2.getCar_wash_card_ratio_1() + "%" + camp);
                    }
                    break;
                case "insurance_gift_package_7":
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_2() == insuranceStrategy2.getInsurance_shop_discount_2()) {
                        tvRate2Picc.setText((int) insuranceStrategy2.getUser_rebate_2() + "%");
                    } else {
                        tvRate2Picc.setText((int) insuranceStrategy2.getUser_rebate_2() + "%" + camp);
                    }
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_0() == insuranceStrategy2.getInsurance_shop_discount_0()) {
                        tvRate2Pingan.setText((int) insuranceStrategy2.getUser_rebate_0() + "%");
                    } else {
                        tvRate2Pingan.setText((int) insuranceStrategy2.getUser_rebate_0() + "%" + camp);
                    }
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_1() == insuranceStrategy2.getInsurance_shop_discount_1()) {
                        tvRate2Cpic.setText((int) insuranceStrategy2.getUser_rebate_1() + "%");
                    } else {
                        tvRate2Cpic.setText((int) insuranceStrategy2.getUser_rebate_1() + "%" + camp);
                    }
                    break;
                default:
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_2() == insuranceStrategy2.getInsurance_shop_discount_2()) {
                        tvRate2Picc.setText((int) (100 - insuranceStrategy2.getInsurance_user_discount_2()) + "%");
                    } else {
                        tvRate2Picc.setText((int) (100 - insuranceStrategy2.getInsurance_user_discount_2()) + "%" + camp);
                    }
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_0() == insuranceStrategy2.getInsurance_shop_discount_0()) {
                        tvRate2Pingan.setText((int) (100 - insuranceStrategy2.getInsurance_user_discount_0()) + "%");
                    } else {
                        tvRate2Pingan.setText((int) (100 - insuranceStrategy2.getInsurance_user_discount_0()) + "%" + camp);
                    }
                    if (insuranceStrategy1 != null && insuranceStrategy2 != null && insuranceStrategy1.getInsurance_shop_discount_1() == insuranceStrategy2.getInsurance_shop_discount_1()) {
                        tvRate2Cpic.setText((int) (100 - insuranceStrategy2.getInsurance_user_discount_1()) + "%");
                    } else {
                        tvRate2Cpic.setText((int) (100 - insuranceStrategy2.getInsurance_user_discount_1()) + "%" + camp);
                    }
                    break;
            }
        }
        // Where both strategies give an insurer the same shop discount, the second row is hidden,
        // leaving the first row without a suffix; e.g. pingan discounts 90 and 90 show only the
        // first pingan rate.
        if (insuranceStrategy1 != null && insuranceStrategy2 != null) {
            if (insuranceStrategy1.getInsurance_shop_discount_0() == insuranceStrategy2.getInsurance_shop_discount_0()) {
                tvRate2Pingan.setVisibility(View.GONE);
            }
            if (insuranceStrategy1.getInsurance_shop_discount_1() == insuranceStrategy2.getInsurance_shop_discount_1()) {
                tvRate2Cpic.setVisibility(View.GONE);
            }
            if (insuranceStrategy1.getInsurance_shop_discount_2() == insuranceStrategy2.getInsurance_shop_discount_2()) {
                tvRate2Picc.setVisibility(View.GONE);
            }
        }

        // Only package 6 shows the shop card panel; any other alias hides it in the else branch.
        if ("insurance_gift_package_6".equals(item.getAlias())) {
            // The card is looked up by the key "insurance_gifts_2"; when none is found the panel
            // is hidden and binding stops.
            Shop_card shopCard = new Shop_card()._getShopCard("insurance_gifts_2");
            if (shopCard == null) {
                View includeShopCard = holder.getView(R.id.include_shop_card);
                includeShopCard.setVisibility(View.GONE);
                return;
            } else {
                View includeShopCard = holder.getView(R.id.include_shop_card);
                includeShopCard.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_shop_card_name, shopCard.getName());
                // The expiry text is fixed and the price label is cleared for every card.
                holder.setText(R.id.tv_shop_card_expire, "有效期至本保单商业险到期日");
                holder.setText(R.id.tv_shop_card_price, "");
                // One line per business, separated by newlines with none after the last: count
                // cards show quantity plus default_promotion_quantity, e.g. 10 + 2 gives "洗车
                // 12次"; rechargeable cards show the price as "元/次".
                String detail = "";
                if (shopCard.getBusinesses() != null) {
                    for (int i = 0; i < shopCard.getBusinesses().size(); i++) {
                        if (shopCard.getIs_rechargeable() == 0) {
                            detail += shopCard.getBusinesses().get(i).getName() + "  " + (shopCard.getBusinesses().get(i).getQuantity() + shopCard.getDefault_promotion_quantity()) + "次";
                        } else {
                            detail += shopCard.getBusinesses().get(i).getName() + "  " + DataUtil.getIntFloat(shopCard.getBusinesses().get(i).getPrice()) + "元/次";
                        }
                        if (i != shopCard.getBusinesses().size() - 1) {
                            detail += "\n";
                        }
                    }
                }
                holder.setText(R.id.tv_shop_card_business, detail);

                // The senseless-payment option wins the type badge with "免" and shows its notice;
                // otherwise the notice is hidden and the badge reads "次" for non-rechargeable
                // cards or "储" for rechargeable ones, each with its own background.
                if (shopCard.getOptions() != null && shopCard.getOptions().is_senseless_payment()) {
                    holder.setText(R.id.tv_shop_card_type, "免");
                    holder.setBackgroundResources(R.id.tv_shop_card_type, R.drawable.bac_solid_ffe035_2);
                    View vSenseless = holder.getView(R.id.tv_senseless_payment);
                    vSenseless.setVisibility(View.VISIBLE);
                } else {
                    View vSenseless = holder.getView(R.id.tv_senseless_payment);
                    vSenseless.setVisibility(View.GONE);
                    if (shopCard.getIs_rechargeable() == 0) {
                        holder.setText(R.id.tv_shop_card_type, "次");
                        holder.setBackgroundResources(R.id.tv_shop_card_type, R.drawable.bac_solid_febe6f_2);
                    } else {
                        holder.setText(R.id.tv_shop_card_type, "储");
                        holder.setBackgroundResources(R.id.tv_shop_card_type, R.drawable.bac_solid_358e44_2);
                    }
                }

                // Count cards offer extra uses, e.g. 2 gives "2次", and rechargeable cards offer a
                // bonus amount prefixed with "¥"; a zero value adds nothing.
                String promotion = "";
                if (shopCard.getIs_rechargeable() == 0) {
                    if (shopCard.getDefault_promotion_quantity() != 0) {
                        promotion = shopCard.getDefault_promotion_quantity() + "次";
                    }
                } else {
                    if (shopCard.getDefault_promotion() != 0) {
                        promotion = "¥" + DataUtil.getIntFloat(shopCard.getDefault_promotion());
                    }
                }
                // Coupons are appended after a "/" when a promotion already exists, e.g. "2次/优惠券
                // 3张", or alone as "优惠券 3张".
                if (shopCard.getCoupon_templates() != null && !shopCard.getCoupon_templates().isEmpty()) {
                    if (StringUtils.isNotBlank(promotion)) {
                        promotion += "/";
                    }
                    promotion += "优惠券 " + shopCard.getCoupon_templates().size() + "张";
                }
                // The promotion strip is shown only when some promotion or coupon text was built.
                if (StringUtils.isNotBlank(promotion)) {
                    View vPromotion = holder.getView(R.id.layout_shop_card_promotion);
                    vPromotion.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_shop_card_promotion, promotion);
                } else {
                    View vPromotion = holder.getView(R.id.layout_shop_card_promotion);
                    vPromotion.setVisibility(View.GONE);
                }
            }
        } else {
            View includeShopCard = holder.getView(R.id.include_shop_card);
            includeShopCard.setVisibility(View.GONE);
        }
    }
}
