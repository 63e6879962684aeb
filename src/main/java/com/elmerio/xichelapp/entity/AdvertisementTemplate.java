package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A template: id, content, image and template URLs, an int type, the Dubbing list offered with it,
 * and two booleans, selected and show, which start false. Neither flag is derived from other
 * fields; each is set only through its setter. TemplateColor is a separate static nested type, and
 * no field of this class refers to it.
 */
public class AdvertisementTemplate implements Serializable {

    private String _id;
    private String content;
    private String image_url;
    private String template_url;
    /**
     * Reads 0 until set.
     */
    private int type;
    /**
     * getDubbings returns this list itself, not a copy, and it is null until set.
     */
    private ArrayList<Dubbing> dubbings;
    private boolean selected;
    private boolean show;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Dubbing> getDubbings() {
        return dubbings;
    }

    public void setDubbings(ArrayList<Dubbing> dubbings) {
        this.dubbings = dubbings;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * A text colour offered for a template: a colour resource id and whether it is the chosen one.
     */
    public static class TemplateColor implements Serializable {
        /**
         * Plain int. The class does not check that it holds a valid resource id.
         */
        private int color;
        private boolean show;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
