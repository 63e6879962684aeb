/*
 * Lets the user pick one video from the device, preview it, upload it and register it as an
 * advertisement, or delete the advertisement already registered. The `path` field drives the
 * screen. controlPic reads it to decide whether the preview is shown and which of the upload and
 * delete buttons is enabled, so each flow changes `path` and then calls controlPic. Picking a
 * video sets a local file path in onActivityResult. A successful upload replaces it with the
 * returned remote address and stores the created Advertisement, and a successful delete clears
 * both. Network results reach controlPic through the handler.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class AdvertisementUploadVideoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private VideoView video_pic;
    private Button btn_upload, btn_delete;
    private RelativeLayout layout_pic;

    /**
     * Message codes for the handler; REQUEST_VIDELO is the request code matched again in
     * onActivityResult.
     */
    private final int UPLOAD_SUCCESS = 1;
    private final int DELETE_SUCCESS = 2;
    private final int REQUEST_VIDELO = 3;

    /**
     * Blank when nothing is chosen, an address starting with "http" once uploaded, otherwise a
     * local file path from the picker; it starts null, so the first controlPic hides the preview
     * and disables both buttons.
     */
    private String path;
    /**
     * Set only by a successful upload and read by deletePic for its id; a successful delete clears
     * it.
     */
    private Advertisement advertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_upload_video);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("视频广告");
        btn_upload = (Button) findViewById(R.id.btn_upload);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        video_pic = (VideoView) findViewById(R.id.video_pic);
        layout_pic = (RelativeLayout) findViewById(R.id.layout_pic);
        layout_pic.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        video_pic.setOnClickListener(this);
        controlPic();
    }

    /**
     * Maps the state of path onto the screen: a freshly picked local file enables upload only;
     * after upload the returned http address enables delete only, so the same video cannot be
     * uploaded twice; a blank path hides the preview and disables both buttons.
     */
    private void controlPic() {
        if (!StringUtils.isBlank(path)) {
            video_pic.setVisibility(View.VISIBLE);
            if (path.startsWith("http")) {
                video_pic.setVideoURI(Uri.parse(path));
                btn_upload.setEnabled(false);
                btn_delete.setEnabled(true);
            } else {
                video_pic.setVideoPath(path);
                btn_upload.setEnabled(true);
                btn_delete.setEnabled(false);
            }

        } else {
            video_pic.setVisibility(View.GONE);
            btn_upload.setEnabled(false);
            btn_delete.setEnabled(false);
        }
        LogUtil.d(path + "");
        // The listener is set again on each call and fires once the newly set video source is
        // prepared.
        video_pic.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.d("OK");
                // Start and pause at once so the first frame is shown as a preview
                video_pic.start();
                video_pic.pause();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Tapping the area or the preview opens the system content picker limited to video
            // types; the choice comes back in onActivityResult under REQUEST_VIDELO.
            case R.id.layout_pic:
            case R.id.iv_pic:
            case R.id.video_pic:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_VIDELO);
                break;
            case R.id.btn_upload:
                uploadPic();
                break;
            case R.id.btn_delete:
                deletePic();

                break;
        }
    }

    /**
     * Two chained requests: the file at path is uploaded first, then its returned address is
     * registered as an advertisement. path is overwritten only after both succeed, so a failure at
     * either step keeps the local path and leaves upload enabled.
     */
    private void uploadPic() {
        final Dialog dialog = DialogUtil.getWaitDialog(this, "保存中");
        VdsAgent.showDialog(dialog);
        DPUtil.uploadVideo(this, path, "saas_video", new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(final Object object) {
                // The address returned by the upload (the outer callback's object) is what gets
                // registered and later stored in path.
                DPUtil.addAdvertisement(AdvertisementUploadVideoActivity.this, null, (String) object, 1, 2, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        path = (String) object;
                        advertisement = (Advertisement) result;
                        // The handler was created on the main thread, so controlPic runs there and
                        // can touch the views whatever thread this callback uses.
                        handler.sendEmptyMessage(UPLOAD_SUCCESS);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(String string) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onProgress(long total, long loaded) {

            }

            @Override
            public void onFailed(String string) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation first; only the OK button sends the delete request, using the id of
     * the advertisement stored by the last upload. On success both fields are cleared, so the
     * refresh hides the preview and disables both buttons.
     */
    private void deletePic() {
        Dialog confirmDialog = DialogUtil.confirmDialog(this, "确认删除该广告吗？", "确认", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                final Dialog dialog = DialogUtil.getWaitDialog(AdvertisementUploadVideoActivity.this, "删除中");
                VdsAgent.showDialog(dialog);
                DPUtil.deleteAdvertisement(AdvertisementUploadVideoActivity.this, advertisement.get_id(), new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        path = null;
                        advertisement = null;
                        handler.sendEmptyMessage(DELETE_SUCCESS);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(String string) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        VdsAgent.showDialog(confirmDialog);
    }

    /**
     * Both codes just re-run controlPic, since the success callbacks already updated path before
     * posting.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    controlPic();
                    break;
                case DELETE_SUCCESS:
                    controlPic();
                    break;
            }
        }
    };

    /**
     * Only RESULT_OK is handled: the picked content URI is turned into a file path, then the
     * screen is refreshed so the local video is previewed and upload is enabled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case REQUEST_VIDELO:
                        Uri uri = data.getData();
                        path = FileUtil.getRealPathFromURI(this, uri);
                        break;
                }
                controlPic();
            } catch (Exception e) {
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Click handler for a view that takes the same exit path as the system back key.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation right after finishing.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
