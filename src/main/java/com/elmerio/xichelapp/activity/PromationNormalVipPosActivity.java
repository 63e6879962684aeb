/*
 * Shows the on/off state of the shop's normal_vip_pos promotion as a read-only switch, next to a
 * QR code for the shop's trade-success page. controlView reads Variable's current shop once, sets
 * the switch, and then attaches the activity as its listener. Any later toggle by the user is
 * reverted in onCheckedChanged, with a toast.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

public class PromationNormalVipPosActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView tv_title;
    private SwitchButton sb_attend;
    private ImageView iv_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_normal_vip_pos);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        sb_attend = (SwitchButton) findViewById(R.id.sb_attend);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_title.setText("扫码交易领红包");
        controlView();
    }

    private void controlView() {
        // A normal_vip_pos value of 1 checks the switch and 0 unchecks it; any other value
        // unchecks and disables it. A missing shop or missing promotion data leaves it unchecked.
        if (Variable.getShop() != null && Variable.getShop().getPromotion_activities() != null) {
            if (Variable.getShop().getPromotion_activities().getNormal_vip_pos() == 1) {
                sb_attend.setChecked(true);
            } else if (Variable.getShop().getPromotion_activities().getNormal_vip_pos() == 0) {
                sb_attend.setChecked(false);
            } else {
                sb_attend.setEnabled(false);
                sb_attend.setChecked(false);
            }
        } else {
            sb_attend.setChecked(false);
        }
        // Attached only after the starting state is set, so that setChecked call does not fire the
        // revert logic.
        sb_attend.setOnCheckedChangeListener(this);

        try {
            // The bitmap is square with a side of 3/5 of the screen width, e.g. 432 px on a 720 px
            // screen; if the shop is null, get_id throws and the catch leaves the image unset.
            Bitmap bitmap = BitmapUtil.create2DCode(Constants.WX_HOST + "/wx/trades/select_trade_success/" + Variable.getShop().get_id(), null, Utils.getSecreenWidth(this) * 3 / 5, Utils.getSecreenWidth(this) * 3 / 5);
            iv_qrcode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            ToastUtil.showShort(this, "需要打开活动，请联系青禾科技工作人员");
            // Detaching the listener around the flip-back keeps the revert from calling this
            // method again and toasting twice.
            sb_attend.setOnCheckedChangeListener(null);
            sb_attend.setChecked(!isChecked);
            sb_attend.setOnCheckedChangeListener(this);
        } else {
            ToastUtil.showShort(this, "需要关闭活动，请联系青禾科技工作人员");
            sb_attend.setOnCheckedChangeListener(null);
            sb_attend.setChecked(!isChecked);
            sb_attend.setOnCheckedChangeListener(this);
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes with AnimUtil's right-out transition; back(View) routes here too.
        this.finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
