package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * entity: ImageItem, one picture of the multi-picture picker (or its "take a photo" cell).
 */
public class ImageItem implements Serializable {
    public String path;              //图片的路径
    public boolean selected;         //是否已选中
    public boolean isCaptureItem;    //是否为拍照入口
}
