/*
 * Drives a grid of picked pictures from the static MultiImageSelActivity.mSelectedImage list,
 * which is shared with the picker. While fewer than maxPic pictures are chosen, a trailing add
 * cell follows them. A picture cell opens ImagePagerActivity when tapped, and its delete icon
 * removes its URL after a confirm dialog and redraws the grid. The add cell hands maxPic to
 * DialogUtil.getPicDialog. refresh only notifies, because the adapter keeps no list of its own.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

public class PicAddAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Upper bound on the cells shown; once it is reached, the add cell disappears.
	 */
	private int maxPic;

	public PicAddAdapter(Context context, int maxPic) {
		this.context = context;
		this.maxPic = maxPic;
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}

	// Selected pictures plus one "add" cell, until maxPic is reached
	@Override
	public int getCount() {
		// Example with maxPic 9: a null or empty list gives 1 (only the add cell), 3 picked gives
		// 4, and 9 or more give 9 with no add cell.
		if (MultiImageSelActivity.mSelectedImage==null||MultiImageSelActivity.mSelectedImage.isEmpty()) {
			return 1;
		}else {
			return MultiImageSelActivity.mSelectedImage.size()>=maxPic?maxPic:MultiImageSelActivity.mSelectedImage.size()+1;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.icon_delete = (AwsomeTextView) convertView.findViewById(R.id.icon_delete);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cell is resized on every bind to a square one 3.5th of the screen width, e.g. 1080
		// px gives 308 px.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)viewHolder.imageView.getLayoutParams();
		lp.width=(int) (Utils.getSecreenWidth(context)/3.5);
		lp.height=lp.width;
		viewHolder.imageView.setLayoutParams(lp);
		// A cell shows a picture unless it is the last position while fewer than maxPic are
		// picked. With 3 picked and maxPic 9, positions 0 to 2 are pictures and 3 is the add cell.
		// A null list gives a count of 1 and lands in the add branch.
		if (MultiImageSelActivity.mSelectedImage!=null&&(MultiImageSelActivity.mSelectedImage.size()>=maxPic||position!=getCount()-1)) {
			viewHolder.icon_delete.setVisibility(View.VISIBLE);
			// Captured for each bind so the delete listener removes the URL this cell showed.
			final String url = MultiImageSelActivity.mSelectedImage.get(position);
			MimiApplication.getBitmap().display(viewHolder.imageView, url);
			
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// Snapshot of the current selection, so the pager gets every URL and uses
					// position as its start index.
					String[] imageurls = new String[MultiImageSelActivity.mSelectedImage.size()];
					for(int i=0;i<MultiImageSelActivity.mSelectedImage.size();i++){
						imageurls[i] = MultiImageSelActivity.mSelectedImage.get(i);
					}
					  Intent intent = new Intent(context, ImagePagerActivity.class);
			            intent.putExtra("image_index", position);
			            intent.putExtra("image_urls", imageurls);
			            context.startActivity(intent);
				}
			});
			viewHolder.icon_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					Dialog dialog = DialogUtil.confirmDialog(context, "确定要删除这张图片吗？", "确定", "取消",new DialogUtil.ConfirmDialog() {
						
						@Override
						public void onOKClick() {
							// Removes by value, which drops the first equal URL from the shared
							// list, then redraws so the add cell can return.
							MultiImageSelActivity.mSelectedImage.remove(url);
							notifyDataSetChanged();
						}
						
						@Override
						public void onCancelClick() {
							
						}
					});
					if (!(dialog instanceof Dialog)) {
						dialog.show();
					} else {
						VdsAgent.showDialog(dialog);
					}
				}
			});
		}else {
			// Hides the delete icon and replaces the click listener because a recycled picture
			// cell may reach this branch.
			viewHolder.icon_delete.setVisibility(View.GONE);	
			viewHolder.imageView.setImageResource(R.drawable.btn_add_pic);
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					DialogUtil.getPicDialog(context, null, maxPic);
				}
			});
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		AwsomeTextView icon_delete;
	}
}
