/*
 * Lets the shop set the customer insurance discount for three companies and see the margin over
 * the shop's own discount. initView loads both sets of discounts from the shop held in Variable.
 * controlData renders them and hides companies that the system setting disables. Each row click
 * opens an input dialog that re-renders on OK. operator submits the three user discounts through
 * DPUtil. Edits change only the in-memory fields until operator succeeds.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

public class DiscountActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_title;

    private RelativeLayout layout_picc;
    private RelativeLayout layout_pingan;
    private RelativeLayout layout_cpic;
    private TextView tv_discount_picc;
    private TextView tv_discount_pingan;
    private TextView tv_discount_cpic;
    private TextView tv_commision_picc;
    private TextView tv_commision_pingan;
    private TextView tv_commision_cpic;

    //用户折扣数值 默认
    private float discount_picc = 85f;
    /**
     * These defaults are always overwritten in initView by the shop's values before anything is
     * shown.
     */
    private float discount_pingan = 80f;
    private float discount_cpic = 85f;

    //门店折扣数值 默认
    private float discount_picc_shop = 75f;
    /**
     * Shop discounts are the lower bound of each input dialog and the base for the commission
     * figure.
     */
    private float discount_pingan_shop = 68f;
    private float discount_cpic_shop = 75f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车险商业险折扣设置");
        layout_picc = (RelativeLayout) findViewById(R.id.layout_picc);
        layout_pingan = (RelativeLayout) findViewById(R.id.layout_pingan);
        layout_cpic = (RelativeLayout) findViewById(R.id.layout_cpic);
        tv_discount_picc = (TextView) findViewById(R.id.tv_discount_picc);
        tv_discount_pingan = (TextView) findViewById(R.id.tv_discount_pingan);
        tv_discount_cpic = (TextView) findViewById(R.id.tv_discount_cpic);
        tv_commision_picc = (TextView) findViewById(R.id.tv_commision_picc);
        tv_commision_pingan = (TextView) findViewById(R.id.tv_commision_pingan);
        tv_commision_cpic = (TextView) findViewById(R.id.tv_commision_cpic);
        // The getter suffixes map picc to index 2, pingan to index 0 and cpic to index 1. The same
        // indices decide visibility in controlData and the argument order in operator.
        discount_picc = Variable.getShop().getInsurance_user_discount_2();
        discount_pingan = Variable.getShop().getInsurance_user_discount_0();
        discount_cpic = Variable.getShop().getInsurance_user_discount_1();
        discount_picc_shop = Variable.getShop().getInsurance_shop_discount_2();
        discount_pingan_shop = Variable.getShop().getInsurance_shop_discount_0();
        discount_cpic_shop = Variable.getShop().getInsurance_shop_discount_1();

        layout_picc.setOnClickListener(this);
        layout_pingan.setOnClickListener(this);
        layout_cpic.setOnClickListener(this);

        controlData();
    }

    /**
     * Re-renders all three rows from the fields, so it is called again after every dialog edit.
     */
    private void controlData() {
        tv_discount_picc.setText(DataUtil.transformDiscount(discount_picc)+"折");
        tv_discount_pingan.setText(DataUtil.transformDiscount(discount_pingan)+"折");
        tv_discount_cpic.setText(DataUtil.transformDiscount(discount_cpic)+"折");

        // The commission is the user discount minus the shop discount; for example, a user
        // discount of 85 with a shop discount of 75 shows 10%.
        tv_commision_picc.setText(DataUtil.getIntFloat(discount_picc-discount_picc_shop)+"%");
        tv_commision_pingan.setText(DataUtil.getIntFloat(discount_pingan-discount_pingan_shop)+"%");
        tv_commision_cpic.setText(DataUtil.getIntFloat(discount_cpic-discount_cpic_shop)+"%");

        // Any exception while reading the system setting leaves this null, and then all three rows
        // keep their layout visibility.
        InsuranceCompanySet insuranceCompanySet = null;
        try{
            insuranceCompanySet = Variable.getSystemSetting().getInsurance_companies();
        }catch (Exception e){

        }
        if (insuranceCompanySet!=null){
            // A flag value of 1 shows the company's row; any other value removes it.
            layout_pingan.setVisibility(insuranceCompanySet.getCompany_0()==1?View.VISIBLE:View.GONE);
            layout_cpic.setVisibility(insuranceCompanySet.getCompany_1()==1?View.VISIBLE:View.GONE);
            layout_picc.setVisibility(insuranceCompanySet.getCompany_2()==1?View.VISIBLE:View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each case builds a dialog that pre-fills the current user discount, hints the allowed
        // range, passes the shop discount and 100 as bounds, and asks for numeric input.
        Dialog dialog = null;
        switch (v.getId()){
            case R.id.layout_picc:
                 dialog = DialogUtil.inputConfirmDialog(DiscountActivity.this, "请输入用户车险折扣", DataUtil.getIntFloat(discount_picc), "列如:80(" + DataUtil.getIntFloat(discount_picc_shop) + "-100)", "确定", discount_picc_shop, 100f, InputType.TYPE_CLASS_NUMBER, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String text) {
                        // The dialog text is parsed as a float, and only the in-memory value
                        // changes until operator submits it.
                        discount_picc = Float.valueOf(text);
                        controlData();
                    }
                    @Override
                    public void onCancelClick() {
                    }
                });
                dialog.show();
                break;
            case R.id.layout_pingan:
                dialog = DialogUtil.inputConfirmDialog(DiscountActivity.this, "请输入用户车险折扣", DataUtil.getIntFloat(discount_pingan), "列如:80(" + DataUtil.getIntFloat(discount_pingan_shop) + "-100)", "确定", discount_pingan_shop, 100f, InputType.TYPE_CLASS_NUMBER, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String text) {
                        discount_pingan = Float.valueOf(text);
                        controlData();
                    }
                    @Override
                    public void onCancelClick() {
                    }
                });
                dialog.show();
                break;
            case R.id.layout_cpic:
                dialog = DialogUtil.inputConfirmDialog(DiscountActivity.this, "请输入用户车险折扣", DataUtil.getIntFloat(discount_cpic), "列如:80(" + DataUtil.getIntFloat(discount_cpic_shop) + "-100)", "确定", discount_cpic_shop, 100f, InputType.TYPE_CLASS_NUMBER, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String text) {
                        discount_cpic = Float.valueOf(text);
                        controlData();
                    }
                    @Override
                    public void onCancelClick() {
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Sends the discounts in index order 0, 1, 2 (pingan, cpic, picc). The wait dialog is
     * dismissed on both outcomes, success closes the screen, and failure keeps it open so the user
     * can retry.
     */
    public void operator(View view) {
        final Dialog dialog = DialogUtil.getWaitDialog(DiscountActivity.this, "提交中");
        dialog.show();
        DPUtil.getUserDiscount(this, false, discount_pingan, discount_cpic, discount_picc, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dialog.dismiss();
                ToastUtil.showShort(DiscountActivity.this,"提交成功!");
                onBackPressed();
            }

            @Override
            public void onFailed(String errorMsg) {
                dialog.dismiss();
                ToastUtil.showShort(DiscountActivity.this,"提交失败!");
            }
        });

    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Finishes the activity and plays the right-out animation before the base class handles back.
     */
    @Override
    public void onBackPressed() {
        DiscountActivity.this.finish();
        AnimUtil.rightOut(DiscountActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
