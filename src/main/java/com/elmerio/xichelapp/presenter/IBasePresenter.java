/*
 * Load-state callbacks a presenter offers: refresh done, page loaded, empty, no more.
 */
package com.elmerio.xichelapp.presenter;

import android.view.View;

public interface IBasePresenter {
    void completeRefresh();

    void completeLoad(int pageSize);

    void loadEmpty(View view);

    void loadNoMore();
}
