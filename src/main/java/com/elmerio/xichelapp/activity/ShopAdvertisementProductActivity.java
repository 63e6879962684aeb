/*
 * Lets a shop edit an advertisement that features up to four products. It takes the Advertisement
 * from the launching Intent, lists four product slots in a ListView with a text footer, and draws
 * a live preview in one of four layouts chosen by how many slots are selected. controlView seeds
 * the slots and getTemp loads the template in the background. Each adapter selection reruns
 * controlSubmit silently to refresh the preview. controlSubmit also writes the selected products,
 * template, footer text and a screenshot of the preview back into the shared advertisement, which
 * submit sends to the server and preview passes to the preview screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ShopAdvertisementProductAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.OnSelectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.AdvertisementDetails;
import com.elmerio.xichelapp.entity.AdvertisementExtra;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;

/*车品*/
public class ShopAdvertisementProductActivity extends BaseActivity implements OnSelectCallBack {

    private TextView tv_title;
    /**
     * Advertisement received through the "advertisement" Intent extra. It is changed in place by
     * controlSubmit and then sent by submit or preview.
     */
    private Advertisement advertisement;

    private ListView lv_shop_products;
    private EditText et_banner_extra;
    /**
     * Container that BitmapUtil.takeViewShot captures as the advertisement image, so what it shows
     * at that moment becomes the stored picture.
     */
    private ConstraintLayout layout_preview;
    private ImageView iv_preview;

    /**
     * Preview for exactly one selected product. The _2, _3 and _4 groups below hold two, three and
     * four products, and controlSubmit shows at most one of the four.
     */
    private ConstraintLayout layout_1_temp;
    private ImageView iv_1_img;
    private TextView tv_1_name;
    private TextView tv_1_remark;
    private TextView tv_1_price;

    private LinearLayout layout_2_temp;
    private TextView tv_2_name1;
    private ImageView iv_2_img1;
    private TextView tv_2_remark1;
    private TextView tv_2_price1;
    private TextView tv_2_name2;
    private ImageView iv_2_img2;
    private TextView tv_2_remark2;
    private TextView tv_2_price2;

    private LinearLayout layout_3_temp;
    private TextView tv_3_name1;
    private ImageView iv_3_img1;
    private TextView tv_3_remark1;
    private TextView tv_3_price1;
    private TextView tv_3_name2;
    private ImageView iv_3_img2;
    private TextView tv_3_remark2;
    private TextView tv_3_price2;
    private TextView tv_3_name3;
    private ImageView iv_3_img3;
    private TextView tv_3_remark3;
    private TextView tv_3_price3;

    private LinearLayout layout_4_temp;
    private TextView tv_4_name1;
    private ImageView iv_4_img1;
    private TextView tv_4_remark1;
    private TextView tv_4_price1;
    private TextView tv_4_name2;
    private ImageView iv_4_img2;
    private TextView tv_4_remark2;
    private TextView tv_4_price2;
    private TextView tv_4_name3;
    private ImageView iv_4_img3;
    private TextView tv_4_remark3;
    private TextView tv_4_price3;
    private TextView tv_4_name4;
    private ImageView iv_4_img4;
    private TextView tv_4_remark4;
    private TextView tv_4_price4;

    /**
     * Working slots that back the adapter. After controlView there are exactly four entries, and
     * each slot's selected flag decides whether it goes into the advertisement.
     */
    private ArrayList<Product> products;
    /**
     * Stays null until getTemp's callback stores the first template returned. Until then
     * controlSubmit returns false before the screenshot step.
     */
    private AdvertisementTemplate template;

    private ShopAdvertisementProductAdapter adapter;

    /**
     * Message code that getTemp posts to handler after storing the template.
     */
    private final int TEMP_SUCCESS = 1;

    /**
     * Order matters here. The views must be bound before controlView fills the footer and sets the
     * adapter, and the final silent controlSubmit needs both the slots and the views. The template
     * usually has not arrived yet at that point, so the first pass draws the product preview but
     * stops before taking a screenshot.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_advertisement_product);

        advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");
        initView();
        controlView();
        getTemp();
        controlSubmit(false);
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("车品");

        lv_shop_products = findViewById(R.id.lv_shop_products);
        // The footer holding the banner text field is added here, before controlView sets the
        // adapter.
        View foot_view = View.inflate(this, R.layout.footview_shop_advertisement, null);
        et_banner_extra = foot_view.findViewById(R.id.et_banner_extra);
        lv_shop_products.addFooterView(foot_view);

        layout_preview = findViewById(R.id.layout_preview);
        iv_preview = findViewById(R.id.iv_preview);

        layout_1_temp = findViewById(R.id.layout_1_temp);
        iv_1_img = findViewById(R.id.iv_1_img);
        tv_1_name = findViewById(R.id.tv_1_name);
        tv_1_remark = findViewById(R.id.tv_1_remark);
        tv_1_price = findViewById(R.id.tv_1_price);

        layout_2_temp = findViewById(R.id.layout_2_temp);
        tv_2_name1 = findViewById(R.id.tv_2_name1);
        iv_2_img1 = findViewById(R.id.iv_2_img1);
        tv_2_remark1 = findViewById(R.id.tv_2_remark1);
        tv_2_price1 = findViewById(R.id.tv_2_price1);
        tv_2_name2 = findViewById(R.id.tv_2_name2);
        iv_2_img2 = findViewById(R.id.iv_2_img2);
        tv_2_remark2 = findViewById(R.id.tv_2_remark2);
        tv_2_price2 = findViewById(R.id.tv_2_price2);

        layout_3_temp = findViewById(R.id.layout_3_temp);
        tv_3_name1 = findViewById(R.id.tv_3_name1);
        iv_3_img1 = findViewById(R.id.iv_3_img1);
        tv_3_remark1 = findViewById(R.id.tv_3_remark1);
        tv_3_price1 = findViewById(R.id.tv_3_price1);
        tv_3_name2 = findViewById(R.id.tv_3_name2);
        iv_3_img2 = findViewById(R.id.iv_3_img2);
        tv_3_remark2 = findViewById(R.id.tv_3_remark2);
        tv_3_price2 = findViewById(R.id.tv_3_price2);
        tv_3_name3 = findViewById(R.id.tv_3_name3);
        iv_3_img3 = findViewById(R.id.iv_3_img3);
        tv_3_remark3 = findViewById(R.id.tv_3_remark3);
        tv_3_price3 = findViewById(R.id.tv_3_price3);

        layout_4_temp = findViewById(R.id.layout_4_temp);
        tv_4_name1 = findViewById(R.id.tv_4_name1);
        iv_4_img1 = findViewById(R.id.iv_4_img1);
        tv_4_remark1 = findViewById(R.id.tv_4_remark1);
        tv_4_price1 = findViewById(R.id.tv_4_price1);
        tv_4_name2 = findViewById(R.id.tv_4_name2);
        iv_4_img2 = findViewById(R.id.iv_4_img2);
        tv_4_remark2 = findViewById(R.id.tv_4_remark2);
        tv_4_price2 = findViewById(R.id.tv_4_price2);
        tv_4_name3 = findViewById(R.id.tv_4_name3);
        iv_4_img3 = findViewById(R.id.iv_4_img3);
        tv_4_remark3 = findViewById(R.id.tv_4_remark3);
        tv_4_price3 = findViewById(R.id.tv_4_price3);
        tv_4_name4 = findViewById(R.id.tv_4_name4);
        iv_4_img4 = findViewById(R.id.iv_4_img4);
        tv_4_remark4 = findViewById(R.id.tv_4_remark4);
        tv_4_price4 = findViewById(R.id.tv_4_price4);
    }

    private void controlView() {
        // Prefills the footer text when the advertisement already has extra content, for example
        // when an existing advertisement is being edited.
        if (advertisement.getAdvertisement_extra() != null)
            et_banner_extra.setText(advertisement.getAdvertisement_extra().getContent());
        products = new ArrayList<>();

        // When the advertisement already has products, products points at that same list, so the
        // padding and trimming below change it directly. controlSubmit later replaces the details
        // with a fresh object and leaves this list in products.
        if (advertisement.getDetails() != null && advertisement.getDetails().getProducts() != null)
            products = advertisement.getDetails().getProducts();
        if (products.size() <= 4) {
            // fill up to four slots; existing entries are selected, missing ones become empty products
            for (int i = 0; i < 4; i++) {
                // get(i) throws IndexOutOfBoundsException once i reaches the list size, and the
                // catch adds a blank slot instead. With 2 products, indices 0 and 1 are marked
                // selected, then i=2 and i=3 each add a new Product, giving 4 slots.
                try {
                    products.get(i).setSelected(true);
                } catch (Exception e) {
                    products.add(new Product());
                }
            }
        } else if (products.size() > 4) {
            // keep only the first four products
            for (int i = 0; i < products.size(); i++) {
                // Every product is marked selected before the index check, including the ones then
                // removed.
                products.get(i).setSelected(true);
                if (i >= 4) {
                    // After a removal, i-- makes the loop check the same index again. With 6
                    // products, i=4 removes one (size 5), i goes back to 3 and then to 4, removes
                    // another (size 4), and the loop ends.
                    products.remove(i);
                    i--;
                }
            }
        }

        // The activity is also the OnSelectCallBack, so each selection change in the adapter comes
        // back through onSelected.
        adapter = new ShopAdvertisementProductAdapter(this, products, this);
        lv_shop_products.setAdapter(adapter);
    }

    public void getTemp() {
        DPUtil.getAdvertisementTemplates(this, advertisement.getAlias(),
                new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            // Keeps only the first template. If the result is not a list or is
                            // empty, the exception is caught and template stays null.
                            template = ((ArrayList<AdvertisementTemplate>) object).get(0);
                            handler.sendEmptyMessage(TEMP_SUCCESS);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {

                    }
                });
    }

    /**
     * Runs a full check with toasts first. Only a complete advertisement, with a screenshot file
     * path already set by controlSubmit, is sent.
     */
    public void submit(final View view) {
        if (!controlSubmit(true))
            return;

        final Dialog dialog = DialogView.loadingDialog(this, "提交中");
        dialog.show();
        // Reports the shown dialog to the GrowingIO agent, alongside the plain show() call.
        VdsAgent.showDialog(dialog);

        DPUtil.addOrEditShopAdvertisement(this, advertisement, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                dialog.dismiss();
                // On success, returns to the ShopAdvertisementActivity screen through
                // MimiApplication. On failure, only the dialog is closed and the user stays here
                // to retry.
                MimiApplication.backToActivity(view.getContext(), ShopAdvertisementActivity.class.getName());
            }

            @Override
            public void onFailure(int errCode, String msg) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Uses the same check as submit, so the preview screen always receives an advertisement whose
     * image_url, template and extra text have just been set.
     */
    public void preview(View view) {
        if (!controlSubmit(true))
            return;

        Intent intent = new Intent(this, ShopAdvertisementPreviewActivity.class);
        intent.putExtra("advertisement", advertisement);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    /**
     * Rebuilds the advertisement from the current slots and redraws the preview, returning true
     * only when at least one product is selected, the template has loaded and the banner text is
     * filled in. With isSubmit false, no toasts are shown and incomplete products are still
     * copied. With isSubmit true, images are not reloaded, so the preview keeps the ones loaded by
     * the last silent pass.
     */
    private boolean controlSubmit(boolean isSubmit) {

        int i = 0;
        // The details are replaced on every call, even when the method later returns false, so the
        // advertisement always reflects the current selection.
        advertisement.setDetails(new AdvertisementDetails());
        advertisement.getDetails().setProducts(new ArrayList<Product>());

        for (int j = 0; j < products.size(); j++) {
            if (products.get(j).isSelected()) {
                i += 1;

                // Blank name, thumb or promotion title stop the check only on submit. During a
                // silent refresh the incomplete product is still counted and previewed.
                if ((StringUtils.isBlank(products.get(j).getName())
                        || StringUtils.isBlank(products.get(j).getThumb())
                        || StringUtils.isBlank(products.get(j).getPromotion_title()))
                        && isSubmit) {
                    ToastUtil.showShort(this, "请完善商品信息");
                    return false;
                }
                advertisement.getDetails().getProducts().add(products.get(j));
            }
        }

        // With nothing selected, the method returns before any layout is hidden, so the previous
        // preview stays on screen.
        if (i == 0) {
            if (isSubmit)
                ToastUtil.showShort(this, "请添加商品");
            return false;
        } else {
            // All four layouts are hidden first, each paired with a VdsAgent notice, so that the
            // switch below shows just one.
            layout_1_temp.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) layout_1_temp, View.GONE);
            layout_2_temp.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) layout_2_temp, View.GONE);
            layout_3_temp.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) layout_3_temp, View.GONE);
            layout_4_temp.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) layout_4_temp, View.GONE);
        }

        // i is the number of selected products. With the four slots left by controlView, it runs
        // from 1 to 4 here, and each case reads that many entries from the details list in order.
        switch (i) {
            case 1:
                layout_1_temp.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) layout_1_temp, View.VISIBLE);
                Product product = advertisement.getDetails().getProducts().get(0);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_1_img, product.getThumb());
                tv_1_name.setText(product.getName());
                tv_1_remark.setText(product.getPromotion_title());
                // The list price goes through DataUtil.getIntFloat and is shown with a leading
                // "¥".
                tv_1_price.setText("¥" + DataUtil.getIntFloat(product.getList_price()));
                break;
            case 2:
                layout_2_temp.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) layout_2_temp, View.VISIBLE);
                Product product1 = advertisement.getDetails().getProducts().get(0);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_2_img1, product1.getThumb());
                tv_2_name1.setText(product1.getName());
                tv_2_remark1.setText(product1.getPromotion_title());
                tv_2_price1.setText("¥" + DataUtil.getIntFloat(product1.getList_price()));
                Product product2 = advertisement.getDetails().getProducts().get(1);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_2_img2, product2.getThumb());
                tv_2_name2.setText(product2.getName());
                tv_2_remark2.setText(product2.getPromotion_title());
                tv_2_price2.setText("¥" + DataUtil.getIntFloat(product2.getList_price()));
                break;
            case 3:
                layout_3_temp.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) layout_3_temp, View.VISIBLE);
                Product product3 = advertisement.getDetails().getProducts().get(0);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_3_img1, product3.getThumb());
                tv_3_name1.setText(product3.getName());
                tv_3_remark1.setText(product3.getPromotion_title());
                tv_3_price1.setText("¥" + DataUtil.getIntFloat(product3.getList_price()));
                Product product4 = advertisement.getDetails().getProducts().get(1);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_3_img2, product4.getThumb());
                tv_3_name2.setText(product4.getName());
                tv_3_remark2.setText(product4.getPromotion_title());
                tv_3_price2.setText("¥" + DataUtil.getIntFloat(product4.getList_price()));
                Product product5 = advertisement.getDetails().getProducts().get(2);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_3_img3, product5.getThumb());
                tv_3_name3.setText(product5.getName());
                tv_3_remark3.setText(product5.getPromotion_title());
                tv_3_price3.setText("¥" + DataUtil.getIntFloat(product5.getList_price()));
                break;
            case 4:
                layout_4_temp.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) layout_4_temp, View.VISIBLE);
                Product product6 = advertisement.getDetails().getProducts().get(0);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_4_img1, product6.getThumb());
                tv_4_name1.setText(product6.getName());
                tv_4_remark1.setText(product6.getPromotion_title());
                tv_4_price1.setText("¥" + DataUtil.getIntFloat(product6.getList_price()));
                Product product7 = advertisement.getDetails().getProducts().get(1);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_4_img2, product7.getThumb());
                tv_4_name2.setText(product7.getName());
                tv_4_remark2.setText(product7.getPromotion_title());
                tv_4_price2.setText("¥" + DataUtil.getIntFloat(product7.getList_price()));
                Product product8 = advertisement.getDetails().getProducts().get(2);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_4_img3, product8.getThumb());
                tv_4_name3.setText(product8.getName());
                tv_4_remark3.setText(product8.getPromotion_title());
                tv_4_price3.setText("¥" + DataUtil.getIntFloat(product8.getList_price()));
                Product product9 = advertisement.getDetails().getProducts().get(3);
                if (!isSubmit)
                    MimiApplication.getBitmapUtils().display(iv_4_img4, product9.getThumb());
                tv_4_name4.setText(product9.getName());
                tv_4_remark4.setText(product9.getPromotion_title());
                tv_4_price4.setText("¥" + DataUtil.getIntFloat(product9.getList_price()));
                break;
        }

        // Read after the preview is drawn, so the product preview still updates while the text or
        // template is missing.
        String content = et_banner_extra.getText().toString().trim();

        // The template check comes before the text check, so on submit a missing template is
        // reported first.
        if (template == null) {
            if (isSubmit)
                ToastUtil.showShort(this, "请选择模版");
            return false;
        }

        if (StringUtils.isBlank(content)) {
            if (isSubmit)
                ToastUtil.showShort(this, "请输入广告栏文字");
            return false;
        }

        // Captures layout_preview as it looks right now and saves it as a JPEG named from
        // FileUtil.getFileName(). Even a silent refresh from onSelected writes a new file once the
        // template and text are present.
        String url = FileUtil.saveTmpFile(this, BitmapUtil.takeViewShot(this, layout_preview),
                "/shopbusiness" + FileUtil.getFileName() + ".jpg");

        advertisement.setImage_url(url);
        advertisement.setAdvertisement_template(template);
        // A new AdvertisementExtra replaces any earlier one, holding the trimmed footer text.
        advertisement.setAdvertisement_extra(new AdvertisementExtra());
        advertisement.getAdvertisement_extra().setContent(content);
        return true;
    }

    @Override
    public void onSelected(boolean selected, int position, Object data) {
        controlSubmit(false);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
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

    /**
     * Receives the TEMP_SUCCESS message that getTemp posts after the template is stored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

}
