/*
 * Order draft that carries a category, product items and pricing inputs, and works out the amounts
 * to pay. _selectStore matches items against prepaid product stores and sets storeDeductCnt and
 * storeSum. _selectCoupon and _selectTransportCoupon, or _selectCoupons for a whole list, set the
 * coupon deductions. The pay-sum methods then combine total_price times shopVip with the transport
 * fee, the store deduction and both coupon deductions. The order of calls matters: the goods
 * coupon cap reads storeSum, and the transport coupon reads transportSum, so both must be set
 * first.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrderMsg implements Serializable {

    private Categorie categorie;
    private ArrayList<Product_item> productItems;
    /**
     * Multiplied by shopVip in every pay sum, so shopVip acts as a factor (0.9 for ten percent
     * off); left at 0 it zeroes the goods amount.
     */
    private float total_price;
    private int count;
    private float shopVip;//会员折扣
    private float transportSum;//物流费
    private int transportFree;//是否包邮
    private int limitCount;//包邮限制数量
    private int isFristOrder;//是否首单
    private Coupon coupon;//优惠券
    /**
     * The deduction actually applied, which may be lower than the coupon's face value after
     * capping in _selectCoupon.
     */
    private float couponSum;//优惠券可以使用多少钱
    private Coupon couponTransport;//物流优惠券
    /**
     * When a transport coupon is chosen this is set to the whole transportSum, not to the coupon's
     * value.
     */
    private float couponTransportSum;//物流优惠券可以使用多少钱

    /**
     * Both are computed by _selectStore; storeSum already includes the shopVip factor.
     */
    private int storeDeductCnt;//总共会抵消工时的数量
    private float storeSum;//工时抵消金额

    public Categorie getCategorie() {
        return categorie;
    }

    public OrderMsg setCategorie(Categorie categorie) {
        this.categorie = categorie;
        return this;
    }

    public ArrayList<Product_item> getProductItems() {
        return productItems;
    }

    public OrderMsg setProductItems(ArrayList<Product_item> productItems) {
        this.productItems = productItems;
        return this;
    }

    public float getTotal_price() {
        return total_price;
    }

    public OrderMsg setTotal_price(float total_price) {
        this.total_price = total_price;
        return this;
    }

    public int getCount() {
        return count;
    }

    public OrderMsg setCount(int count) {
        this.count = count;
        return this;
    }

    public float getShopVip() {
        return shopVip;
    }

    public OrderMsg setShopVip(float shopVip) {
        this.shopVip = shopVip;
        return this;
    }

    public float getTransportSum() {
        return transportSum;
    }

    public OrderMsg setTransportSum(float transportSum) {
        this.transportSum = transportSum;
        return this;
    }

    public int getTransportFree() {
        return transportFree;
    }

    public OrderMsg setTransportFree(int transportFree) {
        this.transportFree = transportFree;
        return this;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public OrderMsg setLimitCount(int limitCount) {
        this.limitCount = limitCount;
        return this;
    }

    public int getIsFristOrder() {
        return isFristOrder;
    }

    public OrderMsg setIsFristOrder(int isFristOrder) {
        this.isFristOrder = isFristOrder;
        return this;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public OrderMsg setCoupon(Coupon coupon) {
        this.coupon = coupon;
        return this;
    }

    public float getCouponSum() {
        return couponSum;
    }

    public OrderMsg setCouponSum(float couponSum) {
        this.couponSum = couponSum;
        return this;
    }

    public int getStoreDeductCnt() {
        return storeDeductCnt;
    }

    public OrderMsg setStoreDeductCnt(int storeDeductCnt) {
        this.storeDeductCnt = storeDeductCnt;
        return this;
    }

    public float getStoreSum() {
        return storeSum;
    }

    public OrderMsg setStoreSum(float storeSum) {
        this.storeSum = storeSum;
        return this;
    }

    public Coupon getCouponTransport() {
        return couponTransport;
    }

    public OrderMsg setCouponTransport(Coupon couponTransport) {
        this.couponTransport = couponTransport;
        return this;
    }

    public float getCouponTransportSum() {
        return couponTransportSum;
    }

    public OrderMsg setCouponTransportSum(float couponTransportSum) {
        this.couponTransportSum = couponTransportSum;
        return this;
    }

    @Override
    public String toString() {
        return "OrderMsg{" +
                "categorie=" + categorie +
                ", productItems=" + productItems +
                ", total_price=" + total_price +
                ", count=" + count +
                ", limitCount=" + limitCount +
                ", shopVip=" + shopVip +
                ", transportSum=" + transportSum +
                ", transportFree=" + transportFree +
                ", isFristOrder=" + isFristOrder +
                ", coupon=" + coupon +
                ", couponSum=" + couponSum +
                ", couponTransport=" + couponTransport +
                ", couponTransportSum=" + couponTransportSum +
                ", storeDeductCnt=" + storeDeductCnt +
                ", storeSum=" + storeSum +
                '}';
    }

    /**
     * Goods amount after the member discount and store deduction, before any coupon; for example
     * 100*0.9 - 20 = 70. _selectCoupon uses it as the cap for couponSum.
     */
    public float _getPaySumWithOutCoupon(){
        return total_price * shopVip - storeSum;
    }
    /**
     * Goods amount without transport or the transport coupon. Example: 100*0.9 - 20 - 10 (coupon)
     * = 60.
     */
    public float _getProductPaySum() {
        return total_price * shopVip - storeSum - couponSum;
    }

    /**
     * Like _getProductPaySum, but transportSum is added and couponTransportSum taken off. A
     * transport fee of 5 covered by a transport coupon of 5 leaves the result equal to the goods
     * amount.
     */
    public float _getOrderPaySum() {
        return total_price * shopVip + transportSum - storeSum - couponSum - couponTransportSum;
    }

    /**
     * 依次应用列表中可用的优惠券（商品券类型5，物流券类型21）
     * @param coupons
     */
    public void _selectCoupons(ArrayList<Coupon> coupons){
        // Each usable type-5 coupon replaces the one chosen before it, and the same holds for type
        // 21, so the last usable coupon of each type in list order wins. Whether a coupon counts
        // as usable is decided by its own _canUse. A null list throws at size().
        for(int i = 0;i<coupons.size();i++){
            int type = coupons.get(i).getPromotion_type();
            if(coupons.get(i)._canUse(type,this)){
                if(type == 5){
                    _selectCoupon(coupons.get(i));
                }else if(type == 21){
                    _selectTransportCoupon(coupons.get(i));
                }
            }
        }
    }
    /**
     * 选择商品优惠券，抵扣金额不超过不含优惠券的应付金额
     * @param coupon
     */
    public void _selectCoupon(Coupon coupon){
        // A non-null coupon of another type returns at once and keeps the current selection. A
        // null skips this guard and falls through to clear coupon and set couponSum to 0.
        if(coupon != null && coupon.getPromotion_type() != 5){
            return;
        }
        this.coupon = coupon;
        if(coupon != null){
            float value = coupon.getValue();
            couponSum = value;
            // Caps the deduction at the amount left to pay. Example: value 80 against 70 left
            // gives couponSum 70, so _getProductPaySum becomes 0. The cap uses the current
            // storeSum, so running _selectStore afterwards leaves it stale.
            if (couponSum > _getPaySumWithOutCoupon()) {
                couponSum = _getPaySumWithOutCoupon();
            }
        }else{
            couponSum = 0;
        }
    }

    public void _selectTransportCoupon(Coupon coupon){
        // Same guard as _selectCoupon: a coupon of the wrong type leaves the selection alone, and
        // null clears it.
        if(coupon != null && coupon.getPromotion_type() != 21){
            return;
        }
        float transportPrice = this.transportSum;
        // With no positive transport fee any coupon is dropped and the deduction is 0, so
        // transportSum must be set before this call.
        if(transportPrice<=0){
            this.couponTransport = null;
            this.couponTransportSum = 0;
        }else{
            this.couponTransport = coupon;
            if(coupon != null){
                // Deducts the whole fee whatever the coupon's value. For example, a fee of 8 gives
                // couponTransportSum 8, which cancels transportSum in _getOrderPaySum.
                this.couponTransportSum = transportPrice;
            }else{
                this.couponTransportSum = 0;
            }
        }
    }

    public void _selectStore(ArrayList<ProductStore> productStores){
        //按照价格从小到大排序
        Collections.sort(productItems, new Comparator<Product_item>() {
            @Override
            public int compare(Product_item o1, Product_item o2) {
                if(o1.getPrice() > o2.getPrice()){
                    return 1;
                }else if(o1.getPrice() < o2.getPrice()){
                    return -1;
                }else{
                    return 0;
                }
            }
        });

        int _storeDeductCnt = 0;
        float _storeSum =0.00f;
        // For each item, stores are scanned in list order, and the first store whose template
        // holds an item with the same _id is used; later stores are not tried for that item.
        for (int i=0;i<productItems.size();i++){
            //判断第i个productItem是否在第j个productStores中
            boolean isFind = false;
            int j =0;
            try {
                for (;j<productStores.size();j++){
                    ArrayList<Product_item> product_items = productStores.get(j).getProduct_store_template().getProduct_items();
                    for (int k =0;k<product_items.size();k++){
                        if(productItems.get(i).get_id().equals(product_items.get(k).get_id())){
                            isFind = true;
                            break;
                        }
                    }
                    if(isFind){
                        //找到了，计算抵消金额
                        int perCnt = productItems.get(i).getCalculate_cnt() * productItems.get(i).getSale();
                        int restCnt = productStores.get(j).getCount() - productStores.get(j).getSelectCnt();
                        int storeCnt = 0;
                        if(perCnt>restCnt){
                            storeCnt = restCnt;
                        }else{
                            storeCnt = perCnt;
                        }
                        // selectCnt grows across items and across calls on the same ProductStore
                        // objects. A second _selectStore on stores that were not reset therefore
                        // finds less room.
                        productStores.get(j).setSelectCnt(productStores.get(j).getSelectCnt()+storeCnt);
                        productItems.get(i).setStoreId(productStores.get(j).get_id());
                        productItems.get(i).setStoreCnt(storeCnt);
                        // Deduction for the covered units at the discounted unit price. Example: 3
                        // * 50 * 0.9 / 2 = 67.5.
                        float perProductSum = storeCnt*productItems.get(i).getPrice()*shopVip/productItems.get(i).getCalculate_cnt();//这里乘以会员折扣
                        productItems.get(i).setStoreSum(perProductSum);



                        break;
                    }

                }
            }catch (Exception e){
                //抵消异常
            }

            // Adds whatever storeCnt and storeSum each item holds, including values an item kept
            // from an earlier call if it matched no store this time.
            _storeDeductCnt += productItems.get(i).getStoreCnt();
            _storeSum += productItems.get(i).getStoreSum();

        }
        // Totals replace the previous values only after every item is processed. A goods coupon
        // chosen earlier keeps its old cap.
        storeDeductCnt = _storeDeductCnt;
        storeSum = _storeSum;
    }

}
