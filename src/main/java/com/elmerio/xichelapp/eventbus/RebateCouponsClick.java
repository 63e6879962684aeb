/*
 * Click callback with one method that receives the clicked View, its position and a string
 * parameter.
 */
package com.elmerio.xichelapp.eventbus;

import android.view.View;

public interface RebateCouponsClick {

    void onclick(View view, int postion, String params);
}
