/*
 * Edits a business gallery entry: name, description, list price, whether that price is shown, and
 * its images. It is opened with either a Business, to add a gallery to it, or an existing
 * Business_gallery, to edit it, both read from the intent. Fields are prefilled from whichever is
 * present, and gallery image URLs go into the static MultiImageSelActivity.mSelectedImage list,
 * which onActivityResult appends to and the save uploads. Saving uploads the selected images
 * first, then posts the returned URLs with the form fields to the add or edit endpoint, stores the
 * returned galleries locally on a background thread, and reports through the handler.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.PicAddAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Business_gallery;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.WaitDialogWithProgress;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessDisplayEditActivity extends BaseActivity {
    private GridView gv_pics;
    private TextView tv_title;
    private Button iv_add;
    private EditText et_des;
    private CheckBox checkBox;
    private ClearEditText et_price;
    private Business_gallery businessGallery;
    private String name;
    private Business shop_business;
    private PicAddAdapter adapter;

    /**
     * Code 0 rebuilds the image grid, 1 reports success and leaves, 2 reports failure; the save's
     * worker thread posts 1 and 2 so toasts and navigation run on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    controlPicData();
                    break;
                case 1:
                    ToastUtil.showShort(BusinessDisplayEditActivity.this, "操作成功");
                    onBackPressed();
                    break;
                case 2:
                    ToastUtil.showShort(BusinessDisplayEditActivity.this, "操作失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_display_edit);
        shop_business = (Business) getIntent().getSerializableExtra("shop_business");
        businessGallery = (Business_gallery) getIntent().getSerializableExtra("businessGallery");
        initView();
        // Posting defers grid setup until after onCreate returns, by which time initView has
        // filled the shared image list.
        handler.sendEmptyMessage(0);
    }

    private void initView() {
        // The selection list is static and shared, so entries left from an earlier screen are
        // cleared before this gallery's images are added.
        MultiImageSelActivity.mSelectedImage.clear();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑");
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("保存");
        gv_pics = (GridView) findViewById(R.id.gv_pics);
        et_des = (EditText) findViewById(R.id.et_des);
        et_price = (ClearEditText) findViewById(R.id.et_price);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // When both extras are present, the gallery values are applied second and win.
        if (shop_business != null) {
            et_price.setText(shop_business.getPrice() + "");
            et_des.setText(shop_business.getDescription());
            name = shop_business.getName();
        }
        if (businessGallery != null) {
            et_price.setText(businessGallery.getList_price() + "");
            et_des.setText(businessGallery.getDescription());
            name = businessGallery.getName();
            // The checkbox is inverted: checked means the list price is hidden, e.g.
            // show_list_price true leaves it unchecked and the save sends 1.
            checkBox.setChecked(!businessGallery.isShow_list_price());
            if (businessGallery.getImages() != null) {
                if (MultiImageSelActivity.mSelectedImage == null) {
                    MultiImageSelActivity.mSelectedImage = new LinkedList<String>();
                }
                for (int i = 0; i < businessGallery.getImages().size(); i++) {
                    MultiImageSelActivity.mSelectedImage.add(businessGallery.getImages().get(i).getUrl());
                }
            }
        }
    }

    /**
     * The first call creates the adapter; later calls, after images are added, refresh it.
     */
    private void controlPicData() {
        if (adapter == null) {
            adapter = new PicAddAdapter(this, 20);
            gv_pics.setAdapter(adapter);
        } else {
            adapter.refresh();
        }
    }

    /**
     * Save handler; the form values are read once up front, so edits made while saving are not
     * sent.
     */
    public void operator(View v) {
        final WaitDialogWithProgress dialog = new WaitDialogWithProgress(MimiApplication.getInstance(),
                R.style.DialogWait, "保存中...");
        dialog.show();
        final String description = et_des.getText().toString().trim();
        final String list_price = et_price.getText().toString();
        final int show_list_price = checkBox.isChecked() ? 0 : 1;
        // Uploads every path in the shared selection list; the callback receives the resulting
        // URLs as an ArrayList of strings.
        DPUtil.uploadMulitImage(this, "business_galleries", new ArrayList<String>(), MultiImageSelActivity.mSelectedImage, new DPUtil.GetDataProgressCallBack() {

            @Override
            public void onSuccess(Object object) {
                ArrayList<String> stringList = (ArrayList<String>) object;
                String url = null;
                HashMap<String, String> params = new HashMap<>();
                // The endpoint follows the extras: edit for a gallery, add for a business. If both
                // are present, the add endpoint wins because that check runs last, though both ids
                // are sent.
                if (businessGallery != null) {
                    url = Constants.API_EDIT_SHOP_BUSINESS_GALLERY;
                    params.put("shop_business_gallery_id", businessGallery.get_id());
                }
                if (shop_business != null) {
                    url = Constants.API_ADD_BUSINESS_GALLERY;
                    params.put("shop_business_id", shop_business.get_id());
                }
                params.put("appid", Constants.appid);
                AjaxParams params2 = new AjaxParams();
                params2.put("name", name);
                params2.put("description", description);
                params2.put("list_price", list_price);
                params2.put("show_list_price", show_list_price + "");
                // Images are sent as indexed fields whose priority is their position, e.g. two
                // URLs give image_priorities[0]=0 and image_urls[0]=first, then
                // image_priorities[1]=1 and image_urls[1]=second, each with an empty brief.
                for (int i = 0; i < stringList.size(); i++) {
                    params2.put("image_priorities[" + i + "]", i + "");
                    params2.put("image_urls[" + i + "]", stringList.get(i));
                    params2.put("image_briefs[" + i + "]", "");
                }
                // Only a new gallery gets a priority, taken from Business_gallery's getCount.
                if (url.equals(Constants.API_ADD_BUSINESS_GALLERY)) {
                    params2.put("priority", new Business_gallery().getCount() + "");
                }
                params2.put("status", "1");
                HttpUtil.post(BusinessDisplayEditActivity.this, url, params, params2, false, new AjaxCallBack<Object>() {

                    @Override
                    public void onSuccess(final Object data) {

                        // Parsing and local saving run on a new thread, with progress at 90 before
                        // and 100 after; the outcome comes back as handler message 1 or 2.
                        new Thread() {

                            @Override
                            public void run() {
                                dialog.onProgress(0, 90);
                                try {
                                    Gson gson = new Gson();
                                    // The response must hold a business_galleries array; each
                                    // element is saved locally, and when adding, the parent
                                    // business is marked as having a gallery. Any parse or save
                                    // exception reports failure.
                                    JSONArray array = new JSONObject(data.toString()).getJSONArray("business_galleries");
                                    ArrayList<Business_gallery> list = gson.fromJson(array.toString(), new TypeToken<ArrayList<Business_gallery>>() {
                                    }.getType());
                                    if (list != null) {
                                        for (int i = 0; i < list.size(); i++) {
                                            new Business_gallery().save(list.get(i));
                                        }
                                    }
                                    if (shop_business != null) {
                                        new Business().updateHasGallery(shop_business.get_id(), true);
                                    }
                                    dialog.onProgress(0, 100);
                                    dialog.dismiss();
                                    handler.sendEmptyMessage(1);
                                } catch (Exception e) {
                                    dialog.dismiss();
                                    handler.sendEmptyMessage(2);
                                }
                                super.run();
                            }

                        }.start();

                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        dialog.dismiss();
                        handler.sendEmptyMessage(2);
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }

            // Multiplying before dividing keeps integer precision, e.g. 500 of 1000 bytes loaded
            // gives 80*500/1000 = 40.
            @Override
            public void onProgress(long total, long loaded) {
                // Image upload covers the first 80% of the progress bar
                dialog.onProgress(0, (int) (80 * loaded / total));
            }

            @Override
            public void onFailed(String string) {
                dialog.dismiss();
                ToastUtil.showShort(BusinessDisplayEditActivity.this, "操作失败");
            }
        });
    }


    /**
     * Only RESULT_OK is handled: request code 2 adds the fixed camera output location to the
     * selection, code 1 adds nothing here, and either way message 0 refreshes the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (MultiImageSelActivity.mSelectedImage == null) {
                MultiImageSelActivity.mSelectedImage = new LinkedList<String>();
            }
            switch (requestCode) {
                case 1:

                    break;

                case 2:
                    MultiImageSelActivity.mSelectedImage.add(Constants.cameraUrl);
                    break;

            }
            handler.sendEmptyMessage(0);
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation right after finishing.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
