/*
 * Data holder for an advertisement: id, alias, two int fields status and show, an image URL, and
 * nested template, extra, details and dubbing objects. The int fields read 0 and the object fields
 * read null until set. None of these fields is transient, so Java serialization of an instance
 * succeeds only if AdvertisementTemplate, AdvertisementExtra, AdvertisementDetails and Dubbing are
 * serializable too.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Advertisement implements Serializable {

    private String _id;
    private String alias;
    private int status;
    private int show;
    private String image_url;
    private AdvertisementTemplate advertisement_template;
    private AdvertisementExtra advertisement_extra;
    /**
     * Groups the staff, product, business and text lists. The getter returns this same instance,
     * so edits through it change this advertisement.
     */
    private AdvertisementDetails details;
    private Dubbing dubbing;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public AdvertisementTemplate getAdvertisement_template() {
        return advertisement_template;
    }

    public void setAdvertisement_template(AdvertisementTemplate advertisement_template) {
        this.advertisement_template = advertisement_template;
    }

    public AdvertisementExtra getAdvertisement_extra() {
        return advertisement_extra;
    }

    public void setAdvertisement_extra(AdvertisementExtra advertisement_extra) {
        this.advertisement_extra = advertisement_extra;
    }

    public AdvertisementDetails getDetails() {
        return details;
    }

    public void setDetails(AdvertisementDetails details) {
        this.details = details;
    }

    public Dubbing getDubbing() {
        return dubbing;
    }

    public void setDubbing(Dubbing dubbing) {
        this.dubbing = dubbing;
    }
}
