/*
 * Holds one article record: title, ordering numbers, status, links to the article body and images,
 * banner settings, a group, and creation and publish times. Both the outer class and its Group are
 * Serializable data holders with accessors and toString. Group is an inner class, tied to the
 * article that encloses it.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MimiArticle implements Serializable {

    /**
     * _id : 编号
     * title : 标题
     * priority : 优先级
     * weight : 权重
     * status : 状态
     * article_url : 文章内容地址
     * cover_image_url : 封面图片地址
     * banner_image_url : banner图片地址
     * banner_url : banner推送地址
     * is_banner : 是否banner
     * group : 分组
     * created : 创建时间
     * publish_time : 发布时间
     */

    private String _id;
    private String title;
    /**
     * priority and weight are separate ints; nothing in this class combines them or decides which
     * one orders articles first.
     */
    private int priority;
    private int weight;
    private int status;
    private String article_url;
    private String cover_image_url;
    private String banner_image_url;
    private String banner_url;
    /**
     * Held as a String rather than a boolean, so it carries whatever text is set and reads null
     * until then.
     */
    private String is_banner;
    private Group group;
    /**
     * created and publish_time share the Created type and are set independently of each other.
     */
    private Created created;
    private Created publish_time;

    /**
     * Prints the group through Group.toString, so a null group appears as null and a set one shows
     * its id and name.
     */
    @Override
    public String toString() {
        return "MimiArticle{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", priority=" + priority +
                ", weight=" + weight +
                ", status=" + status +
                ", article_url='" + article_url + '\'' +
                ", cover_image_url='" + cover_image_url + '\'' +
                ", banner_image_url='" + banner_image_url + '\'' +
                ", banner_url='" + banner_url + '\'' +
                ", is_banner='" + is_banner + '\'' +
                ", group=" + group +
                ", created=" + created +
                ", publish_time=" + publish_time +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    public void setBanner_image_url(String banner_image_url) {
        this.banner_image_url = banner_image_url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getIs_banner() {
        return is_banner;
    }

    public void setIs_banner(String is_banner) {
        this.is_banner = is_banner;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public Created getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(Created publish_time) {
        this.publish_time = publish_time;
    }

    /**
     * Declared without static, so every Group instance is bound to an enclosing MimiArticle and
     * must be created through one, e.g. article.new Group(). Java serialization of a Group also
     * writes that enclosing article, because the hidden reference to it is an ordinary field.
     */
    public class Group implements Serializable {
        /**
         * _id : 组编号
         * name : 组名
         */

        private String _id;
        private String name;

        @Override
        public String toString() {
            return "Group{" +
                    "_id='" + _id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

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
    }
}
