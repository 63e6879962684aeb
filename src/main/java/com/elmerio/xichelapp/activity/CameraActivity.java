/*
 * Camera screen that shows a framing prompt, captures a JPEG and hands the saved file's path back
 * through a static callback. The launching code sets the callback through setCallBack and may pass
 * a "type" extra that chooses the portrait or product prompt. The CameraView runs between onResume
 * and onPause. takePhoto starts a capture. The CameraView callback then writes the bytes to a new
 * file, shows the image in iv_show, reports the absolute path and closes the screen through back.
 */
package com.elmerio.xichelapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.view.cameraview.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends AppCompatActivity {
    private CameraView fv_camera;
    private ImageView iv_show,iv_camera_cover;
    private TextView tv_title,tv_camera_msg,tv_msg_edit;
    private String promptMsg,promptDesc;
    private TextView tvPromptName;
    private int type;
    public static final int TYPE_PIC = 0;
    public static final int TYPE_PEOPLE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // A missing extra gives TYPE_PIC. Any value other than TYPE_PEOPLE gets the product
        // prompts below.
        type = getIntent().getIntExtra("type", TYPE_PIC);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("拍照");
        fv_camera = (CameraView) findViewById(R.id.fv_camera);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        iv_camera_cover = (ImageView) findViewById(R.id.iv_camera_cover);
        tv_camera_msg = (TextView) findViewById(R.id.tv_camera_msg);
        tv_msg_edit = (TextView) findViewById(R.id.tv_msg_edit);
        // The framing cover image appears only for portrait shots.
        iv_camera_cover.setVisibility(type ==TYPE_PEOPLE?View.VISIBLE:View.GONE);
        String msg = type == TYPE_PEOPLE?"拍摄员工照片":"拍摄车品照片";
        String msg2 = type == TYPE_PEOPLE?"请将人像置于指示框中":"请将车品置于指示框中";
        tv_camera_msg.setText(msg);
        tv_msg_edit.setText(msg2);
        fv_camera.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                OutputStream os = null;
                // The file goes in FileUtil.getCameraPath() under the name from
                // FileUtil.getFileName() plus ".jpg".
                File fJpg = new File(FileUtil.getCameraPath()+"/"+FileUtil.getFileName()+".jpg");
                try {
                    os = new FileOutputStream(fJpg);
                    os.write(data);
                    // The stream is closed before the file is read back for display, so the image
                    // is fully written when rotaingImageFile opens it.
                    os.close();
                    MimiApplication.getBitmapUtils().display(iv_show, FileUtil.rotaingImageFile(fJpg.getAbsolutePath()));
                    // Without a callback the photo is only shown in iv_show and the screen stays
                    // open. With one, the path is delivered first and then back finishes the
                    // activity.
                    if(callBack!=null){
                        callBack.onSuccess(fJpg.getAbsolutePath());
                        back(cameraView);
                    }

                } catch (IOException e) {
                    // A failed write reports no path and leaves the screen open.
                    try {
                        if(os!=null)
                        os.close();
                    } catch (IOException e1) {
                    }
                } finally {
                    try {
                        if(os!=null)
                            os.close();
                    } catch (IOException e) {
                    }
                }
                super.onPictureTaken(cameraView,data);
            }
        });

    }

    /**
     * The View argument is ignored. The picture arrives later in onPictureTaken above.
     */
    public void takePhoto(View view) {
        fv_camera.takePicture();
    }

    /**
     * Static, so the caller sets it before launching this screen. onDestroy clears it, so it has to
     * be set again for every launch.
     */
    private static DataCallBack callBack;

    public static DataCallBack getCallBack() {
        return callBack;
    }

    public static void setCallBack(DataCallBack callBack) {
        CameraActivity.callBack = callBack;
    }

    /**
     * The View is ignored, so callers such as onPictureTaken can pass any view.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fv_camera.start();
    }

    @Override
    protected void onPause() {
        // The camera is released here and started again in onResume; callBack is kept until
        // onDestroy, so a shot taken after a pause still reaches the caller.
        fv_camera.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        setCallBack(null);
        super.onDestroy();
    }

}
