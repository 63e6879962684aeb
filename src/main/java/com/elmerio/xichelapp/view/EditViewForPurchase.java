/*
 * An edit text whose touch either opens the system keyboard or hands input to a caller's
 * OnLaunchInputCallback, chosen by setUseSystemInput. init adds a touch listener that focuses the
 * field on ACTION_DOWN and then branches on mUseSystemInput. It also adds a text watcher that
 * passes afterTextChanged on to OnTextChangeListener. Both listeners and the stored context exist
 * only when the two-argument constructor is used.
 */
package com.elmerio.xichelapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.utils.Utils;

/**
 * 采购单输入框，可去掉原生输入并自定义实现
 */
public class EditViewForPurchase extends AppCompatEditText {
    private OnTextChangeListener mTextListener;
    private OnLaunchInputCallback mInputCallback;
    /**
     * Defaults to false, so custom input is used until setUseSystemInput(true) is called.
     */
    private boolean mUseSystemInput;
    private Context mContext;

    public EditViewForPurchase(Context context) {
        super(context, null);
    }

    public EditViewForPurchase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setUseSystemInput(boolean useSystemInput) {
        mUseSystemInput = useSystemInput;
        // The stored context is cast to Activity, so this throws if the view was created with any
        // other context.
        Utils.hideSystemSoftInput((Activity) mContext, this, useSystemInput);
        if (!useSystemInput) {
            // A click hides the default keyboard before it launches the custom input.
            setOnClickListener(new OnClickListener() {            //点击自定义
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Utils.hideSoftInput(EditViewForPurchase.this);//隐藏默认软键盘
                    if (mInputCallback != null) {
                        mInputCallback.onLaunch();
                    }
                }
            });
        }
    }

    private void init() {
        //触摸时获取焦点，并按设置弹出系统或自定义输入
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // requestFocus can fail, for example on a field that is not focusable.
                    // isFocused then stays false and the custom input is not launched.
                    if (!isFocused()) {
                        requestFocus();
                    }
                    boolean isFocused = isFocused();
                    if (!mUseSystemInput) {
                        if (isFocused) {
                            if (mInputCallback != null) {
                                mInputCallback.onLaunch();
                            }
                        }
                    } else {
                        Utils.showSoftInput(mContext);
                    }
                }
                // Returning false lets the EditText's own touch handling, such as cursor placement
                // and clicks, still run.
                return false;
            }
        });

        // Only afterTextChanged is forwarded; the other two callbacks are left empty.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextListener != null) {
                    mTextListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setTextListener(OnTextChangeListener listener) {
        mTextListener = listener;
    }

    public void setInputCallback(OnLaunchInputCallback callback) {
        mInputCallback = callback;
    }

    public interface OnTextChangeListener {
        void afterTextChanged(Editable s);
    }

    public interface OnLaunchInputCallback {
        void onLaunch();
    }
}
