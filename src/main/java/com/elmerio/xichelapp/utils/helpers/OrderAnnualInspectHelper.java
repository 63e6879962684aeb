/*
 * Fills the annual-inspection section of an order detail screen from one Orders object and wires
 * its upload controls. init stores the activity, order and callback, looks up every view, then
 * runs bindingAnnualInspectMsg to write the text rows and bindingInspectOrderPic to set the images
 * and click handlers; both read only mOrder and the looked-up views. When the first product item's
 * provider is 4, the text rows are relabelled for shipping and logistics data and the upload area
 * stays active; for any other provider the upload root is hidden. Each upload click tells the
 * OrderDetailCallback which slot was chosen, as codes 1 to 4.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.callback.OrderDetailCallback;
import com.elmerio.xichelapp.entity.AnnualInspectDate;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Driver;
import com.elmerio.xichelapp.entity.Logistic;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderAnnualInspectHelper {
    /**
     * Set only by init; every method below assumes init has run, so calling anything else first
     * dereferences nulls.
     */
    private OrderDetailNewActivity mActivity;
    private Orders mOrder;
    private OrderDetailCallback mCallback;

    private TextView tv_inspect_type_value;
    private TextView tv_police_group_value;
    private TextView tv_inspect_result_value;
    private TextView tv_auto_card_num_value;
    private TextView tv_register_date_value;
    private TextView tv_force_insurance_expire_date_value;
    private TextView tv_contact_name_value;
    private TextView tv_contact_mobile_value;
    private TextView tv_reservation_time_value;
    private TextView tv_reservation_address_value;
    private TextView tv_receiver_sa_value;
    private TextView tv_sender_sa_value;
    private TextView tv_inspect_result_reason;
    private TextView tv_inspect_result_reason_value;

    private TextView tv_police_group;
    private TextView tv_reservation_time;
    private TextView tv_reservation_address;
    private TextView tv_service_sa;
    private TextView tv_receiver_sa;
    private TextView tv_sender_sa;
    private TextView tv_contact_name;
    private TextView tv_contact_mobile;
    private ImageView iv_driving_license_front;
    private ImageView iv_driving_license_back;
    private ImageView iv_insurance_license;
    private TextView tv_driving_book_front_hint;
    private TextView tv_driving_book_back_hint;
    private View ll_guarantee_area;
    private View root_inspect_order_root;
    private TextView tv_insurance_order_title;


    /**
     * Choices for the insurance upload sheet, in order: index 0 launches the file manager, and any
     * other index opens the picture dialog (see showUploadFileDialog).
     */
    private String[] FILE_ARRAY = {
            "上传PDF文件",
            "上传照片"
    };

    /**
     * Returns a fresh instance each time, so no views or order data are shared between helpers;
     * the caller must still call init on it.
     */
    public static OrderAnnualInspectHelper getHelper() {
        return new OrderAnnualInspectHelper();
    }

    /**
     * All views must be looked up before the two binding methods run, because both write to these
     * fields directly. The text rows are bound first, then the pictures.
     */
    public void init(OrderDetailNewActivity activity, Orders order, OrderDetailCallback callBack) {
        mActivity = activity;
        mOrder = order;
        mCallback = callBack;

        tv_inspect_type_value = mActivity.findViewById(R.id.tv_inspect_type_value);
        tv_police_group_value = mActivity.findViewById(R.id.tv_police_group_value);
        tv_inspect_result_value = mActivity.findViewById(R.id.tv_inspect_result_value);
        tv_auto_card_num_value = mActivity.findViewById(R.id.tv_auto_card_num_value);
        tv_register_date_value = mActivity.findViewById(R.id.tv_register_date_value);
        tv_force_insurance_expire_date_value = mActivity.findViewById(R.id.tv_force_insurance_expire_date_value);
        tv_contact_name_value = mActivity.findViewById(R.id.tv_contact_name_value);
        tv_contact_mobile_value = mActivity.findViewById(R.id.tv_contact_mobile_value);
        tv_reservation_time_value = mActivity.findViewById(R.id.tv_reservation_time_value);
        tv_reservation_address_value = mActivity.findViewById(R.id.tv_reservation_address_value);
        tv_receiver_sa_value = mActivity.findViewById(R.id.tv_receiver_sa_value);
        tv_sender_sa_value = mActivity.findViewById(R.id.tv_sender_sa_value);
        tv_inspect_result_reason = mActivity.findViewById(R.id.tv_inspect_result_reason);
        tv_inspect_result_reason_value = mActivity.findViewById(R.id.tv_inspect_result_reason_value);

        tv_police_group = mActivity.findViewById(R.id.tv_police_group);
        tv_reservation_time = mActivity.findViewById(R.id.tv_reservation_time);
        tv_reservation_address = mActivity.findViewById(R.id.tv_reservation_address);
        tv_service_sa = mActivity.findViewById(R.id.tv_service_sa);
        tv_receiver_sa = mActivity.findViewById(R.id.tv_receiver_sa);
        tv_sender_sa = mActivity.findViewById(R.id.tv_sender_sa);
        tv_contact_name = mActivity.findViewById(R.id.tv_contact_name);
        tv_contact_mobile = mActivity.findViewById(R.id.tv_contact_mobile);
        iv_driving_license_front = mActivity.findViewById(R.id.iv_driving_license_front);
        iv_driving_license_back = mActivity.findViewById(R.id.iv_driving_license_back);
        tv_driving_book_front_hint = mActivity.findViewById(R.id.tv_driving_book_front_hint);
        tv_driving_book_back_hint = mActivity.findViewById(R.id.tv_driving_book_back_hint);
        iv_insurance_license = mActivity.findViewById(R.id.iv_insurance_license);
        ll_guarantee_area = mActivity.findViewById(R.id.ll_guarantee_area);

        root_inspect_order_root = mActivity.findViewById(R.id.root_inspect_order_root);
        tv_insurance_order_title = mActivity.findViewById(R.id.tv_insurance_order_title);

        bindingAnnualInspectMsg();
        bindingInspectOrderPic();
    }

    /**
     * The provider is read from the first product item only. If the list is null, empty or the
     * read throws, provider stays 0 and the whole upload root is hidden below.
     */
    private void bindingInspectOrderPic() {
        //根据产品判断产品商
        int provider = 0;
        try {
            provider = mOrder.getProduct_items().get(0).getProvider();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any provider other than 4 hides the section and returns before any click listener is
        // set, so those image views keep no handlers.
        if (provider != 4) {
            root_inspect_order_root.setVisibility(View.GONE);
            return;
        }

        //图片选择上传
        iv_driving_license_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getPicDialog(mActivity, null, 1);
                if (mCallback != null) {
                    mCallback.onSelectAnnualInspectPicCode(1);
                }
            }
        });
        iv_driving_license_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getPicDialog(mActivity, null, 1);
                if (mCallback != null) {
                    mCallback.onSelectAnnualInspectPicCode(2);
                }
            }
        });

        iv_insurance_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择上传文件
                showUploadFileDialog();
            }
        });
        // The guarantee area forwards its click to the insurance image, so both open the same
        // upload sheet.
        ll_guarantee_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_insurance_license.performClick();
            }
        });

        UploadPhoto drivingLicenceFront = null;
        UploadPhoto drivingLicenceBack = null;
        UploadPhoto insuranceFile = null;

        // Uploaded photos are sorted into slots by alias. For driving_book, sort 1 is the front
        // and every other sort value is the back; with duplicates, the last matching photo wins.
        // Other aliases are ignored.
        ArrayList<UploadPhoto> uploadPhotos = mOrder.getUpload_photos();
        if (uploadPhotos != null && !uploadPhotos.isEmpty()) {
            for (UploadPhoto photo : uploadPhotos) {
                String alias = photo.getAlias();
                int sort = photo.getSort();
                if ("driving_book".equals(alias)) {
                    if (sort == 1) {
                        drivingLicenceFront = photo;
                    } else {
                        drivingLicenceBack = photo;
                    }
                } else if ("insurance_photo".equals(alias)) {
                    insuranceFile = photo;
                }
            }
        }
        // Without a matching photo, the front image and hint keep whatever the layout shows. With
        // one, a blank hint from the server falls back to the built-in label.
        if (drivingLicenceFront != null) {
            String uploadFile = drivingLicenceFront.getUpload_file();
            String hint = "行驶证主页";
            if (StringUtils.isNotBlank(drivingLicenceFront.getHint())) {
                hint = drivingLicenceFront.getHint();
            }
            // The same licence placeholder is passed for both the loading and the error image.
            BitmapUtils.display(iv_driving_license_front, uploadFile, R.mipmap.pic_driving_license_font, R.mipmap.pic_driving_license_font);
            tv_driving_book_front_hint.setText(hint);
        }
        if (drivingLicenceBack != null) {
            String uploadFile = drivingLicenceBack.getUpload_file();
            String hint = "行驶证副页";
            if (StringUtils.isNotBlank(drivingLicenceBack.getHint())) {
                hint = drivingLicenceBack.getHint();
            }
            BitmapUtils.display(iv_driving_license_back, uploadFile, R.mipmap.pic_driving_license_back, R.mipmap.pic_driving_license_back);
            tv_driving_book_back_hint.setText(hint);
        }
        // The insurance image is replaced only when the file path is not blank. The guarantee area
        // then becomes INVISIBLE rather than GONE, so it keeps its space but can no longer be
        // clicked; the image itself still opens the sheet.
        if (insuranceFile != null && StringUtils.isNotBlank(insuranceFile.getUpload_file())) {
            String uploadFile = insuranceFile.getUpload_file();
            BitmapUtils.display(iv_insurance_license, uploadFile, R.drawable.pic_banner_default, R.drawable.pic_banner_default);
            ll_guarantee_area.setVisibility(View.INVISIBLE);
        }

        // The title marks the policy file as uploaded whenever annual_data has a non-blank
        // guarantee PDF URL, independent of the photo slots above.
        String guarantee_pdf_url = "";
        AnnualInspectDate annual_data = mOrder.getAnnual_data();
        if(annual_data != null){
            guarantee_pdf_url = annual_data.getGuarantee_pdf_url();
        }

        if(StringUtils.isNotBlank(guarantee_pdf_url)){
            tv_insurance_order_title.setText("交强险保单（文件已上传）");
        }
    }


    /**
     * Builds every display string first and writes the views afterwards. For provider 4, several
     * of the rows just written are overwritten with delivery and logistics values.
     */
    private void bindingAnnualInspectMsg() {

        String province = "-", city, district, address, consignee = "-", mobile = "-", name = "-";
        String registerDateStr, forceExpireDateStr;
        String typeName, autoCardNum, result;
        String servicePlace, orderTimeStr, receiveArea, sectionName;
        ArrayList<Product_item> product_items = mOrder.getProduct_items();
        // The inspection type is the value of the first metadata entry of the first product item;
        // a null or empty list at either level lands in the catch and shows "-".
        try {
            typeName = product_items.get(0).getMetadata().get(0).getValue();
        } catch (Exception e) {
            typeName = "-";
            e.printStackTrace();
        }
        AutoLicense collect_license = mOrder.getCollect_license();
        if (collect_license != null && !TextUtils.isEmpty(collect_license.getString())) {
            autoCardNum = collect_license.getString();
        } else {
            autoCardNum = "";
        }
        // Both dates default to 0 when annual_data is missing, which the formatting below turns
        // into "-".
        long register_date = 0, next_force_start_date = 0;
        AnnualInspectDate annual_data = mOrder.getAnnual_data();
        if (annual_data != null) {
            register_date = annual_data.getRegister_date();
            next_force_start_date = annual_data.getNext_force_start_date();
        }
        Delivery collect_address = mOrder.getCollect_address();
        if (collect_address != null) {
            mobile = "" + collect_address.getMobile();
            consignee = "" + collect_address.getConsignee();
        }

        // The service place joins province, city, district and address with no separators, for
        // example "A"+"B"+"C"+"D" gives "ABCD"; with no collect address or region it is "-".
        RegionShow region = collect_address != null ? collect_address.getRegion() : null;
        if (region != null) {
            province = region.getProvince();
            city = region.getCity();
            district = region.getDistrict();
            address = region.getAddress();
            servicePlace = province + city + district + address;
        } else {
            servicePlace = "-";
        }

        Driver collect_driver = mOrder.getCollect_driver();

        if (collect_driver != null) {
            User user = collect_driver.getUser();
            // Only a non-blank user name replaces the "-" default for the receiving driver.
            if (user != null && StringUtils.isNotBlank(user.getName())) {
                name = user.getName();
            }
        }
        //预约时间
        Created collect_time = mOrder.getCollect_time();
        // The reservation text needs both pieces: day and month from collect_time's seconds plus
        // the section name. If the section is missing, the already formatted date is dropped and
        // "-" is shown.
        if (collect_time != null) {
            long sec = collect_time.getSec();
            ServiceTimeSection service_time_section = mOrder.getService_time_section();
            orderTimeStr = DateUtil.interceptDateStrPhp(sec, "MM月dd日");
            if (service_time_section != null) {
                sectionName = service_time_section.getSection_name();
                orderTimeStr += sectionName;
            } else {
                orderTimeStr = "-";
            }

        } else {
            orderTimeStr = "-";
        }
        // 100 is treated as failure and also shows the reason row, with "-" for an empty explain;
        // 1 is success; any other value shows "-". The reason views are only made visible here,
        // never hidden.
        int isAnnualCheckSuccess = mOrder.getIs_annual_check_success();
        if (isAnnualCheckSuccess == 100) {
            String explain = mOrder.getExplain();
            tv_inspect_result_reason.setVisibility(View.VISIBLE);
            tv_inspect_result_reason_value.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(explain)) {
                explain = "-";
            }
            tv_inspect_result_reason_value.setText(explain);
            result = "失败";
        } else if (isAnnualCheckSuccess == 1) {
            result = "成功";
        } else {
            result = "-";
        }
        // This second provider read checks for an empty list instead of catching, so a missing
        // list gives provider 0 and keeps the default labels.
        int provider = 0;
        ArrayList<Product_item> product_items1 = mOrder.getProduct_items();
        if (product_items1 != null && !product_items1.isEmpty()) {
            provider = product_items1.get(0).getProvider();
        }

        String agency_address = mOrder.getAgency_address();
        if (StringUtils.isBlank(agency_address)) {
            agency_address = "-";
        }
        tv_police_group_value.setText(agency_address);

        Logistic logistic = null;
        receiveArea = "-";

        // The digit count decides the unit. More than 10 digits is formatted as milliseconds;
        // exactly 10 (for example 1500000000) as seconds. Fewer digits, including 0 and negatives
        // such as -1 (two characters), show "-".
        if (String.valueOf(register_date).length() > 10) {
            //毫秒时间戳
            registerDateStr = DateUtil.interceptDateStr(register_date, "yyyy年MM月dd日");
        } else if (String.valueOf(register_date).length() == 10) {
            registerDateStr = DateUtil.interceptDateStrPhp(register_date, "yyyy年MM月dd日");

        } else {
            registerDateStr = "-";
        }
        // The expiry date is always treated as seconds, and any value of 0 or below is replaced by
        // "-" after formatting.
        forceExpireDateStr = DateUtil.interceptDateStrPhp(next_force_start_date, "yyyy年MM月dd日");
        if (next_force_start_date <= 0) {
            forceExpireDateStr = "-";
        }

        tv_inspect_type_value.setText(typeName);
        tv_auto_card_num_value.setText(autoCardNum);
        tv_register_date_value.setText(registerDateStr);
        tv_force_insurance_expire_date_value.setText(forceExpireDateStr);
        tv_inspect_result_value.setText(result);

        tv_contact_name_value.setText(consignee);
        tv_contact_mobile_value.setText(mobile);
        tv_reservation_address_value.setText(servicePlace);
        tv_receiver_sa_value.setText(name);
        tv_reservation_time_value.setText(orderTimeStr);

        // The sender row has no value outside provider 4; it is filled with the logistics platform
        // below.
        tv_sender_sa_value.setText("-");

        // Provider 4 turns the section into a shipping view. The police group row is hidden, and
        // the time, address and staff rows are relabelled to show the delivery region, the
        // address, the courier and the tracking number.
        if (provider == 4) {
            Delivery delivery = mOrder.getDelivery();
            if (delivery != null && delivery.getRegion() != null) {
                region = delivery.getRegion();
                province = region.getProvince();
                province = StringUtils.isBlank(province) ? "" : province;
                city = region.getCity();
                city = StringUtils.isBlank(city) ? "" : city;
                district = region.getDistrict();
                district = StringUtils.isBlank(district) ? "" : district;
                address = region.getAddress();
                // With a blank province, province is "" and city.contains("") is true, so only
                // city + district is used. The same happens when the city equals or contains the
                // province name. Otherwise all three parts are joined.
                if (province.equals(city) || city.contains(province)) {
                    receiveArea = city + district;
                } else {
                    receiveArea = province + city + district;
                }
            } else {
                // Without a delivery region, receiveArea keeps its "-" default and only the
                // address becomes "-".
                address = "-";
            }
            logistic = mOrder.getLogistic();

            tv_police_group.setVisibility(View.GONE);
            tv_police_group_value.setVisibility(View.GONE);

            tv_reservation_time.setText("收件区域");
            tv_reservation_time_value.setText(receiveArea);

            tv_reservation_address.setText("详细地址");
            tv_reservation_address_value.setText(address);

            tv_service_sa.setText("物流信息");
            tv_sender_sa.setText("快递公司");
            tv_receiver_sa.setText("快递单号");
            // This label is written after the one at the earlier setText on
            // tv_reservation_address, so this text is the one shown.
            tv_reservation_address.setText("收货人详细地址");
            tv_contact_name.setText("收件人姓名");
            tv_contact_mobile.setText("收件人电话");
            tv_sender_sa_value.setTextColor(Color.RED);

            // Missing or blank platform and number values become empty strings rather than "-".
            String logisticPlatform = "", logisticNo = "";
            if (logistic != null) {
                logisticPlatform = logistic.getPlatform();
                logisticPlatform = StringUtils.isBlank(logisticPlatform) ? "" : logisticPlatform;
                logisticNo = logistic.getOrder_number();
                logisticNo = StringUtils.isBlank(logisticNo) ? "" : logisticNo;
            }

            tv_sender_sa_value.setText(logisticPlatform);
            tv_receiver_sa_value.setText(logisticNo);
            // The copy-to-clipboard listener is attached only when the tracking number is
            // non-blank and all digits; the blank check matters because TextUtils.isDigitsOnly
            // returns true for an empty string.
            if (StringUtils.isNotBlank(logisticNo) && TextUtils.isDigitsOnly(logisticNo)) {
                final String logisticValue = logisticNo;
                tv_receiver_sa_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataUtil.copySimpleText(mActivity, logisticValue);
                        if (mCallback != null) {
                            mCallback.onShowPrompt("运单号已复制到粘贴板");
                        }
                    }
                });
            }
        }
    }

    /**
     * A new list is built from FILE_ARRAY on each call, and the bottom sheet from DialogUtil is
     * shown at once.
     */
    private void showUploadFileDialog() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(FILE_ARRAY));
        DialogUtil.PositionCallBack callBack = new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                //跳转选择文件
                if (position == 0) {
                    IntentUtil.launchFileManager(mActivity, "", 27);
                    if (mCallback != null) {
                        mCallback.onSelectAnnualInspectPicCode(4);
                    }
                } else {
                    DialogUtil.getPicDialog(mActivity, null, 1);
                    if (mCallback != null) {
                        mCallback.onSelectAnnualInspectPicCode(3);
                    }
                }
            }
        };
        DialogUtil.bottomListSelectDialog(mActivity, list, callBack).show();
    }
}
