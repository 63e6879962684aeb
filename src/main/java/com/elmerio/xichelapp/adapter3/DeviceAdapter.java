/*
 * Feeds a list of Devices into an AdapterView, one item_device_lv row each. A row shows the device
 * thumbnail, name and whether it is supported. Each row's views are cached in a ViewHolder stored
 * as the view's tag, so recycled rows skip the lookups. refresh swaps the backing list and asks
 * the view to redraw.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Devices;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Devices> devices;

    //构造函数
    public DeviceAdapter(Context context, ArrayList<Devices> devices) {
        this.context = context;
        this.devices = devices;
    }

    //刷新数据
    public void refresh(ArrayList<Devices> datas) {
        // The caller's list is kept rather than copied. It must be non-null, because getCount
        // calls size() on it.
        this.devices = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Devices getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the root layout params declared in
            // item_device_lv.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_lv, null);
            holder.itemDevicePic = (ImageView) convertView.findViewById(R.id.item_device_pic);
            holder.itemDeviceName = (TextView) convertView.findViewById(R.id.item_device_name);
            holder.itemDeviceState = (TextView) convertView.findViewById(R.id.item_device_state);
            holder.itemDeviceNumber = (TextView) convertView.findViewById(R.id.item_device_number);
            holder.itemDeviceAdd = (TextView) convertView.findViewById(R.id.item_device_add);
            holder.itemDeviceStatetip = (ImageView) convertView.findViewById(R.id.item_device_statetip);
            holder.itemDeviceRlbg = (RelativeLayout) convertView.findViewById(R.id.rl_device_bg);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        Devices devices = getItem(position);
        // The thumbnail is loaded from the device's thumb_url through the application's bitmap
        // utility.
        MimiApplication.getBitmapUtils().display(holder.itemDevicePic, devices.getThumb_url());
        holder.itemDeviceName.setText(devices.getName());
        // An is_support of 1 gives the green icon and 已开通. Any other value gives the red icon and
        // 未开通.
        holder.itemDeviceStatetip.setImageResource(devices.getIs_support() == 1 ? R.mipmap.icon_green_circle_in_circle : R.mipmap.icon_red_circle_in_circle);
        holder.itemDeviceState.setText(devices.getIs_support() == 1 ? "状态：已开通" : "状态：未开通");
        return convertView;
    }

    class ViewHolder {
        private TextView itemDeviceName;//设备名
        private TextView itemDeviceState;//设备状态
        private ImageView itemDevicePic;//设备图片
        private RelativeLayout itemDeviceRlbg;//背景
        private TextView itemDeviceNumber;//设备编号
        private TextView itemDeviceAdd;//设备地点
        private ImageView itemDeviceStatetip;//设备状态图标
    }
}
