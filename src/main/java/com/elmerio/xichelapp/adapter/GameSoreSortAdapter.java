/*
 * Binds a GameScoreLog to a ranking row showing the user's name, avatar, score and creation time.
 * A default name and an empty avatar are used when the user or those fields are missing.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.GameScoreLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

/**
 *
 * 类说明：游戏列表的适配器
 */

public class GameSoreSortAdapter extends CommonAdapter<GameScoreLog> {

    /**
     * Shared instance from MimiApplication, fetched once per adapter and used to load each avatar.
     */
    private BitmapUtils bitmapUtils;

    public GameSoreSortAdapter(Context context, List<GameScoreLog> items, int itemLayoutId) {
        super(context, items, itemLayoutId);
        this.bitmapUtils = MimiApplication.getBitmapUtils();

    }

    @Override
    public void convert(CommonHolder holder, GameScoreLog item, int position) {

        User user = item.getUser();

        // The name and avatar fall back separately, so a user with a name but no avatar still
        // shows the name.
        String name = "佚名", logo = "";

        if(user != null && !TextUtils.isEmpty(user.getName()))
        {
            name = user.getName();
        }
        if(user != null && !TextUtils.isEmpty(user.getAvatar()))
        {
            logo = user.getAvatar();
        }
        ImageView iv = (ImageView) holder.getView(R.id.iv_logo_of_customer);

        holder.setText(R.id.tv_customer_name,name);
        holder.setText(R.id.tv_customer_score,String.valueOf(item.getScore()));

        Created createdSec = item.getCreated();
        // A missing creation time counts as 0, which hides the time view below.
        long  sec = createdSec == null ? 0 :  createdSec.getSec();


        View timeView = holder.getView(R.id.tv_time);
        int timeVisibility = sec == 0 ? View.GONE : View.VISIBLE;
        timeView.setVisibility(timeVisibility);
        VdsAgent.onSetViewVisibility(timeView, timeVisibility);
        // Seconds are scaled to milliseconds for DateUtil.timeToString. The text is set even when
        // the view is hidden, so a recycled row never keeps an old time.
        holder.setText(R.id.tv_time, DateUtil.timeToString(sec * 1000));
        bitmapUtils.display(iv,logo);



    }



}
