/*
 * Click callback passing the clicked View together with a HashMap of named result values.
 */
package com.elmerio.xichelapp.eventbus;

import android.view.View;

import java.util.HashMap;

public interface RevenueNewItemClick {

    void onclickRevenueAll(View view, HashMap<String, Object> resultMap);
}
