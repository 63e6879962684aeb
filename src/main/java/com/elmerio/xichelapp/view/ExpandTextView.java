/*
 * A vertical layout with a text view capped at showLines lines and a toggle label that expands it
 * to all lines or collapses it back. setText registers a one-shot pre-draw listener, so the line
 * count is checked after the new text is laid out. The toggle appears only when the text has more
 * lines than the cap. Its click handler decides the new state from the label text, stores it with
 * setExpand and reports it to ExpandStatusListener. Touches on the layout itself are forwarded to
 * the toggle.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

/**
 * describe:可收缩扩展的TextView
 */

public class ExpandTextView extends LinearLayout {
    public static final int DEFAULT_MAX_LINES = 2;
    private TextView contentText;
    private TextView textPlus;
    /**
     * Read from XML with a default of 2. The one-argument constructor skips initAttrs, so there it
     * stays 0 and initView applies no cap.
     */
    private int showLines;//默认最大显示行数
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        super(context);
        initView();
    }


    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    /**
     * 初始化 XML 属性值
     */
    private void initAttrs(AttributeSet attrs) {
        // The array is recycled in finally, so it is released even if reading the value throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandTextView, 0, 0);
        try {
            showLines = typedArray.getInt(0, DEFAULT_MAX_LINES);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Kept apart from the text so that setText can restore the chosen state when new text is set,
     * for example on a reused row.
     */
    private boolean isExpand;

    private void initView() {
        /* 进行初始化相关初始化 */
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so it must contain the contentText and textPlus
        // ids that are looked up next.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text, this);
        contentText = (TextView) findViewById(R.id.contentText);
        if (showLines > 0) {
            contentText.setMaxLines(showLines);
        }
        /*设置属性*/
        textPlus = (TextView) findViewById(R.id.textPlus);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final String stateText = textPlus.getText().toString().trim();
                // The current state is read from the label, not from isExpand, so the label
                // strings here and in setText must match exactly.
                if ("展开".equals(stateText)) {
                    /* 展开全部内容 */
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    textPlus.setText("收起");
                    setExpand(true);
                } else {
                    /* 收起到默认行数 */
                    contentText.setMaxLines(showLines);
                    textPlus.setText("展开");
                    setExpand(false);
                }
                if (expandStatusListener != null) {
                    expandStatusListener.statusChange(isExpand());
                }
            }
        });
    }

    public void setText(CharSequence text) {
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs only once for each setText call.
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                /* 判断是否超出L Lines。未超出隐藏 TextView */
                if (contentText.getLineCount() > showLines) {
                    /*根据当前状态进行设置展开/收起*/
                    if (isExpand) {
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        textPlus.setText("收起");
                    } else {
                        contentText.setMaxLines(showLines);
                        textPlus.setText("展开");
                    }
                    textPlus.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility((View) textPlus, VISIBLE);
                } else {
                    textPlus.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility((View) textPlus, GONE);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
        // The listener is added before the text changes so that it catches the first pre-draw
        // after the change.
        contentText.setText(text);
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpandStatusListener(ExpandStatusListener expandStatusListener) {
        this.expandStatusListener = expandStatusListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the layout is routed to textPlus, so the whole area acts as the toggle,
        // and its result becomes this view's result.
        return textPlus.dispatchTouchEvent(event);
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }
}
