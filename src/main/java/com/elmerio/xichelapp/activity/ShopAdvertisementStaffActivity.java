/*
 * Lets a shop build a staff-wall advertisement. It takes the Advertisement passed as the
 * "advertisement" extra, shows four staff slots in a list with a footer field for banner text,
 * fetches templates for the ad's alias and keeps the first, and draws a preview layout sized to
 * the number of selected staff. controlSubmit is the shared step: it rebuilds the ad's staff list
 * from the selected slots and fills the preview. Once staff, template and banner text are all
 * present, it saves a screenshot of the preview and writes the image path, template and text onto
 * the ad. List selections refresh the preview silently, while submit and preview run the same
 * check with toasts before posting the ad or opening the preview screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ShopAdvertisementStaffAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.OnSelectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.AdvertisementDetails;
import com.elmerio.xichelapp.entity.AdvertisementExtra;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;

/**广告投放  - 员工墙
 *
 */
public class ShopAdvertisementStaffActivity extends BaseActivity implements OnSelectCallBack {
	/**
	 * What value getTemp sends to handler once a template has been stored.
	 */
	private final int TEMP_SUCCESS = 1;
	private TextView tv_title;
	private ListView lv_shop_staff;
	private ConstraintLayout layout_preview,layout_1_temp;
	private ImageView iv_preview,iv_1_img;
	private TextView tv_1_name,tv_1_remark;
	private LinearLayout layout_2_temp,layout_3_temp,layout_4_temp;
	private TextView tv_2_name1,tv_2_name2,tv_2_remark1,tv_2_remark2;
	private ImageView iv_2_img1,iv_2_img2;
	
	private TextView tv_3_name1,tv_3_name2,tv_3_name3,tv_3_remark1,tv_3_remark2,tv_3_remark3;
	private ImageView iv_3_img1,iv_3_img2,iv_3_img3;
	

	private TextView tv_4_name1,tv_4_name2,tv_4_name3,tv_4_name4,tv_4_remark1,tv_4_remark2,tv_4_remark3,tv_4_remark4;
	private ImageView iv_4_img1,iv_4_img2,iv_4_img3,iv_4_img4;
	/**
	 * Footer field in the list that holds the banner text; controlView fills it from the ad's
	 * existing extra content and controlSubmit reads it trimmed.
	 */
	private EditText et_banner_extra;
	private ShopAdvertisementStaffAdapter adapter;
	/**
	 * The ad being edited; controlSubmit replaces its details on every call and, when all checks
	 * pass, also its image path, template and extra.
	 */
	private Advertisement advertisement;
	/**
	 * Holds exactly four staff slots after controlView; the adapter gets this list together with
	 * this activity as its selection callback.
	 */
	private ArrayList<User> users;
	/**
	 * First template returned for the ad's alias; it stays null until getTemp succeeds, and
	 * controlSubmit returns false while it is null.
	 */
	private AdvertisementTemplate template;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_advertisement_staff);
		advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement");

		// initView must run first because controlView writes into the footer field and list it
		// looks up, and controlSubmit needs the users list built by controlView. The template may
		// not have arrived yet, so this first silent controlSubmit can stop at the template check
		// after drawing the staff preview.
		initView();
		controlView();
		getTemp();
		controlSubmit(false);
	}

	@SuppressLint("RestrictedApi")
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("员工墙");
		
		lv_shop_staff = (ListView) findViewById(R.id.lv_shop_staff);
		// The banner text field lives in a list footer, so it scrolls with the staff rows instead
		// of sitting in the activity layout.
		View view_foot = View.inflate(ShopAdvertisementStaffActivity.this, R.layout.footview_shop_advertisement, null);
		et_banner_extra = (EditText) view_foot.findViewById(R.id.et_banner_extra);
		lv_shop_staff.addFooterView(view_foot);

		layout_preview = (ConstraintLayout) findViewById(R.id.layout_preview);
		iv_preview = (ImageView) findViewById(R.id.iv_preview);
		
		// There is one preview layout for each staff count from one to four; controlSubmit hides
		// all four and shows the one matching the number of selected staff.
		layout_1_temp = (ConstraintLayout) findViewById(R.id.layout_1_temp);
		iv_1_img = (ImageView) findViewById(R.id.iv_1_img);
		
		tv_1_name = (TextView) findViewById(R.id.tv_1_name);
		tv_1_remark = (TextView) findViewById(R.id.tv_1_remark);
		
		layout_2_temp = (LinearLayout) findViewById(R.id.layout_2_temp);
		tv_2_name1 = (TextView) findViewById(R.id.tv_2_name1);
		iv_2_img1 = (ImageView) findViewById(R.id.iv_2_img1);
		tv_2_remark1 = (TextView) findViewById(R.id.tv_2_remark1);
		
		tv_2_name2 = (TextView) findViewById(R.id.tv_2_name2);
		iv_2_img2 = (ImageView) findViewById(R.id.iv_2_img2);
		tv_2_remark2 = (TextView) findViewById(R.id.tv_2_remark2);
		
		
		layout_3_temp = (LinearLayout) findViewById(R.id.layout_3_temp);
		tv_3_name1 = (TextView) findViewById(R.id.tv_3_name1);
		iv_3_img1 = (ImageView) findViewById(R.id.iv_3_img1);
		tv_3_remark1 = (TextView) findViewById(R.id.tv_3_remark1);
		
		tv_3_name2 = (TextView) findViewById(R.id.tv_3_name2);
		iv_3_img2 = (ImageView) findViewById(R.id.iv_3_img2);
		tv_3_remark2 = (TextView) findViewById(R.id.tv_3_remark2);
		
		tv_3_name3 = (TextView) findViewById(R.id.tv_3_name3);
		iv_3_img3 = (ImageView) findViewById(R.id.iv_3_img3);
		tv_3_remark3 = (TextView) findViewById(R.id.tv_3_remark3);
		
		
		layout_4_temp = (LinearLayout) findViewById(R.id.layout_4_temp);
		tv_4_name1 = (TextView) findViewById(R.id.tv_4_name1);
		iv_4_img1 = (ImageView) findViewById(R.id.iv_4_img1);
		tv_4_remark1 = (TextView) findViewById(R.id.tv_4_remark1);
		
		tv_4_name2 = (TextView) findViewById(R.id.tv_4_name2);
		iv_4_img2 = (ImageView) findViewById(R.id.iv_4_img2);
		tv_4_remark2 = (TextView) findViewById(R.id.tv_4_remark2);
		
		tv_4_name3 = (TextView) findViewById(R.id.tv_4_name3);
		iv_4_img3 = (ImageView) findViewById(R.id.iv_4_img3);
		tv_4_remark3 = (TextView) findViewById(R.id.tv_4_remark3);
		
		
		tv_4_name4 = (TextView) findViewById(R.id.tv_4_name4);
		iv_4_img4 = (ImageView) findViewById(R.id.iv_4_img4);
		tv_4_remark4 = (TextView) findViewById(R.id.tv_4_remark4);
		
		
	}

	private void controlView(){
		if(advertisement.getAdvertisement_extra()!=null){
			et_banner_extra.setText(advertisement.getAdvertisement_extra().getContent());
		}
		
		// Starting from an empty list means a missing details object or staff list still yields
		// four blank slots below.
		users = new ArrayList<>();
		if(advertisement.getDetails()!=null && advertisement.getDetails().getStaffs()!=null){
			users = advertisement.getDetails().getStaffs();
		}
		// With four or fewer staff, the loop pads the list to four. Existing entries are marked
		// selected, each index past the end throws, and the catch appends a blank User. For two
		// saved staff, indices 0 and 1 are selected and indices 2 and 3 become new blank entries.
		if(users.size()<=4){
			for(int i = 0;i<4;i++){
				try {
					User user = users.get(i);
					user.setSelected(true);
					
				} catch (Exception e) {
					User user = new User();
					users.add(user);
				}
			}
		}else if(users.size()>4){
			// With more than four, each visited entry is marked selected and each one at index
			// four or above is removed; stepping i back keeps the loop at index four until the
			// size drops to four. For six staff, the entries at indices 4 and 5 are dropped,
			// leaving the first four selected.
			for(int i = 0;i<users.size();i++){
				users.get(i).setSelected(true);
				if(i>=4){
					users.remove(i);
					i--;
				}
			}
		}
		// The activity passes itself as the OnSelectCallBack, so selection changes in the list
		// reach onSelected.
		adapter = new ShopAdvertisementStaffAdapter(this,users,this);
		lv_shop_staff.setAdapter(adapter);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int w = msg.what;
			switch (w) {

				default:
					break;
			}
		}

	};


	public void getTemp() {
		// Templates are looked up by the ad's alias; a failed request is ignored and leaves
		// template unchanged.
		DPUtil.getAdvertisementTemplates(ShopAdvertisementStaffActivity.this, advertisement.getAlias(), new OnObjectCallBack() {

			@Override
			public void onSuccess(Object object) {
				try {
					// An empty list or a result of another type throws here, the exception is
					// caught, and template keeps its previous value.
					ArrayList<AdvertisementTemplate> templates = (ArrayList<AdvertisementTemplate>) object;
					template = templates.get(0);
					handler.sendEmptyMessage(TEMP_SUCCESS);

				} catch (Exception e) {

				}
			}

			@Override
			public void onFailed(String reason) {}
		});
	}

	/**
	 * The loading dialog is dismissed on failure, and on success before the screen jumps back to
	 * ShopAdvertisementActivity.
	 */
	public void submit(final View view) {
		
		// Stops with a toast if staff, template or banner text are incomplete; on success the ad
		// already carries the screenshot path, template and text that get posted.
		if(!controlSubmit(true)){
			return;
		}
		
		final Dialog d = DialogView.loadingDialog(ShopAdvertisementStaffActivity.this, "提交中");
		d.show();
		VdsAgent.showDialog(d);
		// The whole advertisement, as prepared by controlSubmit, is posted; on failure only the
		// dialog closes, so the screen stays open for another attempt.
		DPUtil.addOrEditShopAdvertisement(ShopAdvertisementStaffActivity.this, advertisement, new DataCallBack() {

			@Override
			public void onSuccess(Object object) {
				d.dismiss();
				MimiApplication.backToActivity(view.getContext(), ShopAdvertisementActivity.class.getName());
			}

			@Override
			public void onFailure(int status, String message) {
				d.dismiss();
			}
		});

	}

	public void preview(View view) {

		// Runs the same full check as submit so the preview screen receives an ad whose screenshot
		// path, template and banner text are already set.
		if(!controlSubmit(true)){
			return;
		}
		
		Intent intent = new Intent(ShopAdvertisementStaffActivity.this, ShopAdvertisementPreviewActivity.class);
		intent.putExtra("advertisement", advertisement);
		startActivity(intent);
		AnimUtil.leftOut(ShopAdvertisementStaffActivity.this);
		
	}
	
	
	/**
	 * Rebuilds the ad's staff list from the selected users and refreshes the preview. It returns
	 * true only when at least one slot is selected and a template and banner text exist, and, with
	 * isOver true, every selected slot also has an avatar, name and remark. With isOver true it
	 * shows a toast at the first problem and does not reload avatars; with isOver false it stays
	 * silent and loads avatars into the preview.
	 */
	private boolean controlSubmit(boolean isOver){
		
		// Details are replaced on every call, so deselected staff drop out and repeated calls
		// never pile up duplicate entries.
		advertisement.setDetails(new AdvertisementDetails());
		advertisement.getDetails().setStaffs(new ArrayList<User>());
		int sum = 0;
		for(int i = 0;i<users.size();i++){
			if(users.get(i).isSelected()){
				sum++;
				// An incomplete selected slot only blocks when isOver is true; in silent mode it
				// is still added, so the preview shows partial data.
				if(StringUtils.isBlank(users.get(i).getAvatar())||
						StringUtils.isBlank(users.get(i).getName())||
						StringUtils.isBlank(users.get(i).getRemark())){
					if(isOver){
						ToastUtil.showShort(ShopAdvertisementStaffActivity.this, "请完善员工信息");
						return false;
					}
				}
				advertisement.getDetails().getStaffs().add(users.get(i));
			}
		}
		// With no selected slot there is nothing to preview: the layouts are left as they were and
		// false is returned.
		if(sum==0){
			if(isOver){
				ToastUtil.showShort(ShopAdvertisementStaffActivity.this, "请添加员工");
			}
			return false;
		}
		// All four layouts are hidden first so that a change in count, say from three to two, does
		// not leave the old layout showing.
		layout_1_temp.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(layout_1_temp, View.GONE);
		layout_2_temp.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(layout_2_temp, View.GONE);
		layout_3_temp.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(layout_3_temp, View.GONE);
		layout_4_temp.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(layout_4_temp, View.GONE);
		
		// sum is the number of selected slots. With the four slots left by controlView it is
		// between one and four here, so exactly one case fills its layout in list order.
		switch (sum) {
			case 1:
				
				layout_1_temp.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(layout_1_temp, View.VISIBLE);
				User user1 = advertisement.getDetails().getStaffs().get(0);
				// Avatars are drawn only by silent calls; the checked path relies on images
				// already shown by earlier silent refreshes before the screenshot is taken.
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_1_img, user1.getAvatar());
				}
				tv_1_name.setText(user1.getName());
				tv_1_remark.setText(user1.getRemark());
				
				break;
			case 2:
				layout_2_temp.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(layout_2_temp, View.VISIBLE);
				User user21 = advertisement.getDetails().getStaffs().get(0);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_2_img1, user21.getAvatar());
				}
				tv_2_name1.setText(user21.getName());
				tv_2_remark1.setText(user21.getRemark());
				
				User user22 = advertisement.getDetails().getStaffs().get(1);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_2_img2, user22.getAvatar());
				}
				tv_2_name2.setText(user22.getName());
				tv_2_remark2.setText(user22.getRemark());
				
				break;
			case 3:
				layout_3_temp.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(layout_3_temp, View.VISIBLE);
				User user31 = advertisement.getDetails().getStaffs().get(0);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_3_img1, user31.getAvatar());
				}
				tv_3_name1.setText(user31.getName());
				tv_3_remark1.setText(user31.getRemark());
				
				User user32 = advertisement.getDetails().getStaffs().get(1);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_3_img2, user32.getAvatar());
				}
				tv_3_name2.setText(user32.getName());
				tv_3_remark2.setText(user32.getRemark());
				
				User user33 = advertisement.getDetails().getStaffs().get(2);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_3_img3, user33.getAvatar());
				}
				tv_3_name3.setText(user33.getName());
				tv_3_remark3.setText(user33.getRemark());
				
				break;
			case 4:
				layout_4_temp.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(layout_4_temp, View.VISIBLE);
				User user41 = advertisement.getDetails().getStaffs().get(0);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_4_img1, user41.getAvatar());
				}
				tv_4_name1.setText(user41.getName());
				tv_4_remark1.setText(user41.getRemark());
				
				User user42 = advertisement.getDetails().getStaffs().get(1);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_4_img2, user42.getAvatar());
				}
				tv_4_name2.setText(user42.getName());
				tv_4_remark2.setText(user42.getRemark());
				
				User user43 = advertisement.getDetails().getStaffs().get(2);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_4_img3, user43.getAvatar());
				}
				tv_4_name3.setText(user43.getName());
				tv_4_remark3.setText(user43.getRemark());
				
				User user44 = advertisement.getDetails().getStaffs().get(3);
				if(!isOver){
					MimiApplication.getBitmapUtils().display(iv_4_img4, user44.getAvatar());
				}
				tv_4_name4.setText(user44.getName());
				tv_4_remark4.setText(user44.getRemark());
				
				break;

			default:
				break;
		}
		
		// The text is trimmed, so banner text made only of spaces ends up empty.
		String content = et_banner_extra.getText().toString().trim();
		// The template check comes after the preview is drawn, so silent refreshes still update
		// the preview while the template is missing.
		if(template==null){
			if(isOver){
				ToastUtil.showShort(ShopAdvertisementStaffActivity.this, "请选择模版");
			}
			return false;
		}
		if(StringUtils.isBlank(content)){
			if(isOver){
				ToastUtil.showShort(ShopAdvertisementStaffActivity.this, "请输入广告栏文字");
			}
			return false;
		}
		
		// The screenshot is taken after the matching layout was made visible and filled above, so
		// the saved jpg shows the current staff. Its temp-file path becomes the ad's image URL.
		Bitmap bitmap = BitmapUtil.takeViewShot(ShopAdvertisementStaffActivity.this, layout_preview);
        String urlpath = FileUtil.saveTmpFile(ShopAdvertisementStaffActivity.this, bitmap, "/shopbusiness"+FileUtil.getFileName()+".jpg");
		
		advertisement.setImage_url(urlpath);
		advertisement.setAdvertisement_template(template);
		// A new extra object replaces any previous one, so only the current banner text is kept.
		advertisement.setAdvertisement_extra(new AdvertisementExtra());
		advertisement.getAdvertisement_extra().setContent(content);
		
		return true;
	}
	
	
	@Override
	public void onSelected(boolean some, int position, Object p) {
		// Any selection change in the list rebuilds the staff list and preview without toasts.
		controlSubmit(false);
	}

	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Finishes, applies the right-out transition, then runs the default back handling.
		finish();
		AnimUtil.rightOut(ShopAdvertisementStaffActivity.this);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
