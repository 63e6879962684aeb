/*
 * Stacks a full-size SurfaceView with a MaskLayer drawn above it, and bridges the surface's
 * lifecycle to the CameraHelper singleton. Creation opens the camera on the holder, a change
 * restarts the preview, and destruction releases it. getMaskRect centres a maskWidth by maskHeight
 * frame in this view. MaskLayer dims everything outside that frame, and CameraHelper uses the same
 * rectangle to crop pictures. With showMask false the layer is hidden and the rectangle is empty,
 * so pictures are kept whole.
 */
package com.elmerio.xichelapp.view.camerascan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.elmerio.xichelapp.view.camerascan.control.CameraHelper;

/**
 * Camera preview with an optional mask: the screen dimmed around a centred frame of the size set
 * by setMaskSize (px), where the document should be held. It hands its surface to CameraHelper,
 * which opens the camera on it.
 */
public class MaskSurfaceView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private final MaskLayer maskLayer;
    private final boolean showMask;
    private int maskWidth;
    private int maskHeight;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        // The two-argument constructor, used when inflating from layout, shows the mask.
        this(context, attrs, true);
    }

    public MaskSurfaceView(Context context, AttributeSet attrs, boolean showMask) {
        super(context, attrs);
        this.showMask = showMask;
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskLayer = new MaskLayer(context);
        // Added second, so it draws over the preview.
        addView(maskLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskLayer.setVisibility(showMask ? VISIBLE : GONE);
        surfaceView.getHolder().addCallback(this);
        // The helper keeps only the latest registered view, so pictures are cropped against the
        // view built last until another one registers.
        CameraHelper.getInstance().setMaskSurfaceView(this);
    }

    public void setMaskSize(int width, int height) {
        this.maskWidth = width;
        this.maskHeight = height;
        // Only the mask layer needs redrawing; the crop reads the new size on the next picture.
        maskLayer.invalidate();
    }

    /**
     * The frame, in this view's pixels; empty when no mask is shown.
     */
    public Rect getMaskRect() {
        if (!showMask || maskWidth <= 0 || maskHeight <= 0) {
            return new Rect();
        }
        // A 1080x1920 view with an 800x600 mask gives left 140 and top 660, so the rect is (140,
        // 660, 940, 1260).
        int left = (getWidth() - maskWidth) / 2;
        int top = (getHeight() - maskHeight) / 2;
        return new Rect(left, top, left + maskWidth, top + maskHeight);
    }

    public void releaseSurface() {
        // Removing the callback first keeps later surface events from reaching the helper and
        // reopening the camera.
        surfaceView.getHolder().removeCallback(this);
        CameraHelper.getInstance().releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Registering again makes the view whose surface is live the crop reference, even if
        // another view was built since.
        CameraHelper.getInstance().setMaskSurfaceView(this);
        CameraHelper.getInstance().openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CameraHelper.getInstance().startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.getInstance().releaseCamera();
    }

    private class MaskLayer extends View {
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskLayer(Context context) {
            super(context);
            dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            framePaint.setColor(Color.rgb(0x06, 0xc1, 0x5a));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect frame = getMaskRect();
            // Nothing is drawn without a frame, so the preview then shows undimmed.
            if (frame.isEmpty()) {
                return;
            }
            // Draws four bands around the frame: full width above and below, then left and right
            // of it between its top and bottom. No pixel is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
            canvas.drawRect(frame, framePaint);
        }
    }
}
