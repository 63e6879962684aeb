/*
 * Static, process-wide store for credentials, shop and settings objects, the user auto list, voice
 * tasks and message state. Most values live in a static field mirrored into MimiApplication's
 * cache under a string key, either as a plain string or as Gson JSON. Getters load lazily from the
 * cache on first use and often fall back to a fresh default object, while setters write both the
 * cache and the field, and a null or blank value removes the key instead. The user auto list stays
 * in memory only; every change to it goes through setUserAutos, which broadcasts on a background
 * thread. The message helpers edit messageSimple in place and then re-persist the whole object
 * through setMessageSimple.
 */
package com.elmerio.xichelapp.application;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xiche.base.entity.MessageInfoBean;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ControlRedtip;
import com.elmerio.xichelapp.entity.DataBackup;
import com.elmerio.xichelapp.entity.DeviceSetting;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.entity.MessageSimple;
import com.elmerio.xichelapp.entity.PromotionActivity;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.VoiceTask;
import com.elmerio.xichelapp.fragment3.MimiHomeFragment;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Variable {

    private static String appid;
    private static String appsecret;
    private static String accessToken;
    private static String accessTokenOld;
    private static Shop shop;
    private static SystemSetting systemSetting;
    private static String cid;
    private static ArrayList<PromotionActivity> promotionActivities;

    private static ArrayList<UserAuto> userAutos;
    /**
     * Counts autos added through addUserAuto that were not already in the list; it is not
     * persisted, so it starts at zero after each process start unless setUserAutoCnt is called.
     */
    private static int userAutoCnt;


    private static DeviceSetting deviceSetting;
    private static DataBackup dataBackup;
    private static ControlRedtip controlRedtip;
    private static ArrayList<VoiceTask> voiceTasks;
    private static List<MessageInfoBean> messageInfoBeans;
    private static MessageSimple messageSimple;


    /**
     * 配置数据
     */
    public static String getAppid() {
        // The cache is read only while the field is blank, so a missing key makes every call hit
        // the cache again until a value is set.
        if (StringUtils.isBlank(Variable.appid)) {
            Variable.appid = MimiApplication.getCache().getAsString("appid");
        }
        return Variable.appid;
    }

    public static String getAppsecret() {
        if (StringUtils.isBlank(Variable.appsecret)) {
            Variable.appsecret = MimiApplication.getCache().getAsString("appsecret");
        }
        return Variable.appsecret;
    }

    public static String getAccessToken() {
        if (StringUtils.isBlank(Variable.accessToken)) {
            Variable.accessToken = MimiApplication.getCache().getAsString("access_token");
        }
        return Variable.accessToken;
    }

    public static String getAccessTokenOld() {
        if (StringUtils.isBlank(Variable.accessTokenOld)) {
            Variable.accessTokenOld = MimiApplication.getCache().getAsString("access_token_OLD");
        }
        return Variable.accessTokenOld;
    }


    public static void setAppid(String appid) {
        if (StringUtils.isBlank(appid)) {
            MimiApplication.getCache().remove("appid");
        } else {
            MimiApplication.getCache().put("appid", appid);
        }
        Variable.appid = appid;
    }

    public static void setAppsecret(String appsecret) {
        if (StringUtils.isBlank(appsecret)) {
            MimiApplication.getCache().remove("appsecret");
        } else {
            MimiApplication.getCache().put("appsecret", appsecret);
        }
        Variable.appsecret = appsecret;
    }

    public static void setAccessToken(String accessToken, int expires_in) {
        if (StringUtils.isBlank(accessToken)) {
            MimiApplication.getCache().remove("access_token");
        } else {
            // The cached token is kept 24*60*60 = 86400 less than expires_in, so it drops out of
            // the cache a day before the server expiry; for example, expires_in 604800 stores it
            // for 518400.
            MimiApplication.getCache().put("access_token", accessToken, expires_in - 24 * 60 * 60);
        }
        Variable.accessToken = accessToken;
    }

    public static void setAccessTokenOld(String accessTokenOld) {
        if (StringUtils.isBlank(accessTokenOld)) {
            MimiApplication.getCache().remove("access_token_OLD");
        } else {
            MimiApplication.getCache().put("access_token_OLD", accessTokenOld);
        }
        Variable.accessTokenOld = accessTokenOld;
    }

    public static Shop getShop() {
        if (Variable.shop == null) {
            Type type = new TypeToken<Shop>() {
            }.getType();
            // Gson returns null when the cached string is missing, which falls through to the
            // default below.
            Variable.shop = (Shop) new Gson().fromJson(MimiApplication.getCache().getAsString("shop"), type);
        }
        if (Variable.shop == null) {
            // The default Shop is only held in memory; it is written to the cache only if it is
            // later passed to setShop.
            Variable.shop = new Shop();
        }
        return Variable.shop;
    }

    public static void setShop(Shop shop) {
        if (shop == null) {
            MimiApplication.getCache().remove("shop");
        } else {
            MimiApplication.getCache().put("shop", new Gson().toJson(shop));
        }
        Variable.shop = shop;
    }


    public static SystemSetting getSystemSetting() {
        if (Variable.systemSetting == null) {
            Type type = new TypeToken<SystemSetting>() {
            }.getType();
            Variable.systemSetting = (SystemSetting) new Gson().fromJson(MimiApplication.getCache().getAsString("system_setting"), type);
        }
        if (Variable.systemSetting == null) {
            Variable.systemSetting = new SystemSetting();
        }
        return Variable.systemSetting;
    }

    public static void setSystemSetting(SystemSetting systemSetting) {
        if (systemSetting == null) {
            MimiApplication.getCache().remove("system_setting");
        } else {
            MimiApplication.getCache().put("system_setting", new Gson().toJson(systemSetting));
        }
        Variable.systemSetting = systemSetting;
    }



    public static String getCid() {
        // cid is never read from or written to the cache, so it is empty after a restart until set
        // again.
        return cid;
    }

    public static void setCid(String cid) {
        Variable.cid = cid;
    }

    /**
     * A cached non-null list is returned as the same mutable instance, so callers that change it
     * change the stored state without re-persisting it.
     */
    public static ArrayList<PromotionActivity> getPromotionActivities() {
        if (promotionActivities != null) {
            return promotionActivities;
        }
        Type type = new TypeToken<ArrayList<PromotionActivity>>() {
        }.getType();
        promotionActivities = (ArrayList<PromotionActivity>) new Gson().fromJson(MimiApplication.getCache().getAsString("promotion_activities"), type);
        if (promotionActivities == null) {
            promotionActivities = new ArrayList<>();
        }
        return promotionActivities;
    }

    public static void setPromotionActivities(ArrayList<PromotionActivity> promotionActivities) {
        // Any exception from serialising or caching is swallowed, and if it is thrown before the
        // assignment, the in-memory field keeps its previous list.
        try {
            if (promotionActivities == null) {
                MimiApplication.getCache().remove("promotion_activities");
            } else {
                MimiApplication.getCache().put("promotion_activities", new Gson().toJson(promotionActivities));
            }
            Variable.promotionActivities = promotionActivities;
        } catch (Exception ex) {

        }
    }


    /**
     * Never returns null; an empty list is created and kept on first call, which the mutators
     * below rely on before they iterate.
     */
    public static ArrayList<UserAuto> getUserAutos() {
        if (userAutos != null) {
            return userAutos;
        } else {
            userAutos = new ArrayList<UserAuto>();
            return userAutos;
        }
    }

    public static void setUserAutos(final Context context, final ArrayList<UserAuto> userAutos) {
        // The work runs on a new thread, so the broadcast arrives asynchronously; callers in this
        // class pass the same list they already mutated, so the data is current before the thread
        // starts.
        new Thread() {
            @Override
            public void run() {
                try {
                    Variable.userAutos = userAutos;
                    context.sendBroadcast(new Intent(MimiHomeFragment.AUTO_REVEIVER));
                    // The cache entry for the list is removed rather than rewritten, so the user
                    // auto list is never restored from the cache.
                    MimiApplication.getCache().remove("user_autos");
                } catch (Exception ex) {

                } catch (OutOfMemoryError e) {
                    // If memory runs out, the list that was passed in is emptied, which also
                    // empties the shared field when it is the same instance.
                    userAutos.clear();
                    System.gc();
                }
            }
        }.start();
    }

    /**
     * Returns true only when the auto is new and its status is zero or more. An existing auto with
     * the same _id is replaced in place and returns false. Either way the change is broadcast.
     */
    public static boolean addUserAuto(Context context, UserAuto userAuto) {
        boolean isShowTelDialog = false;
        getUserAutos();
        boolean isExisted = false;
        for (int i = 0; i < userAutos.size(); i++) {
            if (userAuto.get_id().equals(userAutos.get(i).get_id())) {
                Variable.userAutos.set(i, userAuto);
                isExisted = true;
                break;
            }
        }
        if (!isExisted) {
            if (userAuto.getStatus() >= 0) {
                isShowTelDialog = true;
            }
            userAutoCnt++;
            Variable.userAutos.add(userAuto);
        }
        setUserAutos(context, userAutos);
        return isShowTelDialog;
    }

    /**
     * Replaces the first auto whose _id matches and broadcasts. It returns false and broadcasts
     * nothing when no id matches.
     */
    public static boolean updateUserAuto(Context context, UserAuto userAuto) {
        getUserAutos();
        for (int i = 0; i < userAutos.size(); i++) {
            if (userAutos.get(i).get_id().equals(userAuto.get_id())) {
                Variable.userAutos.set(i, userAuto);
                setUserAutos(context, userAutos);
                return true;
            }
        }
        return false;
    }

    /**
     * Merges a batch: matching ids are replaced in place, and new ones are inserted at index 0.
     * For example, with new autos [A, B], A is inserted first and B then goes in front of it,
     * giving [B, A, ...old]. A single broadcast follows the whole batch.
     */
    public static void updateUserAutos(Context context, ArrayList<UserAuto> autos) {
        getUserAutos();
        for (int ii = 0; ii < autos.size(); ii++) {
            boolean isExisted = false;
            for (int i = 0; i < userAutos.size(); i++) {
                if (userAutos.get(i).get_id().equals(autos.get(ii).get_id())) {
                    Variable.userAutos.set(i, autos.get(ii));
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                UserAuto userAuto = autos.get(ii);
                Variable.userAutos.add(0,userAuto);
            }

        }
        setUserAutos(context, userAutos);
    }


    /**
     * Reads the field directly without calling getUserAutos, so the list must already exist; it
     * returns null when no _id matches.
     */
    public static UserAuto getUserAutoById(String userAutoId) {
        for (int i = 0; i < userAutos.size(); i++) {
            if (userAutoId.equals(userAutos.get(i).get_id())) {
                return userAutos.get(i);
            }
        }
        return null;
    }


    /**
     * Only the first match is removed, and the broadcast is sent even when nothing matched.
     */
    public static void removeUserAuto(Context context, UserAuto userAuto) {
        getUserAutos();
        for (int i = 0; i < userAutos.size(); i++) {
            if (userAuto.get_id().equals(userAutos.get(i).get_id())) {
                Variable.userAutos.remove(i);
                break;
            }
        }
        setUserAutos(context, userAutos);
    }


    /**
     * tradeLogId is compared with each auto's _id, and the log is appended to the first match. Its
     * trade_logs list is created when absent.
     */
    public static void addTradeLog(final Context context,String tradeLogId, TradeLog tradeLog) {
        try {
            for (int i = 0; i < Variable.userAutos.size(); i++) {
                if (tradeLogId.equals(Variable.userAutos.get(i).get_id())) {
                    if (Variable.userAutos.get(i).getTrade_logs() == null) {
                        Variable.userAutos.get(i).setTrade_logs(new ArrayList<>());
                    }
                    Variable.userAutos.get(i).getTrade_logs().add(tradeLog);
                    break;
                }
            }
        } catch (Exception ex) {

        }

        // Asks DPUtils for this auto's details with no callback, then broadcasts the local change
        // regardless of that request.
        DPUtils.getUserAutoDetail(context,tradeLogId,null);

        Variable.setUserAutos(context, Variable.userAutos);
    }

    public static int getUserAutoCnt() {
        return userAutoCnt;
    }

    public static void setUserAutoCnt(int userAutoCnt) {
        Variable.userAutoCnt = userAutoCnt;
    }


    /**
     * 设备设置
     */
    public static DeviceSetting getDeviceSetting() {
        if (Variable.deviceSetting != null) {
            return Variable.deviceSetting;
        }
        // Parsing by class here is equivalent to the TypeToken form used for the non-generic types
        // above.
        Variable.deviceSetting = new Gson().fromJson(MimiApplication.getCache().getAsString("key_device_set"), DeviceSetting.class);
        if (Variable.deviceSetting == null) {
            Variable.deviceSetting = new DeviceSetting();
        }
        return Variable.deviceSetting;
    }

    public static void setDeviceSetting(DeviceSetting deviceSetting) {
        if (deviceSetting == null) {
            MimiApplication.getCache().remove("key_device_set");
        } else {
            MimiApplication.getCache().put("key_device_set", new Gson().toJson(deviceSetting));
        }
        Variable.deviceSetting = deviceSetting;
    }




    public static DataBackup getDataBackup() {
        if (Variable.dataBackup != null) {
            return Variable.dataBackup;
        }
        Variable.dataBackup = new Gson().fromJson(MimiApplication.getCache().getAsString("key_data_backup"), DataBackup.class);
        if (Variable.dataBackup == null) {
            Variable.dataBackup = new DataBackup();
        }
        return Variable.dataBackup;
    }

    public static void setDataBackup(DataBackup dataBackup) {
        if (dataBackup == null) {
            MimiApplication.getCache().remove("key_data_backup");
        } else {
            MimiApplication.getCache().put("key_data_backup", new Gson().toJson(dataBackup));
        }
        Variable.dataBackup = dataBackup;
    }

    public static ControlRedtip getControlRedtip() {
        if (Variable.controlRedtip != null) {
            return Variable.controlRedtip;
        }
        // Unlike the other loaders, a parse failure here is caught, so corrupt cached JSON yields
        // a default ControlRedtip instead of an exception.
        try {
            Variable.controlRedtip = new Gson().fromJson(MimiApplication.getCache().getAsString("key_redtip"), ControlRedtip.class);
        } catch (Exception ex) {

        }
        if (Variable.controlRedtip == null) {
            Variable.controlRedtip = new ControlRedtip();
        }
        return Variable.controlRedtip;
    }

    public static void setControlRedtip(ControlRedtip controlRedtip) {
        if (controlRedtip == null) {
            MimiApplication.getCache().remove("key_redtip");
        } else {
            MimiApplication.getCache().put("key_redtip", new Gson().toJson(controlRedtip));
        }
        Variable.controlRedtip = controlRedtip;
    }


    /**
     * Returns null until setVoiceTasks or addVoiceTask has run; nothing is read from the cache.
     */
    public static ArrayList<VoiceTask> getVoiceTasks() {
        return voiceTasks;
    }

    /**
     * Null is turned into an empty list so later calls can iterate it; these tasks are held in
     * memory only.
     */
    public static void setVoiceTasks(ArrayList<VoiceTask> voiceTasks) {
        if (voiceTasks == null) {
            voiceTasks = new ArrayList<>();
        }
        Variable.voiceTasks = voiceTasks;
    }

    /**
     * Like getVoiceTasks, this returns null until the setter has run at least once.
     */
    public static List<MessageInfoBean> getMessageModuleBeans() {
        return messageInfoBeans;
    }

    public static void setMessageModuleBeans(List<MessageInfoBean> infoBeans) {
        if (infoBeans == null) {
            infoBeans = new ArrayList<>();
        }
        Variable.messageInfoBeans = infoBeans;
    }

    /**
     * At most one task is kept per user_auto_id, so a second task for the same auto is dropped,
     * not replaced.
     */
    public static void addVoiceTask(VoiceTask voiceTask) {
        if (voiceTasks==null){
            voiceTasks = new ArrayList<>();
        }
        boolean isExisted = false;
        for (int i=0;i<voiceTasks.size();i++){
            if (voiceTask.getUser_auto_id().equals(voiceTasks.get(i).getUser_auto_id())){
                isExisted = true;
                break;
            }
        }
        if (!isExisted){
            voiceTasks.add(voiceTask);
        }
    }

    /**
     * Removes only the first task for the auto; a null list or unknown id leaves everything
     * unchanged.
     */
    public static void removeVoiceTask(String userAutoId) {
        if (voiceTasks==null){
            return ;
        }
        for (int i=0;i<voiceTasks.size();i++){
            if (userAutoId.equals(voiceTasks.get(i).getUser_auto_id())){
                voiceTasks.remove(i);
                break;
            }
        }
    }

    /**
     * 消息设置
     */

    public static MessageSimple getMessageSimple() {
        if (messageSimple == null) {
            Type type = new TypeToken<MessageSimple>() {
            }.getType();
            messageSimple = (MessageSimple) new Gson().fromJson(MimiApplication.getCache().getAsString("message_simple"), type);
        }
        if (messageSimple == null) {
            messageSimple = new MessageSimple();
        }
        return messageSimple;
    }

    public static void setMessageSimple(MessageSimple simple) {
        if (simple == null) {
            MimiApplication.getCache().remove("message_simple");
        } else {
            MimiApplication.getCache().put("message_simple", new Gson().toJson(simple));
        }
        Variable.messageSimple = simple;
    }

    /**
     * Reads the messageSimple field directly, so getMessageSimple must have loaded it first. A
     * locally stored message is returned at once through onSuccess, and otherwise the lookup goes
     * to DPUtils with the same callback.
     */
    public static void getMessageById(Context context,String messageId,DataCallBack dataCallBack) {
        if (messageSimple.getMessages()!=null){
            for (int i=0;i<messageSimple.getMessages().size();i++){
                if (messageId.equals(messageSimple.getMessages().get(i).get_id())){
                    dataCallBack.onSuccess(messageSimple.getMessages().get(i));
                    return ;
                }
            }
        }
        DPUtils.getMessageById(context,messageId,dataCallBack);
    }

    public static Message readMessageSimple(String messageId) {
        // The unread count drops by one before the search, so it falls whether or not the id is
        // found or the message was already read.
        messageSimple.setUnread_cnt(messageSimple.getUnread_cnt()-1);
        if (messageSimple.getMessages()!=null){
            for (int i=0;i<messageSimple.getMessages().size();i++){
                if (messageId.equals(messageSimple.getMessages().get(i).get_id())){
                    messageSimple.getMessages().get(i).setIs_read(1);
                    // Persists before returning the marked message; the no-match path below
                    // persists too, so the lowered count is saved either way.
                    setMessageSimple(messageSimple);
                    return messageSimple.getMessages().get(i);
                }
            }
        }
        setMessageSimple(messageSimple);
        return null;
    }

    public static void readAllMessageSimple(int displayCategory) {
        // The unread count is reset to zero for all messages, but only those whose display
        // category equals displayCategory are flagged as read.
        messageSimple.setUnread_cnt(0);
        if (Variable.messageSimple.getMessages()!=null){
            for (int i=0;i<Variable.messageSimple.getMessages().size();i++){
                if (Variable.messageSimple.getMessages().get(i).getDisplay_category()==displayCategory){
                    Variable.messageSimple.getMessages().get(i).setIs_read(1);
                }
            }
        }
        setMessageSimple(messageSimple);
    }

    public static void addMessage(Message message) {
        // The unread count rises by one even when the message replaces an existing one with the
        // same id.
        messageSimple.setUnread_cnt(messageSimple.getUnread_cnt()+1);
        boolean isExisted = false;
        if (messageSimple.getMessages()!=null){
            for (int i=0;i<messageSimple.getMessages().size();i++){
                // There is no break, so every stored message with this id is replaced, and the new
                // message is appended only when none matched.
                if (message.get_id().equals(messageSimple.getMessages().get(i).get_id())){
                    isExisted = true;
                    messageSimple.getMessages().set(i,message);
                }
            }
        }else{
            // A missing message list is created first, so the add below always has a list to
            // append to.
            messageSimple.setMessages(new ArrayList<Message>());
        }
        if (!isExisted){
            messageSimple.getMessages().add(message);
        }
        setMessageSimple(messageSimple);
    }



    public static void skipMessageDialog(String messageId) {
        if (messageSimple.getMessages()!=null){
            for (int i=0;i<messageSimple.getMessages().size();i++){
                if (messageId.equals(messageSimple.getMessages().get(i).get_id())){
                    // Increments the skip count on every message with this id; the object is
                    // re-saved even when none matched.
                    messageSimple.getMessages().get(i).setDialog_skip_count( messageSimple.getMessages().get(i).getDialog_skip_count()+1);
                }
            }
        }
        setMessageSimple(messageSimple);
    }

    public static void closeMessagePageTip(String messageId) {
        if (messageSimple.getMessages()!=null){
            for (int i=0;i<messageSimple.getMessages().size();i++){
                if (messageId.equals(messageSimple.getMessages().get(i).get_id())){
                    // Sets page_tip_close to 1 on each matching message; like the skip counter,
                    // the whole messageSimple object is persisted afterwards.
                    messageSimple.getMessages().get(i).setPage_tip_close(1);
                }
            }
        }
        setMessageSimple(messageSimple);
    }

}
