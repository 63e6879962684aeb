/*
 * Manages a single picture advertisement. Tapping the image opens a picker; the chosen path
 * arrives in onActivityResult. Uploading sends the file, creates an advertisement from the
 * returned string and stores both. Deleting removes that advertisement and clears the state.
 * controlPic derives the image and the button states from path alone, and both network flows reach
 * it through the handler.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片广告上传
 */
public class AdvertisementUploadActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_title;
	private Button btn_upload;
	private Button btn_delete;
	private ImageView iv_pic;
	/**
	 * Empty or null means nothing is chosen, a value without an "http" prefix is a local pick not
	 * yet uploaded, and an "http" value is an uploaded image.
	 */
	private String path;
	/**
	 * Set only after addAdvertisement succeeds; deletePic reads its id, and the delete button is
	 * enabled only in the uploaded state where this is set.
	 */
	private Advertisement advertisement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement_upload);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("图片广告");
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);

		btn_upload.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		iv_pic.setOnClickListener(this);

		controlPic();
	}

	/**
	 * Button states follow from path, e.g. "/sdcard/a.jpg" enables upload only, "http…" enables
	 * delete only, and blank disables both and clears the image.
	 */
	private void controlPic() {
		if (!StringUtils.isBlank(path)){
			MimiApplication.getBitmapUtils().display(iv_pic, path);
			if (path.startsWith("http")){
				btn_upload.setEnabled(false);
				btn_delete.setEnabled(true);
			}else {
				btn_upload.setEnabled(true);
				btn_delete.setEnabled(false);
			}
		}else {
			iv_pic.setImageBitmap(null);
			btn_upload.setEnabled(false);
			btn_delete.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			// The selection list is static and shared, so it is cleared first; otherwise get(0) in
			// onActivityResult could return an earlier pick.
			MultiImageSelActivity.mSelectedImage.clear();
			DialogUtil.getPicDialog(AdvertisementUploadActivity.this, null, 1);
			break;
		case R.id.btn_upload://上传图片
			uploadPic();
			break;
		case R.id.btn_delete://删除广告
			deletePic();
			break;
		}
	}

	private final int UPLOAD_SUCCESS = 1;
	private final int DELETE_SUCCESS = 2;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_SUCCESS:// 上传成功
				controlPic();
				break;
			case DELETE_SUCCESS:// 删除成功
				controlPic();
				break;
			}
		}
	};

	/**
	 * 上传广告图片
	 */
	private void uploadPic() {
		final Dialog dialog = DialogUtil.getWaitDialog(this, "保存中");
		dialog.show();
		// path is replaced only after both upload and addAdvertisement succeed; a failure at
		// either step just closes the dialog and leaves the local path, so upload stays enabled.
		DPUtil.uploadImage(this, path, "saas", null, null, 0, new DPUtil.GetDataProgressCallBack() {
			@Override
			public void onProgress(long targetSize, long currentSize) {

			}

			@Override
			public void onSuccess(final Object obj) {
				//上传成功，创建广告
				DPUtil.addAdvertisement(AdvertisementUploadActivity.this, null, (String)obj, 1, 1, new OnObjectCallBack() {
					@Override
					public void onSuccess(Object advertisementObj) {
						// Storing the returned string switches controlPic to the uploaded state
						// when it starts with "http".
						path = (String)obj;
						advertisement = (Advertisement)advertisementObj;
						handler.sendEmptyMessage(UPLOAD_SUCCESS);
						dialog.dismiss();
					}

					@Override
					public void onFailed(String message) {
						dialog.dismiss();
					}
				});
			}

			@Override
			public void onFailed(String message) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 删除广告图片
     */
	private void deletePic() {
		final Dialog confirmDialog = DialogUtil.confirmDialog(AdvertisementUploadActivity.this, "确认删除该广告吗？",
				"确认", "取消", new DialogUtil.ConfirmDialog() {
					public void onOKClick() {
						final Dialog dialog = DialogUtil.getWaitDialog(AdvertisementUploadActivity.this, "删除中");
						dialog.show();
						DPUtil.deleteAdvertisement(AdvertisementUploadActivity.this, advertisement.get_id(), new OnObjectCallBack() {
							@Override
							public void onSuccess(Object obj) {
								path = null;
								advertisement = null;
								handler.sendEmptyMessage(DELETE_SUCCESS);
								dialog.dismiss();
							}

							@Override
							public void onFailed(String message) {
								dialog.dismiss();
							}
						});
					}

					public void onCancelClick() {

					}
				});
		confirmDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				// Request code 1 returns gallery paths as a string array, and code 2 uses the
				// camera file at Constants.cameraUrl. Any exception, such as null data or an empty
				// list, is swallowed, leaving path unchanged.
				if (requestCode == 1) {
					String[] strs = data.getStringArrayExtra("mSelectedImage");
					for (int i = 0; i < strs.length; i++) {
						MultiImageSelActivity.mSelectedImage.add(strs[i]);
					}
				} else if (requestCode == 2) {
					MultiImageSelActivity.mSelectedImage.add(Constants.cameraUrl);
				}
				path = MultiImageSelActivity.mSelectedImage.get(0);
				controlPic();
			} catch (Exception e) {
			}
			// super is reached only for RESULT_OK results.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void back(View v) {
		onBackPressed();
	}

	public void onBackPressed() {
		super.onBackPressed();
		AnimUtil.rightOut(this);
	}

	/**
	 * Analytics session tracking is paired in onResume and onPause.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
