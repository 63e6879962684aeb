/*
 * Collects a vehicle damage and claim request: plate number, insurer, pickup method, owner contact
 * and photos or videos, then uploads the media and posts the demand. onCreate reads the categorie
 * and userAuto extras, sets up the form and image grid, and starts loading the insurer list that
 * the company picker depends on. Media picked in other screens arrives through onActivityResult,
 * is appended to images, and is redrawn through controlImages. submit validates the form, uploads
 * images through DPUtil, then posts the form fields with the uploaded photo URLs and opens the
 * success screen with the returned ratio.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceSettlementSuccessActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter.ImageAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 米米理赔服务
 */
@ContentView(R.layout.activity_mimi_settlement)
public class MimiSettlementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @ViewInject(R.id.et_user_name)
    private ClearEditText et_user_name;
    @ViewInject(R.id.et_user_phone)
    private ClearEditText et_user_phone;
    @ViewInject(R.id.tv_province)
    private TextView tv_province;
    @ViewInject(R.id.auto_number)
    private ClearEditText auto_number;
    @ViewInject(R.id.ll_auto_owner_data)
    private LinearLayout ll_auto_owner_data;
    @ViewInject(R.id.tv_insurance_company)
    private TextView tv_insurance_company;
    @ViewInject(R.id.tv_mimi_hezuo)
    private TextView tv_mimi_hezuo;
    private ImageAdapter imageAdapter;

    /**
     * Shared media list: the grid adapter shows it, onActivityResult appends to it, and submit
     * uploads it and then replaces it with the uploaded result.
     */
    private ArrayList<Image> images = new ArrayList<>();

    @ViewInject(R.id.rg_shipping_method)
    private RadioGroup rg_shipping_method;
    @ViewInject(R.id.rg_jieche_method)
    private RadioGroup rg_jieche_method;
    @ViewInject(R.id.gv_auto_pic)
    private GridView gv_auto_pic;

    /**
     * Null until getCompany succeeds; while it is null or empty, tapping the insurer field does
     * nothing.
     */
    private ArrayList<InsuranceCompany> companies;
    /**
     * Set only by the insurer picker; submit refuses to continue while it is null.
     */
    private InsuranceCompany company;
    private Categorie categorie;
    private UserAuto userAuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The categorie extra is required, because initView calls getPolicy_url on it directly.
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        initView();
        controlImages();
        getCompany();
    }

    private void initView() {
        initTitle("定损理赔");
        // A blank policy URL hides the cooperation policy link; otherwise the link text is shown
        // with the policy name highlighted.
        if(StringUtils.isBlank(categorie.getPolicy_url())){
            tv_mimi_hezuo.setVisibility(View.GONE);
        }else{
            tv_mimi_hezuo.setVisibility(View.VISIBLE);
            tv_mimi_hezuo.setText(Html.fromHtml("提交订单即视为您认可<font color=\"#06c15a\">《米米商户合作政策》</font>"));
        }
        // Starts with the default province and is replaced by the vehicle's own province and
        // number when userAuto has a licence.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        // The system keyboard is hidden for the plate field because input goes through the licence
        // keyboard dialog opened in autoNumber.
        Utils.hideSystemSoftInput(this, auto_number);
        if(userAuto != null && userAuto.getAuto_license() != null){
            tv_province.setText(userAuto.getAuto_license().getProvince());
            auto_number.setText(userAuto.getAuto_license().getNumber());
        }
        // The listener is registered before check(), so checking rb_jieche_1 fires
        // onCheckedChanged and the owner fields start hidden.
        rg_jieche_method.setOnCheckedChangeListener(this);
        rg_jieche_method.check(R.id.rb_jieche_1);
        rg_shipping_method.check(R.id.rb_shipping_2);
    }

    private void controlImages(){
        // The adapter is created on the first call only; later calls refresh it with the current
        // images list.
        if(imageAdapter == null){
            imageAdapter = new ImageAdapter(this,images,4);
            gv_auto_pic.setAdapter(imageAdapter);
        }else{
            imageAdapter.refresh(images);
        }
    }

    public void getCompany(){
        HttpUtils.get(this, "/api/services/claim_insurance_companies", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // Expects a "companies" array in the response; any parse error is swallowed
                    // and companies keeps its previous value.
                    JSONArray array = jsonObject.getJSONArray("companies");
                    companies = gson.fromJson(array.toString(),new TypeToken<ArrayList<InsuranceCompany>>(){}.getType());
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(int errorcode, String message) {

            }
        });
    }

    @Event(R.id.tv_province)
    private void province(View v){
        Dialog dialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(String text) {
                tv_province.setText(text);
            }
            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    @Event(R.id.auto_number)
    private void autoNumber(View view){
        String province =tv_province.getText().toString().trim();
        // The field is cleared before the licence keyboard dialog opens, and the current province
        // is passed along with the province view.
        auto_number.setText("");
        Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(this , province, (EditText)view, tv_province, false, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
            }
            @Override
            public void onFailed(String msg) {
            }
        });
        dialog.show();
    }

    @Event(R.id.tv_mimi_hezuo)
    private void mimiHeZuo(View view){
        HashMap<String,Object> map = new HashMap<>();
        map.put("url",categorie.getPolicy_url());
        map.put("title","米米商户合作政策");
        openActivity(WebViewActivity.class, map);
    }

    @Event(R.id.tv_insurance_company)
    private void insuranceCompany(View view){
        if(companies != null && !companies.isEmpty()){
            // Names are listed in the same order as companies, so the picked position maps
            // straight back; for example, position 2 selects companies.get(2).
            String[] name = new String[companies.size()];
            for (int i = 0; i < companies.size(); i++) {
                name[i] = companies.get(i).getName();
            }
            Dialog singleSeleteDialog = DialogUtil.singleSeleteDialog(this,"请选择投保公司", name, 0, new DialogUtil.PositionCallBack() {
                @Override
                public void onChoice(int position) {
                    company = companies.get(position);
                    tv_insurance_company.setText(company.getName());
                }
            });
            singleSeleteDialog.show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's currently checked id rather than checkedId; only the two pickup
        // buttons change the owner-data section.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_jieche_1:
                ll_auto_owner_data.setVisibility(View.GONE);
                break;
            case R.id.rb_jieche_2:
                ll_auto_owner_data.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void submit( View view){
        String user_name = et_user_name.getText().toString().trim();
        String user_phone = et_user_phone.getText().toString().trim();
        String province = tv_province.getText().toString().trim();
        String number = auto_number.getText().toString().trim();
        String insurance_company = tv_insurance_company.getText().toString().trim();

        // The plate number is required for both pickup methods and is checked first.
        if(StringUtils.isBlank(number)){
            ToastUtil.showShort(this,"请输入您的车牌号");
            return;
        }
        // With the first pickup method the contact comes from the shop record: the shop name, plus
        // the phone from customer_tel_1, then the contact's mobile, then the user's username. For
        // example, a blank tel and a null contact fall through to the username.
        if(rg_jieche_method.getCheckedRadioButtonId() == R.id.rb_jieche_1){
            user_name = Variable.getShop().getName();
            user_phone =Variable.getShop().getCustomer_tel_1();
            if(StringUtils.isBlank(user_phone)&&Variable.getShop().getContact()!=null){
                user_phone = Variable.getShop().getContact().getMobile();
            }
            if(StringUtils.isBlank(user_phone)&&Variable.getShop().getUser()!=null){
                user_phone = Variable.getShop().getUser().getUsername();
            }
        }else{
            // With the second pickup method, the owner name and phone typed into the form are both
            // required.
            if(StringUtils.isBlank(user_name)){
                ToastUtil.showShort(this,"请输入车主人姓名");
                return;
            }
            if(StringUtils.isBlank(user_phone)){
                ToastUtil.showShort(this,"请输入车主人手机号");
                return;
            }
        }
        if(company == null){
            ToastUtil.showShort(this,"请选择投保公司");
            return;
        }
        // Final copies so that the anonymous upload and post callbacks can read the validated
        // values.
        final String number1 = number;
        final String province1 = province;
        final String user_name1 = user_name;
        final String user_phone1 = user_phone;
        final Dialog dialog = DialogView.loadingDialog(this,"图片上传中");
        dialog.show();

        // Uploads the current images, starting from an empty list; the returned list replaces
        // images and supplies the URLs that are posted.
        DPUtil.uploadImages(this, "business_galleries", new ArrayList<Image>(), images, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<Image> re = (ArrayList<Image>) object;
                images = re;
                dialog.dismiss();
                try {
                    HashMap<String, String> map = new HashMap<>();
                    // The shipping choice sets category and alias; rb_shipping_2, which initView
                    // checks by default, sends the repair-shop claim.
                    if(rg_shipping_method.getCheckedRadioButtonId() == R.id.rb_shipping_2){
                        map.put("category", "修理厂理赔");
                        map.put("alias", "claim_mimi");
                    }else{
                        map.put("category", "4S店理赔");
                        map.put("alias", "claim_4s");
                    }
                    // collect_type is "1" for the first pickup method and "2" otherwise.
                    if(rg_jieche_method.getCheckedRadioButtonId() == R.id.rb_jieche_1){
                        map.put("collect_type", "1");
                    }else{
                        map.put("collect_type", "2");
                    }
                    map.put("auto_license_province", province1);
                    map.put("auto_license_number", number1);
                    map.put("name", user_name1);
                    map.put("mobile", user_phone1);
                    // Sends the insurer's id rather than its displayed name.
                    map.put("insurance_company", company.get_id() + "");
                    HashMap<String, String> photos = new HashMap<>();
                    if (!re.isEmpty()) {
                        for (int i = 0; i < re.size(); i++) {
                            // Photo keys are indexed by position; two uploaded images give
                            // claim.photos[0][url] and claim.photos[1][url].
                            photos.put("claim.photos[" + i + "][url]", re.get(i).getUrl());
                        }
                    }
                    LogUtil.d("post:"+photos.toString());
                    HttpUtils.post(MimiSettlementActivity.this, "/api/services/post_demand", map, photos,
                            new HttpRequestCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    float ratio = 0;
                                    try {
                                        JSONObject jsonObject = new JSONObject(object.toString());
                                        // ratio stays 0 if the field is missing or cannot be
                                        // parsed.
                                        ratio = (float) jsonObject.getDouble("ratio");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    HashMap<String, Object> pmap = new HashMap<>();
                                    pmap.put("name", user_name1);
                                    pmap.put("mobile", user_phone1);
                                    pmap.put("address", "");
                                    pmap.put("service_time", "");
                                    pmap.put("ratio", ratio);
                                    // The success screen gets the contact and ratio, with address
                                    // and service_time left empty, and this screen finishes.
                                    openActivityFinish(InsuranceSettlementSuccessActivity.class,pmap);
                                }
                                @Override
                                public void onFailure(int errorcode, String message) {

                                }
                            },"提交中");
                } catch (Exception e) {
                }

            }
            @Override
            public void onProgress(long arg0, long arg1) {

            }
            @Override
            public void onFailed(String message) {
                // An upload failure only closes the loading dialog, so the form keeps its input
                // and can be submitted again.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is the result-OK code; any other result returns early, before the super call.
        if (-1 != resultCode) {
            return;
        }
        try {
            // Request code 1 brings an array of gallery paths under "mSelectedImage"; each path
            // becomes a type 0 image.
            if (requestCode == 1) {
                // gallery
                String[] paths = data.getStringArrayExtra("mSelectedImage");
                if (null == paths || paths.length == 0) {
                    return;
                }
                for (int i = 0; i < paths.length; i++) {
                    Image image = new Image();
                    image.setType(0);
                    image.setUrl(paths[i]);
                    images.add(image);
                }
                controlImages();
            } else if (requestCode == 2) {
                // camera
                if (StringUtils.isBlank(Constants.cameraUrl))
                    return;

                // The camera result uses the path kept in Constants.cameraUrl and does nothing
                // when it is blank.
                Image image = new Image();
                image.setType(0);
                image.setUrl(Constants.cameraUrl);
                images.add(image);
                controlImages();
            } else if (requestCode == 3) {
                // video
                String url = FileUtil.getRealPathFromURI(this, data.getData());
                // For a video, a micro thumbnail is saved as a timestamped jpg; the entry is type
                // 1, with the video path as url and the thumbnail path as first_frame_url.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url,
                        MediaStore.Video.Thumbnails.MICRO_KIND);
                String path = FileUtil.saveFile(this,bitmap,"wxshare_" + System.currentTimeMillis() + ".jpg");
                Image image = new Image();
                image.setType(1);
                image.setUrl(url);
                image.setFirst_frame_url(path);
                images.add(image);
                controlImages();
            }
        } catch (Exception e) {
            // Any failure while adding shows a toast; entries already appended stay in images, but
            // the grid is not refreshed.
            ToastUtil.showShort(this,"添加失败");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
