/*
 * Describes one vehicle together with its owner, insured person and insurance details, and keeps
 * copies of it in the local xUtils database table Auto. The license and the insurance are objects
 * with no column of their own. save() flattens them to JSON strings, and searchAutoByLicense()
 * rebuilds them from those strings, so both methods must change together when these fields change.
 * The row key is the plate text built from the license's province and number: save() writes it,
 * and deleteByAutoLicense() and searchAutoByLicense() look it up. save() and the search do their
 * database work off the calling thread, while deletion runs on the caller's thread.
 */
package com.elmerio.xichelapp.entity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "Auto")
public class Auto implements Serializable{
	@Column(name = "auto_id")
	private String auto_id;
	@Column(name = "name")
	private String name;
	@Column(name = "mobile")
	private String mobile;
	@Column(name = "cert_type")
	private int cert_type;
	@Column(name = "cert_no")
	private String cert_no;
	/**
	 * Has no column, so it is stored only through auto_license_json and must be rebuilt from that
	 * string after a database read.
	 */
	private AutoLicense auto_license;
	
	@Column(name = "is_insurance_info")
	private int is_insurance_info;
	
	@Column(name = "insurance_model_name")
	private String insurance_model_name;
	@Column(name = "is_last_year_new_car")
	private int is_last_year_new_car;
	@Column(name = "car_vin")
	private String car_vin;
	@Column(name = "engine_no")
	private String engine_no;
	@Column(name = "register_date")
	private String register_date;
	@Column(name = "transfer_date")
	private String transfer_date;//过户日期
	@Column(name = "seat_count")
	private int seat_count;
	
	
	
	/**
	 * Not mapped to a column, so it is not kept when a row is saved and read back.
	 */
	private CarModel car_model;

	/**
	 * Stored only as insurance_json; save() writes that string and searchAutoByLicense() parses it
	 * back into this field.
	 */
	private Insurance insurance;
	private String register_expire_date;//注册过期日期
	@Column(name = "owner_cert_type")
	private int owner_cert_type;
	@Column(name = "owner_cert_no")
	private String owner_cert_no;
	/**
	 * car_user_type and api_type have no column and do not survive a save and reload.
	 */
	private int car_user_type;
	private int api_type;

	@Column(name = "auto_license_json")
	private String auto_license_json;
	/**
	 * Primary key of the table; save() sets it to province plus number, so saving a second Auto
	 * with the same plate updates the existing row instead of adding another.
	 */
	@Column(isId = true,name = "auto_license_string")
	private String auto_license_string;
	@Column(name = "insurance_json")
	private String insurance_json;
	/**
	 * Not persisted; it is carried only in memory and printed by toString().
	 */
	private String auto_id_old;

	private String holder_name;//	string	被保险人姓名(长度不能超过 16 个字符)
	private String holder_cert_no;//	string	被保险人证件号码(长度不超过20 ,身份证需满足规则)
	private int holder_cert_type;//	int	被保险人证件类型(1-身份证 4-护照)
	private String holder_mobile;//	string	被保险人联系电话(长度不超过11 )
	private AutoMsg auto_brand;//车辆品牌
	private int car_used_type;
	private int is_modified;//0-未修改，1-已修改
	private VehicleResult vehicle_result;
	private String car_used_type_str;
	private String license_type_str;
	private String license_color_str;
	private String last_company_name;
	/**
	 * Boxed, so an unknown price stays null rather than reading as 0.
	 */
	private Integer purchase_price;

	@Override
	public String toString() {
		// Prints most fields, including names, certificate numbers and both JSON columns;
		// car_used_type, its text forms, the license type and color strings and purchase_price are
		// left out.
		return "Auto{" +
				"auto_id='" + auto_id + '\'' +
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
				", is_insurance_info=" + is_insurance_info +
				", insurance=" + insurance +
				", owner_name='" + owner_name + '\'' +
				", owner_cert_type=" + owner_cert_type +
				", owner_cert_no='" + owner_cert_no + '\'' +
				", seat_count=" + seat_count +
				", transfer_date='" + transfer_date + '\'' +
				", car_model=" + car_model +
				", car_user_type=" + car_user_type +
				", api_type=" + api_type +
				", auto_license_json='" + auto_license_json + '\'' +
				", auto_license_string='" + auto_license_string + '\'' +
				", insurance_json='" + insurance_json + '\'' +
				", auto_id_old='" + auto_id_old + '\'' +
				", holder_name='" + holder_name + '\'' +
				", holder_cert_no='" + holder_cert_no + '\'' +
				", holder_cert_type=" + holder_cert_type +
				", holder_mobile=" + holder_mobile +
				", auto_brand=" + auto_brand +
				", is_modified=" + is_modified +
				", vehicle_result=" + vehicle_result +
				", register_expire_date=" + register_expire_date +
				", last_company_name=" + last_company_name +
				'}';
	}

	/**
	 * Declared after toString() but still a mapped column, like the annotated fields above.
	 */
	@Column(name = "owner_name")
	private String owner_name;

	public int getSeat_count() {
		return seat_count;
	}

	public void setSeat_count(int seat_count) {
		this.seat_count = seat_count;
	}

	
	public String getAuto_id() {
		return auto_id;
	}
	public void setAuto_id(String auto_id) {
		this.auto_id = auto_id;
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
	 * An unset int is 0, and the getter rewrites it to 1 in the field itself, so reading the value
	 * also changes the object and the original 0 is never seen again.
	 */
	public int getCert_type() {
		if (cert_type==0)
			cert_type=1;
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
	public Insurance getInsurance() {
		return insurance;
	}
	public void setInsurance(Insurance insurance) {
		this.insurance = insurance;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	/**
	 * Same defaulting as getCert_type(): on first read a 0 becomes 1 and is stored back into the
	 * field.
	 */
	public int getOwner_cert_type() {
		if (owner_cert_type==0)
			owner_cert_type=1;
		return owner_cert_type;
	}
	public void setOwner_cert_type(int owner_cert_type) {
		this.owner_cert_type = owner_cert_type;
	}
	public String getOwner_cert_no() {
		return owner_cert_no;
	}
	public void setOwner_cert_no(String owner_cert_no) {
		this.owner_cert_no = owner_cert_no;
	}

	public String getAuto_license_json() {
		return auto_license_json;
	}

	public void setAuto_license_json(String auto_license_json) {
		this.auto_license_json = auto_license_json;
	}

	public String getAuto_license_string() {
		return auto_license_string;
	}

	public void setAuto_license_string(String auto_license_string) {
		this.auto_license_string = auto_license_string;
	}

	public String getInsurance_json() {
		return insurance_json;
	}

	public void setInsurance_json(String insurance_json) {
		this.insurance_json = insurance_json;
	}

	public String getAuto_id_old() {
		return auto_id_old;
	}

	public void setAuto_id_old(String auto_id_old) {
		this.auto_id_old = auto_id_old;
	}
	public String getTransfer_date() {
		return transfer_date;
	}
	public void setTransfer_date(String transfer_date) {
		this.transfer_date = transfer_date;
	}

	public CarModel getCar_model() {
		return car_model;
	}

	public void setCar_model(CarModel car_model) {
		this.car_model = car_model;
	}

	public int getCar_user_type() {
		return car_user_type;
	}

	public void setCar_user_type(int car_user_type) {
		this.car_user_type = car_user_type;
	}

	public int getApi_type() {
		return api_type;
	}

	public void setApi_type(int api_type) {
		this.api_type = api_type;
	}

	public String getHolder_name() {
		return holder_name;
	}

	public void setHolder_name(String holder_name) {
		this.holder_name = holder_name;
	}

	public String getHolder_cert_no() {
		return holder_cert_no;
	}

	public void setHolder_cert_no(String holder_cert_no) {
		this.holder_cert_no = holder_cert_no;
	}

	public String getHolder_mobile() {
		return holder_mobile;
	}

	public void setHolder_mobile(String holder_mobile) {
		this.holder_mobile = holder_mobile;
	}

	public int getHolder_cert_type() {
		return holder_cert_type;
	}

	public void setHolder_cert_type(int holder_cert_type) {
		this.holder_cert_type = holder_cert_type;
	}

	public AutoMsg getAuto_brand() {
		return auto_brand;
	}

	public void setAuto_brand(AutoMsg auto_brand) {
		this.auto_brand = auto_brand;
	}

	public int getCar_used_type() {
		return car_used_type;
	}

	public void setCar_used_type(int car_used_type) {
		this.car_used_type = car_used_type;
	}

	/**
	 * Use codes for car_used_type; going by the labels beside them, the codes in the 100s are
	 * business uses and those in the 200s are non-business uses.
	 */
	public final static int USED_TYPE_TAXI = 111;//出租
	public final static int USED_TYPE_BUS = 112;//公共汽车
	public final static int USED_TYPE_PASSENGER_CARS = 113;//其他客车
	public final static int USED_TYPE_TOURIST_COACH = 114;//旅游客运
	public final static int USED_TYPE_OPERATING_TRUCKS = 120;//营业货车
	public final static int USED_TYPE_BUSINESS_TRAILER = 121;//营业挂车
	public final static int USED_TYPE_OTHER_BUSINESS = 190;//其他营业
	public final static int USED_TYPE_FAMILY_CAR = 211;//家庭自用汽车
	public final static int USED_TYPE_NON_BUSINESS_CAR = 212;//非营业汽车
	public final static int USED_TYPE_NON_BUSINESS_ORGANIZATIONS = 213;//企业非营业汽车
	public final static int USED_TYPE_NOT_OTHER_BUSINESS = 220;//非营业货车
	public final static int USED_TYPE_NOT_BUSINESS_TRAILER = 221;//非营业挂车
	public final static int USED_TYPE_OTHER_NON_BUSINESS = 290;//其他非营业

	/**
	 * 车辆使用性质
	 */
	public final static String TYPE_BUSINESS_PASSENGER_CAR = "business_passenger_car";//公共汽车
	public final static String TYPE_TRUCK_OR_LARGE_BUSINESS_PASSENGER_CAR = "truck_or_large_passenger_car";//营业货车
	public final static String TYPE_MINI_NO_BUSINESS_CAR = "mini_no_business_car";//非营业微型车

	public int getIs_modified() {
		return is_modified;
	}

	public void setIs_modified(int is_modified) {
		this.is_modified = is_modified;
	}

	public VehicleResult getVehicle_result() {
		return vehicle_result;
	}

	public void setVehicle_result(VehicleResult vehicle_result) {
		this.vehicle_result = vehicle_result;
	}

	public String getCar_used_type_str() {
		return car_used_type_str;
	}

	public void setCar_used_type_str(String car_used_type_str) {
		this.car_used_type_str = car_used_type_str;
	}

	public String getLicense_type_str() {
		return license_type_str;
	}

	public void setLicense_type_str(String license_type_str) {
		this.license_type_str = license_type_str;
	}

	public String getLicense_color_str() {
		return license_color_str;
	}

	public void setLicense_color_str(String license_color_str) {
		this.license_color_str = license_color_str;
	}

	public String getRegister_expire_date() {
		return register_expire_date;
	}

	public void setRegister_expire_date(String register_expire_date) {
		this.register_expire_date = register_expire_date;
	}

	public String getLast_company_name() {
		return last_company_name;
	}

	public void setLast_company_name(String last_company_name) {
		this.last_company_name = last_company_name;
	}

	public Integer getPurchase_price() {
		return purchase_price;
	}

	public void setPurchase_price(Integer purchase_price) {
		this.purchase_price = purchase_price;
	}

	/**
	 * Works on the auto argument, not on this object. It returns at once while a new thread does
	 * the write, and no result or callback comes back, so a search started right after may not yet
	 * see the row.
	 */
	public void save(final Auto auto){
		new Thread(){
			@Override public void run() {
				// Without a license there is no key to build, so nothing at all is written,
				// insurance included.
				if (auto.getAuto_license()!=null) {
					Gson gson = new Gson();
					auto.setAuto_license_json(gson.toJson(auto.getAuto_license()));
					// The key is plain concatenation: province "A" and number "12345" give
					// "A12345", the same text that searchAutoByLicense() matches against.
					auto.setAuto_license_string(auto.getAuto_license().getProvince()+auto.getAuto_license().getNumber());

					// Insurance is serialized in the same step as the license, whether or not it
					// is set.
					auto.setInsurance_json(gson.toJson(auto.getInsurance()));

					try {
						// saveOrUpdate inserts a new row or replaces the one with the same
						// auto_license_string; any failure is only logged.
						MimiApplication.getDbManager().saveOrUpdate(auto);
					} catch (Exception e) {
						LogUtil.d("saveAuto:" + e.toString());
					}
				}
				super.run();

			}
		}.start();
	}

	/**
	 * Loads stored vehicles whose key contains the given text, restores their license and
	 * insurance objects from JSON, and hands the list to callBack on the UI thread.
	 */
	public void searchAutoByLicense(final String auto_license_string, final OnObjectCallBack callBack) {
		new AsyncTask<Object, Object , Object>() {
			@Override protected Object doInBackground(Object... params) {
				ArrayList<Auto> autos = null;
				try {
					// The pattern wraps the text in %, so this is a substring match: "123" finds
					// "A12345". A % or _ inside the text also acts as a wildcard.
					autos= (ArrayList<Auto>) MimiApplication.getDbManager().selector(Auto.class).where("auto_license_string","like","%"+ auto_license_string+"%").findAll();
					if (autos!=null){
						// Restores the two objects that have no column for each row, since the
						// database returns only their JSON strings.
						for (int i=0;i<autos.size();i++){
							Gson gson=new Gson();
							autos.get(i).setAuto_license(gson.fromJson(autos.get(i).getAuto_license_json(),AutoLicense.class));
							autos.get(i).setInsurance(gson.fromJson(autos.get(i).getInsurance_json(),Insurance.class));
						}
					}

				} catch (DbException e) {
					e.printStackTrace();
				}
				// Null when the query throws a DbException or findAll returns null, so the
				// onSuccess receiver must handle null.
				return autos;
			}

			@Override protected void onPostExecute(Object object) {
				// Runs on the main thread after doInBackground and passes on either the list or
				// null.
				callBack.onSuccess(object);
				super.onPostExecute(object);
			}

		}.execute();


	}

	/**
	 * Removes the row whose key equals the given plate text exactly, with no partial match as in
	 * the search, and runs on the caller's thread.
	 */
	public void deleteByAutoLicense(String autoLicenseString) {
		// Any exception is caught and dropped, so the call returns normally whether or not a row
		// was removed.
		try {
			MimiApplication.getDbManager().deleteById(Auto.class,autoLicenseString);
		} catch (Exception e) {
		}
	}

	/**
	 * 清除带掩码(*)的姓名和证件号
	 */
	public void modifyMsg() {
		// Each of the four fields that contains '*' is set to null; a certificate number like
		// "1234****5678" becomes null, while one without '*' is kept. The holder fields are not
		// touched.
		if (name !=null&& name.contains("*"))
			name =null;
		if (cert_no !=null&& cert_no.contains("*"))
			cert_no =null;
		if (owner_name !=null&& owner_name.contains("*"))
			owner_name =null;
		if (owner_cert_no !=null&& owner_cert_no.contains("*"))
			owner_cert_no =null;
	}
}
