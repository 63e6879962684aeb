/*
 * Turns DragView's tap and long-press events for a voice record button into calls on one
 * EventCallback. A long press reports recording start, its end reports recording end, and a plain
 * tap is reported separately.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

public class VoiceRecordView extends DragView implements DragView.ClickListener {
    private EventCallback mCallback;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Each handler below does nothing while no callback has been set.
        setClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.create_marketing_voice_record, this, true);
    }

    public void setEventCallback(EventCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (mCallback != null) mCallback.onClick();
    }

    @Override
    public void onLongClick(View view) {
        if (mCallback != null) mCallback.onRecordStart();
    }

    @Override
    public void onLongClickEnd() {
        if (mCallback != null) mCallback.onRecorderEnd();
    }

    public interface EventCallback {

        void onRecordStart();

        void onRecorderEnd();

        void onClick();
    }
}
