/*
 * A text field with no background that, when its styled mode attribute is 1, puts an icon at its
 * right edge. Tapping that icon switches the text between masked and plain. The view's selected
 * flag holds the toggle state. init places the icon, onTouchEvent detects taps on it, and
 * setClearIconVisible fills the right compound slot.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.elmerio.xichelapp.R;

 /**
 *
 * 功能：自定义EditText，密码输入时可点击右侧图标切换可见不可见
 *
*/
public class MimiEditText extends AppCompatEditText {
    private Drawable mClearDrawable;
    public MimiEditText(Context context) {

        this(context,null);
    }

    public MimiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MimiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Only replaces the field; the tap width in onTouchEvent uses it at once, but the icon shown
     * changes only when setClearIconVisible(true) runs again.
     */
    public void setmClearDrawable(Drawable drawable) {
        mClearDrawable = drawable;
    }

    public void hasClearDrawable(boolean hasDrawable) {
        if (!hasDrawable) {
            mClearDrawable = null;
        }
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MimiEditText);
        // Reads the first attribute of the MimiEditText styleable by index; 0 is the default when
        // it is absent, which skips the icon setup.
        int mode = a.getInt(0, 0);
        a.recycle();
        setBackgroundDrawable(null);

        setHintTextColor(getResources().getColor(R.color.col_ac));
        if (mode == 1) {
            // A right drawable already given in XML is kept; the bundled icon is used only when
            // that slot is empty.
            mClearDrawable = getCompoundDrawables()[2];
            if (mClearDrawable == null) {
                mClearDrawable = getResources().getDrawable(R.drawable.ico_eye);

            }
            // setCompoundDrawables draws each drawable at its own bounds, so without this the icon
            // would have zero size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
            setClearIconVisible(true);
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Only x is tested, against the strip just left of the right padding. With width 600,
            // right padding 20 and icon width 48, a lift strictly between 532 and 580 counts as a
            // tap on the icon.
            boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())) &&
                    (event.getX() < ((getWidth() - getPaddingRight())));

            if (isInnerWidth) {
                setTransformationMethod(new PasswordTransformationMethod());

                if(isSelected()){//如果选中，隐藏密码

                    setSelected(false);

                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {//否则显示密码

                    setSelected(true);

                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        }

        // The event still reaches the base class, so a tap on the icon also moves the cursor and
        // focus as usual.
        return super.onTouchEvent(event);

    }


    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
    public void setShakeAnimation(){
        this.setAnimation(shakeAnimation(5));
    }
    /**
     * CycleInterpolator makes the 0 to 10 pixel shift swing between -10 and 10 on x, counts times
     * within 1000 ms, so 5 gives one swing every 200 ms.
     */
    public static Animation shakeAnimation(int counts){
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);

    }



}
