package com.elmerio.xichelapp.fragment3.insurancepackage;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.fragment3.BaseFragment;

import org.xutils.view.annotation.ContentView;

//核销说明
@ContentView(R.layout.fragment_insurance_package_user_auto_des)
public class InsurancePackageUserAutoDesFragment extends BaseFragment {

    /**
     * The description is the same for every package, so no arguments are passed.
     */
    public static InsurancePackageUserAutoDesFragment newInstance() {
        return new InsurancePackageUserAutoDesFragment();
    }
}
