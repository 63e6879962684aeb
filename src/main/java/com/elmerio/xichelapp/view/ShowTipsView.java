/*
 * Paints a translucent black layer over its whole area, then erases a circle from it centred on
 * the view passed to setShowView. The circle's position comes from comparing the two views' window
 * positions. Both setters trigger a redraw. With no target, or a target not yet laid out, only the
 * dim layer is drawn.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Guide overlay: a dim layer over the screen with a clear hole around the view it explains.
 * setPaddingTop moves the hole down by that many pixels (for a screen under a status bar).
 */
public class ShowTipsView extends RelativeLayout {

    private final Paint dimPaint = new Paint();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View showView;
    private int paddingTop;

    public ShowTipsView(Context context) {
        this(context, null);
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout skips its own onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // Drawing into a software layer lets the CLEAR paint erase dim pixels, leaving a
        // see-through hole rather than painting over the window.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.argb(0xaa, 0, 0, 0));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setShowView(View view) {
        this.showView = view;
        invalidate();
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        // A width of zero means the target has not been laid out yet, so its position would be
        // meaningless.
        if (showView != null && showView.getWidth() > 0) {
            int[] target = new int[2];
            int[] self = new int[2];
            showView.getLocationInWindow(target);
            getLocationInWindow(self);
            // Subtracting this view's window coordinates from the target's gives the target's
            // position inside this overlay.
            float left = target[0] - self[0];
            float top = target[1] - self[1] + paddingTop;
            // The radius is half the longer side plus 8 px, so a 100x40 target gets a hole of
            // radius 58.
            float radius = Math.max(showView.getWidth(), showView.getHeight()) / 2f + 8;
            canvas.drawCircle(left + showView.getWidth() / 2f, top + showView.getHeight() / 2f, radius, clearPaint);
        }
        super.onDraw(canvas);
    }
}
