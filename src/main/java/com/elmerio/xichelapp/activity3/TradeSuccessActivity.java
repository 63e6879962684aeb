/*
 * Shows the outcome of a card trade, reading a UserAuto, a TradeLog and a pay type from the
 * launching intent, and shapes the hint texts, a WeChat bind or subscribe QR area and a
 * share/remark banner by trade type (1 card opening, 4 and 11 payment, 10 card swipe). onCreate
 * records the log through Variable.addTradeLog, then runs initView, controlView and controlShare.
 * For type 1, controlView may call controlBindUser, which sets userCard; trade and shareSet read
 * it later. While resumed, the activity gets push messages that swap in an updated UserAuto and
 * collapse the bind area. The employees list picked in StaffManageActivity is sent by editSummary
 * with the trade's remark and business.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserSelAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.QrcodeResult;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.print.PrintUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 交易结果
 */
@ContentView(R.layout.activity_trade_success)
public class TradeSuccessActivity extends BaseLoadActivity implements PushMessageCallBack {
    @ViewInject(R.id.iv_bind_qrcode)
    private ImageView iv_bind_qrcode;
    @ViewInject(R.id.tv_hint1)
    private TextView tv_hint1;
    @ViewInject(R.id.tv_hint2)
    private TextView tv_hint2;
    @ViewInject(R.id.tv_trade)
    private TextView tv_trade;

    @ViewInject(R.id.ll_auto_bind)
    private LinearLayout ll_auto_bind;
    @ViewInject(R.id.rl_bind_qrcode)
    private RelativeLayout rl_bind_qrcode;
    @ViewInject(R.id.gv_bind_users)
    private GridView gv_bind_users;
    @ViewInject(R.id.tv_bind_hint)
    private TextView tv_bind_hint;
    private UserAuto userAuto;
    private TradeLog tradeLog;
    private UserSelAdapter adapter;
    private User_cards userCard;
    private Dialog dialog;

    /**
     * Starts at 1, but onCreate always overwrites it with the intent extra, which defaults to 0.
     * In controlBindUser, 1 leads to the subscribe QR or hint; any other value leads to the
     * bound-user grid or the bind QR.
     */
    private int payType = 1;
    @ViewInject(R.id.rl_share)
    private RelativeLayout rl_share;
    @ViewInject(R.id.tv_share_set)
    private TextView tv_share_set;
    @ViewInject(R.id.tv_close_hint)
    private TextView tv_close_hint;
    private Dialog selectDialog;
    /**
     * Staff picked for this trade. onActivityResult refills it, showSelectDialog passes it on when
     * non-empty, and editSummary posts it as indexed ids.
     */
    private List<Employees> employees = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏颜色，状态栏使用浅色模式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.col_06c15a));
        }
        // tradeLog must be present: initView, controlView and controlShare dereference it with no
        // null check. userAuto may be absent, and then the bind flows are skipped.
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        tradeLog = (TradeLog) getIntent().getSerializableExtra("tradeLog");
        payType = getIntent().getIntExtra("payType", 0);
        // The trade is recorded against the vehicle id, so nothing is recorded when no UserAuto
        // was passed.
        if(userAuto != null){
            Variable.addTradeLog(this, userAuto.get_id(), tradeLog);
        }
        initView();
        controlView();
        controlShare(); //分享
    }

    private void initView() {
        initTitle("");
        // The print action appears only on printer-equipped devices and only for trade types 1,
        // 10, 4 and 11; operator handles the tap.
        if(MimiApplication.hasPrinter && (tradeLog.getTrade_type() == 1 || tradeLog.getTrade_type() == 10 || tradeLog.getTrade_type() == 4 || tradeLog.getTrade_type() == 11)){
            initOperator("打印");
        }
    }

    /**
     * Back goes to the home screen through home(view), not to the previous screen.
     */
    @Override
    public void back(View view) {
        home(view);
    }

    /**
     * 控制不同类型显示效果 1开卡 4、11支付 10刷卡
     */
    private void controlView() {
        // Trade types other than 1, 4, 10 and 11 fall through the switch, leaving the layout's
        // default texts and visibility.
        switch (tradeLog.getTrade_type()){
            case 1:
                // A free-advance card (is_free_advance == 1) hides the swipe-now button.
                tv_trade.setVisibility(tradeLog.getIs_free_advance() == 1 ? View.GONE : View.VISIBLE);
                tv_hint1.setText("会员卡办理成功");
                tv_hint2.setVisibility(View.GONE);
                if(userAuto == null){
                    return;
                }
                //绑定微信逻辑
                controlBindUser();
                break;
            case 4:
            case 11:
                tv_hint1.setText(tradeLog.getSummary() + "支付成功");
                // Math.abs shows the amount as positive whatever the stored sign.
                // DataUtil.getIntFloat formats the number.
                tv_hint2.setText("本次支付金额" + DataUtil.getIntFloat(Math.abs(tradeLog.getTrade_sum())) + "元");
                break;
            case 10:
                tv_hint1.setText(tradeLog.getSummary() + "刷卡成功");
                boolean isWxUser = false; //记录当前车主是否绑定微信
                // The owner counts as a WeChat user if the card's own user is one, or, as checked
                // below, if any user linked to the vehicle is one.
                if(tradeLog.getUser_card().getUser() != null && tradeLog.getUser_card().getUser()._isWxUser()){
                    isWxUser = true;
                }
                if(!isWxUser){
                    if(userAuto != null && userAuto.getUsers() != null){ //用户是否绑定微信
                        for (int i=0; i<userAuto.getUsers().size(); i++){
                            if(userAuto.getUsers().get(i)._isWxUser()){
                                isWxUser = true;
                                break;
                            }
                        }
                    }
                    // tv_hint2 is hidden whenever the card's own user is not a WeChat user, even
                    // when the loop finds another WeChat user. The loop result only steers the QR
                    // choice below.
                    tv_hint2.setVisibility(View.GONE);
                }else{
                    tv_hint2.setText("客户可在“米米养车”公众号中查看自己的会员卡");
                }
                if(userAuto == null){
                    break;
                }
                // Status 0 shows the bind-vehicle QR. Status 1 shows the subscribe QR, only when
                // the posting user is known and not subscribed. Otherwise no QR area is shown.
                if(!isWxUser){ //未绑定微信
                    controlBindQrcode(0);
                }else{
                    if(tradeLog.getPost_user() != null && tradeLog.getPost_user().getSubscribe() != 1){ //判断用户是否关注公众号
                        controlBindQrcode(1);
                    }
                }
                break;
        }
    }

    /**
     * 控制交易记录分享
     */
    private void controlShare() {
        // Cards that need no business license show the banner with its layout text for types 1 and
        // 10. In the other branch, types 4 and 11 show it as a quick remark prompt and every other
        // type hides it. For a no-license card of type 4 or 11, visibility stays as the layout
        // sets it.
        if(tradeLog.getUser_card() != null && tradeLog.getUser_card().getShop_card() != null && tradeLog.getUser_card().getShop_card().getOptions() != null && !tradeLog.getUser_card().getShop_card().getOptions().is_need_license()){ //无需营业执照
            if(tradeLog.getTrade_type() == 1 || tradeLog.getTrade_type() == 10){
                rl_share.setVisibility(View.VISIBLE);
            }
        }else{
            if(tradeLog.getTrade_type() != 4 && tradeLog.getTrade_type() != 11){
                rl_share.setVisibility(View.GONE);
            }else{
                tv_close_hint.setText("X  快速备注本次交易内容与业务员");
                rl_share.setVisibility(View.VISIBLE);
            }
        }
    }

    @Event(R.id.tv_share_set)
    private void shareSet(View v){
        // The banner is hidden before routing, so it does not reappear when the user returns.
        closeHint(v);
        if(tradeLog.getTrade_type() == 1 || tradeLog.getTrade_type() == 10){
            HashMap<String, Object> map = new HashMap<>();
            map.put("userAuto", userAuto);
            // userCard is only set by controlBindUser, so other flows fall back to the card
            // embedded in the trade log.
            if(userCard != null){
                map.put("userCard", userCard);
            }else{
                map.put("userCard", tradeLog.getUser_card());
            }
            openActivity(UserCardEditActivity.class, map);
        }else if(tradeLog.getTrade_type() == 11 || tradeLog.getTrade_type() == 4){
            showSelectDialog(); //弹出编辑框
        }
    }

    /**
     * 弹出框分享
     */
    private void showSelectDialog() {
        // The dialog reports a finished edit through onSuccess with a map holding "business" and
        // "remark". It uses onFailure with the message "toOtherView" as its signal to pick staff.
        selectDialog = DialogView.tradeLogRemarkSelectDialog(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {//完成编辑
                HashMap<String, String> map = (HashMap<String, String>) data;
                editSummary(map);
            }

            @Override
            public void onFailure(int errorCode, String msg) { //选择服务人
                if(msg.equals("toOtherView")){
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("checkType", 1);
                    if(employees.size() > 0){
                        hashMap.put("list", employees);
                    }
                    // Request code 0 is what onActivityResult matches to read the chosen staff
                    // back.
                    openActivityForResult(StaffManageActivity.class, hashMap, 0);
                }
            }
        });
        selectDialog.show();
    }

    @Event(R.id.tv_close_hint)
    private void closeHint(View v){
        rl_share.setVisibility(View.GONE);
    }
    /**
     * 控制绑定微信显示
     */
    private void controlBindUser() {
        //获取当前售出的卡信息
        userCard = null;
        // Looks up the sold card among the vehicle's cards by id. A later match overwrites an
        // earlier one. Any exception, such as a missing list or card, is swallowed and leaves
        // userCard null, which ends the method below.
        try {
            for (int i=0; i<userAuto.getUser_card().size(); i++){
                if(userAuto.getUser_card().get(i).get_id().equals(tradeLog.getUser_card().get_id())){   //判断会员卡
                    userCard = userAuto.getUser_card().get(i);
                }
            }
        }catch (Exception e){}
        if(userCard == null){
            return;
        }
        ArrayList<User> weiuUsers = new ArrayList<User>();
        try {
            // Failures while scanning the users are swallowed, leaving whatever was collected so
            // far, possibly nothing.
            for (int i=0; i<userAuto.getUsers().size(); i++){
                //判断用户是否绑定微信
                if(userAuto.getUsers().get(i)._isWxUser()){
                    weiuUsers.add(userAuto.getUsers().get(i));
                }
            }
        }catch (Exception e){}
        // With payType 1, an unsubscribed posting user gets the subscribe QR. Otherwise a plain
        // hint is shown and the bind area is hidden.
        if(payType == 1){
            if(tradeLog.getPost_user() != null && tradeLog.getPost_user().getSubscribe() != 1){ //判断用户是否关注公众号
                controlBindQrcode(1);
            }else{
                tv_hint2.setVisibility(View.VISIBLE);
                tv_hint2.setText("可使用微信进行刷卡，接收交易通知");
                ll_auto_bind.setVisibility(View.GONE);
            }
        }else{//根据已绑定微信的用户显示
            // With no WeChat user on the vehicle, the bind QR is shown. Otherwise a grid lets the
            // operator pick which WeChat user the card belongs to.
            if(weiuUsers.isEmpty()){
                controlBindQrcode(0);
            }else{
                ll_auto_bind.setVisibility(View.VISIBLE);
                gv_bind_users.setVisibility(View.VISIBLE);
                rl_bind_qrcode.setVisibility(View.GONE);
                tv_bind_hint.setText("关联车主微信\n可使用微信进行刷卡，接收交易通知");
                adapter = new UserSelAdapter(this, weiuUsers, R.layout.item_user_sel);
                // Moves the card's current user to the front and preselects it. add(0, x) shifts
                // the old copy to i+1, which is then removed. Example: [A, B, C] with C the card
                // user at i = 2 gives [C, A, B, C], then remove(3) gives [C, A, B].
                for (int i=0;i<weiuUsers.size();i++){
                    try {
                        if(userCard.getUser().get_id().equals(weiuUsers.get(i).get_id())) {
                            weiuUsers.add(0, weiuUsers.get(i));
                            weiuUsers.remove(i + 1);
                            adapter.setSelPosition(0);
                            break;
                        }
                    }catch (Exception e){}
                }
                // A trailing blank User acts as the "bind another WeChat" cell. userItem tells it
                // apart by its blank id. The list is reordered and extended after being handed to
                // the adapter.
                weiuUsers.add(new User());
                gv_bind_users.setAdapter(adapter);
            }
        }
    }

    @Event(value = R.id.gv_bind_users, type = AdapterView.OnItemClickListener.class)
    private void userItem(AdapterView<?> parent, View view, final int position, long id){
        // A user with an id reassigns the card to that user through change_user, and the selection
        // moves only on success. The blank trailing cell opens the bind QR dialog instead.
        User user = adapter.getItem(position);
        if(StringUtils.isNotBlank(user.get_id())){
            //更换用户
            HashMap<String, String> map = new HashMap<>();
            map.put("user_card_id", tradeLog.getUser_card().get_id());
            map.put("user_id", user.get_id());
            HttpUtils.get(this, "/api/user_cards/change_user", map, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object data) {
                    adapter.setSelPosition(position);
                }
                @Override
                public void onFailure(int errorCode, String msg) {}
            }, "更换中");
        }else{
            //绑定微信
            HashMap<String, String> map = new HashMap<>();
            map.put("promotion", "bind_user_auto");
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("user_auto_id", userAuto.get_id());
            try {
                paramsMap.put("user_card_id", tradeLog.getUser_card().get_id());
            }catch (Exception e){}
            // The dialog is kept in a field so onPush can dismiss it once binding is confirmed.
            dialog = DialogUtil.qrcodeTradeDialog(this, "绑定微信", "用户使用微信扫一扫，绑定车辆", R.mipmap.logo_wx_qrcode, Constants.API_REGISTER_PROMOTION_SCENE,
                    map, paramsMap, null);
            dialog.show();
        }
    }

    /**
     * 绑定微信 根据status
     */
    private void controlBindQrcode(final int status) { //是否关注
        ll_auto_bind.setVisibility(View.VISIBLE);
        gv_bind_users.setVisibility(View.GONE);
        rl_bind_qrcode.setVisibility(View.VISIBLE);
        loading();
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, Object> paramsMap = new HashMap<>();
        if(status == 0){ //尚未绑定
            tv_bind_hint.setText("扫描二维码绑定车主\n可使用微信进行刷卡，方便快捷");
            map.put("promotion", "bind_user_auto");
            paramsMap.put("user_auto_id", userAuto.get_id());
            try {
                paramsMap.put("user_card_id", tradeLog.getUser_card().get_id());
            }catch (Exception e){}
        }else{//没有关注
            tv_bind_hint.setText(Html.fromHtml("扫描二维码关注公众号<br/>接受<font color=\"#06c15a\">消费通知</font>，安全放心"));
            map.put("promotion", "focus_on_subscription");
            map.put("scene_type", "limit");
            paramsMap.put("user_auto_id", userAuto.get_id());
            try {
                paramsMap.put("user_id", tradeLog.getPost_user().get_id());
            }catch (Exception e){}
        }
        // The returned URL is drawn as a 500x500 QR bitmap with the WeChat logo. A failed request
        // or failed rendering shows the load-failed state, whose retry button calls this method
        // again with the same status.
        DPUtil.getQrcode(this, Constants.API_REGISTER_PROMOTION_SCENE, map, paramsMap, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                QrcodeResult result = (QrcodeResult) data;
                try {
                    iv_bind_qrcode.setImageBitmap(BitmapUtil.create2DCode(result.getUrl(), R.mipmap.logo_wx_qrcode, 500, 500));
                    loadSuccess();
                }catch (Exception e){
                    loadFail(null, null, "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            controlBindQrcode(status);
                        }
                    });
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                loadFail(null, null, "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controlBindQrcode(status);
                    }
                });
            }
        });
    }

    /**
     * 编辑备注内容与业务员提交
     * @param map
     */
    private void editSummary(HashMap<String, String> map) {
        // The trade is identified by its uuid in the query parameters, while changes go in the
        // body. Only keys present in the map are sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", tradeLog.getUuid());
        HashMap<String, Object> params_body = new HashMap<>();
        if(map.get("business") != null){
            params_body.put("shop_bussiness_id", map.get("business").toString());
            // The local tradeLog is updated before the request, so printing from this screen
            // reflects the edit even if the post fails.
            tradeLog.setSummary(map.get("business").toString());
        }
        if(employees != null && employees.size() > 0){
            for (int i=0; i<employees.size(); i++){
                // Staff go as indexed form keys. Two employees give shop_employees[0]._id and
                // shop_employees[1]._id.
                params_body.put("shop_employees["+ i +"]._id", employees.get(i).get_id());
            }
            // The cast holds because employees is created as an ArrayList and is only ever cleared
            // and refilled.
            tradeLog.setShop_employees((ArrayList<Employees>) employees);
        }
        if(map.get("remark") != null){
            params_body.put("remark", map.get("remark").toString());
            tradeLog.setRemark(map.get("remark").toString());
        }
        HttpUtils.post(this, "/api/trades/edit_trade_log_summary", params, params_body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShort(TradeSuccessActivity.this, "保存成功");
            }
            @Override
            public void onFailure(int errorCode, String msg) {}
        }, "保存中");
    }

    /**
     * 使用当前会员卡刷卡
     * @param view
     */
    @Event(R.id.tv_trade)
    private void trade(View view){
        // Works only when controlBindUser found the sold card and its status is 1. Otherwise the
        // tap does nothing.
        if(userCard == null || userCard.getStatus() != 1){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // A non-rechargeable card trades its first business and needs a remaining quantity above
        // zero. Other cards open a business picker.
        if(userCard.getShop_card().getIs_rechargeable() == 0){ //会员卡不允许充值
            //获取卡的单项业务
            Business business = userCard.getShop_card().getBusinesses().get(0);
            if(userCard.getBalance_quantity()<= 0){
                ToastUtil.showShort(this, "会员卡剩余次数不足");
                return;
            }
            map.put("userAuto", userAuto);
            map.put("business", business);
            map.put("userCard", userCard);
            openActivity(UserCardTradeActivity.class, map);
        }else{
            map.put("userAuto", userAuto);
            map.put("userCard", userCard);
            openActivity(UserCardTradeBusinessActivity.class, map);
        }
    }

    @Override
    protected void onResume() {
        // The push receiver is registered only while this screen is in the foreground and cleared
        // in onPause, so pushes are not delivered to a paused activity.
        GeTuiIntentService.setPushMessageReceiver(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
    }

    @Override
    public void onPush(Object data) {
        try {
            UserAuto au = (UserAuto) data;
            // Only a push for the same vehicle id counts as a finished binding. A wrong data type
            // or a null userAuto throws and is caught below.
            if(au != null && au.get_id().equals(userAuto.get_id())){
                userAuto = au;
                ll_auto_bind.setVisibility(View.GONE);
                tv_hint2.setVisibility(View.VISIBLE);
                tv_hint2.setText("微信绑定成功\n可使用微信进行刷卡，接收交易通知");
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handler for the "打印" operator action added in initView. It prints the current tradeLog,
     * including any local remark edits.
     */
    public void operator(View v) {
        PrintUtils.printTradeLog(this, tradeLog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data == null){
            return;
        }
        // Request code 0 is the staff pick started from showSelectDialog. An empty or missing list
        // leaves the current selection unchanged.
        if(requestCode == 0){
            List<Employees> list;
            Bundle bundle = data.getExtras();
            list = (List<Employees>) bundle.getSerializable("list");
            if(list != null && list.size() > 0){
                employees.clear();
                employees.addAll(list);
                String person = "";
                for (int i=0; i<list.size();i++){
                    // Names are joined with trailing commas and the last one is cut below. For
                    // example, [A, B] builds "A,B," and shows "A,B".
                    person += list.get(i).getName() + ",";
                }
                if(selectDialog != null && selectDialog.isShowing()){
                    TextView tv_person = (TextView) selectDialog.findViewById(R.id.tv_person);
                    tv_person.setText(person.substring(0, person.length() - 1));
                }else{
                    // If the remark dialog is no longer open, the banner is shown again so the
                    // user can reopen it and use the chosen staff.
                    rl_share.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
