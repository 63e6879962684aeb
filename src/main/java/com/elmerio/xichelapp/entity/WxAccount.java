/*
 * Mutable, serializable account description with name fields, a bind date held as a long, integer
 * flags for verification, status and audit status, a QR code URL string, and a nested wxMp of the
 * same type. Every setter returns this, so calls can be chained, for example new
 * WxAccount().setNick_name(n).setStatus(1). Getters are plain reads.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class WxAccount implements Serializable {

    private String nick_name;
    private String user_name;
    private String principal_name;
    private long bind_date;
    private int is_verify;
    private int status;
    private int audit_status;
    /**
     * Same type as the enclosing class, so one account can carry another. toString prints it
     * nested, for example WxAccount{..., wxMp=WxAccount{..., wxMp=null, ...}, ...}, adding one
     * level per link.
     */
    private WxAccount wxMp;
    private String qrcode_url;

    public String getNick_name() {
        return nick_name;
    }

    /**
     * Returning WxAccount instead of void makes the setters chainable, but it also means they do
     * not match the standard JavaBeans setter signature.
     */
    public WxAccount setNick_name(String nick_name) {
        this.nick_name = nick_name;
        return this;
    }

    public String getUser_name() {
        return user_name;
    }

    public WxAccount setUser_name(String user_name) {
        this.user_name = user_name;
        return this;
    }

    public String getPrincipal_name() {
        return principal_name;
    }

    public WxAccount setPrincipal_name(String principal_name) {
        this.principal_name = principal_name;
        return this;
    }

    public long getBind_date() {
        return bind_date;
    }

    public WxAccount setBind_date(long bind_date) {
        this.bind_date = bind_date;
        return this;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public WxAccount setIs_verify(int is_verify) {
        this.is_verify = is_verify;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public WxAccount setStatus(int status) {
        this.status = status;
        return this;
    }

    public WxAccount getWxMp() {
        return wxMp;
    }

    public WxAccount setWxMp(WxAccount wxMp) {
        this.wxMp = wxMp;
        return this;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public WxAccount setAudit_status(int audit_status) {
        this.audit_status = audit_status;
        return this;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public WxAccount setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
        return this;
    }

    @Override
    public String toString() {
        return "WxAccount{" +
                "nick_name='" + nick_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", principal_name='" + principal_name + '\'' +
                ", bind_date=" + bind_date +
                ", is_verify=" + is_verify +
                ", status=" + status +
                ", audit_status=" + audit_status +
                ", wxMp=" + wxMp +
                ", qrcode_url='" + qrcode_url + '\'' +
                '}';
    }
}
