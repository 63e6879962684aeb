/*
 * Describes one car brand and stores brand lists in the local xUtils table AutoBrandX, keyed on
 * _id. getAutoBrands() fetches a list through DPUtil from either the loan source or the plain
 * brand source, and the result reaches the caller's callback. saveAutoBrands() writes a list on a
 * background thread.
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.DPUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "AutoBrandX")
public class AutoBrandX implements Serializable{
	@Column(name = "_id",isId = true)
	private String _id;
	@Column(name = "brand_name")
	private String brand_name;
	@Column(name = "brand_letter")
	private String brand_letter;
	@Column(name = "brand_logo")
	private String brand_logo;
	@Column(name = "is_hot_brand")
	private int is_hot_brand;
	@Column(name = "sort")
	private int sort;

	@Override public String toString() {
		return "AutoBrandX{" +
				"_id='" + _id + '\'' +
				", brand_name='" + brand_name + '\'' +
				", brand_letter='" + brand_letter + '\'' +
				", brand_logo='" + brand_logo + '\'' +
				", is_hot_brand=" + is_hot_brand +
				", sort=" + sort +
				'}';
	}

	public int getIs_hot_brand() {
		return is_hot_brand;
	}

	public void setIs_hot_brand(int is_hot_brand) {
		this.is_hot_brand = is_hot_brand;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_letter() {
		return brand_letter;
	}

	public void setBrand_letter(String brand_letter) {
		this.brand_letter = brand_letter;
	}

	public String getBrand_logo() {
		return brand_logo;
	}

	public void setBrand_logo(String brand_logo) {
		this.brand_logo = brand_logo;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}


	/**
	 * isfinance chooses between DPUtil.getAutoLoanBrand and DPUtil.getAutoBrand; this object's own
	 * fields are not used.
	 */
	public void getAutoBrands(Context context,boolean isfinance,final OnObjectCallBack callBack){

		if (isfinance)
			DPUtil.getAutoLoanBrand(context, callBack);
		else
			DPUtil.getAutoBrand(context, callBack);
	}

	/**
	 * Returns at once while a new thread does the write. saveOrUpdate replaces any row with the
	 * same _id, so saving a brand list again updates rows rather than duplicating them. Errors are
	 * only printed.
	 */
	public void saveAutoBrands(final ArrayList<AutoBrandX> autoBrands){
		new Thread(){
			@Override public void run() {
				try {
					MimiApplication.getDbManager().saveOrUpdate(autoBrands);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
