/*
 * Screen that shows an image from a URL supplied through ARouter and lets the user share it to
 * WeChat or save it to the picture folder. The preview is downloaded to a fixed share_image.png in
 * the download folder and loaded with Glide. Sharing and saving each fetch the same URL again
 * through Universal Image Loader as a Bitmap.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.entity.MimiFile;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.GlideUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share_user_auto)
public class ShareUserAutoInfoActivity extends BaseActivity {
    /**
     * Written directly by the generated ARouter injector from the url intent extra.
     */
    public String url;

    @ViewInject(R.id.image)
    private ImageView imageView;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before loadImg, since url is filled from the intent only here.
        ARouter.getInstance().inject(this);
        // Every download reuses the same file path, so the Glide cache and the old file are
        // cleared first; otherwise the view could show an earlier image.
        GlideUtils.getInstance().clearImageAllCache(this);
        GlideUtils.getInstance().deleteFolderFile(FileUtil.getDownloadPath() + "/share_image.png", true);
        imageLoader = MimiApplication.getImageLoader();
        initTitle("分享车辆信息");
        loadImg(this, url, imageView);
    }

    private void loadImg(Context context, String url, ImageView imageView) {
        MimiFile mimiFile = new MimiFile();
        mimiFile.setUrl(url);
        mimiFile.setPath(FileUtil.getDownloadPath() + "/share_image.png");
        // On success the callback's data is converted to a string and handed to Glide as the image
        // source; progress updates are ignored.
        HttpUtils.download(context, mimiFile, new DataProgerssCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d(data.toString());
                GlideUtils.getInstance().load(context, data.toString(), imageView);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                ToastUtil.showShort(ShareUserAutoInfoActivity.this, "下载失败！");

            }

            @Override
            public void onLoading(long current, long total) {

            }
        });
    }

    /**
     * xUtils binds both share buttons to this handler, which dispatches on the view id; other ids
     * do nothing.
     */
    @Event({R.id.tv_share_wx, R.id.tv_share_picture})
    private void eventShare(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wx:
                shareWx();
                break;
            case R.id.tv_share_picture:
                savePicture();
                break;
        }
    }

    /**
     * Shares the decoded Bitmap through WxUtils. A load failure only shows a toast, and start and
     * cancel events are ignored.
     */
    private void shareWx() {
        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ToastUtil.showShort(ShareUserAutoInfoActivity.this, "下载失败！");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                WxUtils.shareBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void savePicture() {
        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ToastUtil.showShort(ShareUserAutoInfoActivity.this, "下载失败！");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // FileUtil.getFileName is tried a second time if the first call throws; a second
                // exception is not caught.
                String fileName = null;
                try {
                    fileName = FileUtil.getFileName();
                } catch (Exception e) {
                    fileName = FileUtil.getFileName();
                }
                FileUtil.saveFile(ShareUserAutoInfoActivity.this, bitmap, fileName);
                // The path in the toast is built here from getPicPath, the file name and a .JPEG
                // suffix, not read back from saveFile.
                ToastUtil.showLong(ShareUserAutoInfoActivity.this, "图片已成功保存至：" + FileUtil.getPicPath() + "/" + fileName + ".JPEG");
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
}
