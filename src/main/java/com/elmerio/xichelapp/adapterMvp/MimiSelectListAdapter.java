/*
 * Lists sort options and highlights the row whose position equals the sortIndex stored in
 * MimiAutoFilterParams. Tapping a row notifies mListener, maps the row position to a sort-type
 * code and stores both index and code in the params object. It then rebinds to move the highlight
 * and posts an AutoScreenFilter event carrying the same params.
 */
package com.elmerio.xichelapp.adapterMvp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xiche.base.view.MimiAppCompatTextView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.MimiAutoFilterParams;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.eventbus.AutoScreenFilter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MimiSelectListAdapter extends MimiAdapter<SelectBean> {
    private ArrayList<SelectBean> list;
    private Context context;
    private String sortType;
    private MimiAutoFilterParams mimiAutoFilterParams;

    public MimiSelectListAdapter(Context context, ArrayList<SelectBean> list, MimiAutoFilterParams mimiAutoFilterParams) {
        super(context, list, R.layout.item_mimi_common);
        this.list = list;
        this.context = context;
        this.mimiAutoFilterParams = mimiAutoFilterParams;
    }

    public void refresh(ArrayList<SelectBean> list, MimiAutoFilterParams mimiAutoFilterParams) {
        this.list = list;
        this.mimiAutoFilterParams = mimiAutoFilterParams;
        notifyDataSetChanged();
    }


    @Override
    protected void onBindViewHolder(final ViewHolder holder, SelectBean item, final int position) {

        holder.setText(R.id.tv, item.getName());
        MimiAppCompatTextView tv = (MimiAppCompatTextView) holder.getView(R.id.tv);
        // On first bind, the view's own text colors are cached in its tag, and every bind restores
        // them. A recycled view that was highlighted therefore returns to the normal color before
        // the check below.
        if (tv.getTag(R.id.tv) == null) {
            tv.setTag(R.id.tv, tv.getTextColors());
        }
        tv.setTextColor((ColorStateList) tv.getTag(R.id.tv));
        // A null params object or a negative sortIndex leaves every row in its normal color.
        if (mimiAutoFilterParams != null && mimiAutoFilterParams.getSortIndex() >= 0) {
            if (position == mimiAutoFilterParams.getSortIndex()) {
                ((MimiAppCompatTextView) holder.getView(R.id.tv)).setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
            }
        }

        holder.getView(R.id.cl_sel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // This runs before the params are updated, so the listener still sees the previous
                // sort index. mListener must already be set.
                mListener.OnItemClickListener(position, list.get(position));
                // Fixed mapping from row to code: for example, row 5 gives "12" and row 8 gives
                // "21". A row past 9 keeps whatever sortType the previous click set, or null if
                // there was none.
                switch (position) {
                    case 0:
                        sortType = "1";
                        break;
                    case 1:
                        sortType = "2";
                        break;
                    case 2:
                        sortType = "3";
                        break;
                    case 3:
                        sortType = "4";
                        break;
                    case 4:
                        sortType = "11";
                        break;
                    case 5:
                        sortType = "12";
                        break;
                    case 6:
                        sortType = "13";
                        break;
                    case 7:
                        sortType = "14";
                        break;
                    case 8:
                        sortType = "21";
                        break;
                    case 9:
                        sortType = "22";
                        break;
                }
                // Unlike bind, this click path needs mimiAutoFilterParams to be non-null.
                mimiAutoFilterParams.setSortIndex(position);
                mimiAutoFilterParams.setSortType(sortType);
                notifyDataSetChanged();
                EventBus.getDefault().post(new AutoScreenFilter(mimiAutoFilterParams));
            }
        });
    }


    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface setOnItemClickListener {
        void OnItemClickListener(int position, SelectBean item);
    }
}
