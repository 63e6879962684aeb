/*
 * Nests a set of insurance amounts for serialization: the outer entity holds one
 * InsuranceUnitWrapper, which holds twenty named InsuranceType slots, each a pair of floats BaoE
 * and BaoFei. Nothing is computed; a value is reached in two steps, such as
 * getItem().getCheSun().getBaoFei(), and any level never set is null, so that chain throws
 * NullPointerException when getItem() or the slot returns null. toString nests the same way, each
 * level printing the next through its own toString and a null level as null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class InsuranceUnitEntity implements Serializable {

    /**
     * The field name starts with a capital; the accessors getItem and setItem give the bean
     * property name item, which differs from the field spelling Item.
     */
    private InsuranceUnitWrapper Item;

    public InsuranceUnitWrapper getItem() {
        return Item;
    }

    public void setItem(InsuranceUnitWrapper item) {
        Item = item;
    }

    /**
     * Delegates to the wrapper's toString, so the whole tree prints as one string; an unset Item
     * prints as Item=null.
     */
    @Override
    public String toString() {
        return "InsuranceUnitEntity{" +
                "Item=" + Item +
                '}';
    }

    /**
     * One amount pair; both floats start at 0.0 and are stored as given, with no check.
     */
    public static class InsuranceType implements Serializable {
        private float BaoE;
        private float BaoFei;

        public float getBaoE() {
            return BaoE;
        }

        public void setBaoE(int baoE) {
            BaoE = baoE;
        }

        public float getBaoFei() {
            return BaoFei;
        }

        public void setBaoFei(float baoFei) {
            BaoFei = baoFei;
        }

        /**
         * A fresh instance prints InsuranceType{BaoE=0.0, BaoFei=0.0}, since both floats default
         * to 0.
         */
        @Override
        public String toString() {
            return "InsuranceType{" +
                    "BaoE=" + BaoE +
                    ", BaoFei=" + BaoFei +
                    '}';
        }
    }

    /**
     * Holds twenty independent InsuranceType slots, eleven with plain names and nine with a
     * BuJiMian prefix; each may be null, and nothing here links a prefixed slot to its unprefixed
     * counterpart.
     */
    public static class InsuranceUnitWrapper implements Serializable {
        private InsuranceType CheSun;
        private InsuranceType SanZhe;
        private InsuranceType DaoQiang;
        private InsuranceType SiJi;
        private InsuranceType ChengKe;
        private InsuranceType BoLi;
        private InsuranceType HuaHen;
        private InsuranceType SheShui;
        private InsuranceType ZiRan;
        private InsuranceType HcSanFangTeYue;
        private InsuranceType HcJingShenSunShi;
        private InsuranceType BuJiMianCheSun;
        private InsuranceType BuJiMianSanZhe;
        private InsuranceType BuJiMianDaoQiang;
        private InsuranceType BuJiMianChengKe;
        private InsuranceType BuJiMianSiJi;
        private InsuranceType BuJiMianHuaHen;
        private InsuranceType BuJiMianSheShui;
        private InsuranceType BuJiMianZiRan;
        private InsuranceType BuJiMianJingShenSunShi;

        /**
         * Each getter returns the stored reference, not a copy, so changing the returned
         * InsuranceType changes the value this wrapper holds; each setter likewise stores the
         * caller's object itself.
         */
        public InsuranceType getCheSun() {
            return CheSun;
        }

        public void setCheSun(InsuranceType cheSun) {
            CheSun = cheSun;
        }

        public InsuranceType getSanZhe() {
            return SanZhe;
        }

        public void setSanZhe(InsuranceType sanZhe) {
            SanZhe = sanZhe;
        }

        /**
         * This pair reads and writes the DaoQiang field under the accessor spelling DqoQiang, so
         * bean-style lookup finds the property as dqoQiang while toString labels it DaoQiang.
         */
        public InsuranceType getDqoQiang() {
            return DaoQiang;
        }

        public void setDqoQiang(InsuranceType dqoQiang) {
            DaoQiang = dqoQiang;
        }

        public InsuranceType getSiJi() {
            return SiJi;
        }

        public void setSiJi(InsuranceType siJi) {
            SiJi = siJi;
        }

        public InsuranceType getChengKe() {
            return ChengKe;
        }

        public void setChengKe(InsuranceType chengKe) {
            ChengKe = chengKe;
        }

        public InsuranceType getBoLi() {
            return BoLi;
        }

        public void setBoLi(InsuranceType boLi) {
            BoLi = boLi;
        }

        public InsuranceType getHuaHen() {
            return HuaHen;
        }

        public void setHuaHen(InsuranceType huaHen) {
            HuaHen = huaHen;
        }

        public InsuranceType getSheShui() {
            return SheShui;
        }

        public void setSheShui(InsuranceType sheShui) {
            SheShui = sheShui;
        }

        public InsuranceType getZiRan() {
            return ZiRan;
        }

        public void setZiRan(InsuranceType ziRan) {
            ZiRan = ziRan;
        }

        /**
         * The two Hc-prefixed slots sit with the plain-named group and are printed between ZiRan
         * and BuJiMianCheSun.
         */
        public InsuranceType getHcSanFangTeYue() {
            return HcSanFangTeYue;
        }

        public void setHcSanFangTeYue(InsuranceType hcSanFangTeYue) {
            HcSanFangTeYue = hcSanFangTeYue;
        }

        public InsuranceType getHcJingShenSunShi() {
            return HcJingShenSunShi;
        }

        public void setHcJingShenSunShi(InsuranceType hcJingShenSunShi) {
            HcJingShenSunShi = hcJingShenSunShi;
        }

        /**
         * The BuJiMian slots from here on have their own accessors and values; setting CheSun does
         * not fill BuJiMianCheSun or the reverse.
         */
        public InsuranceType getBuJiMianCheSun() {
            return BuJiMianCheSun;
        }

        public void setBuJiMianCheSun(InsuranceType buJiMianCheSun) {
            BuJiMianCheSun = buJiMianCheSun;
        }

        public InsuranceType getBuJiMianSanZhe() {
            return BuJiMianSanZhe;
        }

        public void setBuJiMianSanZhe(InsuranceType buJiMianSanZhe) {
            BuJiMianSanZhe = buJiMianSanZhe;
        }

        public InsuranceType getBuJiMianDaoQiang() {
            return BuJiMianDaoQiang;
        }

        public void setBuJiMianDaoQiang(InsuranceType buJiMianDaoQiang) {
            BuJiMianDaoQiang = buJiMianDaoQiang;
        }

        public InsuranceType getBuJiMianChengKe() {
            return BuJiMianChengKe;
        }

        public void setBuJiMianChengKe(InsuranceType buJiMianChengKe) {
            BuJiMianChengKe = buJiMianChengKe;
        }

        public InsuranceType getBuJiMianSiJi() {
            return BuJiMianSiJi;
        }

        public void setBuJiMianSiJi(InsuranceType buJiMianSiJi) {
            BuJiMianSiJi = buJiMianSiJi;
        }

        public InsuranceType getBuJiMianHuaHen() {
            return BuJiMianHuaHen;
        }

        public void setBuJiMianHuaHen(InsuranceType buJiMianHuaHen) {
            BuJiMianHuaHen = buJiMianHuaHen;
        }

        public InsuranceType getBuJiMianSheShui() {
            return BuJiMianSheShui;
        }

        public void setBuJiMianSheShui(InsuranceType buJiMianSheShui) {
            BuJiMianSheShui = buJiMianSheShui;
        }

        public InsuranceType getBuJiMianZiRan() {
            return BuJiMianZiRan;
        }

        public void setBuJiMianZiRan(InsuranceType buJiMianZiRan) {
            BuJiMianZiRan = buJiMianZiRan;
        }

        public InsuranceType getBuJiMianJingShenSunShi() {
            return BuJiMianJingShenSunShi;
        }

        public void setBuJiMianJingShenSunShi(InsuranceType buJiMianJingShenSunShi) {
            BuJiMianJingShenSunShi = buJiMianJingShenSunShi;
        }

        /**
         * Prints all twenty slots in declaration order, each through InsuranceType.toString or as
         * null; with only CheSun set to a fresh InsuranceType the output begins
         * InsuranceUnitWrapper{CheSun=InsuranceType{BaoE=0.0, BaoFei=0.0}, SanZhe=null.
         */
        @Override
        public String toString() {
            return "InsuranceUnitWrapper{" +
                    "CheSun=" + CheSun +
                    ", SanZhe=" + SanZhe +
                    ", DaoQiang=" + DaoQiang +
                    ", SiJi=" + SiJi +
                    ", ChengKe=" + ChengKe +
                    ", BoLi=" + BoLi +
                    ", HuaHen=" + HuaHen +
                    ", SheShui=" + SheShui +
                    ", ZiRan=" + ZiRan +
                    ", HcSanFangTeYue=" + HcSanFangTeYue +
                    ", HcJingShenSunShi=" + HcJingShenSunShi +
                    ", BuJiMianCheSun=" + BuJiMianCheSun +
                    ", BuJiMianSanZhe=" + BuJiMianSanZhe +
                    ", BuJiMianDaoQiang=" + BuJiMianDaoQiang +
                    ", BuJiMianChengKe=" + BuJiMianChengKe +
                    ", BuJiMianSiJi=" + BuJiMianSiJi +
                    ", BuJiMianHuaHen=" + BuJiMianHuaHen +
                    ", BuJiMianSheShui=" + BuJiMianSheShui +
                    ", BuJiMianZiRan=" + BuJiMianZiRan +
                    ", BuJiMianJingShenSunShi=" + BuJiMianJingShenSunShi +
                    '}';
        }
    }



}
