/*
 * Handles callbacks from the igexin push SDK. A new client id is stored and reported to the
 * server, and each transmitted payload is parsed as JSON and dispatched by its "e" event name.
 * receiveDataControl maps the event string to an integer code, and a second switch runs the
 * matching handler. Handlers typically refetch data through DPUtil, DPUtils or Variable, then post
 * a notification through the lazily created NotificationUtils and/or forward something to the
 * single static PushMessageCallBack. Many handlers are asynchronous, so their notifications and
 * forwards happen in network callbacks after onReceiveMessageData has returned. Shared state is
 * static: the registered callback, the pushMessageLogs list, and flags on Variable, Constants and
 * OrdersFragmentActivity.
 */
package com.elmerio.xichelapp.service;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOfferActivity;
import com.elmerio.xichelapp.activity.LotteryActivity;
import com.elmerio.xichelapp.activity.OnLineAccountShopActivity;
import com.elmerio.xichelapp.activity.OrderDetailsSettmentActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity.UserShopCardActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoListActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.activity3.TradeLogDetailActivity;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.activity3.UserAutoBindActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.entity.PushMessageLog;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.receiver.CommonEventReceiver;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.NotificationUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.TTSUtils;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Service subclass that the push SDK calls back into; every instance shares the static callback
 * and trade list below with the rest of the app.
 */
public class GeTuiIntentService extends GTIntentService {
    /**
     * Same value as the id 10 passed to sendNotification for insurance-import notifications.
     */
    public static final int NEW_MESSAGE_ID = 10;
    /**
     * Same value as the id 11 passed to sendNotification for order and service-demand status
     * notifications.
     */
    public static final int ORDER_MESSAGE_ID = 11;
    /**
     * Single listener slot written by setPushMessageReceiver. Every forward checks it for null, so
     * with no listener the events are still handled but nothing is forwarded.
     */
    private static PushMessageCallBack pushMessageCallBack;
    /**
     * Filled by tradeUpdateControl with recent trades of types 1, 4, 10 and 11; this class only
     * ever adds to it.
     */
    public static ArrayList<PushMessageLog> pushMessageLogs =new ArrayList<PushMessageLog>();
    private NotificationUtils notificationUtils= null;
    /**
     * Created on first use with the service as context, then reused for every notification this
     * instance posts.
     */
    public NotificationUtils getNotificationUtils() {
        if(notificationUtils==null){
            notificationUtils=new NotificationUtils(this);
        }
        return notificationUtils;
    }

    /**
     * Reports the start to VdsAgent before delegating, so the SDK's own start handling and return
     * value are unchanged.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Pid, online-state, command-result and arrived-notification callbacks take no action here;
     * the click callback only logs.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();
        // Acknowledges the message to the push service with its task and message ids before the
        // payload is parsed, so even a malformed payload is acknowledged.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // A null payload skips dispatch. The bytes are decoded with the platform default charset,
        // and JSON errors are caught inside receiveDataControl rather than thrown back to the SDK.
        if (payload != null) {
            String data = new String(payload);
            LogUtil.d("dongpush",data);
            receiveDataControl(context,data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The id is stored in Variable before reporting, so it is available locally even if the
        // report fails; the empty callbacks mean a failed report is not retried.
        Variable.setCid(clientid);
        LogUtil.d("dongpushcid",clientid);
        reportPushCid(context, clientid);

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtil.d("通知消息点击处理");
    }

    /**
     * Sends appid, provider "igetui" and the client id as parameters of a GET to
     * API_REPORT_PUSH_CID, ignoring both success and failure.
     */
    private void reportPushCid(Context context, String cid) {
        //cid推送上报
        HashMap<String,String> parm = new HashMap<>();
        parm.put("appid", Variable.getAppid());
        parm.put("provider","igetui");
        parm.put("cid",cid);
        HttpUtils.get(context, Constants.API_REPORT_PUSH_CID, parm, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Replaces any earlier listener, and passing null turns forwarding off. onPush usually
     * receives the raw payload string, but it gets a UserAuto from controlUserAutoBind and the
     * bare eid from controlUserCardBind.
     */
    public static void setPushMessageReceiver(PushMessageCallBack pushMessageCallBack) {
        GeTuiIntentService.pushMessageCallBack = pushMessageCallBack;
    }

    /**
     * Parses the payload once and dispatches in two steps: the event name in "e" picks an integer
     * code, then the code picks a handler. An unknown event leaves the code at -1, which no case
     * matches, so the message is dropped silently. A JSONException or runtime error from the
     * synchronous part of any handler lands in the outer catch and is only printed.
     */
    private void receiveDataControl(Context context, String data) {
        String eid =null;
        try {
            ACache cache= MimiApplication.getCache();

            JSONObject jsonObject = new JSONObject(data);
            // A missing "e" throws here and aborts the whole message.
            String event=jsonObject.getString("e");
            // eid is optional at this point and stays null when absent. Handlers that need it call
            // getString again, and that call throws instead.
            try {
                eid=jsonObject.getString("eid");
            }catch (Exception e){

            }
            int controlid=-1;
            switch (event){
                case "version_update":
                    controlid=0;
                    break;
                case "settings_update":
                    controlid=1;
                    break;
                case "slave_cards_update":
                    controlid=2;
                    break;
                case "basic_business_types_update":
                    controlid=3;
                    break;
                case "shop_businesses_update":
                    controlid=4;
                    break;
                case "shop_cards_update":
                    controlid=5;
                    break;
                case "new_trade_log":
                    controlid=6;
                    break;
                case "new_online_trade_log":
                    controlid=7;
                    break;
                case "userinfo_update":
                    controlid=8;
                    break;
                case "user_deleted":
                    controlid=9;
                    break;
                case "withdraw_completed":
                    controlid=10;
                    break;
                case "withdraw_apply_denied":
                    controlid=11;
                    break;
                case "award_is_delivered":
                    controlid=12;
                    break;
                case "promotion_scene_scaned":
                    controlid=13;
                    break;
                case "trade_qrcode_scaned":
                    controlid=14;
                    break;
                case "shop_level_update":
                    controlid=15;
                    break;
                case "new_message":
                    controlid=16;
                    break;
                case "new_notice":
                    controlid=17;
                    break;
                case "api_have_one_award":
                    controlid=18;
                    break;
                case "api_draw_one_award":
                    controlid=19;
                    break;
                case "new_lottery":
                    controlid=20;
                    break;
                case "order_status_update":
                    controlid=21;
                    break;
                case "service_demand_status_update":
                    controlid=22;
                    break;
                case "user_card_suspend":
                    controlid=23;
                    break;
                case "user_card_reset":
                    controlid=24;
                    break;
                case "vehicle_intake":
                    controlid=25;
                    break;
                case "voice_broadcast":
                    controlid=26;
                    break;
                case "user_auto_info":
                    controlid=27;
                    break;
                case "auto_violation_success":
                    controlid=28;
                    break;
                case "user_auto_bind_user":
                    controlid=29;
                    break;
                case "user_card_bind_wx":
                    controlid=30;
                    break;
                case "update_shop_basic_info":
                    controlid=31;
                    break;
                case "lack_of_stock":
                    controlid=32;
                    break;
                case "push_test":
                    controlid=33;
                    break;
            }
            // Codes 1 and 2 take no action, and codes 27 and 28 share one handler.
            switch (controlid){
                case 0:
                    // The update check runs first. On success, the update dialog is shown only
                    // when MimiSaasActivity is on top. If the top-activity check or the dialog
                    // step throws, for example when the static activity reference is null, a
                    // notification that opens MimiSaasActivity is posted instead. When another
                    // activity is on top, nothing is shown.
                    DPUtil.checkForUpdate(context, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            try {
                                if(MimiSaasActivity.class.getName().equals(Utils.getTopActivity(context))){
                                    new UpdateInfo().update(MimiSaasActivity.activity, false);
                                }
                            }catch (Exception e){
                                Intent updateIntent = new Intent(context, MimiSaasActivity.class);
                                VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
                                getNotificationUtils().sendNotification(1,getResources().getString(R.string.app_name),"米米洗车新版本上线了",pendingIntent);
                            }
                        }

                        @Override
                        public void onFailed(String text) {

                        }
                    });
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    // Cached entries are dropped before each refetch, so a failed request leaves
                    // no stale copy behind. Cases 4 and 5 follow the same pattern.
                    cache.remove("businesstype");
                    DPUtil.getBasicBussinessType(context, false, new DPUtil.GetDataCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
                    break;
                case 4:
                    // Business data and business galleries are reloaded together, both with
                    // callbacks that do nothing.
                    cache.remove("bussdata");
                    DPUtil.getBussinessData(context, false, new DPUtil.GetDataCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
                    DPUtil.getBusinessGalleries(context, new DPUtil.GetArryDataCallBack() {
                        @Override
                        public void onSuccess(Object data, int index, int img_over_period, int badge_over_period) {

                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
                    break;
                case 5:
                    cache.remove("shopcardsdata");
                    DPUtil.getShopCards(context, false, new DPUtil.GetDataCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
                    break;
                case 6:
                    // Unlike the top-level read, this getString throws when eid is missing, which
                    // aborts the message through the outer catch.
                    tradeUpdateControl(context,jsonObject.getString("eid"),data);

                    break;
                case 7:
                    // Online trades are only forwarded to the listener; no notification is posted
                    // for them.
                    if (pushMessageCallBack != null) {
                        pushMessageCallBack.onPush(data);
                    }

                    break;
                case 8:
                    // eid is the user id here. The listener is told only after the refresh
                    // succeeds, and a failed refresh falls back to syncUserData.
                    String _id=jsonObject.getString("eid");
                    User user=new User();
                    user.set_id(_id);
                    user.updateUserData(context, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (pushMessageCallBack != null) {
                                pushMessageCallBack.onPush(data);
                            }
                        }

                        @Override
                        public void onFailed(String text) {
                            user.syncUserData(context);
                        }
                    });


                    break;
                case 9:
                    // The listener hears about the deletion before the local record is removed.
                    if (pushMessageCallBack != null) {
                        pushMessageCallBack.onPush(data);
                    }
                    String userId=jsonObject.getString("eid");
                    String merge_to = "";
                    // merge_to is optional. When it is present, the target user is refreshed, and
                    // the deleted id is removed a second time after that refresh succeeds.
                    try {
                        merge_to = jsonObject.getJSONObject("params").getString("merge_to");
                    }catch (Exception e){

                    }
                    // The local record is removed right away, whether or not a merge target
                    // exists.
                    new User().deleteUserById(userId);
                    if(!StringUtils.isBlank(merge_to)){
                        User mergeTargetUser=new User();
                        mergeTargetUser.set_id(merge_to);
                        mergeTargetUser.updateUserData(context, new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                new User().deleteUserById(userId);
                            }

                            @Override
                            public void onFailed(String error) {}
                        });
                    }
                    break;
                case 10:
                    // Here eid carries the withdrawal amount, not an id. Without
                    // params.trade_log_uuid, AwardUpdateControl returns at once and nothing is
                    // shown.
                    String withdraw_amount = jsonObject.getString("eid");
                    String trade_log_uuid = "";
                    try {
                        trade_log_uuid = jsonObject.getJSONObject("params").getString("trade_log_uuid");
                    }catch (Exception e){

                    }
                    AwardUpdateControl(context,trade_log_uuid,withdraw_amount,data);

                    break;
                case 11:
                    // The value is discarded, but getString still throws when eid is missing, and
                    // that skips the notification below.
                    jsonObject.getString("eid");

                    Intent intent= new Intent(context, OnLineAccountShopActivity.class);
                    VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
                    getNotificationUtils().sendNotification(3, getResources().getString(R.string.app_name), "您有一笔提现被拒绝",pendingIntent);

                    break;
                case 12:
                    String award_amount;
                    String award_trade_log_uuid="";
                    String user_id;

                        // The reads are nested. A missing params or award_amount blanks all three
                        // values. A missing trade_log_uuid or user_id blanks only user_id, and
                        // award_trade_log_uuid keeps whatever was read before the failure.
                        // Example: params {award_amount "5", trade_log_uuid "t1"} with no user_id
                        // gives uuid "t1" and user_id "".
                        try{
                            award_amount = jsonObject.getJSONObject("params")
                                    .getString("award_amount");
                            try {
                                award_trade_log_uuid = jsonObject.getJSONObject("params").getString("trade_log_uuid");
                                user_id =jsonObject.getJSONObject("params").getString("user_id");
                            }catch (Exception e){
                                user_id="";
                            }
                        }catch (Exception e){
                            award_amount = "";
                            user_id="";
                        }

                    // eid selects the wording: "new_online_user" and "online_trade" each have a
                    // message, and any other value leaves the message empty.
                    String event_id=jsonObject.getString("eid");
                    String message="";
                    if("new_online_user".equals(event_id)){
                        message="您有一笔新微信用户绑定奖励已派发";
                    }else if("online_trade".equals(event_id)){
                        message="您有一笔新在线交易奖励已派发";
                    }
                    // Without a trade log uuid, a generic notification that opens the account
                    // screen is posted. With one, updateWithdrawTrade posts a detailed
                    // notification once the log loads. updateWithdrawTrade returns at once for a
                    // blank uuid, so at most one of the two paths notifies.
                    if(StringUtils.isBlank(award_trade_log_uuid)){
                        Intent accountIntent= new Intent(context, OnLineAccountShopActivity.class);
                        VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, accountIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent accountPendingIntent = PendingIntent.getActivity(context, 0, accountIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, accountIntent, PendingIntent.FLAG_UPDATE_CURRENT, accountPendingIntent);
                        getNotificationUtils().sendNotification(1, getResources().getString(R.string.app_name), message,accountPendingIntent);
                    }
                    updateWithdrawTrade(context,award_trade_log_uuid,user_id,data,award_amount);

                    break;
                case 13:
                    // Promotion-scene scans and trade QR-code scans are only forwarded to the
                    // listener.
                    if (pushMessageCallBack != null) {
                        pushMessageCallBack.onPush(data);
                    }
                    break;
                case 14:
                    if (pushMessageCallBack != null) {
                        pushMessageCallBack.onPush(data);
                    }

                    break;
                case 15:
                    // Uses the sendNotification overload that takes no PendingIntent.
                    getNotificationUtils().sendNotification(1, getResources().getString(R.string.app_name), "您的商户等级发生了变化");
                    break;
                case 16:
                    // Passes the top-level eid, which is null if the payload lacked it.
                    controlMessageReceiver(context, eid,data);

                    break;
                case 17:
                    controlNoticeReceiver(context,data);
                    break;
                case 18:
                    // The red-tip object is changed in place and then handed back to Variable's
                    // setter; countrolRedpointStockAlarm follows the same pattern.
                    Variable.getControlRedtip().setMisawardTip(1);
                    Variable.setControlRedtip(Variable.getControlRedtip());

                    break;
                case 19:
                    // Refreshes award info with a null callback.
                    DPUtils.getShopawardinfo(context, null);
                    break;
                case 20:
                    // eid holds the lottery count as text, so "3" sets the shop's count to 3. A
                    // null or non-numeric eid throws, and the catch posts a notification that
                    // opens LotteryActivity instead. If parsing succeeds but another activity is
                    // on top, only the count and the hint flag change.
                    try{
                        Variable.getShop().setLottery_cnt(Integer.valueOf(eid));
                        Constants.needLotteryHite=true;
                        if(MimiSaasActivity.class.getName().equals(Utils.getTopActivity(context))){
                            Dialog dialog=DialogUtil.lotteryDialog(MimiSaasActivity.activity);
                            dialog.show();
                            VdsAgent.showDialog(dialog);

                        }
                    }catch (Exception e){
                        Intent lotteryIntent= new Intent(context, LotteryActivity.class);
                        VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, lotteryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent lotteryPendingIntent = PendingIntent.getActivity(context, 0, lotteryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, lotteryIntent, PendingIntent.FLAG_UPDATE_CURRENT, lotteryPendingIntent);
                        getNotificationUtils().sendNotification(1, getResources().getString(R.string.app_name), "恭喜您获得一次抽奖机会",lotteryPendingIntent);

                    }
                    break;
                case 21:

                    // These handlers declare throws, so a missing params field ends the message in
                    // the outer catch.
                    controlOrderStatus( context,  jsonObject );
                    break;
                case 22:
                    controlServiceDemandStatusUpdate(context,jsonObject);
                    break;
                case 23:
                    // Type 0 marks a suspension and 1 a reset; the handler uses it only to choose
                    // the message wording.
                    controlUserCardSuspendOrReset(context,0,jsonObject);
                    break;
                case 24:
                    controlUserCardSuspendOrReset(context,1,jsonObject);

                    break;
                case 25://车辆进店
                {
                    // A vehicle intake fetches details only for autos that Variable does not
                    // already know.
                    if(Variable.getUserAutoById(eid)==null){
                        controlUserAutoUpdate(context,eid,false);
                    }
                }
                    break;
                case 26:
                    controlVoiceBroadcast(context,jsonObject);
                    break;
                case 27:
                case 28:
                    // Info and violation updates fetch the auto whether or not it is already
                    // cached.
                    controlUserAutoUpdate(context,eid,true);
                    break;
                case 29:
                    controlUserAutoBind(context,eid);
                    break;
                case 30:
                    controlUserCardBind(context,eid);
                    break;
                case 31:
                    // Refreshes basic shop info with the literal argument "1" and a null callback.
                    DPUtils.getBasicInfo(context,"1",null);
                	break;
                case 32:
                    countrolRedpointStockAlarm(event);
                	break;
                case 33:
                	pushTest(context);
                	break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 语音播报
     * @param context
     * @param jsonObject
     */
    private void controlVoiceBroadcast(Context context,JSONObject jsonObject){
        // Both fields come from params through opt accessors. A missing params object or field
        // therefore gives an empty message or a timestamp of 0.
        String message="";
        long event_timestamp = 0;
        if(jsonObject!=null){
            JSONObject params=jsonObject.optJSONObject("params");
            if(params!=null){
                message=params.optString("message");

                event_timestamp=params.optLong("event_timestamp");
            }
        }
        // event_timestamp is in seconds and is scaled to milliseconds. Example: an event stamped
        // 120 s ago gives a between of about 120000, inside the 300000 ms window, so it is spoken.
        // A timestamp of 0 gives a huge between and a future timestamp gives a negative one, and
        // both are skipped.
        long between= System.currentTimeMillis()- (event_timestamp * 1000);
        // 只播报5分钟内的事件
        boolean effect=between < 300000L && between >=0 ? true:false;
        // A blank message is never spoken, even inside the window.
        if(StringUtils.isNotBlank(message)&&effect){
            TTSUtils.speek(context,message);
        }
    }

    /**
     * 库存不足提醒
     * @param event
     */
	private void countrolRedpointStockAlarm(String event) {
		// Same in-place-then-setter update as the award tip in case 18, here for the stock-alarm
		// flag.
		Variable.getControlRedtip().setStockAlarm(1);
        Variable.setControlRedtip(Variable.getControlRedtip());
        
	}
	
	/**
	 * Builds a notification that opens InsuranceOfferActivity. It carries a sample Auto
	 * deserialized by Gson from a fixed JSON literal, plus an empty Categorie. The PendingIntent
	 * is created with the service itself as context rather than the passed context.
	 */
	private void pushTest(Context context) {
		Intent intent=new Intent(context,InsuranceOfferActivity.class);
		Auto auto=new Auto();
		auto=new Gson().fromJson("{\"auto_id\":\"5e82a041cf61cea6038b45ba\",\"auto_license\":{\"number\":\"A00000\",\"province\":\"\\u4eac\",\"string\":\"\\u4eacA00000\"},\"car_user_type\":0,\"car_vin\":\"LTESTVIN000000001\",\"cert_no\":\"000000000000000000\",\"cert_type\":1,\"engine_no\":\"000000A\",\"insurance\":{\"_id\":\"insuranceoldid\",\"boli\":0,\"boli_price\":0.0,\"bujimianpei\":1,\"bujimianpei_price\":0.0,\"business_expire_date\":{\"sec\":1588694400,\"usec\":0},\"business_insurance_price\":0.0,\"business_insurance_rate\":0.0,\"car_wash_card_ratio\":0.0,\"chedeng\":0,\"chedeng_price\":0.0,\"chengke\":0,\"chengke_price\":0.0,\"chesun\":148319,\"chesun_price\":0.0,\"commission_cz\":0.0,\"company\":0,\"crs_in_business\":0,\"crs_in_force\":0,\"daoqiang\":0,\"daoqiang_price\":0.0,\"deposit_ratio\":0.0,\"deposit_sum\":0.0,\"force_expire_date\":{\"sec\":1588694400,\"usec\":0},\"force_insurance_price\":0.0,\"force_insurance_rate\":0.0,\"force_tax\":1,\"gift_package_price\":0.0,\"hcjingshensunshi\":0,\"hcjingshensunshi_price\":0.0,\"hcsanfangteyue\":1,\"hcsanfangteyue_price\":0.0,\"hcxiulichang\":0,\"hcxiulichang_price\":0.0,\"huahen\":0,\"huahen_price\":0.0,\"is_commision_confirmed\":0.0,\"is_next_business_start_date_changed\":false,\"is_next_force_start_date_changed\":false,\"last_company\":1,\"next_business_start_date\":{\"sec\":1588780800,\"usec\":0},\"next_force_start_date\":{\"sec\":1588780800,\"usec\":0},\"price_request_type\":0,\"price_suggestion\":0,\"sanzhe\":500000,\"sanzhe_price\":0.0,\"service_number\":0,\"service_number_a\":0,\"service_number_b\":0,\"sheshui\":0,\"sheshui_price\":0.0,\"shop_commision\":0.0,\"shop_discount\":0.0,\"shop_force_discount\":0.0,\"siji\":0,\"siji_price\":0.0,\"status\":0,\"submit_request_status\":0,\"submit_status\":0,\"submit_suggestion\":0,\"tax_price\":0.0,\"total_price\":0.0,\"trade_sum\":0.0,\"user_discount\":0.0,\"user_force_discount\":100.0,\"user_rebate\":0.0,\"ziran\":0,\"ziran_price\":0.0},\"insurance_model_name\":\"东风日产DFL7203VBL2轿车\",\"is_insurance_info\":0,\"is_last_year_new_car\":0,\"mobile\":\"\",\"name\":\"测试用户\",\"owner_cert_no\":\"000000000000000001\",\"owner_cert_type\":1,\"owner_name\":\"测试车主\",\"register_date\":\"20180508\",\"seat_count\":5}",Auto.class);
		intent.putExtra("categorie", new Categorie());
		intent.putExtra("auto", auto);
		VdsAgent.onPendingIntentGetActivityShortBefore(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		VdsAgent.onPendingIntentGetActivityShortAfter(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
		// Uses the overload that takes a title string in place of a numeric first argument.
		getNotificationUtils().sendNotification("京B00000车险报价", "京B00000车险已完成报价，点击下单", pendingIntent);
	}

    /**
     * 用户车辆更新，绑定，
     * @param context
     * @param autoId
     */
    private void controlUserAutoUpdate(Context context, String autoId, final boolean isNew){
        // Fetches the auto's details with the service as context. Both callbacks are empty, so the
        // fetch is the whole of what this method does.
        DPUtils.getUserAutoDetail(this, autoId, new DataCallBack() {
            @Override
            public void onFailure(int code, String msg) {

            }
            @Override
            public void onSuccess(Object obj) {
            }
        });
    }

    /**
     * Returns at once for a blank uuid. After a successful log fetch, it picks a target screen
     * from the trade type and posts a notification whose title appends the log summary in
     * parentheses. It then forwards the raw payload.
     */
    private void updateWithdrawTrade(final Context context,String trade_log_uuid,String merge,String data,final String amount){
        if(!StringUtils.isBlank(trade_log_uuid)){
            DPUtil.getLogDetail(context, trade_log_uuid, new DPUtil.GetDataCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    Intent intent = null;

                    TradeLog log = (TradeLog) obj;
                    // A null log ends here, with no notification and no forward.
                    if (log == null) {
                        return;
                    }
                    // Types 1, 2, 3, 4 and 11, and any unlisted type, open TradeLogDetailActivity
                    // with the log and its type. Types 100, 101, 201, 5, 20 and 200 open the order
                    // screen by barcode.
                    if (log.getTrade_type() == 1 || log.getTrade_type() == 2) {
                        intent = new Intent(context, TradeLogDetailActivity.class);
                        intent.putExtra("tradeLog", log);
                        intent.putExtra("type", log.getTrade_type());

                    } else if (log.getTrade_type() == 3 || log.getTrade_type() == 4 || log.getTrade_type() == 11) {
                        intent = new Intent(context, TradeLogDetailActivity.class);
                        intent.putExtra("tradeLog", log);
                        intent.putExtra("type", log.getTrade_type());

                    } else if (log.getTrade_type() == 101 || log.getTrade_type() == 100 || log.getTrade_type() == 201 || log.getTrade_type() == 5) {
                        // A blank barcode is filled from the linked order. If it is still blank,
                        // the intent stays null.
                        if (StringUtils.isBlank(log.getBarcode()) && log.getOrder() != null) {
                            log.setBarcode(log.getOrder().getBarcode());
                        }
                        if (!StringUtils.isBlank(log.getBarcode())) {
                            intent = new Intent(context, OrderDetailNewActivity.class);
                            intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, log.getBarcode());
                        }
                    } else if (log.getTrade_type() == 20 || log.getTrade_type() == 200) {
                        if (StringUtils.isBlank(log.getBarcode()) && log.getOrder() != null) {
                            log.setBarcode(log.getOrder().getBarcode());
                        }
                        if (!StringUtils.isBlank(log.getBarcode())) {
                            intent = new Intent(context, OrderDetailNewActivity.class);
                            intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, log.getBarcode());
                        }
                    } else {
                        intent = new Intent(context, TradeLogDetailActivity.class);
                        intent.putExtra("tradeLog", log);
                        intent.putExtra("type", log.getTrade_type());

                    }
                    // With no intent, the notification is posted with a null PendingIntent.
                    PendingIntent pendingIntent = null;
                    if (intent != null) {
                        VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
                    }
                    getNotificationUtils().sendNotification(1, getResources().getString(R.string.app_name)+"(" + log.getSummary() + ")", "您有一笔新在线交易奖励已派发", pendingIntent);
                    if (pushMessageCallBack != null) {
                        pushMessageCallBack.onPush(data);
                    }
                }

                @Override
                public void onFailed(String error) {

                }
            });
        }
    }
    /**
     * 交易变动通知
     * @param tradeLogUuid
     */
    private void tradeUpdateControl(final Context context,String tradeLogUuid ,final String data){
        // Loads the trade log and drops it if it was created more than 300 seconds ago. Otherwise
        // it records the log, refreshes the linked user auto, forwards the raw payload and posts a
        // notification whose target and text depend on the trade type.
        DPUtil.getLogDetail(context, tradeLogUuid, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                PushMessageLog pushMessageLog = new PushMessageLog();
                TradeLog tradeLog= (TradeLog) obj;
                try{
                    // The age check is in seconds: a log created 200 s ago passes, and one created
                    // 301 s ago returns with no effect. An exception here, such as a missing
                    // created time, is swallowed and the log is processed as recent.
                    long time =System.currentTimeMillis()/1000-tradeLog.getCreated().getSec();
                    if(time>300){
                        return;
                    }
                }catch (Exception e){

                }
                User user=tradeLog.getPost_user();
                pushMessageLog.setData(data);
                pushMessageLog.setTradeLog(tradeLog);
                if(tradeLog!=null&&tradeLog.getUser_auto()!=null){
                    // Refreshes the vehicle with a null callback, before the forward and the
                    // notification.
                    DPUtils.getUserAutoDetail(context,tradeLog.getUser_auto().get_id(),null);
                }
                pushMessageLog.setUser(user);
                // Only types 1, 4, 10 and 11 are kept in pushMessageLogs, while every recent trade
                // is forwarded.
                if(tradeLog.getTrade_type() == 1 || tradeLog.getTrade_type() == 4 || tradeLog.getTrade_type() == 10||tradeLog.getTrade_type() == 11 ){
                    pushMessageLogs.add(pushMessageLog);
                }
                if(pushMessageCallBack!=null){
                    pushMessageCallBack.onPush(data);
                }

                Intent intent = null;
                // Type 200 opens TradeLogDetailActivity here but the order screen in
                // updateWithdrawTrade. The 100/101/5 and 20/201 groups both open the order screen
                // by barcode, fall back to the order's barcode, and leave the intent null when no
                // barcode is found.
                if(tradeLog.getTrade_type() == 1 || tradeLog.getTrade_type() == 2){
                    intent = new Intent(context,TradeLogDetailActivity.class);
                    intent.putExtra("tradeLog", tradeLog);
                    intent.putExtra("type", tradeLog.getTrade_type());

                } else if (tradeLog.getTrade_type() == 3 || tradeLog.getTrade_type() == 4 || tradeLog.getTrade_type() == 11) {
                    intent =  new Intent(context,TradeLogDetailActivity.class);
                    intent.putExtra("tradeLog", tradeLog);
                    intent.putExtra("type", tradeLog.getTrade_type());

                } else if (tradeLog.getTrade_type() == 101 || tradeLog.getTrade_type() == 100 || tradeLog.getTrade_type() == 5) {
                    if (StringUtils.isBlank(tradeLog.getBarcode()) && tradeLog.getOrder() != null) {
                        tradeLog.setBarcode(tradeLog.getOrder().getBarcode());
                    }
                    if (!StringUtils.isBlank(tradeLog.getBarcode())) {
                        intent = new Intent(context, OrderDetailNewActivity.class);
                        intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, tradeLog.getBarcode());
                    }
                } else if (tradeLog.getTrade_type() == 20 || tradeLog.getTrade_type() == 201) {
                    if (StringUtils.isBlank(tradeLog.getBarcode()) && tradeLog.getOrder() != null) {
                        tradeLog.setBarcode(tradeLog.getOrder().getBarcode());
                    }
                    if (!StringUtils.isBlank(tradeLog.getBarcode())) {
                        intent = new Intent(context, OrderDetailNewActivity.class);
                        intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, tradeLog.getBarcode());
                    }
                } else if (tradeLog.getTrade_type() == 200) {
                    intent = new Intent(context, TradeLogDetailActivity.class);
                    intent.putExtra("tradeLog", tradeLog);
                    intent.putExtra("type", tradeLog.getTrade_type());
                } else{
                    intent = new Intent(context,TradeLogDetailActivity.class);
                    intent.putExtra("tradeLog", tradeLog);
                    intent.putExtra("type", tradeLog.getTrade_type());

                }
                PendingIntent pendingIntent=null;
                // PendingIntents in this class use request code 0 with FLAG_UPDATE_CURRENT. A
                // newer one for the same activity therefore replaces the extras seen by any
                // earlier notification that points there.
                if(intent!=null){
                    VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);

                }
                // Falls back to the type name from BussDataControl when the log has no summary.
                String summary=tradeLog.getSummary();
                if(StringUtils.isBlank(summary)){
                    summary= BussDataControl.getTradeType(tradeLog.getTrade_type());
                }

                // A drop of exactly one in the card balance that stays non-negative is shown as a
                // count: balance 5 to 4 gives "summary    1次". Anything else shows the absolute
                // trade sum, so a trade_sum of -30.0 gives "summary    30.0元".
                if(tradeLog.getUser_card()!=null&&tradeLog.getUser_card().getBalance_quantity()-tradeLog.getUser_card().getBalance_quantity_after()==1
                        &&tradeLog.getUser_card().getBalance_quantity_after()>=0){
                    getNotificationUtils().sendNotification(1,"您有一条新交易信息",summary+"    1次",pendingIntent);
                }else{
                    getNotificationUtils().sendNotification(1,"您有一条新交易信息",summary+"    "+ Math.abs(tradeLog.getTrade_sum())+"元",pendingIntent);
                }

            }

            @Override
            public void onFailed(String error) {

            }
        });
    }
    /**
     * 提现成功通知
     * @param tradeLogUuid
     */
    private void AwardUpdateControl(final Context context,String tradeLogUuid,final String eid,final String data){
        // A blank uuid means no lookup and no notification.
        if(StringUtils.isBlank(tradeLogUuid)){
            return;
        }

        DPUtil.getLogDetail(context, tradeLogUuid, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Posted only after the log lookup succeeds. The body is built from the amount
                // passed in as eid, so "50" gives "提现金额50元", and the raw payload is forwarded
                // afterwards.
                Intent intent = new Intent(context, OnLineAccountShopActivity.class);
                VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
                getNotificationUtils().sendNotification(3, "您有一笔提现已完成", "提现金额"+eid+"元", pendingIntent);
                if (pushMessageCallBack != null) {
                    pushMessageCallBack.onPush(data);
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * 批量导入保险
     * @param c
     * @param message
     * @param getjson
     */

    private void controlInsuranceImportDataPush(final Context c,final Message message,JSONObject getjson){
        // import_number defaults to 0 when params or the field is missing. The count is broadcast
        // immediately, before the asynchronous factor fetch.
        int cnt = 0;
        JSONObject paramsObject = getjson.optJSONObject("params");
        if( paramsObject != null ){
            cnt = paramsObject.optInt("import_number");
        }
        // Title and content are read into locals here, and the fetch callback posts the
        // notification with these values.
        String title = message.getTitle();
        String content = message.getContent();
        Intent intent = new Intent("insurance_import_count");
        intent.putExtra("import_number",cnt);
        c.sendBroadcast(intent);
        //请求可导入列表参数
        DPUtils.getMarketingListFactors(c, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                ArrayList<MarketingFilterFactor> factors =(ArrayList<MarketingFilterFactor>)obj;
                // The tab index is the first factor titled "导入客户", or 0 if none matches; for
                // example, titles [A, 导入客户, B] give 1.
                int pos = 0;
                for(int i=0;i<factors.size();i++){
                    if( "导入客户".equals(factors.get(i).getTitle())){
                        pos = i;
                        break;
                    }
                }
                Intent intent=new Intent(c, MarketingAutoListActivity.class);
                intent.putExtra("marketing_list_type",1);
                intent.putExtra("quick_filter",factors);
                intent.putExtra("tab_index",pos);
                VdsAgent.onPendingIntentGetActivityShortBefore(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingIntent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                VdsAgent.onPendingIntentGetActivityShortAfter(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
                // Id 10 equals NEW_MESSAGE_ID.
                getNotificationUtils().sendNotification(10, title, content,pendingIntent);

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        },"");
    }

    /**
     * Two fetches are chained: the current message list is refreshed first, and only after that
     * succeeds is the message looked up by e_id. A failure at either step ends silently.
     */
    private void controlMessageReceiver(final Context context,final String e_id,final String data){
        DPUtils.getMessageCurrent(context, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Variable.getMessageById(context, e_id, new DataCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        Message message= (Message) obj;
                        // Only messages flagged has_notice == 1 post a notification, which opens
                        // MimiSaasActivity with the raw payload as the "message" extra. An error
                        // while building it, such as a missing notice, is swallowed, so the
                        // message is still stored and broadcast.
                        if(message.getHas_notice()==1){
                            try{
                                Intent intent=new Intent(context,MimiSaasActivity.class);
                                intent.putExtra("message",data);
                                VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
                                getNotificationUtils().sendNotification(message.getNotice().getTitle(),message.getNotice().getContent(),pendingIntent);
                            }catch (Exception e){

                            }
                        }
                        // Every message that is found is stored and broadcast, with or without a
                        // notice.
                        Variable.addMessage(message);
                        CommonEventReceiver.sendMessageBroadcast(context,2,message);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
    private void controlNoticeReceiver(Context context,String data) {
        try {
            // Re-parses the raw payload instead of reusing the object that receiveDataControl
            // already parsed.
            JSONObject jsonObject = new JSONObject(data);
            String title=null;
            String content=null;
            String app_scheme=null;

            try{
                // Fields are read in order. A missing title therefore leaves content and
                // app_scheme null too, while a missing app_scheme keeps the title and content
                // already read.
                title =jsonObject.getJSONObject("params").getString("title");
                content =jsonObject.getJSONObject("params").getString("content");
                app_scheme =jsonObject.getJSONObject("params").getString("app_scheme");
            }catch (Exception e){
                e.printStackTrace();
            }
            // Title and content are both required; app_scheme is optional.
            if(StringUtils.isNotBlank(title)&&StringUtils.isNotBlank(content)){
                PendingIntent pendingIntent=null;
                try{
                    // The scheme URI becomes an intent restricted to browsable activities, with
                    // component and selector cleared so it can resolve only by implicit matching.
                    // If app_scheme is missing or fails to parse, the notification is still
                    // posted, with no PendingIntent.
                    Intent intent=Intent.parseUri(app_scheme,Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);

                }catch (Exception e){
                    e.printStackTrace();
                }
                getNotificationUtils().sendNotification(1,title,content,pendingIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 订单状态变化通知
     * @param context
     * @param jsonObject
     * @throws Exception
     */
    private void controlOrderStatus(Context context,JSONObject jsonObject) throws Exception {
        // eid is the order barcode. params.message and params.status are required, and a missing
        // one throws to the caller. The refresh flag on OrdersFragmentActivity is set before the
        // notification is posted.
        String barcode =jsonObject.getString("eid");
        String message= jsonObject.getJSONObject("params")
                .getString("message");
        int status=jsonObject.getJSONObject("params")
                .getInt("status");

        OrdersFragmentActivity.needrefresh=true;
        // A blank server message is replaced by the barcode plus the status text. For example,
        // barcode "B1" and status 2 give "订单B1" followed by BussDataControl.getOrderStatus(0, 2,
        // "").
        if(StringUtils.isBlank(message)){
            message="订单"+barcode+ BussDataControl.getOrderStatus(0,status,"");
        }
        Intent intent=new Intent(context, OrderDetailNewActivity.class);
        intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE,barcode);
        VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
        // Id 11 equals ORDER_MESSAGE_ID, and order and service-demand updates share it.
        getNotificationUtils().sendNotification(11, context.getResources().getString(R.string.app_name),message,pendingIntent);

    }
    /**
     * 业务需求状态变化通知
     * @param context
     * @param jsonObject
     * @throws Exception
     */
    private void controlServiceDemandStatusUpdate(Context context,JSONObject jsonObject) throws Exception {
        // eid is the service demand id, and message, status and category in params are all
        // required.
        String serviceDemandId =jsonObject.getString("eid");
        String message= jsonObject.getJSONObject("params")
                .getString("message");
        int status=jsonObject.getJSONObject("params")
                .getInt("status");
        String category=jsonObject.getJSONObject("params")
                .getString("category");
        OrdersFragmentActivity.needrefresh=true;
        // For a blank message, category "A" and status 1 give "您的A业务需求" followed by the text from
        // getServiceDemandStatus(1).
        if(StringUtils.isBlank(message)){
            message="您的"+category+"业务需求"+BussDataControl.getServiceDemandStatus(status);
        }
        Intent intent=new Intent(context, OrderDetailsSettmentActivity.class);
        intent.putExtra("serviceDemandId",serviceDemandId);
        VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
        getNotificationUtils().sendNotification(11, context.getResources().getString(R.string.app_name),message,pendingIntent);
    }

    /**
     * Needs params.user_id and params.shop_card_name. A missing field is swallowed here, so unlike
     * order updates nothing reaches the outer catch.
     */
    private void controlUserCardSuspendOrReset(final Context context, final int type, JSONObject jsonObject){
        try {
            jsonObject.getString("eid");
            String user_id=jsonObject.getJSONObject("params")
                    .getString("user_id");
            String shop_card_name=jsonObject.getJSONObject("params")
                    .getString("shop_card_name");

            User user=new User();
            user.set_id(user_id);
            // The notification waits for a refresh of the card owner and is skipped if the refresh
            // returns null. The text needs the user's display name and the target screen needs the
            // physical id.
            user.updateUserData(context, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    if(obj!=null){
                        User newUser= (User) obj;
                        String showText=newUser.getUserNameShow(newUser);
                        Intent intent=new Intent(context, UserShopCardActivity.class);
                        intent.putExtra("physicalId",newUser.getPhysical_id());
                        VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);

                        String message="";
                        // Type 0 produces the 已作废 wording, and any other value produces the 已恢复
                        // wording.
                        if(type==0){
                            message="用户"+showText+"的"+shop_card_name+"已作废";

                        }else{
                            message="用户"+showText+"的"+shop_card_name+"已恢复";
                        }
                        getNotificationUtils().sendNotification(3, context.getResources().getString(R.string.app_name),message,pendingIntent);
                    }
                }

                @Override
                public void onFailed(String error) {

                }
            });
        }catch (Exception e){

        }
    }

    private void controlUserAutoBind(final Context context,String eid){
        // Loads the auto through getUserAutoDetail2 and forwards the UserAuto object, not the
        // payload. The forward happens only while UserAutoBindActivity or TradeSuccessActivity is
        // on top; otherwise the fetched data is dropped.
        DPUtils.getUserAutoDetail2(context, eid, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                UserAuto userAuto= (UserAuto) obj;
                if(UserAutoBindActivity.class.getName().equals(Utils.getTopActivity(context))
                        ||TradeSuccessActivity.class.getName().equals(Utils.getTopActivity(context))){

                    if (pushMessageCallBack != null) {
                        pushMessageCallBack.onPush(userAuto);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void controlUserCardBind(final Context context,String eid){
        // No fetch happens here: the bare eid is forwarded only while UserCardListActivity is on
        // top.
        if(UserCardListActivity.class.getName().equals(Utils.getTopActivity(context))){

            if (pushMessageCallBack != null) {
                pushMessageCallBack.onPush(eid);
            }
        }
    }

}
