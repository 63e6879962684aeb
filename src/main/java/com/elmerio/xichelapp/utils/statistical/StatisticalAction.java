package com.elmerio.xichelapp.utils.statistical;

import net.tsz.afinal.annotation.sqlite.Id;

import java.util.HashMap;

/**
 * One tracked page visit (statistical_type 1, key = the screen's class name) or an action within
 * it (parent_id = the page's action), inside a StatisticalTask. Times are Unix seconds. params is
 * kept in memory; params_json is the stored form.
 */
public class StatisticalAction {
    @Id(column = "_id")
    private String _id;
    private String task_id;
    private String parent_id;
    private int status;
    private long start_time;
    private long end_time;
    private int statistical_type;
    private String key;
    private transient HashMap<String, String> params;
    private String params_json;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setStatistical_type(int statistical_type) {
        this.statistical_type = statistical_type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void setParams_json(String params_json) {
        this.params_json = params_json;
    }
}
