/*
 * Click callback with one method reporting the clicked View and its position.
 */
package com.elmerio.xichelapp.eventbus;

import android.view.View;

public interface UnitItemClick {

    void onclickUnit(View view, int postion);
}
