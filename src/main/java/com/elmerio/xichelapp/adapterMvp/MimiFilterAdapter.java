/*
 * Shows each active filter as a removable chip and clears that filter when its close area is
 * tapped. A tap resets the matching field of the MimiAutoFilterParams held here, removes the chip
 * from the list and redraws. It then posts an AutoScreenFilter event that carries that same params
 * object. refresh swaps both the list and the params, while refreshData swaps only the list, so
 * resets always write into the params from the last constructor or refresh call.
 */
package com.elmerio.xichelapp.adapterMvp;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.LabelSimpleWrapper;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MimiAutoFilterParams;
import com.elmerio.xichelapp.entity.MimiFilterItem;
import com.elmerio.xichelapp.eventbus.AutoScreenFilter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MimiFilterAdapter extends MimiAdapter<MimiFilterItem> {


    /**
     * Changed in place by the reset below and then sent out in the event, so whoever passed this
     * object in sees the cleared values too.
     */
    private MimiAutoFilterParams mimiAutoFilterParams;
    /**
     * Kept next to the base class's data so the click handler can look up and remove the tapped
     * item.
     */
    private ArrayList<MimiFilterItem> list;
    private Context context;


    public MimiFilterAdapter(Context context, ArrayList<MimiFilterItem> list, MimiAutoFilterParams mimiAutoFilterParams) {

        super(context, list, R.layout.item_marketing_filter);
        this.list = list;
        this.context = context;
        this.mimiAutoFilterParams = mimiAutoFilterParams;

    }

    /**
     * Replaces both references before redrawing; the reset calls it with the same objects it just
     * changed, so the removed chip disappears.
     */
    public void refresh(ArrayList<MimiFilterItem> list, MimiAutoFilterParams mimiAutoFilterParams) {
        this.list = list;
        this.mimiAutoFilterParams = mimiAutoFilterParams;
        notifyDataSetChanged();
    }


    @Override
    protected void onBindViewHolder(ViewHolder holder, MimiFilterItem item, int position) {
        holder.setText(R.id.tv_filter_text, item.getName());
        // Each close view gets its own listener that captures the bind position; the item is read
        // from list only when the tap happens.
        holder.getView(R.id.v_close_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                resetMimiAutoFilterParams(list.get(position), position);
            }
        });
    }

    /**
     * 重置筛选
     */
    private void resetMimiAutoFilterParams(MimiFilterItem item, int position) {
        // The item type picks a filter group and the alias picks the field inside it. Ranges are
        // cleared with -1 and on/off flags with 0; for example, a type 2 item with alias
        // "intent_ordered" sets intent_ordered back to 0. A type or alias not listed here resets
        // nothing, but the chip is still removed and the event still posted.
        switch (item.getType()) {
            case 1:
                switch (item.getAlias()) {
                    case "time":
                        mimiAutoFilterParams.setStart_date(-1L);
                        mimiAutoFilterParams.setEnd_date(-1L);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (item.getAlias()) {
                    case "intent_potential_customers":
                        mimiAutoFilterParams.setIntent_potential_customers(0);
                        break;
                    case "intent_important_follow":

                        mimiAutoFilterParams.setIntent_important_follow(0);
                        break;
                    case "intent_no_follow_up":

                        mimiAutoFilterParams.setIntent_no_follow_up(0);
                        break;
                    case "intent_stop_follow":

                        mimiAutoFilterParams.setIntent_in_stopped(0);
                        break;
                    case "intent_ordered":

                        mimiAutoFilterParams.setIntent_ordered(0);
                        break;
                    case "intent_undetermined":

                        mimiAutoFilterParams.setIntent_undetermined(0);
                        break;
                }
                break;
            case 3:
                switch (item.getAlias()) {
                    case "meet_date_appoint":
                        mimiAutoFilterParams.setReservation_meet_date(0);
                        break;
                    case "un_meet_date_appoint":
                        mimiAutoFilterParams.setReservation_unmeet_date(0);
                        break;
                    case "no_visit":
                        mimiAutoFilterParams.setReservation_no(0);
                        break;
                }
                break;
            case 4:
                switch (item.getAlias()) {
                    case "have_mobile":

                        mimiAutoFilterParams.setMobile_msg_available(0);
                        break;
                    case "no_mobile":

                        mimiAutoFilterParams.setMobile_msg_no(0);
                        break;
                }
                break;
            case 5:
                switch (item.getAlias()) {
                    case "import_data":

                        mimiAutoFilterParams.setImport_data_yes(0);
                        break;
                    case "no_import_data":

                        mimiAutoFilterParams.setImport_data_no(0);
                        break;
                }
                break;
            case 6:
                // Label chips carry their index in the params' label list as addNum, so addNum 2
                // deselects the third label; that index must still exist in the list.
                mimiAutoFilterParams.getLabels().get(item.getAddNum()).setSelected(false);
                break;
            case 7:
                // Same indexing as labels, applied to the marketing business list.
                mimiAutoFilterParams.getMarketing_businesses().get(item.getAddNum()).setSelect(false);
                break;
            case 10:
                switch (item.getAlias()) {
                    case "auto_year":
                        mimiAutoFilterParams.setMinYear(-1);
                        mimiAutoFilterParams.setMaxYear(-1);

                        break;
                }
                break;
            case 11:
                switch (item.getAlias()) {
                    case "auto_price":

                        mimiAutoFilterParams.setMinPrice(-1);
                        mimiAutoFilterParams.setMaxPrice(-1);
                        break;
                }
                break;
            case 12:
                // Sorting is cleared as a pair, -1 for the index and an empty sort type, whatever
                // the alias is.
                mimiAutoFilterParams.setSortIndex(-1);
                mimiAutoFilterParams.setSortType("");
                break;
            case 13:
                // Both ends of this date range go to -1 whatever the alias is.
                mimiAutoFilterParams.setMimInterShopDate(-1L);
                mimiAutoFilterParams.setMaxInterShopDate(-1L);

                break;
            case 14:
                switch (item.getAlias()) {
                    case "have_wx":

                        mimiAutoFilterParams.setWx_msg_available(0);
                        break;
                    case "no_wx":

                        mimiAutoFilterParams.setWx_msg_no(0);
                        break;
                }
                break;
            case 15:
                switch (item.getAlias()) {
                    case "have_card":

                        mimiAutoFilterParams.setCard_has(0);
                        break;
                    case "no_card":

                        mimiAutoFilterParams.setCard_no(0);
                        break;
                }
                break;
            case 16:
                switch (item.getAlias()) {
                    case "shop_pm":
                        mimiAutoFilterParams.setShop_pm(0);
                        break;
                    case "shop_am":

                        mimiAutoFilterParams.setShop_am(0);
                        break;
                    case "shop_no":

                        mimiAutoFilterParams.setShop_no(0);
                        break;
                    case "shop_night":

                        mimiAutoFilterParams.setShop_night(0);
                        break;
                    case "shop_dawn":

                        mimiAutoFilterParams.setShop_dawn(0);
                        break;

                }
                break;
        }
        // Removal comes after the params change and before the event, so the chip list and the
        // posted params describe the same filter state.
        list.remove(item);
        refresh(list, mimiAutoFilterParams);
        // Subscribers get the very instance this adapter keeps, so later resets go on changing the
        // object they received.
        EventBus.getDefault().post(new AutoScreenFilter(mimiAutoFilterParams));

    }

    /**
     * Swaps only the chip list; resets keep writing into the params from the last constructor or
     * refresh call.
     */
    public void refreshData(ArrayList<MimiFilterItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }


}
