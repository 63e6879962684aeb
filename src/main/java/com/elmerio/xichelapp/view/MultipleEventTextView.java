/*
 * Renders text as one or more clickable spans and reports each tap to an OnClickListener as an
 * integer id. Each bindText call builds a SpannableString or SpannableStringBuilder, attaches a
 * ClickSpan to each segment, sets the result as the text and installs LinkMovementMethod so the
 * spans can receive taps. The view-wide color, clickable flag and span flag are read while
 * bindText runs, so they must be set before binding to take effect. A tap reaches the listener
 * only when the view and the tapped span are both clickable.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

import java.lang.ref.SoftReference;

public class MultipleEventTextView extends AppCompatTextView {

    /**
     * Controls two things: whether bindText installs the movement method, and whether
     * ClickSpan.onClick forwards taps. Setting a non-null listener turns it back on.
     */
    private boolean mClickable = true;

    /**
     * Color resource id applied to every span when non-zero; it takes precedence over each
     * SpanInfo color.
     */
    private int mColor;

    /**
     * Flag passed to setSpan for every span this view creates.
     */
    private int mSpanFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    private OnClickListener mClickListener;

    /**
     * Describes one segment: its text, plus the start and end offsets of the styled range within
     * that text rather than within the combined string.
     */
    public static class SpanInfo {

        private String text;

        private int start;

        private int end;

        private int color;

        private boolean isUnderLine;

        /**
         * Defaults to false, so segments built with the two shorter constructors are not clickable
         * unless setClickable(true) is called.
         */
        private boolean clickable;

        public SpanInfo(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public SpanInfo(String text, int start, int end, int color) {
            this.text = text;
            this.start = start;
            this.end = end;
            this.color = color;
        }

        public SpanInfo(String text, int start, int end, int color, boolean clickable) {
            this.text = text;
            this.start = start;
            this.end = end;
            this.color = color;
            this.clickable = clickable;
        }

        /**
         * 获取一段文本的信息
         * 使用SpanInfo(text, color, "whole text")可以快速绑定整段文本
         *
         * @param wholeText 为true则采用whole text方式
         */
        public SpanInfo(String text, @ColorRes int color, boolean wholeText, boolean clickable) {
            this.text = text;
            this.start = 0;
            this.end = 0;
            // With wholeText the range covers the whole text, so "Terms" gives 0 to 5. Otherwise,
            // or when text is null or empty, start and end are both 0 and the span is empty.
            if (!TextUtils.isEmpty(text) && wholeText) {
                this.end = text.length();
            }
            this.color = color;
            this.clickable = clickable;
        }

        public void setUnderLine(boolean underLine) {
            isUnderLine = underLine;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }
    }

    /**
     * Span that draws with the configured color and underline and passes taps to the owning view's
     * listener, tagged with its id.
     */
    private static class ClickSpan extends ClickableSpan {

        private int id;

        private int mColor;

        private boolean isUnderLine;

        private boolean mClickable = true;

        /**
         * The view is held through a SoftReference, so onClick checks it for null before
         * dispatching.
         */
        private SoftReference<MultipleEventTextView> reference;

        private ClickSpan(MultipleEventTextView reference, int id) {
            this.id = id;
            this.reference = new SoftReference<>(reference);
        }

        private void setColor(int color) {
            mColor = color;
        }

        private void setUnderLine(boolean underLine) {
            isUnderLine = underLine;
        }

        private void setClickable(boolean clickable) {
            mClickable = clickable;
        }

        @Override
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            MultipleEventTextView textView = reference.get();
            // Four conditions must all hold: the view still exists, the view and the span are both
            // clickable, and a listener is set.
            if (textView != null && textView.mClickable && mClickable && textView.mClickListener != null) {
                textView.mClickListener.onClick(id);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(isUnderLine);
            // Zero means no override, so the paint keeps the color set by super.updateDrawState. A
            // non-zero value is resolved as a color resource id.
            if (mColor != 0) {
                ds.setColor(reference.get().getResources().getColor(mColor));
            }
        }
    }

    public MultipleEventTextView(Context context) {
        this(context, null);
    }

    public MultipleEventTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The transparent highlight stops a tapped span from showing a colored selection
        // background.
        setHighlightColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Does not call super; it only changes the flag that governs span taps in this class.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setSpanFlag(int spanFlag) {
        this.mSpanFlag = spanFlag;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public final void bindText(String data, int start, int end, boolean isUnderLine) {
        if (!TextUtils.isEmpty(data)) {
            SpannableString spannableString = new SpannableString(data);
            int length = data.length();
            // Only end is clamped to the text length: for "abc" with end 10 the span runs from
            // start to 3, while start is used as given. Null or empty data leaves the current text
            // unchanged.
            end = end > length ? length : end;
            // This single span always reports id 0.
            ClickSpan mClickSpan = new ClickSpan(this, 0);
            mClickSpan.setColor(mColor);
            mClickSpan.setUnderLine(isUnderLine);
            spannableString.setSpan(mClickSpan, start, end, mSpanFlag);
            setText(spannableString);
            // Taps on a ClickableSpan are delivered only through this movement method. It is
            // skipped when clicking is off at bind time, and a later setClickable(true) does not
            // add it.
            if (mClickable) {
                setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public final void bindText(SpanInfo... spanInfo) {
        if (spanInfo != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < spanInfo.length; i++) {
                SpanInfo info = spanInfo[i];
                // Each span is set on its segment's own text before appending, so the offsets
                // never need shifting to account for earlier segments.
                SpannableString spannableString = new SpannableString(info.text);
                // The id is the segment's position in the arguments: after bindText(a, b), a tap
                // on b reports 1.
                ClickSpan mClickSpan = new ClickSpan(this, i);
                if (mColor != 0) {
                    mClickSpan.setColor(mColor);
                } else {
                    mClickSpan.setColor(info.color);
                }
                mClickSpan.setUnderLine(info.isUnderLine);
                mClickSpan.setClickable(info.clickable);
                spannableString.setSpan(mClickSpan, info.start, info.end, mSpanFlag);
                spannableStringBuilder.append(spannableString);
            }
            setText(spannableStringBuilder);
            if (mClickable) {
                setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
        // A non-null listener re-enables clicking even after setClickable(false); passing null
        // leaves the flag as it is.
        if (mClickListener != null) {
            mClickable = true;
        }
    }

    public interface OnClickListener {

        /**
         * Receives 0 from the single-range bindText, or the segment index from the SpanInfo
         * variant.
         */
        void onClick(int id);
    }
}
