/*
 * Shows a list of staff entry rows, each backed by one User in the shared users list. An
 * unselected user shows an add panel, and a selected one shows editable name, remark and photo
 * fields. Edits go straight back into the User objects: text watchers handle name and remark, and
 * an image picker handles the avatar, so the list itself holds the form state. Each add, delete or
 * avatar change also calls the optional OnSelectCallBack with the row position. refresh swaps in a
 * new list and redraws every row.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnSelectCallBack;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.ImageUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class ShopAdvertisementStaffAdapter extends BaseAdapter {

    private Context context;
    /**
     * Row clicks and text watchers change these User objects in place, so the caller sees every
     * edit through the list it passed in.
     */
    private ArrayList<User> users;
    /**
     * May be null; every call site checks before using it.
     */
    private OnSelectCallBack callBack;

    public ShopAdvertisementStaffAdapter(Context context, ArrayList<User> users, OnSelectCallBack callBack) {
        this.context = context;
        this.users = users;
        this.callBack = callBack;
    }

    /**
     * Replaces the list reference rather than copying entries, then redraws so each row is rebuilt
     * from the new users.
     */
    public void refresh(ArrayList<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The holder is only a local bundle of widget references; it is never stored as the view's
        // tag.
        final ViewHolder finalViewHolder = new ViewHolder();
        ViewHolder viewHolder = finalViewHolder;
        // The view passed in is not reused, so every call inflates a new row and attaches new
        // listeners and text watchers to new widgets.
        view = LayoutInflater.from(context).inflate(R.layout.item_shop_advertisement_staff, null);
        viewHolder.layout_staff_add = (RelativeLayout) view.findViewById(R.id.layout_staff_add);
        viewHolder.layout_staff_msg = (RelativeLayout) view.findViewById(R.id.layout_staff_msg);
        viewHolder.atv_delete = (TextView) view.findViewById(R.id.atv_delete);
        viewHolder.tv_staff_num0 = (TextView) view.findViewById(R.id.tv_staff_num0);
        viewHolder.tv_staff_num = (TextView) view.findViewById(R.id.tv_staff_num);
        viewHolder.iv_user_img = (ImageView) view.findViewById(R.id.iv_user_img);
        viewHolder.et_user_name = (EditText) view.findViewById(R.id.et_user_name);
        viewHolder.et_user_remark = (EditText) view.findViewById(R.id.et_user_remark);
        // Both headers show the same prefix followed by the 1-based index, so position 0 is
        // labelled with 1 and position 4 with 5.
        finalViewHolder.tv_staff_num0.setText("员工" + (position + 1));
        finalViewHolder.tv_staff_num.setText("员工" + (position + 1));

        final User user = users.get(position);

        // The selected flag alone decides which panel shows, so after any redraw the panels match
        // the User state.
        if (user.isSelected()) {
            finalViewHolder.layout_staff_add.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_add, View.GONE);
            finalViewHolder.layout_staff_msg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_msg, View.VISIBLE);
            // A blank name puts an empty string in the field instead of passing a null or
            // whitespace value to setText.
            if (!StringUtils.isBlank(user.getName())) {
                finalViewHolder.et_user_name.setText(user.getName());
            } else {
                finalViewHolder.et_user_name.setText("");
            }
            if (!StringUtils.isBlank(user.getRemark())) {
                finalViewHolder.et_user_remark.setText(user.getRemark());
            } else {
                finalViewHolder.et_user_remark.setText("");
            }
            // The avatar is loaded only when an address is present; otherwise the image view keeps
            // whatever the layout supplies.
            if (!StringUtils.isBlank(user.getAvatar())) {
                MimiApplication.getBitmapUtils().display(finalViewHolder.iv_user_img, user.getAvatar());
            }
        } else {
            finalViewHolder.layout_staff_add.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_add, View.VISIBLE);
            finalViewHolder.layout_staff_msg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_msg, View.GONE);
        }


        finalViewHolder.layout_staff_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag is set on the User before notifyDataSetChanged, because the redraw
                // rebuilds this row from isSelected. The direct visibility changes only cover the
                // moment before that redraw.
                users.get(position).setSelected(true);
                finalViewHolder.layout_staff_add.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_add, View.GONE);
                finalViewHolder.layout_staff_msg.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_msg, View.VISIBLE);
                notifyDataSetChanged();
                // Gives the host the position of the row that just switched to its edit panel.
                if (callBack != null)
                    callBack.onSelected(true, position, null);
            }
        });

        finalViewHolder.atv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Delete only clears the selected flag. Name, remark and avatar stay on the User,
                // so adding the row again shows the earlier values.
                users.get(position).setSelected(false);
                finalViewHolder.layout_staff_add.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_add, View.VISIBLE);
                finalViewHolder.layout_staff_msg.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_msg, View.GONE);
                notifyDataSetChanged();
                if (callBack != null)
                    callBack.onSelected(true, position, null);
            }
        });

        finalViewHolder.iv_user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the image picker for one image. The result arrives asynchronously in the
                // callback below.
                ImageUtils.getImage(context, "员工照片", 1, new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The result's toString is used as the image address: it is shown at once
                        // and stored as the avatar, so later redraws reload it. A failure leaves
                        // the row and the User unchanged.
                        MimiApplication.getBitmapUtils().display(finalViewHolder.iv_user_img, object.toString());
                        users.get(position).setAvatar(object.toString());
                        if (callBack != null)
                            callBack.onSelected(true, position, null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        });

        // The watchers are attached after the fields are filled above, so filling them does not
        // write back into the User. Type 0 edits the name and type 1 the remark.
        finalViewHolder.et_user_name.addTextChangedListener(new MyTextWatcher(0, position));
        finalViewHolder.et_user_remark.addTextChangedListener(new MyTextWatcher(1, position));

        return view;
    }

    class ViewHolder {
        RelativeLayout layout_staff_add;
        RelativeLayout layout_staff_msg;
        TextView tv_staff_num0;
        TextView tv_staff_num;
        ImageView iv_user_img;
        EditText et_user_name;
        EditText et_user_remark;
        TextView atv_delete;
    }

    /**
     * Writes each change to one field back into the User at a fixed row position.
     */
    private class MyTextWatcher implements TextWatcher {

        private int type;
        private int position;

        public MyTextWatcher(int type, int position) {
            this.type = type;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (type == 0) {
                    // The whole current text is stored on every change, so the User always holds
                    // the field's latest content. Any exception, such as an out-of-range position
                    // after refresh installed a shorter list, is silently ignored.
                    users.get(position).setName(s.toString() + "");
                } else {
                    users.get(position).setRemark(s.toString() + "");
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
