/*
 * Describes one usage-frequency rule, at most number uses per cycle of the given unit, and renders
 * rules as Chinese text. _getDescription maps the unit through the static sMap table. The static
 * _getComposeDescription joins several rules' descriptions with full-width commas.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CouponLimitFrequency implements Serializable {

    // 周期内可以使用的数量
    private int number;

    // 周期
    private int cycle;

    // 周期单位
    private String unit;


    /**
     * 周期的单位，只允许从以下字符串里选取（null或""默认为 day）
     */
    public static final String UNIT_DAY = "day";
    public static final String UNIT_WEEK = "week";
    public static final String UNIT_MONTH = "month";
    public static final String UNIT_SEASON = "season";
    public static final String UNIT_YEAR = "year";

    /**
     * Built once in the static block; HashMap permits a null key, so both "" and null map to the
     * day label, while any unit not listed has no entry.
     */
    private static final HashMap<String, String> sMap = new HashMap<String, String>();
    static {
        sMap.put(UNIT_DAY, "日");
        sMap.put(UNIT_WEEK, "周");
        sMap.put(UNIT_MONTH, "月");
        sMap.put(UNIT_SEASON, "季度");
        sMap.put(UNIT_YEAR, "年");
        sMap.put("", "日");
        sMap.put(null, "日");
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    //---------------类成员方法-------------------------------------------------------------------------

    /**
     * 当前对象限制频率规则转化为文字性描述
     * @return ("1日内至多使用3次")
     */
    public String _getDescription() {

        // Blank units fall back to the "" key; a unit not in sMap gives null, which concatenation
        // prints as "null". Example: cycle 2, unit "month", number 5 gives "2月内至多使用5次".
        String key = StringUtils.isBlank(this.unit) ? "" : this.unit;
        String unit = sMap.get(key);
        return (cycle + unit + "内至多使用" + number + "次");
    }

    /**
     * 将多个频率规则转化为文字性描述，规则间以逗号分割
     * @return ("1日内至多使用3次，1月内至多使用10次")
     */
    public static String _getComposeDescription(List<CouponLimitFrequency> limitFrequency) {
        String description = "";
        if (limitFrequency != null && !limitFrequency.isEmpty()) {

            StringBuilder sb = new StringBuilder();
            int i = 0;
            int size = limitFrequency.size();
            for (CouponLimitFrequency item : limitFrequency) {
                sb.append(item._getDescription());
                i++;
                // The counter keeps the separator off the last item, so a single rule yields its
                // description with no comma; a null or empty list returns the empty string.
                if (i < size) {
                    sb.append("，");
                }
            }
            description = sb.toString();
        }
        return description;
    }


    @Override
    public String toString() {
        return "CouponLimitFrequency{" +
                "number=" + number +
                ", cycle=" + cycle +
                ", unit='" + unit + '\'' +
                '}';
    }
}
