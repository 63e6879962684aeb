package com.elmerio.xiche.quoteprice.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the quote module's screens. They are opened through ARouter and need nothing beyond an
 * AppCompat activity.
 */
public class BaseActivity extends AppCompatActivity {
}
