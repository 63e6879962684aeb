package com.elmerio.xichelapp.view.stickyheader.animator;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The moves a sticky header makes while the content scrolls: views given to
 * applyVerticalParallax move down at half the scroll distance, so they seem to lag behind.
 */
public class AnimatorBuilder {

    private final List<View> parallaxViews = new ArrayList<>();

    public static AnimatorBuilder create() {
        return new AnimatorBuilder();
    }

    public AnimatorBuilder applyVerticalParallax(View view) {
        if (view != null) {
            parallaxViews.add(view);
        }
        return this;
    }

    /**
     * @param scrolled how far the header has been pushed up, in pixels
     */
    public void animate(float scrolled) {
        for (View view : parallaxViews) {
            view.setTranslationY(scrolled / 2f);
        }
    }
}
