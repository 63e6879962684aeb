/*
 * Shows a swipeable full-screen gallery of images, passed in as URL strings or as Image entities,
 * and offers saving, QR-code display and WxUtils sharing for the image on screen. onCreate reads
 * every intent extra, builds the pager and decides which action buttons show. The pager listener
 * keeps the position field in step with the visible page, and the download, QR and share handlers
 * all read it to pick their image. When an Orders extra is present, the actions switch from the
 * raw image URL to order-based dialogs and links under Constants.WX_HOST.
 */
package com.elmerio.xichelapp.view.fullscreenImage;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {
	/**
	 * Bundle key for the page index kept across recreation, written in onSaveInstanceState and
	 * read near the end of onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGES = "images";
	public static final String NEED_DOWNLOAD = "need_download";
	public static final String NEED_SHARE = "need_wxshare";
	private static final String TAG = "ImagePagerActivity";
	private HackyViewPager mPager;
	/**
	 * Starting page from the intent or restored state, used only to position the pager once;
	 * position below tracks the live page.
	 */
	private int pagerPosition;
	private int request_type;
	private String material_id;
	private TextView indicator;
	private String[] urls;
	private ImageView iv_download;
	private ImageLoader imageLoader;
	/**
	 * Static, so the last intent's value is visible to other classes and outlives this activity
	 * instance.
	 */
	public static boolean isNeedDownLoad;
	public static boolean isNeedWxShare;
	private LinearLayout layout_operator;
	private RelativeLayout layout_qrcode,layout_download,layout_share;
	private ArrayList<Image> images;
	private ArrayList<String> titles;
	private Orders order;
	private TextView tv_title;
	private int position;
	/**
	 * Static bitmap that share() sends as-is when no order is given, instead of reloading
	 * urls[position].
	 */
	public static Bitmap bitmap;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = ImagePagerActivity.this.getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.black));
		}

		imageLoader = MimiApplication.getImageLoader();

		titles = getIntent().getStringArrayListExtra("titles");
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		isNeedDownLoad = getIntent().getBooleanExtra(NEED_DOWNLOAD, false);
		isNeedWxShare = getIntent().getBooleanExtra(NEED_SHARE, false);
		order = (Orders) getIntent().getSerializableExtra("order");
		// position must be set before the title lookup below, which indexes titles with it.
		position = pagerPosition;
		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

		images = (ArrayList<Image>) getIntent().getSerializableExtra(EXTRA_IMAGES);

		request_type = getIntent().getIntExtra("request_type",0);
		material_id = getIntent().getStringExtra("material_id");


		// Explicit URLs win; otherwise one URL is taken from each Image so urls and images line up
		// index by index.
		if (urls == null && images != null) {
			urls = new String[images.size()];
			for (int i = 0; i < images.size(); i++) {
				urls[i] = images.get(i).getUrl();
			}
		}
		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), urls, images);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		iv_download = (ImageView) findViewById(R.id.iv_download);
		layout_qrcode = (RelativeLayout) findViewById(R.id.layout_qrcode);
		layout_download = (RelativeLayout) findViewById(R.id.layout_download);
		layout_share = (RelativeLayout) findViewById(R.id.layout_share);
		layout_operator = (LinearLayout) findViewById(R.id.layout_operator);

		if(isNeedDownLoad){
			layout_operator.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility((View) layout_operator, View.VISIBLE);
			// The QR code entry is only shown for orders with an active gift package
			if(order!=null && order.getInsurance_gift_package()!=null && order.getInsurance_gift_package().getStatus()==1){
				layout_download.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) layout_download, View.VISIBLE);
				layout_qrcode.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) layout_qrcode, View.VISIBLE);
				layout_share.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) layout_share, View.VISIBLE);
			}else{
				layout_download.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) layout_download, View.VISIBLE);
				layout_qrcode.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) layout_qrcode, View.GONE);
				layout_share.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) layout_share, View.VISIBLE);
			}
		}else{
			layout_operator.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility((View) layout_operator, View.GONE);
		}
		// Runs after the download block, so when both flags are set this block shows the bar but
		// hides QR and download, leaving only share.
		if(isNeedWxShare){
			layout_operator.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility((View) layout_operator, View.VISIBLE);
			layout_qrcode.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility((View) layout_qrcode, View.GONE);
			layout_download.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility((View) layout_download, View.GONE);
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		if(titles!=null && !titles.isEmpty()){
			tv_title.setText(titles.get(position));
		}

		// Always starts at page 1; if the pager is then moved to a nonzero page, onPageSelected
		// corrects it, e.g. index 2 of 5 gives arguments 3 and 5.
		CharSequence text = getString(R.string.number_type, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);

		layout_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				downloadImage();
			}
		});

		layout_qrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				showQrcode();
			}
		});

		layout_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				shareWx();
			}
		});


		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				CharSequence text = getString(R.string.number_type, i + 1,
						mPager.getAdapter().getCount());
				// Storing the index here is what makes the download, QR and share actions act on
				// the page now on screen.
				position = i;
				indicator.setText(text);
				if(titles!=null && !titles.isEmpty()){
					tv_title.setText(titles.get(position));
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		// Restored after the listener is attached, so moving to the saved page also updates
		// position, indicator and title.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	private void downloadImage() {
		// With an order, saving goes through the policy download dialog; without one, the current
		// image URL is fetched and saved.
		if(order!=null){
			DOwnloadImageDialog(order, 0);
		}else{
			downloadUrl();
		}
	}

	/**
	 * 保险电子凭证操作的对话框
	 * @param order
	 * @param position
	 */
	private void DOwnloadImageDialog(final Orders order, int position) {
		// The choice callback is empty, so the dialog handles the selection itself; position is
		// always 0 from downloadImage.
		Dialog dialog = DialogUtil.bottomInsurancePolicytDownloadDialog(this, order, position, new DialogUtil.PositionCallBack() {

			@Override
			public void onChoice(int position) {

			}
		});

		dialog.show();
		VdsAgent.showDialog(dialog);
	}

	private void downloadUrl() {
		// Loads asynchronously; position and request_type are read again when loading completes.
		imageLoader.loadImage(urls[position], new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				ToastUtil.showShort(ImagePagerActivity.this,"下载失败！");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				String imageName;
				try {
					imageName = imageUri.substring(imageUri.lastIndexOf("/") + 1, imageUri.lastIndexOf("."));
				} catch (Exception e) {
					imageName = FileUtil.getFileName();
				}
				FileUtil.saveFile(ImagePagerActivity.this, bitmap, imageName);
				// The path in the toast is built here with a ".JPEG" suffix and relies on
				// FileUtil.saveFile writing to getPicPath() under that name.
				ToastUtil.showLong(ImagePagerActivity.this,"图片已成功保存至："+FileUtil.getPicPath()+"/"+imageName+".JPEG");

				// request_type 1 also reports the saved picture to DPUtils with the material_id
				// from the intent.
				if(request_type == 1){
					DPUtils.saveMaterialPicture(ImagePagerActivity.this,material_id,urls[position],0,null);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	private void showQrcode() {
		// Active gift package: the QR code encodes a fixed claim page, not the image. No order: it
		// encodes the image URL. Other orders: a policy share page.
		if(order!=null && order.getInsurance_gift_package()!=null &&  order.getInsurance_gift_package().getStatus()==1){
			Dialog dialog = DialogUtil.qrcordShow(this,"扫码领礼包",Constants.WX_HOST+"/wx/insurances/draw_award_by_mobile");
			dialog.show();
			VdsAgent.showDialog(dialog);
		}else if(order==null){
			Dialog dialog = DialogUtil.qrcordShow(this,"扫码下载",urls[position]);
			dialog.show();
			VdsAgent.showDialog(dialog);
		}else{
			// The timestamp is in seconds, so the link text changes each second it is built.
			Dialog dialog = DialogUtil.qrcordShow(this,"扫码下载",Constants.WX_HOST+"/wx/insurances/share_policy/"+order.get_id()+"?timestamp="+System.currentTimeMillis()/1000);
			dialog.show();
			VdsAgent.showDialog(dialog);
		}

	}

	private void shareWx() {
		// Active gift package orders skip the chooser and share the policy link directly.
		if(order!=null && order.getInsurance_gift_package()!=null &&  order.getInsurance_gift_package().getStatus()==1){
			share();
		}else{
			//判断是否是url连接还是本地图片
			boolean isUrlString = StringUtils.isUrlString(urls[position]);
			// Only URL strings get the choice dialog, since a QR code of a local path could not be
			// opened elsewhere.
			if(isUrlString){
				Dialog dialog = DialogUtil.singleSeleteDialog(ImagePagerActivity.this, "微信分享", new String[]{"分享到微信", "微信扫码下载"}, 0, new DialogUtil.PositionCallBack() {
					@Override
					public void onChoice(int position) {
						// Index 0 is "分享到微信"; any other index shows the QR code.
						switch (position){
							case 0:
								share();
								break;
							default:
								showQrcode();
								break;
						}

					}
				});
				dialog.show();
				VdsAgent.showDialog(dialog);
			}else{
				share();
			}
		}

	}

	private void share() {
		// Without an order the image itself is shared: the static bitmap if set, otherwise the
		// current URL loaded first. With an order a web link is shared.
		if(order==null){
			if(bitmap!=null){
				WxUtils.shareBitmap(bitmap);
			}else{
				imageLoader.loadImage(urls[position], new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						ToastUtil.showShort(ImagePagerActivity.this,"下载失败！");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						WxUtils.shareBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		}else{
			String title = "";
			// Title is province plus plate number; any missing link in that chain throws, leaving
			// title empty so the share still goes ahead.
			try {
				title = order.getInsurance_precise_price().getAuto().getAuto_license().getProvince() + order.getInsurance_precise_price().getAuto().getAuto_license().getNumber();
			} catch (Exception e) {
				e.printStackTrace();
			}
			WxUtils.shareWebUrl(Constants.WX_HOST + "/wx/insurances/share_policy/" + order.get_id() + "?timestamp=" + System.currentTimeMillis() / 1000, null, title + "的电子保单和电子发票", "请收藏好本链接，点击页面中的图片可点击查看并下载大图", R.drawable.pic_insurace);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the pager's own current item, which onCreate restores over the intent index.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Creates one ImageDetailFragment per URL, destroying off-screen fragments and keeping their
	 * saved state.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;
		public ArrayList<Image> images;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList, ArrayList<Image> images) {
			super(fm);
			this.fileList = fileList;
			this.images = images;
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager instead of a crash.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			Image image = new Image();
			// When images is given it must have an entry for each URL; otherwise a type-0 Image
			// wrapping the URL is built.
			if (images != null) {
				image = images.get(position);
			} else {
				image.setType(0);
				image.setUrl(url);
			}
			return ImageDetailFragment.newInstance(image);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Takes a View so it can serve as a layout onClick handler; it routes through onBackPressed to
	 * get the exit animation.
	 */
	public void back(View view){
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Finishes first, then applies the AnimUtil exit transition for this activity.
		finish();
		AnimUtil.rightOut(this);
	}

}
