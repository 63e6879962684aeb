/*
 * Supplies the pull-to-refresh header view and changes its text through the pull cycle.
 * getRefreshView creates the text view and records its pixel height. onStartPull shows one to
 * three dots by pull distance, release shows three, refreshing shows 刷新中 and stopping resets to
 * one dot. Every callback except getRefreshView does nothing until that view exists.
 */
package com.elmerio.xiche.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xiche.base.refresh.PullToRefresh.RefreshHeaderCreator;

/**
 * Pull-to-refresh header of the car file: a row of dots that fills while pulling and reads
 * "刷新中" while refreshing.
 */
public class MimiPointHeadCreator extends RefreshHeaderCreator {

    private TextView pointView;
    private int height;

    @Override
    public boolean onStartPull(float scrollHeight, int state) {
        if (pointView != null) {
            // The dot count grows by one for each third of the header height and is clamped to
            // 1..3. For example, a height of 150 and a pull of 60 give 60*3/150 = 1.2, which
            // truncates to 1, plus 1 makes 2 dots. A zero height skips the division.
            int dots = height <= 0 ? 1 : Math.max(1, Math.min(3, (int) (scrollHeight * 3 / height) + 1));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < dots; i++) {
                text.append(i == 0 ? "●" : " ●");
            }
            pointView.setText(text);
        }
        return true;
    }

    @Override
    public boolean onReleaseToRefresh(float currentY, int state) {
        if (pointView != null) {
            pointView.setText("● ● ●");
        }
        return true;
    }

    @Override
    public void onStartRefreshing() {
        if (pointView != null) {
            pointView.setText("刷新中");
        }
    }

    @Override
    public View getRefreshView(Context context, RecyclerView recyclerView) {
        pointView = new TextView(context);
        height = (int) (50 * context.getResources().getDisplayMetrics().density);
        pointView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        pointView.setGravity(Gravity.CENTER);
        pointView.setTextColor(Color.rgb(0x06, 0xc1, 0x5a));
        pointView.setText("●");
        mRefreshView = pointView;
        return pointView;
    }

    @Override
    public void onStopRefresh() {
        if (pointView != null) {
            pointView.setText("●");
        }
    }
}
