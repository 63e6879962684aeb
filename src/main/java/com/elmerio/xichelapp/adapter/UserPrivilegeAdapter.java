/*
 * Shows UserPrivilege entries in list rows built from the include_sheet_metal_vip layout. All
 * field binding is delegated to IncludeViewUtil.sheetMetalVipView, which receives the whole row
 * view. The ViewHolder caches only the root layout, whose padding is adjusted on each bind.
 * refresh swaps the list and triggers a redraw.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UserPrivilege;
import com.elmerio.xichelapp.utils.IncludeViewUtil;

import java.util.ArrayList;

/**
 *
 * 展示钣喷会员的adapter
 */

public class UserPrivilegeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<UserPrivilege> userPrivileges;

    public UserPrivilegeAdapter(Context context, ArrayList<UserPrivilege> userPrivileges) {

        this.context = context;
        this.userPrivileges = userPrivileges;
    }

    /**
     * Replaces the list reference, then notifyDataSetChanged makes the widget rebind its rows
     * against the new data.
     */
    public void refresh(ArrayList<UserPrivilege> userPrivileges) {

        this.userPrivileges = userPrivileges;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userPrivileges.size();
    }

    @Override
    public Object getItem(int position) {
        return userPrivileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View old, ViewGroup parent) {

        ViewHolder holder;
        if (old == null) {
            holder = new ViewHolder();
            old = LayoutInflater.from(context).inflate(R.layout.include_sheet_metal_vip, null);
            holder.layout_vip_all = (RelativeLayout) old.findViewById(R.id.layout_vip_all);

            old.setTag(holder);

        } else {

            holder = (ViewHolder) old.getTag();
        }

        UserPrivilege userPrivilege = userPrivileges.get(position);
        // The bottom padding is set to the current right padding, and the other three sides are
        // kept. With a right padding of 16px the bottom becomes 16px. Since right is never changed
        // here, repeated binds on a reused row give the same result.
        holder.layout_vip_all.setPadding(holder.layout_vip_all.getPaddingLeft(), holder.layout_vip_all.getPaddingTop(), holder.layout_vip_all.getPaddingRight(), holder.layout_vip_all.getPaddingRight());
        IncludeViewUtil.sheetMetalVipView(old, userPrivilege);
        return old;
    }

    class ViewHolder {

        RelativeLayout layout_vip_all;
    }
}
