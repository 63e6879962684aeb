/*
 * Shows user portrait cards in a RecyclerView, each summarising filter ranges as short text:
 * vehicle age, reference time window, entry frequency, purchase price and card renewal. Rows whose
 * data has isShowHint set are typed 1 and left unbound; the rest are typed 0 and filled by
 * convert. convert turns each nested range object into plain numbers, passes them to the static
 * formatters, and writes - wherever a formatter returns an empty string. onMove reorders the
 * backing list in place and notifies the adapter.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.CardRenewal;
import com.elmerio.xichelapp.entity.EntryFrequency;
import com.elmerio.xichelapp.entity.PurchasePrice;
import com.elmerio.xichelapp.entity.ReferenceTime;
import com.elmerio.xichelapp.entity.UserPortrait;
import com.elmerio.xichelapp.entity.VehicleAgeRange;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * @Describe 定制的用户画像
 */
public class CustomUserPortraitAdapter extends CommonRecyclerAdapter<UserPortrait> {
    public CustomUserPortraitAdapter(Context context, List<UserPortrait> data, RecyclerView rv) {
        super(context, data, rv, R.layout.item_custom_portrait, R.layout.item_portrait_list_limit_hint);
    }

    @Override
    public int getItemViewType(int position) {
        UserPortrait itemData = getItem(position);
        // A null item is typed 0, like a normal card.
        return itemData != null && itemData.isShowHint() ? 1 : 0;
    }

    @Override
    public void convert(CommonRecycleHolder holder, UserPortrait itemData) {
        // The type is recomputed from the holder's current adapter position, and hint rows stop
        // here without being filled.
        if (getItemViewType(holder.getAdapterPosition()) == 1) {
            return;
        }

        VehicleAgeRange vehicleAgeRange = itemData.getVehicle_age_range();
        //参考时间
        ReferenceTime referenceTime = itemData.getReference_time();
        //准入频次
        EntryFrequency entryFrequency = itemData.getEntry_frequency();
        PurchasePrice purchasePrice = itemData.getPurchase_price();
        CardRenewal cardRenewal = itemData.getCard_renewal();

        // Missing range objects become 0, which every formatter below treats as unset. Card
        // renewal defaults to -1 instead, because getCardStatus picks its single-limit texts only
        // when the other value is negative.
        int minYears = vehicleAgeRange != null ? vehicleAgeRange.getMin_years() : 0;
        int maxYears = vehicleAgeRange != null ? vehicleAgeRange.getMax_years() : 0;
        int beforeDays = referenceTime != null ? referenceTime.getBefore_days() : 0;
        int afterDays = referenceTime != null ? referenceTime.getAfter_days() : 0;
        int days = entryFrequency != null ? entryFrequency.getEnter_days() : 0;
        int times = entryFrequency != null ? entryFrequency.getEnter_times() : 0;
        int enterCondition = entryFrequency != null ? entryFrequency.getJudge_condition() : 0;

        int purchaseMaxPrice = purchasePrice != null ? purchasePrice.getMax_prices() : 0;
        int purchaseMinPrice = purchasePrice != null ? purchasePrice.getMin_prices() : 0;
        int price = cardRenewal != null ? cardRenewal.getSurplus_price() : -1;
        int surplusTimes = cardRenewal != null ? cardRenewal.getSurplus_times() : -1;

        String autoAgeRangeText = getAutoAgeRange(minYears, maxYears);
        String timeRangeText = getTimeRange(beforeDays, afterDays);
        String enterRateText = getEnterRate(days, times, enterCondition);
        String priceRangeText = getPurchaseRange(purchaseMinPrice, purchaseMaxPrice);
        String cardStatusRangeText = getCardStatus(price, surplusTimes);
        // Status 10 switches the edit button to an updating label and a different color resource.
        String statusStr = itemData.getStatus() == 10 ? "数据更新中" : "编辑";

        holder.setText(R.id.ctv_portrait_title, itemData.getTitle());
        holder.setText(R.id.tv_reference_time_value, getReferenceTimeTypeDesc(itemData.getReference_time_type()));
        holder.setText(R.id.tv_card_status_value, StringUtils.isBlank(cardStatusRangeText) ? "-" : cardStatusRangeText);
        holder.setText(R.id.auto_age_value, StringUtils.isBlank(autoAgeRangeText) ? "-" : autoAgeRangeText);
        holder.setText(R.id.tv_time_range_value, StringUtils.isBlank(timeRangeText) ? "-" : timeRangeText);
        holder.setText(R.id.tv_enter_rate_value, StringUtils.isBlank(enterRateText) ? "-" : enterRateText);
        holder.setText(R.id.tv_purchase_price_value, StringUtils.isBlank(priceRangeText) ? "-" : priceRangeText);
        holder.setText(R.id.cbt_edit_portrait, statusStr);
        holder.setTextColorRes(R.id.cbt_edit_portrait, itemData.getStatus() == 10 ? R.color.col_86 : R.color.col_ff7300);
    }

    /**
     * Indexed by reference_time_type; values outside 0 to 3 show --.
     */
    private static final String[] REFERENCE_TIMES = new String[]{"无", "车险到期日", "年检到期日", "会员卡到期日"};

    public static String getReferenceTimeTypeDesc(int pos) {
        return pos >= 0 && pos < REFERENCE_TIMES.length ? REFERENCE_TIMES[pos] : "--";
    }

    /**
     * The text depends on which side is positive. Before 7 and after 0 gives 之前7天; before 0 and
     * after 3 gives 之后3天; both positive gives 之前7，之后3天; neither gives an empty string.
     */
    public static String getTimeRange(int beforeDays, int afterDays) {
        String timeRangeStr = "";
        if (beforeDays > 0 || afterDays > 0) {
            if (beforeDays > 0 && afterDays <= 0) {
                timeRangeStr = "之前" + beforeDays + "天";
            } else if (afterDays > 0 && beforeDays <= 0) {
                timeRangeStr = "之后" + afterDays + "天";
            } else {
                timeRangeStr = "之前" + beforeDays + "，之后" + afterDays + "天";
            }
        }
        return timeRangeStr;
    }

    /**
     * minYears 3 with maxYears 0 gives 3年及以上; 0 and 5 gives 5年及以内; 2 and 5 gives 2 至 5年. A
     * negative minimum with a positive maximum takes the second branch.
     */
    public static String getAutoAgeRange(int minYears, int maxYears) {
        String autoAgeRangeStr = "";
        if (minYears > 0 || maxYears > 0) {
            if (minYears >= 0 && maxYears <= 0) {
                autoAgeRangeStr = minYears + "年及以上";
            } else if (minYears <= 0) {
                autoAgeRangeStr = maxYears + "年及以内";
            } else {
                autoAgeRangeStr = minYears + " 至 " + maxYears + "年";
            }
        }
        return autoAgeRangeStr;
    }

    /**
     * Prices are divided by 10000 with integer division, so remainders are dropped and a value
     * under 10000 shows as 0. Min 150000 with max 0 gives 15万及以上; min 0 with max 300000 gives
     * 30万及以下; 80000 and 200000 give 8 ~ 20万.
     */
    public static String getPurchaseRange(int purchaseMinPrice, int purchaseMaxPrice) {
        String priceRangeText = "";

        if (purchaseMinPrice > 0 || purchaseMaxPrice > 0) {
            if (purchaseMinPrice >= 0 && purchaseMaxPrice <= 0) {
                purchaseMinPrice = purchaseMinPrice > 0 ? purchaseMinPrice / 10000 : purchaseMinPrice;
                priceRangeText = purchaseMinPrice + "万及以上";
            } else if (purchaseMaxPrice > 0 && purchaseMinPrice <= 0) {
                purchaseMaxPrice = purchaseMaxPrice / 10000;
                priceRangeText = purchaseMaxPrice + "万及以下";
            } else {
                priceRangeText = purchaseMinPrice / 10000 + " ~ " + purchaseMaxPrice / 10000 + "万";
            }
        }
        return priceRangeText;
    }

    /**
     * Condition 1 reads as 大于 and any other positive condition as 小于. A non-positive condition or
     * day count gives an empty string, and negative times are clamped to 0. Days 30, times 2,
     * condition 2 gives 30天内小于2次进店.
     */
    public static String getEnterRate(int days, int times, int enterCondition) {
        String enterRateText = "";
        if (enterCondition <= 0)
            return enterRateText;

        String conditionText = enterCondition == 1 ? "大于" : "小于";
        times = Math.max(times, 0);
        if (days > 0) {
            if (times == 0 && enterCondition == 1) {
                enterRateText = days + "天内大于" + times + "次进店";
            } else {
                enterRateText = days + "天内" + conditionText + times + "次进店";
            }
        }
        return enterRateText;
    }

    /**
     * A negative value means that limit is unset, matching the -1 defaults in convert. Price 100
     * with times -1 gives 余额小于100元, and price -1 with times 5 gives 剩余次数小于5次. Any other case with
     * at least one positive value, including one where the other is zero, uses the combined text.
     */
    public static String getCardStatus(int surplusPrice, int surplusTimes) {
        String cardStatusRangeText = "";
        if (surplusPrice > 0 || surplusTimes > 0) {
            if (surplusPrice > 0 && surplusTimes < 0) {
                cardStatusRangeText = "余额小于" + surplusPrice + "元";
            } else if (surplusPrice < 0 && surplusTimes > 0) {
                cardStatusRangeText = "剩余次数小于" + surplusTimes + "次";
            } else {
                cardStatusRangeText = "余额小于" + surplusPrice + "或剩余次数小于" + surplusTimes;
            }
        }
        return cardStatusRangeText;
    }

    /**
     * The item is removed before it is inserted, so toPosition indexes the shortened list. Moving
     * 1 to 3 in A B C D E gives A C D B E. notifyItemMoved then reports the single move. Both
     * positions must be valid for mList.
     */
    public void onMove(int fromPosition, int toPosition) {
        UserPortrait fromBean = mList.get(fromPosition);
        mList.remove(fromPosition);
        // 在指定位置添加这个item
        mList.add(toPosition, fromBean);
        // 通知接口数据交换
        notifyItemMoved(fromPosition, toPosition);
    }
}
