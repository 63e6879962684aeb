/*
 * Binds each AdvertisementTemplate to a cell showing its background image, loaded by URL. The
 * template whose isShow is true gets a green frame and a visible check icon. The cell size is
 * recomputed from the screen width on each bind. refresh swaps in a new list and redraws. Which
 * template is flagged depends entirely on the isShow values already set on the items.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class AdvertisementBgAdapter extends BaseAdapter {
    private Activity activity;
    private List<AdvertisementTemplate> advertisementTemplateList;

    public AdvertisementBgAdapter(Activity activity, List<AdvertisementTemplate> advertisementTemplateList) {
        this.activity = activity;
        this.advertisementTemplateList = advertisementTemplateList;
    }

    /**
     * Selection state lives in the items themselves, so moving the highlight means updating isShow
     * on them before calling refresh.
     */
    public void refresh(List<AdvertisementTemplate> advertisementTemplateList) {
        this.advertisementTemplateList = advertisementTemplateList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return advertisementTemplateList.size();
    }

    @Override
    public Object getItem(int position) {
        return advertisementTemplateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_advertisement_bg, null);
            viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            viewHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            viewHolder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.rl_1);
            viewHolder.layout_bac = (ConstraintLayout) convertView.findViewById(R.id.layout_bac);
            convertView.setTag(viewHolder);
        } else {
            // Recycled cells carry their holder in the tag, so the lookups above run only once per
            // inflated cell.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AdvertisementTemplate advertisementTemplate = advertisementTemplateList.get(position);
        // The cell is a quarter of the screen wide and 9/64 of it tall, again 16:9. A 1080 px
        // screen gives 270 by 151 after integer division.
        ConstraintLayout.LayoutParams layoutParams=new ConstraintLayout.LayoutParams(
                Utils.getScreenWidth(activity)*1/4,Utils.getScreenWidth(activity)*9/64);
        viewHolder.layout_bac.setLayoutParams(layoutParams);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_logodefault) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ico_logodefault)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ico_logodefault)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())//是否设置为圆角，弧度为多少，是否显示进度条
                .build();
        // Every bind starts a fresh image load into iv_bg, using options rebuilt just above.
        MimiApplication.getImageLoader().displayImage(advertisementTemplate.getImage_url(),viewHolder.iv_bg,options);
        // Both branches set both the frame and the icon, because a recycled cell may still show
        // the previous item's highlight. Passing 0 to setBackgroundResource removes the
        // background.
        if(advertisementTemplate.isShow()){
            viewHolder.rl_1.setBackgroundResource(R.drawable.bac_green);
            viewHolder.iv_1.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_1.setVisibility(View.GONE);
            viewHolder.rl_1.setBackgroundResource(0);
        }


        return convertView;
    }

    class ViewHolder {
        ImageView iv_1;
        ImageView iv_bg;
        RelativeLayout rl_1;
        ConstraintLayout layout_bac;
    }
}
