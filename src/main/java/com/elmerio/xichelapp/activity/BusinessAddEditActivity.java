/*
 * Drives a form that creates or edits a shop business and, optionally, its gallery with a cover,
 * media items and sale categories. onCreate reads an optional serialized gallery from the intent,
 * and its presence switches the screen to edit mode. initView and controlData then fill the form,
 * while business types and gallery templates load asynchronously through DPUtil. Media picked in
 * other screens comes back through onActivityResult into the shared images list and imageCover,
 * which controlCover and controlImages render. save validates the inputs, uploads the media
 * through saveImage when the gallery switch is on, and saveHttp then posts the fields as
 * bracket-keyed pairs to the add or edit endpoint.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.BusinessGallerySaleCategoryAdapter;
import com.elmerio.xichelapp.adapter.BusinessGalleryTempAdapter;
import com.elmerio.xichelapp.adapter.ImageAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.entity.BusinessGalleryTemp;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.SaleCategory;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DadaCacheUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.HorizontalListView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述:添加/编辑业务
 */

public class BusinessAddEditActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RelativeLayout layout_business_type;
    private EditText et_business_name, et_business_price;
    private ScrollView scrollView;
    private SwitchButton sb_show_in_destop;
    private ImageView iv_show_in_destop;

    private LinearLayout layout_gallery;
    private SwitchButton sb_show_gallery;
    private TextView tv_gallery_img_text, tv_title;
    private  SwitchButton sb_show_in_ad;
    private  ImageView iv_show_gallery,iv_cover_play,iv_show_in_ad;
    private TextView tv_edit_gallery_img;
    private ImageView iv_gallery_cover;
    private GridView gv_images;
    private TextView tv_edit_category;
    private GridView gv_sale_category;

    private EditText et_description;
    private TextView tv_business_type;

    /**
     * Stays null when adding. In edit mode it is the gallery's shop business, and its presence
     * makes saveHttp use the edit endpoint with this business's id.
     */
    private Business business;
    private ArrayList<Basic_business_types> businessTypes;
    /**
     * The applied type. save refuses to go on while it is null, and saveHttp sends its id as
     * basic_business_type_id.
     */
    private Basic_business_types businessType;
    /**
     * Non-null once controlData has run, because add mode substitutes a blank gallery. A blank id
     * in it makes saveHttp treat the gallery as new.
     */
    private BusinessGallery gallery;
    private ArrayList<BusinessGalleryTemp> galleryTemps;
    /**
     * One list is shared by the grid adapter, onActivityResult and the upload. controlGalleryShow
     * sorts it by descending priority, matching the priorities saveHttp assigns.
     */
    private ArrayList<Image> images;
    private Dialog dialog;
    private ArrayList<SaleCategory> saleCategories;
    private ImageAdapter imageAdapter;
    private BusinessGallerySaleCategoryAdapter saleCategoryAdapter;
    private BusinessGalleryTempAdapter tempAdapter;
    //选择图片和视频的类型
    private int IMAGE_SEL_TYPE = 1;//1:相册 2:封面
    /**
     * Kept apart from images. The upload and saveHttp put it first, and the photo counter counts
     * it as one extra item.
     */
    private Image imageCover;
    private HorizontalListView lv_gallery_template;
    private RelativeLayout layout_upload_cover;//封面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_add_edit);
        // The extra is the edit-mode signal. initView reads this field before any view is filled,
        // so it must be assigned first.
        gallery = (BusinessGallery) getIntent().getSerializableExtra("gallery");
        initView();
        // Runs after initView, so the type list can still be null when the user taps the type row;
        // onClick returns early in that case.
        getBusinessType();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        if (gallery == null){
            tv_title.setText("添加业务");
        }else {
            business = gallery.getShop_business();
            tv_title.setText("编辑业务");
        }

        scrollView = findViewById(R.id.scrollView);
        lv_gallery_template = findViewById(R.id.lv_gallery_template);
        gv_images = findViewById(R.id.gv_images);

        tv_business_type = findViewById(R.id.tv_business_type);
        layout_business_type = findViewById(R.id.layout_business_type);
        et_business_name = findViewById(R.id.et_business_name);
        et_business_price = findViewById(R.id.et_business_price);
        sb_show_in_destop = findViewById(R.id.sb_show_in_destop);
        sb_show_gallery = findViewById(R.id.sb_show_gallery);
        layout_gallery = findViewById(R.id.layout_gallery);

        tv_gallery_img_text = findViewById(R.id.tv_gallery_img_text);
        tv_edit_gallery_img = findViewById(R.id.tv_edit_gallery_img);
        iv_gallery_cover = findViewById(R.id.iv_gallery_cover);
        iv_cover_play = findViewById(R.id.iv_cover_play);
        layout_upload_cover = findViewById(R.id.layout_upload_cover);
        gv_images = findViewById(R.id.gv_images);

        tv_edit_category = findViewById(R.id.tv_edit_category);
        gv_sale_category = findViewById(R.id.gv_sale_category);

        et_description = findViewById(R.id.et_description);

        sb_show_in_ad = findViewById(R.id.sb_show_in_ad);

        iv_show_in_destop = findViewById(R.id.iv_show_in_destop);
        iv_show_gallery = findViewById(R.id.iv_show_gallery);
        iv_show_in_ad = findViewById(R.id.iv_show_in_ad);


        layout_upload_cover.setOnClickListener(this);
        iv_show_in_destop.setOnClickListener(this);
        iv_show_gallery.setOnClickListener(this);
        iv_show_in_ad.setOnClickListener(this);
        //父ScrollView
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        // Each touch requests focus for the scroll view, which pulls focus out of an edit field.
        // Returning false lets the touch go on to normal scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // Runs last because it needs every view found above and the business taken from the
        // gallery.
        controlData();
    }
    /**
     * 获取业务类型
     */
    public void getBusinessType() {
        //更新 业务类型
        DPUtil.getBasicBussinessType(this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                businessTypes = (ArrayList<Basic_business_types>) data;
                if (businessTypes != null) {
                    // Types that are not deletable or carry the alias system_wash_cars are removed
                    // in place. The i-- after a removal rechecks the element that shifted into the
                    // same index. For [A not deletable, B], A is removed at index 0, i drops to -1
                    // and then returns to 0, so B is tested next.
                    for (int i = 0; i < businessTypes.size(); i++) {
                        if (!businessTypes.get(i).is_deletable() || businessTypes.get(i).getAlias().equals("system_wash_cars")) {
                            businessTypes.remove(i);
                            i--;
                        }
                    }
                }
            }
            // On failure the list stays as it was, null on a first load, and the type row then
            // does nothing when tapped.
            @Override
            public void onFailed(String message) {

            }
        });
    }

    private void controlData() {
        // Edit mode fills the type, name, price and dashboard switch from the stored business; add
        // mode only clears the dashboard switch.
        if (business != null) {
            // controlBusinessShow fills the price with the type's advice price. The price setText
            // below runs afterwards, so the business's stored price wins in edit mode.
            if (business.getType() != null) {
                businessType = business.getType();
                controlBusinessShow();
            }
            et_business_name.setText(business.getName());
            et_business_price.setText(business.getPrice()+"");
            // A show_in_dashboard value of 1 checks the switch; any other value clears it.
            if (business.getShow_in_dashboard() == 1) {
                sb_show_in_destop.setChecked(true);
            } else {
                sb_show_in_destop.setChecked(false);
            }
        }else {
            sb_show_in_destop.setChecked(false);
        }

        layout_business_type.setOnClickListener(this);
        // The listener is attached before the initial setChecked calls below, so a state set there
        // can reach onCheckedChanged and the gallery section's visibility.
        sb_show_gallery.setOnCheckedChangeListener(this);

        // Add mode gets an empty gallery so later code can read it without null checks. In edit
        // mode, a status of 1 turns the switch on and any other value leaves it off.
        if (gallery == null) {
            gallery = new BusinessGallery();
            sb_show_gallery.setChecked(false);
        } else {
            sb_show_gallery.setChecked(gallery.getStatus() == 1 );//1上架 2下架
        }

        // The template load is asynchronous and ends in controlGalleryTemp through the handler.
        // controlGalleryShow renders the gallery at once from the data already held.
        getGalleryTempData();
        controlGalleryShow();
    }

    private void getGalleryTempData() {
        DPUtil.getBusinessGalleryTemp(this, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                galleryTemps = (ArrayList<BusinessGalleryTemp>) object;
                // Goes through the handler so that controlGalleryTemp runs on the handler's
                // thread, whichever thread this callback arrives on.
                handler.sendEmptyMessage(SUCCESS_GALLERY_TEMP);
            }

            @Override
            public void onFailed(String msg) {
                // An empty list on failure still lets controlGalleryTemp append the custom entry,
                // so the template strip shows at least that item.
                galleryTemps = new ArrayList<>();
                handler.sendEmptyMessage(SUCCESS_GALLERY_TEMP);
            }
        });
    }

    private void controlGalleryTemp() {
        // The custom entry is appended last and starts out selected, so no server template is
        // applied until the user taps one.
        BusinessGalleryTemp customTemp = new BusinessGalleryTemp();
        customTemp.setName("自定义");
        customTemp.setSelected(true);
        galleryTemps.add(customTemp);
        tempAdapter = new BusinessGalleryTempAdapter(this,galleryTemps);
        lv_gallery_template.setAdapter(tempAdapter);
        lv_gallery_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped entry as selected. It then copies that template's cover,
                // images, description and sale categories into the gallery and re-renders, which
                // replaces any media picked so far.
                for (int i = 0; i < galleryTemps.size(); i++) {
                    galleryTemps.get(i).setSelected(i == position);
                    tempAdapter.refresh(galleryTemps);
                }
                gallery.setImage_cover(galleryTemps.get(position).getImage_cover());
                gallery.setImages(galleryTemps.get(position).getImages());
                gallery.setDescription(galleryTemps.get(position).getDescription());
                gallery.setSale_categorys(galleryTemps.get(position).getSale_categorys());
                controlGalleryShow();
            }
        });
    }

    private void controlGalleryShow() {
        // Copies the gallery's cover, images and categories into the fields that the pickers and
        // saveHttp change afterwards. Null images or categories become empty lists, so the
        // adapters and save loops never receive null.
        imageCover = gallery.getImage_cover();
        images = gallery.getImages();
        saleCategories = gallery.getSale_categorys();
        if (images == null) {
            images = new ArrayList<>();
        }
        // Higher priority sorts first, so priorities 1, 3, 2 become 3, 2, 1. saveHttp numbers
        // items from the list size down to 1, so a saved order comes back unchanged.
        Collections.sort(images,new Comparator<Image>() {
            @Override
            public int compare(Image o1, Image o2) {
                if (o1.getPriority() > o2.getPriority()){
                    return -1;
                }
                if (o1.getPriority() == o2.getPriority()){
                    return 0;
                }
                return 1;
            }
        });
        if (saleCategories == null || saleCategories.isEmpty()){
            saleCategories = new ArrayList<>();
        }
        // A blank description leaves the text field as it is, so applying a template without a
        // description keeps the earlier text.
        if (!StringUtils.isBlank(gallery.getDescription())){
            et_description.setText(gallery.getDescription());
        }
        controlCover();
        controlImages();
        controlCategory();
        if (gallery != null){
            sb_show_in_ad.setChecked(gallery.getIs_show_on_advertisement() == 1);
        }

    }

    private void controlCover() {
        if (imageCover == null) {
            // The cover counts as one more photo: four images plus a cover show 5, and four images
            // alone show 4.
            tv_gallery_img_text.setText("相册（已上传" + (images.size())  + "张照片）");
            iv_gallery_cover.setImageBitmap(null);
        } else {
            tv_gallery_img_text.setText("相册（已上传" + (images.size() + 1) + "张照片）");
            MimiApplication.getBitmapUtils().display(iv_gallery_cover, imageCover);
            // Type 1 marks a video, the same code onActivityResult sets for request 3, so the play
            // icon appears only over a video cover.
            if (imageCover.getType() == 1) {
                iv_cover_play.setVisibility(View.VISIBLE);
            } else {
                iv_cover_play.setVisibility(View.GONE);
            }
        }
    }

    private void controlImages() {
        // Repeats the count from controlCover because adding album items changes the total without
        // going through controlCover.
        if (imageCover == null) {
            tv_gallery_img_text.setText("相册（已上传" + (images.size())  + "张照片）");
        } else {
            tv_gallery_img_text.setText("相册（已上传" + (images.size() + 1) + "张照片）");
        }
        // The first call creates the adapter around the images list; later calls refresh it with
        // the current list.
        if(imageAdapter == null) {
            imageAdapter = new ImageAdapter(this, images, 30);
            gv_images.setAdapter(imageAdapter);
        }else {
            imageAdapter.refresh(images);
        }
    }

    private void controlCategory() {
        // Uses the same create-once-then-refresh pattern as controlImages, over the sale
        // categories.
        if(saleCategoryAdapter == null) {
            saleCategoryAdapter = new BusinessGallerySaleCategoryAdapter(this, saleCategories);
            gv_sale_category.setAdapter(saleCategoryAdapter);
        }else {
            saleCategoryAdapter.refresh(saleCategories);
        }
    }


    @Override
    public void onClick(View view) {
        // A null view only resets the selection type to album and handles nothing else.
        if (view == null){
            IMAGE_SEL_TYPE = 1;
            return;
        }
        switch (view.getId()) {
            case R.id.layout_business_type:
                // Nothing happens until getBusinessType has delivered its filtered list.
                if (businessTypes == null){
                    return;
                }
                String[] typesStr = new String[businessTypes.size()];
                for (int i = 0; i < businessTypes.size(); i++) {
                    typesStr[i] = businessTypes.get(i).getName();
                }
                // The dialog lists names in the filtered list's order, so the chosen index maps
                // straight back into businessTypes. A choice re-applies the type's advice price
                // and editability through controlBusinessShow.
                Dialog typeSeletedDialog = DialogUtil.singleSeleteDialog(this, "请选择业务类型", typesStr, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int po) {
                        businessType = businessTypes.get(po);
                        controlBusinessShow();
                    }
                });
                typeSeletedDialog.show();
                break;
            case R.id.layout_upload_cover:
                // Set before the picker opens, so the result in onActivityResult replaces the
                // cover instead of joining the album. Clearing the picker's shared selection first
                // keeps earlier picks out.
                IMAGE_SEL_TYPE = 2;
                MultiImageSelActivity.mSelectedImage.clear();
                DialogUtil.getPicVideoDialog(this,null,1);
                break;
            case R.id.iv_show_gallery:
                // The three info icons only open explanatory dialogs and change no form state.
                Dialog dialogg = DialogUtil.getTextImageShowDialog(this,R.drawable.pic_gallery_showinsaas,
                        "在一体机本店业务推荐展示","在示例车服智能交易一体机本店业务中显示");
                dialogg.show();
                break;
            case R.id.iv_show_in_destop:
                Dialog dialog = DialogUtil.getTextImageShowDialog(this,R.drawable.pic_business_showinboard,
                        "在刷卡栏目显示","在<<示例车服商户端>>手机客户端交易栏目中显示该业务模块");
                dialog.show();
                break;
            case R.id.iv_show_in_ad:
                Dialog dialogb = DialogUtil.getTextImageShowDialog(this,R.drawable.pic_gallery_showinad,
                        "封面在一体机广告位展示","封面在示例车服智能交易一体机首页底部广告区域轮播，该广告展示需要审核，我们会在一个工作日内完成审核流程。");
                dialogb.show();
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the gallery switch is handled. Its state shows or hides the gallery section, and
        // save reads the same switch to decide whether to upload media.
        if (compoundButton.getId() == R.id.sb_show_gallery) {
            if (b) {
                layout_gallery.setVisibility(View.VISIBLE);
            } else {
                layout_gallery.setVisibility(View.GONE);
            }
        }
    }
    private void controlBusinessShow() {
        // Each time a type is applied, the price field is overwritten with the type's advice
        // price. name_editable alone governs the name field, the dashboard switch and the type
        // row, so a type with a fixed name also blocks choosing another type.
        tv_business_type.setText(businessType.getName());
        et_business_price.setText(businessType.getAdvice_price() + "");
        et_business_price.setEnabled(businessType.is_price_editable());
        et_business_name.setEnabled(businessType.is_name_editable());
        sb_show_in_destop.setEnabled(businessType.is_name_editable());
        layout_business_type.setEnabled(businessType.is_name_editable());
        tv_business_type.setEnabled(businessType.is_name_editable());
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data){
        // A cancelled or failed result returns before super.onActivityResult is called.
        if(resultCode == RESULT_OK){
            try {
                //选中的相册
                if (requestCode == 1) {
                    // Request 1 carries the picked paths in mSelectedImage, and a missing or empty
                    // array stops here without changes. Album mode appends each path as a type 0
                    // image; cover mode keeps only the first path.
                    String[] result = data.getStringArrayExtra("mSelectedImage");
                    if (result == null || result.length== 0){
                        return;
                    }
                    if (IMAGE_SEL_TYPE == 1){
                        for (int i = 0; i < result.length; i++) {
                            Image imageTemp = new Image();
                            imageTemp.setType(0);
                            imageTemp.setUrl(result[i]);
                            images.add(imageTemp);
                        }
                        controlImages();
                    }else {
                        //封面
                        if (imageCover == null){
                            imageCover = new Image();
                        }
                        imageCover.setUrl(result[0]);
                        imageCover.setType(0);
                        controlCover();
                    }
                    //拍照返回
                } else if (requestCode == 2) {
                    // Request 2 reads the photo path from the shared Constants.cameraUrl rather
                    // than from the intent, and a blank value stops here.
                    if (StringUtils.isBlank(Constants.cameraUrl)){
                        return;
                    }
                    if (IMAGE_SEL_TYPE == 1){
                        Image imageTemp = new Image();
                        imageTemp.setType(0);
                        imageTemp.setUrl(Constants.cameraUrl);
                        images.add(imageTemp);
                        controlImages();
                    }else {
                        //封面
                        if (imageCover == null){
                            imageCover = new Image();
                        }
                        imageCover.setUrl(Constants.cameraUrl);
                        imageCover.setType(0);
                        controlCover();
                    }
                } else if (requestCode == 3) {
                    //获取视频路径以及视频第一帧
                    String path = FileUtil.getRealPathFromURI(this, data.getData());
                    // Request 3 resolves the video URI to a file path and saves a small thumbnail
                    // as a JPEG whose name includes the current time. That JPEG is stored as the
                    // first frame of a type 1 item.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                    String frame = FileUtil.saveFile(this, bitmap, "wxshare" + System.currentTimeMillis() + ".jpg");
                    if (IMAGE_SEL_TYPE == 1){
                        Image imageTemp = new Image();
                        imageTemp.setType(1);
                        imageTemp.setUrl(path);
                        imageTemp.setFirst_frame_url(frame);
                        images.add(imageTemp);
                        controlImages();
                    }else {
                        //封面
                        if (imageCover == null){
                            imageCover = new Image();
                        }
                        imageCover.setUrl(path);
                        imageCover.setFirst_frame_url(frame);
                        imageCover.setType(1);
                        controlCover();
                    }
                }
            } catch (Exception e) {
                // An exception in any of the three branches ends in this one toast. The list or
                // cover keeps whatever changes were already made.
                ToastUtil.showShort(this, "文件读取失败");
            }
        }else {
            return;
        }
        // Only OK results reach the superclass handler.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order: a type, a name, a non-blank price and a price parsable as a float. With
     * the gallery on, a cover and at least one image are also needed. The first failure shows a
     * toast and stops, so "12.5" passes while "12,5" fails the parse.
     */
    public void save(View view) {
        if (businessType == null){
            ToastUtil.showShort(this,"请选择业务类型");
            return;
        }

        String business_name = et_business_name.getText().toString().trim();
        if (StringUtils.isBlank(business_name)) {
            ToastUtil.showShort(this, "请输入业务名称");
            return;
        }
        String business_price = et_business_price.getText().toString().trim();
        if (StringUtils.isBlank(business_price)) {
            ToastUtil.showShort(this, "请输入业务价格");
            return;
        }
        try {
            // Only validates the text. The trimmed text, not the parsed number, is what saveHttp
            // sends.
            Float.valueOf(business_price);
        } catch (Exception e) {
            ToastUtil.showShort(this, "请输入正确的业务价格");
            return;
        }
        if (sb_show_gallery.isChecked()){
            if (imageCover == null){
                ToastUtil.showShort(this, "请上传业务封面");
                return;
            }
        }
        String des = et_description.getText().toString().trim();

        if (sb_show_gallery.isChecked()){
            if (images == null ||images.isEmpty()){
                ToastUtil.showShort(this, "请选择上传图片");
                return;
            }
            //提示上传
            dialog = DialogUtil.getProgressDialog(this,"保存中");
            dialog.show();
            saveImage(business_name, business_price, des);
        }else {
            dialog = DialogUtil.getWaitDialog(this,"保存中");
            dialog.show();
            saveHttp(business_name, business_price, des);
        }
    }
    private void saveImage(final String business_name, final String business_price, final String des) {
        final ProgressBar progressBarWidthNumber = (ProgressBar)dialog.findViewById(R.id.progressBar);
        final TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        tvLoad.setText("文件上传中" + 0 + "%");
        progressBarWidthNumber.setMax(100);
        // The cover goes at index 0, ahead of the album items. onSuccess relies on that order to
        // split the uploaded list back into cover and images.
        final ArrayList<Image> allImages = new ArrayList<>();
        allImages.add(imageCover);
        allImages.addAll(images);
        DPUtil.uploadImages(this, "business_galleries", new ArrayList<Image>(), allImages, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    ArrayList<Image> uploadimages = (ArrayList<Image>) data;
                    // A null or empty result keeps the local media and still submits, and the
                    // empty catch likewise lets saveHttp run.
                    if (uploadimages != null && !uploadimages.isEmpty()) {
                        imageCover = uploadimages.get(0);
                        images.clear();
                        images.addAll(uploadimages.subList(1, uploadimages.size()));
                    }
                } catch (Exception e) {
                }
                // Progress stays at 98 until saveHttp's response dismisses the dialog.
                progressBarWidthNumber.setProgress(98);
                tvLoad.setText("文件上传中" + 98 + "%");
                saveHttp(business_name, business_price, des);
            }
            @Override
            public void onProgress(long total, long current) {
                // The percentage uses integer arithmetic: 512 of 2048 bytes gives 25.
                progressBarWidthNumber.setProgress((int) (current * 100 / total));
                tvLoad.setText("文件上传中" + (int) (current * 100 / total) + "%");
            }
            @Override
            public void onFailed(String errorNo) {
                dialog.dismiss();
                ToastUtil.showShort(BusinessAddEditActivity.this, "提交失败!");
            }
        });
    }
    private void saveHttp(String business_name, String business_price, String des) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> bodys = new HashMap<>();
        String url;
        params.put("appid", Constants.appid);
        // Both edit branches put shop_business_id into the request params rather than the body.
        if (business == null){
            //新增的时候先查询一次该名字是否存在,如果存在则取出id去更改状态
            Business businessQuery = new Business().getBusinessByName(business_name);
            if (businessQuery != null){
                params.put("shop_business_id",businessQuery.get_id());
                url = Constants.API_EDIT_SHOP_BUSINESS;
            }else {
                url = Constants.API_ADD_SHOP_BUSINESS;
            }
        }else {
            params.put("shop_business_id",business.get_id());
            url = Constants.API_EDIT_SHOP_BUSINESS;
        }
        //业务基础信息
        bodys.put("name", business_name);
        bodys.put("basic_business_type_id", businessType.get_id());
        bodys.put("description", des);
        bodys.put("price", business_price);
        // The minimum and maximum prices are always sent as the fixed bounds 0 and 1000000,
        // whatever price was entered.
        bodys.put("min_price", "0");
        bodys.put("max_price", "1000000");
        if (sb_show_in_destop.isChecked()){
            bodys.put("show_in_dashboard","1");
        }else {
            bodys.put("show_in_dashboard","0");
        }
        // The gallery id is sent only for a gallery that already has one.
        if (!StringUtils.isBlank(gallery.get_id())){
            bodys.put("shop_business_gallery_id",gallery.get_id());
        }
        // Nested keys such as business_gallery[images][0][url] describe the gallery as flat pairs.
        // With the switch off, only the flag and status 2 are sent, and no media or categories go
        // out.
        if (sb_show_gallery.isChecked()){
            bodys.put("has_business_gallery", "1");
            bodys.put("business_gallery[status]", "1");//1上架 2下架
            if (sb_show_in_ad.isChecked()){
                bodys.put("business_gallery[is_show_on_advertisement]", "1");
            }else {
                bodys.put("business_gallery[is_show_on_advertisement]", "0");
            }
            bodys.put("business_gallery[name]", business_name);
            if (StringUtils.isBlank(gallery.get_id())){
                // A new gallery is placed after the highest known priority, so a maximum of 7
                // gives 8. An existing gallery keeps its own priority.
                bodys.put("business_gallery[priority]", (BusinessGalleryActivity.maxGalleryProperty+1)+"");
            }else {
                bodys.put("business_gallery[priority]", gallery.getPriority()+"");
            }
            bodys.put("business_gallery[description]", des);
            bodys.put("business_gallery[image_cover][url]", imageCover.getUrl());
            bodys.put("business_gallery[image_cover][type]", imageCover.getType() + "");
            bodys.put("business_gallery[image_cover][brief]", imageCover.getBrief());
            if (imageCover.getType() == 1) {
                bodys.put("business_gallery[image_cover][first_frame_url]", imageCover.getFirst_frame_url());
            }
            for (int i = 0; i < images.size(); i++) {
                bodys.put("business_gallery[images][" + i + "][url]", images.get(i).getUrl());
                bodys.put("business_gallery[images][" + i + "][type]", images.get(i).getType() + "");
                bodys.put("business_gallery[images][" + i + "][brief]", images.get(i).getBrief());
                // The first item gets the highest number: three items get 3, 2 and 1, matching the
                // descending sort in controlGalleryShow.
                bodys.put("business_gallery[images][" + i + "][priority]", (images.size() - i) + "");
                if (images.get(i).getType() == 1) {
                    bodys.put("business_gallery[images][" + i + "][first_frame_url]", images.get(i).getFirst_frame_url());
                }
            }
            for (int i = 0; i < saleCategories.size(); i++) {
                bodys.put("business_gallery[sale_categorys][" + i + "][name]", saleCategories.get(i).getName());
                bodys.put("business_gallery[sale_categorys][" + i + "][price]", saleCategories.get(i).getPrice() + "");
            }
        }else {
            bodys.put("has_business_gallery", "0");
            bodys.put("business_gallery[status]", "2");//1上架 2下架
        }
        LogUtil.d(bodys.toString() + "");
        HttpUtils.post(this, url, params, bodys, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The cache refresh and the screen exit run before the response is parsed, so a
                // parse error swallowed by the catch still leaves the screen. The parsed business
                // is saved locally, its min price is set to -1, and it is handed to
                // ComboSelSetActivity through a static field.
                dialog.dismiss();
                ToastUtil.showShort(BusinessAddEditActivity.this, "提交成功!");
                Gson gson = new Gson();
                try {
                    DadaCacheUtil.updateBusinessCache(BusinessAddEditActivity.this);
                    onBackPressed();
                    Business td = gson.fromJson(new JSONObject(o.toString()).toString(), Business.class);
                    td._save(td);
                    td.setMin_price(-1);
                    ComboSelSetActivity.newBuss = td;
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(BusinessAddEditActivity.this, "提交失败!");
            }
        });
    }

    public void back(View view) {
        // Goes through onBackPressed so the right-out exit animation plays here too.
        onBackPressed();
    }

    private final int SUCCESS_GALLERY_TEMP = 1;
    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * controlGalleryTemp touches views from there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS_GALLERY_TEMP) {
                controlGalleryTemp();
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass call so the animation applies to the closing transition.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        // Both lifecycle overrides only delegate to the superclass.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
