/*
 * Serializable inventory log entry. It carries one product item or a list of them, a supplier, a
 * store, an operator, quantities before and after, gain and loss counters, cost, metadata, a
 * barcode, timestamps, an untyped detail record and a link to another Records entry. Getters and
 * setters only store and return. The toString prints every field except related_record_log, so
 * printing an entry never walks a chain of linked entries.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class Records implements Serializable {
    private String _id;
    private String name;
    /**
     * ent_num and out_num are independent ints; nothing derives one from the other or from the
     * quantity fields.
     */
    private int ent_num;//盘盈
    private int out_num;//盘亏
    /**
     * product_item and product_items are set separately, so an entry may hold either one, both or
     * neither; readers have to check which is non-null.
     */
    private ShopProduct product_item;//商品信息
    private List<ShopProduct> product_items;//出入库商品明细信息
    private Suppliers shop_supplier;//供应商信息
    private Store shop_store;
    private int type;
    /**
     * original_quantity, final_quantity and quantity are not tied together here: 10, 7 and 3 can
     * be stored, but so can values that do not add up, because no setter checks them.
     */
    private int original_quantity;
    private int final_quantity;
    private int quantity;
    private String remark;      //!< 操作备注
    /**
     * The setter keeps the caller's list reference, so changing that list after setting it also
     * changes what this entry returns.
     */
    private List<Metadata> metadata;
    private String barcode;
    private Created log_date;       //!< 操作时间
    /**
     * is_canceled and has_refund are int flags that read 0 when never set; any other value is
     * stored as given.
     */
    private int is_canceled;        //!< 是否已经删除
    private float cost;// 商品成本
    private Employees operater;
    /**
     * Typed as Object, so readers cast it to the detail type they expect; for Java serialization
     * to work it must hold a serializable object.
     */
    private Object record;//相关记录的详情
    private AutoLicense auto_license;
    private int has_refund;
    /**
     * Links to another entry of the same class; a chain is followed only by calling
     * getRelated_record_log again and again, and nothing stops an entry from pointing back to
     * itself.
     */
    private Records related_record_log;

    public List<ShopProduct> getProduct_items() {
        return product_items;
    }

    public void setProduct_items(List<ShopProduct> product_items) {
        this.product_items = product_items;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Created getLog_date() {
        return log_date;
    }

    public void setLog_date(Created log_date) {
        this.log_date = log_date;
    }

    public int getIs_canceled() {
        return is_canceled;
    }

    public void setIs_canceled(int is_canceled) {
        this.is_canceled = is_canceled;
    }

    public List<Metadata> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<Metadata> metadata) {
        this.metadata = metadata;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * created is declared here among the accessors rather than with the other fields, but it is
     * still an ordinary instance field and toString prints it.
     */
    private Created created;

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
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

    public int getEnt_num() {
        return ent_num;
    }

    public void setEnt_num(int ent_num) {
        this.ent_num = ent_num;
    }

    public int getOut_num() {
        return out_num;
    }

    public void setOut_num(int out_num) {
        this.out_num = out_num;
    }

    public Suppliers getShop_supplier() {
        return shop_supplier;
    }

    public void setShop_supplier(Suppliers shop_supplier) {
        this.shop_supplier = shop_supplier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOriginal_quantity() {
        return original_quantity;
    }

    public void setOriginal_quantity(int original_quantity) {
        this.original_quantity = original_quantity;
    }

    public int getFinal_quantity() {
        return final_quantity;
    }

    public void setFinal_quantity(int final_quantity) {
        this.final_quantity = final_quantity;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public Employees getOperater() {
        return operater;
    }

    public void setOperater(Employees operater) {
        this.operater = operater;
    }

    public ShopProduct getProduct_item() {
        return product_item;
    }

    public void setProduct_item(ShopProduct product_item) {
        this.product_item = product_item;
    }

    public Store getShop_store() {
        return shop_store;
    }

    public void setShop_store(Store shop_store) {
        this.shop_store = shop_store;
    }

    public Object getRecord() {
        return record;
    }

    public void setRecord(Object record) {
        this.record = record;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public int getHas_refund() {
        return has_refund;
    }

    public void setHas_refund(int has_refund) {
        this.has_refund = has_refund;
    }

    public Records getRelated_record_log() {
        return related_record_log;
    }

    public void setRelated_record_log(Records related_record_log) {
        this.related_record_log = related_record_log;
    }

    @Override
    public String toString() {
        return "Records{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", ent_num=" + ent_num +
                ", out_num=" + out_num +
                ", product_item=" + product_item +
                ", product_items=" + product_items +
                ", shop_supplier=" + shop_supplier +
                ", shop_store=" + shop_store +
                ", type=" + type +
                ", original_quantity=" + original_quantity +
                ", final_quantity=" + final_quantity +
                ", quantity=" + quantity +
                ", remark='" + remark + '\'' +
                ", metadata=" + metadata +
                ", barcode='" + barcode + '\'' +
                ", log_date=" + log_date +
                ", is_canceled=" + is_canceled +
                ", cost=" + cost +
                ", operater=" + operater +
                ", record=" + record +
                ", created=" + created +
                ", has_refund=" + has_refund +
                ", auto_license=" + auto_license +
                '}';
    }
}
