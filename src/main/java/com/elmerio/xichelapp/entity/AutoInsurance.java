/*
 * Carries a vehicle's insurance-related details together with the User they belong to, as a plain
 * Serializable value. Unlike Auto, it has no database annotations or persistence methods. It holds
 * the license only as an AutoLicense object, with no JSON copy or plate key.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class AutoInsurance implements Serializable{
	private String auto_id;
	/**
	 * Links the vehicle data to its user; Auto has no such field.
	 */
	private User user;
	private String name;
	private String mobile;
	/**
	 * Kept exactly as set; no default is filled in here.
	 */
	private int cert_type;
	private String cert_no;
	private AutoLicense auto_license;
	private int is_insurance_info;
	private String insurance_model_name;
	private int is_last_year_new_car;
	private String car_vin;
	private String engine_no;
	private String register_date;
	private int seat_count;


	/**
	 * Prints every field, including user and the license object, so their own toString() output
	 * appears nested inside this one.
	 */
	@Override public String toString() {
		return "AutoInsurance{" +
				"auto_id='" + auto_id + '\'' +
				", user=" + user +
				", name='" + name + '\'' +
				", mobile='" + mobile + '\'' +
				", cert_type=" + cert_type +
				", cert_no='" + cert_no + '\'' +
				", auto_license=" + auto_license +
				", insurance_model_name='" + insurance_model_name + '\'' +
				", is_last_year_new_car=" + is_last_year_new_car +
				", car_vin='" + car_vin + '\'' +
				", engine_no='" + engine_no + '\'' +
				", register_date='" + register_date + '\'' +
				", seat_count='" + seat_count + '\'' +
				", is_insurance_info=" + is_insurance_info +
				'}';
	}

	public String getAuto_id() {
		return auto_id;
	}

	public void setAuto_id(String auto_id) {
		this.auto_id = auto_id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Returns the stored value as is; unlike Auto.getCert_type(), a 0 is not turned into 1.
	 */
	public int getCert_type() {
		return cert_type;
	}
	public void setCert_type(int cert_type) {
		this.cert_type = cert_type;
	}
	public String getCert_no() {
		return cert_no;
	}
	public void setCert_no(String cert_no) {
		this.cert_no = cert_no;
	}
	public AutoLicense getAuto_license() {
		return auto_license;
	}

	public void setAuto_license(AutoLicense auto_license) {
		this.auto_license = auto_license;
	}

	public String getInsurance_model_name() {
		return insurance_model_name;
	}
	public void setInsurance_model_name(String insurance_model_name) {
		this.insurance_model_name = insurance_model_name;
	}
	public int getIs_last_year_new_car() {
		return is_last_year_new_car;
	}
	public void setIs_last_year_new_car(int is_last_year_new_car) {
		this.is_last_year_new_car = is_last_year_new_car;
	}
	public String getCar_vin() {
		return car_vin;
	}
	public void setCar_vin(String car_vin) {
		this.car_vin = car_vin;
	}
	public String getEngine_no() {
		return engine_no;
	}
	public void setEngine_no(String engine_no) {
		this.engine_no = engine_no;
	}
	public String getRegister_date() {
		return register_date;
	}
	public void setRegister_date(String register_date) {
		this.register_date = register_date;
	}
	public int getIs_insurance_info() {
		return is_insurance_info;
	}
	public void setIs_insurance_info(int is_insurance_info) {
		this.is_insurance_info = is_insurance_info;
	}

	public int getSeat_count() {
		return seat_count;
	}

	public void setSeat_count(int seat_count) {
		this.seat_count = seat_count;
	}
}
