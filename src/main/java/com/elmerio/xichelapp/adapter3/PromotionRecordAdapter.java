/*
 * Fills list rows for marketing promotion records. Each ShopPromotion supplies its creation time,
 * status, type name, message and receiver count. Two private switch lookups turn the integer
 * status and type codes into display text. A missing creation date shows "-", a missing message
 * shows empty text, and missing statistics count as 0 receivers.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.TextUtils;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopPromotion;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

/**
 * 营销活动列表
 */
public class PromotionRecordAdapter extends CommonAdapter<ShopPromotion> {

    public PromotionRecordAdapter(Context context, List<ShopPromotion> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, ShopPromotion data, int position) {

        Created created = data.getCreated();
        // Formats the seconds value from Created with DateUtil using the full date-time pattern.
        String time = created != null ? DateUtil.interceptDateStrPhp(created.getSec(), "yyyy-MM-dd HH:mm:ss") : "-";

        String message = TextUtils.isEmpty(data.getMessage()) ? "" : data.getMessage();
        // The status prefix is added here, so getStateStr returns only the bare label.
        String status = "状态：" + getStateStr(data.getStatus());
        String promotionType = getPromotionType(data.getPromotion_type());

        // Null statistics count as 0, giving "0人已接收". A get-card count of 12 gives "12人已接收".
        String count = (data.getStatistics() == null ? 0 : data.getStatistics().getGet_card_count()) + "人" + "已接收";

        holder.setText(R.id.tv_promotion_time, time);
        holder.setText(R.id.tv_promotion_state, status);
        holder.setText(R.id.tv_promotion_name, promotionType);
        holder.setText(R.id.tv_promotion_content, message);
        holder.setText(R.id.tv_promotion_result, count);
    }

    /**
     * 获取活动名称
     */
    private String getPromotionType(int promotionType) {
        // Codes outside 1 to 5 return an empty string, so the name view is left blank.
        String name = "";
        switch (promotionType) {
            case 1:
                name = "洗车促销";
                break;
            case 2:
                name = "优惠券派发";
                break;
            case 3:
                name = "微信营销";
                break;
            case 4:
                name = "短信营销";
                break;
            case 5:
                name = "优惠券营销";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 获取状态字符串
     */
    private String getStateStr(int status) {
        String state = "";
        // Several codes share labels: 2 and 10 both give "待审核", 200 and 210 both give "审核失败", and
        // 4 and 300 both give "已投放". Unknown codes show "-".
        switch (status) {
            case 1:
                state = "已提交";
                break;
            case 2:
                state = "待审核";
                break;
            case 3:
                state = "投放中";
                break;
            case 4:
                state = "已投放";
                break;
            case 10:
                state = "待审核";
                break;
            case 20:
                state = "审核通过";
                break;
            case 100:
                state = "已过期";
                break;
            case 200:
                state = "审核失败";
                break;
            case 210:
                state = "审核失败";
                break;
            case 300:
                state = "已投放";
                break;
            default:
                state = "-";
                break;
        }
        return state;
    }
}
