/*
 * Shows one row per report entry with a name, its integer value, and a progress bar scaled from
 * that value's share of the sum of all values. A header title is visible only on the first row.
 * Names come from list and values from the parallel num array, which must hold at least
 * list.length entries; refresh replaces only the names. After binding, a posted task moves the
 * value label to follow the bar's progress, and a registered listener receives the clicked row's
 * position.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;

import java.text.NumberFormat;

/**
 * @描述:自定义报表适配器
 */

public class DataCustomCardAdapter extends RecyclerView.Adapter<DataCustomCardAdapter.ViewHolder> {
    /**
     * Optional; while it is null, binding attaches no click handler.
     */
    private setOnItemClickListener mListener;
    private Context context;
    private String[] list;
    private double[] num;

    public DataCustomCardAdapter(Context context, String[] list, double[] num) {
        this.context = context;
        this.list = list;
        this.num = num;
    }


    public void refresh(String[] list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_progress_data_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (list.length > 0) {
            if (position == 0) {
                holder.title.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.title, View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.title, View.GONE);
            }

            holder.name.setText(list[position]);
            holder.progress_value.setText((int) num[position] + "");

            // The total is summed again on every bind, so each bind costs time linear in the item
            // count. A zero total yields 0 percent instead of a division by zero.
            double count=0;
            for (int i = 0; i < list.length; i++) {
                count+=num[i];
            }
            // With no fraction digits the share is rounded to a whole percent that
            // Integer.parseInt can read back; for example, 3 of a total of 12 gives 25.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(0);
            String str = count == 0 ? "0" : nf.format((float) num[position]/(float) count*100);
            // The bar shows double the percent. Up to 80 it is used as is, above 90 it is capped
            // at 90, and 81–90 is shown as 80. So 25% gives progress 50.
            if(Integer.parseInt(str)*2<=80){
                holder.progressBar.setProgress(Integer.parseInt(str)*2);
            }else if(Integer.parseInt(str)*2>90){
                holder.progressBar.setProgress(90);
            }else if(Integer.parseInt(str)*2>80 && Integer.parseInt(str)*2<=90){
                holder.progressBar.setProgress(80);
            }

            // Posted so that setPos runs later from the view's queue, reading the progress set
            // just above.
            setPosWay(holder.progressBar, holder.progress_value);

        }

        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ProgressBar progressBar;
        TextView progress_value;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            name = (TextView) itemView.findViewById(R.id.name);
            progress_value = (TextView) itemView.findViewById(R.id.progress_value);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro);
        }
    }


    private void setPosWay(final ProgressBar progressBar, final View view) {
        view.post(new Runnable() {
            public void run() {
                setPos(progressBar, view);
            }
        });
    }

    /**
     * 按进度条的进度设置数值标签的左边距
     */
    public void setPos(ProgressBar progressBar, View view) {
        // Takes two thirds of the screen width as the bar's span. The label's left margin is set
        // to the progress percentage of that span minus a pixel allowance, which is larger above
        // progress 70. On a 1080 pixel screen the span is 720: progress 50 gives 700*50/100 = 350,
        // and progress 80 gives 680*80/100 = 544.
        DisplayMetrics dm = MimiApplication.getInstance().getResources().getDisplayMetrics();
        int allWidth = dm.widthPixels * 2 / 3;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int progress = progressBar.getProgress();
        if (progress > 70) {
            int maxMargin = allWidth - 40;
            layoutParams.leftMargin = maxMargin * progress / 100;
        } else {
            int maxMargin = allWidth - 20;
            layoutParams.leftMargin = maxMargin * progress / 100;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Receives the bound position when a row is tapped. Set it through setmListener before rows
     * are bound, since the click handler is attached only during binding.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
