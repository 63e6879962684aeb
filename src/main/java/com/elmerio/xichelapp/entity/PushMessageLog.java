/*
 * Groups a message text with the TradeLog and User it belongs to; the three fields are independent
 * and any of them may be null.
 */
package com.elmerio.xichelapp.entity;

/**
 * @brief 推送消息绑定msg的文案和tradeLog
 */
public class PushMessageLog {
    private String data;
    private TradeLog tradeLog;
    private User user;

    @Override
    public String toString() {
        // data prints in single quotes, while tradeLog and user print through their own toString.
        return "PushMessageLog{" +
                "data='" + data + '\'' +
                ", tradeLog=" + tradeLog +
                ", user=" + user +
                '}';
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public TradeLog getTradeLog() {
        return tradeLog;
    }

    public void setTradeLog(TradeLog tradeLog) {
        this.tradeLog = tradeLog;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
