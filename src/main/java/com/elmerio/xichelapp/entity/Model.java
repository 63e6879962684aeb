/*
 * Holds one configuration record (ids, name, category alias, alias, status, remark, a support flag
 * and two lists of Param settings) that can be serialized, with setters that return this so they
 * can be chained. The static _isSupport answers whether a given alias is supported within a list
 * of such records. It finds the first record with that alias and checks whether its is_support
 * equals 1. The three constants are alias values a caller can pass to that lookup.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Model implements Serializable{
    /**
     * Alias keys meant as the alias argument of _isSupport.
     */
    public final static String ALIAS_SUPPORT_ZHONG_SHAN_PICC = "zhongshan_renbao_active";
    public final static String ALIAS_SUPPORT_ACTIVE = "is_support_active";
    public final static String ALIAS_RETURN_RATE_TO_SHOP = "return_rate_to_shop";

    private String _id;

    private String name;

    private String category_alias;

    private String c_id;

    private String alias;

    private int status;

    private String remark;

    /**
     * In _isSupport only the value 1 counts as supported; 0 and every other value read as not
     * supported.
     */
    private int is_support;
    /**
     * Each Param in these lists converts its raw value through Param.getValue according to its
     * type string.
     */
    private ArrayList<Param> model_configs;
    private ArrayList<Param> shop_configs;

    /**
     * Returns false for a null list, an empty list or no matching alias. For example, with models
     * aliased a (is_support 0) then a (is_support 1), the result is false, because only the first
     * match is examined.
     */
    public static boolean _isSupport(String alias,List<Model> models){
        // A blank alias is replaced before the loop, so the comparison always runs on a non-null
        // value; a model whose own alias is null never matches, since equals(null) is false.
        if(StringUtils.isBlank(alias)){
            alias = "";
        }
        boolean isSupport = false;
        if(models != null){
            for (Model model : models){
                if(alias.equals(model.getAlias())){
                    if(model.getIs_support() == 1){
                        isSupport = true;
                    }else{
                        isSupport = false;
                    }
                    // Stops at the first record with the alias, so later duplicates of the same
                    // alias cannot change the answer.
                    break;
                }

            }
        }
        return isSupport;
    }

    @Override
    public String toString() {
        return "Model{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", category_alias='" + category_alias + '\'' +
                ", c_id='" + c_id + '\'' +
                ", alias='" + alias + '\'' +
                ", status=" + status +
                ", remark='" + remark + '\'' +
                ", is_support=" + is_support +
                ", model_configs=" + model_configs +
                ", shop_configs=" + shop_configs +
                '}';
    }

    public String get_id() {
        return _id;
    }

    /**
     * Every setter here returns this, e.g. new Model().setAlias(a).setIs_support(1) builds a
     * record in one expression.
     */
    public Model set_id(String _id) {
        this._id = _id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Model setName(String name) {
        this.name = name;
        return this;
    }

    public String getCategory_alias() {
        return category_alias;
    }

    public Model setCategory_alias(String category_alias) {
        this.category_alias = category_alias;
        return this;
    }

    public String getC_id() {
        return c_id;
    }

    public Model setC_id(String c_id) {
        this.c_id = c_id;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public Model setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public Model setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public Model setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public ArrayList<Param> getModel_configs() {
        return model_configs;
    }

    public Model setModel_configs(ArrayList<Param> model_configs) {
        this.model_configs = model_configs;
        return this;
    }

    public ArrayList<Param> getShop_configs() {
        return shop_configs;
    }

    public Model setShop_configs(ArrayList<Param> shop_configs) {
        this.shop_configs = shop_configs;
        return this;
    }

    public int getIs_support() {
        return is_support;
    }

    public Model setIs_support(int is_support) {
        this.is_support = is_support;
        return this;
    }
}
