/*
 * Binds one marketing log per RecyclerView row: its text, its date and time, and an optional mini
 * voice player. Blank content is replaced by a placeholder and drawn in a lighter color, and a
 * missing date shows ---.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.VoicePlayMinView;

import java.util.List;

public class MarketingAutoLogAdapter extends CommonRecyclerAdapter<ShopMarketingLog> {


    public MarketingAutoLogAdapter(Context context, List<ShopMarketingLog> data, RecyclerView rcView, int viewItem) {
        super(context, data, rcView, viewItem);
    }

    @Override
    public void convert(CommonRecycleHolder holder, ShopMarketingLog data) {
        //1.数据解析
        long creatTimeSec;
        String mContentStr;
        String mTimeStr;

        // The blank check is kept in a variable so the final color step uses the same decision as
        // the placeholder text.
        boolean isContentBlank = StringUtils.isBlank(data.getContent());
        mContentStr = isContentBlank ? "该记录暂无文字内容" : data.getContent();
        Created created = data.getMarketing_date();
        // A missing date becomes 0, which selects --- instead of being formatted.
        creatTimeSec = created == null ? 0 : created.getSec();
        mTimeStr = creatTimeSec > 0 ? DateUtil.interceptDateStrPhp(creatTimeSec, "yyyy-MM-dd HH:mm") : "---";


        //2.赋值
        holder.setText(R.id.tv_record_content, mContentStr);
        holder.setText(R.id.tv_record_time, mTimeStr);
        //进行语音播放
        View voiceView = holder.getView(R.id.vpmv_voice);
        // The player is shown only when the voice URL is non-blank, and setUrl is called only in
        // that case. Rows without audio just hide the view.
        int voiceVisibility = StringUtils.isBlank(data.getVoice_url()) ? View.GONE : View.VISIBLE;
        voiceView.setVisibility(voiceVisibility);
        VdsAgent.onSetViewVisibility(voiceView, voiceVisibility);
        if (StringUtils.isNotBlank(data.getVoice_url())) {
            VoicePlayMinView voicePlayMinView = (VoicePlayMinView) holder.getView(R.id.vpmv_voice);
            voicePlayMinView.setUrl(data.getVoice_url());
        }
        //设置颜色
        holder.setTextColorRes(R.id.tv_record_content, isContentBlank ? R.color.col_c0c4cc : R.color.col_909399);

    }
}
