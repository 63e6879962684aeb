/*
 * Binds each MarketingCampaign row of a campaign list: the title, the promotion type, the service
 * detail flattened to one line, and a yyyy.MM.dd date range. The edit and share actions appear
 * only while the adapter is in online mode. The single mIsOnLine flag, set from outside through
 * setOnLIne, drives the colours, the visibilities and the click behaviour of every row bound after
 * it is set. Tapping a row opens the detail screen for a result and the edit action opens the edit
 * screen. The share action loads the poster on a worker thread and hands the bitmap to WxUtils,
 * posting a failure toast back to the main thread.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MarketingCampaignDetailActivity;
import com.elmerio.xichelapp.activity3.MarketingCampaignEditActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.MarketingCampaign;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 活动管理适配器
 */

public class MarketingActivityAdapter extends CommonRecyclerAdapter<MarketingCampaign> {
    /**
     * Read when rows are bound and again inside the click handlers, so a handler sees the value at
     * click time, not at bind time.
     */
    private boolean mIsOnLine;
    /**
     * Both colours are resolved once in the constructor: gray marks the share text while offline,
     * black while online.
     */
    private final int mColorGray;
    private final int mColorBlack;

    public MarketingActivityAdapter(Context context, List<MarketingCampaign> list, RecyclerView recyclerView, int layoutId) {
        super(context, list, recyclerView, layoutId);
        mColorGray = context.getResources().getColor(R.color.col_ac);
        mColorBlack = context.getResources().getColor(R.color.col_4a);
    }

    /**
     * Only stores the flag; rows already on screen keep their old look until they are rebound, so
     * callers must refresh the list after changing it.
     */
    public void setOnLIne(boolean onLine) {
        this.mIsOnLine = onLine;
    }

    @Override
    public void convert(CommonRecycleHolder holder, MarketingCampaign item) {
        // A null promotion type becomes an empty string, so the label reads "活动方式：" with nothing
        // after it instead of "null".
        String promotion_type_str = item.getPromotion_type_str();
        if (promotion_type_str == null) {
            promotion_type_str = "";
        } else {
            promotion_type_str = item.getPromotion_type_str();
        }

        String service_detail = "";
        // An empty value and the literal text "null" both count as no detail.
        if (!TextUtils.isEmpty(item.getService_detail()) && !item.getService_detail().equals("null")) {
            service_detail = item.getService_detail();
        }

        // Line breaks become spaces so the content label never wraps onto separate lines because
        // of the data.
        if (service_detail.contains("\n")) {
            service_detail = service_detail.replace("\n", " ");
        }
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_activity_way, "活动方式：" + promotion_type_str);
        holder.setText(R.id.tv_activity_content, "活动内容：" + service_detail);

        Created begin_time = item.getBegin_time();
        Created end_time = item.getEnd_time();
        // A missing begin or end time leaves 0, and only positive seconds are formatted, so an
        // absent end time leaves nothing after the dash.
        long beginTimeTS = 0;
        if (begin_time != null) {
            beginTimeTS = begin_time.getSec();
        }
        long endTimeTS = 0;
        if (end_time != null) {
            endTimeTS = end_time.getSec();
        }
        String beginTimeStr = "";
        if (beginTimeTS > 0) {
            beginTimeStr = DateUtil.interceptDateStrPhp(beginTimeTS, "yyyy.MM.dd");
        }

        String endTimeStr = "";
        if (endTimeTS > 0) {
            endTimeStr = DateUtil.interceptDateStrPhp(endTimeTS, "yyyy.MM.dd");
        }

        holder.setText(R.id.tv_activity_time, "活动时间：" + beginTimeStr + " - " + endTimeStr);

        TextView tv_share_model = (TextView) holder.getView(R.id.tv_share_model);
        tv_share_model.setTextColor(mIsOnLine ? mColorBlack : mColorGray);

        View clv_line_center = holder.getView(R.id.clv_line_center);
        clv_line_center.setVisibility(mIsOnLine ? View.VISIBLE : View.GONE);


        // Listeners are set again on every bind, replacing the ones a recycled view held for its
        // previous item.
        holder.getView(R.id.cl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketingCampaignDetailActivity.class);
                intent.putExtra("campaign", item);
                intent.putExtra("is_online", mIsOnLine);

                // is_game_page is only put when the campaign has a template, so with no template
                // the extra is absent rather than false; the alias match is exact and
                // case-sensitive.
                MarketingTemplate template = item.getTemplate();
                if(template != null){
                    String alias = template.getAlias();
                    if(alias!= null && alias.equals("sev_hun_sev_luck_draw")){
                        intent.putExtra("is_game_page", true);
                    }else {
                        intent.putExtra("is_game_page", false);
                    }
                }
                ((Activity) mContext).startActivityForResult(intent, 26);
                }
        });

        // Offline, edit and share are hidden entirely, so the gray share colour set above only
        // shows if the view is made visible elsewhere.
        holder.getView(R.id.tv_edit_model).setVisibility(mIsOnLine ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_share_model).setVisibility(mIsOnLine ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_edit_model).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketingCampaignEditActivity.class);
                intent.putExtra("is_edit", true);
                intent.putExtra("campaign", item);
                mContext.startActivity(intent);
            }
        });

        tv_share_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String posterUrl = item.getPoster_img_url();
                // The flag is checked again at click time, so the share view does nothing while
                // offline even if it is still visible.
                if (!mIsOnLine) {
                    return;
                }
                if (TextUtils.isEmpty(posterUrl)) {
                    ToastUtil.showShort(mContext, "未获取海报有效地址");
                } else {
                    sharePoster(posterUrl);
                }
            }
        });
    }


    private void sharePoster(String path) {
        // The target size comes from dimension resources and is resolved on the calling thread
        // before the worker starts; Glide scales the poster to this size.
        int width = (int) mContext.getResources().getDimension(R.dimen.size_360dp);
        int height = (int) mContext.getResources().getDimension(R.dimen.size_535dp);
        final String url = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Glide's get() blocks until the bitmap is decoded, so the load runs on its
                    // own thread. A load failure or interrupt is logged, nothing is shared and
                    // a short message is shown.
                    bitmap = Glide.with(mContext).load(url).asBitmap().into(width, height).get();
                    if (bitmap != null) {
                        WxUtils.shareBitmapPyq(bitmap);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    showShareFailed();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    showShareFailed();
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread, so the toast is posted to the main looper, where UI work has
     * to run.
     */
    private void showShareFailed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(mContext, "海报加载失败");
            }
        });
    }
}
