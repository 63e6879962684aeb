/*
 * Serializable description of one photo slot to upload: an alias and display strings, the file to
 * upload, its upload progress, a required flag and an ordering value. It only holds and prints
 * state; nothing here uploads files or sorts slots.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UploadPhoto implements Serializable {

	public UploadPhoto(String alias, String title, String icon, String hint, String upload_file, int sort) {
		this.alias = alias;
		this.title = title;
		this.icon = icon;
		this.hint = hint;
		this.upload_file = upload_file;
		this.sort = sort;
	}

	@Override
	public String toString() {
		return "UploadPhoto{" +
				"alias='" + alias + '\'' +
				", title='" + title + '\'' +
				", icon='" + icon + '\'' +
				", hint='" + hint + '\'' +
				", upload_file='" + upload_file + '\'' +
				", sort=" + sort +
				", progress=" + progress +
				", is_required=" + is_required +
				", old_upload_file='" + old_upload_file + '\'' +
				'}';
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Ordering value set by the constructor; no code here compares it.
	 */
	private int sort;
	private String alias;
	private String title;
	private String icon;
	private String hint;
	private String upload_file;
	/**
	 * Not a constructor parameter, so it starts at 0 until setProgress is called.
	 */
	private int progress;
	/**
	 * Instances built through the constructor start at 1, because the constructor has no parameter
	 * for this field; use setIs_required to change it.
	 */
	private  int is_required =1;
	/**
	 * Not set by the constructor; it stays null until setOld_upload_file is called.
	 */
	private String old_upload_file;


	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getUpload_file() {
		return upload_file;
	}

	public void setUpload_file(String upload_file) {
		this.upload_file = upload_file;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getOld_upload_file() {
		return old_upload_file;
	}

	public void setOld_upload_file(String old_upload_file) {
		this.old_upload_file = old_upload_file;
	}

	public int getIs_required() {
		return is_required;
	}

	public void setIs_required(int is_required) {
		this.is_required = is_required;
	}
}
