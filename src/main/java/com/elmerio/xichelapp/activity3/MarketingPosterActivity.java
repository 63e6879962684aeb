/*
 * Shows a generated poster image, read from a local path, over a blurred copy of the template
 * preview. It decodes a second bitmap of the poster on a worker thread for saving and sharing.
 * onCreate reads the intent extras, starts two Glide loads, a one-second poll that deletes the
 * image file once both the decode and the on-screen load are done, and the decode thread.
 * mPosterBitmap and mDecodeDone are written by that thread and read on the UI thread. Type 3
 * templates log save and share actions. Type 4 files are kept until onDestroy. Back returns to
 * MarketingCampaignActivity when it is still open.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.OnPositionSelectedCallback;
import com.elmerio.xichelapp.entity.DialogHelperBean;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.BacTextView;
import com.elmerio.xichelapp.view.DialogView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_poster)
public class MarketingPosterActivity extends BaseActivity {

    /**
     * Intent extra keys that callers must use when starting this activity;
     * MarketingTemplate2EditorActivity fills all four.
     */
    public static final String PARAM_PREVIEW_URL = "preview_image";
    public static final String PARAM_BITMAP_PATH = "bitmap_path";
    public static final String PARAM_TEMPLATE_ID = "template_id";
    public static final String PARAM_TEMPLATE_TYPE = "template_type";

    /**
     * Only this template type sends behavior logs in statisticAction.
     */
    public static final int TEMPLATE_AD_TYPE = 3; // 广告模板
    @ViewInject(R.id.iv_background)
    ImageView iv_background;
    @ViewInject(R.id.iv_screenshot)
    ImageView iv_screenshot;
    @ViewInject(R.id.pb_loading)
    View pb_loading;
    private Activity mContext;
    private String mImagePath;
    /**
     * Volatile because the decode thread writes these and UI-thread code reads them without
     * locking.
     */
    private volatile Bitmap mPosterBitmap;
    private volatile boolean mDecodeDone;
    private String mTemplateId;
    private int mTemplateType;
    private Dialog posterDialog;
    /**
     * Counts dialog choices with a position above zero; onDestroy reads it to decide whether a
     * type 4 file is deleted.
     */
    private int mHDSaveTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("活动海报");
        mContext = this;
        String link_url = getIntent().getStringExtra(PARAM_PREVIEW_URL);
        mImagePath = getIntent().getStringExtra(PARAM_BITMAP_PATH);
        mTemplateId = getIntent().getStringExtra(PARAM_TEMPLATE_ID);
        // Defaults to -1 when absent, which matches neither the type 3 nor the type 4 branches.
        mTemplateType = getIntent().getIntExtra(PARAM_TEMPLATE_TYPE, -1);

        // BlurTransformation takes radius 70 and sampling 2; the preview is only a blurred
        // backdrop.
        Glide.with(mContext).load(link_url)
                .crossFade()
                .bitmapTransform(new BlurTransformation(mContext, 70, 2))
                .into(iv_background);


        Glide.with(mContext).load(mImagePath)
                .crossFade()
                .bitmapTransform(new RoundedCornersTransformation(mContext, 25, 5, RoundedCornersTransformation.CornerType.ALL))
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both outcomes hide the progress view; the deletion poll below waits for
                    // that. Returning false lets Glide finish its normal handling.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        pb_loading.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        pb_loading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(iv_screenshot);

        // 延迟删除截图文件
        iv_screenshot.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-posts itself every second until the decode thread is done and the screenshot
                // load has ended, since both read mImagePath. Deleting sooner would break them.
                // Type 4 files are left for onDestroy.
                if (!mDecodeDone || pb_loading.getVisibility() == View.VISIBLE) {
                    iv_screenshot.postDelayed(this, 1000);
                    return;
                }
                if (mTemplateType != 4) {
                    FileUtil.removeFile(mImagePath);
                }
            }
        }, 1000);

        generateSmallPoster();
    }

    private void generateSmallPoster() {
        // Resource dimensions, converted to pixels, fix the decoded bitmap's size.
        final int width = (int) mContext.getResources().getDimension(R.dimen.size_360dp);
        final int height = (int) mContext.getResources().getDimension(R.dimen.size_535dp);
        // Glide's future get() blocks until decoding ends, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPosterBitmap = Glide.with(mContext)
                            .load(mImagePath)
                            .asBitmap()
                            .into(width, height)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } finally {
                    // Set even when decoding fails, so the poll stops waiting; mPosterBitmap then
                    // stays null and save and share show the not-ready toast.
                    mDecodeDone = true;
                }
            }
        }).start();
    }

    private void showBottomDialog() {
        DialogHelperBean builder = new DialogHelperBean.Builder()
                .build();
        // Dismisses a dialog left from an earlier tap, so at most one is shown.
        if (posterDialog != null) {
            posterDialog.dismiss();
        }
        posterDialog = DialogView.marketingPosterDialog(mContext, builder, new OnPositionSelectedCallback() {
            @Override
            public void onEvent(int position) {
                // A position above zero only counts the choice and shows a toast; position zero or
                // below writes the bitmap through savePic.
                if (position > 0) {
                    mHDSaveTimes++;
                    ToastUtil.showShort(mContext, "保存成功，可以在相册中查看");
                } else {
                    savePic();
                }
            }
        });
        // Type 4 templates get the second entry relabeled.
        if (mTemplateType == 4) {
            BacTextView btv_event_2_label = posterDialog.findViewById(R.id.btv_event_2_label);
            btv_event_2_label.setText("限时免费");
        }
        posterDialog.show();
    }

    private void sharePic() {
        if (!WxUtils.isWxInstalled()) {
            ToastUtil.showShort(mContext, "该设备上尚未安装微信");
            return;
        }
        // The WeChat check runs first, then the bitmap check, so the user sees the missing-app
        // message even while decoding is unfinished.
        if (mPosterBitmap == null) {
            ToastUtil.showShort(mContext, "海报未生成，请稍后再试");
            return;
        }
        WxUtils.shareBitmapPyq(mPosterBitmap);
        statisticAction(2);
    }

    private void savePic() {
        if (mPosterBitmap == null) {
            ToastUtil.showShort(mContext, "海报未生成，请稍后再试");
            return;
        }
        // The saved name keeps the leading slash: "/a/b/p.png" gives "/p.png".
        int lastIndexOf = mImagePath.lastIndexOf("/");
        String name = mImagePath.substring(lastIndexOf);
        // A null result from saveFile means nothing was written, and no success toast is shown.
        if (FileUtil.saveFile(mContext, mPosterBitmap, name) != null) {
            ToastUtil.showShort(mContext, "图片保存成功");
        }
        statisticAction(1);
    }

    /**
     * xUtils routes clicks on these three view ids to this method.
     */
    @Event({R.id.ll_share_favorite, R.id.tat_back_view, R.id.ll_save_pic})
    private void onEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_share_favorite:
                sharePic();
                break;
            case R.id.ll_save_pic:
                showBottomDialog();
                break;
            case R.id.tat_back_view:
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Looks through the application's tracked activities for MarketingCampaignActivity by
        // class name.
        final String activityName = MarketingCampaignActivity.class.getName();
        boolean isExist = false;
        List<Activity> dealActivity = MimiApplication.getDealActivity(mContext);
        if (dealActivity != null) {
            for (Activity activity : dealActivity) {
                if (activity.getClass().getName().equals(activityName)) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            // The broadcast action is built from the class name, so receivers must register the
            // same string.
            Intent intent = new Intent("refresh_marketing_activity_" + MarketingCampaignActivity.class.getName());
            sendBroadcast(intent);
            MimiApplication.backToActivity(mContext, activityName);
        }
        if (!isExist) {
            finish();
        }
    }

    private void statisticAction(int behavior) {
        // Logs only for ad templates with a non-empty id. The request has no callback, so its
        // result is ignored; behavior 1 is save and 2 is share.
        if (!TextUtils.isEmpty(mTemplateId) && mTemplateType == TEMPLATE_AD_TYPE) {
            HashMap<String, String> mParams = new HashMap();
            mParams.put("temp_id", mTemplateId);
            mParams.put("behavior", behavior + "");
            HttpUtils.get(mContext, "/api/promotion_activitie/shop_template_behavior_log", mParams, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPosterBitmap != null) {
            mPosterBitmap = null;
        }
        // For type 4 the poll keeps the file; it is deleted here only when no save choice was
        // counted.
        if (mHDSaveTimes <= 0 && mTemplateType == 4) {
            FileUtil.removeFile(mImagePath);
        }
    }
}
