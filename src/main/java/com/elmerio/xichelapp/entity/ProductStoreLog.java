/*
 * Records one counted event against a product store: the store it touched, an integer type code, a
 * count and a creation time. Setters return this, so a log entry can be built in one chained
 * expression.
 */
package com.elmerio.xichelapp.entity;

public class ProductStoreLog {
    private String _id;
    /**
     * Holds the full ProductStore rather than its id, so toString also prints that store's
     * template, counters and count logs.
     */
    private ProductStore product_store;
    /**
     * A plain int with no constants defined here; its values carry meaning only for the code that
     * sets and reads them.
     */
    private int type;
    private int count;
    private Created created;

    @Override
    public String toString() {
        return "ProductStoreLog{" +
                "_id='" + _id + '\'' +
                ", product_store=" + product_store +
                ", type=" + type +
                ", count=" + count +
                ", created=" + created +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public ProductStoreLog set_id(String _id) {
        this._id = _id;
        return this;
    }

    public ProductStore getProduct_store() {
        return product_store;
    }

    public ProductStoreLog setProduct_store(ProductStore product_store) {
        this.product_store = product_store;
        return this;
    }

    public int getType() {
        return type;
    }

    public ProductStoreLog setType(int type) {
        this.type = type;
        return this;
    }

    public int getCount() {
        return count;
    }

    public ProductStoreLog setCount(int count) {
        this.count = count;
        return this;
    }

    public Created getCreated() {
        return created;
    }

    public ProductStoreLog setCreated(Created created) {
        this.created = created;
        return this;
    }
}
