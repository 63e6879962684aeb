/*
 * Holds one prize level with its default, real, added and drawn counts and a PromotionAwardInfo.
 * Every count is stored as set; none is computed from another, and the class keeps no relation
 * among them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PromotionAward implements Serializable {

    /**
     * Unset counts read as 0, the same as an explicit zero.
     */
    private int level;                  // 奖品等级
    private int default_cnt;            // 默认奖品数量
    private int real_cnt;               //真实奖品数量
    private int add_cnt;                // 新增奖品数量
    private int drawed_cnt;             //已经领取的奖品数量
    /**
     * Null until set; toString then prints award_info=null.
     */
    private PromotionAwardInfo award_info;  //奖品信息

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDefault_cnt() {
        return default_cnt;
    }

    public void setDefault_cnt(int default_cnt) {
        this.default_cnt = default_cnt;
    }

    public int getReal_cnt() {
        return real_cnt;
    }

    public void setReal_cnt(int real_cnt) {
        this.real_cnt = real_cnt;
    }

    public int getAdd_cnt() {
        return add_cnt;
    }

    public void setAdd_cnt(int add_cnt) {
        this.add_cnt = add_cnt;
    }

    public PromotionAwardInfo getAward_info() {
        return award_info;
    }

    public void setAward_info(PromotionAwardInfo award_info) {
        this.award_info = award_info;
    }

    public int getDrawed_cnt() {
        return drawed_cnt;
    }

    public void setDrawed_cnt(int drawed_cnt) {
        this.drawed_cnt = drawed_cnt;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, with award_info last through its own toString.
        return "PromotionAward{" +
                "level=" + level +
                ", default_cnt=" + default_cnt +
                ", real_cnt=" + real_cnt +
                ", add_cnt=" + add_cnt +
                ", drawed_cnt=" + drawed_cnt +
                ", award_info=" + award_info +
                '}';
    }
}
