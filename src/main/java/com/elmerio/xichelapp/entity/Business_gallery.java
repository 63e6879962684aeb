/*
 * Stores product gallery entries in the local FinalDb SQLite database and reads them back. save
 * flattens the nested type and image list into typeJson and imagesJson with Gson, and copies the
 * type's basic type into businessType for filtering. completeGallery reverses this after each
 * read. Queries filter by businessType and optionally status, and order by priority. The instance
 * methods ignore the receiver's fields and work on the shared database from MimiApplication.
 */
package com.elmerio.xichelapp.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;

public class Business_gallery implements Serializable {
    /**
     * Primary key mapped to the _id column; findById and deleteById locate rows by it.
     */
    @Id(column = "_id")
    private String _id;//产品编号
    private String shop_business_id;//门店商品详情编号
    private String name;//产品名称
    private String description;//产品描述
    private float list_price;//产品报价
    private boolean show_list_price;//是否显示“报价字样”
    private int priority;//产品排序
    /**
     * Queries run without showhide keep only status 1.
     */
    private int status;//1显示	产品状态
    private Basic_business_types type;//产品类型
    private ArrayList<Image> images;//产品图片
    /**
     * Set from type's basic type in save, so that rows can be filtered without parsing typeJson.
     */
    private int businessType;//业务类型
    /**
     * Gson form of type; save writes it and completeGallery parses it back.
     */
    private String typeJson;
    /**
     * Gson form of the image list, restored through a TypeToken for ArrayList of Image.
     */
    private String imagesJson;

    @Override
    public String toString() {
        return "Business_gallery{" +
                "_id='" + _id + '\'' +
                ", shop_business_id='" + shop_business_id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", list_price=" + list_price +
                ", show_list_price=" + show_list_price +
                ", priority=" + priority +
                ", status=" + status +
                ", type=" + type +
                ", images=" + images +
                ", businessType=" + businessType +
                ", typeJson='" + typeJson + '\'' +
                ", imagesJson='" + imagesJson + '\'' +
                '}';
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getTypeJson() {
        return typeJson;
    }

    public void setTypeJson(String typeJson) {
        this.typeJson = typeJson;
    }

    public String getImagesJson() {
        return imagesJson;
    }

    public void setImagesJson(String imagesJson) {
        this.imagesJson = imagesJson;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getShop_business_id() {
        return shop_business_id;
    }

    public void setShop_business_id(String shop_business_id) {
        this.shop_business_id = shop_business_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getList_price() {
        return list_price;
    }

    public void setList_price(float list_price) {
        this.list_price = list_price;
    }

    public boolean isShow_list_price() {
        return show_list_price;
    }

    public void setShow_list_price(boolean show_list_price) {
        this.show_list_price = show_list_price;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Basic_business_types getType() {
        return type;
    }

    public void setType(Basic_business_types type) {
        this.type = type;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    /**
     * Counts rows with raw SQL against a literal table name; returns 0 if the query throws.
     */
    public int getCount() {
        FinalDb db = MimiApplication.getDb();
        int count = 0;
        try {
            count = db.findDbModelBySQL("SELECT COUNT(*) FROM com_elmerio_xiche_entity_Business_gallery").getInt("COUNT(*)");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Works on the argument, not on this. type must be non-null because its basic type is read. If
     * the insert throws, the row is updated instead.
     */
    public void save(Business_gallery gallery) {
        Gson gson = new Gson();
        FinalDb db = MimiApplication.getDb();
        gallery.setTypeJson(gson.toJson(gallery.getType()));
        gallery.setImagesJson(gson.toJson(gallery.getImages()));
        gallery.setBusinessType(gallery.getType().getBasic_type());
        try {
            db.save(gallery);
        } catch (Exception e) {
            db.update(gallery);
        }
    }

    /**
     * Restores type and images in place and returns the same object. A null JSON string or a parse
     * failure leaves that field unchanged.
     */
    public Business_gallery completeGallery(Business_gallery gallery) {
        Gson gson = new Gson();
        try {
            if (gallery.getTypeJson() != null) {
                gallery.setType(gson.fromJson(gallery.getTypeJson(), Basic_business_types.class));
            }
        } catch (Exception e) {

        }
        try {
            if (gallery.getImagesJson() != null) {
                ArrayList<Image> images = gson.fromJson(gallery.getImagesJson(), new TypeToken<ArrayList<Image>>() {
                }.getType());
                gallery.setImages(images);
            }
        } catch (Exception e) {
        }
        return gallery;
    }

    /**
     * Runs the query on a new thread. showhide true includes every status; false keeps status 1
     * only. callBack.onSuccess is called on that background thread and may receive null or an
     * empty list.
     */
    public void getBusinessGalleriesByType(final int type, final boolean showhide, final OnObjectCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                FinalDb db = MimiApplication.getDb();
                ArrayList<Business_gallery> gallerys;
                if (showhide) {
                    gallerys = (ArrayList<Business_gallery>) db.findAllByWhere(Business_gallery.class, "businessType=\"" + type + "\"", "priority");
                } else {
                    gallerys = (ArrayList<Business_gallery>) db.findAllByWhere(Business_gallery.class, "businessType=\"" + type + "\" and status=1", "priority");
                }
                if (gallerys != null && !gallerys.isEmpty()) {
                    for (int i = 0; i < gallerys.size(); i++) {
                        // Each loaded row has only its JSON strings filled, so it is completed
                        // before being handed back.
                        gallerys.set(i, completeGallery(gallerys.get(i)));
                    }
                }
                callBack.onSuccess(gallerys);
                super.run();
            }
        }.start();
    }

    /**
     * Returns the first matching gallery, completed, or null when none match. A null id becomes
     * the text "null" through String.valueOf.
     */
    public Business_gallery getByShopBusinessId(String shopbusinessId) {
        FinalDb db = MimiApplication.getDb();
        // 转义双引号，防止拼接进查询条件
        String escapedId = String.valueOf(shopbusinessId).replace("\"", "\"\"");
        ArrayList<Business_gallery> gallerys = (ArrayList<Business_gallery>) db.findAllByWhere(Business_gallery.class, "shop_business_id=\"" + escapedId + "\"");
        if (gallerys != null && !gallerys.isEmpty()) {
            return completeGallery(gallerys.get(0));
        } else {
            return null;
        }
    }

    /**
     * Loads by id, sets status and writes the row back. The row must exist, because the loaded
     * object is dereferenced.
     */
    public void updataStatus(String _id, int status) {
        FinalDb db = MimiApplication.getDb();
        Business_gallery gallery = db.findById(_id, Business_gallery.class);
        gallery.setStatus(status);
        db.update(gallery);
    }

    /**
     * Same load, modify and update sequence as updataStatus, for priority.
     */
    public void updataPriority(String _id, int priority) {
        FinalDb db = MimiApplication.getDb();
        Business_gallery gallery = db.findById(_id, Business_gallery.class);
        gallery.setPriority(priority);
        db.update(gallery);
    }

    /**
     * Deletes by primary key.
     */
    public void delete(String _id) {
        FinalDb db = MimiApplication.getDb();
        db.deleteById(Business_gallery.class, _id);
    }
}
