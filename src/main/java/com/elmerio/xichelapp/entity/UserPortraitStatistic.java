/*
 * Serializable counts for one portrait: title, alias, a count, a mobile_count and the AutoPortrait
 * template it relates to. getPortraitTemplateId returns the template's id directly, so callers
 * need not check for a missing template first.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UserPortraitStatistic implements Serializable {

    private String _id;
    private String title;
    private String alias;
    private int count;
    private int mobile_count;
    /**
     * Null until set. toString prints it through the template's own toString.
     */
    private AutoPortrait user_auto_portrait_template;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMobile_count() {
        return mobile_count;
    }

    public void setMobile_count(int mobile_count) {
        this.mobile_count = mobile_count;
    }

    public AutoPortrait getUser_auto_portrait_template() {
        return user_auto_portrait_template;
    }

    public void setUser_auto_portrait_template(AutoPortrait user_auto_portrait_template) {
        this.user_auto_portrait_template = user_auto_portrait_template;
    }

    /**
     * Returns an empty string when no template is set, and otherwise whatever the template's
     * get_id returns. For example, a statistic built without setUser_auto_portrait_template yields
     * "".
     */
    public String getPortraitTemplateId(){
        return null==user_auto_portrait_template ? "":user_auto_portrait_template.get_id();
    }
    @Override
    public String toString() {
        return "UserPortraitStatistic{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", alias='" + alias + '\'' +
                ", count=" + count +
                ", mobile_count=" + mobile_count +
                ", user_auto_portrait_template=" + user_auto_portrait_template +
                '}';
    }
}
