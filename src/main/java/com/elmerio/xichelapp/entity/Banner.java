/*
 * Describes one banner slide with an image URL, a target url and an optional Product or Categorie,
 * and plugs into SimpleBannerEntry by overriding getImageUrl and onCreateView. Setters return this
 * so a banner can be built in one chained expression.
 */
package com.elmerio.xichelapp.entity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kelin.banner.SimpleBannerEntry;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;

import java.io.Serializable;

public class Banner extends SimpleBannerEntry<String> implements Serializable {

    private String name;
    private int priority;
    private int type;
    private String image_url;
    private String url;
    private Product product;
    private Categorie category;

    /**
     * Gives the banner base class the same image_url that onCreateView displays.
     */
    @Override
    public String getImageUrl() {
        return image_url;
    }

    /**
     * Builds a new view on each call. It inflates item_imageview with attachToRoot false, so
     * parent only supplies layout parameters and the caller must add the view. It then asks
     * MimiApplication's bitmap helper to show image_url in the inner ImageView.
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageview, parent, false);
        // Relies on item_imageview containing an ImageView with id imageView.
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        MimiApplication.getBitmapUtils().display(imageView, image_url);

        return itemView;
    }


    @Override
    public String toString() {
        return "Banner{" +
                "name='" + name + '\'' +
                ", priority=" + priority +
                ", type=" + type +
                ", image_url='" + image_url + '\'' +
                ", url='" + url + '\'' +
                ", product=" + product +
                ", category=" + category +
                '}';
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this for chaining, so new Banner().setName("a").setPriority(1) yields one banner
     * with both fields set.
     */
    public Banner setName(String name) {
        this.name = name;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public Banner setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getType() {
        return type;
    }

    public Banner setType(int type) {
        this.type = type;
        return this;
    }

    public String getImage_url() {
        return image_url;
    }

    public Banner setImage_url(String image_url) {
        this.image_url = image_url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Banner setUrl(String url) {
        this.url = url;
        return this;
    }

    public Product getProduct() {
        return product;
    }

    public Banner setProduct(Product product) {
        this.product = product;
        return this;
    }

    public Categorie getCategory() {
        return category;
    }

    public Banner setCategory(Categorie category) {
        this.category = category;
        return this;
    }

}
