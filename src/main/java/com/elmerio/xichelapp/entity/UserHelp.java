/*
 * Models one help entry that can hold child entries in its subdirectory list, which forms a tree.
 * The pid and level fields are stored exactly as given. The type field selects the kind of content
 * from the TYPE_ constants, and isOpen records the open or closed state. The only constructor
 * takes the title, the content and the open flag. Every other field is set through setters that
 * return this, except setImage_url, which returns void.
 */
package com.elmerio.xichelapp.entity;

import java.util.ArrayList;

/***
 * 用户帮助,包含三种类型,文本、链接与视频
 */
public class UserHelp {
    /**
     * These are the values for type. Nothing in this class checks that type holds one of them, and
     * before setType runs it is 0, which matches none of them.
     */
    public final static int TYPE_TXT = 1;
    public final static int TYPE_LINK = 2;
    public final static int TYPE_VIDEO = 3;

    private String _id;
    private String title;
    private String pid;
    private int level;
    private int priority;
    private int type;
    private String content;
    /**
     * Null until setSubdirectory is called. The list is stored by reference, so later changes to
     * the caller's list show up here.
     */
    private ArrayList<UserHelp> subdirectory;
    //截取的图片
    private String image_url;
    //打开与关闭
    private boolean isOpen;

    /**
     * Sets only these three fields. _id, pid, subdirectory and image_url stay null, and level,
     * priority and type stay 0, until their setters run.
     */
    public UserHelp(String title, String content,boolean isOpen) {
        this.title = title;
        this.content = content;
        this.isOpen = isOpen;
    }

    @Override
    public String toString() {
        return "UserHelp{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", pid='" + pid + '\'' +
                ", level=" + level +
                ", priority=" + priority +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", subdirectory=" + subdirectory +
                ", isOpen=" + isOpen +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public UserHelp set_id(String _id) {
        this._id = _id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UserHelp setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public UserHelp setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public UserHelp setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public UserHelp setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getType() {
        return type;
    }

    public UserHelp setType(int type) {
        this.type = type;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UserHelp setContent(String content) {
        this.content = content;
        return this;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public ArrayList<UserHelp> getSubdirectory() {
        return subdirectory;
    }

    public UserHelp setSubdirectory(ArrayList<UserHelp> subdirectory) {
        this.subdirectory = subdirectory;
        return this;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Named setOpen so the property pairs with isOpen(). It returns this for chaining, e.g. new
     * UserHelp(t, c, false).setOpen(true).
     */
    public UserHelp setOpen(boolean open) {
        isOpen = open;
        return this;
    }
}
