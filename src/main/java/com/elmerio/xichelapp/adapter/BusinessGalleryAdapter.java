/*
 * Binds a list of BusinessGallery entries to list rows, keeping each row's child views in a
 * ViewHolder stored as the row's tag. Each bind fills the cover, totals summed from the Saas and
 * Wx counters, the online date and a price range. It also sets the action areas to alpha 1.0 or
 * 0.5, depending on whether the business has a gallery and whether its status is 1. The clue,
 * data, coupon and share handlers read that alpha back and drop taps at 0.5, so alpha acts as the
 * enabled flag. Enabled taps open an activity with the gallery as the "gallery" extra, or open a
 * share dialog.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessAddEditActivity;
import com.elmerio.xichelapp.activity.BusinessGalleryAccountActivity;
import com.elmerio.xichelapp.activity.BusinessGalleryPosterActivity;
import com.elmerio.xichelapp.activity.BusinessGallerySaleCluesActivity;
import com.elmerio.xichelapp.activity.PromationBusinessActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;

/**
 * Keeps the list it is given by reference and reads it on every getCount, getItem and getView
 * call.
 */
public class BusinessGalleryAdapter extends BaseAdapter {

    private ArrayList<BusinessGallery> galleries;
    private Context context;

    /**
     * Caches the child views of one inflated row so the findViewById lookups run once per row view
     * rather than on every bind.
     */
    class ViewHolder {
        RelativeLayout layout_edit, layout_cules, layout_data, layout_send_coupon, layout_share;
        ImageView iv_gallery_cover;
        LabelTextView ltv_hint_text;
        TextView tv_business_name, tv_business_price, tv_sale_cnt, tv_sale_price, tv_pv_cnt,
                tv_sale_curle, tv_online_time;
    }

    /**
     * The list must not be null, since getCount calls size() on it.
     */
    public BusinessGalleryAdapter(Context context, ArrayList<BusinessGallery> galleries) {
        this.context = context;
        this.galleries = galleries;
    }

    /**
     * Replaces the list reference, then notifyDataSetChanged makes the list view ask for the count
     * and the rows again.
     */
    public void refresh(ArrayList<BusinessGallery> galleries) {
        this.galleries = galleries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return galleries.size();
    }

    @Override
    public Object getItem(int position) {
        return galleries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder filled only when the list offers no view to recycle.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_gallery, null);
            holder.layout_edit = (RelativeLayout) convertView.findViewById(R.id.layout_edit);
            holder.layout_cules = (RelativeLayout) convertView.findViewById(R.id.layout_cules);
            holder.layout_data = (RelativeLayout) convertView.findViewById(R.id.layout_data);
            holder.layout_send_coupon = (RelativeLayout) convertView.findViewById(R.id.layout_send_coupon);
            holder.layout_share = (RelativeLayout) convertView.findViewById(R.id.layout_share);
            holder.iv_gallery_cover = (ImageView) convertView.findViewById(R.id.iv_gallery_cover);
            holder.ltv_hint_text = (LabelTextView) convertView.findViewById(R.id.ltv_hint_text);
            holder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            holder.tv_business_price = (TextView) convertView.findViewById(R.id.tv_business_price);
            holder.tv_sale_cnt = (TextView) convertView.findViewById(R.id.tv_sale_cnt);
            holder.tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
            holder.tv_pv_cnt = (TextView) convertView.findViewById(R.id.tv_pv_cnt);
            holder.tv_sale_curle = (TextView) convertView.findViewById(R.id.tv_sale_curle);
            holder.tv_online_time = (TextView) convertView.findViewById(R.id.tv_online_time);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous item's state, so both branches below set the
            // same cover, label, texts and alphas to overwrite it.
            holder = (ViewHolder) convertView.getTag();
        }
        // gallery is final so the listeners set below capture this bind's item; on a recycled row
        // they replace the listeners of the item shown before.
        final BusinessGallery gallery = galleries.get(position);
        // getShop_business is dereferenced with no null check, so each gallery needs a business.
        // Without a gallery every figure becomes a dash and all four action areas drop to 0.5,
        // which blocks their taps.
        if (gallery.getShop_business().isHas_gallery()) {
            if (gallery.getImage_cover() != null) {
                MimiApplication.getBitmapUtils().display(holder.iv_gallery_cover, gallery.getImage_cover());
            } else {
                holder.iv_gallery_cover.setImageResource(R.drawable.bac_nobusinessgallery);
            }
            // Status 1 enables the label and the coupon and share areas; any other status dims
            // those two, while clues and data are still set to 1.0 below.
            if (gallery.getStatus() == 1) {
                holder.ltv_hint_text.setLabelEnable(true);
                holder.layout_send_coupon.setAlpha((float) 1.0);
                holder.layout_share.setAlpha((float) 1.0);
            } else {
                holder.ltv_hint_text.setLabelEnable(false);
                holder.layout_send_coupon.setAlpha((float) 0.5);
                holder.layout_share.setAlpha((float) 0.5);
            }
            // The parentheses add the two counters before concatenation: Saas 3 and Wx 4 show
            // "销量：7", while without them the text would read "销量：34".
            holder.tv_sale_cnt.setText("销量：" + (gallery.getSaas_sale_cnt() + gallery.getWx_sale_cnt()));
            holder.tv_sale_price.setText("成交额：" + (gallery.getSaas_sale_price() + gallery.getWx_sale_price()));
            holder.tv_pv_cnt.setText("浏览量：" + (gallery.getSaas_view_cnt() + gallery.getWx_view_cnt()));
            holder.tv_sale_curle.setText("新销售线索：" + (gallery.getSaas_unread_sale_clues_cnt() + gallery.getWx_unread_sale_clues_cnt()));
            // With no creation time the date shows as a dash instead of calling getSec on null.
            if (gallery.getCreated() == null) {
                holder.tv_online_time.setText("上线时间：-");
            } else {
                holder.tv_online_time.setText("上线时间：" + DateUtil.interceptDateStrPhp(gallery.getCreated().getSec(), "yyyy/MM/dd"));
            }
            holder.layout_cules.setAlpha((float) 1.0);
            holder.layout_data.setAlpha((float) 1.0);
        } else {
            holder.iv_gallery_cover.setImageResource(R.drawable.bac_nobusinessgallery);
            holder.ltv_hint_text.setLabelEnable(false);
            holder.tv_sale_cnt.setText("销量：-");
            holder.tv_sale_price.setText("成交额：-");
            holder.tv_pv_cnt.setText("浏览量：-");
            holder.tv_sale_curle.setText("新销售线索：-");
            holder.tv_online_time.setText("上线时间：-");
            holder.layout_send_coupon.setAlpha((float) 0.5);
            holder.layout_share.setAlpha((float) 0.5);
            holder.layout_cules.setAlpha((float) 0.5);
            holder.layout_data.setAlpha((float) 0.5);
        }
        holder.tv_business_name.setText(gallery.getShop_business().getName());
        if (gallery.getSale_categorys() != null) {
            // The first category's price always replaces the starting priceMin of 0.
            // Prices 30, 10, 50 give "￥10.0~￥50.0", since float text keeps
            // ".0". An empty list leaves "￥0.0~￥0.0".
            float priceMin = 0, priceMax = 0;
            for (int i = 0; i < gallery.getSale_categorys().size(); i++) {
                if (gallery.getSale_categorys().get(i).getPrice() < priceMin || i == 0) {
                    priceMin = gallery.getSale_categorys().get(i).getPrice();
                }
                // priceMax has no first-item reset, so it starts from 0 and only rises; prices 30,
                // 10, 50 leave it at 50.
                if (gallery.getSale_categorys().get(i).getPrice() > priceMax) {
                    priceMax = gallery.getSale_categorys().get(i).getPrice();
                }
            }
            holder.tv_business_price.setText("￥" + priceMin + "~￥" + priceMax);
        } else {
            // Without sale categories the row shows the business's single price instead of a
            // range.
            holder.tv_business_price.setText("¥" + gallery.getShop_business().getPrice());
        }
        // 编辑
        holder.layout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Editing has no alpha check, so it opens for every row, dimmed ones included.
                Intent intent = new Intent(context, BusinessAddEditActivity.class);
                intent.putExtra("gallery", gallery);
                context.startActivity(intent);
                AnimUtil.leftOut(context);
            }
        });
        // 销售线索
        holder.layout_cules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The exact comparison works because getView sets this alpha to exactly 1.0 or
                // 0.5; at 0.5 the tap is dropped.
                if (v.getAlpha() != 1)
                    return;
                Intent intent = new Intent(context, BusinessGallerySaleCluesActivity.class);
                intent.putExtra("gallery", gallery);
                context.startActivity(intent);
                AnimUtil.leftOut(context);
            }
        });
        // 数据
        holder.layout_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v.getAlpha() != 1)
                    return;
                Intent intent = new Intent(context, BusinessGalleryAccountActivity.class);
                intent.putExtra("gallery", gallery);
                context.startActivity(intent);
                AnimUtil.leftOut(context);
            }
        });
        // 发送优惠券
        holder.layout_send_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v.getAlpha() != 1)
                    return;
                Intent intent = new Intent(context, PromationBusinessActivity.class);
                intent.putExtra("gallery", gallery);
                context.startActivity(intent);
                AnimUtil.leftOut(context);
            }
        });
        // 分享
        holder.layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v.getAlpha() != 1)
                    return;
                // The dialog reports the chosen entry as a number: 1 opens the poster page, 2 and
                // 3 share the gallery's web page through the two WxUtils methods, and any other
                // value does nothing.
                Dialog dialog = DialogUtil.galleryShareBottomDialog(context, true, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        switch (position) {
                            case 1:
                                Intent intent = new Intent(context, BusinessGalleryPosterActivity.class);
                                intent.putExtra("gallery", gallery);
                                context.startActivity(intent);
                                AnimUtil.leftOut(context);
                                break;
                            case 2:
                                // The page address is WX_HOST, then the fixed path, then the
                                // gallery id, so id "abc" ends in "/shop_business_gallery/abc".
                                // The launcher icon is decoded again on each share and passed with
                                // the business name and description.
                                String url = Constants.WX_HOST + "/wx/shop_pages/shop_business_gallery/" + gallery.get_id();
                                WxUtils.shareWebUrl(url, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), gallery.getShop_business().getName(), gallery.getDescription(), R.mipmap.ic_launcher);
                                break;
                            case 3:
                                String url1 = Constants.WX_HOST + "/wx/shop_pages/shop_business_gallery/" + gallery.get_id();
                                WxUtils.shareWebUrlPyq(url1, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), gallery.getShop_business().getName(), gallery.getDescription(), R.mipmap.ic_launcher);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });
        return convertView;
    }

}
