/*
 * Fills each friends-circle material row with its image-group count, a cover image and a caption
 * built from the title and the text, and marks the row at a given index. The whole bind is wrapped
 * in a catch that prints any exception instead of letting it propagate.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.FriendsCircleMaterial;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class FriendsCircleMaterialAdapter extends CommonRecyclerAdapter<FriendsCircleMaterial> {
    private Context context;
    /**
     * Adapter position of the row that hides its divider. Its header is shown only when this value
     * is 1.
     */
    private int index;

    public FriendsCircleMaterialAdapter(Context context, List<FriendsCircleMaterial> list, RecyclerView recyclerView, int itemViewID, int index) {
        super(context, list, recyclerView, itemViewID);
        this.context = context;
        this.index=index;
    }

    @Override
    public void convert(final CommonRecycleHolder holder, final FriendsCircleMaterial obj) {
        try {
            // For example, with index 1, row 1 hides v_line and shows v_header, and with index 0,
            // row 0 hides both. Every other row shows the line and hides the header, which also
            // resets recycled holders.
            if (holder.getAdapterPosition()==index){
                holder.getView(R.id.v_line).setVisibility(View.GONE);
                holder.getView(R.id.v_header).setVisibility(index==1 ? View.VISIBLE : View.GONE);
            }else {
                holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
                holder.getView(R.id.v_header).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_material_num, obj.getPicture_group_cnt()+"套图");
            ImageView imageView=(ImageView) holder.getView(R.id.iv_material_cover);
            // A blank URL falls back to the fixed bg_member drawable. Otherwise BitmapUtils loads
            // the URL, with bg_default_ad as both placeholder and error image.
            if(StringUtils.isNotBlank(obj.getPicture_url())){
                BitmapUtils.display(imageView,obj.getPicture_url(),R.drawable.bg_default_ad,R.drawable.bg_default_ad);
            }else {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_member));
            }
            // The caption is the title wrapped in 【】 followed by the text. For example, title "A"
            // and text "b" give "【A】b". If both are blank, a fixed fallback sentence is shown.
            String con="";
            if (StringUtils.isNotBlank(obj.getTitle())){
                String bracketLeft="【";
                String bracketRight="】";
                con=bracketLeft+obj.getTitle()+bracketRight;
                con=con.trim();
            }
            if (StringUtils.isNotBlank(obj.getText())){
                con=con+obj.getText();
            }
            if (!StringUtils.isNotBlank(con)){
                con="此套图很牛掰不需要描述";
            }
            holder.setText(R.id.tv_content,con);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
}
