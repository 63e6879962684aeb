/*
 * Holds one numbered entry of an activity: its name, a description, a minimum and maximum user
 * card count, and the awards given as PromotionActivityItemAward objects. It only stores values;
 * nothing checks that the minimum is not above the maximum, and nothing orders items by
 * item_index.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionActivityItem implements Serializable{

    private String item_name;       //活动项目名称
    private int item_index;         //活动序号
    private String describe;        //活动描述
    /**
     * Reads 0 when unset, which a reader cannot tell apart from an explicit minimum of zero.
     */
    private int user_card_min_cnt;  //用户最小的洗车卡数量
    private int user_card_max_cnt;  //用户最大的洗车卡数量
    /**
     * Null until set; the getter returns this same list, so changes made through it alter the
     * item.
     */
    private ArrayList<PromotionActivityItemAward> award_contents;  //奖品内容

    @Override
    public String toString() {
        // award_contents prints through ArrayList's toString, which calls each award's own
        // toString in list order.
        return "PromotionActivityItem{" +
                "item_name='" + item_name + '\'' +
                ", item_index=" + item_index +
                ", describe='" + describe + '\'' +
                ", user_card_min_cnt=" + user_card_min_cnt +
                ", user_card_max_cnt=" + user_card_max_cnt +
                ", award_contents=" + award_contents +
                '}';
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getItem_index() {
        return item_index;
    }

    public void setItem_index(int item_index) {
        this.item_index = item_index;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getUser_card_min_cnt() {
        return user_card_min_cnt;
    }

    public void setUser_card_min_cnt(int user_card_min_cnt) {
        this.user_card_min_cnt = user_card_min_cnt;
    }

    public int getUser_card_max_cnt() {
        return user_card_max_cnt;
    }

    public void setUser_card_max_cnt(int user_card_max_cnt) {
        this.user_card_max_cnt = user_card_max_cnt;
    }

    public ArrayList<PromotionActivityItemAward> getAward_contents() {
        return award_contents;
    }

    public void setAward_contents(ArrayList<PromotionActivityItemAward> award_contents) {
        this.award_contents = award_contents;
    }
}
