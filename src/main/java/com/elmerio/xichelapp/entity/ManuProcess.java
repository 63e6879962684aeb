/*
 * Describes one process step as a serializable record of String ids and texts and int settings,
 * each read and written through a plain getter and setter with no checks. ManuTask holds one
 * instance in its manu_process field and prints it through this class's toString. Unset fields
 * stay null or 0.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ManuProcess implements Serializable {

    private String _id;
    private String name;
    private String alias;
    private int process_priority;
    private int on_priority_finished;
    /**
     * Both flags are ints, not booleans, so any int value is stored; this class never reads them
     * itself.
     */
    private int is_need_asset;
    private int is_need_analyze;
    private String description;
    /**
     * used_time is an int stored as given; its unit is not fixed by this class.
     */
    private int used_time;
    /**
     * task_id is kept as a plain String; nothing here checks it against the _id of any ManuTask.
     */
    private String task_id;
    /**
     * sort is only stored and returned; no comparison or ordering in this class uses it.
     */
    private int sort;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getProcess_priority() {
        return process_priority;
    }

    public void setProcess_priority(int process_priority) {
        this.process_priority = process_priority;
    }

    public int getOn_priority_finished() {
        return on_priority_finished;
    }

    public void setOn_priority_finished(int on_priority_finished) {
        this.on_priority_finished = on_priority_finished;
    }

    public int getIs_need_asset() {
        return is_need_asset;
    }

    public void setIs_need_asset(int is_need_asset) {
        this.is_need_asset = is_need_asset;
    }

    public int getIs_need_analyze() {
        return is_need_analyze;
    }

    public void setIs_need_analyze(int is_need_analyze) {
        this.is_need_analyze = is_need_analyze;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUsed_time() {
        return used_time;
    }

    public void setUsed_time(int used_time) {
        this.used_time = used_time;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * String fields are single-quoted and ints bare, so a fresh instance prints _id='null' and
     * process_priority=0.
     */
    @Override
    public String toString() {
        return "ManuProcess{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", process_priority=" + process_priority +
                ", on_priority_finished=" + on_priority_finished +
                ", is_need_asset=" + is_need_asset +
                ", is_need_analyze=" + is_need_analyze +
                ", description='" + description + '\'' +
                ", used_time=" + used_time +
                ", task_id='" + task_id + '\'' +
                ", sort=" + sort +
                '}';
    }
}
