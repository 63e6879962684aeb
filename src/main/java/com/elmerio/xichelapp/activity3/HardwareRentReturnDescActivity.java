/*
 * Screen titled by initView with the hardware rent return heading, its content inflated from its
 * layout; the rent log screen opens it from the return event tap.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;

import com.elmerio.xichelapp.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_hardware_rent_return_desc)
public class HardwareRentReturnDescActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }

    private void initView() {
        initTitle("硬件租金返还");
    }
}
