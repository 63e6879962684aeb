package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gallery entry: id, name, description, a cover Image, a list of images and a list of
 * SaleCategory items, plus a selected flag that starts false. The cover is kept apart from the
 * images list, and nothing here keeps the two in step. Both lists are null until set, and their
 * getters return the stored lists themselves.
 */
public class BusinessGalleryTemp implements Serializable {

    private String _id;
    private String name;
    private String description;
    private Image image_cover;
    private ArrayList<Image> images;
    private ArrayList<SaleCategory> sale_categorys;
    private boolean selected;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Image getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(Image image_cover) {
        this.image_cover = image_cover;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<SaleCategory> getSale_categorys() {
        return sale_categorys;
    }

    public void setSale_categorys(ArrayList<SaleCategory> sale_categorys) {
        this.sale_categorys = sale_categorys;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
