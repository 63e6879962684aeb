package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * 文章列表
 */
public class MimiArtifcleAdapter extends CommonAdapter<MimiArticle> {

    public MimiArtifcleAdapter(Context context, List<MimiArticle> list) {
        super(context, list, R.layout.item_mimi_artifcle);
    }

    @Override
    public void convert(CommonHolder holder, MimiArticle mimiArticle, int position) {
        holder.setText(R.id.tv_artifcle_title, mimiArticle.getTitle());

        //设置图片和其他参数

        holder.setText(R.id.tv_artifcle_grou, "");
        holder.setText(R.id.tv_artifcle_time, "");

        try {

            // Any exception in this block, such as a null group or publish time, is swallowed, and
            // the fields after it stay empty for this row.
            if (StringUtils.isNotBlank(mimiArticle.getCover_image_url())) {
                // The cover loads only when a URL is present. Otherwise the ImageView shows the
                // default picture.
                BitmapUtils.display((ImageView) holder.getView(R.id.iv_image), mimiArticle.getCover_image_url(), R.drawable.pic_shop_bac, R.drawable.pic_shop_bac);
            } else {
                ((ImageView) holder.getView(R.id.iv_image)).setImageResource(R.drawable.pic_shop_bac);
            }

            holder.setText(R.id.tv_artifcle_grou, mimiArticle.getGroup().getName());

            // The publish time is given in seconds and formatted with the pattern yyyy.MM.dd.
            holder.setText(R.id.tv_artifcle_time, DateUtil.interceptDateStrPhp(mimiArticle.getPublish_time().getSec(), "yyyy.MM.dd"));

        } catch (Exception e) {

        }


    }
}
