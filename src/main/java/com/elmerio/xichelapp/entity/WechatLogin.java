/*
 * Serializable holder for a WeChat login profile: the avatar image URL, the nickname and an int
 * subscribe flag, each stored exactly as set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class WechatLogin implements Serializable {

    private String headimgurl;
    private String nickname;
    /**
     * Kept as an int rather than a boolean, so any value set passes through unchanged.
     */
    private int subscribe;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
}
