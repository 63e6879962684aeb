/*
 * Collects the plate, frame (VIN) and engine numbers of a vehicle, prefilled from a scan result
 * passed in the launching Intent, and queries its traffic violations. onCreate reads the extras,
 * then initView binds the views, then controlData splits the scanned plate into a province prefix
 * and a number. controlData writes into the views bound by initView, so the two must run in that
 * order. Pressing next validates the three typed fields, shows a loading dialog and calls
 * DPUtil.getWeiZhangMsg. The callback dismisses the dialog and opens the results screen, the
 * no-violation screen or the query-failed screen, depending on the outcome.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.ViolationQueryFailActivity;
import com.elmerio.xichelapp.activity3.ViolationResultsNewActivity;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;

import java.io.Serializable;

/**
 * 自动查询车辆违章信息
 */
public class WeiZhangMsgActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;//标题
    private Categorie categorie;
    private ScanObject scanObject;
    private Product product;

    /**
     * Stays null when the Intent has no userAuto extra, and is forwarded unchanged to the results
     * screen.
     */
    private UserAuto mUserAuto;

    private RelativeLayout layout_province;//地区选择的item
    private TextView tv_province;//区域标题
    private EditText et_auto_licence;//车牌号
    private EditText et_auto_vin;//车架号
    private EditText et_auto_fadongji;//发动机号

    private Button btn_next;//下一步


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_zhang_msg);
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        scanObject = (ScanObject) getIntent().getSerializableExtra("scanObject");
        product = (Product) getIntent().getSerializableExtra("product");
        Serializable suserAuto = getIntent().getSerializableExtra("userAuto");
        // It is cast only when present; otherwise mUserAuto keeps its null default.
        if (suserAuto != null) {
            mUserAuto = (UserAuto) suserAuto;
        }
        initView();
        controlData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("完善信息");
        layout_province = (RelativeLayout) findViewById(R.id.layout_province);
        tv_province = (TextView) findViewById(R.id.tv_province);
        // This is only a default, because controlData runs right after and overwrites it with the
        // scanned prefix when there is one.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        layout_province.setOnClickListener(this);

        et_auto_licence = (EditText) findViewById(R.id.et_auto_licence);
        // Clicking the licence field opens the custom plate keyboard dialog in onClick, instead of
        // typing into the field directly.
        et_auto_licence.setOnClickListener(this);

        Utils.hideSystemSoftInput(this, et_auto_licence);//屏蔽系统键盘
        et_auto_vin = (EditText) findViewById(R.id.et_auto_vin);
        et_auto_fadongji = (EditText) findViewById(R.id.et_auto_fadongji);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    private void controlData() {
        // These defaults hold if reading the plate throws, e.g. a null plate or an empty one,
        // where substring(0, 1) is out of range. The exception is swallowed, so the province
        // default and an empty number remain.
        String province = StringUtils.getAutoLicenseProvince();
        String licence_number = "";
        try {
            // The first character becomes the province prefix and the rest becomes the number: a
            // 7-character plate gives 1 character to tv_province and 6 to et_auto_licence.
            province = scanObject.getPlate_num().substring(0, 1);
            licence_number = scanObject.getPlate_num().substring(1, scanObject.getPlate_num().length());
        } catch (Exception e) {

        }

        tv_province.setText(province);
        et_auto_licence.setText(licence_number);
        // VIN and engine number are filled only when the scan has non-blank values, so otherwise
        // the fields stay empty for manual input.
        if (!StringUtils.isBlank(scanObject.getVin())) {
            et_auto_vin.setText(scanObject.getVin());
        }
        if (!StringUtils.isBlank(scanObject.getEngine_num())) {
            et_auto_fadongji.setText(scanObject.getEngine_num());
        }
    }


    @Override
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_province:
                // The chosen province replaces the prefix text, and cancel leaves it unchanged.
                final Dialog provinceDialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String string) {
                        tv_province.setText(string);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                provinceDialog.show();
                VdsAgent.showDialog(provinceDialog);
                break;
            case R.id.et_auto_licence:
                // The current prefix is passed so the keyboard dialog starts from it. The field is
                // cleared first, so the plate is always entered again from scratch, and the dialog
                // is handed both the field and the province view.
                String selectLetter = tv_province.getText().toString().trim();
                et_auto_licence.setText("");
                Dialog mDialog = DialogUtil.autoLicensekeyBoardDialog(this, selectLetter, (EditText) v, tv_province, true, null);
                mDialog.show();
                VdsAgent.showDialog(mDialog);
                break;
            case R.id.btn_next:

                // Province is not validated. Only the three typed fields are checked, in the order
                // licence, VIN, engine, and the first blank one stops with a toast.
                String province = tv_province.getText().toString().trim();
                String licence = et_auto_licence.getText().toString().trim();
                if (StringUtils.isBlank(licence)) {
                    ToastUtil.showShort(this, "请输入车牌号");
                    return;
                }
                String vin = et_auto_vin.getText().toString().trim();
                if (StringUtils.isBlank(vin)) {
                    ToastUtil.showShort(this, "请输入车架号");
                    return;
                }
                String engine_number = et_auto_fadongji.getText().toString().trim();
                if (StringUtils.isBlank(engine_number)) {
                    ToastUtil.showShort(this, "请输入发动机号");
                    return;
                }

                // Both callbacks dismiss this dialog before navigating or toasting, so it never
                // stays open after a reply.
                final Dialog dialog = DialogView.loadingDialog(this, "正在连接到车管所，请稍候…");
                dialog.show();
                VdsAgent.showDialog(dialog);

                DPUtil.getWeiZhangMsg(this, province, licence, vin, engine_number, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        dialog.dismiss();
                        // The success object is cast to AutoViolation and sent on together with
                        // the userAuto and product extras this screen received.
                        AutoViolation autoViolation = (AutoViolation) object;

                        Intent intent = new Intent(WeiZhangMsgActivity.this, ViolationResultsNewActivity.class);
                        intent.putExtra("userAuto", mUserAuto);
                        intent.putExtra("product", product);
                        intent.putExtra("autoViolation", autoViolation);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(String error) {
                        dialog.dismiss();
                        // Error codes are compared as strings. 10013 opens the empty-result
                        // screen, -2 and 60011 open the query-failed screen, and any other code
                        // only shows a toast and keeps the user on this form.
                        if ("10013".equals(error)) {//无违章
                            Intent intent = new Intent(WeiZhangMsgActivity.this, WeiZhangEmptyActivity.class);
                            startActivity(intent);
                        } else if ("-2".equals(error) || "60011".equals(error)) {
                            Intent intent = new Intent(WeiZhangMsgActivity.this, ViolationQueryFailActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShort(WeiZhangMsgActivity.this, "未查询到车辆信息");
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied after the default back handling has finished the activity.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

}
