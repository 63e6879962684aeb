/*
 * Holds one product store record as a plain data bean: the template it is built from, three
 * integer counters, a list of per-grant count entries, and two fields used only on the object for
 * selection and usability. Every setter returns this, so a store can be built in one chain, e.g.
 * new ProductStore().set_id(id).setCount(3).setUsed_cnt(1). Being Serializable, serializing a
 * store also writes its template and each count log entry.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductStore implements Serializable{
    private String _id;
    /**
     * Holds the whole template object, not an id, so toString prints the nested template with its
     * product items as well.
     */
    private ProductStoreTemplate product_store_template;
    private int total_cnt;
    private int count;
    private int used_cnt;
    /**
     * Null until setCount_logs is called; the getter returns this same list rather than a copy, so
     * changes made through it show up in the store.
     */
    private ArrayList<ProductStoreCount> count_logs;
    /**
     * Starts at 0 and changes only through setSelectCnt; nothing in this class derives it from the
     * counters above.
     */
    private int selectCnt;
    /**
     * Starts true, so a newly constructed store counts as usable until setCanUse(false) is called.
     */
    private boolean canUse = true;
    @Override
    public String toString() {
        return "ProductStore{" +
                "_id='" + _id + '\'' +
                ", product_store_template=" + product_store_template +
                ", total_cnt=" + total_cnt +
                ", count=" + count +
                ", used_cnt=" + used_cnt +
                ", count_logs=" + count_logs +
                ", selectCnt=" + selectCnt +
                ", canUse=" + canUse +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public ProductStore set_id(String _id) {
        this._id = _id;
        return this;
    }

    public ProductStoreTemplate getProduct_store_template() {
        return product_store_template;
    }

    public ProductStore setProduct_store_template(ProductStoreTemplate product_store_template) {
        this.product_store_template = product_store_template;
        return this;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public ProductStore setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
        return this;
    }

    public int getCount() {
        return count;
    }

    public ProductStore setCount(int count) {
        this.count = count;
        return this;
    }

    public int getUsed_cnt() {
        return used_cnt;
    }

    public ProductStore setUsed_cnt(int used_cnt) {
        this.used_cnt = used_cnt;
        return this;
    }

    public ArrayList<ProductStoreCount> getCount_logs() {
        return count_logs;
    }

    public ProductStore setCount_logs(ArrayList<ProductStoreCount> count_logs) {
        this.count_logs = count_logs;
        return this;
    }

    public int getSelectCnt() {
        return selectCnt;
    }

    public ProductStore setSelectCnt(int selectCnt) {
        this.selectCnt = selectCnt;
        return this;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public ProductStore setCanUse(boolean canUse) {
        this.canUse = canUse;
        return this;
    }
}
