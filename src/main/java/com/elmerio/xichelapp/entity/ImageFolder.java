/*
 * Describes one image folder by name and path, with a cover image and its image list as public
 * fields. Two folders are equal when both path and name match ignoring case.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * entity: ImageFolder
 */
public class ImageFolder implements Serializable {
    public String name;         //当前文件夹的名字
    public String path;         //当前文件夹的路径
    public ImageItem cover;     //当前文件夹需要要显示的缩略图
    public ArrayList<ImageItem> images;      //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // A non-ImageFolder argument reaches this line after its stack trace is printed and falls
        // back to identity comparison.
        return super.equals(o);
    }
}
