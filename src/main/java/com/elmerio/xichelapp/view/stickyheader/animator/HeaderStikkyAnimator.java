package com.elmerio.xichelapp.view.stickyheader.animator;

import android.view.View;

/**
 * Moves parts of a sticky header as it is pushed up; subclasses say how in getAnimatorBuilder.
 */
public abstract class HeaderStikkyAnimator {

    private View header;
    private AnimatorBuilder builder;

    public abstract AnimatorBuilder getAnimatorBuilder();

    public void setupAnimator(View header) {
        this.header = header;
        this.builder = getAnimatorBuilder();
    }

    public View getHeader() {
        return header;
    }

    public void onScroll(float scrolled) {
        if (builder != null) {
            builder.animate(scrolled);
        }
    }
}
