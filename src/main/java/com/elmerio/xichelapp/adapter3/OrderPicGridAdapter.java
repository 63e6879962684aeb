/*
 * Binds upload-photo entries into grid cells, each with an image, an optional hint and a vertical
 * upload progress bar. The constructor scans the starting list once to set hasHint. setIsViolation
 * switches every cell between a fixed-size layout and a screen-proportional one. convert reads
 * both flags on each bind, so a change shows only on cells bound afterwards.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.VerticalProgressBar;

import java.util.List;

/**
 * 订单的图片
 */
public class OrderPicGridAdapter extends CommonAdapter<UploadPhoto> {
    /**
     * Set once in the constructor from the list it was given. Items added later do not change it,
     * and nothing resets it to false.
     */
    private boolean hasHint = false; // 是否有拍摄说明
    private boolean isViolation;

    public OrderPicGridAdapter(Context context, List<UploadPhoto> mData, AbsListView gridView) {
        super(context, mData, gridView, R.layout.item_pic_order);
        initData();
    }

    /**
     * A single entry with a non-blank hint is enough to set hasHint, which turns on the hint row
     * for every cell.
     */
    private void initData() {
        int piSize = mList != null ? mList.size() : 0;
        for (int i = 0; i < piSize; i++) {
            if (!StringUtils.isBlank(mList.get(i).getHint())) {
                hasHint = true;
            }
        }
    }

    /**
     * Cells already drawn keep their old size and image until they are bound again.
     */
    public void setIsViolation(boolean isViolation) {
        this.isViolation = isViolation;
    }

    @Override
    public void convert(CommonHolder helper, UploadPhoto uploadPhoto, int position) {
        ImageView ivCertPic = (ImageView) helper.getView(R.id.iv_cert_pic);
        RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) ivCertPic.getLayoutParams();
        VerticalProgressBar pbCertProgress = (VerticalProgressBar) helper.getView(R.id.pb_cert_pro);
        // Violation mode uses a fixed 262 by 95 dp image. Otherwise width is two-fifths of screen
        // width and height is 22/86 of it. For example, a 1080 px screen gives 432 by 276 px,
        // since integer division drops the fraction of 276.28.
        if (isViolation) {
            LayoutParams.width = Utils.dip2px(mContext, 262);
            LayoutParams.height = Utils.dip2px(mContext, 95);
        } else {
            LayoutParams.width = Utils.getSecreenWidth(mContext) * 2 / 5;
            LayoutParams.height = Utils.getSecreenWidth(mContext) * 22 / 86;
        }
        ivCertPic.setLayoutParams(LayoutParams);
        // The hint row shows only when some item has a hint and violation mode is off. Items
        // without a hint get empty text, so the row stays visible in every cell.
        if (hasHint) {
            if (!isViolation) {
                View view = helper.getView(R.id.tv_hint_pic);
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
                if (StringUtils.isBlank(uploadPhoto.getHint())) {
                    helper.setText(R.id.tv_hint_pic, "");
                } else {
                    helper.setText(R.id.tv_hint_pic, uploadPhoto.getHint());
                }
            } else {
                View view = helper.getView(R.id.tv_hint_pic);
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
            }
        } else {
            View view = helper.getView(R.id.tv_hint_pic);
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }
        // An uploaded file takes priority. Without one, violation mode shows a fixed license
        // placeholder as background, and other cells load the item's icon.
        if (StringUtils.isBlank(uploadPhoto.getUpload_file())) {
            if (isViolation) {
                ivCertPic.setBackgroundResource(R.mipmap.pic_upload_driver_license);
            } else {
                // The same default drawable serves as both the loading placeholder and the error
                // image.
                BitmapUtils.display(ivCertPic, uploadPhoto.getIcon(), R.drawable.pic_morentu_default,
                        R.drawable.pic_morentu_default);
            }

        } else {
            BitmapUtils.display(ivCertPic, uploadPhoto.getUpload_file(), R.drawable.pic_morentu_default,
                    R.drawable.pic_morentu_default);
        }
        // Progress is set on every bind, so a recycled cell never keeps another item's upload
        // progress.
        pbCertProgress.setProgress(uploadPhoto.getProgress());
    }
}
