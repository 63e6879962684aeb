/*
 * Holds a device's notification and voice-announcement preferences as ten int flags, with plain
 * accessors and a toString that prints every field. A new instance starts with the first three
 * flags at 1 and the other seven at -1. Nothing limits the values, so a setter stores whatever int
 * it receives. The class is Serializable but declares no serialVersionUID, so Java computes one
 * from the class shape. Adding, removing or retyping a field therefore stops older serialized
 * copies from loading.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class DeviceSetting implements Serializable {
    /**
     * Starts at 1, as do voiceRemind and voiceRemindProduct, so a fresh object reports 1 for these
     * three before any setter runs.
     */
    private int systemMessage=1;//系统消息/开门消息
    private int voiceRemind=1;//语音播报-开门消息总设置
    private int voiceRemindProduct=1;//语音播报-开门消息产品信息
    /**
     * This field and the six after it start at -1 rather than Java's default 0. Code that treats 0
     * as "never set" will not recognise an untouched instance.
     */
    private int voiceAutoEnter=-1;//语音播报-车辆信息
    private int voiceAutoInsurance=-1;//语音播报-车辆保险
    private int voiceAutoWeiZhang=-1;//语音播报-车辆违章
    private int voiceAutoNianJian=-1;//语音播报-车辆年检
    private int voiceUserCard=-1;//语音播报-会员信息
    private int voiceTradeSelf=-1;//语音播报-自助商城产品成交
    private int voiceTradeOther=-1;//语音播报-第三方平台成交

    public int getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(int systemMessage) {
        this.systemMessage = systemMessage;
    }

    public int getVoiceRemind() {
        return voiceRemind;
    }

    public void setVoiceRemind(int voiceRemind) {
        this.voiceRemind = voiceRemind;
    }

    public int getVoiceRemindProduct() {
        return voiceRemindProduct;
    }

    public void setVoiceRemindProduct(int voiceRemindProduct) {
        this.voiceRemindProduct = voiceRemindProduct;
    }

    public int getVoiceAutoEnter() {
        return voiceAutoEnter;
    }

    public void setVoiceAutoEnter(int voiceAutoEnter) {
        this.voiceAutoEnter = voiceAutoEnter;
    }

    public int getVoiceAutoInsurance() {
        return voiceAutoInsurance;
    }

    public void setVoiceAutoInsurance(int voiceAutoInsurance) {
        this.voiceAutoInsurance = voiceAutoInsurance;
    }

    public int getVoiceAutoWeiZhang() {
        return voiceAutoWeiZhang;
    }

    public void setVoiceAutoWeiZhang(int voiceAutoWeiZhang) {
        this.voiceAutoWeiZhang = voiceAutoWeiZhang;
    }

    public int getVoiceAutoNianJian() {
        return voiceAutoNianJian;
    }

    public void setVoiceAutoNianJian(int voiceAutoNianJian) {
        this.voiceAutoNianJian = voiceAutoNianJian;
    }

    public int getVoiceUserCard() {
        return voiceUserCard;
    }

    public void setVoiceUserCard(int voiceUserCard) {
        this.voiceUserCard = voiceUserCard;
    }

    public int getVoiceTradeSelf() {
        return voiceTradeSelf;
    }

    public void setVoiceTradeSelf(int voiceTradeSelf) {
        this.voiceTradeSelf = voiceTradeSelf;
    }

    public int getVoiceTradeOther() {
        return voiceTradeOther;
    }

    public void setVoiceTradeOther(int voiceTradeOther) {
        this.voiceTradeOther = voiceTradeOther;
    }

    /**
     * Prints all ten fields in declaration order as name=value pairs, so two instances can be
     * compared field by field in a log.
     */
    @Override
    public String toString() {
        return "DeviceSetting{" +
                "systemMessage=" + systemMessage +
                ", voiceRemind=" + voiceRemind +
                ", voiceRemindProduct=" + voiceRemindProduct +
                ", voiceAutoEnter=" + voiceAutoEnter +
                ", voiceAutoInsurance=" + voiceAutoInsurance +
                ", voiceAutoWeiZhang=" + voiceAutoWeiZhang +
                ", voiceAutoNianJian=" + voiceAutoNianJian +
                ", voiceUserCard=" + voiceUserCard +
                ", voiceTradeSelf=" + voiceTradeSelf +
                ", voiceTradeOther=" + voiceTradeOther +
                '}';
    }
}
