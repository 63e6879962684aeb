/*
 * Keeps the trade password-scene switches as a single row of the xUtils table TradePassScene,
 * keyed by the fixed id "trade". Callers load it with getScene, which reads that row through
 * MimiApplication.getDbManager() and falls back to a fresh instance with default values. They then
 * change the flags and write the object back with save, which calls saveOrUpdate. A DbException in
 * either step is printed and swallowed.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.MimiApplication;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "TradePassScene")
public class TradePassScene {
    /**
     * The key defaults to "trade", the same literal getScene looks up; if set_id stores another
     * value before save, the row written differs from the one getScene reads.
     */
    @Column(name = "_id", isId = true)
    private String _id = "trade";
    //折扣类交易记录里充值是否需要重新调用一次输入密码
    @Column(name = "isInRechargeNeed")
    private boolean isInRechargeNeed = true;
    //折扣类充值和特殊场景的充值
    @Column(name = "isInRecharge")
    private boolean isInRecharge;
    //折扣类充值和特殊场景的交易
    @Column(name = "isInTrade")
    private boolean isInTrade;
    //折扣类是否大额交易
    @Column(name = "isInLargeTrade")
    private boolean isInLargeTrade;
    /**
     * These defaults, isInRechargeNeed true and largeTrade 200 with every other flag false, are
     * what a caller sees when no row is stored, because getScene then returns new
     * TradePassScene().
     */
    @Column(name = "largeTrade")
    private int largeTrade = 200;//大额交易额度
    //折扣类工作人员设置
    @Column(name = "isInBussSet")
    private boolean isInBussSet;
    //折扣类更多设置
    @Column(name = "isInMoreSet")
    private boolean isInMoreSet;

    @Override
    public String toString() {
        return "TradePassScene{" +
                "_id='" + _id + '\'' +
                ", isInRechargeNeed=" + isInRechargeNeed +
                ", isInRecharge=" + isInRecharge +
                ", isInTrade=" + isInTrade +
                ", isInLargeTrade=" + isInLargeTrade +
                ", largeTrade=" + largeTrade +
                ", isInBussSet=" + isInBussSet +
                ", isInMoreSet=" + isInMoreSet +
                '}';
    }

    public String get_id() {
        // Rewrites _id to "trade" on every read, so the getter reports "trade" even right after
        // set_id("x"); the field holds "x" only until the next get_id call.
        _id = "trade";
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isInRechargeNeed() {
        return isInRechargeNeed;
    }

    public void setIsInRechargeNeed(boolean isInRechargeNeed) {
        this.isInRechargeNeed = isInRechargeNeed;
    }

    public boolean isInRecharge() {
        return isInRecharge;
    }

    public void setIsInRecharge(boolean isInRecharge) {
        this.isInRecharge = isInRecharge;
    }

    public boolean isInTrade() {
        return isInTrade;
    }

    public void setIsInTrade(boolean isInTrade) {
        this.isInTrade = isInTrade;
    }

    public boolean isInLargeTrade() {
        return isInLargeTrade;
    }

    public void setIsInLargeTrade(boolean isInLargeTrade) {
        this.isInLargeTrade = isInLargeTrade;
    }

    public int getLargeTrade() {
        return largeTrade;
    }

    public void setLargeTrade(int largeTrade) {
        this.largeTrade = largeTrade;
    }

    public boolean isInBussSet() {
        return isInBussSet;
    }

    public void setIsInBussSet(boolean isInBussSet) {
        this.isInBussSet = isInBussSet;
    }

    public boolean isInMoreSet() {
        return isInMoreSet;
    }

    public void setIsInMoreSet(boolean isInMoreSet) {
        this.isInMoreSet = isInMoreSet;
    }

    /**
     * Writes the argument, not this instance; a DbException is only printed, so the caller gets no
     * signal that the write failed.
     */
    public void save(TradePassScene tradePassScene) {
        try {
            MimiApplication.getDbManager().saveOrUpdate(tradePassScene);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public TradePassScene getScene() {
        TradePassScene tradePassScene = null;
        try {
            // A missing row yields null, and a DbException also leaves tradePassScene null; both
            // cases end in the default instance returned below.
            tradePassScene = MimiApplication.getDbManager().findById(TradePassScene.class, "trade");
        } catch (DbException e) {
            e.printStackTrace();
        }
        return tradePassScene == null ? new TradePassScene() : tradePassScene;
    }
}
