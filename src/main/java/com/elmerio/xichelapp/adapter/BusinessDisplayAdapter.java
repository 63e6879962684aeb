/*
 * Binds a list of business gallery entries to rows showing name, an optional guide price,
 * description, image count and first image; in edit mode each row also shows a drag handle and
 * edit, hide/show and delete buttons. The list passed in is held by reference, and sort, refresh
 * and the network callbacks each change or replace it and then call notifyDataSetChanged so the
 * list redraws. Tapping the image opens GalleryActivity with every image URL. Hide/show and delete
 * first ask for confirmation, then show a wait dialog and send the request through HttpUtil; on
 * success they update both the in-memory list and the entity's stored record before redrawing.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessDisplayEditActivity;
import com.elmerio.xichelapp.activity.GalleryActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Business_gallery;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.DialogUtil.ConfirmDialog;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 业务样板(业务展示）适配器文件
 */
public class BusinessDisplayAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Controls whether the drag handle and edit buttons are visible in getView; it changes only
	 * through the constructor or refresh.
	 */
	private boolean isEdit;
	/**
	 * Held by reference, so sort and the delete callback change the caller's list too.
	 */
	private ArrayList<Business_gallery> businessGalleries;

	public BusinessDisplayAdapter(Context context, boolean isEdit, ArrayList<Business_gallery> businessGalleries) {
		this.context = context;
		this.isEdit = isEdit;
		this.businessGalleries = businessGalleries;
	}

	/**
	 * 排序
	 */
	public void sort(int fromPosition, int toPosition) {
		// Moves an item so it ends at toPosition, removing it by object rather than by index;
		// equal positions skip both the change and the redraw. Example: for [A,B,C], sort(0,2)
		// removes A to give [B,C], then inserts it at index 2 to give [B,C,A].
		if (fromPosition != toPosition) {
			Business_gallery businessGallery = (Business_gallery) getItem(fromPosition);
			businessGalleries.remove(businessGallery);
			businessGalleries.add(toPosition, businessGallery);
			notifyDataSetChanged();
		}
	}

	/**
	 * Swaps the mode and the list together, so the next getView pass reads only the new list.
	 */
	public void refresh(boolean isEdit, ArrayList<Business_gallery> businessGalleries) {
		this.isEdit = isEdit;
		this.businessGalleries = businessGalleries;
		notifyDataSetChanged();
	}

	public int getCount() {
		return businessGalleries.size();
	}

	@Override
	public Object getItem(int position) {
		return businessGalleries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after a sort or a delete.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 实现位置缓存
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views are cached in a ViewHolder tag; a recycled row
		// reuses that tag, so every field below must be set on each call or it keeps the previous
		// item's value.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_business_display, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			viewHolder.iv_show = (ImageView) convertView.findViewById(R.id.iv_show);
			viewHolder.tv_pic_count = (TextView) convertView.findViewById(R.id.tv_pic_count);
			viewHolder.drag_handle = (RelativeLayout) convertView.findViewById(R.id.drag_handle);
			viewHolder.layout_edit = (LinearLayout) convertView.findViewById(R.id.layout_edit);
			viewHolder.btn_edit_edit = (TouchImageButton) convertView.findViewById(R.id.btn_edit_edit);
			viewHolder.btn_hide = (TouchImageButton) convertView.findViewById(R.id.btn_hide);
			viewHolder.btn_edit_delete = (TouchImageButton) convertView.findViewById(R.id.btn_edit_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Business_gallery businessGallery = businessGalleries.get(position);
		if (businessGallery.isShow_list_price()) {
			viewHolder.tv_price.setVisibility(View.VISIBLE);
			viewHolder.tv_price.setText("指导价:" + businessGallery.getList_price() + "元");
		} else {
			viewHolder.tv_price.setVisibility(View.GONE);
		}
		// Status 1 gives the hide label and any other status gives the show label, matching the
		// toggle in hideBusinessDisplay.
		if (businessGallery.getStatus() == 1) {// 隐藏按钮显示
			viewHolder.btn_hide.setText("隐藏");
		} else {
			viewHolder.btn_hide.setText("显示");
		}
		viewHolder.tv_des.setText(businessGallery.getDescription());
		viewHolder.tv_name.setText("业务名:" + businessGallery.getName());
		// A null image list and an empty one both take the placeholder branch.
		if (businessGallery.getImages() != null && !businessGallery.getImages().isEmpty()) {
			viewHolder.tv_pic_count.setText(businessGallery.getImages().size() + "张图片");
			MimiApplication.getBitmap().display(viewHolder.iv_show, businessGallery.getImages().get(0).getUrl());
			viewHolder.iv_show.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// URLs are collected at click time in list order, so GalleryActivity gets
					// every image with the business name as its title.
					String[] imageurls = new String[businessGallery.getImages().size()];
					for (int i = 0; i < businessGallery.getImages().size(); i++) {
						imageurls[i] = businessGallery.getImages().get(i).getUrl();
					}
					Intent intent = new Intent(context, GalleryActivity.class);
					intent.putExtra("title", businessGallery.getName());
					intent.putExtra("urls", imageurls);
					context.startActivity(intent);
				}
			});
		} else {
			viewHolder.tv_pic_count.setText("0张图片");
			// The empty listener replaces any listener left from the recycled row's previous item,
			// so tapping a placeholder does nothing.
			viewHolder.iv_show.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// The placeholder is set explicitly so a recycled row does not keep the previous
			// item's picture.
			viewHolder.iv_show.setImageResource(R.drawable.pictures_no);
		}
		if (isEdit) {
			viewHolder.drag_handle.setVisibility(View.VISIBLE);
			viewHolder.layout_edit.setVisibility(View.VISIBLE);
		} else {
			viewHolder.drag_handle.setVisibility(View.GONE);
			viewHolder.layout_edit.setVisibility(View.GONE);
		}
		viewHolder.tv_des.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.getTextShowDialog(context, 0, businessGallery.getDescription()).show();
			}
		});
		viewHolder.btn_edit_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BusinessDisplayEditActivity.class);
				// putExtra with this object requires Business_gallery to be Serializable or
				// Parcelable.
				intent.putExtra("businessGallery", businessGallery);
				context.startActivity(intent);
				AnimUtil.leftOut(context);
			}
		});
		viewHolder.btn_hide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt follows the same status rule as the button label.
				String ss = null;
				if (businessGallery.getStatus() == 1) {
					ss = "确定要隐藏该项目吗？";
				} else {
					ss = "确定要显示该项目吗？";
				}
				DialogUtil.confirmDialog(context, ss, "确定", "取消", new ConfirmDialog() {

					@Override
					public void onOKClick() {
						// The request is sent only after OK; cancel leaves everything unchanged.
						hideBusinessDisplay(businessGallery, position);
					}

					@Override
					public void onCancelClick() {
					}
				}).show();
			}
		});
		viewHolder.btn_edit_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.confirmDialog(context, "确定要删除该项目吗？", "确定", "取消", new ConfirmDialog() {

					@Override
					public void onOKClick() {
						deleteBusinessDisplay(businessGallery, position);
					}

					@Override
					public void onCancelClick() {
					}
				}).show();
			}
		});
		return convertView;
	}

	/**
	 * 改变业务状态
	 */
	private void hideBusinessDisplay(final Business_gallery businessGallery, final int position) {
		// The wait dialog stays up until either callback dismisses it.
		final Dialog dialog = DialogUtil.getWaitDialog(context, "操作中");
		dialog.show();
		int status;
		// Toggles the status: 1 becomes 2 and anything else becomes 1. Example: a status of 2
		// sends 1.
		if (businessGallery.getStatus() == 1) {
			status = 2;
		} else {
			status = 1;
		}
		final int newStatus = status;
		// appid goes in the separate params map given to HttpUtil.post, while the gallery fields
		// go in the AjaxParams body.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		AjaxParams ajaxParams = new AjaxParams();
		// Each array-style key carries a single element, and the current priority is sent
		// unchanged alongside the id and the new status.
		ajaxParams.put("business_gallery_ids[]", businessGallery.get_id());
		ajaxParams.put("business_gallery_status[]", newStatus + "");
		ajaxParams.put("business_gallery_priorities[]", businessGallery.getPriority() + "");
		HttpUtil.post(context, Constants.API_EDIT_SHOP_BUSINESS_GALLERIES_PRIOITY, params, ajaxParams, false,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						// On success, the element at the captured position and the stored record
						// (via updataStatus) both take the new status, and the redraw flips the
						// button label.
						businessGalleries.get(position).setStatus(newStatus);
						businessGallery.updataStatus(businessGallery.get_id(), newStatus);
						dialog.dismiss();
						ToastUtil.showShort(context, "操作成功");
						notifyDataSetChanged();
						super.onSuccess(t);
					};

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// On failure nothing in memory changes; only the dialog closes and a toast
						// appears.
						dialog.dismiss();
						ToastUtil.showShort(context, "操作失败");
						super.onFailure(t, errorNo, strMsg);
					};
				});
	}

	/**
	 * 删除业务
	 */
	private void deleteBusinessDisplay(final Business_gallery businessGallery, final int position) {
		final Dialog dialog = DialogUtil.getWaitDialog(context, "操作中");
		dialog.show();
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		// The entry to delete is identified only by its id, sent with HttpUtil.get.
		params.put("shop_business_gallery_id", businessGallery.get_id());
		HttpUtil.get(context, Constants.API_DELETE_SHOP_BUSINESS_GALLERY, params, false, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// Removes the entry by its captured position, deletes its stored record, and marks
				// the parent business as having no gallery through updateHasGallery(..., false).
				businessGalleries.remove(position);
				businessGallery.delete(businessGallery.get_id());
				Business business = new Business();
				business.updateHasGallery(businessGallery.getShop_business_id(), false);
				dialog.dismiss();
				ToastUtil.showShort(context, "操作成功");
				notifyDataSetChanged();
				super.onSuccess(t);
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				ToastUtil.showShort(context, "操作失败");
				super.onFailure(t, errorNo, strMsg);
			};
		});
	}

	/**
	 * Caches each row's child views so they are looked up once per inflated row.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_price;
		TextView tv_des;
		ImageView iv_show;
		TextView tv_pic_count;
		RelativeLayout drag_handle;
		LinearLayout layout_edit;
		TouchImageButton btn_edit_edit;
		TouchImageButton btn_hide;
		TouchImageButton btn_edit_delete;
	}
}
