/*
 * Shows the photos attached to an order in four grids (identity documents, driving licence,
 * vehicle check, landmark), lets the user retake any one of them, uploads the new picture and
 * hands the updated order back to the caller on back press. onCreate reads the order from the
 * intent, and initEvent requests the order's picture list. onSuccess then stores that list, and
 * filterData splits it into the four grid lists and binds an adapter to each. Tapping a grid item
 * runs modifyPicture, which records the photo's alias and sort and opens the camera screen. It
 * also records which grid and position were tapped, in mPictureSetIndex and
 * mPictureAdapterItemPosition. onActivityResult uploads the returned file, and the upload callback
 * writes the new file into the tapped grid item and into the order through bindingUploadedImage
 * and updateOrderInfo.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter3.OrderPicGridAdapter;
import com.elmerio.xichelapp.comparator.PhotoSetComparator;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_detail_upload_picture)
public class OrderDetailUploadPictureActivity extends BaseActivity implements View.OnClickListener, DataCallBack {

    // 身份证区域、行驶证区域、验车图片区域、地标图片区域
    @ViewInject(R.id.gsv_identity_pics)
    GridView gsv_identity_pics;

    @ViewInject(R.id.gsv_driving_license_pics)
    GridView gsv_driving_license_pics;

    @ViewInject(R.id.gsv_validate_car_pics)
    GridView gsv_validate_car_pics;

    @ViewInject(R.id.gsv_validate_car_flag_pics)
    GridView gsv_validate_car_flag_pics;

    @ViewInject(R.id.tv_order_barcode)
    TextView tv_order_barcode;

    @ViewInject(R.id.tv_order_create_time)
    TextView tv_order_create_time;

    @ViewInject(R.id.iv_operator)
    ImageView iv_operator;

    /**
     * Each grid has its own adapter, created on the first bind and refreshed on later binds.
     */
    private OrderPicGridAdapter mLicenseAdapter;
    private OrderPicGridAdapter mAutoPictureAdapter;

    /**
     * 0-默认 1-证照组 2-行驶证 3-车辆验车 4-地标
     */
    private int mPictureSetIndex = 0;
    /**
     * Position of the tapped item inside the grid chosen by mPictureSetIndex; it is read after the
     * upload to find the item to update.
     */
    private int mPictureAdapterItemPosition = 0;

    /**
     * Raw picture list from the server; filterData splits it into the four per-grid lists below.
     */
    private List<UploadPhoto> photoList = new ArrayList<>();

    /**
     * These four lists are handed to the adapters and are later changed in place, so they are
     * cleared and refilled rather than replaced.
     */
    private List<UploadPhoto> licensePictures = new ArrayList<>();
    private List<UploadPhoto> drivingLicensePictures = new ArrayList<>();
    private List<UploadPhoto> autoPictures = new ArrayList<>();
    private List<UploadPhoto> landmarkPictures = new ArrayList<>();
    private Orders orders;
    private Context mContext;

    /**
     * Request code for the camera screen; onActivityResult only handles results carrying it.
     */
    public static final int REQUEST_CODE_PICTURE = 28;
    private OrderPicGridAdapter mLandmarkAdapter;
    private OrderPicGridAdapter mDrivingLicenseAdapter;
    /**
     * Photo tapped last; uploadFile checks it to tell the server whether a file already exists for
     * this slot.
     */
    private UploadPhoto mCurrUploadPhoto;

    /**
     * At most one loading dialog is held at a time; showLoading dismisses any previous one first.
     */
    private Dialog loadingDialog;

    public static final String PARAM_ORDER = "order";

    /**
     * Sort and alias of the tapped photo, saved in modifyPicture and sent with the upload once the
     * camera result comes back.
     */
    private int operateSort;
    private String operateAlias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("上传车辆照片");

        mContext = this;

        // The order is required: without it the screen shows an error toast and closes, and the
        // return keeps initEvent from reading a null order.
        orders = (Orders) getIntent().getSerializableExtra(PARAM_ORDER);
        if (orders == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }

        initEvent();
    }


    private void initEvent() {
        initOperator(R.mipmap.ic_share_black);
        iv_operator.setOnClickListener(this);

        tv_order_barcode.setText("订单编号：".concat(orders.getBarcode()));

        // A created time of zero or less is shown as empty text instead of a formatted date.
        long createTime = orders.getCreated();
        String strCreateTime = DateUtil.interceptDateStrPhp(createTime, "yyyy.MM.dd HH:mm");
        if (createTime <= 0) strCreateTime = "";
        tv_order_create_time.setText(strCreateTime);

        // The dialog stays up until this activity's onSuccess or onFailure callback hides it.
        showLoading("数据加载中..");
        DPUtils.getPictureList(mContext, orders.get_id(), this);
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the GrowingIO SDK for tracking before handling it.
        VdsAgent.onClick(this, v);
        int curId = v.getId();
        if (curId == R.id.iv_operator) {
            shareWxMiniProgrammer();
        }
    }

    /**
     * 筛选图片
     */
    private void filterData() {
        // Clearing first lets filterData run again without duplicating items in the shared lists.
        licensePictures.clear();
        drivingLicensePictures.clear();
        autoPictures.clear();
        landmarkPictures.clear();

        // The two identity photos are built from the order's own cert_photo fields rather than
        // from the server list, with sort 1 and 2 and a front/back demo image each.
        UploadPhoto licensePicture1 = new UploadPhoto("cert_photo", "被保险人证件正、反面照片", "drawable://" + R.drawable.pic_demo_front, "", orders.getCert_photo_1(), 1);
        UploadPhoto licensePicture2 = new UploadPhoto("cert_photo", "被保险人证件正、反面照片", "drawable://" + R.drawable.pic_demo_back, "", orders.getCert_photo_2(), 2);

        licensePictures.add(licensePicture1);
        licensePictures.add(licensePicture2);

        String currAlias;
        // Photos whose alias is not driving_book, vehicle_check_photos or land_mark are not shown
        // in any grid.
        for (UploadPhoto photo : photoList) {
            currAlias = photo.getAlias();
            if ("driving_book".equals(currAlias)) {
                drivingLicensePictures.add(photo);
            } else if ("vehicle_check_photos".equals(currAlias)) {
                autoPictures.add(photo);
            } else if ("land_mark".equals(currAlias)) {
                landmarkPictures.add(photo);
            }
        }

        // 排序
        if (autoPictures != null) {
            // Vehicle check photos are ordered by PhotoSetComparator before binding.
            Collections.sort(autoPictures, PhotoSetComparator.getInstance());
        }

        bindingLicenseAdapter(licensePictures);
        bindingDrivingLicenseAdapter(drivingLicensePictures);
        bindingAutoValidateAdapter(autoPictures);
        bindingLandmarkAdapter(landmarkPictures);
    }

    /**
     * 绑定行驶证图片
     */
    private void bindingDrivingLicenseAdapter(List<UploadPhoto> dataList) {
        // The first call creates the adapter, attaches it to the grid and installs the click
        // listener; later calls only refresh the data.
        if (mDrivingLicenseAdapter == null) {
            mDrivingLicenseAdapter = new OrderPicGridAdapter(mContext, dataList, gsv_driving_license_pics);
            gsv_driving_license_pics.setAdapter(mDrivingLicenseAdapter);

            mDrivingLicenseAdapter.setIsViolation(false);
            mDrivingLicenseAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                    // modifyPicture only starts the camera screen, so setting the grid index and
                    // position after it still happens before any result arrives.
                    UploadPhoto currUploadPhoto = mDrivingLicenseAdapter.getItem(position);
                    modifyPicture(currUploadPhoto);
                    mPictureSetIndex = 2;
                    mPictureAdapterItemPosition = position;
                }
            });

        } else {
            mDrivingLicenseAdapter.refresh(dataList);
        }
    }

    /**
     * 绑定证照图片
     */
    private void bindingLicenseAdapter(List<UploadPhoto> dataList) {
        // Same pattern as the driving licence grid, with grid index 1.
        if (mLicenseAdapter == null) {
            mLicenseAdapter = new OrderPicGridAdapter(mContext, dataList, gsv_identity_pics);
            gsv_identity_pics.setAdapter(mLicenseAdapter);

            mLicenseAdapter.setIsViolation(false);
            mLicenseAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                    UploadPhoto currUploadPhoto = mLicenseAdapter.getItem(position);
                    modifyPicture(currUploadPhoto);
                    mPictureSetIndex = 1;
                    mPictureAdapterItemPosition = position;
                }
            });

        } else {
            mLicenseAdapter.refresh(dataList);
        }
    }

    /**
     * 绑定车辆验车图片
     */
    private void bindingAutoValidateAdapter(List<UploadPhoto> dataList) {
        // Same pattern, with grid index 3 for vehicle check photos.
        if (mAutoPictureAdapter == null) {
            mAutoPictureAdapter = new OrderPicGridAdapter(mContext, dataList, gsv_validate_car_pics);
            gsv_validate_car_pics.setAdapter(mAutoPictureAdapter);

            mAutoPictureAdapter.setIsViolation(false);
            mAutoPictureAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                    UploadPhoto currUploadPhoto = mAutoPictureAdapter.getItem(position);
                    modifyPicture(currUploadPhoto);
                    mPictureSetIndex = 3;
                    mPictureAdapterItemPosition = position;
                }
            });

        } else {
            mAutoPictureAdapter.refresh(dataList);
        }
    }

    /**
     * 绑定地标图片
     */
    private void bindingLandmarkAdapter(List<UploadPhoto> dataList) {
        // Same pattern, with grid index 4 for landmark photos.
        if (mLandmarkAdapter == null) {
            mLandmarkAdapter = new OrderPicGridAdapter(mContext, dataList, gsv_validate_car_flag_pics);
            gsv_validate_car_flag_pics.setAdapter(mLandmarkAdapter);

            mLandmarkAdapter.setIsViolation(false);
            mLandmarkAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                    UploadPhoto currUploadPhoto = mLandmarkAdapter.getItem(position);
                    modifyPicture(currUploadPhoto);
                    mPictureSetIndex = 4;
                    mPictureAdapterItemPosition = position;
                }
            });

        } else {
            mLandmarkAdapter.refresh(dataList);
        }
    }

    private void modifyPicture(UploadPhoto currUploadPhoto) {
        String alias = currUploadPhoto.getAlias();
        int sort = currUploadPhoto.getSort();

        // The upload alias for identity photos gets a suffix from the sort: sort 1 becomes
        // cert_photo_1 and any other sort becomes cert_photo_2. Other aliases, blank ones
        // included, are sent unchanged.
        if (StringUtils.isNotBlank(alias)) {
            if (alias.equals("cert_photo")) {
                if (sort == 1) operateAlias = "cert_photo_1";
                else operateAlias = "cert_photo_2";
            } else operateAlias = alias;
        } else {
            operateAlias = alias;
        }
        operateSort = sort;
        mCurrUploadPhoto = currUploadPhoto;


        int currType = 0;
        boolean isFront = true;

        // Maps alias and sort to the camera screen's type and side. For example,
        // vehicle_check_photos with sort 50 gives type 3 and the back side, while an unlisted sort
        // gives type 0 and the front.
        if ("cert_photo".equals(alias)) {
            currType = 1;
            if (sort == 1) isFront = true;
            else isFront = false;
        } else if ("driving_book".equals(alias)) {
            currType = 2;
            // A driving licence photo counts as the front only when its sort is 10.
            if (sort == 10) isFront = true;
            else isFront = false;
        } else if ("vehicle_check_photos".equals(alias)) {
            // 按 sort 值确定拍照类型及正反面
            if (sort == 30) {
                currType = 3;
                isFront = true;
            } else if (sort == 50) {
                currType = 3;
                isFront = false;
            } else if (sort == 40) {
                currType = 4;
                isFront = true;
            } else if (sort == 60) {
                currType = 4;
                isFront = false;
            } else if (sort == 70) {
                currType = 5;
                isFront = true;
            } else if (sort == 80) {
                currType = 5;
                isFront = false;
            } else {
                currType = 0;
                isFront = true;
            }
        } else if ("land_mark".equals(alias)) {
            currType = 6;
            isFront = true;
        } else {
            // Any alias not matched above gets type 7, front side.
            currType = 7;
            isFront = true;
        }

        // The camera screen receives the type and side under the keys type and is_front, and its
        // result comes back under REQUEST_CODE_PICTURE.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", currType);
        params.put("is_front", isFront);
        openActivityForResult(TakePictureWithExplainActivity.class, params, REQUEST_CODE_PICTURE);
    }

    /**
     * 上传图片
     */
    private void uploadFile(String filePath, String alias, int sort) {
        showLoading("上传中..");

        // is_has is 1 when the tapped photo already has an uploaded file and 0 otherwise,
        // including when no photo has been tapped.
        String uploadFile = mCurrUploadPhoto != null ? mCurrUploadPhoto.getUpload_file() : "";
        boolean isHas = StringUtils.isNotBlank(uploadFile);
        HashMap<String, String> params = new HashMap<>();
        params.put("category", "order");
        params.put("order_id", orders.get_id());
        params.put("image_alias", alias);
        params.put("image_sort", "" + sort);
        params.put("is_has", (isHas ? 1 : 0) + "");

        DPUtil.uploadImage(mContext, filePath, params, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object dataObject) {
                // The upload result's string form is taken as the stored file name and written
                // into the tapped item.
                String uploadedFile = dataObject.toString();
                bindingUploadedImage(uploadedFile);
                hideLoading();
            }

            @Override
            public void onFailed(String errorMsg) {
                // A failed upload only closes the dialog; no message is shown and no list changes.
                hideLoading();
            }

            @Override
            public void onProgress(long currentBytes, long contentLength) {
            }
        });
    }

    private void bindingUploadedImage(String uploadFile) {
        UploadPhoto currUploadPhoto;

        // Uses the grid index and position saved at click time; with the default index 0 nothing
        // is updated.
        if (mPictureSetIndex == 1) {
            // The list item is changed in place and the grid is bound again, which refreshes the
            // existing adapter.
            currUploadPhoto = licensePictures.get(mPictureAdapterItemPosition);
            currUploadPhoto.setUpload_file(uploadFile);
            bindingLicenseAdapter(licensePictures);
            updateOrderInfo(uploadFile, currUploadPhoto);
        } else if (mPictureSetIndex == 2) {
            currUploadPhoto = drivingLicensePictures.get(mPictureAdapterItemPosition);
            currUploadPhoto.setUpload_file(uploadFile);
            bindingDrivingLicenseAdapter(drivingLicensePictures);
            updateOrderInfo(uploadFile, currUploadPhoto);
        } else if (mPictureSetIndex == 3) {
            currUploadPhoto = autoPictures.get(mPictureAdapterItemPosition);
            currUploadPhoto.setUpload_file(uploadFile);
            bindingAutoValidateAdapter(autoPictures);
            updateOrderInfo(uploadFile, currUploadPhoto);
        } else if (mPictureSetIndex == 4) {
            currUploadPhoto = landmarkPictures.get(mPictureAdapterItemPosition);
            currUploadPhoto.setUpload_file(uploadFile);
            bindingLandmarkAdapter(landmarkPictures);
            updateOrderInfo(uploadFile, currUploadPhoto);
        }
    }

    /**
     * 更新订单信息
     */
    private void updateOrderInfo(String uploadFile, UploadPhoto currUploadPhoto) {
        // Works on the order's own upload_photos list; when it is null an empty list is used, so
        // the loop finds nothing and the empty list is stored on the order.
        ArrayList<UploadPhoto> photoList = orders.getUpload_photos();
        if (photoList == null) photoList = new ArrayList<>();

        // license 修改
        if (mPictureSetIndex == 1) {
            // Identity photos are also kept in dedicated order fields; position 0 holds the sort 1
            // photo, because filterData adds that photo first, so it maps to cert_photo_1.
            if (mPictureAdapterItemPosition == 0) {
                orders.setCert_photo_1(uploadFile);
            } else {
                orders.setCert_photo_2(uploadFile);
            }
        }

        // Prefixing "" turns a null alias into the text "null", so equals cannot throw; only the
        // first entry with the same alias and sort gets the new file.
        String alias = "" + currUploadPhoto.getAlias();
        int sort = currUploadPhoto.getSort();

        String otherAlias;
        int otherSort;
        for (UploadPhoto otherPhoto : photoList) {
            otherAlias = "" + otherPhoto.getAlias();
            otherSort = otherPhoto.getSort();

            if (alias.equals(otherAlias) && (sort == otherSort)) {
                otherPhoto.setUpload_file(uploadFile);
                break;
            }
        }
        orders.setUpload_photos(photoList);
    }

    /**
     * 显示加载框
     */
    private void showLoading(String strTip) {
        hideLoading();

        loadingDialog = DialogView.loadingDialog(mContext, strTip);
        // The dialog cannot be cancelled, so it stays up until the request callback hides it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
    }

    /**
     * 隐藏加载框
     */
    private void hideLoading() {
        // Clearing the reference makes repeated calls harmless.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 返回数据
     */
    private void returnData() {
        Intent intent = new Intent();
        // The order, with any uploaded files applied, goes back to the caller under PARAM_ORDER.
        intent.putExtra(PARAM_ORDER, orders);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the order, even when nothing was changed.
        returnData();
    }

    /**
     * 分享小程序
     */
    private void shareWxMiniProgrammer() {
        // The mini program path carries the order id so the shared page opens this order.
        String path = "/pages/order_detail/order_detail?order_id=" + orders.get_id();
        WxUtils.shareWXMiniProgrammer(path, "https://devwxapp.example", "悦行车服-上传订单照", "悦行测试分享小程序描述信息", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_validate_mini_programmer_cover));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored; the picture path comes from the return_select_picture_uri
        // extra and is uploaded with the alias and sort saved in modifyPicture.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE_PICTURE && data != null) {
            String uploadFile = data.getStringExtra("return_select_picture_uri");
            uploadFile(uploadFile, operateAlias, operateSort);
        }
    }

    @Override
    public void onSuccess(Object dataObject) {
        // The picture list request is expected to return a list of UploadPhoto; the cast is
        // unchecked.
        photoList = (List<UploadPhoto>) dataObject;
        filterData();
        hideLoading();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Any load error gets the same generic retry toast, and the grids stay empty.
        hideLoading();
        ToastUtil.showShort(mContext, "请稍后再试");
    }
}
