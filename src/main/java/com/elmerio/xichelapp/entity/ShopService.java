/*
 * Carries one shop service as plain serializable data: id, kind, name, state code, linked device,
 * start and expiry times, product, an open flag, a payment channel, three price figures and a list
 * of device products. The int fields type, status and paymentChannel are compared with the
 * constants at the top of the class. No method derives or checks anything: setters store what they
 * are given and getters return it.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车小屋本地服务实体
 */

public class ShopService implements Serializable {

    /**
     * -1 lies outside every other status code, so it can mark an unknown status without clashing
     * with 0.
     */
    public static final int STATUS_UNKNOWN          = -1;

    public static final int STATUS_WAITING_MORE     = 0;
    public static final int STATUS_UNACTIVATED      = 1;
    public static final int STATUS_EXPERIENCE       = 2;
    /**
     * The status codes are not consecutive. After 0, 1 and 2 they jump to 201 here and to 200 for
     * STATUS_EFFECTIVE below, so range checks such as status > 2 group both of the larger codes
     * together.
     */
    public static final int STATUS_EXPIRED          = 201;

    public static final int TYPE_SHOP_VIP           = 1;
    public static final int TYPE_CLOUD_VOICE_BOX    = 2;

    public static final int PAYMENT_WX              = 0;
    public static final int PAYMENT_ALI             = 1;

    /**
     * This belongs with the status codes even though it is declared after the payment constants;
     * together they are -1, 0, 1, 2, 200 and 201.
     */
    public static final int STATUS_EFFECTIVE        = 200;
    private String _id;
    //1、店铺VIP会员，2、智能语音魔盒
    private int type;
    private String name;
    private int status;
    private Devices  device;
    /**
     * The start and the expiry time share the Created type and are set independently, so neither
     * is checked against the other.
     */
    private Created  effect_time;
    private Created  expires_time;
    private Product  product;

    //是否开通的标记
    private boolean  open;
    // 支付渠道, 值为 0 (微信)、1 (支付宝)中的值
    private int paymentChannel;

    /**
     * These three floats are independent, and nothing keeps totalAmount equal to servicePrice plus
     * devicePrice.
     */
    private float totalAmount;
    private float servicePrice;
    private float devicePrice;
    private List<Product> deviceProducts;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Devices getDevice() {
        return device;
    }

    public void setDevice(Devices device) {
        this.device = device;
    }

    public Created getEffect_time() {
        return effect_time;
    }

    public void setEffect_time(Created effect_time) {
        this.effect_time = effect_time;
    }

    public Created getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(Created expires_time) {
        this.expires_time = expires_time;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getPaymentChannel() {
        return paymentChannel;
    }

    public void setPaymentChannel(int paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(float servicePrice) {
        this.servicePrice = servicePrice;
    }

    public float getDevicePrice() {
        return devicePrice;
    }

    public void setDevicePrice(float devicePrice) {
        this.devicePrice = devicePrice;
    }

    public List<Product> getDeviceProducts() {
        return deviceProducts;
    }

    /**
     * Keeps the list reference it is given, so later changes to that list show through
     * getDeviceProducts.
     */
    public void setDeviceProducts(List<Product> deviceProducts) {
        this.deviceProducts = deviceProducts;
    }

    /**
     * Leaves out open and paymentChannel, so two services that differ only in those fields print
     * the same text.
     */
    @Override
    public String toString() {
        return "ShopService{" +
                "_id='" + _id + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", device=" + device +
                ", effect_time=" + effect_time +
                ", expires_time=" + expires_time +
                ", product=" + product +
                ", totalAmount=" + totalAmount +
                ", servicePrice=" + servicePrice +
                ", devicePrice=" + devicePrice +
                ", deviceProducts=" + deviceProducts +
                '}';
    }
}
