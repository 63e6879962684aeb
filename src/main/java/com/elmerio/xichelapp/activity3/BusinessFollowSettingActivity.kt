/*
 * Screen that only inflates its binding through the base class and adds no behaviour of its own.
 */
package com.elmerio.xichelapp.activity3

import android.os.Bundle

import com.elmerio.xichelapp.databinding.ActivityBusinessFollowSettingBinding

class BusinessFollowSettingActivity:
    BaseBindingActivity<ActivityBusinessFollowSettingBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
