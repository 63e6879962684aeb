/*
 * Lists WeChat users to choose from, including an entry with a blank id that is drawn as an
 * add-other placeholder. The adapter holds the selected position rather than the items, and
 * setSelPosition redraws to move the highlight and hint text.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * 用户选择器
 */
public class UserSelAdapter extends CommonAdapter<User> {

    /**
     * -1 means nothing is selected.
     */
    private int selPosition = -1;

    public UserSelAdapter(Context context, List<User> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, User user, int position) {

        // A row with a blank id uses the add icon and a fixed label and is never shown as
        // selected. Its hint stays INVISIBLE and keeps its space, while a real user's hint
        // collapses with GONE when that user is not selected.
        if (StringUtils.isBlank(user.get_id())) {
            holder.setImageResource(R.id.iv_head, R.drawable.btn_add_pic);
            holder.setText(R.id.tv_name, "其他微信");
            holder.getView(R.id.iv_head).setSelected(false);
            holder.getView(R.id.ltv_hint_text).setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.ltv_hint_text), View.INVISIBLE);
        } else {
            BitmapUtils.display((ImageView) holder.getView(R.id.iv_head), user.getAvatar(), null);
            holder.setText(R.id.tv_name, user.getWxNickname() + "");
            // Only the row whose position equals selPosition gets the selected state and the
            // visible hint.
            holder.getView(R.id.iv_head).setSelected(selPosition == position);
            holder.getView(R.id.ltv_hint_text).setVisibility(selPosition == position ? View.VISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(holder.getView(R.id.ltv_hint_text), selPosition == position ? View.VISIBLE : View.GONE);
        }
    }


    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
        notifyDataSetChanged();
    }

    public int getSelPosition() {
        return selPosition;
    }
}
