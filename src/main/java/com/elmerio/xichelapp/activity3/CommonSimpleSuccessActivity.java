/*
 * Shows a generic success screen whose title, result line and extra description come from the
 * launching Intent's extras under the PARAM_ keys. onCreate reads those extras into fields and
 * bindingData copies the result and description into the two injected TextViews. successEvent is a
 * click handler that takes a View and goes back when the action type is ACTION_BACK.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_simple_success)
public class CommonSimpleSuccessActivity extends BaseActivity {
    public static final String ACTION_TYPE = "action_type";
    private int mActionType;
    public static final int ACTION_BACK = 0;

    public static final String PARAM_TITLE = "title";
    public static final String PARAM_SUCCESS_RESULT = "success_result";
    public static final String PARAM_SUCCESS_DESC = "success_desc";

    private String result;
    private String desc;
    @ViewInject(R.id.tv_success_result)
    TextView tv_success_result;
    @ViewInject(R.id.tv_success_extra_desc)
    TextView tv_success_extra_desc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getIntent().getStringExtra(PARAM_TITLE));
        // A missing ACTION_TYPE extra defaults to 0, which equals ACTION_BACK, so the button goes
        // back unless the caller passes another value.
        mActionType = getIntent().getIntExtra(ACTION_TYPE, 0);
        result = getIntent().getStringExtra(PARAM_SUCCESS_RESULT);
        desc = getIntent().getStringExtra(PARAM_SUCCESS_DESC);
        bindingData();
    }

    private void bindingData() {
        tv_success_result.setText(result);
        tv_success_extra_desc.setText(desc);
    }

    /**
     * Any action type other than ACTION_BACK makes this handler do nothing.
     */
    public void successEvent(View view) {
        if (mActionType == ACTION_BACK) {
            onBackPressed();
        }
    }
}
