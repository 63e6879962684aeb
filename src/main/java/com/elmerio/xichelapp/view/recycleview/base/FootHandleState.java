package com.elmerio.xichelapp.view.recycleview.base;

import android.view.View;

/**
 * The load-more footer of PullRefreshRecycleView. States: 0 and 1 shown, 2 hidden.
 */
public interface FootHandleState {

    void setState(int state);

    void setVisible(int visibility);

    void loadComplete();

    View getView();
}
