/*
 * Plain bean holding a name, a summary and a separately stored summary suffix, plus three int
 * values for an icon, its gray variant and a root; it has no logic beyond getters and setters.
 */
package com.elmerio.xichelapp.entity;

public class CouponHelperBean {

    //标题
    private String name;

    private String summary;

    //后缀
    private String summaryAppend;

    /**
     * Plain int values that stay 0 until set; nothing here relates iconRes to iconGrayRes.
     */
    private int iconRes;

    private int iconGrayRes;

    private int rootRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummaryAppend() {
        return summaryAppend;
    }

    public void setSummaryAppend(String summaryAppend) {
        this.summaryAppend = summaryAppend;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getRootRes() {
        return rootRes;
    }

    public void setRootRes(int rootRes) {
        this.rootRes = rootRes;
    }

    public int getIconGrayRes() {
        return iconGrayRes;
    }

    public void setIconGrayRes(int iconGrayRes) {
        this.iconGrayRes = iconGrayRes;
    }
}
