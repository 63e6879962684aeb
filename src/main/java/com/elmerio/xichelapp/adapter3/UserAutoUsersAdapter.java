/*
 * Binds each User into a CommonAdapter row, showing an avatar loaded through BitmapUtils and a
 * name line built from wxNickname.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class UserAutoUsersAdapter extends CommonAdapter<User> {

    public UserAutoUsersAdapter(Context context, List<User> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, User user, int position) {
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        BitmapUtils.display(iv_head, user.getAvatar(), null);

        // A blank wxNickname shows a fixed placeholder text, and otherwise the nickname is shown
        // after a label prefix.
        holder.setText(R.id.tv_name, StringUtils.isBlank(user.getWxNickname()) ? "未获得昵称" : "微信昵称：" + user.getWxNickname());
    }

}
