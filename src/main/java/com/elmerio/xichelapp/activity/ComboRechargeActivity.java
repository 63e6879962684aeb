package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;

import com.elmerio.xichelapp.utils.IntentUtil;

/**
 * 组合充值 (套餐充值): the customer's card is read first, so this hands on to the card reader in its
 * package-recharge mode (type 3) and closes.
 */
public class ComboRechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            IntentUtil.intentToRFIDReader(this, 3, null, null, null, null, null);
            finish();
        }
    }
}
