/*
 * Serializable record of a package held by a shop: the package's own terms, a usage count,
 * effective and expiry times, a status code, and links to the package definition, the order, the
 * shop service and the product item, plus a per-use price string and a source marker. The setters
 * up to setIs_free return this for chaining. setOrder, setShop_service, setSource, setProduct_item
 * and setPackageTimePrice return void, so a chain must end before any of them. No method derives
 * or checks one field from another.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ProductShopPackage implements Serializable {

    /**
     * ShopPackage
     * _id ObjectID 套餐服务项目id
     * title String 付费明细标题
     * service_category Number 服务类型,1车品,2美容,3保险
     * type Number 套餐类型,1强制使用,2自动匹配
     * alias String 别名标识
     * times Number 次数描述,单产品为 1,多产品为套餐总次数
     * is_free Number 是否免费,1免费,0不免费
     * used_times Number 已使用次数 单产品 默认为 0,0未使用,1已使用
     * effect_time Object 有效时间
     * expires_time Object 失效时间
     * status Number 状态,0未付款,1待使用(已付款),2已失效,3已过期,4已使用
     * product_item Product_item 关联 product_item 项目
     * order Order 关联 order 项目
     * shop_service ShopService 当 status=4 的时候查看已使用的作业项目
     * packageTimePrice String 该套餐的单个服务的价格
     * source 产品套餐来源 null 为购买的 1:'自动续费'
     */
    private String _id;
    private String title;
    private int service_category;
    /**
     * type, times and is_free share names with the fields of ProductPackage, and product_package
     * also holds a full ProductPackage; nothing keeps the two copies equal.
     */
    private int type;
    private String alias;
    private int times;
    private int is_free;
    /**
     * An int counter kept beside times; nothing here stops it from exceeding times or going
     * negative.
     */
    private int used_times;
    /**
     * Both times are Created objects and stay null until set. Nothing checks that effect_time
     * comes before expires_time.
     */
    private Created effect_time;
    private Created expires_time;
    /**
     * A plain int. The codes in the notes above are not checked, so any value can be stored.
     */
    private int status;
    /**
     * Not listed in the notes above; a full ProductPackage object, null until set.
     */
    private ProductPackage product_package;
    private Orders order;
    /**
     * 关联 {@link com.elmerio.xichelapp.entity.ShopService}
     */
    private ShopService shop_service;
    private Product_item product_item;
    /**
     * Kept as a String, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String packageTimePrice;
    /**
     * Kept as a String, so the marker 1 from the notes above arrives as text, and null is a valid
     * value with its own meaning.
     */
    private String source;

    public String get_id() {
        return _id;
    }

    public ProductShopPackage set_id(String _id) {
        this._id = _id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductShopPackage setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getService_category() {
        return service_category;
    }

    public ProductShopPackage setService_category(int service_category) {
        this.service_category = service_category;
        return this;
    }

    public int getType() {
        return type;
    }

    public ProductShopPackage setType(int type) {
        this.type = type;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public ProductShopPackage setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public int getTimes() {
        return times;
    }

    public ProductShopPackage setTimes(int times) {
        this.times = times;
        return this;
    }

    public int getUsed_times() {
        return used_times;
    }

    public ProductShopPackage setUsed_times(int used_times) {
        this.used_times = used_times;
        return this;
    }

    public Created getEffect_time() {
        return effect_time;
    }

    public ProductShopPackage setEffect_time(Created effect_time) {
        this.effect_time = effect_time;
        return this;
    }

    public Created getExpires_time() {
        return expires_time;
    }

    public ProductShopPackage setExpires_time(Created expires_time) {
        this.expires_time = expires_time;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ProductShopPackage setStatus(int status) {
        this.status = status;
        return this;
    }

    public ProductPackage getProduct_package() {
        return product_package;
    }

    public ProductShopPackage setProduct_package(ProductPackage product_package) {
        this.product_package = product_package;
        return this;
    }

    public int getIs_free() {
        return is_free;
    }

    public ProductShopPackage setIs_free(int is_free) {
        this.is_free = is_free;
        return this;
    }

    public Orders getOrder() {
        return order;
    }

    /**
     * Returns void, unlike the setters above, so it cannot be chained.
     */
    public void setOrder(Orders order) {
        this.order = order;
    }

    public ShopService getShop_service() {
        return shop_service;
    }

    public void setShop_service(ShopService shop_service) {
        this.shop_service = shop_service;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Product_item getProduct_item() {
        return product_item;
    }

    public void setProduct_item(Product_item product_item) {
        this.product_item = product_item;
    }

    public String getPackageTimePrice() {
        return packageTimePrice;
    }

    public void setPackageTimePrice(String packageTimePrice) {
        this.packageTimePrice = packageTimePrice;
    }

    @Override
    public String toString() {
        // Prints every field, with nested objects printed through their own toString.
        // packageTimePrice is the one String without quotes, so its unset value shows as null
        // rather than 'null'.
        return "ProductShopPackage{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", service_category=" + service_category +
                ", type=" + type +
                ", alias='" + alias + '\'' +
                ", times=" + times +
                ", is_free=" + is_free +
                ", used_times=" + used_times +
                ", effect_time=" + effect_time +
                ", expires_time=" + expires_time +
                ", status=" + status +
                ", product_package=" + product_package +
                ", order=" + order +
                ", shop_service=" + shop_service +
                ", product_item=" + product_item +
                ", packageTimePrice=" + packageTimePrice +
                ", source='" + source + '\'' +
                '}';
    }
}
