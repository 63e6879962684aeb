/*
 * Lists groups of gifts, each as a titled row holding a grid of choices, and keeps one selected
 * gift per group. Tapping a grid cell sets the selected flag on that cell's Gift and clears it on
 * the others in the same list, then redraws the outer list. The private inner adapter draws each
 * choice from those same Gift objects, so the selected flags on the gifts are the only state
 * shared between the two adapters.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 保险保养包服务项目
 */
public class InsurancePackageServiceSelAdapter extends CommonAdapter<ArrayList<Gift>> {

    private Context context;
    private String packageTitle;

    public InsurancePackageServiceSelAdapter(Context context, ArrayList<ArrayList<Gift>> giftArrs, String packageTitle) {
        super(context, giftArrs, R.layout.item_package_services);
        this.context = context;
        this.packageTitle = packageTitle;
    }

    @Override
    public void convert(CommonHolder holder, ArrayList<Gift> packageServices, int position) {
        // With one group the row shows the package title alone; with several, the 1-based position
        // is converted by StringUtils.numberToString and appended, e.g. the second group gets
        // packageTitle + numberToString(2).
        if (getCount() == 1) {
            holder.setText(R.id.tv_package_service_index, packageTitle);
        } else {
            holder.setText(R.id.tv_package_service_index, packageTitle + StringUtils.numberToString(position + 1));
        }
        GridView gridView = (GridView) holder.getView(R.id.gv_package_services);
        // A fresh inner adapter is made on every bind, so the grid always reads the current
        // selected flags from the group's gifts.
        gridView.setAdapter(new PackageServiceSelAdapter(context, packageServices));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped grid cell, shadowing the outer row position; e.g.
                // tapping cell 1 of a three-gift group leaves flags false, true, false, so exactly
                // one gift ends selected.
                for (int i = 0; i < packageServices.size(); i++) {
                    packageServices.get(i).setSelected(i == position);
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Draws one choice cell per Gift; it keeps the group list so convert can tell a one-choice
     * group from a multi-choice one.
     */
    private class PackageServiceSelAdapter extends CommonAdapter<Gift> {

        private List<Gift> packageServices;

        public PackageServiceSelAdapter(Context context, List<Gift> gifts) {
            super(context, gifts, R.layout.item_package_service_sel);
            this.packageServices = gifts;
        }

        @Override
        public void convert(final CommonHolder holder, Gift item, int position) {
            LabelTextView labelTextView = (LabelTextView) holder.getView(R.id.ltv_selected);
            holder.setText(R.id.tv_service_quantity, item.getQuantity() + "次");
            if (StringUtils.isNotBlank(item.getIcon())) {
                BitmapUtils.display(((ImageView) holder.getView(R.id.iv_service_icon)), item.getIcon(), new Callback.CommonCallback() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    // As in the outer icon load, the col_b1 tint is applied after loading ends,
                    // whether or not it succeeded.
                    @Override
                    public void onFinished() {
                        ((ImageView) holder.getView(R.id.iv_service_icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(InsurancePackageServiceSelAdapter.this.context, R.color.col_b1)));
                    }
                });
            } else {
                holder.setImageResource(R.id.iv_service_icon, R.mipmap.ico_service_wash);
            }
            holder.setText(R.id.tv_service_name, item.getTitle());
            // Marking the container and quantity text as selected lets their state-based drawables
            // and colours reflect the chosen gift.
            holder.getView(R.id.rl_package_service).setSelected(item.isSelected());
            ((TextView) holder.getView(R.id.tv_service_quantity)).setSelected(item.isSelected());
            // The corner label is enabled only for the selected gift.
            labelTextView.setLabelEnable(item.isSelected());
            // A group with a single choice labels it "必选" because there is nothing else to pick;
            // larger groups label the chosen cell "已选".
            if (packageServices.size() == 1) {
                labelTextView.setLabelText("必选");
            } else {
                labelTextView.setLabelText("已选");
            }
        }
    }
}
