/*
 * Binds one row per business statistic entry: a title, two counts each with a phone-number count,
 * and an icon picked by the entry's alias. Default labels and customer counts are written first,
 * then the alias branch sets the icon and, for annual_check, its own labels and counts. Rows are
 * recycled, so every bind rewrites all these views and no text or icon carries over from an
 * earlier entry.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.databinding.ItemBusinessFollowUpLayoutBinding
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic
import com.elmerio.xichelapp.entity.StatisticBusinessFollow

class BusinessFollowMarketAdapter(var context: Context?, var list: List<ShopFollowBusinessStatistic>, var rv: RecyclerView) :
    RecyclerBindingAdapter<ShopFollowBusinessStatistic, ItemBusinessFollowUpLayoutBinding>(context, list, rv) {
    /**
     * Overwritten on each onBind with the bound entry's statistic, so outside a bind it holds the
     * statistic of whichever row was bound last, not that of any given position.
     */
    var statisticCurrent: StatisticBusinessFollow? = null
    override fun onBind(
        holder: BindingRecyclerHolder<ItemBusinessFollowUpLayoutBinding>,
        binding: ItemBusinessFollowUpLayoutBinding,
        element: ShopFollowBusinessStatistic?,
        position: Int
    ) {
        binding.tvItemTypeTitle.text = element?.name
        statisticCurrent = element?.statistic
        // These defaults are written before the alias switch so that a holder which last showed an
        // annual_check row gets the default labels back; only the annual_check branch overwrites
        // them below.
        binding.tvFollowUpNum.text = "潜力客户"
        binding.tvFocusFollowUpNum.text = "已成单"
        // With a null element or statistic the template renders the literal text null, e.g.
        // "(null位有电话)".
        binding.tvFollowUpNumTitle.text = "${statisticCurrent?.potential_customer}"
        binding.tvFocusFollowUpNumTitle.text = "${statisticCurrent?.success_customer}"
        binding.tvFollowUpPhoneNumTitle.text = "(${statisticCurrent?.potential_customer_mobile}位有电话)"
        binding.tvFocusFollowUpPhoneNumTitle.text = "(${statisticCurrent?.success_customer_mobile}位有电话)"
        // A null alias or any alias not listed falls to else and gets the wax icon; with a null
        // context every branch passes a null drawable, which clears the icon.
        when(element?.alias){
            "tyre_business"->{
                binding.ivItemTitleIcon.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(
                        it, R.drawable.icon_tire_change
                    )
                })
            }
            "maintain_business"->{
                binding.ivItemTitleIcon.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.icon_maintain
                    )
                })
            }
            "annual_check"->{
                binding.tvFollowUpNum.text = "线上领标"
                binding.tvFocusFollowUpNum.text = "线下年检"
                binding.tvFollowUpNumTitle.text = "${statisticCurrent?.annual_receive}"
                binding.tvFocusFollowUpNumTitle.text = "${statisticCurrent?.annual_check}"
                binding.tvFollowUpPhoneNumTitle.text = "(${statisticCurrent?.annual_receive_mobile}位有电话)"
                binding.tvFocusFollowUpPhoneNumTitle.text = "(${statisticCurrent?.annual_check_mobile}位有电话)"
                binding.ivItemTitleIcon.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.icon_yearly_inspection
                    )
                })
            }
            else->{
                binding.ivItemTitleIcon.setImageDrawable(context?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.icon_wax
                    )
                })
            }
        }
    }

}
