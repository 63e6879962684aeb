/*
 * Shows up to three paid ways to settle the violations picked on the previous screen, plus a link
 * for users who handle them on their own. initData reads the intent extras and sorts the product's
 * items by provider code. It then decides for each row whether it is shown and whether it can be
 * picked, and hands it to its deal method, which paints the row and stores its availability flag.
 * Taps on rows go through onClick and refreshUI, which keep at most one checked flag true and
 * record mServiceType. The next button opens a confirm dialog whose OK sends the chosen item to
 * the order screen or the services screen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity.WeiZhangServicesActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 违章代缴服务选择界面
 */
@ContentView(R.layout.activity_violation_service_option)
public class ViolationServiceOptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys for the extras read in initData. The checked violations, product and auto violation are
     * required; the license and check-all flag may be absent.
     */
    public static final String PARAM_CHECKED_VIOLATION = "checked_violations";
    public static final String PARAM_CHECK_ALL = "check_all";
    public static final String PARAM_PRODUCT = "product";
    public static final String PARAM_AUTO = "auto_license";
    public static final String PARAM_AUTO_VIOLATION = "autoViolation";

    private Context mContext;
    /**
     * Only the deal methods write these flags, and only for rows that are shown, so a hidden row
     * keeps false and refreshUI and onClick skip it.
     */
    private boolean mZebraAvailable;
    private boolean mLegendAvailable;
    private boolean mVipAvailable;

    @ViewInject(R.id.rl_common_proxy_service)
    View rl_common_proxy_service;
    @ViewInject(R.id.rl_legend_proxy_service)
    View rl_legend_proxy_service;
    @ViewInject(R.id.rl_vip_proxy_service)
    View rl_vip_proxy_service;
    @ViewInject(R.id.rl_solve_violation_by_self)
    View rl_solve_violation_by_self;

    @ViewInject(R.id.tv_common_service_title)
    TextView tv_common_service_title;
    @ViewInject(R.id.tv_legend_service_title)
    TextView tv_legend_service_title;
    @ViewInject(R.id.tv_vip_service_title)
    TextView tv_vip_service_title;
    @ViewInject(R.id.tv_common_service_price)
    TextView tv_common_service_price;
    @ViewInject(R.id.tv_legend_service_price)
    TextView tv_legend_service_price;
    @ViewInject(R.id.tv_vip_service_price)
    TextView tv_vip_service_price;
    @ViewInject(R.id.tv_common_service_material)
    TextView tv_common_service_material;
    @ViewInject(R.id.tv_legend_service_material)
    TextView tv_legend_service_material;
    @ViewInject(R.id.tv_vip_service_material)
    TextView tv_vip_service_material;
    @ViewInject(R.id.tv_common_service_notice)
    TextView tv_common_service_notice;
    @ViewInject(R.id.tv_legend_service_notice)
    TextView tv_legend_service_notice;
    @ViewInject(R.id.tv_vip_service_notice)
    TextView tv_vip_service_notice;
    @ViewInject(R.id.tv_common_service_material_value)
    TextView tv_common_service_material_value;
    @ViewInject(R.id.tv_legend_service_material_value)
    TextView tv_legend_service_material_value;
    @ViewInject(R.id.tv_vip_service_material_value)
    TextView tv_vip_service_material_value;
    @ViewInject(R.id.tv_common_service_notice_value)
    TextView tv_common_service_notice_value;
    @ViewInject(R.id.tv_legend_service_notice_value)
    TextView tv_legend_service_notice_value;
    @ViewInject(R.id.tv_vip_service_notice_value)
    TextView tv_vip_service_notice_value;

    @ViewInject(R.id.v_common_service_check)
    View v_common_service_check;
    @ViewInject(R.id.v_vip_service_check)
    View v_vip_service_check;
    @ViewInject(R.id.v_legend_service_check)
    View v_legend_service_check;

    @ViewInject(R.id.tib_next)
    TouchImageButton tib_next;

    private int mGreenTextColor;
    private int mUnavailableTextColor;
    private int mCommonTextColor;
    private int mRedTextColor;

    /**
     * Comes from the caller; when false, the legend row can still be shown but can never be
     * picked.
     */
    private boolean mCheckAll;
    /**
     * Selection flags. refreshUI clears every one that belongs to an available row before onClick
     * sets the tapped one, so at most one is true at a time.
     */
    private boolean mLegendChecked;
    private boolean mZebraChecked;
    private boolean mVipChecked;

    private Product mProduct;
    private AutoLicense mAutoLicense;

    private List<Violation> mCheckedViolations;
    /**
     * Collects every product item with provider code 1. Its size decides whether the legend row is
     * shown, and choiceProxyService later puts it in place of the product's item list.
     */
    private ArrayList<Product_item> mProxyViolation = new ArrayList<Product_item>();
    private AutoViolation mAutoViolation;

    private Dialog mPromptDialog;

    /**
     * Assigned in initData before the deal methods run, because they read price, papers and
     * conditions from these. mVipService is null when the plate's province rules the VIP row out.
     */
    private Product_item mZebraService;
    private Product_item mVipService;
    /**
     * Papers text for each row, reused as the dialog prompt when that row is checked and Next is
     * tapped.
     */
    private String mZebraMaterial;
    private String mVipMaterial;

    /**
     * Outline backgrounds: green marks the selected row, gray every other row.
     */
    private int mBacGreen = R.drawable.bac_solid_white_stroke_green;
    private int mBacGray = R.drawable.bac_solid_white_border_with_stroke;

    private int mBacSolidGreen = R.drawable.bac_solid_green4dp;
    private int mBacSolidGray = R.drawable.bac_solid_gray4ac;
    private int mBacSolidRed = R.drawable.bac_solid_red;

    /**
     * Set to 2, 1 or 3 when the zebra, legend or VIP row is checked, matching the provider codes
     * used to sort the items; it keeps its last value when a row is unchecked.
     */
    private int mServiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ViolationServiceOptionActivity.this;
        initTitle("请选择代缴服务");

        initData();
    }

    private void initData() {
        // Colors are resolved here, before any deal method paints a row with them.
        mGreenTextColor = getResources().getColor(R.color.col_06c15a);
        mUnavailableTextColor = getResources().getColor(R.color.col_ac);
        mCommonTextColor = getResources().getColor(R.color.col_4a);
        mRedTextColor = getResources().getColor(R.color.col_ff2600);

        Intent intent = getIntent();
        // The required extras are read as raw Serializable so they can be null-checked before
        // casting.
        Serializable autoViolation = intent.getSerializableExtra(PARAM_AUTO_VIOLATION);
        Serializable product = intent.getSerializableExtra(PARAM_PRODUCT);
        Serializable violations = intent.getSerializableExtra(PARAM_CHECKED_VIOLATION);
        mAutoLicense = (AutoLicense) intent.getSerializableExtra(PARAM_AUTO);
        mCheckAll = intent.getBooleanExtra(PARAM_CHECK_ALL, false);
        // On a missing extra the toast shows and the activity finishes; the return keeps every
        // view untouched.
        if (autoViolation == null || product == null || violations == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }

        mAutoViolation = (AutoViolation) autoViolation;
        mProduct = (Product) product;
        mCheckedViolations = (List<Violation>) violations;

        // A product with no items leaves nothing to offer, so it is treated the same as a bad
        // parameter.
        ArrayList<Product_item> product_items = mProduct.getProduct_items();
        if (product_items == null || product_items.isEmpty()) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }

        int len = product_items.size();
        boolean zebra_available = true;
        // Legend starts from the check-all flag, so it can only become available when the caller
        // checked all violations.
        boolean legend_available = mCheckAll;
        boolean vip_available = true;
        Product_item product_item_zebra = null;
        Product_item product_item_vip = null;
        // Provider 2 items feed the zebra row and provider 3 items feed the VIP row; if several
        // share one of these codes, the last one wins. Every provider 1 item is kept, and items
        // with other codes are ignored.
        for (int i = 0; i < len; i++) {
            Product_item product_item = product_items.get(i);
            if (product_item.getProvider() == 2) {
                product_item_zebra = product_item;
            }else if (product_item.getProvider() == 3) {
                product_item_vip = product_item;
            }else if (product_item.getProvider() == 1) {
                mProxyViolation.add(product_item);
            }
        }

        int points;
        int price;
        // One violation is enough to rule a row out. For example, with violations (0 points, fine
        // 200) and (3 points, fine 100), the second has points, so zebra becomes unavailable. VIP
        // stays available because neither violation has both zero points and zero fine.
        for (Violation violation : mCheckedViolations) {
            points = violation.getPoints();
            price = violation.getFine();
            if (points > 0 || price == 0) {
                zebra_available = false;
            }
            if (points == 0 && price == 0) {
                vip_available = false;
            }
        }
        if (mProxyViolation.isEmpty()) {
            legend_available = false;
        }
        // A missing item rules the row out as well; the null item also hides the row further down.
        if (product_item_zebra == null) {
            zebra_available = false;
        }
        if (product_item_vip == null) {
            vip_available = false;
        }

        // With no license or an empty province, the VIP item is kept.
        String province = "";
        if(mAutoLicense != null) {
            province = mAutoLicense.getProvince();
        }

        // VIP service is only offered for Beijing plates
        if (!TextUtils.isEmpty(province) && !province.equals("京")) {
            // Nulling the item hides the VIP row entirely rather than showing it greyed out.
            product_item_vip = null;
        }

        // These must be set before the deal calls, which read them to fill the price and material
        // text.
        mZebraService = product_item_zebra;
        mVipService = product_item_vip;
        // The first argument hides the row when its item is missing; the second decides whether a
        // shown row is greyed out or can be tapped.
        dealZebraViolation(product_item_zebra == null, zebra_available);
        dealVipViolation(product_item_vip == null, vip_available);
        dealLegendViolation(mProxyViolation.isEmpty(), legend_available);

        // With no selection passed, this only resets every available row to the unchecked look and
        // clears the flags.
        refreshUI(null, null, false);

        tib_next.setOnClickListener(this);
    }

    private void dealZebraViolation(boolean invisiable, boolean available) {
        // A hidden row returns before mZebraAvailable is set, so the flag stays false.
        if (invisiable) {
            rl_common_proxy_service.setVisibility(View.GONE);
            return;
        }

        mZebraAvailable = available;

        rl_common_proxy_service.setBackgroundResource(mBacGray);

        tv_common_service_title.setTextColor(available ? mGreenTextColor : mUnavailableTextColor);
        tv_common_service_price.setTextColor(available ? mCommonTextColor : mUnavailableTextColor);

        tv_common_service_material.setBackgroundResource(available ? mBacSolidGreen : mBacSolidGray);
        tv_common_service_notice.setBackgroundResource(available ? mBacSolidGreen : mBacSolidRed);

        tv_common_service_material_value.setTextColor(available ? mCommonTextColor : mUnavailableTextColor);
        tv_common_service_notice_value.setTextColor(available ? mCommonTextColor : mRedTextColor);

        // The check mark only appears on a row that can be picked.
        v_common_service_check.setVisibility(available ? View.VISIBLE : View.GONE);

        // The label is a price per violation ("/条"), formatted from the item price by
        // DataUtil.getIntFloat.
        String price = "¥" + DataUtil.getIntFloat(mZebraService.getPrice()) + "/条";
        mZebraMaterial = mZebraService.getPapers() + "";
        String condition = mZebraService.getConditions() + "";

        tv_common_service_price.setText(price);
        tv_common_service_material_value.setText(mZebraMaterial);
        tv_common_service_notice_value.setText(condition);

        // An unavailable row gets no listener, so taps on it do nothing.
        rl_common_proxy_service.setOnClickListener(available ? this : null);
    }

    private void dealVipViolation(boolean invisiable, boolean available) {
        // The self-service row gets its listener before the early return, so it is wired whether
        // or not the VIP row is shown.
        rl_solve_violation_by_self.setOnClickListener(this);

        if (invisiable) {
            rl_vip_proxy_service.setVisibility(View.GONE);
            return;
        }

        mVipAvailable = available;

        rl_vip_proxy_service.setBackgroundResource(mBacGray);

        tv_vip_service_title.setTextColor(available ? mGreenTextColor : mUnavailableTextColor);
        tv_vip_service_price.setTextColor(available ? mCommonTextColor : mUnavailableTextColor);

        tv_vip_service_material.setBackgroundResource(available ? mBacSolidGreen : mBacSolidGray);
        tv_vip_service_notice.setBackgroundResource(available ? mBacSolidGreen : mBacSolidRed);

        tv_vip_service_material_value.setTextColor(available ? mCommonTextColor : mUnavailableTextColor);
        tv_vip_service_notice_value.setTextColor(available ? mCommonTextColor : mRedTextColor);

        v_vip_service_check.setVisibility(available ? View.VISIBLE : View.GONE);

        String price = "¥" + DataUtil.getIntFloat(mVipService.getPrice()) + "/条";
        mVipMaterial = mVipService.getPapers() + "";
        String condition = mVipService.getConditions() + "";

        tv_vip_service_price.setText(price);
        tv_vip_service_material_value.setText(mVipMaterial);
        tv_vip_service_notice_value.setText(condition);

        rl_vip_proxy_service.setOnClickListener(available ? this : null);
    }

    private void dealLegendViolation(boolean invisiable, boolean available) {
        // Returning here whenever mProxyViolation is empty means the price loop below always sees
        // at least one item, so its first pass seeds both min and max.
        if (invisiable) {
            rl_legend_proxy_service.setVisibility(View.GONE);
            return;
        }

        mLegendAvailable = available;

        rl_legend_proxy_service.setBackgroundResource(mBacGray);

        tv_legend_service_title.setTextColor(available ? mGreenTextColor : mUnavailableTextColor);
        tv_legend_service_price.setTextColor(available ? mCommonTextColor : mUnavailableTextColor);

        tv_legend_service_material.setBackgroundResource(available ? mBacSolidGreen : mBacSolidGray);
        tv_legend_service_notice.setBackgroundResource(available ? mBacSolidGreen : mBacSolidRed);

        tv_legend_service_material_value.setTextColor(available ? mCommonTextColor : mUnavailableTextColor);
        tv_legend_service_notice_value.setTextColor(available ? mCommonTextColor : mRedTextColor);

        v_legend_service_check.setVisibility(available ? View.VISIBLE : View.GONE);

        rl_legend_proxy_service.setOnClickListener(available ? this : null);

        // price range is built from all proxy items
        int len = mProxyViolation.size();
        float min_price = 0.f;
        float max_price = 0.f;
        for (int i = 0; i < len; i++) {
            Product_item product_item = mProxyViolation.get(i);
            float priceTmp = product_item.getPrice();
            if (i == 0) {
                min_price = priceTmp;
                max_price = priceTmp;
            }else {
                min_price = Math.min(min_price, priceTmp);
                max_price = Math.max(max_price, priceTmp);
            }
        }

        // For example, prices 30, 10, 20 set min_price 10 and max_price 30, and the label shows
        // ¥10~ ¥30.
        float maxPrice = Math.max(min_price, max_price);
        float minPrice = Math.min(min_price, max_price);

        // Unlike the other rows, this label is per order ("/单"), and no material or condition text
        // is filled in for this row.
        String price = "¥" + DataUtil.getIntFloat(minPrice) + "~ ¥" + DataUtil.getIntFloat(maxPrice) + "/单";
        tv_legend_service_price.setText(price);
    }

    /**
     * Unchecks and greys every available row, then paints the given row, if any: green with the
     * selected icon, or grey with the plain radio icon. Callers must read the old checked flag
     * before calling, because this clears it, and must pass imageView whenever selectView is
     * non-null.
     */
    private void refreshUI(View selectView, View imageView, boolean isSelected) {
        if (mZebraAvailable) {
            mZebraChecked = false;
            rl_common_proxy_service.setBackgroundResource(mBacGray);
            v_common_service_check.setBackgroundResource(R.mipmap.ico_radiod);
        }

        if (mLegendAvailable) {
            mLegendChecked = false;
            rl_legend_proxy_service.setBackgroundResource(mBacGray);
            v_legend_service_check.setBackgroundResource(R.mipmap.ico_radiod);
        }

        if (mVipAvailable) {
            mVipChecked = false;
            rl_vip_proxy_service.setBackgroundResource(mBacGray);
            v_vip_service_check.setBackgroundResource(R.mipmap.ico_radiod);
        }

        // For example, tapping the already checked VIP row gives isSelected false, so every row
        // ends grey and no flag is set.
        if (selectView != null) {
            selectView.setBackgroundResource(isSelected ? mBacGreen : mBacGray);
            imageView.setBackgroundResource(isSelected ? R.drawable.ico_cdselect : R.mipmap.ico_radiod);
        }
    }

    /**
     * Puts only the provider 1 items into the shared mProduct in place of its item list, then
     * opens the services screen with the product, violations, auto violation and service type.
     */
    private void choiceProxyService() {
        Product mProduct = this.mProduct;
        mProduct.setProduct_items(mProxyViolation);

        HashMap<String, Object> map = new HashMap<>();
        map.put("product", mProduct);
        map.put("violations", mCheckedViolations);
        map.put("autoViolation", mAutoViolation);
        map.put("service_type", mServiceType);
        openActivity(WeiZhangServicesActivity.class, map);
    }

    /**
     * Opens the order screen for a single VIP or zebra item; here the service type goes under the
     * key violation_type, not service_type.
     */
    private void fillServiceOrder(Product_item product_item) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("product_item", product_item);
        map.put("violations", mCheckedViolations);
        map.put("autoViolation", mAutoViolation);
        map.put("violation_type", mServiceType);
        openActivity(ViolationFillOrderActivity.class, map);
    }



    private void showPromptDialog(String prompt) {
        // Any earlier dialog is dismissed first, so repeated Next taps do not stack dialogs.
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
            mPromptDialog = null;
        }
        mPromptDialog = DialogView.confirmDialog(mContext,
                "温馨提示",
                prompt,
                "确定", "",
                new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        // refreshUI leaves at most one flag true, so at most one branch matches a
                        // selection; with none checked, the user is asked to pick a service.
                        if (mLegendChecked) {
                            choiceProxyService();
                        }else if (mVipChecked || mZebraChecked) {
                            if (mVipChecked) {
                                fillServiceOrder(mVipService);
                            }else {
                                fillServiceOrder(mZebraService);
                            }
                        }else {
                            ToastUtil.showShort(mContext, "请选择代缴服务");
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        mPromptDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_common_proxy_service:
                if (mZebraAvailable) {
                    // The new state comes from the flag before refreshUI clears it, and is written
                    // back afterwards, so a second tap on the same row unchecks it.
                    boolean isSelected = !mZebraChecked;
                    refreshUI(rl_common_proxy_service, v_common_service_check, isSelected);
                    mZebraChecked = isSelected;
                    if (isSelected) {
                        mServiceType = 2;
                    }
                }
                break;
            case R.id.rl_legend_proxy_service:
                if (mLegendAvailable) {
                    boolean isSelected = !mLegendChecked;
                    refreshUI(rl_legend_proxy_service, v_legend_service_check, isSelected);
                    mLegendChecked = isSelected;
                    if (isSelected) {
                        mServiceType = 1;
                    }
                }
                break;
            case R.id.rl_vip_proxy_service:
                if (mVipAvailable) {
                    boolean isSelected = !mVipChecked;
                    refreshUI(rl_vip_proxy_service, v_vip_service_check, isSelected);
                    mVipChecked = isSelected;
                    if (isSelected) {
                        mServiceType = 3;
                    }
                }
                break;
            // The self-service row can always be tapped; it opens the web page and leaves the
            // selection unchanged.
            case R.id.rl_solve_violation_by_self:
                openWeb();
                break;
            case R.id.tib_next:
                // The generic documents prompt is shown for the legend row or when nothing is
                // checked; VIP and zebra show their own papers text.
                String prompt = "需提供行驶证、驾驶证及身份证原件";
                if (mVipChecked) {
                    prompt = mVipMaterial;
                }else if (mZebraChecked) {
                    prompt = mZebraMaterial;
                }
                showPromptDialog(prompt);
                break;
        }
    }

    /**
     * Opens the in-app web view with a fixed title and a page under Constants.WX_HOST.
     */
    private void openWeb(){
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", "车务咨询");
        intent.putExtra("url", Constants.WX_HOST + "/wx/shop_pages/vehicle_service");
        startActivity(intent);
    }
}
