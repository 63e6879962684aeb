/*
 * Binds each image file name in one folder to a grid cell that shows its thumbnail and a selection
 * checkbox, and toggles selection on tap. Selected images are kept as full paths, built from the
 * folder path plus "/" plus the file name, in the static MultiImageSelActivity.mSelectedImage
 * list. Every cell and that activity share this one set. After every tap, whether or not the set
 * changed, onPicSelect is told so the caller can refresh counts or buttons.
 */
package com.elmerio.xichelapp.view.multiImage.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.multiImage.utils.CommonAdapter;
import com.elmerio.xichelapp.view.multiImage.utils.ViewHolder;

import java.util.List;

/**
 * 图片列表适配器
 */
public class MyAdapter extends CommonAdapter<String> {

    /**
     * Folder prefix joined with each item name to form the path used for loading and for selection
     * lookups.
     */
    private String mDirPath;
    /**
     * Upper limit on how many paths the shared selection may hold. A value of 1 also hides the
     * checkbox.
     */
    private int maxPic;
    private Context context;
    private OnPicSelect onPicSelect;

    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
                     String dirPath, OnPicSelect onPicSelect, int maxPic) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        mDirPath = dirPath;
        this.onPicSelect = onPicSelect;
        this.maxPic = maxPic;
    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        //设置no_pic
        helper.setImageResource(R.id.id_item_image,
                R.drawable.pictures_no);
        //设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.drawable.checkbox_false);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image,
                mDirPath + "/" + item);
        // These views are captured by the click listener below, so each tap updates the cell it
        // was bound to.
        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);
        //如果是单张上传图片,不显示选择框
        if (maxPic == 1) {
            mSelect.setVisibility(View.GONE);
        } else {
            mSelect.setVisibility(View.VISIBLE);
        }
        // The dimming and the unchecked box are reset before the selection check at the end, so a
        // cell keeps no marks from an earlier binding when its path is not selected.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 已经选择过该图片
                if (MultiImageSelActivity.mSelectedImage.contains(mDirPath + "/" + item)) {
                    MultiImageSelActivity.mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.checkbox_false);
                    mImageView.setColorFilter(null);
                }
                // 未选择该图片
                else {
                    // The add happens only while the size is below maxPic. For example, with
                    // maxPic 3 and three paths already selected, 3 > 3 fails and only the toast
                    // appears.
                    if (maxPic > MultiImageSelActivity.mSelectedImage.size()) {
                        MultiImageSelActivity.mSelectedImage.add(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.checkbox_truemin);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    } else {
                        ToastUtil.showShort(context, "最多允许选择" + maxPic + "张图片");
                    }
                }
                // Called even when the limit blocked the add, so the listener must not assume the
                // selection changed.
                onPicSelect.onSelStateChange();
            }
        });
        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (MultiImageSelActivity.mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.drawable.checkbox_truemin);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    public interface OnPicSelect {
        void onSelStateChange();
    }

}
