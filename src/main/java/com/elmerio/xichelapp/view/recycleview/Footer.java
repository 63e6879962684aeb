/*
 * Bottom load-more row for PullRefreshRecycleView: an inflated layout with an animated loading
 * image, shown or hidden through setState. States 0 and 1 show it and cancel any pending hide, and
 * state 2 hides it. loadComplete schedules a hide two seconds later through ViewHandler, and every
 * visibility change also goes through setVisible, which reports it to VdsAgent.
 */
package com.elmerio.xichelapp.view.recycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.recycleview.base.FootHandleState;

import java.lang.ref.SoftReference;

public class Footer extends LinearLayout implements FootHandleState {

    private static final int RESET_CODE = 0X00;
    private static final int LOAD_CODE = 0X01;

    private View mFooter;
    private ImageView mLoadAnimIv;

    /**
     * Handler() with no Looper binds to the looper of the thread running the constructor, normally
     * the main thread.
     */
    private ViewHandler mHandler = new ViewHandler(this);

    public Footer(Context context) {
        this(context, null);
    }

    public Footer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.setGravity(Gravity.CENTER);

        // Attaching to this makes inflate return this LinearLayout, so mFooter and getView both
        // refer to the footer itself.
        mFooter = LayoutInflater.from(context).inflate(R.layout.head_recycle, this, true);
        mLoadAnimIv = (ImageView) mFooter.findViewById(R.id.load_loading);
        Glide.with(context).load(R.drawable.loading_d).into(mLoadAnimIv);
        // RecyclerView.LayoutParams let the footer sit directly as an item row, full width and
        // sized to its content.
        this.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setState(int state) {
        switch (state) {
            case 0:
            case 1:
                checkNull();
                // A show cancels a hide still queued by loadComplete, so a load shown within two
                // seconds of the last one is not hidden early.
                mHandler.removeMessages(LOAD_CODE);
                setVisible(View.VISIBLE);
                break;
            case 2:
                setVisible(View.GONE);
                break;
        }
    }

    @Override
    public void setVisible(int visibility) {
        setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) this, visibility);
    }

    @Override
    public void loadComplete() {
        checkNull();
        // Delay in milliseconds; when it expires ViewHandler calls setState(2) to hide the footer.
        mHandler.sendEmptyMessageDelayed(LOAD_CODE, 2000);
    }


    private void checkNull() {
        if (mHandler == null) {
            mHandler = new ViewHandler(this);
        }
    }

    private static class ViewHandler extends Handler {

        /**
         * The soft reference lets the footer be collected while a message is queued; handleMessage
         * then drops the message.
         */
        private SoftReference<Footer> footerRef;

        private ViewHandler(Footer footer) {
            this.footerRef = new SoftReference<>(footer);
        }

        @Override
        public void handleMessage(Message msg) {
            Footer footer = footerRef.get();
            if (footer == null) {
                return;
            }
            if (msg.what == LOAD_CODE) {
                footer.setState(2);
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
