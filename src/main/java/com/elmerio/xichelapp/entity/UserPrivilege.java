/*
 * Serializable holder for one privilege a user holds. It keeps string identifiers, an int status,
 * a validity window as two Created objects, and the list of logs of the orders it was used for. It
 * has no logic of its own: each getter returns its field and each setter replaces it. Reading the
 * status or the validity therefore means interpreting these raw values wherever they are used.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A privilege (VIP service) a user holds: its kind, key, validity and the orders it was used for.
 */
public class UserPrivilege implements Serializable {

    private String _id;
    private String alias;
    private String title;
    private int status;
    private String key_id;
    /**
     * The key id and its type are both free strings, so the type is not limited to a fixed set
     * here.
     */
    private String key_id_type;
    private Created effective_from;
    private Created expires;
    /**
     * Stays null until set, and the setter stores the given list reference itself.
     */
    private List<UserPrivilegeLog> order_logs;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getKey_id_type() {
        return key_id_type;
    }

    public void setKey_id_type(String key_id_type) {
        this.key_id_type = key_id_type;
    }

    public Created getEffective_from() {
        return effective_from;
    }

    public void setEffective_from(Created effective_from) {
        this.effective_from = effective_from;
    }

    public Created getExpires() {
        return expires;
    }

    public void setExpires(Created expires) {
        this.expires = expires;
    }

    public List<UserPrivilegeLog> getOrder_logs() {
        return order_logs;
    }

    public void setOrder_logs(List<UserPrivilegeLog> order_logs) {
        this.order_logs = order_logs;
    }
}
