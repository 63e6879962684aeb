/*
 * Lists shop advertisements. Each row shows a title chosen from the advertisement alias, an
 * optional dubbing status, a review status label, a preview image and a switch that shows or hides
 * the advertisement. Tapping the image opens a full-screen pager with that single image. Flipping
 * the switch calls controlShow, which sends the new show flag to the server; on success the local
 * record is updated, and either way the list redraws so the switch matches the stored flag.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopAdvertisementAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Advertisement> advertisements;

    public ShopAdvertisementAdapter(Context context, ArrayList<Advertisement> advertisements){
        this.context = context;
        this.advertisements = advertisements;
    }

    public void refresh(ArrayList<Advertisement> advertisements){
        this.advertisements = advertisements;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return advertisements.size();
    }

    @Override
    public Object getItem(int i) {
        return advertisements.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_advertisement, null);

            holder.view_dash_line = convertView.findViewById(R.id.view_dash_line);
            holder.tv_ad_name = (TextView) convertView.findViewById(R.id.tv_ad_name);
            holder.layout_dubbing_status = (LinearLayout) convertView.findViewById(R.id.layout_dubbing_status);
            holder.atv_dubbing_status = (TextView) convertView.findViewById(R.id.atv_dubbing_status);
            holder.tv_dubbing_status = (TextView) convertView.findViewById(R.id.tv_dubbing_status);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.iv_advertisement_pic = (ImageView) convertView.findViewById(R.id.iv_advertisement_pic);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.sc_is_show = (SwitchCompat) convertView.findViewById(R.id.sc_is_show);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final Advertisement advertisement = advertisements.get(position);
        // Maps the four known aliases to their titles; any other alias sets no text, leaving what
        // the view already showed.
        switch (advertisement.getAlias()){
            case "shop_business":
                holder.tv_ad_name.setText("主推业务");
                break;
            case "shop_product":
                holder.tv_ad_name.setText("车品");
                break;
            case "shop_staff":
                holder.tv_ad_name.setText("员工墙");
                break;
            case "shop_business_price":
                holder.tv_ad_name.setText("价目表");
                break;
        }

        if (advertisement.getDubbing() != null) {
            holder.layout_dubbing_status.setVisibility(View.VISIBLE);
            holder.tv_dubbing_status.setText(BussDataControl.getDubbingStatus(advertisement.getDubbing().getStatus()));
            // Dubbing status 10 uses one colour resource for the label, and every other status
            // uses the other.
            if (advertisement.getDubbing().getStatus() == 10) {
                holder.atv_dubbing_status.setTextColor(context.getResources().getColor(R.color.col_06c15a));
            }else {
                holder.atv_dubbing_status.setTextColor(context.getResources().getColor(R.color.col_ea3939));
            }
        }else {
            holder.layout_dubbing_status.setVisibility(View.GONE);
        }

        // Status 2 marks the label as selected; the switch can be toggled only for status 1 or 2.
        holder.tv_status.setSelected(advertisement.getStatus() == 2);
        holder.tv_status.setText(BussDataControl.getAdvertisementStatus(advertisement.getStatus()));
        holder.sc_is_show.setEnabled(advertisement.getStatus() == 2 || advertisement.getStatus() == 1);

        // Remove the listener before restoring the checked state, otherwise setChecked on a
        // recycled row would fire the previous row's listener and send a request for that
        // position.
        holder.sc_is_show.setOnCheckedChangeListener(null);
        holder.sc_is_show.setChecked(advertisement.getShow() == 1 ? true : false);

        if (StringUtils.isBlank(advertisement.getImage_url())) {
            holder.iv_advertisement_pic.setImageResource(R.drawable.bg_default_ad);
        }else {
            MimiApplication.getBitmapUtils().display(holder.iv_advertisement_pic, advertisement.getImage_url());
        }

        holder.iv_advertisement_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no image there is nothing to preview, so the tap is ignored.
                if (StringUtils.isBlank(advertisement.getImage_url())) {
                    return;
                }
                // The pager takes a list of images and a starting index; here it gets a
                // one-element list that starts at 0.
                ArrayList<Image> images = new ArrayList<>();
                Image image = new Image();
                image.setType(0);
                image.setUrl(advertisement.getImage_url());
                images.add(image);
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_index", 0);
                intent.putExtra("images", images);
                context.startActivity(intent);
            }
        });

        // Attached only after setChecked, so it fires for user toggles and not during binding.
        holder.sc_is_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                controlShow(position, b);
            }
        });

        return convertView;
    }

    /**
     * Sends the new show flag for the advertisement at position; the local show value changes only
     * after the server answers with success.
     */
    private void controlShow(final int position, final boolean show) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("_id", advertisements.get(position).get_id());
        if (show) {
            params.put("show", "1");
        }else {
            params.put("show", "0");
        }

        HttpUtils.get(context, Constants.API_SHOW_ADVERTISEMENT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object responseInfo) {
                // Copies the accepted flag into the local record before redrawing.
                if (show) {
                    advertisements.get(position).setShow(1);
                }else {
                    advertisements.get(position).setShow(0);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder{
        View view_dash_line;
        TextView tv_ad_name;
        LinearLayout layout_dubbing_status;
        TextView atv_dubbing_status;
        TextView tv_dubbing_status;
        TextView tv_status;
        ImageView iv_advertisement_pic;
        TextView tv_edit;
        SwitchCompat sc_is_show;
    }
}
