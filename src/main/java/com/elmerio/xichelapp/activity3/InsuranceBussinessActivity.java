/*
 * Redeems a rebate coupon for a car. The screen collects the plate (province plus number), a phone
 * number, a coupon type, a coupon code and a car photo, then submits them. Intent extras userAuto
 * and position prefill the plate and phone and, once the server's template list arrives, preselect
 * the coupon type. Choosing a type swaps the photo instructions and sample images and asks the
 * server whether the plate may use that coupon. Scan and photo results arrive in onActivityResult,
 * where they are uploaded in the background; submit uploads them again, posts the redemption and
 * then opens a success screen.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.ContactNumWrapper;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.InsuranceBussCouponTemplate;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_insurance_bussiness)
public class InsuranceBussinessActivity extends BaseActivity {

    @ViewInject(R.id.tv_province)
    private TextView tv_province;
    @ViewInject(R.id.et_auto_licence)
    private EditText et_auto_licence;
    @ViewInject(R.id.tv_control_type)
    private TextView tv_control_type;
    @ViewInject(R.id.et_qrcode_text)
    private EditText et_qrcode_text;


    @ViewInject(R.id.layout_province)
    private RelativeLayout layout_province;

    @ViewInject(R.id.et_mobile)
    private EditText et_mobile;

    @ViewInject(R.id.iv_car_image)
    private ImageView iv_car_image;

    @ViewInject(R.id.iv_scan_qrcode)
    private ImageView iv_scan_qrcode;

    @ViewInject(R.id.tv_hint_text)
    private TextView tv_hint_text;

    @ViewInject(R.id.ll_hint)
    private LinearLayout ll_hint;

    /**
     * Coupon types from the server, in the order shown in the type dialog. This stays null until
     * controlCouponTemp returns, and on a failed request it holds three local entries that have
     * only names.
     */
    private ArrayList<InsuranceBussCouponTemplate> templates;

    /**
     * The chosen coupon type, set either by preselection or by the dialog. checkHint sends its id
     * only when it is non-null, while submit always reads its id.
     */
    private InsuranceBussCouponTemplate template;

    private UserAuto userAuto;


    /**
     * Holds the local photo path first, then the string returned by the background upload, then
     * the URL from submit's upload. submit refuses to run while it is blank.
     */
    private String carImg;
    /**
     * Path of the image the scanner saved. A successful upload replaces it with the returned
     * string, and it is optional for submit.
     */
    private String qrocdePath;
    private AutoLicense autoLicense;
    /**
     * Index into userAuto's rebate coupon templates. It is -1 when the extra is absent, which
     * turns off preselection.
     */
    private int position;

    /**
     * Request codes for the scanner and the photo picker. The contact picker uses the literal 26,
     * which must match the case in onActivityResult.
     */
    private final int REQUEST_QRCODE = 1;
    private final int REQUEST_CAR = 2;

    @ViewInject(R.id.img_1)
    private ImageView img_1;

    @ViewInject(R.id.img_2)
    private ImageView img_2;

    @ViewInject(R.id.notify_1)
    private TextView notify_1;

    @ViewInject(R.id.notify_2)
    private TextView notify_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView because initView prefills the plate and phone from
        // them. controlCouponTemp runs after it so that preselection can write into views that are
        // already set up.
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        if (userAuto != null) {
            autoLicense = userAuto.getAuto_license();
        }
        position = getIntent().getIntExtra("position", -1);
        initView();
        controlCouponTemp();
        DPUtils.getConsumeRecords(this, 0, 10, null);
    }

    /**
     * Asks the server whether the full plate may use the chosen coupon, but only when both the
     * province and the number are non-blank. A success hides the hint row, and a failure shows the
     * server's message in it.
     */
    private void checkHint() {
        String province = tv_province.getText().toString().trim();
        String autoNumber = et_auto_licence.getText().toString().trim();
        if (StringUtils.isBlank(province) || StringUtils.isBlank(autoNumber)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("auto_license", province + autoNumber);
        // Without a chosen type, only the plate is sent.
        if (template != null){
        params.put("rebate_coupon_tempalte_id", template.get_id());
        }
        HttpUtils.get(this, "/api/coupons/check_rebate_coupon", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object entity) {
                ll_hint.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ll_hint.setVisibility(View.VISIBLE);
                tv_hint_text.setText(strMsg);
            }
        });
    }

    private void initView() {
        initTitle("权益核销");
        initOperator("核销记录");
        // Sets the default province first. It is overwritten below only when the passed license
        // has a non-blank number.
        String province = StringUtils.getAutoLicenseProvince();
        tv_province.setText(province);
        // The plate number is typed through DialogUtil's plate keyboard dialog (see autoLicense),
        // so the system keyboard is hidden for this field.
        Utils.hideSystemSoftInput(this, et_auto_licence);
        if (autoLicense != null&&StringUtils.isNotBlank(autoLicense.getNumber())) {
            tv_province.setText(autoLicense.getProvince());
            et_auto_licence.setText(autoLicense.getNumber());
        }
        if (userAuto != null && userAuto.getUserinfo() != null && !StringUtils.isBlank(userAuto.getUserinfo().getMobile())) {
            et_mobile.setText(userAuto.getUserinfo().getMobile());
        }
    }


    @Event(R.id.tv_operator)
    private void rightOperator(View view) {
       openActivity(EquityWriteOffRecordActivity.class, null);
    }

    /**
     * 获取类型
     */
    private void controlCouponTemp() {
        DPUtils.getRebateCouponTemplate(this, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Preselection needs a non-empty list, userAuto, position >= 0 and at least one
                // rebate template on the car. The loop compares the id of the car's template at
                // position against every server template; each match is shown, sets the photo
                // instructions and triggers checkHint.
                templates = (ArrayList<InsuranceBussCouponTemplate>) object;
                if (templates.size() > 0 && userAuto != null&& position >=0 &&
                        userAuto.getRebate_auto()!= null&& userAuto.getRebate_auto().getRebate_coupon_templates().size()>0) {
                    for (int i = 0; i < templates.size(); i++) {
                        if (userAuto.getRebate_auto().getRebate_coupon_templates().get(position).get_id().equals(templates.get(i).get_id())) {
                            template = templates.get(i);
                            tv_control_type.setText(template.getName());
                            handleShow(template.getAlias());
                            checkHint();
                        }
                    }

                }
            }

            @Override
            public void onFailure(int e, String msg) {
                // These fallback entries let the type dialog open even after the request fails.
                templates = new ArrayList<>();
                templates.add(new InsuranceBussCouponTemplate("空调清理"));
                templates.add(new InsuranceBussCouponTemplate("整体车内外杀菌"));
                templates.add(new InsuranceBussCouponTemplate("车内深度清洁"));
            }
        });
    }

    @Event(R.id.tv_type)
    private void autoLicense(View view) {
        // The province is read before the plate field is cleared. The dialog writes into both
        // et_auto_licence and tv_province, and on success the hint is checked again against the
        // new plate.
        final String province = tv_province.getText().toString().trim();
        et_auto_licence.setText("");
        DialogUtil.autoLicensekeyBoardDialog(this, province, et_auto_licence, tv_province, false, new OnObjectCallBack() {

            @Override
            public void onSuccess(Object o) {
                o.toString();
                checkHint();
            }

            @Override
            public void onFailed(String error) {

            }
        }).show();
    }

    @Event(R.id.layout_province)
    private void province(View view) {
        // Only the province text changes here. Unlike the plate keyboard, this dialog does not
        // rerun checkHint.
        DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {

            @Override
            public void onOKClick(String text) {
                tv_province.setText(text);

            }

            @Override
            public void onCancelClick() {
            }
        }).show();
    }

    /**
     * Maps a template alias to a handleText code: maintenance gives 0, tire_alignment gives 1, wax
     * gives 2 and anything else gives 100. For example, the alias wax becomes 2, which shows the
     * wax sample pictures. The code 100 falls through to the front-photo default.
     */
    private void handleShow(String templateAlias) {
        if (templateAlias.equals("maintenance")) {//保养
            handleText(0,template.getName());
        }else if (templateAlias.equals("tire_alignment")){//四轮定位
            handleText(1,template.getName());
        }else if (templateAlias.equals("wax")){//打蜡
            handleText(2,template.getName());
        }else {
            // 其他类型
            handleText(100,template.getName());
        }
    }

    /**
     * 选择类型
     */
    @Event(R.id.tv_control_type)
    private void controlType(View view) {
        // The list is still missing, so the user sees a toast and the templates are requested
        // again. A later tap can then open the dialog.
        if (templates == null || templates.isEmpty()) {
            ToastUtil.showShort(this, "获取核销类型中，请稍后再试");
            controlCouponTemp();
            return;
        }
        // The names are built in the same order as templates, so the position the dialog returns
        // indexes templates directly.
        String[] dialogs = new String[templates.size()];
        for (int i = 0; i < templates.size(); i++) {
            dialogs[i] = templates.get(i).getName();
        }
        DialogUtil.singleSeleteDialog(this, "请选择核销类型", dialogs, 0, new DialogUtil.PositionCallBack() {


            @Override
            public void onChoice(int position) {
                template = templates.get(position);
                tv_control_type.setText(template.getName());
                handleShow(template.getAlias());
                checkHint();
            }

        }).show();
    }


    /**
     * @param textType 0:保养  1:四轮定位 2:打蜡 其他:车辆正面照
     * @param title    标题
     */
    private void handleText(int textType, String title) {
        // Cases 0 to 2 build the same two prompts from the title and differ only in their example
        // drawables. Any other value shows the prompts for a front photo of the car with its
        // plate.
        switch (textType){
            case 0://保养
                notify_1.setText("上传车辆"+title+"施工照片");
                notify_2.setText("*"+title+"施工照片请参考下方示例");
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.pic_by_simple));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.pic_by_error));
                break;
            case 1://四轮定位
                notify_1.setText("上传车辆"+title+"施工照片");
                notify_2.setText("*"+title+"施工照片请参考下方示例");
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.pic_sl_simple));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.pic_sl_error));
                break;
            case 2://打蜡
                notify_1.setText("上传车辆"+title+"施工照片");
                notify_2.setText("*"+title+"施工照片请参考下方示例");
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.pic_wax_simple));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.pic_wax_error));
                break;
            default:
                notify_1.setText("上传含车牌的车辆正面照");
                notify_2.setText("*车辆正面照拍摄请参考下方示例");
                img_1.setImageDrawable(getResources().getDrawable(R.drawable.pic_carsimple_right));
                img_2.setImageDrawable(getResources().getDrawable(R.drawable.pic_carsimple_error));
                break;
        }
    }


    @Event(R.id.iv_scan_qrcode)
    private void scanQrcode(View v) {
        // The needBitmap flag goes to the scanner. Its result returns under REQUEST_QRCODE with
        // the text in result and the saved image path in sacnFilePath.
        HashMap<String, Object> data = new HashMap<>();
        data.put("needBitmap", true);
        openActivityForResult(MipcaActivityCapture.class, data, REQUEST_QRCODE);
    }

    @Event(R.id.iv_car_image)
    private void carUpload(View v) {
        // Opens the picker with camera capture allowed and at most one picture. The choice is read
        // back from MultiImageSelActivity.mSelectedImage, not from the result intent.
        HashMap<String, Object> data = new HashMap<>();
        data.put("param_support_capture", true);
        data.put("back_image_uri", true);
        data.put("maxPic", 1);
        openActivityForResult(MultiImageSelActivity.class, data, REQUEST_CAR);
    }

    @Event(R.id.iv_mobile)
    private void selectMobile(View v) {

        // When the permission is missing, this only requests it, so the user has to tap again to
        // open the contacts.
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            Utils.openContact(this, 26);
        } else {
            PermissionUtil.requestPermission(this, new String[]{Manifest.permission.READ_CONTACTS});
        }
    }

    public void operator(View view) {
        openActivity(InsuranceBusinessLogsActivity.class, null);
    }

    /**
     * The checks run in order: plate, phone present, phone format, type, code and car photo. The
     * first check that fails shows a toast and stops. The scanned code image is the only optional
     * input.
     */
    @Event(R.id.tv_operate)
    private void submit(View view) {

        final String license_provinse = tv_province.getText().toString().trim();
        final String license_number = et_auto_licence.getText().toString().trim();
        final String controlType = tv_control_type.getText().toString().trim();
        final String qrcode = et_qrcode_text.getText().toString().trim();
        final String mobile = et_mobile.getText().toString().trim();


        if (StringUtils.isBlank(license_provinse) || StringUtils.isBlank(license_number)) {
            ToastUtil.showShort(this, "请输入车牌号");
            return;
        }
        if (StringUtils.isBlank(mobile)) {
            ToastUtil.showShort(this, "请输入/选择手机号");
            return;
        }
        if (!StringUtils.checkPhoneNum(mobile)) {
            ToastUtil.showShort(this, "请输入正确手机号");
            return;
        }

        if (StringUtils.isBlank(controlType)) {
            ToastUtil.showShort(this, "请选择核销类型");
            return;
        }
        if (StringUtils.isBlank(qrcode)) {
            ToastUtil.showShort(this, "请输入验证码");
            return;
        }
        if (StringUtils.isBlank(carImg)) {
            ToastUtil.showShort(this, "请拍摄车辆照片");
            return;
        }
        final Dialog dialog = DialogUtil.loadingDialog(this, "核销中");
        dialog.show();

        // The car photo always sits at index 0, and the scan image is appended at index 1 when it
        // exists. The success handler depends on this order when it reads the URLs back.
        final ArrayList<Image> images = new ArrayList<>();

        Image carimage = new Image();
        carimage.setUrl(carImg);
        carimage.setType(0);
        images.add(carimage);

        if (StringUtils.isNotBlank(qrocdePath)) {
            Image qrcodeImage = new Image();
            qrcodeImage.setUrl(qrocdePath);
            qrcodeImage.setType(0);
            images.add(qrcodeImage);
        }
        DPUtil.uploadImages(this, "promotion", new ArrayList<Image>(), images, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<Image> uploadImages = (ArrayList<Image>) object;
                // For example, with both images present the returned list has two entries: entry 0
                // becomes carImg and entry 1 becomes qrocdePath.
                carImg = uploadImages.get(0).getUrl();
                if (StringUtils.isNotBlank(qrocdePath)) {
                    qrocdePath = uploadImages.get(1).getUrl();
                }

                // Builds the redemption request from the values captured before the upload.
                // rebate_coupon_code_url is added only when a scan image exists.
                HashMap<String, Object> data = new HashMap<>();
                data.put("auto_license", license_provinse + license_number);
                data.put("rebate_coupon_tempalte_id", template.get_id());
                data.put("rebate_coupon_code", "" + qrcode);
                data.put("mobile", "" + mobile);
                if (StringUtils.isNotBlank(qrocdePath)) {
                    data.put("rebate_coupon_code_url", qrocdePath);
                }
                data.put("verify_car_url", carImg);
                // The loading dialog is dismissed on both outcomes. A success finishes this screen
                // and opens the success screen, while a failure keeps it open and shows the server
                // message.
                HttpUtils.get(InsuranceBussinessActivity.this, "/api/coupons/post_rebate_coupon", data, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object entity) {
                        dialog.dismiss();
                        openActivityFinish(InsuranceBusinessSuccessActivity.class, null);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ToastUtil.showShort(InsuranceBussinessActivity.this, "" + strMsg);
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onProgress(long current, long count) {

            }

            @Override
            public void onFailed(String msg) {
                // A failed upload closes the loading dialog without a message, and nothing is
                // posted.
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String url = null;
        String path = null;
        // The branch is chosen by requestCode alone, and resultCode is not checked.
        switch (requestCode) {
            case REQUEST_QRCODE:
                // If the scanner returned no intent or extras, the catch leaves url null and
                // qrocdePath unchanged.
                try {
                    url = data.getExtras().getString("result");
                    qrocdePath = data.getExtras().getString("sacnFilePath");
                } catch (Exception e) {
                }
                LogUtil.d("PPPPPPPPPurl:" + url);
                LogUtil.d("PPPPPPPPPpath:" + qrocdePath);
                // The code field is overwritten even when url is null.
                et_qrcode_text.setText(url);
                if (StringUtils.isNotBlank(qrocdePath)) {
                    // Uploads the scanned image in the background. On success the local path is
                    // replaced with the returned string, and on failure the local path is kept for
                    // submit to upload.
                    DPUtil.uploadImage(this, qrocdePath, "promotion", null, null, 0, new DPUtil.GetDataProgressCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            qrocdePath = (String) object;
                        }

                        @Override
                        public void onProgress(long current, long count) {

                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                }
                break;
            case REQUEST_CAR:
                try {
                    // Takes the first selected image. The catch covers an empty or null selection,
                    // which leaves path null and skips the update.
                    path = MultiImageSelActivity.mSelectedImage.get(0);
                } catch (Exception e) {
                }
                LogUtil.d("PPPPPPPPPpath:" + path);
                if (StringUtils.isNotBlank(path)) {
                    carImg = path;
                    // The preview shows the local file at once, before the upload result replaces
                    // carImg.
                    BitmapUtils.display(iv_car_image, path, null);
                    DPUtil.uploadImage(this, carImg, "promotion", null, null, 0, new DPUtil.GetDataProgressCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            carImg = (String) object;
                        }

                        @Override
                        public void onProgress(long current, long count) {

                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                }
                break;
            case 26:
                // Returns early when the contact picker came back without a contact URI.
                if (data == null || data.getData() == null) {
                    return;
                }
                List<ContactNumWrapper> contactNumWrappers = Utils.queryContactNum(this, data.getData());
                if (contactNumWrappers.isEmpty()) {
                    ToastUtil.showShort(this, "未查询到联系人有效信息");
                    return;
                }
                // Uses the first number found with its spaces removed, so "138 0013 8000" becomes
                // "13800138000".
                et_mobile.setText(contactNumWrappers.get(0).getPhoneNumber().replaceAll(" ", ""));
                break;
            default:
                break;


        }
    }
}
