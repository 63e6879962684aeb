package com.elmerio.xichelapp.fragment.combo;

/**
 * Tab of ComboManagerActivity: 已失效套餐：状态 100（失效）的会员卡, read from the local store.
 */
public class OldComboFragment extends NowComboFragment {

    @Override
    protected int status() {
        return 100;
    }
}
