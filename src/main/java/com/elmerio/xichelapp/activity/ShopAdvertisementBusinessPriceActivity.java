/*
 * Lets a shop edit a price list of business items plus a banner text for the Advertisement passed
 * in the intent, then renders them into an image. onCreate reads the advertisement, binds the
 * views, fills the list from the advertisement's existing businesses and fetches templates
 * asynchronously; the handler then shows the first template's image. Both submit and preview run
 * controlSubmit first. It validates the input, writes the eight name/price TextViews, snapshots
 * layout_preview to a temp JPEG and copies the path, template, businesses and banner text into the
 * advertisement. submit then uploads the advertisement, while preview hands it to
 * ShopAdvertisementPreviewActivity.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ShopAdvertisementBusinessPriceAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.AdvertisementDetails;
import com.elmerio.xichelapp.entity.AdvertisementExtra;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;

public class ShopAdvertisementBusinessPriceActivity extends BaseActivity {
    /**
     * Message code the template callback sends to the handler once template has been assigned.
     */
    private final int TEMP_SUCCESS = 1;
    private TextView tv_title;
    private ListView lv_business_price;
    private RelativeLayout layout_add_business;
    private EditText et_banner_extra;
    private ConstraintLayout layout_preview;
    private ImageView iv_preview;
    /**
     * The eight fixed name slots inside layout_preview, index-aligned with tv_business_price and
     * with businesses; their count matches the limit in addBusiness.
     */
    private ArrayList<TextView> tv_business_name;
    private ArrayList<TextView> tv_business_price;

    private Advertisement advertisement;
    private AdvertisementTemplate template;
    /**
     * Shared with the adapter, appended to by addBusiness and stored into the advertisement by
     * controlSubmit.
     */
    private ArrayList<Business> businesses;//业务

    private ShopAdvertisementBusinessPriceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_advertisement_business_price);
        // The intent must carry this extra, since controlView, getTemp and controlSubmit
        // dereference advertisement without a null check.
        advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");
        initView();
        controlView();
        getTemp();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("价目表");
        lv_business_price = (ListView) findViewById(R.id.lv_business_price);
        layout_add_business = (RelativeLayout) findViewById(R.id.layout_add_business);
        et_banner_extra = (EditText) findViewById(R.id.et_banner_extra);
        layout_preview = (ConstraintLayout) findViewById(R.id.layout_preview);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);

        tv_business_name = new ArrayList<>();
        tv_business_name.add((TextView) findViewById(R.id.tv_business_name0));
        tv_business_name.add((TextView) findViewById(R.id.tv_business_name1));
        tv_business_name.add((TextView) findViewById(R.id.tv_business_name2));
        tv_business_name.add((TextView) findViewById(R.id.tv_business_name3));
        tv_business_name.add((TextView) findViewById(R.id.tv_business_name4));
        tv_business_name.add((TextView) findViewById(R.id.tv_business_name5));
        tv_business_name.add((TextView) findViewById(R.id.tv_business_name6));
        tv_business_name.add((TextView) findViewById(R.id.tv_business_name7));

        tv_business_price = new ArrayList<>();
        tv_business_price.add((TextView) findViewById(R.id.tv_business_price0));
        tv_business_price.add((TextView) findViewById(R.id.tv_business_price1));
        tv_business_price.add((TextView) findViewById(R.id.tv_business_price2));
        tv_business_price.add((TextView) findViewById(R.id.tv_business_price3));
        tv_business_price.add((TextView) findViewById(R.id.tv_business_price4));
        tv_business_price.add((TextView) findViewById(R.id.tv_business_price5));
        tv_business_price.add((TextView) findViewById(R.id.tv_business_price6));
        tv_business_price.add((TextView) findViewById(R.id.tv_business_price7));
    }

    private void controlView() {
        // When editing, the advertisement's existing list is reused; otherwise the list starts
        // empty, so addBusiness and controlSubmit can rely on it being non-null.
        if (advertisement.getDetails() != null && advertisement.getDetails().getBusinesses() != null) {
            businesses = advertisement.getDetails().getBusinesses();
        } else {
            businesses = new ArrayList<>();
        }
        if (advertisement.getAdvertisement_extra() != null) {
            et_banner_extra.setText(advertisement.getAdvertisement_extra().getContent());
        }
        controlBusiness();
    }

    /**
     * The first call creates the adapter over businesses, and later calls from addBusiness pass
     * the same list to refresh instead of replacing the adapter.
     */
    private void controlBusiness() {
        if (adapter == null) {
            adapter = new ShopAdvertisementBusinessPriceAdapter(this, businesses);
            lv_business_price.setAdapter(adapter);
        } else {
            adapter.refresh(businesses);
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * built the activity; the template image is displayed there rather than inside the network
     * callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TEMP_SUCCESS) {
                MimiApplication.getBitmapUtils().display(iv_preview, template.getImage_url());
            }
        }
    };

    public void getTemp() {
        // Only the first returned template is used. An empty list or unexpected type throws inside
        // the try and is swallowed, as does onFailed silently, leaving template null so
        // controlSubmit later stops at the choose-template toast.
        DPUtil.getAdvertisementTemplates(this, advertisement.getAlias(), new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    template = ((ArrayList<AdvertisementTemplate>) object).get(0);
                    handler.sendEmptyMessage(TEMP_SUCCESS);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    public void addBusiness(View v) {
        // The cap matches the eight slots in the preview layout; with 8 items, another tap only
        // shows the toast.
        if (businesses.size() >= 8) {
            ToastUtil.showShort(this, "最多支持显示8项业务");
            return;
        }
        // A blank item is added, and it fails controlSubmit until it has a name and a non-zero
        // price.
        businesses.add(new Business());
        controlBusiness();
    }

    public void submit(View v) {
        // controlSubmit also renders the image and updates the advertisement, so it must pass
        // before the upload.
        if (!controlSubmit()) {
            return;
        }
        Dialog dialog = DialogView.loadingDialog(this, "提交中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        // On success the user returns to ShopAdvertisementActivity; on failure only the dialog
        // closes and the screen stays for a retry.
        DPUtil.addOrEditShopAdvertisement(this, advertisement, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                dialog.dismiss();
                MimiApplication.backToActivity(v.getContext(), ShopAdvertisementActivity.class.getName());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
            }
        });
    }

    public void preview(View v) {
        // This runs the same validation and snapshot as submit, so the preview screen receives the
        // rendered image path and the updated fields.
        if (!controlSubmit()) {
            return;
        }
        Intent intent = new Intent(this, ShopAdvertisementPreviewActivity.class);
        intent.putExtra("advertisement", advertisement);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false: a non-empty list,
     * every item having a name and non-zero price, a loaded template, then non-blank banner text.
     * Views and advertisement are changed only after all of them pass.
     */
    private boolean controlSubmit() {
        if (businesses == null || businesses.isEmpty()) {
            ToastUtil.showShort(this, "请添加业务");
            return false;
        }
        for (int i = 0; i < businesses.size(); i++) {
            // A price of exactly 0 counts as not entered.
            if (StringUtils.isBlank(businesses.get(i).getName()) || businesses.get(i).getPrice() == 0) {
                ToastUtil.showShort(this, "请输入业务信息");
                return false;
            }
        }
        String banner_text = et_banner_extra.getText().toString().trim();
        if (template == null) {
            ToastUtil.showShort(this, "请选择模版");
            return false;
        }
        if (StringUtils.isBlank(banner_text)) {
            ToastUtil.showShort(this, "请输入广告栏文字");
            return false;
        }

        LogUtil.d("BBBBBBB:" + businesses.toString());
        // All eight slots are always written; for an index past businesses.size(), get(i) throws
        // and the catch blanks the slot. For example, 3 items fill slots 0–2 and clear 3–7, so
        // text left from an earlier call does not leak into the image.
        for (int i = 0; i < 8; i++) {
            try {
                tv_business_name.get(i).setText(businesses.get(i).getName());
                tv_business_price.get(i).setText("¥" + DataUtil.getIntFloat(businesses.get(i).getPrice()));
            } catch (Exception e) {
                tv_business_name.get(i).setText("");
                tv_business_price.get(i).setText("");
            }
        }

        // The slots must be filled before this step, because the shot captures the layout's
        // current text.
        Bitmap bitmap = BitmapUtil.takeViewShot(this, layout_preview);
        // The local file path, not a remote address, becomes image_url, and the preview screen
        // displays the image from it.
        String path = FileUtil.saveTmpFile(this, bitmap, "/shopbusiness" + FileUtil.getFileName() + ".jpg");
        advertisement.setImage_url(path);
        advertisement.setAdvertisement_template(template);
        // Fresh details and extra objects replace the old ones, so any other values they held are
        // not carried into the submitted advertisement.
        advertisement.setDetails(new AdvertisementDetails());
        advertisement.getDetails().setBusinesses(businesses);
        advertisement.setAdvertisement_extra(new AdvertisementExtra());
        advertisement.getAdvertisement_extra().setContent(banner_text);
        return true;
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish and the exit animation run before the default back handling.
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

}
