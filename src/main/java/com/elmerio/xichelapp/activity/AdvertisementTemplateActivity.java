/*
 * Builds an advertisement image from a server-supplied background template, a choice of one or two
 * text fields and a text colour, then captures the preview, uploads it and registers it. Templates
 * arrive asynchronously through getAdvertisementTemplates and reach the grid via the handler's
 * DATA_SHOP_SUCCESS message. The five colour options are built locally. Each grid click updates
 * shared state: the selectText, selectBg and selectColor flags and the chosen
 * advertisementTemplate. The confirm button checks those flags, screenshots rl_3, uploads the
 * file, then calls addAdvertisement with the template id, and finally posts SAVE_SUCCESS so the
 * handler closes the screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.AdvertisementBgAdapter;
import com.elmerio.xichelapp.adapter.AdvertisementColorAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择广告模板并生成广告图片
 */
public class AdvertisementTemplateActivity extends BaseActivity {

    /**
     * Handler message codes: DATA_SHOP_SUCCESS carries the fetched template list in msg.obj, while
     * SAVE_SUCCESS carries nothing and just closes the activity.
     */
    private static final int DATA_SHOP_SUCCESS = 2;
    private static final int SAVE_SUCCESS = 3;

    private TextView tv_title;
    private ImageView iv_1;
    private ImageView iv_2;
    private EditText ed_1;
    private EditText ed_2;
    private GridView gv_bg;
    private GridView gv_color;

    /**
     * selectText stays 0 until a layout is tapped, then is 1 for single-field and 2 for two-field;
     * selectBg and selectColor only ever go from 0 to 1, and the confirm button needs all three
     * above 0.
     */
    private int selectText = 0;
    private int selectBg = 0;
    private int selectColor = 0;
    private AdvertisementBgAdapter adapter;
    private AdvertisementColorAdapter colorAdapter;
    private RelativeLayout rl_1;
    private RelativeLayout ll_2;
    private ImageView iv_bg;
    private RelativeLayout rl_3;
    private TouchImageButton btn_login;

    private Activity activity;


    /**
     * Dashed input backgrounds indexed by colour-grid position, so the order must match the five
     * colours added in loadAdvertisementColorData (position 2 pairs bac_input_dash_ff2600 with
     * col_ff2600); a longer colour list would overflow this array.
     */
    private int[] bacResId = new int[] { R.drawable.bac_input_dash, R.drawable.bac_input_dash_f8e71c,
            R.drawable.bac_input_dash_ff2600, R.drawable.bac_input_dash_7ed321, R.drawable.bac_input_dash_f5a623 };
    private AdvertisementTemplate advertisementTemplate;
    private Advertisement advertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_template);
        advertisement = getIntent().getParcelableExtra("advertisement");
        activity = this;
        initializeView();

    }

    private void initializeView() {
        ed_1 = findViewById(R.id.ed_1);
        ed_2 = findViewById(R.id.ed_2);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        gv_bg = findViewById(R.id.gv_bg);
        gv_color = findViewById(R.id.gv_color);
        rl_1 = findViewById(R.id.rl_1);
        rl_3 = findViewById(R.id.rl_3);
        // Forces the capture area to a 16:9 box from the screen width, e.g. width 1080 gives
        // 1080*9/16 = 607 px after integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rl_3.getLayoutParams();
        layoutParams.height = Utils.getScreenWidth(this) * 9 / 16;
        rl_3.setLayoutParams(layoutParams);
        ll_2 = findViewById(R.id.ll_2);
        tv_title = findViewById(R.id.tv_title);
        iv_bg = findViewById(R.id.iv_bg);
        btn_login = findViewById(R.id.btn_login);
        tv_title.setText("设备设置");
        Utils.hideSoftInput(ed_1);
        Utils.hideSoftInput(ed_2);
        // Single-field layout: only ed_1 is shown, rl_1 gets the green highlight and ll_2's
        // highlight is cleared.
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_1.setVisibility(View.VISIBLE);
                ed_2.setVisibility(View.GONE);
                iv_2.setVisibility(View.GONE);
                iv_1.setVisibility(View.VISIBLE);
                ll_2.setBackgroundResource(0);
                rl_1.setBackgroundResource(R.drawable.bac_green);
                selectText = 1;
            }
        });
        // Two-field layout: both inputs are visible and the highlight moves from rl_1 to ll_2.
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_1.setVisibility(View.VISIBLE);
                ed_2.setVisibility(View.VISIBLE);
                iv_1.setVisibility(View.GONE);
                iv_2.setVisibility(View.VISIBLE);
                rl_1.setBackgroundResource(0);
                ll_2.setBackgroundResource(R.drawable.bac_green);
                selectText = 2;
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                String ed1 = ed_1.getText().toString();
                String ed2 = ed_2.getText().toString();
                // Both fields' text is read whatever the layout; at least one must be non-blank.
                // selectBg is set in the same click that assigns advertisementTemplate, so the
                // inner null check only guards the initial state.
                if (selectText > 0 && selectBg > 0 && selectColor > 0 && (!StringUtils.isBlank(ed1)||!StringUtils.isBlank(ed2))){
                    if (advertisementTemplate != null) {
                        // Removing the dashed backgrounds and disabling the fields before the shot
                        // keeps borders out of the captured bitmap; the backgrounds are not put
                        // back here, only a later colour click sets them again.
                        ed_1.getBackground();
                        ed_2.getBackground();
                        ed_1.setBackground(null);
                        ed_2.setBackground(null);
                        ed_1.setEnabled(false);
                        ed_2.setEnabled(false);
                        //这里截图，然后上传
                        String file_path = BitmapUtil.saveBitmap(activity, BitmapUtil.takeViewShot(activity, rl_3));
                        ed_1.setEnabled(true);
                        ed_2.setEnabled(true);
                        final Dialog dialog = DialogUtil.getWaitDialog(AdvertisementTemplateActivity.this, "保存中");
                        dialog.show();
                        // Two chained network steps: the upload's result string is passed on to
                        // addAdvertisement; a failure at either step only dismisses the wait
                        // dialog, with no message shown.
                        DPUtil.uploadImage(activity, file_path, "saas", null, null, 0, new DPUtil.GetDataProgressCallBack() {
                            @Override
                            public void onProgress(long targetSize, long currentSize) {

                            }

                            @Override
                            public void onSuccess(Object obj) {
                                //上传成功，创建广告
                                DPUtil.addAdvertisement(activity, advertisementTemplate.get_id(), (String)obj, 1, 0, new OnObjectCallBack() {
                                    @Override
                                    public void onSuccess(Object obj1) {
                                        dialog.dismiss();
                                        // Closing goes through the handler, so back() runs on the
                                        // handler's thread rather than inside the network
                                        // callback.
                                        handler.sendEmptyMessage(SAVE_SUCCESS);
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String message) {
                                dialog.dismiss();
                            }
                        });
                    }
                }else {
                    ToastUtil.showLong(activity, "请选择模板或填写信息");
                }
            }
        });
        // Called after all listeners are attached; templates load asynchronously while colours are
        // filled in immediately.
        loadAdvertisementData();
        loadAdvertisementColorData();

    }

    private void loadAdvertisementData() {
        // The result is forwarded to the handler as msg.obj; on failure nothing happens and the
        // background grid stays empty.
        DPUtil.getAdvertisementTemplates(activity, 2, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handler.obtainMessage(DATA_SHOP_SUCCESS, obj).sendToTarget();

            }

            @Override
            public void onFailed(String message) {

            }
        });
    }
    /**
     * 加载文字颜色选项
     */
    private void loadAdvertisementColorData() {
        // Each option stores a colour resource id, not a colour value; it is resolved with
        // getResources().getColor when clicked.
        final AdvertisementTemplate.TemplateColor templateColor = new AdvertisementTemplate.TemplateColor();
        templateColor.setShow(false);
        templateColor.setColor(R.color.white);
        final AdvertisementTemplate.TemplateColor templateColor1 = new AdvertisementTemplate.TemplateColor();
        templateColor1.setShow(false);
        templateColor1.setColor(R.color.col_f8e71c);
        final AdvertisementTemplate.TemplateColor templateColor2 = new AdvertisementTemplate.TemplateColor();
        templateColor2.setShow(false);
        templateColor2.setColor(R.color.col_ff2600);
        final AdvertisementTemplate.TemplateColor templateColor3 = new AdvertisementTemplate.TemplateColor();
        templateColor3.setShow(false);
        templateColor3.setColor(R.color.col_7ed321);
        final AdvertisementTemplate.TemplateColor templateColor4 = new AdvertisementTemplate.TemplateColor();
        templateColor4.setShow(false);
        templateColor4.setColor(R.color.col_f5a623);
        final List<AdvertisementTemplate.TemplateColor> templateColorList = new ArrayList<>();
        templateColorList.add(templateColor);
        templateColorList.add(templateColor1);
        templateColorList.add(templateColor2);
        templateColorList.add(templateColor3);
        templateColorList.add(templateColor4);
        // The adapter is created once; later calls only refresh it with the new list.
        if (null == colorAdapter) {
            colorAdapter = new AdvertisementColorAdapter(activity, templateColorList);
            gv_color.setAdapter(colorAdapter);
        } else {
            colorAdapter.refresh(templateColorList);
        }
        // Single selection: every option's show flag is cleared, then the tapped one is set, and
        // the adapter is refreshed so only that cell is marked. The list is captured by this
        // listener, so the flags persist between clicks.
        gv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (AdvertisementTemplate.TemplateColor templateColor : templateColorList) {
                    templateColor.setShow(false);
                }
                AdvertisementTemplate.TemplateColor templateColor = templateColorList.get(position);
                templateColor.setShow(true);
                colorAdapter.refresh(templateColorList);
                // Text and hint colours follow the chosen option, and both fields get the matching
                // dashed border from bacResId.
                ed_1.setHintTextColor(getResources().getColor(templateColor.getColor()));
                ed_2.setHintTextColor(getResources().getColor(templateColor.getColor()));

                ed_1.setTextColor(getResources().getColor(templateColor.getColor()));
                ed_2.setTextColor(getResources().getColor(templateColor.getColor()));

                ed_1.setBackgroundResource(bacResId[position]);
                ed_2.setBackgroundResource(bacResId[position]);
                selectColor = 1;
            }
        });
    }

    /**
     * Uses the same single-select pattern as the colour grid; the list may be empty but is never
     * null when called from the handler.
     */
    private void initializeShopData(final List<AdvertisementTemplate> shopList) {
        if (null == adapter) {
            adapter = new AdvertisementBgAdapter(activity, shopList);
            gv_bg.setAdapter(adapter);
        } else {
            adapter.refresh(shopList);
        }
        gv_bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (AdvertisementTemplate advertisementTemplate : shopList) {
                    advertisementTemplate.setShow(false);
                }
                AdvertisementTemplate advertisementTemplate = shopList.get(position);
                advertisementTemplate.setShow(true);
                adapter.refresh(shopList);
                // RGB_565 halves bitmap memory compared with ARGB_8888 at the cost of alpha; the
                // logo placeholder shows while loading, for an empty URI and on failure.
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ico_logodefault)               // 设置图片下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.ico_logodefault)             // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.ico_logodefault)                  // 设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                        .cacheOnDisc(true)  // 设置下载的图片是否缓存在磁盘中
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new SimpleBitmapDisplayer()) // 设置图片显示方式
                        .build();
                MimiApplication.getImageLoader().displayImage(advertisementTemplate.getImage_url(), iv_bg, defaultOptions);
                selectBg = 1;
                // The chosen template is kept in the field because the confirm button reads its id
                // when creating the advertisement.
                AdvertisementTemplateActivity.this.advertisementTemplate = advertisementTemplate;
            }
        });
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * finish() runs first, then the slide-out animation, then the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SHOP_SUCCESS:
                    List<AdvertisementTemplate> shopList = (List<AdvertisementTemplate>)msg.obj;
                    // A null result becomes an empty list so the adapter and the click loop never
                    // iterate a null list.
                    if (null == shopList) {
                        shopList = new ArrayList<>();
                    }
                    initializeShopData(shopList);
                    break;
                case SAVE_SUCCESS:
                     // A null view is passed because back() ignores its argument.
                     back(null);
                    break;
            }
        }
    };
}
