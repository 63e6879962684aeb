/*
 * Binds each Advertisement to a row showing its image, a checkbox for its show flag and a delete
 * icon. Toggling the checkbox, or confirming a deletion, sends a request through DPUtil. On
 * success the optional OnRefreshDataListener is asked to reload the data. Rows whose alias is
 * "system" hide both controls. Layout sizes are computed from the screen width on every bind, and
 * recycled rows reuse a ViewHolder stored in the view tag.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.inter.OnRefreshDataListener;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class AdvertisementAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Optional: it stays null until setOnRefreshDataListener is called, and both success callbacks
     * check for null before using it.
     */
    private OnRefreshDataListener listener;
    private List<Advertisement> advertisementList;

    public AdvertisementAdapter(Activity activity, List<Advertisement> advertisementList) {
        this.activity = activity;
        this.advertisementList = advertisementList;
    }

    /**
     * The field takes the caller's list reference itself, so later changes to that list show up on
     * the next bind.
     */
    public void refresh(List<Advertisement> advertisementList) {
        this.advertisementList = advertisementList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return advertisementList.size();
    }

    @Override
    public Object getItem(int position) {
        return advertisementList.get(position);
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
            convertView = View.inflate(activity, R.layout.item_advertisement, null);
            viewHolder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            viewHolder.cb_name = (CheckBox) convertView.findViewById(R.id.cb_name);
            viewHolder.iv_advertisement = (ImageView) convertView.findViewById(R.id.iv_advertisement);
            viewHolder.rl_advertisement = (RelativeLayout) convertView.findViewById(R.id.rl_advertisement);
            viewHolder.layout_bac = (RelativeLayout) convertView.findViewById(R.id.layout_bac);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Width is 8/17 and height is 9/34 of the screen width, a 16:9 box. On a 1080 px screen
        // the integer math gives 8640/17 = 508 by 9720/34 = 285. Multiplying before dividing keeps
        // the truncation to a single step.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                Utils.getScreenWidth(activity)*8/17,Utils.getScreenWidth(activity)*9/34);
        viewHolder.layout_bac.setLayoutParams(layoutParams);
        final Advertisement advertisement = advertisementList.get(position);
        // Captured as final so the checkbox callback can send the template id when the box is
        // toggled later.
        final AdvertisementTemplate advertisement_template = advertisement.getAdvertisement_template();


        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_logodefault) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ico_logodefault)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ico_logodefault)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer())//是否设置为圆角，弧度为多少，是否显示进度条
                .build();
        // Loads the advertisement image by URL into the row's ImageView through the
        // application-wide loader, using the options built just above.
        MimiApplication.getImageLoader().displayImage(advertisement.getImage_url(),viewHolder.iv_advertisement,options);
        // System advertisements hide both the edit icon and the checkbox, so they cannot be
        // toggled or deleted from this row. Every other row must set them visible again, because
        // the view may have been recycled from a system row.
        if ("system".equals(advertisement.getAlias())) {
            viewHolder.iv_edit.setVisibility(View.GONE);
            viewHolder.cb_name.setVisibility(View.GONE);
        } else {
            viewHolder.iv_edit.setVisibility(View.VISIBLE);
            viewHolder.cb_name.setVisibility(View.VISIBLE);
        }
        // Detaching the old listener first stops setChecked below from firing the previous row's
        // callback. Otherwise recycling a row would send an edit request for the wrong
        // advertisement.
        viewHolder.cb_name.setOnCheckedChangeListener(null);
        // Only a show value of exactly 1 counts as checked; any other value leaves the box
        // unchecked.
        if (advertisement.getShow() == 1) {
            viewHolder.cb_name.setChecked(true);
        } else {
            viewHolder.cb_name.setChecked(false);
        }
        // The local show flag is set to 1 or 0 before the request is sent. onFailed restores the
        // previous value and rebinds the row, so the checkbox matches it again.
        viewHolder.cb_name.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    advertisement.setShow(1);
                } else {
                    advertisement.setShow(0);
                }
                // Sends the new show value along with the advertisement id, its template id and
                // its image URL.
                DPUtil.editAdvertisement(activity, advertisement.get_id(), advertisement_template.get_id(),
                        advertisement.getImage_url(), advertisement.getShow(), new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                // On success the adapter's own list is left alone; the listener is
                                // what reloads the screen's data.
                                if (listener != null) {
                                    listener.refreshData();
                                }
                            }

                            @Override
                            public void onFailed(String failed) {
                                advertisement.setShow(isChecked ? 0 : 1);
                                notifyDataSetChanged();
                            }
                        });
            }
        });

        viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through a confirmation dialog first; nothing is sent if the dialog
                // is cancelled.
                removeAdvertisement(advertisement);
            }
        });

        return convertView;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        CheckBox cb_name;
        ImageView iv_edit;
        ImageView iv_advertisement;
        RelativeLayout rl_advertisement,layout_bac;
    }

    /**
     * The list changes only through listener.refreshData after the server confirms the delete.
     */
    private void removeAdvertisement(final Advertisement advertisement) {
        DialogUtil.confirmDialog(activity, "确认删除该广告吗？", "确认", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                DPUtil.deleteAdvertisement(activity, advertisement.get_id(), new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        if(listener!=null){
                            listener.refreshData();
                        }
                    }

                    @Override
                    public void onFailed(String failed) {

                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }
}
