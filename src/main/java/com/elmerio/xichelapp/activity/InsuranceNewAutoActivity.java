/*
 * Collects a new-car insurance request and posts it in one call: contact name and phone, three
 * uploaded photos, an insurer and a coverage set. Creation builds a default Insurance and three
 * UploadPhoto slots. The slots are grouped by alias for OrderPicAddAdapter, which reports the
 * tapped slot through onSelectPic. A later picker result in onActivityResult uploads the first
 * picked path for that slot, and a successful upload stores the returned string in cert_photo_1,
 * cert_photo_2 or other_photo, chosen by the slot's list index. The coverage screen returns a
 * replacement Insurance under REQUEST_QODE, and submit checks every field before posting.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.OrderPicAddAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车险
 */
public class InsuranceNewAutoActivity extends BaseActivity implements OrderPicAddAdapter.onSelectPic {


    /**
     * Request code for the coverage screen; onActivityResult tests it before any resultCode check,
     * so that branch runs whatever result comes back.
     */
    public static final int REQUEST_QODE = 8;
    /**
     * Position picked in the insurer dialog, 0 to 2, sent as the body's company value.
     */
    private int company;
    private TextView tv_title;
    private EditText et_user_name;
    private EditText et_user_phone;
    private TextView tv_user_company;
    private TextView tv_user_insurance;
    private Insurance insurance;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_new_auto);
        Intent intent = getIntent();
        initView();
        controlPic();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("填写信息");
        et_user_name = findViewById(R.id.et_user_name);
        et_user_phone = findViewById(R.id.et_user_phone);
        tv_user_company = findViewById(R.id.tv_user_company);
        tv_user_insurance = findViewById(R.id.tv_user_insurance);
        listView = findViewById(R.id.listView);
        // Default coverage values that submit sends unless the coverage screen returns a
        // replacement Insurance.
        insurance = new Insurance();
        insurance.set_id("insuranceid");
        insurance.setChesun(1);
        insurance.setSanzhe(500000);
        insurance.setSiji(10000);
        insurance.setChengke(10000);
    }

    private ListViewInScrollView listView;

    private void controlPic() {
        // List order fixes each slot's index: 0, 1 and 2 map to cert_photo_1, cert_photo_2 and
        // other_photo once their uploads succeed.
        UploadPhoto cert_photo_1 = new UploadPhoto("alise1", "被保险人身份证正、反面照片", "drawable://" + R.drawable.pic_demo_front, "", null, 1);
        UploadPhoto cert_photo_2 = new UploadPhoto("alise1", "被保险人身份证正、反面照片", "drawable://" + R.drawable.pic_demo_back, "", null, 2);
        UploadPhoto other_photo = new UploadPhoto("alise2", "购车发票（大票）照片", "drawable://2131231651", "", null, 3);
        uploadPhotos = new ArrayList<>();
        uploadPhotos.add(cert_photo_1);
        uploadPhotos.add(cert_photo_2);
        uploadPhotos.add(other_photo);
        controlAdapter();
    }

    private ArrayList<UploadPhoto> uploadPhotos;
    private ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists;
    private OrderPicAddAdapter adapter;

    /**
     * Rebuilds the grouping on every call: each photo joins the first group whose first element
     * has an equal alias, or starts a new group. With aliases alise1, alise1, alise2 this gives
     * two groups, [slot 0, slot 1] and [slot 2]. The adapter is created once and afterwards only
     * refreshed, so the file and progress changes made in the upload callbacks reach the list.
     */
    private void controlAdapter() {
        if (uploadPhotos == null && uploadPhotos.isEmpty()) {
            return;
        }
        upLoadArrayLists = new ArrayList<>();
        for (int i = 0; i < uploadPhotos.size(); i++) {
            boolean is_add = false;
            for (int j = 0; j < upLoadArrayLists.size(); j++) {
                if (upLoadArrayLists.get(j).get(0).getAlias().equals(uploadPhotos.get(i).getAlias())) {
                    upLoadArrayLists.get(j).add(uploadPhotos.get(i));
                    is_add = true;
                    break;
                }
            }
            if (!is_add) {
                ArrayList<UploadPhoto> array = new ArrayList<>();
                array.add(uploadPhotos.get(i));
                upLoadArrayLists.add(array);
            }
        }

        if (adapter == null) {
            adapter = new OrderPicAddAdapter(this, upLoadArrayLists, this);
            listView.setAdapter(adapter);
        } else {
            adapter.refresh(upLoadArrayLists);
        }
    }

    /**
     * Coverage item count taken when the coverage screen returns; stays 0 until then.
     */
    private int insuranceCount;
    /**
     * Slot last reported by the adapter; picker results are applied to it, so onSelectPic must run
     * before the result arrives.
     */
    private UploadPhoto currenUpLoadPhoto;
    /**
     * Strings returned by successful uploads; submit refuses to post while any of them is blank.
     */
    private String cert_photo_1;
    private String cert_photo_2;
    private String other_photo;

    /**
     * Positions 0, 1 and 2 set both company and the label. submit checks the label text, so a
     * company counts as chosen only once a label has been set.
     */
    public void insuranceCompany(View view) {
        Dialog dialog = DialogUtil.bottomInsuranceCompanyDialog(this, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                company = position;
                switch (company) {
                    case 0:
                        tv_user_company.setText("中国平安保险");
                        break;
                    case 1:
                        tv_user_company.setText("中国太平洋保险");
                        break;
                    case 2:
                        tv_user_company.setText("中国人民保险");
                        break;
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Hands the current Insurance and type 2 to the coverage screen; its answer arrives in
     * onActivityResult under REQUEST_QODE.
     */
    public void insuranceTypes(View view) {
        Intent intent = new Intent(this, InsuranceComboActivity.class);
        intent.putExtra("insurance", insurance);
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_QODE);
        AnimUtil.leftOut(this);
    }

    /**
     * Checks run in order, and the first blank field shows a toast and stops; nothing is sent
     * until all seven pass.
     */
    public void submit(View view) {
        final String name = et_user_name.getText().toString().trim();
        final String mobile = et_user_phone.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastUtil.showShort(this, "请输入您的姓名");
            return;
        }
        if (StringUtils.isBlank(mobile)) {
            ToastUtil.showShort(this, "请输入您的手机号");
            return;
        }
        if (StringUtils.isBlank(cert_photo_1)) {
            ToastUtil.showShort(this, "请上传身份证正面照");
            return;
        }
        if (StringUtils.isBlank(cert_photo_2)) {
            ToastUtil.showShort(this, "请上传身份证反面照");
            return;
        }
        if (StringUtils.isBlank(other_photo)) {
            ToastUtil.showShort(this, "请上传大票照片");
            return;
        }
        if (StringUtils.isBlank(tv_user_company.getText().toString())) {
            ToastUtil.showShort(this, "请选择投保公司");
            return;
        }
        if (StringUtils.isBlank(tv_user_insurance.getText().toString())) {
            ToastUtil.showShort(this, "请选择投保险种");
            return;
        }

        // The wait dialog is dismissed in both callbacks, so it closes whether the post succeeds
        // or fails.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "提交中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        // Contact details go in the header map; address and service time are sent as empty
        // strings.
        HashMap<String, String> header = new HashMap<>();
        header.put("appid", Constants.appid);
        header.put("category", "新车投保");
        header.put("name", name);
        header.put("mobile", mobile);
        header.put("address", "");
        header.put("service_time", "");

        HashMap<String, String> body = new HashMap<>();
        // Values are sent as strings, e.g. company 1 becomes "1".
        body.put("company", company + "");
        // force_tax is "2" only when exactly two coverage items were counted. Any other count,
        // including 0 before the coverage screen returns, gives "1".
        if (insuranceCount == 2) {
            body.put("force_tax", "2");
        } else {
            body.put("force_tax", "1");
        }
        body.put("boli", insurance.getBoli() + "");
        body.put("sheshui", insurance.getSheshui() + "");
        body.put("huahen", insurance.getHuahen() + "");
        body.put("siji", insurance.getSiji() + "");
        body.put("chengke", insurance.getChengke() + "");
        body.put("chesun", insurance.getChesun() + "");
        body.put("daoqiang", insurance.getDaoqiang() + "");
        body.put("sanzhe", insurance.getSanzhe() + "");
        body.put("ziran", insurance.getZiran() + "");
        body.put("bujimianpei", insurance.getBujimianpei() + "");
        body.put("hcsanfangteyue", insurance.getHcsanfangteyue() + "");
        body.put("hcjingshensunshi", insurance.getHcjingshensunshi() + "");
        body.put("hcxiulichang", insurance.getHcxiulichang() + "");
        body.put("cert_photo_1", cert_photo_1);
        body.put("cert_photo_2", cert_photo_2);
        body.put("other_photo", other_photo);
        HttpUtils.post(this, Constants.API_POST_DEMAND, header, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Finishing after starting the success screen takes this form off the back stack.
                dialog.dismiss();
                Intent intent = new Intent(InsuranceNewAutoActivity.this, InsuranceNewAutoSuccessActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("mobile", mobile);
                startActivity(intent);

                AnimUtil.leftOut(InsuranceNewAutoActivity.this);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only the dialog closes; the entered data stays for another try.
                dialog.dismiss();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If data is null or lacks the extra, the exception is swallowed and the null result keeps
        // the previous Insurance and label.
        if (requestCode == REQUEST_QODE) {
            Insurance tempInsurance = null;
            try {
                tempInsurance = (Insurance) data.getExtras().getSerializable("insurance");
            } catch (Exception e) {
            }
            if (tempInsurance != null) {
                insurance = tempInsurance;
                insuranceCount = StringUtils.getInsuranceNum(insurance);
                tv_user_insurance.setText("已选择" + insuranceCount + "个险种");
            }
        } else {
            // Picker results count only when they come back with RESULT_OK.
            if (resultCode != RESULT_OK) {
                return;
            }

            // Code 1 adds every path returned under "mSelectedImage", and code 2 adds the camera
            // path from Constants. Both append to the static selection list of
            // MultiImageSelActivity, and only its first entry is uploaded.
            if (requestCode == 1) {
                //相册
                String[] result = data.getStringArrayExtra("mSelectedImage");           // 原图列表
                for (int i = 0; i < result.length; i++) {
                    MultiImageSelActivity.mSelectedImage.add(result[i]);
                }
            } else if (requestCode == 2) {
                //相机
                MultiImageSelActivity.mSelectedImage.add(Constants.cameraUrl);
            }
            if (MultiImageSelActivity.mSelectedImage.isEmpty()) {
                return;
            }
            path = MultiImageSelActivity.mSelectedImage.get(0);
            if (!StringUtils.isBlank(path)) {
                // The slot's position in uploadPhotos decides which field receives the upload
                // result.
                final int index = uploadPhotos.indexOf(currenUpLoadPhoto);
                controlImageUpload(index);
            }
        }
    }

    /**
     * Before uploading, keeps the slot's previous file so onFailed can restore it, shows the new
     * path and sets progress to 90. Progress then counts down to 0, which the slot holds when no
     * upload is running.
     */
    private void controlImageUpload(final int index) {
        uploadPhotos.get(index).setOld_upload_file(uploadPhotos.get(index).getUpload_file());
        uploadPhotos.get(index).setUpload_file(path);
        uploadPhotos.get(index).setProgress(90);
        controlAdapter();
        DPUtil.uploadImage(this, path, "order", "", currenUpLoadPhoto.getAlias(), currenUpLoadPhoto.getSort(), new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object data) {

                uploadPhotos.get(index).setProgress(0);
                controlAdapter();
                // Only indexes 0 to 2 store a result; the string then satisfies the matching check
                // in submit.
                switch (index) {
                    case 0:
                        cert_photo_1 = (String) data;
                        break;
                    case 1:
                        cert_photo_2 = (String) data;
                        break;
                    case 2:
                        other_photo = (String) data;
                        break;
                }

            }

            @Override
            public void onProgress(long total, long current) {
                // Remaining share in percent: total 2000 and current 500 give 100 - 25 = 75,
                // reaching 0 once every byte is sent.
                uploadPhotos.get(index).setProgress(100 - (int) (current * 100 / total));
                controlAdapter();
            }

            @Override
            public void onFailed(String msg) {
                //恢复原图
                uploadPhotos.get(index).setUpload_file(uploadPhotos.get(index).getOld_upload_file());
                uploadPhotos.get(index).setProgress(0);
                controlAdapter();
            }
        });
    }

    /**
     * Called by the adapter with the tapped slot; controlImageUpload later reads its alias and
     * sort.
     */
    @Override
    public void onSelectPic(UploadPhoto uploadPhoto) {
        this.currenUpLoadPhoto = uploadPhoto;
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Plays the right-out animation after the activity starts finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
