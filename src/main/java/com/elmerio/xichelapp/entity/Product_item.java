/*
 * Models one product item that also serves as a row of the local Product_item table through xUtils
 * annotations, and carries helpers to save, delete, load and count those rows. Nested objects
 * (product, metadata list, auto model) are not stored directly, so save first writes each one to a
 * Gson JSON string column and getProductItems parses those strings back after loading. Loading
 * runs off the main thread and reports through an OnObjectCallBack: getProductItems from a plain
 * Thread, getShopCartProductItemCount through an AsyncTask whose result arrives on the main
 * thread. The helpers use the shared database from MimiApplication.getDbManager and never read the
 * instance they are called on.
 */
package com.elmerio.xichelapp.entity;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "Product_item")
public class Product_item implements Serializable {
    @Column(name = "status")
    private int status = 1;
    @Column(name = "_id", isId = true)
    private String _id;
    private ProductItemProduct product;
    @Column(name = "sku")
    private String sku;
    @Column(name = "quantity")
    private int quantity;
    /**
     * Summed over every stored row by getShopCartProductItemCount to produce the total it reports.
     */
    @Column(name = "sale")
    private int sale;
    /**
     * Prices in this class are float columns, so decimal amounts such as 0.1 are held only
     * approximately.
     */
    @Column(name = "price")
    private float price;
    @Column(name = "cost")
    private float cost;
    @Column(name = "thumb")
    private String thumb;
    @Column(name = "inventory")
    private int inventory;
    /**
     * Not a column; it is stored through metadataJson and rebuilt with a TypeToken so Gson yields
     * an ArrayList of Metadata objects.
     */
    private ArrayList<Metadata> metadata;
    @Column(name = "metadata_hash")
    private String metadata_hash;
    @Column(name = "metadata_value")
    private String metadata_value;
    @Column(name = "channel_price")
    private float channel_price;
    /**
     * Not a column; it round-trips through autoModelJson in save and getProductItems.
     */
    private AutoModelX autoModel;
    @Column(name = "is_hide_price")
    private int is_hide_price;
    @Column(name = "mobile_num")
    private int mobile_num;
    @Column(name = "conditions")
    private String conditions;
    @Column(name = "papers")
    private String papers;
    @Column(name = "note")
    private String note;
    @Column(name = "mobiles")
    private String mobiles;
    @Column(name = "point_price")
    private float point_price;
    @Column(name = "is_back")
    private int is_back;
    @Column(name = "max_points")
    private int max_points;
    /**
     * save sets this to true on every item it writes, so each row stored through save holds true.
     */
    @Column(name = "selected")
    private boolean selected;
    /**
     * Holds the Gson JSON text of product; both loaders also sort rows by this text, so their
     * order follows the JSON string, not a numeric field.
     */
    @Column(name = "productJson")
    private String productJson;
    @Column(name = "metadataJson")
    private String metadataJson;
    @Column(name = "autoModelJson")
    private String autoModelJson;
    @Column(name = "discount")
    private float discount;
    @Column(name = "period")
    private int period;
    @Column(name = "service_category")
    private int service_category;
    /**
     * mTotalPrice, mDiscountPrice and mSavePrice are stored columns; nothing in this class
     * computes them, so they hold whatever their setters last received.
     */
    @Column(name = "mTotalPrice")
    private float mTotalPrice;
    @Column(name = "mDiscountPrice")
    private float mDiscountPrice;
    @Column(name = "mSavePrice")
    private float mSavePrice;

    @Column(name = "name")
    private String name;
    @Column(name = "card_url")
    private String card_url;
    @Column(name = "information")
    private String information;
    @Column(name = "privilege")
    private String privilege;
    @Column(name = "expenses")
    private String expenses;
    @Column(name = "recommendation")
    private String recommendation;
    @Column(name = "name_py")
    private String name_py;
    @Column(name = "is_recommend")
    private int is_recommend;
    @Column(name = "card_obverse")
    private String card_obverse;
    private String[] benefits;
    @Column(name = "sort_num")
    private int sort_num;
    @Column(name = "provider")
    private int provider;
    @Column(name = "service_type")
    private int service_type;
    @Column(name = "service_fee")
    private float service_fee;
    @Column(name = "work_flow")
    private String work_flow;

    /**
     * Not a column, so a loaded item has it null; its setter, like those of the stock and store
     * fields, returns this for chaining while the other setters return void.
     */
    private ArrayList<ProductPackage> product_packages;
    /**
     * Unlike the store fields below, stock_cnt and calculate_cnt are columns, so they survive a
     * save and a later load.
     */
    @Column(name = "stock_cnt")
    private int stock_cnt;
    @Column(name = "calculate_cnt")
    private int calculate_cnt;

    private String storeId;
    private int storeCnt;
    private float storeSum;

    /**
     * shopServiceId and productName are also unmapped, so they are lost when an item goes through
     * the table and back.
     */
    private String shopServiceId;

    private String productName;



    public int getIs_hide_price() {
        return is_hide_price;
    }

    public void setIs_hide_price(int is_hide_price) {
        this.is_hide_price = is_hide_price;
    }

    public float getChannel_price() {
        return channel_price;
    }

    public void setChannel_price(float channel_price) {
        this.channel_price = channel_price;
    }

    public AutoModelX getAutoModel() {
        return autoModel;
    }

    public void setAutoModel(AutoModelX autoModel) {
        this.autoModel = autoModel;
    }

    public String getAutoModelJson() {
        return autoModelJson;
    }

    public void setAutoModelJson(String autoModelJson) {
        this.autoModelJson = autoModelJson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ProductItemProduct getProduct() {
        return product;
    }

    public void setProduct(ProductItemProduct product) {
        this.product = product;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public ArrayList<Metadata> getMetadata() {
        return metadata;
    }

    public void setMetadata(ArrayList<Metadata> metadata) {
        this.metadata = metadata;
    }

    public String getMetadata_hash() {
        return metadata_hash;
    }

    public void setMetadata_hash(String metadata_hash) {
        this.metadata_hash = metadata_hash;
    }

    public String getMetadata_value() {
        return metadata_value;
    }

    public void setMetadata_value(String metadata_value) {
        this.metadata_value = metadata_value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getProductJson() {
        return productJson;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public String getMetadataJson() {
        return metadataJson;
    }

    public void setMetadataJson(String metadataJson) {
        this.metadataJson = metadataJson;
    }

    public int getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(int mobile_num) {
        this.mobile_num = mobile_num;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getPapers() {
        return papers;
    }

    public void setPapers(String papers) {
        this.papers = papers;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public float getPoint_price() {
        return point_price;
    }

    public void setPoint_price(float point_price) {
        this.point_price = point_price;
    }

    public int getIs_back() {
        return is_back;
    }

    public void setIs_back(int is_back) {
        this.is_back = is_back;
    }

    public int getMax_points() {
        return max_points;
    }

    public void setMax_points(int max_points) {
        this.max_points = max_points;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getService_category() {
        return service_category;
    }

    public void setService_category(int service_category) {
        this.service_category = service_category;
    }

    public float getmTotalPrice() {
        return mTotalPrice;
    }

    public void setmTotalPrice(float mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }

    public float getmDiscountPrice() {
        return mDiscountPrice;
    }

    public void setmDiscountPrice(float mDiscountPrice) {
        this.mDiscountPrice = mDiscountPrice;
    }

    public float getmSavePrice() {
        return mSavePrice;
    }

    public void setmSavePrice(float mSavePrice) {
        this.mSavePrice = mSavePrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_url() {
        return card_url;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getExpenses() {
        return expenses;
    }

    public void setExpenses(String expenses) {
        this.expenses = expenses;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getCard_obverse() {
        return card_obverse;
    }

    public void setCard_obverse(String card_obverse) {
        this.card_obverse = card_obverse;
    }

    public String[] getBenefits() {
        return benefits;
    }

    public void setBenefits(String[] benefits) {
        this.benefits = benefits;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public float getService_fee() {
        return service_fee;
    }

    public void setService_fee(float service_fee) {
        this.service_fee = service_fee;
    }

    public String getWork_flow() {
        return work_flow;
    }

    public void setWork_flow(String work_flow) {
        this.work_flow = work_flow;
    }

    public ArrayList<ProductPackage> getProduct_packages() {
        return product_packages;
    }

    public Product_item setProduct_packages(ArrayList<ProductPackage> product_packages) {
        this.product_packages = product_packages;
        return this;
    }

    public int getStock_cnt() {
        return stock_cnt;
    }

    public Product_item setStock_cnt(int stock_cnt) {
        this.stock_cnt = stock_cnt;
        return this;
    }

    public int getCalculate_cnt() {
        return calculate_cnt;
    }

    public Product_item setCalculate_cnt(int calculate_cnt) {
        this.calculate_cnt = calculate_cnt;
        return this;
    }

    public String getStoreId() {
        return storeId;
    }

    public Product_item setStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }

    public int getStoreCnt() {
        return storeCnt;
    }

    public Product_item setStoreCnt(int storeCnt) {
        this.storeCnt = storeCnt;
        return this;
    }

    public float getStoreSum() {
        return storeSum;
    }

    public Product_item setStoreSum(float storeSum) {
        this.storeSum = storeSum;
        return this;
    }

    public String getShopServiceId() {
        return shopServiceId;
    }

    public void setShopServiceId(String shopServiceId) {
        this.shopServiceId = shopServiceId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public String toString() {
        return "Product_item{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", product=" + product +
                ", sku='" + sku + '\'' +
                ", quantity=" + quantity +
                ", sale=" + sale +
                ", price=" + price +
                ", cost=" + cost +
                ", thumb='" + thumb + '\'' +
                ", inventory=" + inventory +
                ", metadata=" + metadata +
                ", metadata_hash='" + metadata_hash + '\'' +
                ", metadata_value='" + metadata_value + '\'' +
                ", channel_price=" + channel_price +
                ", autoModel=" + autoModel +
                ", is_hide_price=" + is_hide_price +
                ", mobile_num=" + mobile_num +
                ", conditions='" + conditions + '\'' +
                ", papers='" + papers + '\'' +
                ", note='" + note + '\'' +
                ", mobiles='" + mobiles + '\'' +
                ", point_price=" + point_price +
                ", is_back=" + is_back +
                ", max_points=" + max_points +
                ", selected=" + selected +
                ", productJson='" + productJson + '\'' +
                ", metadataJson='" + metadataJson + '\'' +
                ", autoModelJson='" + autoModelJson + '\'' +
                ", discount=" + discount +
                ", period=" + period +
                ", service_category=" + service_category +
                ", mTotalPrice=" + mTotalPrice +
                ", mDiscountPrice=" + mDiscountPrice +
                ", mSavePrice=" + mSavePrice +
                ", name='" + name + '\'' +
                ", card_url='" + card_url + '\'' +
                ", information='" + information + '\'' +
                ", privilege='" + privilege + '\'' +
                ", expenses='" + expenses + '\'' +
                ", recommendation='" + recommendation + '\'' +
                ", name_py='" + name_py + '\'' +
                ", is_recommend=" + is_recommend +
                ", card_obverse='" + card_obverse + '\'' +
                ", benefits=" + Arrays.toString(benefits) +
                ", sort_num=" + sort_num +
                ", provider=" + provider +
                ", service_type=" + service_type +
                ", service_fee=" + service_fee +
                ", work_flow='" + work_flow + '\'' +
                ", stock_cnt=" + stock_cnt +
                ", calculate_cnt=" + calculate_cnt +
                ", product_packages=" + product_packages +
                ", storeId='" + storeId + '\'' +
                ", storeCnt=" + storeCnt +
                ", storeSum=" + storeSum +
                ", selected=" + selected +
                ", shopServiceId=" + shopServiceId +
                ", productName=" + productName +
                '}';
    }

    /**
     * Works on product_item, not this: it serializes product, metadata and autoModel into their
     * JSON columns, marks the item selected, then inserts or updates the row by _id. The argument
     * is changed in place, so afterwards the caller's object holds the new JSON strings and
     * selected is true.
     */
    public void save(Product_item product_item){
        Gson gson = new Gson();
        // A null product becomes the JSON text null, which Gson parses back to null in
        // getProductItems.
        product_item.setProductJson(gson.toJson(product_item.getProduct()));
        product_item.setMetadataJson(gson.toJson(product_item.getMetadata()));
        product_item.setAutoModelJson(gson.toJson(product_item.getAutoModel()));
        product_item.setSelected(true);
        try {
            // A DbException is printed and not rethrown, so save returns normally whether or not
            // the write happened.
            MimiApplication.getDbManager().saveOrUpdate(product_item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the row whose _id equals id; any exception is caught and dropped, so the call
     * returns normally whatever the outcome.
     */
    public void deleteById(String id){
        try {
            MimiApplication.getDbManager().deleteById(Product_item.class,id);
        } catch (Exception e) {

        }
    }

    /**
     * Deletes every row of the Product_item table through the shared manager; like deleteById it
     * discards any exception.
     */
    public void deleteAll(){
        try {
            MimiApplication.getDbManager().delete(Product_item.class);
        } catch (Exception e) {

        }
    }

    /**
     * Loads every stored row on a new background Thread, rebuilds each item's product, auto model
     * and metadata from their JSON columns, and passes the list to callBack.onSuccess on that same
     * background thread, so a callback that touches views has to move to the main thread itself.
     */
    public void getProductItems(final OnObjectCallBack callBack){
        new Thread(){
            @Override
            public void run() {
                Gson gson = new Gson();
                // Stays null if the query throws; the loop is then skipped and onSuccess receives
                // null rather than an empty list.
                ArrayList<Product_item> all = null;
                try {
                    all = (ArrayList<Product_item>) MimiApplication.getDbManager().selector(Product_item.class).orderBy("productJson").findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (all!=null){
                    for (int i = 0;i<all.size();i++){
                        // Each fromJson call reads a column written by save; a row whose column
                        // holds null or the text null gets a null field back.
                        all.get(i).setProduct(gson.fromJson(all.get(i).getProductJson(), ProductItemProduct.class));
                        all.get(i).setAutoModel(gson.fromJson(all.get(i).getAutoModelJson(), AutoModelX.class));
                        // The anonymous TypeToken subclass captures the full ArrayList of Metadata
                        // type, which a plain class literal cannot express for a generic list.
                        ArrayList<Metadata> metadatas = gson.fromJson(all.get(i).getMetadataJson(), new TypeToken<ArrayList<Metadata>>() {}.getType());
                        all.get(i).setMetadata(metadatas);
                    }
                }
                // Reached after a caught DbException as well, so a failed query still ends in
                // onSuccess, with null.
                callBack.onSuccess(all);
            }
        }.start();
    }

    /**
     * Sums the sale field over all stored rows in doInBackground and hands the total to
     * callBack.onSuccess from onPostExecute, which AsyncTask runs on the main thread. For two rows
     * with sale 2 and 3 the callback receives 5.
     */
    public void getShopCartProductItemCount(final OnObjectCallBack callBack){
        new AsyncTask<String,String,Object>(){
            @Override
            protected Object doInBackground(String... params) {
                ArrayList<Product_item> all = null;
                try {
                    all = (ArrayList<Product_item>) MimiApplication.getDbManager().selector(Product_item.class).orderBy("productJson").findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Starts at 0, so an empty table or a failed query reports 0 rather than null; the
                // int is boxed to an Integer when returned as Object.
                int allCount = 0;
                if (all!=null){
                    for (int i = 0;i<all.size();i++){
                        // Adds each row's stored sale; int addition wraps around without error if
                        // the sum passes Integer.MAX_VALUE.
                        allCount+=all.get(i).getSale();
                    }
                }
                return allCount;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread with the boxed total from doInBackground; the base
                // onPostExecute called next does nothing, so the order of these two calls has no
                // effect.
                callBack.onSuccess(o);
                super.onPostExecute(o);
            }
        }.execute();
    }
}
