/*
 * Shows a form with name, cost and pass fields and moves its layout up while the soft keyboard is
 * open. submit opens the RFID reader screen through IntentUtil, passing 1 and five nulls, so the
 * field values are not read here.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;

public class OtherDealActivity extends BaseActivity implements
		InputMethodRelativeLayout.OnSizeChangedListenner {
	private TextView tv_title;
	private InputMethodRelativeLayout layout_background;
	private ClearEditText et_name, et_cost, et_pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_deal);
		initView();
	}

	private void initView() {
		layout_background = (InputMethodRelativeLayout) findViewById(R.id.layout_background);
		// Registers this activity to receive onSizeChange when the layout reports that the
		// keyboard has appeared or gone.
		layout_background.setOnSizeChangedListenner(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("其他");
		et_name = (ClearEditText) findViewById(R.id.et_name);
		et_cost = (ClearEditText) findViewById(R.id.et_cost);
		et_pass = (ClearEditText) findViewById(R.id.et_pass);
	}

	public void submit(View v) {
		IntentUtil.intentToRFIDReader(OtherDealActivity.this, 1, null, null,
				null, null, null);
	}

	public void background(View v) {
		// Takes a View so it can serve as a click handler. It hides the keyboard against each
		// field's window token in turn.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_cost.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(et_pass.getWindowToken(), 0);

	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity, and the exit animation is applied after
		// it.
		super.onBackPressed();
		AnimUtil.rightOut(this);
	}

	@Override
	public void onSizeChange(boolean show, int w, int h) {
		// When the keyboard shows, a top padding of -100 dp, converted to pixels, moves the
		// content up; when it hides, the padding returns to zero.
		if (show) {
			layout_background.setPadding(0, Utils.dip2px(this, -100), 0, 0);
		} else {
			layout_background.setPadding(0, 0, 0, 0);
		}
	}

}
