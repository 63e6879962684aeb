/*
 * Binds insurance policy summaries into a RecyclerView: the brand logo (grey launcher icon while
 * loading or on failure), licence, policy number, issue date and verify rule. It also builds an
 * entry-count text with its day window, and a rate line naming the repair-code store type and the
 * insurance type, which shows only when the shop-display flag is 1 and the rate is not negative.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.AutoPolicy;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

public class AutoPolicyAdapter extends CommonRecyclerAdapter<AutoPolicy> {

    public AutoPolicyAdapter(Context context, List<AutoPolicy> data, RecyclerView rv) {
        super(context, data, rv, R.layout.item_policy_list);
    }

    @Override
    public void convert(CommonRecycleHolder holder, AutoPolicy autoPolicy) {
        holder.loadImageUri(R.id.iv_brand_logo,autoPolicy.getBrand_logo(),R.mipmap.ic_launcher_gray,R.mipmap.ic_launcher_gray);
        holder.setText(R.id.tv_auto_license, autoPolicy.getAuto_license());
        holder.setText(R.id.tv_policy_no_value, autoPolicy.getBiz_no());
        holder.setText(R.id.tv_policy_date_value, autoPolicy.getIssued_date());
        holder.setText(R.id.tv_verify_rule_value, autoPolicy.getVerify_rule_name());
        int isFlag = autoPolicy.getRate_is_show_to_shop();
        // Produces the form "<max entry times>（<days>天内）", for example a count of 3 and 30 days
        // gives "3（30天内）".
        String enterShopCount = autoPolicy.getMax_verify_rule_enter_time() + "（"+autoPolicy.getMax_verify_rule_day()+"天内）";
        int insuranceType = autoPolicy.getInsurance_type();
        int isShareCode = autoPolicy.getIs_share_repair_code();
        float rate = autoPolicy.getShop_show_rate();
        String autoFlagText = "";
        // Type 1 adds a renewal suffix and type 2 a transfer suffix. Any other type adds nothing.
        switch (insuranceType){
            case 1:
                autoFlagText = " - 续保车辆";
                break;
            case 2:
                autoFlagText = " - 转保车辆";
                break;
        }
        // For share code 1 and insurance type 2 the text reads "+<rate>%  (共享送修码店 - 转保车辆)". Any
        // share value other than 1 gives the independent store label.
        autoFlagText = "+"+DataUtil.getIntFloatWithoutPoint(rate)+"% " + " (" + (isShareCode == 1 ? "共享送修码店" : "独立送修码店") + autoFlagText + ")";
        holder.setText(R.id.tv_enter_shop_count_value,enterShopCount);
        holder.setText(R.id.tv_auto_flag_info,autoFlagText);
        // The rate line is hidden unless the shop-display flag is exactly 1 and the rate is 0 or
        // more.
        holder.setIfVisible(R.id.tv_auto_flag_info,isFlag == 1 && rate >= 0);
    }
}
