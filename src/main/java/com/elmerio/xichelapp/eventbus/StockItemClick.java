/*
 * Click callback reporting the clicked View, a click index and a second int, p.
 */
package com.elmerio.xichelapp.eventbus;

import android.view.View;

public interface StockItemClick {

    void onclickStock(View view, int clickIndex,int p);
}
