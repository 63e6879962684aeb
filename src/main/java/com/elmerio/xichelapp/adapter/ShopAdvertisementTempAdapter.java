/*
 * Binds advertisement templates to RecyclerView cards that show a preview image, a name and a
 * selection marker. Each bind reads the template's selected flag and image addresses. A tap on the
 * preview reports the position to the listener set through setOnItemClickListener. The adapter
 * never changes selection itself, so the host must update the flags and call refresh to redraw.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;

public class ShopAdvertisementTempAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<AdvertisementTemplate> templates;
    /**
     * Must be set before any preview is tapped, because the click handler calls it without a null
     * check.
     */
    private ShopAdvertisementTempAdapter.OnItemClickListener mOnItemClickListener;

    public ShopAdvertisementTempAdapter(Context context, ArrayList<AdvertisementTemplate> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void refresh(ArrayList<AdvertisementTemplate> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent so the item gets the parent's layout params, but passes false
        // so RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_advertisement_temp, viewGroup, false);
        return new ShopAdvertisementTempAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        AdvertisementTemplate template = templates.get(position);
        // One flag drives both the marker's selected state and whether the label is enabled.
        vh.iv_selected.setSelected(template.isSelected());
        vh.ltv_hint_text.setLabelEnable(template.isSelected());
        // Prefers template_url and falls back to image_url when it is blank. The same default
        // drawable serves as placeholder and error image.
        if (!StringUtils.isBlank(template.getTemplate_url())) {
            MimiApplication.getBitmapUtils().display(vh.imageView, template.getTemplate_url(), R.drawable.bg_default_ad, R.drawable.bg_default_ad);
        } else {
            MimiApplication.getBitmapUtils().display(vh.imageView, template.getImage_url(), R.drawable.bg_default_ad, R.drawable.bg_default_ad);
        }
        // Concatenating an empty string turns the content into a String before it reaches setText.
        vh.tv_name.setText(template.getContent() + "");
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reports the position captured when this holder was bound, not a position looked
                // up at click time.
                mOnItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView imageView;
        ImageView iv_selected;
        LabelTextView ltv_hint_text;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.imageView);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            ltv_hint_text = itemView.findViewById(R.id.ltv_hint_text);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
