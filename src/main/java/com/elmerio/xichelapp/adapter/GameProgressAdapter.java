/*
 * Binds each Game to a progress row. The bar's max is the game's reach number and its progress is
 * the user's reach number, and the row shows a percentage, a count and a reward prompt. A floating
 * bubble is shifted right in proportion to progress across a track length worked out once in the
 * constructor. The bar and bubble switch to their alternate drawables once progress meets the max.
 * Tapping a row opens ReachStandardCustomersActivity with the game's id.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ReachStandardCustomersActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Game;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.List;

/**
 * 游戏活动通关之路
 */

public class GameProgressAdapter extends CommonAdapter<Game>{

  /**
   * Pixel length of the track the bubble slides along, fixed at construction and shared by every
   * row.
   */
  private  float mLength;

    public GameProgressAdapter(Context context, List<Game> items, int itemLayoutId) {
        super(context, items, itemLayoutId);
        int x = Utils.getSecreenWidth(context);
        // The width from Utils.getSecreenWidth less the 32dp dimension in pixels, e.g. 1080 minus
        // 96 gives 984.
        mLength = x -context.getResources().getDimension(R.dimen.size_32dp);


    }

    @Override
    public void convert(CommonHolder holder, final Game item, int position) {

        int reach_number = item.getUser_reach_number();
        int  max_progcess_max = item.getReach_number();

        ProgressBar progressBar =  (ProgressBar) holder.getView(R.id.progress_bar);

        View bck = holder.getView(R.id.layout_progress_float);//the bubble floating above the progress bar

        progressBar.setMax(max_progcess_max);
        progressBar.setProgress(reach_number);

        // The cast to float comes before dividing so the ratio is not truncated to 0; 3 of 8 gives
        // 37.5 before DataUtil.getIntFloat formats it.
        holder.setText(R.id.tv_effected_customer_progress,DataUtil.getIntFloat(((float)reach_number / max_progcess_max) * 100 ).concat("%"));
        holder.setText(R.id.tv_max_count_customer,String.valueOf(max_progcess_max));
        holder.setText(R.id.tv_effected_customer_count,"达标客户数(".concat(String.valueOf(reach_number)).concat("/").concat(String.valueOf(max_progcess_max)).concat(")"));
        holder.setText(R.id.tv_prompt_of_reward,"本月达标客户达到".concat(String.valueOf(max_progcess_max)).concat("时，第二个月车险返点增加3%"));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bck.getLayoutParams();
        // The margin is track length times the progress fraction: with mLength 984, max 8 and
        // progress 3 the bubble sits 369 pixels in. It reads the bar's own values, so setMax and
        // setProgress must run first.
        params.leftMargin = (int) (mLength  / progressBar.getMax() * progressBar.getProgress());
        bck.setLayoutParams(params);
        // Reached means progress has met the max, which picks the alternate drawables for both the
        // bar and the bubble below.
        boolean isRiched = progressBar.getProgress() >= progressBar.getMax();

        int progressResId = isRiched ? R.drawable.progress_selector_circle_84c65f: R.drawable.progress_selector_circle1;
        int backgroundResId = isRiched ? R.drawable.bg_watergreen : R.drawable.bg_water;

        progressBar.setProgressDrawable(mContext.getResources().getDrawable(progressResId));
        bck.setBackgroundResource(backgroundResId);


        holder.getView(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Intent intent = new Intent(mContext, ReachStandardCustomersActivity.class);
                intent.putExtra("game_id",item.get_id());
                mContext.startActivity(intent);

            }
        });

    }
}
