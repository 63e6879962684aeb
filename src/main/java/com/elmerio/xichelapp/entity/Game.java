/*
 * Holds one game's definition: identity, images and content, a time limit, a start date, a cycle,
 * an on/off status, score and count thresholds, a total count of times they were reached, and a
 * list of GameSchema entries. The class only stores values. It does not compare the thresholds
 * with anything, check the cycle strings, or require the schema list to be non-null. Getters hand
 * back the stored references, so the schema list returned is the very list this object holds.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class Game implements Serializable{
    private String _id;
    private String name;
    private String alias;
    private String pic;
    private String thumb;
    private String content;

    /**
     * limit_type and limit_time are plain ints that default to 0; this class does not interpret
     * how they pair or what units they use.
     */
    private int limit_type;
    private int limit_time;
    private String rule_pic;
    /**
     * Uses the Created type, as GameAwardLog's times do, and stays null until setStart_date runs.
     */
    private Created start_date;
    /**
     * A free String: any text is stored without complaint, so callers should compare it with
     * equals and handle unexpected values; reach_cycle works the same way.
     */
    private String cycle;//day week month

    private int status;//1开启 2关闭
    /**
     * The score and count thresholds are stored as given, and no method here compares them with a
     * player's result.
     */
    private int reach_score;//达到分数
    private int reach_number;//达到次数
    private String reach_cycle;//day week month

    /**
     * Changes only through setUser_reach_number; the class never increments it itself.
     */
    private int user_reach_number;//总共达到次数

    /**
     * Null until setSchema runs; toString prints it through each GameSchema's toString.
     */
    private List<GameSchema> schema;

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLimit_type() {
        return limit_type;
    }

    public void setLimit_type(int limit_type) {
        this.limit_type = limit_type;
    }

    public int getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(int limit_time) {
        this.limit_time = limit_time;
    }

    public String getRule_pic() {
        return rule_pic;
    }

    public void setRule_pic(String rule_pic) {
        this.rule_pic = rule_pic;
    }

    public Created getStart_date() {
        return start_date;
    }

    public void setStart_date(Created start_date) {
        this.start_date = start_date;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReach_score() {
        return reach_score;
    }

    public void setReach_score(int reach_score) {
        this.reach_score = reach_score;
    }

    public int getReach_number() {
        return reach_number;
    }

    public void setReach_number(int reach_number) {
        this.reach_number = reach_number;
    }

    public String getReach_cycle() {
        return reach_cycle;
    }

    public void setReach_cycle(String reach_cycle) {
        this.reach_cycle = reach_cycle;
    }

    public int getUser_reach_number() {
        return user_reach_number;
    }

    public void setUser_reach_number(int user_reach_number) {
        this.user_reach_number = user_reach_number;
    }

    public List<GameSchema> getSchema() {
        return schema;
    }

    public void setSchema(List<GameSchema> schema) {
        this.schema = schema;
    }

    /**
     * String fields print inside single quotes, so a null one shows as 'null'. Nested objects such
     * as start_date and schema print without quotes.
     */
    @Override
    public String toString() {
        return "Game{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", pic='" + pic + '\'' +
                ", thumb='" + thumb + '\'' +
                ", content='" + content + '\'' +
                ", limit_type=" + limit_type +
                ", limit_time=" + limit_time +
                ", rule_pic='" + rule_pic + '\'' +
                ", start_date=" + start_date +
                ", cycle='" + cycle + '\'' +
                ", status=" + status +
                ", reach_score=" + reach_score +
                ", reach_number=" + reach_number +
                ", reach_cycle='" + reach_cycle + '\'' +
                ", user_reach_number=" + user_reach_number +
                ", schema=" + schema +
                '}';
    }
}
