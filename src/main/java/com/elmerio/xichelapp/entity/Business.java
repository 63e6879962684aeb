/*
 * Represents a service item that is both parsed from JSON with Gson and kept in the local table
 * Business through the xUtils DbManager from MimiApplication. Only fields marked @Column are
 * stored, so the nested type and params objects are written as JSON text into type_json and
 * params_json before saving and parsed back after reads; a row read without that step has type and
 * params null. The save methods and _getAll start a new Thread on each call and report through
 * callbacks on that thread, while the id, name and list lookups run on the calling thread. Several
 * reads filter rows by the alias inside the stored type.
 */
package com.elmerio.xichelapp.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "Business")
public class Business implements Serializable {
    /**
     * String primary key; saveOrUpdate, findById, deleteById and the single-column update all
     * match rows on this value.
     */
    @Column(name = "_id", isId = true)
    private String _id;
    @Column(name = "name")
    private String name;
    @Column(name = "name_py")
    private String name_py;
    @Column(name = "description")
    private String description;
    @Column(name = "generated_brief")
    private String generated_brief;
    @Column(name = "status")
    private int status;
    @Column(name = "price")
    private float price;
    /**
     * Kept as a float, but getQuantity hands it out as an int, so fractions are seen only through
     * getFloatQuantity.
     */
    @Column(name = "quantity")
    private float quantity;//数量
    @Column(name = "min_price")
    private float min_price;
    @Column(name = "max_price")
    private float max_price;
    @Column(name = "show_in_dashboard")
    private int show_in_dashboard;

    // 服务项目是否包含图片
    @Column(name = "has_gallery")
    private boolean has_gallery;
    @Column(name = "is_recommend")
    private int is_recommend;
    @Column(name = "service_number")
    private String service_number;
    @Column(name = "commission_type")
    private int commission_type;
    @Column(name = "commission_value")
    private float commission_value;
    @Column(name = "disabled")
    private int disabled;
    /**
     * Filled only in memory; _save writes it out as params_json, and each database loader except
     * getBusinessByName parses it back.
     */
    private BussinessParams params;
    private Basic_business_types type;
    @Column(name = "params_json")
    private String params_json;
    @Column(name = "type_json")
    private String type_json;
    /**
     * Copy of the type's _id taken at save time, and an empty string rather than null when type is
     * null.
     */
    @Column(name = "type_id")
    private String type_id;
    private boolean isSelected;
    private Employees employees;

    public Employees getEmployees() {
        return employees;
    }

    public void setEmployees(Employees employees) {
        this.employees = employees;
    }

    public int getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(int isClicked) {
        this.isClicked = isClicked;
    }

    private int isClicked;

    public List<Employees> getShop_employees() {
        return shop_employees;
    }

    public void setShop_employees(List<Employees> shop_employees) {
        this.shop_employees = shop_employees;
    }

    private List<Employees> shop_employees;

    public boolean isDeletable() {
        return deletable;
    }

    /**
     * Every new instance starts as true; the field is not stored.
     */
    private boolean deletable = true;

    public void setDeletable(boolean deletContent) {
        this.deletable = deletContent;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public BusinessGallery getBusiness_gallery() {
        return business_gallery;
    }

    public void setBusiness_gallery(BusinessGallery business_gallery) {
        this.business_gallery = business_gallery;
    }

    private BusinessGallery business_gallery;

    @Override
    public String toString() {
        return "Business{" + "_id='" + _id + '\'' + ", name='" + name + '\'' + ", name_py='" + name_py + '\'' +
                ", description='" + description + '\'' + ", generated_brief='" + generated_brief + '\'' +
                ", status=" + status + ", price=" + price + ", quantity=" + quantity + ", min_price=" + min_price +
                ", max_price=" + max_price + ", show_in_dashboard=" + show_in_dashboard + ", has_gallery=" + has_gallery +
                ", is_recommend=" + is_recommend + ", service_number='" + service_number + '\'' + ", commission_type=" +
                commission_type + ", commission_value=" + commission_value + ", disabled=" + disabled + ", params=" +
                params + ", type=" + type + ", params_json='" + params_json + '\'' + ", type_json='" + type_json + '\'' +
                ", type_id='" + type_id + '\'' + ", isSelected=" + isSelected + ", employees=" + employees + ", isClicked=" +
                isClicked + ", shop_employees=" + shop_employees + ", deletable=" + deletable + ", business_gallery=" +
                business_gallery +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGenerated_brief() {
        return generated_brief;
    }

    public void setGenerated_brief(String generated_brief) {
        this.generated_brief = generated_brief;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * The cast truncates toward zero: a stored 2.7 gives 2 and -1.5 gives -1.
     */
    public int getQuantity() {
        return (int) quantity;
    }

    /**
     * Formats the value with DataUtil.getIntFloatWithoutPoint and parses the text back, so the
     * result is whatever float that text reads as; text Float.parseFloat cannot read throws
     * NumberFormatException to the caller.
     */
    public float getFloatQuantity() {
        String quantity = DataUtil.getIntFloatWithoutPoint(this.quantity);
        return Float.parseFloat(quantity);
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getMin_price() {
        return min_price;
    }

    public void setMin_price(float min_price) {
        this.min_price = min_price;
    }

    public float getMax_price() {
        return max_price;
    }

    public void setMax_price(float max_price) {
        this.max_price = max_price;
    }

    public int getShow_in_dashboard() {
        return show_in_dashboard;
    }

    public void setShow_in_dashboard(int show_in_dashboard) {
        this.show_in_dashboard = show_in_dashboard;
    }

    public boolean isHas_gallery() {
        return has_gallery;
    }

    public void setHas_gallery(boolean has_gallery) {
        this.has_gallery = has_gallery;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getService_number() {
        return service_number;
    }

    public void setService_number(String service_number) {
        this.service_number = service_number;
    }

    public int getCommission_type() {
        return commission_type;
    }

    public void setCommission_type(int commission_type) {
        this.commission_type = commission_type;
    }

    public float getCommission_value() {
        return commission_value;
    }

    public void setCommission_value(float commission_value) {
        this.commission_value = commission_value;
    }

    public BussinessParams getParams() {
        return params;
    }

    public void setParams(BussinessParams params) {
        this.params = params;
    }

    public String getParams_json() {
        return params_json;
    }

    public void setParams_json(String params_json) {
        this.params_json = params_json;
    }

    public Basic_business_types getType() {
        return type;
    }

    public void setType(Basic_business_types type) {
        this.type = type;
    }

    public String getType_json() {
        return type_json;
    }

    public void setType_json(String type_json) {
        this.type_json = type_json;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * 保存服务项目（添加）
     */
    public void _save(final Business business) {
        // The work runs on its own thread, so the method returns before the row is written and the
        // caller gets neither result nor error; exceptions are printed and dropped. The passed
        // object's params_json, type_json and type_id are changed on that thread.
        new Thread() {
            public void run() {
                try {
                    Gson gson = new Gson();
                    // Only status 1 is written. Any other status removes the row held for that
                    // id, as the list save keeps only status 1.
                    if (business.getStatus() != 1) {
                        MimiApplication.getDbManager().deleteById(Business.class, business.get_id());
                        return;
                    }
                    // Gson writes a null params or type as the text null, which reads back as
                    // null, so a missing object round-trips.
                    business.setParams_json(gson.toJson(business.getParams()));
                    business.setType_json(gson.toJson(business.getType()));
                    business.setType_id(business.getType() == null ? "" : business.getType().get_id());
                    // saveOrUpdate replaces the row whose _id matches, or inserts one when none
                    // does.
                    MimiApplication.getDbManager().saveOrUpdate(business);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    /**
     * 批量添加服务项目（列表）
     */
    public void _save(final ArrayList<Business> businesses) {
        // Copied on the calling thread, so the removals below leave the caller's list as it was;
        // the Business objects inside are shared and are changed in place.
        final ArrayList<Business> toSave = businesses == null ? null : new ArrayList<Business>(businesses);
        new Thread() {
            public void run() {
                try {
                    // Deletes every row first, so after a run the table holds exactly the status 1
                    // entries of this list, and a null or empty list leaves it empty. An exception
                    // after this point is printed and dropped, and the deleted rows stay deleted.
                    MimiApplication.getDbManager().delete(Business.class);
                    if (toSave == null || toSave.isEmpty())//如果保存的服务项目为空
                        return;
                    Gson gson = new Gson();
                    Business bus;
                    for (int i = 0; i < toSave.size(); i++) {
                        bus = toSave.get(i);
                        //只保存状态为1的服务项目
                        if (bus.getStatus() != 1) {
                            // This removes the entry from a copy of the caller's list. The i--
                            // re-checks the element that shifted into slot i. For
                            // statuses [1,2,1], index 1 is removed and the next pass looks at the
                            // former index 2.
                            toSave.remove(i);
                            i--;
                        } else {
                            bus.setParams_json(gson.toJson(bus.getParams()));
                            bus.setType_json(gson.toJson(bus.getType()));
                            bus.setType_id(bus.getType() == null ? "" : bus.getType().get_id());
                        }
                    }
                    // Inserts all remaining entries in one call; the table was emptied above, so
                    // no older row is left for them to meet.
                    MimiApplication.getDbManager().save(toSave);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    /**
     * 获取所有服务项目
     */
    public void _getAll(final DataCallBack callBack) {
        // Loads every row whatever its status and rebuilds type and params from their JSON columns
        // before handing the list to onSuccess on the worker thread; a null result from findAll is
        // passed on as null.
        new Thread() {
            public void run() {
                try {
                    ArrayList<Business> businesses = (ArrayList<Business>) MimiApplication.getDbManager().selector(Business.class).findAll();
                    if (businesses != null) {
                        Gson gson = new Gson();
                        for (int i = 0; i < businesses.size(); i++) {
                            businesses.get(i).setType(gson.fromJson(businesses.get(i).getType_json(), Basic_business_types.class));
                            businesses.get(i).setParams(gson.fromJson(businesses.get(i).getParams_json(), BussinessParams.class));
                        }
                    }
                    // This call sits inside the try, so an exception thrown by the caller's
                    // onSuccess is also caught and then reported through onFailure, after
                    // onSuccess has partly run.
                    callBack.onSuccess(businesses);
                } catch (Exception e) {
                    // Every failure arrives with code 0 and an empty message.
                    callBack.onFailure(0, "");
                    e.printStackTrace();
                }
                super.run();
            }
        }.start();
    }

    /**
     * 根据id获取服务项目
     */
    public Business _getById(String service_id) {

        // Runs on the calling thread. When no row has that id, findById gives null and the next
        // dereference throws, which the empty catch turns into a null return, as it does for any
        // other failure.
        try {
            Business business = MimiApplication.getDbManager().findById(Business.class, service_id);
            Gson gson = new Gson();
            business.setType(gson.fromJson(business.getType_json(), Basic_business_types.class));
            business.setParams(gson.fromJson(business.getParams_json(), BussinessParams.class));
            return business;
        } catch (Exception e) {
        }
        return null;
    }

    public void _getVisibleBusiness(final DataCallBack callBack) {
        // Builds on _getAll, so the callbacks run on its worker thread and failures are forwarded
        // unchanged.
        this._getAll(new DataCallBack() {

            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    callBack.onSuccess(object);
                    return;
                }
                ArrayList<Business> businesses = (ArrayList<Business>) object;
                try {
                    // Removing at i shifts later entries left, so i-- re-checks the same slot: for
                    // aliases [others_with_card, wash_normal_car], index 0 is removed and
                    // wash_normal_car is read at index 0 on the next pass.
                    for (int i = 0; i < businesses.size(); i++) {
                        // A row with a null type or alias is kept.
                        if (businesses.get(i).getType() != null
                                && ("others_with_card".equals(businesses.get(i).getType().getAlias())
                                || "others_without_card".equals(businesses.get(i).getType().getAlias()))) {
                            businesses.remove(i);
                            i--;
                        }
                    }
                } catch (Exception e) {
                }
                // Reached even when the loop throws, with whatever removals were made before the
                // exception.
                callBack.onSuccess(businesses);
            }

            @Override
            public void onFailure(int errorcode, String erros) {
                callBack.onFailure(errorcode, erros);
            }
        });
    }

    /**
     * 获取有卡的其他类型服务
     */
    public Business _getOthersWithCard() {
        Business business = null;
        try {
            // LIKE matches the text anywhere in the stored JSON, not only in alias, and findFirst
            // takes the first matching row. others_without_card does not contain this pattern,
            // since the letters after others_with differ. With no match business stays null, the
            // next line throws, and null is returned.
            business = MimiApplication.getDbManager().selector(Business.class).where("type_json", "like", "%others_with_card%").findFirst();
            Gson gson = new Gson();
            business.setType(gson.fromJson(business.getType_json(), Basic_business_types.class));
            business.setParams(gson.fromJson(business.getParams_json(), BussinessParams.class));
        } catch (Exception e) {
        }

        return business;
    }

    /**
     * 获取无卡的其他类型服务
     */
    public Business _getOthersWithOutCard() {
        Business business = null;
        try {
            // Returns null when no row matches or the query fails; if parsing fails after a row is
            // found, that row comes back with type and params still null.
            business = MimiApplication.getDbManager().selector(Business.class).where("type_json", "like", "%others_without_card%").findFirst();
            Gson gson = new Gson();
            business.setType(gson.fromJson(business.getType_json(), Basic_business_types.class));
            business.setParams(gson.fromJson(business.getParams_json(), BussinessParams.class));
        } catch (Exception e) {
        }

        return business;
    }


    /**
     * 根据id删除服务项目
     */
    public void _deleteById(String service_id) {
        try {
            // Any failure is swallowed, so the caller cannot tell whether a row was removed.
            MimiApplication.getDbManager().deleteById(Business.class, service_id);
        } catch (Exception e) {

        }
    }

    /**
     * 获取所有有效的服务项目
     */
    public ArrayList<Business> getBusinesses() {
        ArrayList<Business> businesses = null;
        try {
            // Synchronous. Keeps every row whose status is not 100 and rebuilds type and params as
            // _getAll does; a failed query returns null, and an exception in the rebuild loop
            // returns the list with later entries not rebuilt.
            businesses = (ArrayList<Business>) MimiApplication.getDbManager().selector(Business.class).where("status", "<>", 100).findAll();
            if (businesses != null) {
                Gson gson = new Gson();
                for (int i = 0; i < businesses.size(); i++) {
                    businesses.get(i).setType(gson.fromJson(businesses.get(i).getType_json(), Basic_business_types.class));
                    businesses.get(i).setParams(gson.fromJson(businesses.get(i).getParams_json(), BussinessParams.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return businesses;
    }

    @Deprecated
    public void getHideBusinesses(final OnObjectCallBack callBack) {
    }

    /**
     * 获取洗车服务(洗车收银) 只显示 标准快洗、标准精洗、按车型精洗
     */
    public void getCarWashingBusiness(final OnObjectCallBack callBack) {
        // Keeps only the three car-wash aliases and filters in place. A row with a null type or
        // alias is dropped.
        _getAll(new DataCallBack() {

            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    callBack.onSuccess(object);
                    return;
                }

                ArrayList<Business> businesses = (ArrayList<Business>) object;
                try {
                    for (int i = 0; i < businesses.size(); i++) {
                        // Example: entries with aliases [wash_normal_car, others_with_card] and
                        // one with a null type end as [wash_normal_car]; each removal is followed
                        // by i-- so the shifted entry is checked.
                        if (businesses.get(i).getType() == null
                                || (!"wash_heavy_car".equals(businesses.get(i).getType().getAlias())//标准精洗
                                && !"wash_normal_car".equals(businesses.get(i).getType().getAlias())//标准快洗
                                && !"system_wash_cars".equals(businesses.get(i).getType().getAlias()))) {//按车型精洗
                            businesses.remove(i);
                            i--;
                        }
                    }
                } catch (Exception e) {
                }
                callBack.onSuccess(businesses);
            }

            @Override
            public void onFailure(int errorcode, String erros) {
                // Only the message reaches OnObjectCallBack; the error code from _getAll is
                // dropped, and _getAll only ever passes 0.
                callBack.onFailed(erros);
            }
        });
    }

    /**
     * 修改仪表盘的服务项目显示
     */
    public void updateShowInDesp(String businessId, int showInDashboard) {
        // Builds a bare Business holding only the id and the new value; update with that column
        // name writes show_in_dashboard alone to the row with that _id, so its other stored
        // columns keep their values. Runs on the calling thread.
        Business business = new Business();
        business.set_id(businessId);
        business.setShow_in_dashboard(showInDashboard);
        try {
            MimiApplication.getDbManager().update(business, "show_in_dashboard");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void updateHasGallery(String businessId, boolean hasGallery) {
    }

    /**
     * 通过名字 判断是否存在 存在则返回
     */
    public Business getBusinessByName(String name) {
        Business business = null;
        try {
            // Exact match on the stored name. The row comes back without type and params rebuilt,
            // and null means no match or a failed query.
            business = MimiApplication.getDbManager().selector(Business.class).where("name", "=", name).findFirst();
        } catch (Exception e) {
        }
        return business;
    }

    /**
     * Gson fills fields by name straight from the JSON, so type and params come from the type and
     * params keys, while params_json, type_json and type_id stay null until _save writes them. A
     * null array throws from toString.
     */
    public ArrayList<Business> getBussinessByJsonArr(JSONArray array) {
        String jsonArr = array.toString();
        Gson gson = new Gson();
        return gson.fromJson(jsonArr, new TypeToken<ArrayList<Business>>() {
        }.getType());
    }

    /**
     * The stored business of type "others_without_card" (single payment without a card), with its
     * type and params rebuilt, or null when there is none.
     */
    public Business getWithoutCardBusiness() {
        try {
            List<Business> businesses = MimiApplication.getDbManager().selector(Business.class).findAll();
            if (businesses == null) {
                return null;
            }
            Gson gson = new Gson();
            // Unlike the LIKE lookups, this parses each row's type_json and compares alias
            // exactly, returning the first match in findAll order.
            for (Business business : businesses) {
                Basic_business_types type = gson.fromJson(business.getType_json(), Basic_business_types.class);
                if (type != null && "others_without_card".equals(type.getAlias())) {
                    business.setType(type);
                    business.setParams(gson.fromJson(business.getParams_json(), BussinessParams.class));
                    return business;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getBusinesses() on a worker thread: callBack.onSuccess gets the list (null when the query
     * fails), on that thread.
     */
    public void getBusinesses(final OnObjectCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                callBack.onSuccess(getBusinesses());
            }
        }.start();
    }
}
