/*
 * Replays queued offline HTTP requests one at a time, oldest first. Stored HttpParams rows are
 * read from the FinalDb table in postTime order, and the head row becomes currectHttp. That row is
 * sent as a GET or a POST depending on its requestMode. The handler drives a loop: message 2
 * rereads the table on a worker thread, message 1 sends the current row, and message 3 stops the
 * service. A row is deleted on success or on a "dataerror" failure, and message 2 then picks the
 * next row, so the queue drains in order until it is empty. Progress goes to the static
 * SycnCallBack, when one is set.
 */
package com.elmerio.xichelapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.entity.HttpParams;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class HttpAsyncService extends Service {
    /**
     * The row now being sent. The checkDb worker thread writes it, and the handler and HTTP
     * callbacks read it. It is null when the table is empty, and its postTime is compared with the
     * head row's so that the same row is not sent twice.
     */
    private HttpParams currectHttp;
    private ArrayList<HttpParams> paramses;
    private FinalDb db;
    private ACache cache;
    private Gson gson;

    public HttpAsyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        init();
        super.onCreate();
    }

    /**
     * Read only in the GET success path. While it holds a trade or trade-others request, the user
     * data sync is skipped.
     */
    private ArrayList<HttpParams> runingRequest;

    private void init() {
        runingRequest = new ArrayList<>();
        db = FinalDb.create(this);
        cache = MimiApplication.getCache();
        gson = new Gson();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start, including a repeat start of a running service, just triggers a table check.
        // So starting again either resumes a stopped queue or does nothing if the head row is
        // already being sent.
        handler.sendEmptyMessage(2);
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkDb() {
        if (callBack != null)
            callBack.onProgress(1, 0); // 数据库操作中
        new Thread() {
            @Override
            public void run() {
                // Locking on the service keeps two overlapping checks from interleaving the read
                // of paramses with the update of currectHttp.
                synchronized (HttpAsyncService.this) {
                paramses = (ArrayList<HttpParams>) db.findAll(HttpParams.class, "postTime");
                if (paramses == null || paramses.isEmpty()) {
                    currectHttp = null;
                    if (callBack != null)
                        callBack.onProgress(2, 0); // 所有任务完成
                } else {
                    if (currectHttp == null) {
                        currectHttp = paramses.get(0);
                        handler.sendEmptyMessage(1);
                    } else if (!currectHttp.getPostTime().equals(paramses.get(0).getPostTime())) {
                        currectHttp = paramses.get(0);
                        handler.sendEmptyMessage(1);
                    }

                }
                }
            }
        }.start();

    }

    private void doGetAndPost() {
        // Parses the stored JSON object into a string map. The keys read later are user_card_id,
        // physical_id and device_data_id.
        final HashMap<String, String> getParams = gson.fromJson("" + currectHttp.getGetParams(), new TypeToken<HashMap<String, String>>() {
        }.getType());

        AjaxParams postParams = gson.fromJson(currectHttp.getPostParams(), AjaxParams.class);
        // Mode 0 sends a GET with query parameters only. Any other value sends a POST with both
        // the query map and the body params.
        if (currectHttp.getRequestMode() == 0) {
            //充值和交易,并且本地id不为空 id替换为用本地id生成的服务器id
            if (currectHttp.isHasLocal() && (currectHttp.getUrl().equals(Constants.API_RECHARGE) || currectHttp.getUrl().equals(Constants.API_TRADE) || currectHttp.getUrl().equals(Constants.API_TRADE_OTHERS))) {
                // For locally created cards, user_card_id holds a local id that serves as an SP
                // key. Its server id is stored under that key when the recharge succeeds. With no
                // mapping, the earlier recharge was dropped, so the row is dropped and the queue continues.
                String user_cards_id = SPUtil.get(MimiApplication.getInstance(), getParams.get("user_card_id"), "").toString();
                if (StringUtils.isBlank(user_cards_id)) {
                    db.delete(currectHttp);
                    handler.sendEmptyMessage(2);
                    return;
                }
                getParams.put("user_card_id", user_cards_id);
            }

            HttpUtil.get(this, currectHttp.getUrl(), getParams, true, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    // The row is deleted before the response is parsed. If parsing throws, the
                    // catch still falls through to message 2, so the row is not resent.
                    db.delete(currectHttp);
                    try {
                        // For a recharge on a locally created card, this moves the local card to
                        // its server id and stores the local-to-server mapping that later trade
                        // rows look up. It also saves the returned trade log.
                        if (currectHttp.getUrl().equals(Constants.API_RECHARGE) && !StringUtils.isBlank(currectHttp.getLocal_id())) {
                            JSONObject resule = new JSONObject(t.toString());
                            User_cards userCard_net = gson.fromJson(resule.getJSONObject("user_card").toString(), User_cards.class);
                            userCard_net.updateUserCardLocToNet(userCard_net.get_id(), currectHttp.getLocal_id());
                            SPUtil.put(MimiApplication.getInstance(), currectHttp.getLocal_id(), userCard_net.get_id());
                            TradeLog tradeLog = gson.fromJson(resule.getJSONObject("trade_log").toString(), TradeLog.class);
                            tradeLog.save(tradeLog, true);
                        }
                        if (!StringUtils.isBlank(getParams.get("physical_id"))) {
                            User user = new User();
                            user.setPhysical_id(getParams.get("physical_id"));
                            boolean has = false;
                            // Sets has if any tracked entry is a trade or trade-others request. In
                            // that case the sync for this physical_id is not started.
                            for (int i = 0; i < runingRequest.size(); i++) {
                                if (runingRequest.get(i).getUrl().equals(Constants.API_TRADE) || runingRequest.get(i).getUrl().equals(Constants.API_TRADE_OTHERS)) {
                                    has = true;
                                }
                            }
                            if (!has) {
                                user.syncUserData(HttpAsyncService.this);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(2);
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // "dataerror" is treated as a permanent rejection: the row is dropped and the
                    // queue moves on. Any other failure sends message 3, which stops the service
                    // and leaves the row in the table for the next start.
                    if ("dataerror".equals(strMsg)) {
                        try {
                            db.delete(currectHttp);
                            // A rejected recharge of a local card also deletes that local card
                            // row. A rejected recharge or trade also deletes the trade log keyed
                            // by device_data_id.
                            if (currectHttp.getUrl().equals(Constants.API_RECHARGE) && !StringUtils.isBlank(currectHttp.getLocal_id())) {
                                db.deleteByWhere(User_cards.class, "_id=\"" + currectHttp.getLocal_id() + "\"");
                            }
                            if (currectHttp.getUrl().equals(Constants.API_RECHARGE) || currectHttp.getUrl().equals(Constants.API_TRADE) || currectHttp.getUrl().equals(Constants.API_TRADE_OTHERS)) {
                                new TradeLog().deleteByUUid(getParams.get("device_data_id"));
                            }
                        } catch (Exception e) {
                        }
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        } else {
            HttpUtil.post(this, currectHttp.getUrl(), getParams, postParams, true, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    db.delete(currectHttp);
                    // Activating a physical card returns a user_id, which is used to sync that
                    // user's data.
                    if (currectHttp.getUrl().equals(Constants.API_ACTIVE_PHYSICAL_CARD)) {
                        try {
                            JSONObject result = new JSONObject(t.toString());
                            User user = new User();
                            user.set_id(result.getString("user_id"));
                            user.syncUserData(HttpAsyncService.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    handler.sendEmptyMessage(2);

                    super.onSuccess(t);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    if ("dataerror".equals(strMsg)) {
                        db.delete(currectHttp);
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the service. So
     * doGetAndPost and the HTTP request start run there, while only the table read runs on the
     * worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    doGetAndPost();
                    break;
                case 2:
                    //数据库操作
                    checkDb();
                    break;
                case 3:
                    //有东西请求异常需要暂停
                    if (callBack != null)
                        callBack.onProgress(2, 100);

                    ToastUtil.showShort(HttpAsyncService.this, "\u79bb\u7ebf\u6570\u636e\u5904\u7406\u5f02\u5e38");
                    // The failed row stays stored, so the next start of the service retries it
                    // first.
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so a single listener is shared by all instances, and null means no progress is
     * reported. Reports are (1,0) when a check starts, (2,0) when the queue is empty and (2,100)
     * when it is aborted.
     */
    private static SycnCallBack callBack;

    public static void setSycCallBack(SycnCallBack call) {
        callBack = call;
    }

    public interface SycnCallBack {
        /**
         * @param statu    1 数据库操作中 2 处理结束或中止
         * @param progress 进度值
         */
        public void onProgress(int statu, int progress);
    }

}
