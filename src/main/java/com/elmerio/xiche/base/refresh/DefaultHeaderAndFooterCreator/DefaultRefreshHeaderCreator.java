package com.elmerio.xiche.base.refresh.DefaultHeaderAndFooterCreator;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xiche.base.refresh.PullToRefresh.PullToRefreshHoveringRecycleView;
import com.elmerio.xiche.base.refresh.PullToRefresh.RefreshHeaderCreator;

/**
 * The default pull-to-refresh header: one line of text telling the state.
 */
public class DefaultRefreshHeaderCreator extends RefreshHeaderCreator {

    private TextView textView;

    @Override
    public boolean onStartPull(float scrollHeight, int state) {
        if (textView != null && state != PullToRefreshHoveringRecycleView.STATE_PULLING) {
            textView.setText("下拉刷新");
        }
        return true;
    }

    @Override
    public boolean onReleaseToRefresh(float currentY, int state) {
        if (textView != null && state != PullToRefreshHoveringRecycleView.STATE_RELEASE_TO_REFRESH) {
            textView.setText("松开刷新");
        }
        return true;
    }

    @Override
    public void onStartRefreshing() {
        if (textView != null) {
            textView.setText("正在刷新...");
        }
    }

    @Override
    public View getRefreshView(Context context, RecyclerView recyclerView) {
        textView = new TextView(context);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setText("下拉刷新");
        mRefreshView = textView;
        return textView;
    }

    @Override
    public void onStopRefresh() {
        if (textView != null) {
            textView.setText("下拉刷新");
        }
    }
}
