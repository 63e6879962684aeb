package com.elmerio.xiche.base.refresh.PullToLoad;

/**
 * Told when a list scrolled to its end should load its next page.
 */
public interface OnLoadListener {
    /**
     * @param loadingPage the number of the page to load, 1 for the first page after the rows shown
     */
    void onStartLoading(int loadingPage);
}
