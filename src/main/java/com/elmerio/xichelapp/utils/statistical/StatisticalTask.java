/*
 * Persists a statistics session record with a status (0 running, 1 finished) and start and end
 * times in Unix seconds, stored through MimiApplication.getDb() with _id as its key. getRuningTask
 * chooses the single task that new records attach to. It closes running tasks whose end_time is
 * more than ten minutes old, closes all but the most recent of the rest, and creates a fresh task
 * when none remain. saveNew and update do not use the instance's own fields, so callers create a
 * throwaway instance just to call them.
 */
package com.elmerio.xichelapp.utils.statistical;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;

public class StatisticalTask {
    /**
     * @param _id Id 唯一标示
     * @param status 状态 0 进行中 1 已结束
     * @param start_time 开始时间 unix 时间
     * @param end_time 结束时间 unix 时间
     * */

    @Id(column = "_id")
    private String _id;
    private int status;
    private long start_time;
    private long end_time;

    @Override
    public String toString() {
        return "StatisticalTask{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }


    /**
     * Builds a separate task with a new unique id, status 0, and start equal to end. Save errors
     * are swallowed, so the returned task may not be in the database.
     */
    public StatisticalTask saveNew(){
        StatisticalTask task = new StatisticalTask();
        try {
            task.set_id(Utils.getUniqeId());
            task.setStatus(0);
            long curr = System.currentTimeMillis()/1000;
            task.setStart_time(curr);
            task.setEnd_time(curr);
            MimiApplication.getDb().save(task);
        } catch (Exception ex) {
            // 保存失败时仍返回该任务
        }

        return task;
    }


    /**
     * Writes every field of the given task to the row that has its _id.
     */
    public void update(StatisticalTask task){
        MimiApplication.getDb().update(task);

    }

    public StatisticalTask getRuningTask(){

        StatisticalTask task = null;


        // Ordering by end_time, ascending by SQL default, puts the most recently touched task
        // last.
        ArrayList<StatisticalTask> list = (ArrayList<StatisticalTask>)(MimiApplication.getDb().findAllByWhere(StatisticalTask.class, "status=0", "end_time"));
        if(list == null || list.isEmpty()){
            task = saveNew();
        } else {

            // 超过十分钟没有更新的任务设为结束
            int outOfTime = 10*60;
            for(int i=0; i<list.size(); i++){
                StatisticalTask t = list.get(i);
                // A gap of more than 600 seconds closes the task; for example, now 1000 and
                // end_time 300 gives 700, which closes it.
                if(System.currentTimeMillis()/1000 - t.getEnd_time() > outOfTime){
                    t.setStatus(1);
                    update(t);
                    // Decrementing i after a removal keeps the element that slid into slot i from
                    // being skipped.
                    list.remove(i);
                    --i;
                }
            }

            if (list.isEmpty()){

                task = saveNew();

            } else {
                // Every task except the last one is closed, so at most one task stays at status 0.
                for (int i=0; i<list.size()-1; i++){
                    StatisticalTask t = list.get(i);
                    t.setStatus(1);
                    update(t);
                }

                // The last task, the one with the largest end_time, is reused.
                task = list.get(list.size() - 1);
            }
        }

        return task;

    }


}
