/*
 * Builds a title bar with left, centre and right slots by inflating a layout into itself, then
 * reads XML attributes for texts, colours, icons, the bottom line and one event type per side.
 * Clicks on the left and right areas go through static listeners that hold the bar weakly and pass
 * to a static dispatcher. By event type, the dispatcher either calls onBackPressed on an Activity
 * context or forwards to the OnCustomEventListener. onMeasure fixes the width to the screen width,
 * and onDetachedFromWindow drops both listeners.
 */
package com.elmerio.xichelapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.Utils;

import java.lang.ref.WeakReference;

/**
 *  @function  自定义标题栏，实现左、右部位的事件类型回调
 */
public class CustomTitleBar extends RelativeLayout {
    private Context mContext;
    private TextView tvTitle, tvRight, tvLeft;
    private ImageView ivRight, ivLeft;
    /**
     * Values of the per-side event type attributes; -1 means none, and then no click listener is
     * created for that side.
     */
    private static final int EVENT_TYPE_FINISH = 0;
    private static final int EVENT_TYPE_CUSTOM = 1;
    private LeftClickListener lClickListener;
    private RightClickListener rClickListener;
    private View leftEvent;
    private View rightEvent;
    private int mLeftEventType = -1;
    private int mRightEventType = -1;
    /**
     * Read once in init; onMeasure always reports this width.
     */
    private int mScreenWidth;
    /**
     * Fallback height, used unless the parent gives an exact height.
     */
    private float mHeight;
    private OnCustomEventListener mOnCustomEventListener;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mScreenWidth = Utils.getScreenWidth(mContext);
        mHeight = mContext.getResources().getDimension(R.dimen.size_60dp);
        int defaultColor = mContext.getResources().getColor(R.color.col_32);
        // Attaches the inflated views directly to this layout, so the lookups below find them
        // among its children.
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.custom_title_bar_layout, this, true);
        View bottomLine = parentView.findViewById(R.id.cl_bottom_line);
        rightEvent = parentView.findViewById(R.id.rl_right_area);
        leftEvent = parentView.findViewById(R.id.rl_left_area);
        tvTitle = parentView.findViewById(R.id.tv_custom_title);
        tvRight = parentView.findViewById(R.id.tv_right_txt);
        tvLeft = parentView.findViewById(R.id.tv_left_txt);
        ivRight = parentView.findViewById(R.id.iv_right_img);
        ivLeft = parentView.findViewById(R.id.iv_left_img);
        // Indexes are positions in the R.styleable.CustomTitleBar array and must follow any change
        // to the attributes declared there.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        // The left icon is shown by default and the right one hidden; texts and icons with
        // resource id 0 keep whatever the layout defines.
        boolean hasLeftIcon = typedArray.getBoolean(10, true);
        boolean hasRightIcon = typedArray.getBoolean(11, false);
        int leftTextColor = typedArray.getColor(4, defaultColor);
        int rightTextColor = typedArray.getColor(8, defaultColor);
        int titleTextColor = typedArray.getColor(13, defaultColor);
        int titleTxtRes = typedArray.getResourceId(12, 0);
        int leftTxtRes = typedArray.getResourceId(3, 0);
        int rightTxtRes = typedArray.getResourceId(7, 0);
        int rightImgRes = typedArray.getResourceId(6, 0);
        int leftImgRes = typedArray.getResourceId(2, 0);
        mLeftEventType = typedArray.getInt(1, -1);
        mRightEventType = typedArray.getInt(5, -1);
        boolean hasBottomLine = typedArray.getBoolean(9, true);
        // The line colour is read here, before recycle, because the TypedArray must not be used
        // after it.
        if (hasBottomLine) {
            bottomLine.setBackgroundColor(typedArray.getColor(0, defaultColor));
        }
        typedArray.recycle();
        ivLeft.setVisibility(hasLeftIcon ? VISIBLE : GONE);
        ivRight.setVisibility(hasRightIcon ? VISIBLE : GONE);
        int vis = hasBottomLine ? View.VISIBLE : GONE;
        bottomLine.setVisibility(vis);
        VdsAgent.onSetViewVisibility(bottomLine, vis);

        tvTitle.setTextColor(titleTextColor);
        tvLeft.setTextColor(leftTextColor);
        tvRight.setTextColor(rightTextColor);

        bindingTxt(tvTitle, titleTxtRes);
        bindingTxt(tvLeft, leftTxtRes);
        bindingTxt(tvRight, rightTxtRes);
        // Icons are set as view backgrounds, not image sources, and only when the icon is shown
        // and an id was given.
        bindingIcon(ivLeft, hasLeftIcon, leftImgRes);
        bindingIcon(ivRight, hasRightIcon, rightImgRes);

        // Must follow the reads of the event types, because it uses them to decide whether to
        // create listeners.
        handleEvent();
    }

    private void handleEvent() {
        // A side whose type is -1 gets a null listener, so clicks there dispatch nothing.
        if (lClickListener == null && mLeftEventType != -1) {
            lClickListener = new LeftClickListener(this);
        }
        leftEvent.setOnClickListener(lClickListener);
        if (rClickListener == null && mRightEventType != -1) {
            rClickListener = new RightClickListener(this);
        }
        rightEvent.setOnClickListener(rClickListener);
    }

    private void bindingTxt(TextView tv, int txtRes) {
        if (txtRes != 0) {
            tv.setText(getResources().getString(txtRes));
        }
    }

    private void bindingIcon(View iv, boolean hasIcon, int iconRes) {
        if (hasIcon && iconRes != 0) {
            iv.setBackgroundResource(iconRes);
        }
    }

    /**
     * 设置左、中、右的文字
     *
     * @param title     title res
     * @param leftTxt   left res
     * @param rightTxt  right res
     */
    public void setTexts(int title, int leftTxt, int rightTxt) {
        if (title != 0) {
            tvTitle.setText(title);
        }
        if (leftTxt != 0) {
            tvLeft.setText(leftTxt);
        }
        if (rightTxt != 0) {
            tvRight.setText(rightTxt);
        }
    }

    /**
     * 设置左、中、右的文字
     *
     * @param title     title txt
     * @param leftTxt   left txt
     * @param rightTxt  right txt
     */
    public void setTexts(String title, String leftTxt, String rightTxt) {
        // Null, empty and the literal string "null" are all skipped and leave the current text, so
        // setTexts(null, "Back", "null") changes only the left text.
        if (!TextUtils.isEmpty(title) && !"null".equals(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(leftTxt) && !"null".equals(leftTxt)) {
            tvLeft.setText(leftTxt);
        }
        if (!TextUtils.isEmpty(rightTxt) && !"null".equals(rightTxt)) {
            tvRight.setText(rightTxt);
        }
    }

    /**
     * 设置左、右装饰图标
     *
     * @param leftIcon  left icon
     * @param rightIcon right icon
     */
    public void setDecorateIcons(int leftIcon, int rightIcon) {
        if (leftIcon != 0) {
            ivLeft.setBackgroundResource(leftIcon);
        }
        if (rightIcon != 0) {
            ivRight.setBackgroundResource(rightIcon);
        }
    }

    /**
     * 设置左、右装饰图标
     *
     * @param leftIcon  left icon
     * @param rightIcon right icon
     */
    public void setDecorateDrawables(Drawable leftIcon, Drawable rightIcon) {
        if (leftIcon != null) {
            ivLeft.setBackgroundDrawable(leftIcon);
        }
        if (rightIcon != null) {
            ivRight.setBackgroundDrawable(rightIcon);
        }
    }

    public void setOnCustomEventListener(OnCustomEventListener onCustomEventListener) {
        mOnCustomEventListener = onCustomEventListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = (int) mHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(mScreenWidth, height);
    }

    private void handleEvent(boolean isLeft) {
        if (mOnCustomEventListener != null) {
            if (isLeft) {
                // Passes layout view ids, not views: the area id for that side and the title id.
                mOnCustomEventListener.onLeft(R.id.rl_left_area, R.id.tv_custom_title);
            } else {
                mOnCustomEventListener.onRight(R.id.rl_right_area, R.id.tv_custom_title);
            }
        }
    }

    /**
     * A static class with a weak reference, so the listener does not keep the bar reachable; if
     * the bar has been collected, the click is ignored.
     */
    private static class LeftClickListener implements OnClickListener {
        private WeakReference<CustomTitleBar> reference;

        private LeftClickListener(CustomTitleBar customTitleBar) {
            reference = new WeakReference<>(customTitleBar);
        }

        @Override
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            handleEvent(reference, true);
        }
    }

    private static class RightClickListener implements OnClickListener {
        private WeakReference<CustomTitleBar> reference;

        private RightClickListener(CustomTitleBar customTitleBar) {
            reference = new WeakReference<>(customTitleBar);
        }

        @Override
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            handleEvent(reference, false);
        }
    }

    /**
     * Dispatches by the side's event type. EVENT_TYPE_FINISH backs out of an Activity context and
     * otherwise falls back to the custom listener. EVENT_TYPE_CUSTOM always uses the listener, and
     * any other value does nothing. Without a registered OnCustomEventListener, the forwarding
     * step is a no-op.
     */
    private static void handleEvent(WeakReference<CustomTitleBar> reference, boolean isLeft) {
        if (reference.get() == null || reference.get().mContext == null) return;
        CustomTitleBar customTitleBar = reference.get();
        Context context = reference.get().mContext;
        int eventType = isLeft ? customTitleBar.mLeftEventType : customTitleBar.mRightEventType;
        switch (eventType) {
            case EVENT_TYPE_FINISH:
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                } else {
                    customTitleBar.handleEvent(isLeft);
                }
                break;

            case EVENT_TYPE_CUSTOM:
                customTitleBar.handleEvent(isLeft);
                break;
        }
    }


    public interface OnCustomEventListener {
        void onLeft(int leftEvent, int centerEvent);

        void onRight(int rightEvent, int centerEvent);
    }

    /**
     * Unhooks both click areas and drops the listener and view fields; the null checks make a
     * second detach harmless.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (leftEvent != null) {
            leftEvent.setOnClickListener(null);
            leftEvent = null;
            lClickListener = null;
        }
        if (rightEvent != null) {
            rightEvent.setOnClickListener(null);
            rightEvent = null;
            rClickListener = null;
        }
    }
}
