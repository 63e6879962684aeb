package com.elmerio.xiche.base.refresh.LayoutManager;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A one-column list layout (no Context needed) that reports its first and last visible rows as
 * arrays, as the staggered grid does.
 */
public class MIMILinearLayoutManager extends StaggeredGridLayoutManager {

    /**
     * @param orientation 1 (VERTICAL) or 0 (HORIZONTAL)
     */
    public MIMILinearLayoutManager(int orientation) {
        super(1, orientation);
    }
}
