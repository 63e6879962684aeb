/*
 * Builds each subclass's view through xUtils injection, and offers two shared helpers for the shop
 * VIP state. One helper checks whether that state is in effect through ShopVipHelper. The other
 * shows a single hint dialog whose OK button opens the subscription center and whose cancel button
 * can close the host activity.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;

import org.xutils.x;

public class BaseFragment extends Fragment {

    Dialog vipHintDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // xUtils inflates the layout named by the subclass's @ContentView and fills its
        // @ViewInject fields here, so those fields stay null until this has run.
        return x.view().inject(this, inflater, container);
    }

    protected boolean vipServiceValid() {
        return ShopVipHelper.shopVipEffecting();
    }

    protected void showVipHintDialog(boolean notVipService, final boolean finishOnCancel) {
        // The dialog and its callback are created only on the first call, so notVipService and
        // finishOnCancel from later calls have no effect on the reused dialog.
        if (vipHintDialog == null)
            vipHintDialog = ShopVipHelper.showShopVipHintDialog(getContext(), notVipService, new ConfirmCallBack() {
                @Override
                public void onOKClick() {
                    ShopVipHelper.toServiceSubscriptionCenter(BaseFragment.this, getContext(), 0, 201);
                }

                @Override
                public void onCancelClick() {
                    // getActivity() is null once the fragment is detached, so the check avoids a
                    // crash when cancel comes late.
                    if (getActivity() != null && finishOnCancel) getActivity().finish();
                }
            });
        vipHintDialog.show();
        // Reports the shown dialog to the GrowingIO SDK.
        VdsAgent.showDialog(vipHintDialog);
    }
}
