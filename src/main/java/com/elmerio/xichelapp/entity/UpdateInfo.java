/*
 * Holds an app-update record that is stored as JSON in shared preferences under this class's fully
 * qualified name, and decides whether to prompt for an update. saveUpdateInfo serializes a record
 * with Gson and writes it. getUpdateInfo reads the record back and discards it once the installed
 * build has caught up. update reads through getUpdateInfo and then shows the update dialog, a
 * toast, or nothing. None of the three methods reads the receiver's own fields, so any instance
 * can be the one they are called on.
 */
package com.elmerio.xichelapp.entity;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.io.Serializable;

public class UpdateInfo implements Serializable{
	
	@Override
	public String toString() {
		return "UpdateInfo{" +
				"has_update=" + has_update +
				", type=" + type +
				", is_update_necessary=" + is_update_necessary +
				", build=" + build +
				", logs='" + logs + '\'' +
				", update_url='" + update_url + '\'' +
				", version='" + version + '\'' +
				", created=" + created +
				", diff_apk=" + diff_apk +
				'}';
	}

	private UpdateDiff diff_apk;
	/**
	 * Compared to 1 by update; getUpdateInfo forces it to 0 when the stored build is not newer
	 * than the running one.
	 */
	private int has_update;
	private int type;
	private int is_update_necessary;
	/**
	 * Build number compared with Utils.getVersionCode(); a record whose build is less than or
	 * equal to it is treated as already installed.
	 */
	private int build;
	private String logs;
	private String update_url;
	private String version;
    private Created created;


	public UpdateDiff getDiff_apk() {
		return diff_apk;
	}

	public void setDiff_apk(UpdateDiff diff_apk) {
		this.diff_apk = diff_apk;
	}

	public int getBuild() {
		return build;
	}

	public void setBuild(int build) {
		this.build = build;
	}

	public int getHas_update() {
		return has_update;
	}

	public void setHas_update(int has_update) {
		this.has_update = has_update;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIs_update_necessary() {
		return is_update_necessary;
	}

	public void setIs_update_necessary(int is_update_necessary) {
		this.is_update_necessary = is_update_necessary;
	}

	public String getLogs() {
		return logs;
	}

	public void setLogs(String logs) {
		this.logs = logs;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}


	public Created getCreated() {
		return created;
	}

	public void setCreated(Created created) {
		this.created = created;
	}

	/**
	 * Parses the stored JSON into a new object and returns that object, never this. If its build
	 * is not above the installed version code (stored 120 against installed 120, for example),
	 * has_update becomes 0 and the stored entry is removed, so later calls stop prompting. If
	 * parsing throws or returns null, getBuild throws and the catch returns a fresh UpdateInfo
	 * with has_update 0, so callers never receive null.
	 */
	public UpdateInfo getUpdateInfo(Context context) {
		Gson gson=new Gson();
		UpdateInfo itemReadTime=null;
		try {
			itemReadTime=gson.fromJson(SPUtil.get(context, UpdateInfo.class.getName(), "").toString(), UpdateInfo.class);
			if(itemReadTime.getBuild() <= Utils.getVersionCode()) {
				itemReadTime.setHas_update(0);
				SPUtil.remove(context, UpdateInfo.class.getName());
				return itemReadTime;
			}
		} catch (Exception e) {
			itemReadTime=new UpdateInfo();
		}
		return itemReadTime;
	}

    /**
     * Overwrites the stored record. Gson and storage exceptions are swallowed, so the caller gets
     * no signal that the write failed.
     */
    public void saveUpdateInfo(Context context,UpdateInfo updateInfo) {
	    try {
            Gson gson=new Gson();
            SPUtil.put(context, UpdateInfo.class.getName(), gson.toJson(updateInfo));
        } catch (Exception e) {}
    }

    /**
     * Only has_update == 1 can lead to the dialog. While Constants.isVersionUpdateing is set, the
     * dialog is suppressed. showToast controls feedback only for the in-progress and up-to-date
     * cases; the dialog path ignores it.
     */
    public void update(Context context,final boolean showToast) {
	    final UpdateInfo updateInfo=getUpdateInfo(context);
        if(updateInfo.has_update==1) {
            if(Constants.isVersionUpdateing) {
            	if(showToast) {
                	ToastUtil.showShort(context, "正在更新中");
				}
            } else {
                Dialog updateDialog = DialogUtil.updateDialog(context, updateInfo);
                updateDialog.show();
                // Notifies VdsAgent of the dialog after show() has already displayed it.
                VdsAgent.showDialog(updateDialog);
            }
        } else {
        	if(showToast){
            	ToastUtil.showShort(context, "已是最新版本");
			}
        }
    }
}
