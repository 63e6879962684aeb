/*
 * Shows the confirmation screen after an annual-inspection order is paid. It fills the screen from
 * the Orders object passed in the intent, and for service type 0 it lets the user upload licence
 * pages and the compulsory insurance policy. onCreate reads the order and the service type, then
 * initData fills the summary and calls bindingDrivingLicense to show photos already attached to
 * the order. A tap sets mPicRequestIndex to the code of the target slot and opens a file or
 * picture picker. onActivityResult turns the picker result into a path, filterFile maps the slot
 * code to an upload alias and sort, and uploadFile sends the file while one loading dialog is
 * shown.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.AnnualInspectDate;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 年检下单成功界面
 *
 */
@ContentView(R.layout.activity_annual_order_pay_success)
public class AnnualOrderPaySuccessActivity extends BaseActivity {
    /**
     * 用于接收服务类型
     */
    public static final String PARAM_SERVICE_TYPE = "annual_service_type";
    /**
     * 用于接收订单
     */
    public static final String PARAM_ORDER = "order";

    // 年检服务
    private int mServiceType;
    // 商品提供方
    private int mProvider;
    // 当前选择文件的用途：1、保险单PDF 2、正面 3、副页 4、保险单照片
    private int mPicRequestIndex;
    @ViewInject(R.id.tv_prompt_of_violation_order)
    TextView tv_prompt_of_violation_order;
    @ViewInject(R.id.tv_inspect_fee)
    TextView tv_inspect_fee;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_phone_num)
    TextView tv_phone_num;
    @ViewInject(R.id.tv_reservation_address)
    TextView tv_reservation_address;
    @ViewInject(R.id.tv_insurance_order_title)
    TextView tv_insurance_order_title;
    // 填写驾照信息区域
    @ViewInject(R.id.include_driving_license_view)
    View include_driving_license_view;
    @ViewInject(R.id.tv_driving_book_back_hint)
    TextView tv_driving_book_back_hint;
    @ViewInject(R.id.tv_driving_book_front_hint)
    TextView tv_driving_book_front_hint;
    @ViewInject(R.id.iv_insurance_license)
    ImageView iv_insurance_license;
    //展示图片
    @ViewInject(R.id.iv_driving_license_back)
    ImageView iv_driving_license_back;
    @ViewInject(R.id.iv_driving_license_front)
    ImageView iv_driving_license_front;

    @ViewInject(R.id.tv_pay_sum)
    TextView tv_pay_sum;
    @ViewInject(R.id.tv_reservation_address_value)
    TextView tv_reservation_address_value;
    @ViewInject(R.id.tv_inspect_fee_value)
    TextView tv_inspect_fee_value;
    @ViewInject(R.id.tv_proxy_fee_value)
    TextView tv_proxy_fee_value;
    @ViewInject(R.id.tv_order_balance_value)
    TextView tv_order_balance_value;
    @ViewInject(R.id.tv_name_value)
    TextView tv_name_value;
    @ViewInject(R.id.tv_phone_num_value)
    TextView tv_phone_num_value;
    @ViewInject(R.id.tv_service_type_value)
    TextView tv_service_type_value;
    @ViewInject(R.id.tv_auto_num_value)
    TextView tv_auto_num_value;
    @ViewInject(R.id.tv_reservation_time)
    TextView tv_reservation_time;
    @ViewInject(R.id.tv_reservation_time_value)
    TextView tv_reservation_time_value;
    @ViewInject(R.id.ll_guarantee_area)
    View ll_guarantee_area;

    private Context mContext;
    private Orders mOrder;
    /**
     * Kept so that reopening the menu first dismisses any menu that is still showing.
     */
    private Dialog mChooseFileTypeDialog;
    /**
     * Request code for the file manager; onActivityResult tells it apart from code 1 (picture
     * picker) and code 2 (camera).
     */
    private final static int REQUEST_CODE_PDF = 27;
    /**
     * Non-null only while an upload is running; showLoading and hideLoading keep at most one
     * instance.
     */
    private Dialog mLoadingDialog;//加载提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("支付成功");
        mContext = this;
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra(PARAM_ORDER);
        // Without an order nothing on the screen can be filled, so the activity closes before
        // initData runs.
        if (serializableExtra == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        // Defaults to -1 when the extra is absent, so only an explicit 0 shows the licence section
        // and binds the uploaded photos.
        mServiceType = intent.getIntExtra(PARAM_SERVICE_TYPE, -1);
        mOrder = (Orders) serializableExtra;
        if (mServiceType == 0) {
            include_driving_license_view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(include_driving_license_view, View.VISIBLE);
        }

        initData();
    }

    private void initData() {
        tv_prompt_of_violation_order.setText("请及时接听工作人员的电话，以免耽误年检处理进度");
        Delivery takeAddress = mOrder.getCollect_address();
        String mobile = "";
        String consignee = "";
        String takeAddressStr = "";
        // A missing collect address leaves the contact fields as empty strings rather than null.
        if (takeAddress != null) {
            //订单预约电话
            mobile = takeAddress.getMobile();
            consignee = takeAddress.getConsignee();
            RegionShow region = takeAddress.getRegion();
            if (region != null) {
                String province = region.getProvince();
                String city = region.getCity();
                String district = region.getDistrict();
                String address = region.getAddress();
                // When province and city are the same string, the city is dropped: province P,
                // city P, district D and address S give PDS instead of PPDS.
                if (province != null && province.equals(city)) {
                    // 相等拼接时不用追加省份
                    takeAddressStr = province + district + address;

                } else {
                    takeAddressStr = province + city + district + address;
                }

            }
        }

        //年检服务变量
        ArrayList<Product_item> product_items = mOrder.getProduct_items();
        String productItemName = "";
        // Only the first product item is read; with none, mProvider stays 0 and neither provider
        // branch below applies.
        if (product_items != null && !product_items.isEmpty()) {
            Product_item product_item = product_items.get(0);
            mProvider = product_item.getProvider();
            ArrayList<Metadata> metadata = product_item.getMetadata();
            if (metadata != null && !metadata.isEmpty()) {
                //服务名
                productItemName = metadata.get(0).getValue();
            }
        }

        //提供方为1时不显示预约时间
        if (mProvider == 1) {
            tv_reservation_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_reservation_time, View.GONE);
            tv_reservation_time_value.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_reservation_time_value, View.GONE);
        }

        //提供方为4时不显示验车费、预约时间、预约地址
        if (mProvider == 4) {
            tv_inspect_fee.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_inspect_fee, View.GONE);
            tv_inspect_fee_value.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_inspect_fee_value, View.GONE);
            tv_reservation_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_reservation_time, View.GONE);
            tv_reservation_time_value.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_reservation_time_value, View.GONE);
            tv_reservation_address_value.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_reservation_address_value, View.GONE);
            tv_reservation_address.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_reservation_address, View.GONE);
            // Provider 4 relabels the contact rows as recipient details; the address row is hidden
            // above but still gets its label.
            tv_name.setText("收件人姓名");
            tv_phone_num.setText("收件人电话");
            tv_reservation_address.setText("收件地址");
        }

        //车牌号
        AutoLicense autoLicense = mOrder.getCollect_license();
        String autoStr = "";
        // Without a collect licence the plate number row is left empty.
        if (autoLicense != null) {
            autoStr = autoLicense.getString();
        }

        ServiceTimeSection timeSection = mOrder.getService_time_section();
        Created collectTime = mOrder.getCollect_time();
        String timeStr = "";
        // Both the collect date and the service section are needed, and if either is missing the
        // time stays empty. The date is formatted as month and day, and the section name is
        // appended straight after it.
        if (collectTime != null && timeSection != null) {
            timeStr = DateUtil.interceptDateStrPhp(collectTime.getSec(), "MM月dd日") + timeSection.getSection_name();
        }

        float fee = mOrder.getProduct_sum();//代办费
        float fee2 = mOrder.getExtra_product_sum();//验车费
        // The trade sum is the total paid and feeds both the headline amount and the order amount
        // row.
        float balance = mOrder.getTrade_sum();
        tv_pay_sum.setText("¥" + DataUtil.getIntFloat(balance));
        tv_reservation_address_value.setText(takeAddressStr);//收件地址
        tv_inspect_fee_value.setText("¥" + DataUtil.getIntFloat(fee2));//验车费
        tv_proxy_fee_value.setText("¥" + DataUtil.getIntFloat(fee));//代办费
        tv_order_balance_value.setText("¥" + DataUtil.getIntFloat(balance));//订单金额
        tv_name_value.setText(consignee);//联系人
        tv_phone_num_value.setText(mobile);//联系电话
        tv_service_type_value.setText(productItemName);//服务类型
        tv_auto_num_value.setText(autoStr);
        tv_reservation_time_value.setText(timeStr);

        // The licence and insurance bindings apply only to service type 0, the same case that made
        // the section visible in onCreate.
        if (mServiceType == 0) {
            bindingDrivingLicense();
        }


    }

    /**
     * 绑定驾照信息
     */
    private void bindingDrivingLicense() {
        // The annual data is read only when no insurance photo is found, for its uploaded PDF URL.
        AnnualInspectDate annualData = mOrder.getAnnual_data();
        ArrayList<UploadPhoto> uploadPhotos = mOrder.getUpload_photos();
        // With no uploaded photos nothing is bound, and the layout's default images and titles
        // stay.
        if (uploadPhotos != null && !uploadPhotos.isEmpty()) {
            UploadPhoto frontDriver = null;
            UploadPhoto backDriver = null;
            UploadPhoto insurancePhoto = null;
            // Photos go into slots by alias: a driving_book with sort 1 is the front page and any
            // other sort is the back page. If several photos match one slot, the last one in the
            // list wins.
            for (UploadPhoto uploadPhoto : uploadPhotos) {
                String alias = uploadPhoto.getAlias();
                int sort = uploadPhoto.getSort();
                if ("driving_book".equals(alias)) {
                    if (sort == 1) {//首页
                        frontDriver = uploadPhoto;
                    } else {//副页
                        backDriver = uploadPhoto;
                    }
                } else if ("insurance_photo".equals(alias)) {
                    insurancePhoto = uploadPhoto;
                }
            }

            if (frontDriver != null) {
                String upload_file = frontDriver.getUpload_file();
                String hint = "";
                // A blank hint from the order falls back to a fixed caption, and the same
                // placeholder image serves for both loading and error.
                if (StringUtils.isNotBlank(frontDriver.getHint())) {
                    hint = frontDriver.getHint();
                } else {
                    hint = "行驶证主页";
                }
                BitmapUtils.display(iv_driving_license_front, upload_file,
                        R.mipmap.pic_driving_license_font, R.mipmap.pic_driving_license_font);
                tv_driving_book_front_hint.setText(hint);
            }

            if (backDriver != null) {
                String upload_file = backDriver.getUpload_file();
                String hint = "";
                if (StringUtils.isNotBlank(backDriver.getHint())) {
                    hint = backDriver.getHint();
                } else {
                    hint = "行驶证副页";
                }
                BitmapUtils.display(iv_driving_license_back, upload_file,
                        R.mipmap.pic_driving_license_back, R.mipmap.pic_driving_license_back);
                tv_driving_book_back_hint.setText(hint);
            }

            // An insurance photo with a file wins over a PDF. The prompt area is made INVISIBLE
            // rather than GONE, so it keeps its space in the layout.
            if (insurancePhoto != null && StringUtils.isNotBlank(insurancePhoto.getUpload_file())) {
                String upload_file = insurancePhoto.getUpload_file();
                BitmapUtils.display(iv_insurance_license, upload_file,
                        R.drawable.pic_banner_default, R.drawable.pic_banner_default);
                ll_guarantee_area.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(ll_guarantee_area, View.INVISIBLE);
            } else {
                String guarantee_pdf_url = "";
                // With no annual data the URL stays empty and the title keeps its layout text.
                if (annualData != null) {
                    guarantee_pdf_url = annualData.getGuarantee_pdf_url();
                }
                if (StringUtils.isNotBlank(guarantee_pdf_url)) {//上传文件形式
                    tv_insurance_order_title.setText("交强险保单（文件已上传）");
                }
            }
        }
    }

    /**
     * 选择文件弹窗
     */
    private void showFileMenuDialog() {
        // A menu that is still showing is dismissed first, so only one exists at a time.
        if (mChooseFileTypeDialog != null && mChooseFileTypeDialog.isShowing()) {
            mChooseFileTypeDialog.dismiss();
        }
        ArrayList<String> seletedArray = new ArrayList<>();
        seletedArray.add("上传PDF文件");
        seletedArray.add("上传照片");
        // The callback maps position 0 to slot code 1 with picker type 1 (file manager), and
        // position 1 to slot code 4 with picker type 2 (pictures).
        mChooseFileTypeDialog = DialogUtil.bottomListSelectDialog(mContext, seletedArray, new DialogUtil.PositionCallBack() {
            /**
             * @param position 0、PDF  1、照片
             */
            @Override
            public void onChoice(int position) {
                // 1、保险单PDF 4、保险单照片
                mPicRequestIndex = position == 0 ? 1 : 4;
                //type：1、文件  2、照片
                selectFileDialog(position + 1);
            }
        });
        mChooseFileTypeDialog.show();
        VdsAgent.showDialog(mChooseFileTypeDialog);
    }

    /**
     * 下一步选择文件管理器（type：1、文件  2、照片）
     */
    private void selectFileDialog(int type) {
        // Type 1 starts the file manager under REQUEST_CODE_PDF; any other type opens the picture
        // dialog, whose results onActivityResult reads under codes 1 and 2.
        if (type == 1) {//PDF
            IntentUtil.launchFileManager(this, "", REQUEST_CODE_PDF);
        } else {/** 图片，结果见 {@link #onActivityResult(int, int, Intent)} */
            DialogUtil.getPicDialog(mContext, null, 1);
        }
    }


    //按钮点击
    @Event({R.id.bt_order_event, R.id.bt_close_event, R.id.iv_driving_license_front, R.id.iv_driving_license_back,
            R.id.ll_guarantee_area, R.id.iv_insurance_license})
    private void clickEvent(View v) {
        // mPicRequestIndex must be set before a picker opens, because filterFile reads it when the
        // result arrives to pick the upload alias and sort.
        switch (v.getId()) {
            case R.id.bt_close_event:

                // Closing goes back to MimiSaasActivity through the application helper.
                MimiApplication.backToActivity(mContext, MimiSaasActivity.class.getName());
                break;
            case R.id.bt_order_event://查看订单

                // Calls openActivityFinish for the orders screen, then goes back to
                // MimiSaasActivity.
                openActivityFinish(OrdersFragmentActivity.class, null);
                MimiApplication.backToActivity(mContext, MimiSaasActivity.class.getName());
                break;
            case R.id.iv_driving_license_back:
                //驾驶证副面
                mPicRequestIndex = 3;
                selectFileDialog(2);
                break;
            case R.id.iv_driving_license_front:
                //驾驶证正面
                mPicRequestIndex = 2;
                selectFileDialog(2);
                break;
            case R.id.iv_insurance_license:
            case R.id.ll_guarantee_area:
                //保险保单
                showFileMenuDialog();
                break;
        }
    }


    /**
     * 此方法用于返回状态的获取
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file manager returns a content Uri, which FileUtil.getPath turns into a file path; a
        // null intent or a null Uri ends here without an upload.
        if (requestCode == REQUEST_CODE_PDF) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = FileUtil.getPath(mContext, uri);
                    filterFile(path);
                }
            }
        } else {
            String path = null;
            if (requestCode == 1) {//选择图片返回
                if (data != null) {
                    // The picker returns the selected paths under mSelectedImage, and only the
                    // first one is used.
                    String[] selectedImage = data.getStringArrayExtra("mSelectedImage");
                    if (selectedImage != null && selectedImage.length > 0) {
                        path = selectedImage[0];
                    }
                }
            } else if (requestCode == 2) {//拍照返回
                // The camera result uses the fixed Constants.cameraUrl path, and only when the
                // capture reports RESULT_OK.
                if (resultCode == RESULT_OK) {
                    path = Constants.cameraUrl;
                }
            }
            // Any other request code, a cancelled capture or an empty picker result reaches
            // filterFile with a null path.
            filterFile(path);
        }
    }

    private void filterFile(String path) {
        // Blank paths return silently, so nothing is uploaded and no message is shown.
        if (StringUtils.isBlank(path)) {
            return;
        }

        // Only existing files are uploaded. Each slot code maps to an alias and a sort: for
        // example, code 3 uploads as driving_book with sort 2 and is shown in the back-page image.
        if (FileUtil.fileIsExist(path)) {
            if (mPicRequestIndex == 1) {//交强险  PDF
                // The extension test is case-sensitive, so report.pdf passes and report.PDF is
                // rejected with a toast.
                if (!path.endsWith(".pdf")) {
                    ToastUtil.showShort(mContext, "请选择正确格式的文件");
                    return;
                }
                // The PDF upload passes no image view, so on success it only closes the loading
                // dialog.
                uploadFile(path, null, 1, "insurance_pdf", 4);
            } else if (mPicRequestIndex == 2) {//驾驶证正面
                uploadFile(path, iv_driving_license_front, 2, "driving_book", 1);
            } else if (mPicRequestIndex == 3) {//驾驶证副面
                uploadFile(path, iv_driving_license_back, 3, "driving_book", 2);
            } else if (mPicRequestIndex == 4) {//交强险  照片
                uploadFile(path, iv_insurance_license, 4, "insurance_photo", 3);
            }
        } else {
            ToastUtil.showShort(mContext, "请选择有效文件");
        }
    }

    /**
     * 提交文件至服务器端
     */
    private void uploadFile(String path, final ImageView imageView, final int picRequestIndex, String alias, int sort) {
        // The dialog is shown before the request and closed again in both onSuccess and onFailed.
        showLoading();
        // The file is attached to this order, identified by its id, under the given alias and
        // sort.
        DPUtil.uploadImage(mContext, path,
                "order", mOrder.get_id(), alias, sort,
                new DPUtil.GetDataProgressCallBack() {
                    @Override
                    public void onProgress(long current, long count) {

                    }

                    @Override
                    public void onSuccess(Object results) {
                        hideLoading();
                        // The string form of the result is used as the URL of the image to
                        // display.
                        String imgurl = results.toString();
                        int errorRes = R.drawable.pic_banner_default;
                        // The error image is chosen from mPicRequestIndex: 2 gives the front
                        // placeholder, 3 the back placeholder, and any other value the banner
                        // default.
                        if (mPicRequestIndex != 4) {//除照片外都可根据类型取默认图片，否则默认显示banner
                            if (mPicRequestIndex == 2) {
                                errorRes = R.mipmap.pic_driving_license_font;
                            } else if (mPicRequestIndex == 3) {
                                errorRes = R.mipmap.pic_driving_license_back;
                            }
                        }

                        if (imageView != null) {
                            BitmapUtils.display(imageView, imgurl, errorRes, errorRes);
                        }

                        //交强险照片上传
                        if (mPicRequestIndex == 4) {
                            // After an insurance photo upload the prompt area is hidden and the
                            // title marks the policy as uploaded.
                            ll_guarantee_area.setVisibility(View.INVISIBLE);
                            VdsAgent.onSetViewVisibility(ll_guarantee_area, View.INVISIBLE);
                            tv_insurance_order_title.setText("交强险保单（文件已上传）");
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // A failure only closes the dialog, and the image and title keep their
                        // previous state.
                        hideLoading();
                    }
                });
    }

    /**
     * 上传文件,加载提示
     */
    private void showLoading() {
        // Dismissing first keeps at most one loading dialog when uploads start one after another.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "上传中..");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * 上传文件结束
     */
    private void hideLoading() {
        // Nulling the reference makes later calls do nothing until showLoading runs again.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
