/*
 * Keeps NFC foreground dispatch on only while the screen is resumed: it is enabled in onResume and
 * disabled in onPause.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.utils.nfc.NFCUtil;

public class BaseNFCActiivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        NFCUtil.enableNfcForegroundDispatch(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NFCUtil.disableNfcForegroundDispatch(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent only goes to VdsAgent; getIntent() still returns the launching intent.
        VdsAgent.onNewIntent(this, intent);
    }
}
