/*
 * Shows a confirmation screen for one of two vehicle inspection services and hands the chosen one
 * on to order filling. The launching intent supplies the category, product, plate, dates, six-year
 * exemption flag and requested service type. initData checks these and finishes the activity if
 * any are missing. The service type is mapped to one of the product's items by provider code, and
 * changeServiceType draws that item. The title-bar operator reopens the choice through a dialog,
 * which sets mServiceType and calls changeServiceType again; the next-step button needs the
 * protocol checkbox and passes the current selection on.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.MultipleEventTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_annual_inspection_service)
public class AnnualInspectionServiceActivity extends BaseActivity {

    /**
     * Intent extra keys read in initData; the launching screen must put its values under these
     * same keys.
     */
    public static final String PARAM_CATEGORY = "category";

    public static final String PARAM_PROVINCE = "auto_license_province";
    public static final String PARAM_LICENSE_NUM = "auto_license_number";
    public static final String PARAM_REGISTER_DATE = "register_date";
    public static final String PARAM_EXPIRE_DATE = "force_insurance_expire_date";
    public static final String PARAM_CONFORM_SIX_STANDARD = "conform_6_standard";

    public static final String PARAM_PRODUCT = "product";

    /**
     * Must hold NO_VALIDATE or VALIDATE_CAR; initData reads a missing value as -1 and rejects it.
     */
    public static final String PARAM_SERVICE_TYPE = "service_type";

    /**
     * 代领车标
     */
    public static final int NO_VALIDATE = 0;

    /**
     * 代办验车
     */
    public static final int VALIDATE_CAR = 1;

    /**
     * Order matters: showExchangeServiceDialog maps position 0 to VALIDATE_CAR and position 1 to
     * NO_VALIDATE.
     */
    private final String[] SERVICE_ARRAY = {"代办验车", "代领车标"};
    @ViewInject(R.id.iv_service_icon)
    ImageView iv_service_icon;

    @ViewInject(R.id.tv_tv_service_name)
    TextView tv_tv_service_name;

    @ViewInject(R.id.tv_service_desc)
    TextView tv_service_desc;

    @ViewInject(R.id.tv_material_desc)
    TextView tv_material_desc;

    @ViewInject(R.id.tv_service_explain_info)
    TextView tv_service_explain_info;

    @ViewInject(R.id.tv_process_desc)
    TextView tv_process_desc;

    @ViewInject(R.id.rl_service_process)
    RelativeLayout rl_service_process;

    @ViewInject(R.id.cb_protocol)
    CheckBox cb_protocol;

    @ViewInject(R.id.mtv_protocol)
    MultipleEventTextView mtv_protocol;

    /**
     * Kept so that reopening the selection dialog dismisses the previous instance first.
     */
    private Dialog mServiceDialog;
    private Context mContext;

    private Categorie mCategory;
    private String mLicenseProvince;
    private String mLicenseNum;
    private long mRegisterDate;
    private long mExpireDate;
    /**
     * 是否符合机动车六年内免检标准
     */
    private boolean mConformSixYearStandard;
    /**
     * Items of the passed product; the first pick and every later service switch search this list.
     */
    private ArrayList<Product_item> mProductItems;

    /**
     * Once initData succeeds this is NO_VALIDATE or VALIDATE_CAR, and changeServiceType keeps it
     * in step with mProductItem.
     */
    private int mServiceType;
    private Product_item mProductItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("确认服务");
        initOperator("更改服务");

        mContext = this;
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // -1 marks a missing service type; the dates default to 0 and the six-year flag to false,
        // and none of these three is checked.
        int serviceType = intent.getIntExtra(PARAM_SERVICE_TYPE, -1);
        Serializable productExtra = intent.getSerializableExtra(PARAM_PRODUCT);
        Serializable serializableExtra = intent.getSerializableExtra(PARAM_CATEGORY);
        this.mServiceType = serviceType;
        this.mRegisterDate = intent.getLongExtra(PARAM_REGISTER_DATE, 0);
        this.mExpireDate = intent.getLongExtra(PARAM_EXPIRE_DATE, 0);
        this.mLicenseProvince = intent.getStringExtra(PARAM_PROVINCE);
        this.mLicenseNum = intent.getStringExtra(PARAM_LICENSE_NUM);
        this.mConformSixYearStandard = intent.getBooleanExtra(PARAM_CONFORM_SIX_STANDARD, false);
        // Any missing required value shows a toast and closes the screen before any view is
        // touched.
        if (serviceType == -1 || productExtra == null
                || serializableExtra == null || TextUtils.isEmpty(mLicenseProvince)
                || TextUtils.isEmpty(mLicenseNum)) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }

        this.mCategory = (Categorie) serializableExtra;
        mProductItems = ((Product) productExtra).getProduct_items();
        if (mProductItems == null || mProductItems.isEmpty()) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        // 服务项目选择
        for (Product_item productItem : mProductItems) {
            // VALIDATE_CAR takes the item with provider 2, and NO_VALIDATE takes provider 1 or 4.
            // When several items match, the last one wins, so items with providers 1 then 4 leave
            // the provider-4 item chosen. Any other service type matches nothing.
            int provider = productItem.getProvider();
            if (serviceType == VALIDATE_CAR && provider == 2) {
                mProductItem = productItem;
            } else if (serviceType == NO_VALIDATE &&
                    (provider == 1 || provider == 4)) {
                mProductItem = productItem;
            }
        }

        // Reached when no item fits the requested type, for example a service type other than 0 or
        // 1.
        if (mProductItem == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }

        // Must come after mProductItem is set, because changeServiceType's fallback reads its
        // provider when no item matches.
        changeServiceType();

        // The protocol page is chosen from mServiceType at click time, so it follows later
        // switches made in the dialog.
        mtv_protocol.setClickListener(new MultipleEventTextView.OnClickListener() {
            @Override
            public void onClick(int id) {
                String title;
                String url;
                if (mServiceType == VALIDATE_CAR) {
                    url = Constants.WX_HOST + "/pages/annual_check_protocol";
                    title = "年检代办服务协议";
                } else {
                    // 代领车标服务
                    url = Constants.WX_HOST + "/pages/acting_logo";
                    title = "代领车标服务协议";
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("url",url);
                params.put("title",title);
                openActivity(WebViewActivity.class, params);
            }
        });
    }

    /**
     * Re-selects the product item for mServiceType and redraws the screen from it. If nothing
     * matches, it shows a toast and restores mServiceType from the unchanged mProductItem:
     * provider 2 gives VALIDATE_CAR and anything else gives NO_VALIDATE. The views keep their old
     * content in that case.
     */
    private void changeServiceType() {
        if (mProductItems == null)
            return;
        // 服务项目选择
        Product_item selected = null;
        for (Product_item productItem : mProductItems) {
            int provider = productItem.getProvider();
            if (mServiceType == VALIDATE_CAR && provider == 2) {
                selected = productItem;
            } else if (mServiceType == NO_VALIDATE &&
                    (provider == 1 || provider == 4)) {
                selected = productItem;
            }
        }
        if (selected == null) {
            ToastUtil.showShort(mContext, "该服务暂不可用");
            mServiceType = mProductItem.getProvider() == 2 ? VALIDATE_CAR : NO_VALIDATE;
            return;
        }
        mProductItem = selected;
        BitmapUtils.display(iv_service_icon, mProductItem.getThumb(), R.mipmap.logo_mimiyangche, R.mipmap.logo_mimiyangche);

        // Null or empty item fields are shown as empty text.
        String name = TextUtils.isEmpty(mProductItem.getName()) ? "" : mProductItem.getName();
        String papers = TextUtils.isEmpty(mProductItem.getPapers()) ? "" : mProductItem.getPapers();
        String note = TextUtils.isEmpty(mProductItem.getNote()) ? "" : mProductItem.getNote();
        tv_tv_service_name.setText(name);
        tv_material_desc.setText(papers);
        tv_service_explain_info.setText(note);

        int provider = mProductItem.getProvider();
        // 符合六年免检标准或代领车标时不显示提示
        if (mConformSixYearStandard || provider == 4) {
            tv_service_desc.setText("");
        } else {
            tv_service_desc.setText("不符合机动车六年内免检标准的车辆");
        }

        // 代领车标显示办理流程
        rl_service_process.setVisibility(provider == 4 ?  View.VISIBLE : View.GONE);
        String protocol;
        // Only provider 4 fills the process text, and a blank work flow shows as an empty string.
        if (provider == 4) {
            String description = "";
            if (!StringUtils.isBlank(mProductItem.getWork_flow())) {
                description = mProductItem.getWork_flow();
            }
            tv_process_desc.setText(description);
            protocol = "提交订单即视为您同意《代领车标服务说明》";
        } else {
            protocol = "提交订单即视为您同意《代办年检服务说明》";
        }
        mtv_protocol.setColor(R.color.col_06c15a);
        // Index 10 is the opening bracket in both protocol strings, so the bound range runs from
        // the bracketed title to the end of the text.
        mtv_protocol.bindText(protocol,10,protocol.length(),false);
    }

    private void showExchangeServiceDialog() {
        // Dismissing first stops repeated taps on the operator from stacking dialogs.
        if (mServiceDialog != null) {
            mServiceDialog.dismiss();
        }
        mServiceDialog = DialogUtil.singleSeleteDialog(mContext, "切换服务", SERVICE_ARRAY, 0,
                new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // This choice can still be reverted inside changeServiceType if the
                        // product has no item for the new type.
                        mServiceType = position == 0 ? VALIDATE_CAR : NO_VALIDATE;
                        changeServiceType();
                    }
                });
        mServiceDialog.show();
    }

    @Event({R.id.tib_next_step, R.id.tv_operator})
    private void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tib_next_step:
                // Stops here, without navigating, until the protocol box is ticked.
                if (!cb_protocol.isChecked()) {
                    ToastUtil.showShort(mContext, "请查阅并同意服务协议");
                    return;
                }
                // Sends the current selection, so a switch made in the dialog is what gets
                // ordered. The item's provider is passed next to the service type.
                HashMap<String, Object> params = new HashMap<>();
                params.put("category", mCategory);
                params.put("auto_license_province", mLicenseProvince);
                params.put("auto_license_num", mLicenseNum);
                params.put("product_item", mProductItem);
                params.put("force_insurance_expire_date", mExpireDate);
                params.put("register_date", mRegisterDate);
                params.put("service_type", mServiceType);
                params.put("service_provider", mProductItem.getProvider());
                openActivity(AnnualInspectionFillOrderActivity.class, params);
                break;
            case R.id.tv_operator:
                showExchangeServiceDialog();
                break;
            default:
                break;
        }
    }

}
