/*
 * Shows a violation lookup form for one licence plate, runs the lookup, and routes the outcome to
 * the next screen. onCreate reads the category, the user's car and fallback plate values from the
 * Intent, fills the form, and starts loading the category's first product. onResume reloads the
 * package summary shown in include_rule_title. The next button needs both that product and a plate
 * number, then calls DPUtil.getWeiZhangMsg and sends each success or error code to its own screen,
 * dialog or toast. The asynchronous callbacks fill the product and shopPackage fields, which the
 * click handlers and onActivityResult read later.
 */
package com.elmerio.xichelapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.ShopPackageActivity;
import com.elmerio.xichelapp.activity3.ViolationQueryFailActivity;
import com.elmerio.xichelapp.activity3.ViolationResultsNewActivity;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.comparator.ProductShopPackageComparator;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductShopPackage;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.IncludeProductPackageViewUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and the ViewInject fields are bound by id through xUtils annotations, so any id here
 * must match the layout.
 */
@ContentView(R.layout.activity_wei_zhang)
public class WeiZhangActivity extends com.elmerio.xichelapp.activity3.BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.layout_province)
    private RelativeLayout layout_province;

    @ViewInject(R.id.tv_province)
    private TextView tv_province;

    @ViewInject(R.id.et_auto_licence)
    private EditText et_auto_licence;

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * Holds the package summary: made visible and filled when the package load succeeds, made
     * INVISIBLE (space kept) when it fails.
     */
    @ViewInject(R.id.include_rule_title)
    private View include_rule_title;

    /**
     * Its id selects the product in getProduct and it is forwarded to the scan and message
     * screens, so the Intent must carry it or getProduct throws.
     */
    private Categorie categorie;
    private UserAuto userAuto;
    /**
     * Fallback plate values from the Intent; initView uses them only when the user's car and the
     * default province leave the fields empty.
     */
    private String mLicenseNum;
    private String mLicenseProvince;


    /**
     * First product of the category. It stays null until getProducts succeeds, and the next button
     * refuses to run the lookup while it is null.
     */
    private Product product;

    /**
     * Request codes for startActivityForResult that onActivityResult branches on; SCAN_SUCCESS is
     * the code for the camera scan request, not a result value.
     */
    private   final int SCAN_SUCCESS=1;
    private   final int REQ_FAIL_CODE=26;
    private   final int REQ_EMPTY_CODE=27;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categorie = (Categorie)getIntent().getSerializableExtra("categorie");
        userAuto = (UserAuto)getIntent().getSerializableExtra("userAuto");
        mLicenseNum=  getIntent().getStringExtra("auto_license_num");
        mLicenseProvince=getIntent().getStringExtra("auto_license_province");
        // initView runs first so the form is filled at once; getProduct only starts an
        // asynchronous request.
        initView();
        getProduct();
    }
    /**
     * Asks for one product (from 0, count 1) in this category and keeps the first. An empty or
     * malformed result throws inside the try and is swallowed, and a failure is ignored, so
     * product keeps its previous value.
     */
    private void getProduct() {
        ArrayList<String> categories = new ArrayList<>();
        categories.add(categorie.get_id());
        DPUtil.getProducts(this, 0, 1, null, categories, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int page, int count, int total) {
                try {
                    product = ((ArrayList<Product>)data).get(0);
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailed(String error) {

            }
        });
    }

    private ArrayList<ProductShopPackage> shopPackages;
    /**
     * Chosen package, later handed to ShopPackageActivity. It is not reset between loads, so a
     * package found earlier is kept if a later load returns an empty list.
     */
    private ProductShopPackage shopPackage = null;
    /**
     * Runs on every onResume with a fixed query of up to 20 packages.
     */
    private void getProductPackage() {
        HashMap<String, String> param = new HashMap<>();
        param.put("service_category", "7");
        param.put("type", "0");
        param.put("from", "0");
        param.put("count", "20");
        DPUtils.getProductShopPackages(WeiZhangActivity.this, param, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                include_rule_title.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(include_rule_title, View.VISIBLE);
                shopPackages = (ArrayList<ProductShopPackage>) data;

                // Sorts with ProductShopPackageComparator and takes the first. Null data or an
                // empty list throws here and is caught, falling through to the placeholder check
                // below.
                try {
                    Collections.sort(shopPackages, new ProductShopPackageComparator());
                    shopPackage = shopPackages.get(0);
                } catch (Exception e) {
                }

                // Placeholder when no package was ever found: free, zero times, type 1, expiring
                // now. Expiry is in whole seconds, so 12345 ms becomes 12.
                if (shopPackage == null) {
                    shopPackage = new ProductShopPackage();
                    shopPackage.setIs_free(1);
                    shopPackage.setTimes(0);
                    shopPackage.setType(1);

                    Created e = new Created();
                    e.setSec(System.currentTimeMillis() / 1000);
                    shopPackage.setExpires_time(e);
                }

                // Debug log only. The null check on the list covers data that arrived as null, and
                // packages without an expiry time are skipped.
                for (int i = 0; shopPackages != null && i< shopPackages.size(); i++){
                    if (shopPackages.get(i).getExpires_time() == null) continue;
                    LogUtil.d("shopPackage:" + shopPackages.get(i).getTitle() + "start:" + DateUtil.interceptDateStrPhp(shopPackages.get(i).getEffect_time().getSec(), "yyyyMMdd")
                            + "end:" + DateUtil.interceptDateStrPhp(shopPackages.get(i).getExpires_time().getSec(), "yyyyMMdd"));

                }

                // Renders either the sorted first package or the placeholder into the included
                // view.
                IncludeProductPackageViewUtil.productShopPackageView(WeiZhangActivity.this, include_rule_title, shopPackage, true);
            }

            @Override
            public void onFailure(int code, String msg) {
                include_rule_title.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(include_rule_title, View.INVISIBLE);
            }
        });
    }

    /**
     * Plate prefill order: the car's licence number and province first. If the province is empty,
     * it falls back to StringUtils.getAutoLicenseProvince(). The Intent extras are used only if a
     * field is still empty after that.
     */
    private void initView(){
        initTitle("违章查询");

        String province = StringUtils.getAutoLicenseProvince();
        layout_province.setOnClickListener(this);
        et_auto_licence.setOnClickListener(this);
        // The system keyboard is suppressed because the plate is typed through the keyboard dialog
        // opened in onClick.
        Utils.hideSystemSoftInput(this, et_auto_licence);
        btn_next.setOnClickListener(this);

        String number = "";
        AutoLicense license = userAuto != null ? userAuto.getAuto_license() : null;
        if(license != null && !TextUtils.isEmpty(license.getNumber())){
            number = license.getNumber();
        }
        String prov = "";
        if(license != null && !TextUtils.isEmpty(license.getProvince())){
            prov = license.getProvince();
        }

        if(TextUtils.isEmpty(prov))
            prov += province;
        tv_province.setText(prov);
        et_auto_licence.setText(number);
        // prov already includes the default province, so mLicenseProvince applies only when both
        // the car and the default give nothing.
        if(TextUtils.isEmpty(prov) && !TextUtils.isEmpty(mLicenseProvince)){
            tv_province.setText(mLicenseProvince);
        }
        if(TextUtils.isEmpty(number) && !TextUtils.isEmpty(mLicenseNum)){
            et_auto_licence.setText(mLicenseNum);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.layout_province:
                Dialog provinceDialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String input) {
                        tv_province.setText(input);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                provinceDialog.show();
                VdsAgent.showDialog(provinceDialog);
                break;

            // Clears the number, then opens the plate keyboard dialog with the current province,
            // this EditText and the province view.
            case R.id.et_auto_licence:
                String prov = tv_province.getText().toString().trim();
                et_auto_licence.setText("");
                Dialog keyBoardDialog = DialogUtil.autoLicensekeyBoardDialog(this, prov, (EditText)v, tv_province, true, null);
                keyBoardDialog.show();
                VdsAgent.showDialog(keyBoardDialog);
                break;

            case R.id.btn_next:
                // Without the product the results screen cannot be opened, so the user sees a
                // toast, the fetch is retried, and the user must tap again.
                if(product == null){
                    ToastUtil.showShort(this, "获取商品失败");
                    getProduct();
                    return;
                }
                // prov was declared in the previous case; it is in scope but unassigned on this
                // path, so it is assigned before use.
                prov = tv_province.getText().toString().trim();
                String num = et_auto_licence.getText().toString().trim();
                if(StringUtils.isBlank(num)){
                    ToastUtil.showShort(this, "请输入您的车牌号");
                    return;
                }
                final Dialog dialog = DialogView.loadingDialog(this, "正在连接到车管所，请稍候…");
                dialog.show();
                VdsAgent.showDialog(dialog);
                // Province and number are sent separately. Each callback path dismisses the
                // loading dialog first.
                DPUtil.getWeiZhangMsg(this, prov, num, null, null, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        dialog.dismiss();
                        AutoViolation autoViolation = (AutoViolation) object;
                        Intent intent = new Intent(WeiZhangActivity.this, ViolationResultsNewActivity.class);
                        intent.putExtra("userAuto", userAuto);
                        intent.putExtra("product", product);
                        intent.putExtra("autoViolation", autoViolation);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(String error) {
                        dialog.dismiss();
                        // Error routing: "10013" opens the empty-result screen; "-2" or "60011"
                        // opens the failure screen; "-1" shows a parse-error toast; "60012" offers
                        // to buy a package. Any other string, including null, falls through to the
                        // camera scan.
                        if("10013".equals(error)){
                            Intent empty = new Intent(WeiZhangActivity.this, WeiZhangEmptyActivity.class);
                            startActivityForResult(empty,REQ_EMPTY_CODE);
                            return;
                        }else if("-2".equals(error) || "60011".equals(error)){
                            Intent fail = new Intent(WeiZhangActivity.this, ViolationQueryFailActivity.class);
                            startActivityForResult(fail,REQ_FAIL_CODE);
                            return;
                        }else if("-1".equals(error)){
                            ToastUtil.showShort(WeiZhangActivity.this, "数据解析错误，请稍后重试");
                            return;
                        }else if("60012".equals(error)){
                            handleWzTimesToNext();
                            return;
                        }

                        // The scan is started for result under SCAN_SUCCESS, so onActivityResult
                        // picks up the scanned plate.
                        Intent intent = new Intent(WeiZhangActivity.this, CameraScanActivity.class);
                        intent.putExtra("categorie", categorie);
                        intent.putExtra("SCANTYPE", 1);
                        startActivityForResult(intent, SCAN_SUCCESS);
                    }
                });

                break;
        }
    }

    /**
     * Asks the user to buy a lookup package. OK loads the package products; cancel does nothing.
     */
    private void handleWzTimesToNext() {

        DialogView.confirmDialog(WeiZhangActivity.this, "购买套餐", "是否去购买违章查询套餐",
                new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        getShopPackageProducts();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Loads the products for shop packages and opens ShopPackageActivity with the first one plus
     * the shopPackage field. That field is null if getProductPackage has not yet succeeded.
     */
    private  void  getShopPackageProducts(){
        DPUtils.getShopPackageProducts(this, 7, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Product product = null;
                try {
                    ArrayList<Product> products = (ArrayList<Product>) data;
                    product = products.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(product == null) {
                    // A missing product reuses onFailure, so an empty list and a request failure
                    // show the same toast.
                    onFailure(0, null);
                    return;
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("shopPackage", shopPackage);
                params.put("product", product);
                openActivity(ShopPackageActivity.class, params);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(getBaseContext(), "商品获取失败");
            }
        });
    }

    /**
     * The scan branch runs for any result code. If the scan returns no Intent, data.getExtras()
     * throws, the catch swallows it, and nothing opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCAN_SUCCESS) {
            try {
                ScanObject scanObject = (ScanObject) data.getExtras().getSerializable("scanObject");
                // With no scan result, the plate is built from the form as province plus number;
                // for example, "A" and "12345" give "A12345".
                if(scanObject == null){
                    String f = tv_province.getText().toString().trim();
                    String s = et_auto_licence.getText().toString().trim(); // 车牌号
                    scanObject = new ScanObject();
                    scanObject.setPlate_num(f + s);
                }

                Intent intent = new Intent(this, WeiZhangMsgActivity.class);
                intent.putExtra("categorie", categorie);
                intent.putExtra("product", product);
                intent.putExtra("userAuto", userAuto);
                intent.putExtra("scanObject", scanObject);
                startActivity(intent);
                LogUtil.d("scanObject:" + scanObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (requestCode == REQ_FAIL_CODE ||requestCode ==REQ_EMPTY_CODE ) {
            if (resultCode==RESULT_OK){
                et_auto_licence.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {

        // Reloads the package on each resume, for example after returning from
        // ShopPackageActivity.
        getProductPackage();

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
