/*
 * Lists stored vehicle history entries that match the search text ss. Each row shows ss, the rest
 * of the plate with ss removed, and the owner name after StringUtils.encryptName. The remove
 * button asks for confirmation, then deletes the stored record by plate, drops the entry from the
 * list and redraws. refresh swaps in both the search text and the list together so the rows stay
 * consistent with each other.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;

public class AutoHisAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Auto> autos;
    private String ss;

    public AutoHisAdapter(Context context, String ss,
                          ArrayList<Auto> autos) {
        this.context = context;
        this.ss = ss;
        this.autos = autos;
    }

    /**
     * 修改
     *
     * @param ss
     * @param autos
     */
    public void refresh(String ss, ArrayList<Auto> autos) {
        this.ss = ss;
        this.autos = autos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // autos must not be null, because getCount reads its size directly.
        return autos.size();
    }

    @Override
    public Object getItem(int position) {
        return autos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // New rows are inflated without a parent. Reused rows take their holder from the tag,
            // so findViewById runs only once per row view.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_auto_his, null);
            viewHolder.tv_autolicense_sel = (TextView) convertView
                    .findViewById(R.id.tv_autolicense_sel);
            viewHolder.tv_autolicense_other = (TextView) convertView
                    .findViewById(R.id.tv_autolicense_other);
            viewHolder.tv_autolicense_owner = (TextView) convertView
                    .findViewById(R.id.tv_autolicense_owner);
            viewHolder.tv_autolicense_remove = (AwsomeTextView) convertView
                    .findViewById(R.id.tv_autolicense_remove);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Auto auto = autos.get(position);
        viewHolder.tv_autolicense_sel.setText(ss);
        viewHolder.tv_autolicense_other
                .setText(auto.getAuto_license_string().replace(ss, ""));
        viewHolder.tv_autolicense_owner.setText(StringUtils.encryptName(auto
                .getName()));
        // The listener is set again on every bind, so it captures this row's current position and
        // auto rather than a recycled row's.
        viewHolder.tv_autolicense_remove
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog dialog = DialogUtil.confirmDialog2(context, "确定",
                                "确定要刪除这条历史记录？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick() {
                                // The stored record is deleted first, then the in-memory list
                                // loses the same position, and the list redraws with the shifted
                                // positions.
                                auto.deleteByAutoLicense(auto.getAuto_license_string());
                                autos.remove(position);
                                notifyDataSetChanged();
                            }

                            // Cancelling leaves both the stored record and the list unchanged.
                            @Override
                            public void onCancelClick() {

                            }
                        });
                        dialog.show();
                    }
                });

        return convertView;
    }

    class ViewHolder {
        TextView tv_autolicense_other;
        TextView tv_autolicense_owner;
        TextView tv_autolicense_sel;
        AwsomeTextView tv_autolicense_remove;
    }

}
