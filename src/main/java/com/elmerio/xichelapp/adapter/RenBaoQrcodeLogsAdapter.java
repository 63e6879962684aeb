/*
 * Binds Renbao QR code history records to list rows showing the user's display name and avatar,
 * the licence plate, the account time and a status label. When a record has no user or no licence,
 * an empty object is used so the binding code below runs the same way. Rows reuse inflated views
 * through ViewHolder tags, and refresh swaps in a new list and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.RenbaoQrcodeHistory;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class RenBaoQrcodeLogsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RenbaoQrcodeHistory> renbaoQrcodeHistories;

    public RenBaoQrcodeLogsAdapter(Context context, ArrayList<RenbaoQrcodeHistory> renbaoQrcodeHistories){
        this.context = context;
        this.renbaoQrcodeHistories = renbaoQrcodeHistories;
    }

    @Override
    public int getCount() {
        return renbaoQrcodeHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return renbaoQrcodeHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void refresh(ArrayList<RenbaoQrcodeHistory> renbaoQrcodeHistories){
        this.renbaoQrcodeHistories = renbaoQrcodeHistories;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_renbao_qrcode_log, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RenbaoQrcodeHistory renbaoQrcodeHistory = renbaoQrcodeHistories.get(position);
        // A null entry returns the view without binding; a recycled view keeps whatever the
        // previous row showed.
        if(renbaoQrcodeHistory == null){
            return convertView;
        }

        // Without a user, an empty User is created so the name and avatar calls below still have
        // an object to work on.
        User user = null;
        if (renbaoQrcodeHistory.getUser() != null) {
            user = renbaoQrcodeHistory.getUser();
        }else {
            user = new User();
        }

        holder.tv_name.setText(user.getUserNameShow(user));

        // A blank avatar is replaced by a default address; when the record has its own user, the
        // new value is written into that user object and stays there.
        if (StringUtils.isBlank(user.getAvatar())) {
            user.setAvatar("http://avatar-default.example");
        }

        MimiApplication.getBitmapUtils().display(holder.iv_head, user.getAvatar());

        AutoLicense auto_license = null;
        if (renbaoQrcodeHistory.getAuto_license() != null) {
            auto_license = renbaoQrcodeHistory.getAuto_license();
        }else {
            // Number and province are set to empty strings so the plate text below is empty rather
            // than "nullnull".
            auto_license = new AutoLicense();
            auto_license.setNumber("");
            auto_license.setProvince("");
        }

        try {
            holder.tv_data.setText(auto_license.getProvince() + auto_license.getNumber());
        } catch (Exception e) {
            holder.tv_data.setText("");
        }

        // Account time is held in seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms, which would not fit in an
        // int.
        if (renbaoQrcodeHistory.getAccount_time() == null) {
            holder.tv_status.setText("");
        }else {
            holder.tv_status.setText(DateUtil.timeToString(renbaoQrcodeHistory.getAccount_time().getSec()*1000L));
        }
        // The numeric status code is turned into its label by BussDataControl.
        holder.tv_balance.setText(BussDataControl.getQrcodeLogStatus(renbaoQrcodeHistory.getStatus()));

        return convertView;
    }

    class ViewHolder{
        TextView tv_name;
        TextView tv_data;
        TextView tv_carnum;
        TextView tv_status;
        TextView tv_balance;
        ImageView iv_head;
    }
}
