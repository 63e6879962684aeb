/*
 * Base for preview surfaces. Subclasses supply the Surface and View, record the current surface
 * size with setSize, and announce changes through dispatchSurfaceChanged to the single registered
 * Callback. Width and height start at 0, and getSurfaceHolder returns null unless a subclass
 * overrides it.
 */
package com.elmerio.xichelapp.view.cameraview;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * The view the camera preview is drawn on.
 */
abstract class PreviewImpl {

    interface Callback {
        void onSurfaceChanged();
    }

    /**
     * Only one listener is held: setCallback replaces any previous one, and while it is null
     * dispatchSurfaceChanged does nothing.
     */
    private Callback callback;
    private int width;
    private int height;

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    abstract Surface getSurface();

    abstract View getView();

    abstract Class getOutputClass();

    abstract void setDisplayOrientation(int displayOrientation);

    abstract boolean isReady();

    protected void dispatchSurfaceChanged() {
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    SurfaceHolder getSurfaceHolder() {
        return null;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
