/*
 * Binds one store-visit log per row: the entry time, a nested list of that visit's trades and a
 * photo button. When the visit has no trades, a single TradeLog of type 0 goes to the nested
 * adapter so it draws its empty placeholder. Tapping the row, the trade list or the photo button
 * all call showAutoPic. showAutoPic looks the visit up by position in datas and either opens the
 * full-screen image viewer or shows a toast.
 */
package com.elmerio.xichelapp.adapterMvp;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchAlphaDrawableTextView;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MimiInterShopAdapter extends MimiAdapter<UserAutoLog> {


    private Context context;
    private MimiInterItemTradeAdapter adapter;
    /**
     * Read by showAutoPic when a tap happens; refresh replaces it so lookups follow the newest
     * list.
     */
    private ArrayList<UserAutoLog> datas;


    public MimiInterShopAdapter(Context context, ArrayList<UserAutoLog> list) {
        super(context, list, R.layout.mimi_inter_shop_log);
        this.context = context;
        this.datas = list;
    }

    public void refresh(ArrayList<UserAutoLog> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserAutoLog item, int position) {
        // Seconds are turned into milliseconds before formatting; a missing or zero entry date
        // shows a dash.
        holder.setText(R.id.time, item.getEnter_date() != null && item.getEnter_date().getSec() > 0 ? DateUtil.interceptDateStr(item.getEnter_date().getSec() * 1000L, "yyyy-MM-dd HH:mm:ss 进店") : "-");
        RecyclerView trade_log = (RecyclerView) holder.getView(R.id.trade_log);
        trade_log.setHasFixedSize(true);
        // A new nested adapter is built on every bind, and the field only holds the one from the
        // latest bind.
        if (item.getUser_auto().getTrade_logs().size() > 0) {
            adapter = new MimiInterItemTradeAdapter(context, item.getUser_auto().getTrade_logs());
            trade_log.setAdapter(adapter);

        } else {
            // A one-item list of type 0, which the nested adapter draws as its no-trade row.
            ArrayList<TradeLog> tradeLogs = new ArrayList<>();
            TradeLog tradeLog = new TradeLog();
            tradeLog.setTrade_type(0);
            tradeLogs.add(tradeLog);
            adapter = new MimiInterItemTradeAdapter(context, tradeLogs);
            trade_log.setAdapter(adapter);
        }
        TouchAlphaDrawableTextView tdv_show_pic = (TouchAlphaDrawableTextView) holder.getView(R.id.tdv_show_pic);
        tdv_show_pic.setText(StringUtils.isBlank(item.getEnter_image()) ? "无照片" : "查看");
        // Passes 0 instead of the picture icon when the image is blank.
        tdv_show_pic.setSrc(StringUtils.isBlank(item.getEnter_image()) ? 0 : R.mipmap.icon_pic);
        holder.getView(R.id.cl_inter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showAutoPic(position);
            }
        });
        trade_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showAutoPic(position);
            }
        });
        holder.getView(R.id.tdv_show_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showAutoPic(position);
            }
        });
    }

    private void showAutoPic(int position) {
        String entertimage = datas.get(position).getEnter_image();
        // The viewer gets a one-element URL array and start index 0; context must be a
        // BaseActivity for the cast below to work.
        if (StringUtils.isNotBlank(entertimage)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("image_urls", new String[]{entertimage});
            map.put("image_index", 0);
            ((BaseActivity) context).openActivity(ImagePagerActivity.class, map);
        } else {
            ToastUtil.showShort(context, "无照片");
        }
    }
}
