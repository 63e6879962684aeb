package com.elmerio.xichelapp.view.refresh.base;

import android.view.View;

public interface BaseLoadFooter {

    /**
     * Footer states that setState accepts and getState returns. Implementations switch on these
     * exact values.
     */
    int STATE_NO_MORE = 0;
    int STATE_LOADING = 1;
    int STATE_LOAD_COMPLETE = 2;

    View getView();

    /**
     * @param visible {{@link View#VISIBLE} ,{@link View#INVISIBLE},{@link View#GONE} }
     */
    void setVisible(int visible);

    /**
     * 设置刷新状态
     *
     * @param state {{@link BaseLoadFooter#STATE_NO_MORE} ,
     *              {@link BaseLoadFooter#STATE_LOADING},
     *              {@link BaseLoadFooter#STATE_LOAD_COMPLETE} }
     */
    void setState(int state);

    int getState();
}
