/*
 * Serializable description of a product package: identity, title, service category, package type,
 * alias, times, free flag, description and an ExpiresInUnit expiry. Every setter returns this, so
 * values can be set in one chained call, e.g. new
 * ProductPackage().setTitle(t).setTimes(3).setIs_free(1).
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ProductPackage implements Serializable {

    /**
     * Product Package
     * _id ObjectID 套餐服务项目id
     * title String 付费明细标题
     * service_category Number 服务类型,1车品,2美容,3保险,4贷款
     * type Number 套餐类型,1强制使用,2自动匹配
     * alias String 别名标识
     * times Number 次数描述,单产品为 1,多产品为套餐总次数
     * is_free Number 是否免费,1免费,0不免费
     * description String 描述
     * expires Object 失效时间格式
     */
    private String _id;
    private String title;
    private int service_category;
    /**
     * Named values for type: TYPE_HANDLE is 1 and TYPE_AUTO is 2, matching the two type codes in
     * the field notes above. The type field itself accepts any int.
     */
    public static final int TYPE_HANDLE = 1;
    public static final int TYPE_AUTO = 2;
    private int type;
    private String alias;
    private int times;
    private int is_free;
    private String description;
    /**
     * Expiry kept as an ExpiresInUnit object; null until set.
     */
    private ExpiresInUnit expires;

    @Override
    public String toString() {
        // Prints description right after title, not in declaration order. String fields are
        // quoted, so an unset one shows as 'null'.
        return "ProductPackage{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", service_category=" + service_category +
                ", type=" + type +
                ", is_free=" + is_free +
                ", alias='" + alias + '\'' +
                ", times=" + times +
                ", expires=" + expires +
                '}';
    }

    public String get_id() {
        return _id;
    }

    /**
     * Returns this rather than void, so the calls can chain.
     */
    public ProductPackage set_id(String _id) {
        this._id = _id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductPackage setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getService_category() {
        return service_category;
    }

    public ProductPackage setService_category(int service_category) {
        this.service_category = service_category;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int; values other than TYPE_HANDLE and TYPE_AUTO are not rejected.
     */
    public ProductPackage setType(int type) {
        this.type = type;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public ProductPackage setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public int getTimes() {
        return times;
    }

    public ProductPackage setTimes(int times) {
        this.times = times;
        return this;
    }

    public ExpiresInUnit getExpires() {
        return expires;
    }

    public ProductPackage setExpires(ExpiresInUnit expires) {
        this.expires = expires;
        return this;
    }

    public int getIs_free() {
        return is_free;
    }

    public ProductPackage setIs_free(int is_free) {
        this.is_free = is_free;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ProductPackage setDescription(String description) {
        this.description = description;
        return this;
    }
}
