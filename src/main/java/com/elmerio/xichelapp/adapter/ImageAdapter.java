/*
 * Grid adapter for picking media. Each Image in the list shows as a square thumbnail with a delete
 * badge, followed by one add cell while fewer than maxPic are held. Tapping a thumbnail opens
 * ImagePagerActivity at that index, the badge removes the entry after confirmation, and the add
 * cell opens the picture or video dialog. The list is held by reference, so removals here change
 * the caller's list, and refresh swaps in a new one.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessAddEditActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.ArrayList;

/**
 *
 * 功能：营销数据添加图片界面的适配器
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<Image> images;

    /**
     * Cap on held images; once it is reached, the add cell disappears and this is also the number
     * of cells.
     */
    private int maxPic;

    public ImageAdapter(Context context, ArrayList<Image> images,int maxPic) {
        this.context = context;
        this.images = images;
        this.maxPic = maxPic;
    }

    /**
     * Replaces the reference rather than copying it, then redraws.
     */
    public void refresh(ArrayList<Image> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives one add cell. With maxPic 9, three images give 4 cells with
        // the last being the add cell, and nine images give exactly 9.
        if(this.images!=null && !this.images.isEmpty()){
            return  this.images.size()>=maxPic?maxPic:this.images.size()+1;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {

        // Rows are built straight from images in getView, so no item or id is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image,
                    null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.icon_delete = (AwsomeTextView) view
                    .findViewById(R.id.icon_delete);
            holder.layout_play = (RelativeLayout) view
                    .findViewById(R.id.layout_play);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        // Each thumbnail is square at one fifth of the width Utils.getSecreenWidth reports, e.g.
        // 1080 gives 216.
        lp.width = Utils.getSecreenWidth(context) / 5;
        lp.height = lp.width;
        holder.imageView.setLayoutParams(lp);

        // 当类型存在且有图片的情况，或者小于最大值的情况
        if (images != null && (images.size() >= maxPic || position != this.getCount() - 1)) {
            holder.icon_delete.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.icon_delete, View.VISIBLE);
            BitmapUtils bitmapUtils = MimiApplication.getBitmapUtils();
            // The position is a real index here because the condition above excludes the trailing
            // add cell.
            bitmapUtils.display(holder.imageView, this.images.get(position));
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_index", position);
                    // The whole list goes along so the pager can page through all entries,
                    // starting at the tapped one.
                    intent.putExtra("images", images);
                    context.startActivity(intent);

                }
            });
            holder.icon_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Dialog dialog = DialogUtil.confirmDialog(context, "确定要删除这张图片吗？", "确定", "取消",
                            new DialogUtil.ConfirmDialog() {

                        @Override
                        public void onOKClick() {
                            // Removes by the position captured at bind time. notifyDataSetChanged
                            // rebinds so later rows pick up their shifted indexes, and the add
                            // cell returns once the count falls below maxPic.
                            images.remove(position);
                            ImageAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });

            // Type 1 shows layout_play over the thumbnail; other types hide it.
            if (images.get(position).getType() == 1) {
                holder.layout_play.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.layout_play, View.VISIBLE);
            } else {
                holder.layout_play.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.layout_play, View.GONE);
            }
        } else {
            // The add cell hides the overlay and the delete badge; INVISIBLE keeps the badge's
            // space in the layout.
            holder.layout_play.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.layout_play, View.GONE);
            holder.icon_delete.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.icon_delete, View.INVISIBLE);
            holder.imageView.setImageResource(R.drawable.btn_add_pic);

            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Empties the shared static selection in MultiImageSelActivity before the
                    // picker dialog opens.
                    MultiImageSelActivity.mSelectedImage.clear();
                    // Only a BusinessAddEditActivity host gets onClick(null). A failed cast or any
                    // error it throws is swallowed, so the dialog below still opens.
                    try {
                        ((BusinessAddEditActivity) context).onClick(null);
                    } catch (Exception ex) {
                    }

                    DialogUtil
                            .getPicVideoDialog(context, null, maxPic);

                }
            });

        }

        return view;
    }

    /**
     * Caches the three child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {

        ImageView imageView;

        AwsomeTextView icon_delete;

        RelativeLayout layout_play;
    }

}
