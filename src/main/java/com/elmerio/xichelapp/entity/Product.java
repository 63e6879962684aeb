/*
 * Serializable catalogue product held as a flat set of fields: identity and text, stock and click
 * counters, float prices, a service category code, flags kept as ints or booleans, and nested
 * objects for category, metadata, items, pictures, params, price rules, labels, a package and
 * another Product under voice_service. Apart from toString, which prints the whole graph, every
 * member is a plain getter or setter. The list getters hand out the stored list itself, so a
 * caller that edits it edits this Product. The alias and category constants are there for callers
 * to compare against alias and service_category.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {
    private String _id;
    private int status;
    private String alias;
    private String name;
    private String promotion_title;// 宣传语
    private String sku;
    /**
     * inventory, sale and click are plain int counters; nothing here keeps them consistent with
     * one another or non-negative.
     */
    private int inventory;
    private int sale;
    private int click;
    private String thumb;
    private String html_description;
    private int min_sells;
    /**
     * Prices are float, so a value such as 0.1 is held only approximately. Nothing checks that
     * min_price stays at or below max_price, or how list_price relates to either.
     */
    private float list_price;
    private float min_price;
    private float max_price;
    private String brand;
    private String model;
    private String metadata_image_url;
    private int priority;// 权重等级
    /**
     * Defaults to 1, so a Product built without this field reads as the first code in its trailing
     * list until setService_category runs.
     */
    private int service_category = 1;//1车品,2美容,3保险,4贷款,5车险,6洗車卡,7代办违章
    private int show_in_board;//是否是大板展示 1:"是",0:"否"
    /**
     * Values meant for comparison with alias; this class never reads them itself.
     */
    public static final String ALIAS_VOICE_BOX = "voice";
    public static final String ALIAS_VOICE_VIP = "voice_vip";
    public static final String ALIAS_SHOP_VIP = "shop_vip";
    /**
     * Kept as an int, not a boolean, and its values are not checked here.
     */
    private int is_insurance_supportted;
    private Categorie category;
    private ArrayList<Metadata> metadatas;

    private ArrayList<Product_item> product_items;
    /**
     * Equals 7, the last code in the service_category list; it sits among the fields and is not
     * used inside this class.
     */
    public static final int SERVICE_CATEGORY_WEIZHANG = 7;
    private ArrayList<Picture> pictures;
    private ProductParams product_params;
    private ArrayList<PriceRules> price_rules;
    private List<Lable> labels;
    /**
     * A nested Product, so products can chain. toString follows this link, so a chain must end in
     * null rather than loop back to an earlier Product.
     */
    private Product voice_service;
    /**
     * A String held beside the category object; no code here keeps the two in step.
     */
    private String categoryJson;
    /**
     * selected, is_hide_address, currProductCount and is_waiting_pay_device are booleans and a
     * count with no rule behind them in this class; they default to false and 0.
     */
    private boolean selected;

    private boolean is_hide_address;
    private int currProductCount;
    private boolean is_waiting_pay_device;

    /**
     * An int type code that defaults to 0; its values are not defined here.
     */
    private int composeDeviceType;

    /**
     * Returns the stored list itself, not a copy; the other list getters below do the same.
     */
    public ArrayList<PriceRules> getPrice_rules() {
        return price_rules;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show through this Product. Null
     * is accepted.
     */
    public void setPrice_rules(ArrayList<PriceRules> price_rules) {
        this.price_rules = price_rules;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getIs_insurance_supportted() {
        return is_insurance_supportted;
    }

    public void setIs_insurance_supportted(int is_insurance_supportted) {
        this.is_insurance_supportted = is_insurance_supportted;
    }

    public String getMetadata_image_url() {
        return metadata_image_url;
    }

    public void setMetadata_image_url(String metadata_image_url) {
        this.metadata_image_url = metadata_image_url;
    }

    public ProductParams getProduct_params() {
        return product_params;
    }

    public void setProduct_params(ProductParams product_params) {
        this.product_params = product_params;
    }

    public String getCategoryJson() {
        return categoryJson;
    }

    public void setCategoryJson(String categoryJson) {
        this.categoryJson = categoryJson;
    }

    /**
     * Returned as stored; no lower bound is enforced by the setter.
     */
    public int getMin_sells() {
        return min_sells;
    }

    public void setMin_sells(int min_sells) {
        this.min_sells = min_sells;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * A plain int with no value list here, unlike service_category.
     */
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

    public String getPromotion_title() {
        return promotion_title;
    }

    public void setPromotion_title(String promotion_title) {
        this.promotion_title = promotion_title;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHtml_description() {
        return html_description;
    }

    public void setHtml_description(String html_description) {
        this.html_description = html_description;
    }

    public float getList_price() {
        return list_price;
    }

    public void setList_price(float list_price) {
        this.list_price = list_price;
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Categorie getCategory() {
        return category;
    }

    public void setCategory(Categorie category) {
        this.category = category;
    }

    public ArrayList<Metadata> getMetadatas() {
        return metadatas;
    }

    public void setMetadatas(ArrayList<Metadata> metadatas) {
        this.metadatas = metadatas;
    }

    public ArrayList<Product_item> getProduct_items() {
        return product_items;
    }

    public void setProduct_items(ArrayList<Product_item> product_items) {
        this.product_items = product_items;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<Picture> pictures) {
        this.pictures = pictures;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getService_category() {
        return service_category;
    }

    public void setService_category(int service_category) {
        this.service_category = service_category;
    }

    public int getShow_in_board() {
        return show_in_board;
    }

    public void setShow_in_board(int show_in_board) {
        this.show_in_board = show_in_board;
    }

    public List<Lable> getLabels() {
        return labels;
    }

    public void setLabels(List<Lable> labels) {
        this.labels = labels;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * May return null. When set, it is a full Product with its own nested fields, voice_service
     * included.
     */
    public Product getVoice_service() {
        return voice_service;
    }

    public void setVoice_service(Product voice_service) {
        this.voice_service = voice_service;
    }

    public boolean isIs_hide_address() {
        return is_hide_address;
    }

    public void setIs_hide_address(boolean is_hide_address) {
        this.is_hide_address = is_hide_address;
    }

    public int getCurrProductCount() {
        return currProductCount;
    }

    public void setCurrProductCount(int currProductCount) {
        this.currProductCount = currProductCount;
    }

    public boolean isIs_waiting_pay_device() {
        return is_waiting_pay_device;
    }

    public void setIs_waiting_pay_device(boolean is_waiting_pay_device) {
        this.is_waiting_pay_device = is_waiting_pay_device;
    }

    public int getComposeDeviceType() {
        return composeDeviceType;
    }

    public void setComposeDeviceType(int composeDeviceType) {
        this.composeDeviceType = composeDeviceType;
    }

    /**
     * Declared after the accessors; toString prints it last, like any other field.
     */
    private ProductPackage product_package;

    public ProductPackage getProduct_package() {
        return product_package;
    }

    public void setProduct_package(ProductPackage product_package) {
        this.product_package = product_package;
    }

    @Override
    public String toString() {
        // Concatenates every field, with nested objects printed through their own toString, so
        // printing one Product walks its category, lists, package and voice_service. String fields
        // appear in single quotes, so an unset one shows as 'null'; an unset object shows as null.
        return "Product{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", alias='" + alias + '\'' +
                ", name='" + name + '\'' +
                ", promotion_title='" + promotion_title + '\'' +
                ", sku='" + sku + '\'' +
                ", inventory=" + inventory +
                ", sale=" + sale +
                ", click=" + click +
                ", thumb='" + thumb + '\'' +
                ", html_description='" + html_description + '\'' +
                ", min_sells=" + min_sells +
                ", list_price=" + list_price +
                ", min_price=" + min_price +
                ", max_price=" + max_price +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", metadata_image_url='" + metadata_image_url + '\'' +
                ", priority=" + priority +
                ", service_category=" + service_category +
                ", show_in_board=" + show_in_board +
                ", is_insurance_supportted=" + is_insurance_supportted +
                ", category=" + category +
                ", metadatas=" + metadatas +
                ", product_items=" + product_items +
                ", pictures=" + pictures +
                ", product_params=" + product_params +
                ", price_rules=" + price_rules +
                ", labels=" + labels +
                ", voice_service=" + voice_service +
                ", categoryJson='" + categoryJson + '\'' +
                ", selected=" + selected +
                ", is_hide_address=" + is_hide_address +
                ", currProductCount=" + currProductCount +
                ", is_waiting_pay_device=" + is_waiting_pay_device +
                ", composeDeviceType=" + composeDeviceType +
                ", product_package=" + product_package +
                '}';
    }
}
