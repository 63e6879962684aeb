/*
 * Click callback with one method reporting the clicked View and an integer type.
 */
package com.elmerio.xichelapp.eventbus;

import android.view.View;

public interface RevenueItemClick {

    void onclickRevenueAll(View view,int type);
}
