/*
 * Holds int markers for the red-dot prompts named in the field comments, from shop and settings to
 * rewards and stock alarms, in a Serializable object. settingTip and usinghelpTip start at 1 and
 * the other four at 0.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ControlRedtip implements Serializable{
    private int shopTip = 0;//商户提醒
    private int settingTip = 1;//设置提醒
    private int usinghelpTip = 1;//使用帮助说明
    private int qesawardTip = 0;//问卷调查奖励
    private int misawardTip = 0;//领取奖励提示
    private int stockAlarm= 0;//商品库存警报

    /**
     * Getters and setters accept any int; nothing limits the markers to 0 or 1.
     */
    public int getMisawardTip() {
        return misawardTip;
    }

    public void setMisawardTip(int misawardTip) {
        this.misawardTip = misawardTip;
    }

    public int getShopTip() {
        return shopTip;
    }

    public void setShopTip(int shopTip) {
        this.shopTip = shopTip;
    }

    public int getSettingTip() {
        return settingTip;
    }

    public void setSettingTip(int settingTip) {
        this.settingTip = settingTip;
    }

    public int getUsinghelpTip() {
        return usinghelpTip;
    }

    public void setUsinghelpTip(int usinghelpTip) {
        this.usinghelpTip = usinghelpTip;
    }

    public int getQesawardTip() {
        return qesawardTip;
    }

    public void setQesawardTip(int qesawardTip) {
        this.qesawardTip = qesawardTip;
    }

    public int getStockAlarm() {
        return stockAlarm;
    }

    public void setStockAlarm(int stockAlarm) {
        this.stockAlarm = stockAlarm;
    }

    /**
     * Prints all six markers in declaration order, with misawardTip after qesawardTip.
     */
    @Override
    public String toString() {
        return "ControlRedtip{" +
                "shopTip=" + shopTip +
                ", settingTip=" + settingTip +
                ", usinghelpTip=" + usinghelpTip +
                ", qesawardTip=" + qesawardTip +
                ", misawardTip=" + misawardTip +
                ", stockAlarm=" + stockAlarm +
                '}';
    }
}
