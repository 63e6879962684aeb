/*
 * Lists UserAuto entries, one row each, showing the license string and either a hint label or a
 * remove label. getView inflates a row once and gets its views back through the ViewHolder tag
 * afterwards. refresh replaces the stored list and calls notifyDataSetChanged to redraw. The
 * is_purchase_auto flag sets both labels together, so each row shows exactly one of them.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UserAuto;

import java.util.ArrayList;

public class UserCardUserAutosAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<UserAuto> userAutos;

	public UserCardUserAutosAdapter(Context context, ArrayList<UserAuto> userAutos) {
		this.context = context;
		this.userAutos = userAutos;
	}

	public void refresh(ArrayList<UserAuto> userAutos) {
		this.userAutos = userAutos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is not checked for null, so the constructor and refresh must be given a list
		// object.
		return userAutos.size();
	}

	@Override
	public Object getItem(int position) {
		return userAutos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_auto_user_card, null);

			vh = new ViewHolder();
			vh.tv_auto_license = (TextView) convertView.findViewById(R.id.tv_auto_license);

			vh.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);

			vh.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		UserAuto userAuto = userAutos.get(position);
		// getAuto_license is read without a null check, and its getString gives the license text
		// shown.
		vh.tv_auto_license.setText(userAuto.getAuto_license().getString());

		// An is_purchase_auto of 1 shows the hint and hides remove, and any other value does the
		// opposite: 0 gives hint GONE and remove VISIBLE. Both are set on every bind because rows
		// are reused.
		int hintVisibility = userAuto.getIs_purchase_auto() == 1 ? View.VISIBLE : View.GONE;
		vh.tv_hint.setVisibility(hintVisibility);
		VdsAgent.onSetViewVisibility(vh.tv_hint, hintVisibility);
		int removeVisibility = userAuto.getIs_purchase_auto() == 1 ? View.GONE : View.VISIBLE;
		vh.tv_remove.setVisibility(removeVisibility);
		VdsAgent.onSetViewVisibility(vh.tv_remove, removeVisibility);

		return convertView;
	}

	class ViewHolder {
		TextView tv_auto_license;

		TextView tv_hint;
		TextView tv_remove;
	}

}
