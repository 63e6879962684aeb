/*
 * Rebuilds the local database from a server-side archive, as a started Android service. A start
 * request posts message 1 to the handler, which runs initSync; the chain then goes startSync,
 * getFileUrl, downloadFile, unZipFile and saveData, each step started from the previous step's
 * success callback. saveData wipes the entity tables and imports the extracted JSON files on a
 * background thread. Progress is kept in currentPro and posted as message 3 to up to two static
 * listeners; message 2 (success) or 4 (failure) ends the run with stopSync and stopSelf.
 * isUpdateing keeps a second start from launching a parallel run.
 */
package com.elmerio.xichelapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Business_gallery;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.SlaveCard;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步数据，从离线包中获取数据
 *
 */
public class DataUpdateService extends Service {

    /**
     * Bound at field initialisation to the looper of the thread creating the service, so messages
     * posted from the import thread are handled there. Codes: 1 start, 2 finished, 3 progress with
     * an Integer percent in obj, 4 failed.
     */
    private MyHandler myHandler = new MyHandler(Looper.myLooper(), this);

    private NotificationManager nm;
    private RemoteViews views;
    private Notification notification;
    private int download_precent = 0;
    private int notificationId = 1234;
    /**
     * Set when a run is dispatched and cleared only by the finished or failed handler cases.
     */
    private boolean isUpdateing = false;
    /**
     * Download URL read from the "archive" key of the sync-file response.
     */
    private String archive;
    /**
     * The archive is saved to downloadFile inside this directory and extracted into the same
     * directory.
     */
    private String downloadDir = FileUtil.getMimiDir() + "database/";
    private String downloadFile = FileUtil.getMimiDir() + "database/database";
    /**
     * Progress value sent to listeners: set to 5 after the URL arrives, 10 after download and 15
     * after unzip, then raised per imported file and forced to 100 at the end.
     */
    private int currentPro;


    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a run is active, extra start requests are ignored.
        if (isUpdateing) {

            return super.onStartCommand(intent, flags, startId);
        } else {
            // The sync is only queued here, so onStartCommand returns at once and initSync runs
            // later on the handler's looper.
            myHandler.sendEmptyMessage(1);
            isUpdateing = true;
            return super.onStartCommand(intent, flags, startId);
        }

    }

    public void startSync() {
        // These shared flags are raised before the request is sent, so they stay set even when the
        // sync later fails.
        Constants.isUserChang = true;
        Constants.isTradeLogChang = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);

        // The response body is not read; any success moves on to fetching the archive URL, and a
        // failure ends the run through message 4.
        HttpUtil.get(this, Constants.API_START_SYNCING, params, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                getFileUrl();
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myHandler.sendEmptyMessage(4);
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }


    public void initSync() {
        // Reports 0 percent to the listeners before any network work begins.
        Message message = myHandler.obtainMessage(3, 0);
        myHandler.sendMessage(message);

        // Removes the previous archive and extracted files, so the directory is empty when the new
        // download starts.
        File file = new File(downloadDir);
        if (file.exists()) {
            FileUtil.deleteDir(file);
        }
        startSync();

    }

    public void getFileUrl() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);
        params.put("paginate", "200");

        HttpUtil.get(this, Constants.API_SYNC_FILE, params, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    currentPro = 5;
                    updatPro();
                    // The response must be a JSON object holding an "archive" string; bad JSON or
                    // a missing key throws and is turned into message 4.
                    JSONObject resule = new JSONObject(t.toString());
                    archive = resule.getString("archive");
                    downloadFile(archive);
                } catch (Exception e) {
                    myHandler.sendEmptyMessage(4);
                    e.printStackTrace();
                }

                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myHandler.sendEmptyMessage(4);
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    public void downloadFile(String url) {

        File f = new File(downloadDir);
        File file = new File(downloadFile);
        try {
            // Failures creating the directory or the empty target file are only printed; the
            // download is attempted anyway.
            f.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FinalHttp fh = new FinalHttp();
        //调用download方法开始下载
        fh.download(url, downloadFile, true, new AjaxCallBack<File>() {

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(File t) {
                        currentPro = 10;
                        updatPro();
                        // Hands the downloaded archive File to extraction, which continues the
                        // chain.
                        unZipFile(t);

                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        myHandler.sendEmptyMessage(4);
                        super.onFailure(t, errorNo, strMsg);
                    }
                }

        );
    }

    public void unZipFile(File file) {
        // The success result is cast to ArrayList<String>, so the extractor must report the names
        // of the extracted files, relative to downloadDir, as that type.
        FileUtil.upZipFile(file, downloadDir, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                currentPro = 15;
                updatPro();
                ArrayList<String> fileNames = (ArrayList<String>) t;
                saveData(fileNames);
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myHandler.sendEmptyMessage(4);
                super.onFailure(t, errorNo, strMsg);
            }

        });

    }

    public void saveData(final ArrayList<String> fileNames) {

        // All database work runs on this new thread; results reach the listeners only through
        // myHandler messages.
        Thread thread = new Thread() {
            public void run() {

                ArrayList<Basic_business_types> bbts;
                ArrayList<Business> bss;
                ArrayList<Physical_card> phys;
                ArrayList<Shop_card> shopCardList;
                ArrayList<SlaveCard> slaveCards;
                ArrayList<User> users;
                ArrayList<Business_gallery> business_galleries;
                try {
                    Gson gson = new Gson();
                    FinalDb db = MimiApplication.getDb();
                    // Every one of the seven tables is emptied before importing, so the archive
                    // replaces the local data; a failure here is printed and the import still goes
                    // on.
                    try {
                        db.deleteAll(Shop_card.class);
                        db.deleteAll(User.class);
                        db.deleteAll(Basic_business_types.class);
                        db.deleteAll(Business.class);
                        db.deleteAll(Physical_card.class);
                        db.deleteAll(SlaveCard.class);
                        db.deleteAll(Business_gallery.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Counts files whose names contain "users", to spread the users progress steps
                    // across all such files.
                    int isUser = 0;
                    for (int i = 0; i < fileNames.size(); i++) {
                        if (fileNames.get(i).contains("users")) {
                            isUser++;
                        }

                    }
                    // Each file is routed by the first name substring that matches, in this order;
                    // a file matching none is still read and parsed but ignored. Any file that is
                    // not a JSON object throws and aborts the whole import.
                    for (int i = 0; i < fileNames.size(); i++) {
                        String fileIpath = fileNames.get(i);
                        String content = FileUtil.readFileSdcardFile(downloadDir + fileIpath);
                        JSONObject res = new JSONObject(content);
                        if (fileIpath.contains("basic_business_types")) {
                            bbts = new Basic_business_types().getBasicBussinessTypeByJsonArr(res.getJSONArray("basic_business_types"));
                            for (int j = 0; j < bbts.size(); j++) {
                                try {
                                    // Insert first; if the insert throws, the record is written as
                                    // an update instead.
                                    db.save(bbts.get(j));
                                } catch (Exception e) {
                                    db.update(bbts.get(j));
                                }
                            }
                            currentPro = currentPro + 5;
                            updatPro();
                        } else if (fileIpath.contains("businesses")) {
                            bss = new Business().getBussinessByJsonArr(res.getJSONArray("businesses"));
                            for (int j = 0; j < bss.size(); j++) {
                                // Flattens the nested type to its id and the params object to a
                                // JSON string before saving.
                                bss.get(j).setType_id(bss.get(j).getType().get_id());
                                bss.get(j).setParams_json(gson.toJson(bss.get(j).getParams()));
                                try {
                                    db.save(bss.get(j));
                                } catch (Exception e) {
                                    db.update(bss.get(j));
                                }

                                try {
                                    // If the business's type is not yet stored, the embedded type
                                    // is saved; otherwise the in-memory business gets the stored
                                    // type. Errors in this lookup are silently ignored.
                                    Basic_business_types basic_business_types = db.findById(bss.get(j).getType_id(), Basic_business_types.class);
                                    if (basic_business_types == null) {
                                        db.save(bss.get(j).getType());
                                    } else {
                                        bss.get(j).setType(basic_business_types);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            currentPro = currentPro + 5;
                            updatPro();
                        } else if (fileIpath.contains("physical_cards")) {

                            java.lang.reflect.Type type = new TypeToken<ArrayList<Physical_card>>() {
                            }.getType();
                            phys = gson.fromJson(res.getJSONArray("physical_cards").toString(), type);
                            int tem = 0;
                            if (phys != null) {
                                // One progress point per tem records. Example: 400 cards give tem
                                // 20, so points are added at j = 0, 20, ..., 380, which is 20
                                // points. Under 20 cards tem is 0 and this file adds no progress
                                // at all.
                                tem = phys.size() / 20;
                                for (int j = 0; j < phys.size(); j++) {

                                    if (tem != 0) {
                                        if (j % tem == 0) {
                                            currentPro++;
                                            updatPro();

                                        }
                                    }
                                    Physical_card physical_card = phys.get(j);
                                    // Persisting each card is left to the entity's own
                                    // updateAndAdd.
                                    physical_card.updateAndAdd(physical_card);

                                }
                            }

                        } else if (fileIpath.contains("shop_cards")) {

                            shopCardList = new ArrayList<Shop_card>();
                            JSONArray jsonArray = res.getJSONArray("shop_cards");
                            if (jsonArray != null) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // Objects are deserialised one at a time, and each is saved
                                    // before being kept in the list.
                                    Shop_card shop_card = gson.fromJson(jsonArray.getJSONObject(j).toString(), Shop_card.class);
                                    shop_card._save(shop_card);
                                    shopCardList.add(shop_card);
                                }
                            }
                            currentPro = currentPro + 5;
                            updatPro();

                        } else if (fileIpath.contains("slave_cards")) {

                            slaveCards = new ArrayList<SlaveCard>();
                            JSONArray jsonArray = res.getJSONArray("slave_cards");
                            if (jsonArray != null) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object = jsonArray.getJSONObject(j);
                                    SlaveCard slaveCard = gson.fromJson(object.toString(), SlaveCard.class);
                                    // Copies nested values into flat fields: sec and usec from
                                    // active_time, and the ids under "_id"/"$id" plus the names
                                    // from active_shop and user. A missing key throws and aborts
                                    // the import.
                                    slaveCard.setSec(slaveCard.getActive_time().getSec());
                                    slaveCard.setUsec(slaveCard.getActive_time().getUsec());
                                    slaveCard.setActive_shop_id(object.getJSONObject("active_shop").getJSONObject("_id").getString("$id"));
                                    slaveCard.setActive_shop_name(object.getJSONObject("active_shop").getString("name"));
                                    slaveCard.setUser_id(object.getJSONObject("user").getJSONObject("_id").getString("$id"));
                                    slaveCard.setUser_name(object.getJSONObject("user").getString("username"));

                                    slaveCard.save(slaveCard);
                                    slaveCards.add(slaveCard);
                                }
                            }
                            currentPro = currentPro + 5;
                            updatPro();

                        } else if (fileIpath.contains("users")) {

                            JSONArray jsonArray = res.getJSONArray("users");
                            users = new ArrayList<User>();
                            if (jsonArray != null) {
                                int tem2 = 0;
                                // Step size is scaled by the number of users files. Example: one
                                // file of 700 users gives 20, so points fall at j = 0, 20, ...,
                                // 680, which is 35 points; two 700-user files give 40, so each
                                // file adds 18 points.
                                tem2 = (jsonArray.length() / 35) * isUser;
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    if (tem2 != 0) {
                                        if (j % tem2 == 0) {
                                            currentPro++;
                                            updatPro();
                                        }
                                    }
                                    try {
                                        // Reads the array from its end, so j = 0 takes the last
                                        // element. A record that fails to parse or save is printed
                                        // and skipped, without aborting the import.
                                        User user = gson.fromJson(jsonArray.getJSONObject(jsonArray.length() - 1 - j).toString(), User.class);
                                        user.saveUser(user);
                                        users.add(user);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // This branch posts the current value without adding the usual 5
                            // points.
                            updatPro();

                        } else if (fileIpath.contains("business_galleries")) {

                            java.lang.reflect.Type type = new TypeToken<ArrayList<Business_gallery>>() {
                            }.getType();
                            business_galleries = gson.fromJson(res.getJSONArray("business_galleries").toString(), type);
                            if (business_galleries != null) {
                                for (int j = 0; j < business_galleries.size(); j++) {
                                    // Each gallery is saved through a fresh instance's save
                                    // method.
                                    new Business_gallery().save(business_galleries.get(j));
                                }
                            }
                            currentPro = currentPro + 5;
                            updatPro();
                        }
                    }
                    // Progress is set to 100 whatever the per-file steps added up to, then success
                    // is signalled.
                    currentPro = 100;
                    updatPro();
                    myHandler.sendEmptyMessage(2);


                } catch (Exception e) {
                    // Stores the "dataupdate" marker so the failed sync stays recorded; only the
                    // success case removes it.
                    SPUtil.put(MimiApplication.getInstance(), "dataupdate", "update"); //同步服务器数据失败设置标记
                    myHandler.sendEmptyMessage(4);
                    e.printStackTrace();
                }
                super.run();
            }

        };

        thread.start();
    }

    public void stopSync() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);
        // Tells the server syncing has ended; the result is ignored either way.
        HttpUtil.get(this, Constants.API_STOP_SYNCING, params, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Keeps the service as its context so the result toasts can be shown from handleMessage.
     */
    class MyHandler extends Handler {
        private Context context;

        public MyHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {

                    // Listeners receive type 1 with percent 0, then the sync chain starts on this
                    // looper.
                    case 1:
                        //开始同步
                        if (callBack != null) {
                            callBack.onProgress(1, 0);
                        }
                        if (callBack2 != null) {
                            callBack2.onProgress(1, 0);
                        }
                        isUpdateing = true;
                        initSync();

                        break;
                    case 2:
                        //同步完成
                        if (callBack != null) {
                            callBack.onProgress(2, 0);
                        }
                        if (callBack2 != null) {
                            callBack2.onProgress(2, 0);
                        }
                        // Runs the end-of-sync request and shows the success toast, then clears
                        // the run flag and the failure marker before stopping the service.
                        stopSync();
                        ToastUtil.showShort(context, "数据同步成功");
                        isUpdateing = false;
                        download_precent = 0;
                        SPUtil.remove(context, "dataupdate");
                        stopSelf();
                        break;
                    // obj is cast to Integer; both senders of code 3 pass an Integer percent.
                    case 3:
                        //正在同步
                        if (callBack != null) {
                            callBack.onProgress(0, (Integer) msg.obj);
                        }
                        if (callBack2 != null) {
                            callBack2.onProgress(0, (Integer) msg.obj);
                        }
                        break;
                    // Failure path from every step: listeners get type -1, the server is told
                    // syncing stopped, and the service stops. The "dataupdate" marker is set only
                    // when the import thread fails.
                    case 4:
                        //同步失败
                        if (callBack != null) {
                            callBack.onProgress(-1, 0);
                        }
                        if (callBack2 != null) {
                            callBack2.onProgress(-1, 0);
                        }
                        stopSync();
                        ToastUtil.showShort(context, "数据同步失败");
                        isUpdateing = false;
                        stopSelf();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * currentPro is boxed at post time, so the message carries the value current when updatPro was
     * called, even if the import thread changes it before the handler runs.
     */
    public void updatPro() {
        Message message = myHandler.obtainMessage(3, (Integer) currentPro);
        myHandler.sendMessage(message);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Static, so listeners outlive each service instance and are shared by all of them; each may
     * be null, which is checked before every call.
     */
    private static SycnCallBack callBack;
    private static SycnCallBack2 callBack2;

    /**
     * onProgress type codes used by the handler: 1 started, 0 progress with percent, 2 finished,
     * -1 failed; percent is 0 except for type 0.
     */
    public interface SycnCallBack {
        public void onProgress(int type, int percent);
    }

    public interface SycnCallBack2 {
        public void onProgress(int type, int percent);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications to this slot.
     */
    public static void setSycnCallBack(SycnCallBack scallBack) {
        DataUpdateService.callBack = scallBack;
    }

    public static void setSycnCallBack2(SycnCallBack2 scallBack2) {
        DataUpdateService.callBack2 = scallBack2;
    }
}
