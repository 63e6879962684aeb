/*
 * Photo picker screen: it reads its options from the launch intent, checks external storage and
 * the storage permission, then loads image folders through ImageDataSource and shows the first
 * folder in a grid, with a popup for switching folders. Taps add paths to the static
 * mSelectedImage list, whose first entry is what recognition uses and whose full contents become
 * the result array. Depending on the flags, a pick either finishes with the paths, or runs
 * recognition and then opens the quote confirm screen or returns a ScanObject. The capture tile
 * opens the camera scan screen, and results that come back are handled in onActivityResult.
 */
package com.elmerio.xichelapp.view.multiImage.imageloader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InsuranceInfoConfirmActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter3.ImagePickerAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.ImageFolder;
import com.elmerio.xichelapp.entity.ImageItem;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapProcessor;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.PictureApiHelper;
import com.elmerio.xichelapp.utils.image.picker.ImageDataSource;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultiImageSelActivity extends AppCompatActivity implements
        ListImageDirPopupWindow.OnImageDirSelected, ImageDataSource.OnImagesLoadedListener {

    /**
     * Used only to size the folder popup, at 70% of this height.
     */
    private int mScreenHeight;

    private GridView mGirdView;
    private TextView mChooseDir;
    private TextView mImageCount;
    private RelativeLayout mBottomLy;
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    private ImageDataSource mImageDataSource;
    private ImagePickerAdapter mPicAdapter;
    /**
     * Backing list of the grid, with the capture tile at index 0 when shown, so click positions
     * index it directly.
     */
    private List<ImageItem> mPicItems;
    List<ImageFolder> mImageFolderList;
    /**
     * Static, so it outlives each screen; initView clears it on every launch, and it keeps paths
     * in tap order.
     */
    public static List<String> mSelectedImage = new LinkedList<>();
    private Activity mContext;

    /**
     * 配置最大的选择图片数目:
     * 1 表示单选
     * > 1 表示多选
     */
    public int maxPic;
    /**
     * 配置是否支持直接拍照以选取照片
     */
    public boolean mSupportCapturePicture;
    /**
     * onCreate reads the same key as a literal string, not through this constant.
     */
    public static final String PARAM_SUPPORT_CAPTURE = "param_support_capture";

    /**
     * 图像识别类型
     */
    public int mScanType;
    public static final String PARAM_SCAN_TYPE = "scan_type";


    /**
     * Forwarded to the camera screen and to the quote confirm screen, under a different extra key
     * on each.
     */
    public boolean editAutoEnable;
    public static final String PARAM_EDIT_AUTO_MSG_AS_NULL = "edit_auto_msg_enable";

    /**
     * 选中照片后进行图像识别,并根据识别结果进入报价确认界面
     */
    public boolean mIdentifyAndOffer;
    public static final String PARAM_IDENTIFY_AND_OFFER = "identify_and_offer";


    /**
     * When true, a pick or a camera scan ends with a ScanObject result; it also takes precedence
     * over mIdentifyAndOffer in identifyLicense.
     */
    public boolean mIdentifyAndReturnData;
    public static final String PARAM_IDENTIFY_AND_RETURN_DATA = "identify_and_return_data";

    /**
     * Here it only makes the capture tile launch the camera for REQ_CAMERA_CAPTURE, whose returned
     * path joins the selection.
     */
    public boolean justBackImageUri;

    /**
     * Sent to recognition only when mScanType is 0; other scan types send -1.
     */
    public int identifyFaceType = -1;
    /**
     * onCreate re-reads the intent extras only while this is still 0 after injection.
     */
    public int quoteType = 0;

    /**
     * 车辆种类
     */
    private Categorie categorie;
    public static final String PARAM_CATEGORY = "category";

    /**
     * 识别完成后,返回图片数据 requestCode 定义
     */
    public static final int REQ_CAMERA_SCAN_AND_IDENTIFY_RETURN = 101;

    /**
     * 相机捕获时,返回图片数据 requestCode 定义
     */
    public static final int REQ_CAMERA_CAPTURE = 102;

    private TextView tv_title;
    private Button iv_add;

    /**
     * Rebuilds the grid for one folder's images in a new list, so adding the capture tile leaves
     * the folder's own list unchanged.
     */
    private void bindingPics(List<ImageItem> models, ImageFolder item) {
        final List<ImageItem> itemList = new ArrayList<>();
        if (null != models) {
            itemList.addAll(models);
        }

        // With no folder there is no capture tile, so a device without images shows only the empty
        // view. Example: a folder of 5 images with capture on gives 6 grid items.
        if (null != item && mSupportCapturePicture) {
            ImageItem cliceItem = new ImageItem();
            cliceItem.isCaptureItem = true;
            itemList.add(0, cliceItem);
        }
        // Set before the adapter refresh because the click handler reads positions from mPicItems.
        mPicItems = itemList;

        // The adapter and its click handler are created on the first binding only; later bindings
        // just refresh its data.
        if (null == mPicAdapter) {
            mPicAdapter = new ImagePickerAdapter(this, itemList, mGirdView, R.layout.multi_grid_item, maxPic);
            mPicAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                    ImageItem pickEntity = mPicItems.get(position);
                    if (pickEntity.isCaptureItem) {
                        //点击拍摄项,进入相机扫描界面
                        Intent start = new Intent(mContext, CameraScanActivity.class);
                        start.putExtra("SCANTYPE", mScanType);
                        start.putExtra("categorie", categorie);
                        start.putExtra("edit_auto_msg_enable", editAutoEnable);
                        start.putExtra("need_pic_sel", false);
                        start.putExtra("identifyFaceType", identifyFaceType);
                        start.putExtra("quoteType", quoteType);
                        // With neither flag set, the camera screen replaces this one; otherwise it
                        // opens for a result, and mIdentifyAndReturnData chooses code 101 over
                        // 102.
                        if (!mIdentifyAndReturnData && !justBackImageUri) {
                            mContext.startActivity(start);
                            finish();
                        } else {
                            int reqCode = mIdentifyAndReturnData ? REQ_CAMERA_SCAN_AND_IDENTIFY_RETURN : REQ_CAMERA_CAPTURE;
                            mContext.startActivityForResult(start, reqCode);
                        }
                    } else {
                        // 正常照片项目
                        if (!pickEntity.selected) {
                            int sumSel = mSelectedImage.size();
                            // A tap at the limit or on a path already listed changes nothing.
                            // Example: maxPic 3 with 3 chosen ignores a fourth tap; maxPic 0 lets
                            // nothing be selected.
                            if (maxPic > sumSel && !mSelectedImage.contains(pickEntity.path)) {
                                mSelectedImage.add(pickEntity.path);
                                pickEntity.selected = true;
                            }
                        } else {
                            pickEntity.selected = false;
                            mSelectedImage.remove(pickEntity.path);
                        }

                        // The grid redraws selection marks only in multi-select mode.
                        if (maxPic > 1) {
                            mPicAdapter.refresh(mPicItems);
                        }
                        // In recognition modes, any tap that leaves a selection identifies the
                        // first path chosen, which need not be the one just tapped.
                        if (mIdentifyAndOffer || mIdentifyAndReturnData) {
                            if (!mSelectedImage.isEmpty()) {
                                identify(mSelectedImage.get(0));
                            }
                        } else {
                            onSelStateChange();
                        }
                    }
                }
            }, R.id.id_item_image);
            mGirdView.setAdapter(mPicAdapter);
        } else {
            mPicAdapter.refresh(itemList);
        }

        // Counts only the folder's images, so the capture tile is left out of the "张" label.
        int size = models != null ? models.size() : 0;
        mImageCount.setText(size + "张");
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindow() {
        // Example: a 2000 px screen gives a 1400 px high popup.
        double realHeight = 0.7 * mScreenHeight;
        List<ImageFolder> imgFolderList = mImageFolderList;
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) realHeight, imgFolderList,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.multi_list_dir, null));

        // Undoes the 0.3 dimming applied when the popup opens.
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = MultiImageSelActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                MultiImageSelActivity.this.getWindow().setAttributes(lp);
            }
        });

        // 设置选择文件夹的回调
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_imagesel);
        // Fills the option fields from extras under their field names; it must run before the
        // quoteType check below.
        ARouter.getInstance().inject(this);
        mContext = this;
        mScreenHeight = Utils.getSecreenHeight(this);//获取屏幕的高度
        // When quoteType is 0, every option is re-read under the PARAM_ keys with fixed defaults,
        // replacing the injected values; categorie is set only here.
        if (quoteType == 0) {
            maxPic = this.getIntent().getIntExtra("maxPic", 0);
            mSupportCapturePicture = this.getIntent().getBooleanExtra("param_support_capture", false);
            mIdentifyAndOffer = this.getIntent().getBooleanExtra(PARAM_IDENTIFY_AND_OFFER, false);

            mScanType = this.getIntent().getIntExtra("scan_type", -1);

            categorie = (Categorie) this.getIntent().getSerializableExtra("category");
            editAutoEnable = this.getIntent().getBooleanExtra("edit_auto_msg_enable", false);
            mIdentifyAndReturnData = this.getIntent().getBooleanExtra(PARAM_IDENTIFY_AND_RETURN_DATA, false);
            justBackImageUri = this.getIntent().getBooleanExtra("back_image_uri", false);
            identifyFaceType = this.getIntent().getIntExtra("identifyFaceType", 0);


            justBackImageUri = this.getIntent().getBooleanExtra("back_image_uri", false);
            identifyFaceType = this.getIntent().getIntExtra("identifyFaceType", 0);

        }

        // Runs after the options are read because the button label depends on maxPic.
        initView();

        // Without mounted storage, no images load, and the bottom bar never gets its click
        // listener, since initEvent runs only from initDataSource.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showShort(MultiImageSelActivity.this, "暂无外部存储");
            return;
        }
        permissionInspect();
    }

    private void initDataSource() {//加载图片
        // The null check makes loading and event wiring happen once, although permissionInspect
        // runs again on every onRestart.
        if (mImageDataSource == null) {
            // This activity is passed as the images-loaded listener, so results arrive in
            // onImagesLoaded.
            mImageDataSource = new ImageDataSource(MultiImageSelActivity.this, null, this);
            initEvent();
        }
    }

    private void permissionInspect() {
        if (PermissionUtil.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initDataSource();
        } else {
            // Request code 1000 is the one onRequestPermissionsResult acts on.
            PermissionUtil.requestPermission(mContext, 1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private Dialog permissionConfirmDialog;

    /**
     * 存储权限提示对话框
     */
    private void showPermissionHintDialog() {
        // Dismisses an earlier hint so that repeated denials do not stack dialogs.
        if (null != permissionConfirmDialog) {
            permissionConfirmDialog.dismiss();
            permissionConfirmDialog = null;
        }
        permissionConfirmDialog = DialogView.confirmDialog(mContext, "提示", "请在设置 - 应用 - 米米洗车管家 - 权限中开启存储权限，以正常使用相册"
                , "确定", "取消", new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        // Opens the app's system settings; coming back triggers onRestart, which
                        // checks the permission again.
                        Utils.openApplicationSettingPage(mContext);

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        permissionConfirmDialog.show();
        VdsAgent.showDialog(permissionConfirmDialog);
    }

    private void initView() {
        // Clears selections left from a previous launch, because the list is static.
        mSelectedImage.clear();
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        TextView tv_empty = (TextView) findViewById(R.id.tv_empty_desc);
        mGirdView.setEmptyView(tv_empty);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选择图片");
        iv_add = findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
        // With maxPic 0 the label has no count; otherwise it shows the count, which is 0 right
        // after the clear.
        if (0 == maxPic) {
            iv_add.setText("确定");
        } else {
            iv_add.setText("确定(" + mSelectedImage.size() + ")");
        }
    }

    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The popup is built once the images have loaded; a tap before that opens nothing.
                if (mListImageDirPopupWindow == null) {
                    return;
                }
                // The dim set below is undone by the dismiss listener from initListDirPopupWindow.
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_bottom);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                VdsAgent.showAsDropDown((PopupWindow) mListImageDirPopupWindow, mBottomLy, 0, 0);
                //设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void selected(ImageFolder folder) {
        // Closes the popup before rebinding, so the chosen folder's images are shown.
        if (null != mListImageDirPopupWindow && mListImageDirPopupWindow.isShowing()) {
            mListImageDirPopupWindow.dismiss();
        }
        mChooseDir.setText(folder.name);
        // Passing the folder itself lets the capture tile appear for it.
        bindingPics(folder.images, folder);
    }

    /**
     * Keeps the button count in step with the selection; in single-select mode the first pick
     * finishes the screen at once.
     */
    public void onSelStateChange() {
        if (mSelectedImage.isEmpty()) {
            iv_add.setText("确定");
        } else {
            iv_add.setText("确定(" + mSelectedImage.size() + ")");
        }

        if (maxPic == 1 && mSelectedImage.size() == 1) {
            backWithResult();
        }
    }

    public void operator(View view) {
        backWithResult();
    }

    private void backWithResult() {
        // Copies the selection in order into the array sent under "mSelectedImage".
        String[] bak = new String[mSelectedImage.size()];
        for (int i = 0; i < mSelectedImage.size(); i++) {
            bak[i] = mSelectedImage.get(i);
        }
        // The static callback gets only the first path, and only when something is selected.
        if (callBack != null) {
            if (!mSelectedImage.isEmpty()) {
                callBack.onSuccess(mSelectedImage.get(0));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("mSelectedImage", bak);
        // RESULT_OK is set even when the array is empty.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Clears the selection first, so leaving returns RESULT_OK with an empty array and skips the
     * callback.
     */
    public void back(View view) {
        mSelectedImage.clear();
        backWithResult();
    }

    /**
     * Static and cleared in onDestroy, so a caller must set it before each launch, and it never
     * fires once the screen is gone.
     */
    private static DataCallBack callBack;

    public static DataCallBack getCallBack() {
        return callBack;
    }

    public static void setCallBack(DataCallBack callBack) {
        MultiImageSelActivity.callBack = callBack;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        permissionInspect();
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        this.mImageFolderList = imageFolders;
        int count = imageFolders != null ? imageFolders.size() : 0;
        ImageFolder folder = null;
        final List<ImageItem> models = new ArrayList<>();
        if (count > 0) {
            List<ImageItem> images = imageFolders.get(0).images;
            folder = imageFolders.get(0);
            if (images != null) {
                models.addAll(images);
            }
        }
        bindingPics(models, folder);
        if (mListImageDirPopupWindow == null) {
            initListDirPopupWindow();
        } else {
            mListImageDirPopupWindow.refreshData(mImageFolderList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request 1000; an empty result, as from a cancelled prompt, does nothing.
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionHintDialog();
                } else {
                    initDataSource();
                }
            }
        }
    }

    private Dialog mLoadingDialog;

    /**
     * Overwrites the stored dialog, so hideLoading dismisses only the most recent one.
     */
    private void showLoadingDialog() {
        mLoadingDialog = DialogView.loadingDialog(mContext, "识别中...");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Decodes the file; if it needs compressing, it is set for quality 80, scale 0.5 per axis and
     * RGB_565, and recognition gets the new path and bitmap from onFinish; otherwise it gets the
     * original path and bitmap.
     */
    private void identify(final String imgPath) {
        showLoadingDialog();
        final BitmapProcessor.Builder builder = new BitmapProcessor.Builder();
        final Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (BitmapProcessor.checkNeedCompress(bitmap)) {
            builder.withCompress().setQuality(80).withScale().setScale(0.5f, 0.5f).withConfig().setBitmapConfig(Bitmap.Config.RGB_565).setListener(new BitmapProcessor.ExecutorListener2() {
                @Override
                public void onFinish(String newFilePath, final Bitmap bitmap) {
                    // Drops a late result once the screen has been destroyed.
                    if (isDestroy) {
                        return;
                    }
                    identifyLicense(newFilePath, bitmap);
                }
            }).build().process(bitmap);
        } else {
            identifyLicense(imgPath, bitmap);
        }
    }

    private boolean isDestroy;

    public void identifyLicense(final String finalPath, final Bitmap bitmap) {
        PictureApiHelper.getHelper(mContext).identifyBitmap(finalPath,mScanType,  bitmap, mScanType == 0 ? identifyFaceType:-1, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The bitmap is recycled after recognition succeeds. Return-data mode wins over
                // offer mode; with neither set, the loading dialog closes and the screen stays
                // open.
                hideLoading();
                bitmap.recycle();
                ScanObject scanObject = (ScanObject) obj;
                LogUtil.d(scanObject.toString());
                if (!mIdentifyAndReturnData) {
                    if (mIdentifyAndOffer) {
                        //跳转到报价信息确认界面
                        supplementAutoInfo(scanObject);
                    }
                } else {
                    //识别完成后，传出实体，退出当前界面
                    if (mScanType == 0) {
                        // Scan type 0 also returns the path of the picture that was recognised.
                        backAndReturnScanData(scanObject, finalPath);
                    } else {
                        backAndReturnScanData(scanObject);
                    }
                }
            }

            @Override
            public void onFailure(int code, final String msg) {
                // Posted to the UI thread; it unticks every item and empties the selection.
                // Because the list is then empty, onSelStateChange does not finish the screen.
                MultiImageSelActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        mSelectedImage.clear();
                        for (ImageItem item : mPicItems) {
                            item.selected = false;
                        }
                        mPicAdapter.refresh(mPicItems);
                        onSelStateChange();
                        ToastUtil.showShort(mContext, "未识别到信息");
                    }
                });
            }
        });
    }

    private void supplementAutoInfo(ScanObject scanObject) {
        // Passes the scan result, vehicle category and edit flag to the confirm screen, marked
        // with from 1002, then finishes so Back does not return here.
        Intent offerIntent = new Intent(this, InsuranceInfoConfirmActivity.class);
        offerIntent.putExtra("scan_object", scanObject);
        offerIntent.putExtra("categorie", categorie);
        offerIntent.putExtra("support_edit_license", this.editAutoEnable);
        offerIntent.putExtra("from", 1002);
        startActivity(offerIntent);
        AnimUtil.leftOut(this);
        finish();
    }

    private void backAndReturnScanData(ScanObject scanObject) {
        Intent intent = new Intent();
        intent.putExtra("scanObject", scanObject);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same as the one-argument form but adds the picture path under "path".
     */
    private void backAndReturnScanData(ScanObject scanObject, String picPath) {
        Intent intent = new Intent();
        intent.putExtra("scanObject", scanObject);
        intent.putExtra("path", picPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, or that have null data, are ignored for both request codes.
        if (requestCode == REQ_CAMERA_SCAN_AND_IDENTIFY_RETURN && resultCode == Activity.RESULT_OK && null != data) {
            ScanObject scanObject = (ScanObject) data.getSerializableExtra("scanObject");
            // The returned ScanObject is passed on only in return-data mode; for scan type 0 its
            // "pic_path" goes out as "path".
            if (mIdentifyAndReturnData) {
                //识别完成后，传出实体，退出当前界面
                if (mScanType == 0) {
                    backAndReturnScanData(scanObject, data.getStringExtra("pic_path"));
                } else {
                    backAndReturnScanData(scanObject);
                }
            }
        } else if (requestCode == REQ_CAMERA_CAPTURE && resultCode == Activity.RESULT_OK && null != data) {
            String picPath = data.getStringExtra("pic_path");
            // Adds the captured path without duplicates, even past maxPic; onSelStateChange then
            // finishes at once when maxPic is 1.
            if (mSelectedImage != null && !mSelectedImage.contains(picPath)) {
                mSelectedImage.add(picPath);
            }
            onSelStateChange();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets a compression callback that finishes later see that the screen has gone.
        isDestroy = true;
        // Kept through pauses (permission prompt, camera screen) until the screen is gone.
        setCallBack(null);
        if (mImageDataSource != null) {
            // Called only if loading was ever started.
            mImageDataSource.onPause();
        }
    }
}
