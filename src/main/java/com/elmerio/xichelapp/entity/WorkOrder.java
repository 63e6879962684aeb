/*
 * Mutable, serializable aggregate for one work order. It holds scalar fields (_id, barcode,
 * integer type, status and scheduleType), lists of ManuProcess, StatusLog and ManuTask entries,
 * two Created timestamps, an AutoLicense, and one ManuProcess kept separately as
 * current_manu_process. Getters return the stored list references themselves, so adding to a
 * returned list changes this object. Setters keep the caller's list instead of copying it.
 * toString nests the toString output of each list and child object.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance succeeds only if every non-null nested object (ManuProcess, StatusLog,
 * ManuTask, Created, AutoLicense) is itself serializable; otherwise writing fails with
 * NotSerializableException.
 */
public class WorkOrder implements Serializable{
    private String _id;
    private String barcode;
    /**
     * work_order_type, status and scheduleType are plain ints with no defined codes here, and each
     * reads 0 until set.
     */
    private int work_order_type;
    private int status;

    /**
     * The three lists start as null, not empty, so each getter returns null until its setter has
     * run; code that iterates them should expect that.
     */
    private ArrayList<ManuProcess> manu_processes;
    private ArrayList<StatusLog> status_logs;
    private ArrayList<ManuTask>  manu_tasks;

    private Created predict_completion_time;
    private Created completion_time;

    private AutoLicense auto_license;
    /**
     * A separate reference; nothing here checks that it is one of the entries in manu_processes or
     * keeps the two in step when either is replaced.
     */
    private ManuProcess current_manu_process;
    private int scheduleType;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getWork_order_type() {
        return work_order_type;
    }

    public void setWork_order_type(int work_order_type) {
        this.work_order_type = work_order_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ManuProcess> getManu_processes() {
        return manu_processes;
    }

    public void setManu_processes(ArrayList<ManuProcess> manu_processes) {
        this.manu_processes = manu_processes;
    }

    public ArrayList<StatusLog> getStatus_logs() {
        return status_logs;
    }

    public void setStatus_logs(ArrayList<StatusLog> status_logs) {
        this.status_logs = status_logs;
    }

    public ArrayList<ManuTask> getManu_tasks() {
        return manu_tasks;
    }

    public void setManu_tasks(ArrayList<ManuTask> manu_tasks) {
        this.manu_tasks = manu_tasks;
    }

    public Created getPredict_completion_time() {
        return predict_completion_time;
    }

    public void setPredict_completion_time(Created predict_completion_time) {
        this.predict_completion_time = predict_completion_time;
    }

    public Created getCompletion_time() {
        return completion_time;
    }

    public void setCompletion_time(Created completion_time) {
        this.completion_time = completion_time;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public ManuProcess getCurrent_manu_process() {
        return current_manu_process;
    }

    public void setCurrent_manu_process(ManuProcess current_manu_process) {
        this.current_manu_process = current_manu_process;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    @Override
    public String toString() {
        return "WorkOrder{" +
                "_id='" + _id + '\'' +
                ", barcode='" + barcode + '\'' +
                ", work_order_type=" + work_order_type +
                ", status=" + status +
                ", manu_processes=" + manu_processes +
                ", status_logs=" + status_logs +
                ", manu_tasks=" + manu_tasks +
                ", predict_completion_time=" + predict_completion_time +
                ", completion_time=" + completion_time +
                ", auto_license=" + auto_license +
                ", current_manu_process=" + current_manu_process +
                ", scheduleType=" + scheduleType +
                '}';
    }
}
