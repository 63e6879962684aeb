/*
 * Holds one advertisement extra record (an id, an int status, an int public flag, text content and
 * a QR code string), with plain accessors and a toString that prints all five fields.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class AdvertisementExtra implements Serializable {

    private String _id;
    /**
     * The setters store any int; no check here limits status or is_public to the values named in
     * the field comments.
     */
    private int status;             //10: 启用
    private int is_public;            //0:全部可用
    private String content;

    /**
     * It is stored as a plain string, and nothing in this class acts on the regional show-or-hide
     * rule that its comment describes.
     */
    private String qrcode_string;    //部分地区显示，部分地区隐藏


    @Override
    public String toString() {
        return "AdvertisementExtra{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", is_public=" + is_public +
                ", content='" + content + '\'' +
                ", qrcode_string='" + qrcode_string + '\'' +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQrcode_string() {
        return qrcode_string;
    }

    public void setQrcode_string(String qrcode_string) {
        this.qrcode_string = qrcode_string;
    }
}
