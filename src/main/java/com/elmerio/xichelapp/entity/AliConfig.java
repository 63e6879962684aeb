package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Four strings: app id, pid, target id and private key. Each is null until set and is returned
 * exactly as stored. No field is transient, so serializing an instance writes out all four, the
 * key included.
 */
public class AliConfig implements Serializable {

    private String app_id;
    private String pid;
    private String target_id;
    private String private_key;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }
}
