/*
 * Confirmation screen titled 提交成功 whose only action, closePage, finishes it; the public (View)
 * signature suits a layout onClick handler.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;

import com.elmerio.xichelapp.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_submit_backup_success)
public class SubmitBackupSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("提交成功");
    }

    public void closePage(View view){
        finish();
    }
}
