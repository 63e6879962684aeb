/*
 * Describes one selectable filter label: its id, title, start/end numbers, sort order and alias.
 * It also links to a shop, a marketing business and a filter factor, and carries the flags
 * checked, content_showing and factorAliasAsParam. The public constants name status codes, source
 * codes and three alias strings that callers can compare against getStatus, getSource and
 * getAlias. The class never uses them itself, so a setter can store a code that is not listed.
 * Because it is Serializable, its Shop and MarketingBusiness must also be serializable whenever
 * they are non-null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class FilterLabel implements Serializable{
    /**
     * Fixed alias strings for three special labels. Compare them with equals against getAlias,
     * since alias is a plain String that may be null.
     */
    public static final String SPEC_RESERVE_TODAY_VISIT_ALIAS="insurance_marketing_today_visit";//今日新增预约到店的保险客户
    public static final String SPEC_RESERVE_ALL_VISIT_ALIAS="insurance_marketing_all_visit";//所有的保险客户
    public static final String SPEC_RESERVE_INSURANCE_INTENT_ALIAS="insurance_intent";//保险意向客户

    /**
     * Status codes for setStatus. STATUS_ADD_MORE is -1 and STATUS_BAN is 10, so status is not a
     * contiguous range starting at 0 and must not be used as an array index.
     */
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_HIDE = 2;
    public static final int STATUS_ADD_MORE = -1;
    public static final int STATUS_BAN = 10;

    /**
     * Source codes for setSource. A fresh label has source 0, which matches none of them.
     */
    public static final int SOURCE_SYSTEM = 1;
    public static final int SOURCE_SHOP = 2;
    public static final int SOURCE_LOCAL_ASSIST_FACTOR = 3;

    /**
     * Exposed through getId and setId, unlike Game and GameAwardLog in this package, which use
     * get_id and set_id.
     */
    private String _id;
    private int source;
    private String title;
    /**
     * start and end are stored as given; nothing checks that start is not greater than end.
     */
    private int start;
    private int end;

    private int status;
    private Shop shop;
    private MarketingBusiness marketing_business;

    /**
     * The only field with a non-default initial value: a new label starts with content_showing
     * true, while checked and factorAliasAsParam start false.
     */
    private boolean content_showing = true;
    /**
     * Kept as an int, not a boolean; this class never reads its value.
     */
    private int is_allow_move;

    private int sort;
    private String alias;
    private String filter_factor_id;
    private String filter_factor_alias;
    private boolean checked;
    /**
     * A plain flag with no behaviour here; setting it does not change how filter_factor_alias is
     * stored or returned.
     */
    private boolean factorAliasAsParam;

    public FilterLabel() {
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public MarketingBusiness getMarketing_business() {
        return marketing_business;
    }

    public void setMarketing_business(MarketingBusiness marketing_business) {
        this.marketing_business = marketing_business;
    }

    public boolean isContent_showing() {
        return content_showing;
    }

    public void setContent_showing(boolean content_showing) {
        this.content_showing = content_showing;
    }

    public int getIs_allow_move() {
        return is_allow_move;
    }

    public void setIs_allow_move(int is_allow_move) {
        this.is_allow_move = is_allow_move;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getFilter_factor_id() {
        return filter_factor_id;
    }

    public void setFilter_factor_id(String filter_factor_id) {
        this.filter_factor_id = filter_factor_id;
    }

    public String getFilter_factor_alias() {
        return filter_factor_alias;
    }

    public void setFilter_factor_alias(String filter_factor_alias) {
        this.filter_factor_alias = filter_factor_alias;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFactorAliasAsParam() {
        return factorAliasAsParam;
    }

    public void setFactorAliasAsParam(boolean factorAliasAsParam) {
        this.factorAliasAsParam = factorAliasAsParam;
    }

    /**
     * Prints the id under the key id although the field is _id. The nested shop and
     * marketing_business print through their own toString.
     */
    @Override
    public String toString() {
        return "FilterLabel{" +
                "id='" + _id + '\'' +
                ", source=" + source +
                ", title='" + title + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", status=" + status +
                ", shop=" + shop +
                ", marketing_business=" + marketing_business +
                ", content_showing=" + content_showing +
                ", is_allow_move=" + is_allow_move +
                ", sort=" + sort +
                ", alias=" + alias +
                ", filter_factor_id=" + filter_factor_id +
                ", filter_factor_alias=" + filter_factor_alias +
                ", factorAliasAsParam=" + factorAliasAsParam +
                '}';
    }
}
