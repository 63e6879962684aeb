/*
 * Shows photo upload slots in groups: each outer row holds a title, a required marker and a nested
 * grid with one cell per UploadPhoto. The violation flag switches the whole list to a driving
 * licence layout, with a fixed title, one column, fixed image size and no hints. Tapping a cell
 * whose upload has not started passes that photo to the onSelectPic callback and then empties the
 * shared selection list of MultiImageSelActivity; tapping during an upload only shows a toast.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.elmerio.xichelapp.view.VerticalProgressBar;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class OrderPicAddAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists;
	private onSelectPic onSelectPic;
	/**
	 * Read on every bind; setIsViolation does not redraw, so it must be set before rows are drawn
	 * or be followed by a refresh.
	 */
	private boolean isViolation;

	public OrderPicAddAdapter(Context context, ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists, onSelectPic onSelectPic) {
		this.context = context;
		this.upLoadArrayLists = upLoadArrayLists;
		this.onSelectPic = onSelectPic;
	}

	public void refresh(ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists) {
		this.upLoadArrayLists = upLoadArrayLists;
		notifyDataSetChanged();
	}

	public void setIsViolation(boolean isViolation){
		this.isViolation=isViolation;
	}
	@Override
	public int getCount() {
		return upLoadArrayLists.size();
	}

	@Override
	public Object getItem(int position) {
		return upLoadArrayLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_add, null);
            holder.pic_title= (TextView) convertView.findViewById(R.id.pic_title);
            holder.gv_value = (GridViewInScrollView) convertView.findViewById(R.id.gv_value);
			holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        ArrayList<UploadPhoto> uploadPhotos = upLoadArrayLists.get(position);

		if(isViolation) {
			holder.pic_title.setText("行驶证正副本照片");
			holder.gv_value.setNumColumns(1);
		}else
        	holder.pic_title.setText(uploadPhotos.get(0).getTitle());

        holder.gv_value.setAdapter(new MyGridAdapter(uploadPhotos));
		if(uploadPhotos!=null){
			boolean isShowRequred = false;
			// The marker shows if any photo in the group has is_required equal to 1; INVISIBLE
			// rather than GONE keeps the row layout the same whether or not it shows.
			for(int i = 0;i<uploadPhotos.size();i++){
				if(uploadPhotos.get(i).getIs_required()==1){
					isShowRequred = true;
				}
			}
			if(isShowRequred){
				holder.tv_key.setVisibility(View.VISIBLE);
			}else{
				holder.tv_key.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView pic_title;
		GridViewInScrollView gv_value;
		TextView tv_key;
	}

	private class MyGridAdapter extends BaseAdapter{
		private ArrayList<UploadPhoto> uploadPhotos;
		/**
		 * Set once when the adapter is built: true if any photo in the group has a non-blank hint.
		 * Cells then keep a hint line, even an empty one, so cells in the same grid line up.
		 */
		private boolean hasHint;

		public MyGridAdapter(ArrayList<UploadPhoto> uploadPhotos){
            this.uploadPhotos = uploadPhotos;
			hasHint=false;
			for (int i = 0 ;i<uploadPhotos.size() ; i++){
                if (!StringUtils.isBlank(uploadPhotos.get(i).getHint())){
					hasHint=true;
				}
			}
		}

		@Override
		public int getCount() {
			return uploadPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return uploadPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_order, null);
                holder.iv_cert_pic= (ImageView) convertView.findViewById(R.id.iv_cert_pic);
                holder.pb_cert_pro= (VerticalProgressBar) convertView.findViewById(R.id.pb_cert_pro);
                holder.tv_hint_pic= (TextView) convertView.findViewById(R.id.tv_hint_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
            final UploadPhoto uploadPhoto = uploadPhotos.get(position);
            RelativeLayout.LayoutParams cert_layoutParams = (RelativeLayout.LayoutParams) holder.iv_cert_pic.getLayoutParams();

			//是否是行驶证
			if(isViolation){
				cert_layoutParams.width = Utils.dip2px(context, 262);
				cert_layoutParams.height = Utils.dip2px(context, 95);
			}else {
				// Both sides scale with screen width. Example: on a 1080 px wide screen the width
				// is 1080*2/5 = 432 and the height is 1080*22/86 = 276 after integer division.
				cert_layoutParams.width = Utils.getSecreenWidth(context) * 2 / 5;
				cert_layoutParams.height = Utils.getSecreenWidth(context) * 22 / 86;
			}
            holder.iv_cert_pic.setLayoutParams(cert_layoutParams);

            if(hasHint) {
				if(!isViolation) {
					holder.tv_hint_pic.setVisibility(View.VISIBLE);
					if (StringUtils.isBlank(uploadPhoto.getHint())) {
						holder.tv_hint_pic.setText("");
					} else {
						holder.tv_hint_pic.setText(uploadPhoto.getHint());
					}
				}else holder.tv_hint_pic.setVisibility(View.GONE);
			}else
                holder.tv_hint_pic.setVisibility(View.GONE);

            // With no uploaded file the cell shows a placeholder: the licence picture in violation
            // mode, otherwise the photo's icon loaded through BitmapUtils.
            if(StringUtils.isBlank(uploadPhoto.getUpload_file())){
				if(isViolation)
					holder.iv_cert_pic.setBackgroundResource(R.mipmap.pic_upload_driver_license);
				else
                	BitmapUtils.display(holder.iv_cert_pic, uploadPhoto.getIcon(), R.drawable.pic_morentu_default, R.drawable.pic_morentu_default);
			}else
                BitmapUtils.display(holder.iv_cert_pic, uploadPhoto.getUpload_file(), R.drawable.pic_morentu_default, R.drawable.pic_morentu_default);

            holder.pb_cert_pro.setProgress(uploadPhoto.getProgress());

			holder.iv_cert_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A progress of 0 means no upload is under way. The callback runs first, and
					// the static selection list is then created or cleared so the picker opens
					// with nothing already chosen.
					if(uploadPhoto.getProgress()==0){
						onSelectPic.onSelectPic(uploadPhoto);

						if(MultiImageSelActivity.mSelectedImage == null)
							MultiImageSelActivity.mSelectedImage = new LinkedList<>();
						else
							MultiImageSelActivity.mSelectedImage.clear();
					}else{
						ToastUtil.showShort(context, "图片上传中");
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView iv_cert_pic;
			VerticalProgressBar pb_cert_pro;
			TextView tv_hint_pic;
		}
	}

	public interface onSelectPic {
		void onSelectPic(UploadPhoto uploadPhoto);
	}
}
