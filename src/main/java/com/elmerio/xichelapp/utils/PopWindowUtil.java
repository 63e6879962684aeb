/*
 * Wraps a PopupWindow whose settings come from a Builder; build only hands the builder to the
 * wrapper, which reads it each time show creates a fresh window. show closes any open window,
 * applies the touch, clipping, background, focus, dismiss-listener and animation settings, then
 * picks drop-down or absolute placement from the offsets, gravity and coordinates. The update
 * methods forward to the live window and do nothing when none is open, and dismiss closes the
 * window and forgets the builder, after which show throws.
 */
package com.elmerio.xichelapp.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class PopWindowUtil {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    public void show() {
        // Closing the previous window first means repeated show calls on one instance never stack
        // two popups.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mBuilder == null) {
            throw new RuntimeException("you must init PopWindow.Builder first");
        }
        mPopupWindow = new PopupWindow(mBuilder.convertView, mBuilder.width, mBuilder.height);
        config(mPopupWindow);
        realShow(mPopupWindow);
    }

    public void update() {
        if (mPopupWindow != null) {
            mPopupWindow.update();
        }
    }

    public void update(int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.update(x, y);
        }
    }

    public void update(int x, int y, int width, int height) {
        if (mPopupWindow != null) {
            mPopupWindow.update(x, y, width, height);
        }
    }

    public void update(View anchor, int xoff, int yoff) {
        if (mPopupWindow != null) {
            mPopupWindow.update(anchor, xoff, yoff);
        }
    }

    /**
     * 指定弹窗的宽、高，适配anchor
     *
     * @param width
     * @param height
     * @param xoff
     * @param yoff
     * @param anchor
     */
    public void update(int width, int height, int xoff, int yoff, View anchor) {
        if (mPopupWindow != null) {
            mPopupWindow.update(anchor, xoff, yoff, width, height);
        }
    }

    public PopupWindow getPopWindow() {
        return mPopupWindow;
    }

    /**
     * When no window is open nothing is cleared, so an instance that was built but never shown
     * keeps its builder and can still be shown.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            mBuilder = null;
        }
    }

    private PopWindowUtil(Builder builder) {
        mBuilder = builder;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private void realShow(PopupWindow popupWindow) {
        // A nonzero offX, or a nonzero offY with no gravity, gives a drop-down with offsets;
        // otherwise a gravity with both x and y set gives an absolute position; anything else is a
        // plain drop-down. Example: gravity CENTER with x 0, y 0 and no offsets uses
        // showAtLocation, but a gravity with offY 10 and x left at -1 falls to the plain drop-down
        // and the offset is not applied.
        if (mBuilder.offX != 0 || (mBuilder.offY != 0 && mBuilder.gravity == Gravity.NO_GRAVITY)) {
            popupWindow.showAsDropDown(mBuilder.anchor, mBuilder.offX, mBuilder.offY);
            VdsAgent.showAsDropDown(popupWindow, mBuilder.anchor, mBuilder.offX, mBuilder.offY);
        } else {
            if (mBuilder.gravity != Gravity.NO_GRAVITY && mBuilder.x != -1 && mBuilder.y != -1) {
                popupWindow.showAtLocation(mBuilder.anchor, mBuilder.gravity, mBuilder.x, mBuilder.y);
                VdsAgent.showAtLocation(popupWindow, mBuilder.anchor, mBuilder.gravity, mBuilder.x, mBuilder.y);
            } else {
                popupWindow.showAsDropDown(mBuilder.anchor);
                VdsAgent.showAsDropDown(popupWindow, mBuilder.anchor);
            }
        }
    }

    private void config(PopupWindow popupWindow) {
        popupWindow.setTouchable(mBuilder.touchable);
        popupWindow.setClippingEnabled(mBuilder.clippingEnabled);
        popupWindow.setOutsideTouchable(mBuilder.outsideTouchable);
        popupWindow.setBackgroundDrawable(mBuilder.mBackgroundDrawable);
        popupWindow.setFocusable(mBuilder.focusable);
        if (mBuilder.mListener != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mBuilder.mListener.onDismiss();
                }
            });
        }

        // Zero means no animation style was given, so the PopupWindow keeps its own default.
        if (mBuilder.animationStyle != 0) {
            popupWindow.setAnimationStyle(mBuilder.animationStyle);
        }
    }

    /**
     * Unset values keep Java defaults, so gravity 0 equals Gravity.NO_GRAVITY and clipping and
     * focus start off, while touchable and outside-touchable start true.
     */
    public static class Builder {
        private View convertView;
        private boolean touchable = true;
        private boolean outsideTouchable = true;
        private Drawable mBackgroundDrawable;
        private boolean clippingEnabled;
        private int animationStyle;
        private int gravity;
        private int width;
        private int height;
        private int offX;
        private int offY;
        private View anchor;
        /**
         * -1 marks an absolute coordinate as unset; realShow needs both x and y changed from -1
         * before it uses showAtLocation.
         */
        private int x = -1;
        private int y = -1;
        private boolean focusable;
        private OnDismissListener mListener;

        public Builder() {
            super();
        }

        public Builder setConvertView(View convertView) {
            this.convertView = convertView;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable backgroundDrawable) {
            this.mBackgroundDrawable = backgroundDrawable;
            return this;
        }

        public Builder setClippingEnable(boolean clippingEnable) {
            this.clippingEnabled = clippingEnable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setOffX(int offX) {
            this.offX = offX;
            return this;
        }

        public Builder setOffY(int offY) {
            this.offY = offY;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.mListener = onDismissListener;
            return this;
        }

        /**
         * Returns null when no content view was set, so a caller chaining show() on the result
         * must set one; a missing background becomes an empty BitmapDrawable.
         */
        public PopWindowUtil build() {
            if (convertView == null) {
                return null;
            }
            if (mBackgroundDrawable == null) {
                mBackgroundDrawable = new BitmapDrawable();
            }
            return new PopWindowUtil(this);
        }

    }

}
