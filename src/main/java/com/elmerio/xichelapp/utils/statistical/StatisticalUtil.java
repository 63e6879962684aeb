/*
 * Records page visits and in-page actions as StatisticalAction rows that belong to the running
 * StatisticalTask. pageStart gets the running task and saves a page action keyed by the Context's
 * class name. actionStart saves a child action whose parent_id is that page action. The end calls
 * set end_time to now, store any params, update the row and clear the static reference. Every save
 * and update runs on a new thread that sets the three static fields, while the public guards read
 * those fields on the caller's thread. As a result, action calls take effect only after the page
 * thread has set them.
 */
package com.elmerio.xichelapp.utils.statistical;

import android.content.Context;

import com.google.gson.Gson;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticalUtil {


    //当前页面所属的任务
    private static StatisticalTask currentPageTask;

    //当前页面的记录
    private static StatisticalAction currentPageAction;

    //当前动作的记录
    private static StatisticalAction currentAction;




    public static void pageStart(Context context){
        controlPageStart(context, null);
    }

    public static void pageStart(Context context, HashMap<String, String > params){
        controlPageStart(context, params);
    }

    public static void pageEnd(Context context){
        controlPageEnd(context, null);
    }

    public static void pageEnd(Context context, HashMap<String,String> params){
        controlPageEnd(context, params);
    }


    /**
     * Returns silently unless a page has been started and not yet ended; the key becomes the
     * action's key.
     */
    public static void actionStart(Context context, String key){

        if (currentPageTask == null || currentPageAction == null) {
            return;
        }
        controlActionStart(context, key, null);

    }

    public static void actionStart(Context context, String key, HashMap<String,String> params){
        if (currentPageTask == null || currentPageAction == null) {
            return;
        }
        controlActionStart(context, key, params);

    }

    /**
     * Also needs an action that has been started and not yet ended.
     */
    public static void actionEnd(Context context){
        if (currentPageTask == null || currentPageAction == null || currentAction == null) {
            return;
        }

        controlActionEnd(context, null);

    }

    public static void actionEnd(Context context, HashMap<String,String> params){
        if (currentPageTask == null || currentPageAction == null || currentAction == null) {
            return;
        }
        controlActionEnd(context, params);

    }



    public static void uploadStatisticalData(){

        ArrayList<StatisticalTask> tasks = (ArrayList<StatisticalTask>) MimiApplication.getDb().findAll(StatisticalTask.class);


        ArrayList<StatisticalAction> actions = (ArrayList<StatisticalAction>) MimiApplication.getDb().findAll(StatisticalAction.class);


    }



    /**
     * getRuningTask may close stale tasks or create a new one before this page is attached to it.
     */
    private static void controlPageStart(final Context context, final HashMap<String,String> params){

        new Thread(){
            @Override
            public void run() {
                StatisticalTask task = new StatisticalTask().getRuningTask();

                long curr =  System.currentTimeMillis()/1000;


                StatisticalAction action = new StatisticalAction();
                action.set_id(Utils.getUniqeId());
                action.setTask_id(task.get_id());
                action.setStatus(1);
                action.setStart_time(curr);
                action.setEnd_time(curr);
                action.setStatistical_type(1);
                // The page is identified by the Context's class name, for example an activity
                // class.
                action.setKey(context.getClass().getName());

                Gson gson = new Gson();
                if (params != null) {
                    action.setParams(params);
                    // Params are kept both as the map and as a Gson JSON string; for example,
                    // {a=1} becomes {"a":"1"}.
                    action.setParams_json(gson.toJson(params));
                }


                currentPageTask = task;
                currentPageAction = action;
                MimiApplication.getDb().save(action);
            }
        }.start();

    }

    /**
     * Moving the task's end_time to now keeps it inside the ten-minute window that getRuningTask
     * uses to decide whether to reuse it.
     */
    private static void controlPageEnd(final Context context, final HashMap<String,String> params){

        new Thread(){
            @Override
            public void run() {
                if (currentPageTask == null || currentPageAction == null) {
                    return;
                }

                long curr =  System.currentTimeMillis()/1000;
                currentPageTask.setEnd_time(curr);
                currentPageTask.update(currentPageTask);

                currentPageAction.setEnd_time(curr);

                if (params != null) {
                    currentPageAction.setParams(params);
                    Gson gson = new Gson();
                    currentPageAction.setParams_json(gson.toJson(params));
                }
                MimiApplication.getDb().update(currentPageAction);
                // Only the page action is cleared, so actionStart and actionEnd do nothing until
                // the next pageStart, while the task reference stays set.
                currentPageAction = null;

            }
        }.start();

    }


    /**
     * Reads currentPageTask and currentPageAction on the new thread, and links the action to the
     * page through parent_id.
     */
    private static void controlActionStart(final Context context, final  String key, final HashMap<String, String> params){
        new Thread(){
            @Override
            public void run() {

                long curr =  System.currentTimeMillis()/1000;


                StatisticalAction action = new StatisticalAction();
                action.set_id(Utils.getUniqeId());
                action.setTask_id(currentPageTask.get_id());
                action.setParent_id(currentPageAction.get_id());
                action.setStatus(1);
                action.setStart_time(curr);
                action.setEnd_time(curr);
                action.setStatistical_type(1);
                action.setKey(key);

                Gson gson = new Gson();
                if (params != null) {
                    action.setParams(params);
                    action.setParams_json(gson.toJson(params));
                }



                // Setting this field makes actionEnd's guard pass for this action.
                currentAction = action;
                MimiApplication.getDb().save(action);
            }
        }.start();

    }

    private static void controlActionEnd(final Context context, final  HashMap<String,String> params){

        new Thread(){
            @Override
            public void run() {

                long curr =  System.currentTimeMillis()/1000;

                // Only end_time changes; start_time keeps the value set in controlActionStart.
                currentAction.setEnd_time(curr);

                if (params != null) {
                    currentAction.setParams(params);
                    Gson gson = new Gson();
                    currentAction.setParams_json(gson.toJson(params));
                }


                MimiApplication.getDb().update(currentAction);
                // Clearing the field makes a repeated actionEnd return at its guard.
                currentAction = null;
            }
        }.start();

    }
}
