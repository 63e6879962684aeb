/*
 * Lists WeChat help topics by title, and tapping a row opens that topic's content as a URL in
 * WebViewActivity. The Context passed in must be a BaseActivity, because the click handler casts
 * it to launch the page.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.UserHelp;

import java.util.HashMap;
import java.util.List;

public class WxHelpAdapter extends CommonAdapter<UserHelp> {

    private Context context;

    public WxHelpAdapter(Context context, List<UserHelp> mDatas) {
        super(context, mDatas, R.layout.item_wx_help);
        this.context = context;
    }

    @Override
    public void convert(CommonHolder holder, UserHelp userHelp, int position) {
        holder.setText(R.id.tv_title, userHelp.getTitle());
        // The listener is set on the whole row view at every bind, which replaces the one left
        // from the row's previous item.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, Object> values = new HashMap<>();
                // Every page gets the same fixed help title, not the topic title shown in the row.
                values.put("title", "使用帮助");
                values.put("url", userHelp.getContent());
                ((BaseActivity) WxHelpAdapter.this.context).openActivity(WebViewActivity.class, values);
            }
        });
    }
}
