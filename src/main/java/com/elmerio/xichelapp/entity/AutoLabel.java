/*
 * Describes one vehicle label and keeps the current label set in the local xUtils table AutoLabel,
 * keyed on _id. save() replaces the whole table with the given labels whose status is 1. getAll()
 * reads every stored row back in a background task and delivers the list to a DataCallBack on the
 * UI thread.
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;
import android.os.AsyncTask;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "AutoLabel")
public class AutoLabel implements Serializable{
	@Column(name = "_id",isId = true)
	private String _id;
	@Column(name = "status")
	private int status;
	@Column(name = "name")
	private String name;
	@Column(name = "label_link_address")
	private String label_link_address;
	@Column(name = "is_custom")
	private int is_custom;
	@Column(name = "remark")
	private String remark;
	/**
	 * Starts as true for each new label. selected, count and alias have no column, so none of them
	 * is written to the table.
	 */
	private boolean selected=true;
	private int count;
	private String alias;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override public String toString() {
		return "AutoLabel{" +
				"_id='" + _id + '\'' +
				", status=" + status +
				", name='" + name + '\'' +
				", label_link_address='" + label_link_address + '\'' +
				", is_custom=" + is_custom +
				", remark='" + remark + '\'' +
				", selected=" + selected +
				", count=" + count +
				", alias=" + alias +
				'}';
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel_link_address() {
		return label_link_address;
	}

	public void setLabel_link_address(String label_link_address) {
		this.label_link_address = label_link_address;
	}

	public int getIs_custom() {
		return is_custom;
	}

	public void setIs_custom(int is_custom) {
		this.is_custom = is_custom;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Runs on a new thread and returns at once. The passed list is changed in place: entries with
	 * a status other than 1 are removed from it.
	 */
	public void save(final ArrayList<AutoLabel> autoLabels){

		new Thread(){
			@Override public void run() {
				try {
					// The old rows are deleted before the null and empty check, so passing null or
					// an empty list clears the table.
					MimiApplication.getDbManager().delete(AutoLabel.class);
					if (autoLabels ==null|| autoLabels.isEmpty())
						return;
					for (int i = 0; i< autoLabels.size(); i++){
						if (autoLabels.get(i).getStatus()!=1){
							autoLabels.remove(i);
							// Stepping back after a removal keeps the element that shifted into
							// slot i from being skipped. With statuses [1,0,0,1], index 1 is
							// removed, i drops to 0 and then rises to 1, so the second 0 is
							// checked and removed too, leaving [1,1].
							i--;
						}
					}
					MimiApplication.getDbManager().save(autoLabels);
				}catch (Exception e){
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}

	/**
	 * context is not used by the lookup.
	 */
	public void getAll(Context context, final DataCallBack callBack){

		new AsyncTask<String, String, Object>() {
			@Override protected Object doInBackground(String... params) {
				ArrayList<AutoLabel> autoLabels=null;
				try {
					autoLabels= (ArrayList<AutoLabel>) MimiApplication.getDbManager().findAll(AutoLabel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Never passes null: a failed read yields an empty list.
				return autoLabels!=null?autoLabels:new ArrayList<AutoLabel>();
			}

			@Override protected void onPostExecute(Object o) {
				callBack.onSuccess(o);
				super.onPostExecute(o);
			}
		}.execute();
	}
}
