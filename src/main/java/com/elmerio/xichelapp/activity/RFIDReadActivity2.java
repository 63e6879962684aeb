/*
 * Runs the card-reading screen, which takes either a swipe on the headphone-jack RFID reader or a
 * WeChat QR-code scan and then opens a trade, recharge or card-activation screen chosen by the
 * "type" extra. onCreate reads the extras, initView builds the UI and, when the reader is already
 * connected, starts the frame animation and asks `handler` to read. A message 100 that carries a
 * physical id starts cardControl, whose server or local-database answer is turned into further
 * `handler` messages that decide the next screen. On the QR side, initQCode draws a code and
 * starts a thread that posts to `codeHandler` every 8 seconds; push events from onPush feed the
 * same handler. `signState` gates `handler` and the animation thread, `getWxResult` keeps the
 * polling threads alive, and onPause clears both and then finishes the activity.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectAndStringCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.OnRFIDStateListener;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.HttpParams;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.entity.SlaveCard;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.receiver.AudioReceiver;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import rfid.ivrjack.IvrJackStatus;

/**
 * Receives reader plug events through onStateChanged, registered with AudioReceiver and
 * MimiApplication in onCreate. Receives server pushes through onPush, registered in onResume and
 * cleared in onPause.
 */
public class RFIDReadActivity2 extends BaseActivity implements OnRFIDStateListener, PushMessageCallBack{


    /**
     * `dialog` is the "reading card" wait dialog created in initView and dismissed by the failure
     * path and the activation calls. `dialogHite` holds the current failure confirm dialog so that
     * codeHandler case 2 can skip showing a second one while it is up.
     */
    private Dialog dialog, dialogHite;
    private RelativeLayout layout_disconnect,layout_connect, layout_operator, layout_qcord_success, layout_qcord_loading, layout_qcord_fail;

    private ImageView iv_left, iv_right, iv_qcode;
    private TextView tv_hite, tv_mes,tv_title, tv_more;
    private User user;
    private User userMsg;
    private Business business;
    private User virtualuser;

    private String physical_id;

    /**
     * Taken from the "type" extra, with 0 when absent. It selects the title, the QR endpoint and
     * the branch taken in each handler case: 0 opens the shop-card screen, 1 trades a business, 2
     * issues a card, 3 recharges a package, and 2, 4 and 5 hide the without-card button.
     */
    private int type;

    private TouchImageButton btn_withoutcard;

    private RadioGroup radiogroup;
    private RadioButton rb_1, rb_2,rb_3,rb_4,rb_5;

    //微信
    private String qrcode_id, scene_id;
    /**
     * Set from the "related_user_id" field of a promotion_scene_scaned push, when that field is
     * present.
     */
    private String uid;
    /**
     * Chosen in initQCode: 0 for the balance code, 1 for recharge and 2 for a business trade.
     * getWxResult uses it to pick the success screen.
     */
    private int wx_type;
    /**
     * Both polling threads loop while this is true. It is cleared once a WeChat trade has been
     * handled, and in onPause, which lets the threads exit.
     */
    private boolean getWxResult = true;

    //获取用户常用操作人
    private Operator operator;
    /**
     * Filled by controlOperator, newest first. `operator` holds the entry matching the checked
     * radio button or the one picked in the "more" dialog.
     */
    private ArrayList<Operator> operators;

    /**
     * True only between onResume and onPause. onStateChanged ignores reader events outside that
     * window.
     */
    private boolean isCurrectPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfidread);

       // The listeners are registered before initView, so a plug event that arrives during setup
       // already reaches this activity. onStateChanged still acts only after onResume has set
       // isCurrectPage.
       AudioReceiver.setIvrStateListener(this);
        MimiApplication.setIvrStateListener(this);

        type = getIntent().getIntExtra("type", 0);
        business = (Business)getIntent().getSerializableExtra("business");

        virtualuser = (User)getIntent().getSerializableExtra("virtualuser");

        userMsg = (User)getIntent().getSerializableExtra("userMsg");

        // initView must run before initQCode, because initQCode writes to iv_qcode and the three
        // QR layouts that initView looks up.
        initView();

        initQCode();
    }


    /**
     * Loads the saved operators ordered by "lastTime" and reverses them, so the most recently used
     * one comes first and is preselected. With three operators, rb_1 to rb_3 get names and rb_4
     * and rb_5 are hidden. With more than five, the first five are named and "more" opens the full
     * list.
     */
    private void controlOperator(){
        operators = (ArrayList<Operator>) MimiApplication.getDb().findAll(Operator.class, "lastTime");
        if(null == operators || operators.isEmpty()){
            layout_operator.setVisibility(View.GONE);
        }else{
            Collections.reverse(operators);
            layout_operator.setVisibility(View.VISIBLE);
            operator = operators.get(0);
            // Checking rb_1 also fires the group listener set in initView, which sets operator to
            // index 0 a second time.
            rb_1.setChecked(true);
            if(operators.size() > 5){
                tv_more.setVisibility(View.VISIBLE);
                rb_1.setText(operators.get(0).getName());

                rb_2.setText(operators.get(1).getName());

                rb_3.setText(operators.get(2).getName());

                rb_4.setText(operators.get(3).getName());

                rb_5.setText(operators.get(4).getName());

            }else{
                tv_more.setVisibility(View.INVISIBLE);
                // When there are fewer operators than buttons, operators.get(i) throws
                // IndexOutOfBoundsException, and the catch hides that button instead of naming it.
                for (int i = 0; i < radiogroup.getChildCount(); i++) {
                    try{
                        Operator operator = operators.get(i);
                        ((RadioButton) radiogroup.getChildAt(i)).setText(operator.getName());
                    }catch (Exception e){
                        radiogroup.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 控制界面的显示方式
     *
     */
    private void initView() {
        // Created up front so that case 100 of handler and the activation calls can show and
        // dismiss the same dialog.
        dialog = DialogUtil.getCardWaitDialog(this, "卡片正在读取中,请勿移开卡片");
        layout_disconnect = (RelativeLayout) findViewById(R.id.layout_disconnect);
        layout_connect = (RelativeLayout) findViewById(R.id.layout_connect);
        tv_hite = (TextView) findViewById(R.id.tv_hite);
        btn_withoutcard = (TouchImageButton)findViewById(R.id.btn_withoutcard);

        layout_qcord_success = (RelativeLayout) findViewById(R.id.layout_qcord_success);
        layout_qcord_loading = (RelativeLayout) findViewById(R.id.layout_qcord_loading);
        layout_qcord_fail = (RelativeLayout) findViewById(R.id.layout_qcord_fail);


        // signState is set to 1 before message 1000 is sent and before the animation thread
        // starts. Both the handler and the thread stop at once while signState is 0.
        if(MimiApplication.isIvrConnected){
            tv_hite.setText("刷卡器已连接,请刷米米卡");
            layout_disconnect.setVisibility(View.GONE);
            layout_connect.setVisibility(View.VISIBLE);
            signState = 1;
            handler.sendEmptyMessage(1000);//读卡
            initStateView();

        }else{
            tv_hite.setText("刷卡器未连接,清插入刷卡器");
            signState = 0;
            layout_disconnect.setVisibility(View.VISIBLE);
            layout_connect.setVisibility(View.GONE);
        }

        iv_left = (ImageView)findViewById(R.id.iv_left);
        iv_right = (ImageView)findViewById(R.id.iv_right);
        iv_qcode = (ImageView)findViewById(R.id.iv_qcode);
        tv_mes = (TextView)findViewById(R.id.tv_mes);
        tv_title = (TextView)findViewById(R.id.tv_title);

        radiogroup = (RadioGroup)findViewById(R.id.radiogroup);
        rb_1 = (RadioButton)findViewById(R.id.rb_1);;
        rb_2 = (RadioButton)findViewById(R.id.rb_2);
        rb_3 = (RadioButton)findViewById(R.id.rb_3);
        rb_4 = (RadioButton)findViewById(R.id.rb_4);
        rb_5 = (RadioButton)findViewById(R.id.rb_5);
        tv_more = (TextView)findViewById(R.id.tv_more);
        layout_operator = (RelativeLayout)findViewById(R.id.layout_operator);

        tv_title.setText("刷卡");

        // The title defaults to "刷卡" and is replaced for types 2 and 3. For type 2 the hint
        // depends on whether a user was passed in "userMsg": without one, either an inactive card
        // or a QR scan is accepted.
        if(type == 2){
            tv_title.setText("办卡");
            if(null == userMsg){
                tv_mes.setText("请扫描一个未激活的米米卡或让用户扫描二维码");
            }else{
                tv_mes.setText("请让用户扫描二维码,通过微信完成操作");
            }

        }

        if(type == 5){
            tv_mes.setText("请让用户扫描二维码,通过微信激活用户");
        }

        if(type == 3){
            tv_title.setText("套餐充值");
        }
        // Types 2, 4 and 5 have no without-card path, so withoutCard can only be reached from
        // types 0, 1 and 3.
        if(type == 2 || type == 4 || type ==5 ){
            btn_withoutcard.setVisibility(View.GONE);
        }else{
            btn_withoutcard.setVisibility(View.VISIBLE);
        }

        // Lists every operator name in a single-choice dialog. The chosen operator gets the
        // current time in milliseconds as lastTime and is written back to the database, so the
        // controlOperator call puts it first and checks rb_1 for it.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String[] ss = new String[operators.size()];
                for (int i  = 0; i < operators.size(); i++){
                    ss[i] = operators.get(i).getName();
                }
                Dialog dialog = DialogUtil.singleSeleteDialog(RFIDReadActivity2.this, "请选择操作人", ss, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        operator = operators.get(position);
                        operator.setLastTime(System.currentTimeMillis());
                        MimiApplication.getDb().update(operator);
                        controlOperator();
                    }
                });
                // The instanceof test is false for any non-null Dialog, so the dialog is shown
                // through VdsAgent.showDialog. The same pattern appears at each dialog show below.
                if(!(dialog instanceof Dialog)){
                    dialog.show();
                }else{
                    VdsAgent.showDialog(dialog);
                }
            }
        });

        // Maps the checked button to the same list index its name came from in controlOperator.
        // Buttons past the list size are hidden, so get() is only reached for an existing index.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (checkedId){
                    case R.id.rb_1:
                        operator = operators.get(0);
                        break;
                    case R.id.rb_2:
                        operator = operators.get(1);
                        break;
                    case R.id.rb_3:
                        operator = operators.get(2);
                        break;
                    case R.id.rb_4:
                        operator = operators.get(3);
                        break;
                    case R.id.rb_5:
                        operator = operators.get(4);
                        break;
                }
            }
        });

    }

    /**
     * 0 means the reader is off or the screen is inactive; 1 means it is connected. Setting 0
     * stops the animation thread and makes handler ignore messages.
     */
    private volatile int signState;

    /**
     * Starts a thread that advances an animation frame every 300 ms and posts it to signhalder.
     * The thread ends only when signState is 0.
     */
    private void initStateView(){
        // Each pass sleeps 300 ms and then posts the next frame. frame is incremented before it is
        // sent and wraps from 6 to 1, so signhalder receives 2, 3, 4, 5, 1, 2 and so on. An
        // interrupt is printed and the loop carries on; only signState 0 ends it.
        new Thread(){
            public void run() {
                int frame = 1;
                while (signState != 0) {
                    try {
                         frame++;
                            if(frame == 6){
                                frame = 1;
                            }
                        Thread.sleep(300);
                        signhalder.sendEmptyMessage(frame);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
        }.start();
    }

    /**
     * Created in a field initializer of the activity, so it is bound to the main looper and sets
     * the images on the UI thread. Frames 1 to 5 show image pairs 5 down to 1, so the cycle 2, 3,
     * 4, 5, 1 shows pairs 4, 3, 2, 1 and then 5.
     */
    private Handler signhalder = new Handler(){

        public void handleMessage(Message msg) {

            switch(msg.what){
                case 0:
                    iv_left.setImageResource(R.drawable.sign_left1);
                    iv_right.setImageResource(R.drawable.sign_right1);
                    break;
                case 1:
                    iv_left.setImageResource(R.drawable.sign_left5);
                    iv_right.setImageResource(R.drawable.sign_right5);
                    break;
                case 2:
                    iv_left.setImageResource(R.drawable.sign_left4);
                    iv_right.setImageResource(R.drawable.sign_right4);
                    break;
                case 3:
                    iv_left.setImageResource(R.drawable.sign_left3);
                    iv_right.setImageResource(R.drawable.sign_right3);
                    break;
                case 4:
                    iv_left.setImageResource(R.drawable.sign_left2);
                    iv_right.setImageResource(R.drawable.sign_right2);
                    break;
                case 5:
                    iv_left.setImageResource(R.drawable.sign_left1);
                    iv_right.setImageResource(R.drawable.sign_right1);
                    break;
            }
        };
    };

    /*
    ***************获取二维码******************
     */
    private void initQCode(){

        // Two modes. With a user passed in, or for type 3, the server builds a promotion code
        // through DPUtil.getWxQrcode. Otherwise a signed URL is built here and drawn as the code.
        if(null != userMsg || type == 3){
            layout_qcord_success.setVisibility(View.INVISIBLE);
            layout_qcord_loading.setVisibility(View.VISIBLE);
            layout_qcord_fail.setVisibility(View.GONE);
            // Promotion keys by type: 2 sends "new_user", 3 sends "recharge", and any other type
            // with a userMsg sends "replace_old_card".
            String promotion = "";
            if(type == 2){
                promotion = "new_user";
            }else if(type == 3){
                promotion = "recharge";
            }else{
                promotion = "replace_old_card";
            }
            DPUtil.getWxQrcode(this, userMsg, promotion, "", new OnObjectAndStringCallBack() {
                @Override
                public void onSuccess(Object o, String msg, final String scene_id) {
                    // The reply's scene id is kept for getWxResultBind and the returned user
                    // replaces userMsg. The code text is drawn as a square 4/5 of the screen
                    // width; a 1080-pixel-wide screen gives an 864 by 864 bitmap.
                    RFIDReadActivity2.this.scene_id = scene_id;
                    userMsg = (User)o;
                    layout_qcord_success.setVisibility(View.VISIBLE);
                    layout_qcord_loading.setVisibility(View.GONE);
                    layout_qcord_fail.setVisibility(View.GONE);
                    try {
                        iv_qcode.setImageBitmap(BitmapUtil.create2DCode(msg, null, Utils.getSecreenWidth(RFIDReadActivity2.this)*4/5, Utils.getSecreenWidth(RFIDReadActivity2.this)*4/5));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posts what=1 with the scene id to codeHandler at once and then every 8
                    // seconds, until getWxResult is cleared.
                    new Thread(){
                        @Override
                        public void run() {
                            while (getWxResult){
                                Message message = new Message();
                                message.what = 1;
                                message.obj = scene_id;
                                codeHandler.sendMessage(message);
                                try {
                                    Thread.sleep(8000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            super.run();
                        }
                    }.start();
                }

                @Override
                public void onFailed(String msg) {
                    layout_qcord_success.setVisibility(View.INVISIBLE);
                    layout_qcord_loading.setVisibility(View.GONE);
                    layout_qcord_fail.setVisibility(View.VISIBLE);
                }
            });
            // Tapping the failure layout reruns initQCode, which shows the loading layout again
            // and repeats the request.
            layout_qcord_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    initQCode();
                }
            });
        }else{
            // Tapping the code reruns initQCode. That draws a new qrcode_id and timestamp and
            // starts one more polling thread.
            iv_qcode.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    initQCode();
                }
            });

            // Endpoint by type: 0 gets the balance page with wx_type 0. The recharge page is
            // paired with wx_type 1. Any other type needs a business. Businesses whose type alias
            // is others_with_card or others_without_card use trade_others and also send the
            // business name; the rest use trade. Both set wx_type 2. With no business, api stays
            // blank and the success layout is hidden.
            String api = "";
            wx_type = 0;
            HashMap<String, String> params = new HashMap<String, String>();
            if(type == 0){
                api = Constants.WX_HOST+"/wx/wechat/balance";
                wx_type = 0;
            }else if(type == 3){
                api = Constants.WX_HOST+"/wx/wechat/recharge";
                wx_type = 1;
            }else{
                if(null != business){
                    if("others_with_card".equals(business.getType().getAlias()) ||
                            "others_without_card".equals(business.getType().getAlias())){
                        api = Constants.WX_HOST+"/wx/wechat/trade_others";
                        params.put("business_id", business.get_id());
                        params.put("trade_sum", business.getPrice()+"");
                        params.put("business_name", business.getName());
                    }else{
                        api = Constants.WX_HOST+"/wx/wechat/trade";
                        params.put("business_id", business.get_id());
                        params.put("trade_sum", business.getPrice()+"");
                    }
                    wx_type = 2;
                }
            }
            if(StringUtils.isBlank(api)){
                layout_qcord_success.setVisibility(View.GONE);
            }else{
                // Ten random characters from DataUtil identify this code when getWxResult queries
                // the trade log. The id goes into the URL only when type is not 0.
                qrcode_id = DataUtil.getRandomString(10);
                params.put("appid", Constants.appid);
                if(type != 0){
                    params.put("qrcode_id", qrcode_id);
                }
                params.put("timestamp", DateUtil.phpTime(System.currentTimeMillis())+"");

                // Parameters are appended in HashMap order, then a signature computed over the
                // same map is added, e.g. api?appid=A&timestamp=T&qrcode_id=Q&signature=S.
                if(null != params && !params.isEmpty()){
                    // The signature is computed over the same map that was appended, so it covers
                    // exactly the listed keys. The signature key itself is not part of the map.
                    api = api+"?";
                    Iterator<String> iterator = params.keySet().iterator();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        String value = params.get(key);
                        api = api+key+"="+value+"&";
                    }
                    api = api+"signature="+StringUtils.getSignature(params);
                }

                //生成二维码
                try {
                    // The whole signed URL becomes the QR content, drawn at 4/5 of the screen
                    // width as in the promotion branch.
                    iv_qcode.setImageBitmap(BitmapUtil.create2DCode(api, null, Utils.getSecreenWidth(this)*4/5, Utils.getSecreenWidth(this)*4/5));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The current wx_type is copied so the thread keeps posting the value chosen for
                // this code, even if a later initQCode run changes the field.
                final int finalWx_type = wx_type;
                // Sends what=0 to codeHandler at once and then every 8 seconds. Each message makes
                // getWxResult query the trade log for qrcode_id until the loop flag is cleared.
                new Thread(){
                    @Override
                    public void run() {

                        while (getWxResult){
                            try {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = finalWx_type;
                                codeHandler.sendMessage(msg);
                                Thread.sleep(8000);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }.start();
            }
        }

    }

    public void readCardUid(){

    }

    /**
     * 卡号处理
     *
     */
    public void cardControl(){
        // Asks the server for the card's state and turns the status into handler messages: 0 to 0,
        // 1 to 300, 2 to 400. Status 4 is an attached card: its master id replaces physical_id and
        // the lookup runs again for the master. Statuses 3, 10, 20, 100 and 30 end in the failure
        // dialog.
        DPUtil.getPhysicalCardInfo(this, physical_id, new DPUtil.GetCardCallBack() {
            @Override
            public void onSuccess(Object o, int status) {
                // The returned user is kept in the field so that handler cases 0, 200, 300 and 400
                // can pass it on. A status not listed below posts no message.
                user = (User)o;
                switch (status){
                    case 0:
                        handler.sendEmptyMessage(0);
                        break;
                    case 1:
                        handler.sendEmptyMessage(300);
                        break;
                    case 2:
                        handler.sendEmptyMessage(400);
                        break;
                    case 3:
                        failControl("卡片已在线登记!");
                        break;
                    // For an attached card, physical_id is overwritten with the master card's id
                    // and the lookup repeats. Every later step, such as case 0 of handler, then
                    // works on the master id.
                    case 4://附属卡，按主卡处理
                        SlaveCard slaveCard = new SlaveCard();
                        slaveCard = slaveCard.getSlaveCardBySlaveCardId(physical_id);
                        if(null == slaveCard){
                            failControl("未查找到这张卡片的信息!");
                        }else{
                            physical_id = slaveCard.getMaster_physical_id();
                            cardControl();
                        }

                        break;
                    case 10:
                        failControl("卡片暂停使用!");
                        break;
                    case 20:
                        failControl("卡片已被废弃!");
                        break;
                    case 100:
                        failControl("卡片终身禁用!");
                        break;
                        case 30:
                            failControl("卡片未登记!");
                            break;
                }
            }

            // When the server call fails, the local physical-card table decides. Types 2 and 4 go
            // to cardActivited with the local card. Other types follow a local status of 4 to its
            // master card and query the server again; any other local status fails as not
            // activated.
            @Override
            public void onFailed(String msg) {
                //物理卡片表中是否有该卡片。
                Physical_card physical_card = new Physical_card();
                physical_card = physical_card.getPhysicalCard(physical_id);
                if(null == physical_card){
                    failControl("未查找到卡片信息!");
                }else{
                    if(type == 2 || type ==4){ //有物理卡并且没有激活或者在激活的时候应该做的事。
                        cardActivited(null, physical_card);
                    }else{
                        if(physical_card.getStatus() == 4){
                            //根据伪物理卡ID去查询对应的user
                            SlaveCard slaveCard = new SlaveCard();
                            slaveCard = slaveCard.getSlaveCardBySlaveCardId(physical_id);
                            if(null == slaveCard){
                                failControl("未查找到卡片信息!");
                            }else{
                                physical_id = slaveCard.getMaster_physical_id();
                                cardControl();
                            }
                        }else{
                            failControl("卡片未激活!");
                        }
                    }
                }
            }
        });
    }


    /**
     * Posts message 200 with "1000". Case 200 reads only the first character, "1", so this always
     * lands in the active-card branch for the current type.
     */
    public void readCardStatus(){
        Message mes = new Message();
        mes.what = 200;
        mes.obj = "1000";
        handler.sendMessage(mes);
    }

    private void cardActivited(User user, Physical_card physicalCard){
        if(type != 2 && type != 5){

        }

        if(null == user){
            DataUtil.encode(physicalCard.getPhysical_password());
            physicalCard.getCard_id();
        }else{
            DataUtil.encode(user.getPhysical_card().getPhysical_password());
            user.getPhysical_card().getCard_id();
        }




    }


    /**
     * Called from the layout's button. Type 1 also passes the business so that the search screen
     * can continue the trade; other types pass only their type. Both close this screen.
     */
    public void withoutCard(View view){
        if(type == 1){
            Intent intent = new Intent(this, SearchUserActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("business", business);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        }else{
            Intent intent = new Intent(this, SearchUserActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        }
    }

/**######################### handler ##################################**/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped while signState is 0, including the reader error toasts.
            // Failure dialogs still appear, because failControl posts to codeHandler instead.
            if (signState == 0) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // For type 0, the user is looked up in the local store by the swiped id, and
                    // the shop-card screen is opened with that user's stored physical id. Other
                    // types continue through readCardStatus and case 200.
                    if(type == 0){
                        Intent intent = new Intent(RFIDReadActivity2.this, UserShopCardActivity.class);
                        user = user.getUserByPhysicalId(physical_id);
                        intent.putExtra("physicalId", user.getPhysical_card().getPhysical_id());
                        startActivity(intent);
                        AnimUtil.leftOut(RFIDReadActivity2.this);
                        finish();
                        return;
                    }else{
                        readCardStatus();
                    }

                    break;
                case 1000: //读卡命令
                    readCardUid();
                    break;
                // The status is the first character of the message text. 1 or 4 count as active
                // and branch on type: 1 confirms the trade for the business extra, 3 opens package
                // selection, 2 and 4 fail as already activated, and 5 goes to
                // controlOldToNewCard(0), which also fails. Status 2 fails as not activated; any
                // other digit fails as an abnormal state.
                case 200:
                    String status = msg.obj.toString().substring(0, 1);
                    if (1 == Integer.valueOf(status) || 4 == Integer.valueOf(status)) {

                        switch (type) {
                            case 1:
                                // This local variable shadows the field but is read from the same
                                // "business" extra that onCreate stored.
                                Business business = (Business) getIntent().getSerializableExtra("business");
                                deal(user, business);
                                break;

                            case 3:
                                Intent intent = new Intent(RFIDReadActivity2.this, ComboSelActivity.class);
                                intent.putExtra("user", user);
                                startActivity(intent);
                                AnimUtil.leftOut(RFIDReadActivity2.this);
                                finish();
                                break;
                            case 2:
                                failControl("这张卡片已经激活过了!");
                                break;
                            case 4:
                                failControl("这张卡片已经激活过了!");
                                break;
                            case 5:
                                controlOldToNewCard(0, "");
                                break;
                        }
                    }else if(2 == Integer.valueOf(status)){
                            failControl("卡片未激活!");
                    }else{
                        failControl("卡片状态异常!");
                    }
                    break;

                // Server status 1. Type 3 opens package selection with the user. Types 4 and 5 end
                // in the already-activated failure, type 5 through controlOldToNewCard(0). Any
                // other type fails with the message that this shop's package has not been set up.
                case 300:
                    if(type == 3){
                        //跳转到套餐购买界面
                        Intent intent = new Intent(RFIDReadActivity2.this, ComboSelActivity.class);
                        intent.putExtra("user", user);
                        startActivity(intent);
                        AnimUtil.leftOut(RFIDReadActivity2.this);
                        finish();
                    }else if(type == 4){
                        failControl("这张卡片已经激活过了!");
                    }else if(type == 5){
                        controlOldToNewCard(0, "");
                    }else{
                        failControl("您还未办理该店套餐!");
                    }
                    break;
                // Server status 2. The activation types 2, 4 and 5 continue with the server's user
                // in cardActivited. Every other type fails as not activated.
                case 400:
                    if(type == 2 || type == 4 ||type == 5){
                        cardActivited(user, null);
                    }else{
                        failControl("卡片未激活!");
                    }
                    break;

                // The message carries the swiped physical id. The wait dialog is shown first, with
                // any show error swallowed, and the id is stored before cardControl reads it.
                case 100: //读取到物理卡号
                    try{
                        if(!(dialog instanceof Dialog)){
                            dialog.show();
                        }else{
                            VdsAgent.showDialog(dialog);
                        }
                    }catch (Exception e){

                    }
                    physical_id = (String)msg.obj;
                    cardControl();
                    break;
                // The message carries a card id. Type 2 activates a new card, type 5 moves the
                // user to the new card, and any other type activates the swiped card as an
                // attachment of the master card given in the intent.
                case 500:
                    if(type == 2){ //办卡
                        activityControl(msg);
                    }else if(type == 5){ //老卡转换新卡。
                        controlOldToNewCard(1, msg.obj.toString());
                    }else{
                        activeCardAsSlave();
                    }
                    break;
                // Negative codes and 2, 9, 10 and 11 only show a toast and leave the screen as it
                // is. 1001 shows whatever text the message carries.
                case -1:
                    ToastUtil.showShort(RFIDReadActivity2.this, "刷卡器电量不足请及时充电！");
                    break;
                case -2:
                    ToastUtil.showShort(RFIDReadActivity2.this, "设备未连接！");
                    break;
                case -3:
                    ToastUtil.showShort(RFIDReadActivity2.this, "读取失败！");
                    break;
                case 2:
                    ToastUtil.showShort(RFIDReadActivity2.this, "设备未知异常！");
                    break;
                case 9:
                    ToastUtil.showShort(RFIDReadActivity2.this, "读取失败，靠近重试！");
                    break;
                case 10:
                    ToastUtil.showShort(RFIDReadActivity2.this, "输入数据错误！");
                    break;
                case 11:
                    ToastUtil.showShort(RFIDReadActivity2.this, "卡片验证失败！");
                    break;
                case 1001:
                    ToastUtil.showShort(RFIDReadActivity2.this, ""+msg.obj);
                    break;
            }
        }
    };

    /**
     * Blank content is replaced by the default read-failure text. The message goes through
     * codeHandler, so the dialog opens on the main thread even when called from a network
     * callback.
     */
    private void failControl(String content){

        if(StringUtils.isBlank(content)){
            content = "读取卡片失败!";
        }
        Message message = new Message();
        message.what = 2;
        message.obj = content;
        codeHandler.sendMessage(message);
    }

    /**
     * With no user passed in, the registration screen receives the card id, the physical id and
     * any virtual user, and this screen closes. With a user, a card record with status 1 is
     * attached to it and activated with success type 0.
     */
    private void activityControl(Message msg){
        if(userMsg == null){
            Intent intenta = new Intent(RFIDReadActivity2.this, RegistMesActivity.class);
            intenta.putExtra("card_id", msg.obj.toString());
            intenta.putExtra("physical_id", physical_id);
            if(null != virtualuser){
                intenta.putExtra("virtualuser", virtualuser);
            }
            startActivity(intenta);
            AnimUtil.leftOut(RFIDReadActivity2.this);
            finish();
        }else{
            Physical_card physicalCard = new Physical_card();
            physicalCard.setPhysical_id(physical_id);
            physicalCard.setCard_id(msg.obj.toString());
            physicalCard.setStatus(1);
            userMsg.setPhysical_id(physical_id);
            userMsg.setPhysical_card(physicalCard);
            activityMimiCard(userMsg, 0);
        }
    }

    /**
     * Not gated by signState. Case 0 polls the trade log, case 1 checks a scanned scene, case 2
     * shows the failure dialog, and 3 and 4 are plain toasts.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getWxResult((int)msg.obj);
                    break;
                case 1:
                    getWxResultBind(scene_id, (String)msg.obj);
                    break;
                case 2:
                    // The failure dialog closes the wait dialog first. If a failure dialog is
                    // already showing, the new message is dropped. "确定" closes the activity, and
                    // "重刷" sends 1000 to handler, which does nothing while signState is 0.
                    try{
                        dialog.dismiss();
                        if(null != dialogHite && dialogHite.isShowing()){
                            return;
                        }
                        dialogHite = DialogUtil.confirmDialog(RFIDReadActivity2.this, (String)msg.obj, "确定","重刷",new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick() {
                                RFIDReadActivity2.this.finish();
                            }

                            @Override
                            public void onCancelClick() {
                                handler.sendEmptyMessage(1000);
                            }
                        });
                        if(!(dialogHite instanceof Dialog)){
                            dialogHite.show();
                        }else{
                            VdsAgent.showDialog(dialogHite);
                        }
                    }catch (Exception e){

                    }
                    break;
                case 3:
                    ToastUtil.showShort(RFIDReadActivity2.this, "该用户尚未激活,请先激活!");
                    break;
                case 4:
                    ToastUtil.showShort(RFIDReadActivity2.this, "请先完善用户信息！");
                    break;
            }
        }

    };

    /**
     * 控制这张加密卡的状态,根据Type类型(卡变新，和证物分离)
     */
    private void controlOldToNewCard(int type, String cardId){ //0代表旧的伪物理卡，另外的代表新的伪物理卡

        // The parameter shadows the type field. 0 always ends in the already-activated failure. 1
        // attaches a status-1 card with the given card id to userMsg and activates it with success
        // type 1; with no userMsg, nothing happens.
        if(type == 1){
            if(null != userMsg){
                Physical_card physicalCard = new Physical_card();
                physicalCard.setPhysical_id(physical_id);
                physicalCard.setCard_id(cardId);
                physicalCard.setStatus(1);
                userMsg.setPhysical_id(physical_id);
                userMsg.setPhysical_card(physicalCard);
                activityMimiCard(userMsg, 1);
            }
        }else{
            failControl("这张卡片已经激活过了!");
        }
    }

    /**
     * 激活米米卡片 (有卡)
     * @param userMsg
     */
    private void activityMimiCard(final User userMsg, final int typein){

        // A missing licence is replaced by an empty AutoLicense, so the province and number
        // getters below have an object to read.
        dialog.dismiss();
        if(null == userMsg.getAuto_license()){
            userMsg.setAuto_license(new AutoLicense());
        }
        final Dialog dialogWait = DialogUtil.getWaitDialog(this, "激活中");
        // The GET query carries appid, card_id and physical_id. The POST body carries the user's
        // details, and the remark is added only when it is not blank.
        HashMap<String, String> paramsGet = new HashMap<String, String>();
        paramsGet.put("appid", Constants.appid);
        paramsGet.put("card_id", userMsg.getPhysical_card().getCard_id());
        paramsGet.put("physical_id",userMsg.getPhysical_id());

        AjaxParams paramsPost = new AjaxParams();
        paramsPost.put("mobile", userMsg.getActive_mobile());
        paramsPost.put("name", userMsg.getName());
        paramsPost.put("auto_brand", userMsg.getAuto_brand());
        paramsPost.put("auto_model", userMsg.getAuto_model());
        paramsPost.put("auto_license_province", userMsg.getAuto_license().getProvince());
        paramsPost.put("auto_license_number",userMsg.getAuto_license().getNumber());
        if(!StringUtils.isBlank(userMsg.getRemark())){
            paramsPost.put("remark", userMsg.getRemark());
        }


        HttpUtil.post(this, Constants.API_ACTIVE_PHYSICAL_CARD, paramsGet, paramsPost, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The local username is "CARD-" followed by the card id; card id 12345 gives
                // "CARD-12345". The user is saved and synced before the success screen opens.
                // auto_number is province plus number, or "" when the number is blank.
                dialogWait.dismiss();
                try{

                    Intent intent = new Intent(RFIDReadActivity2.this, RegistCardSuccessActivity.class);

                    userMsg.setUsername("CARD-"+userMsg.getPhysical_card().getCard_id());
                    userMsg.saveUser(userMsg);
                    userMsg.syncUserData(RFIDReadActivity2.this);
                    intent.putExtra("user", userMsg);
                    intent.putExtra("type", typein);

                    intent.putExtra("auto_brand", userMsg.getAuto_brand());
                    if(StringUtils.isBlank(userMsg.getAuto_license().getNumber())){
                        intent.putExtra("auto_number", "");
                    }else{
                        intent.putExtra("auto_number", userMsg.getAuto_license().getProvince()
                                +userMsg.getAuto_license().getNumber());
                    }
                    intent.putExtra("remark", userMsg.getRemark());
                    startActivity(intent);
                    AnimUtil.leftOut(RFIDReadActivity2.this);
                    finish();
                    ToastUtil.showShort(RFIDReadActivity2.this, "卡片注册成功!");
                }catch (Exception e){
                    failControl("卡片注册失败");
                    e.printStackTrace();
                }
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The failed request is stored as an HttpParams record with request mode 1. Only
                // when saveHttp succeeds is the activation treated as done here: the user is saved
                // and the success screen opens. Otherwise a failure toast is shown and the screen
                // stays.
                HttpParams httpParams = new HttpParams();
                httpParams.setUrl(Constants.API_ACTIVE_PHYSICAL_CARD);
                httpParams.setGetParams(paramsGet);
                httpParams.setPostParams(paramsPost);
                httpParams.setRequestMode(1);
                httpParams.setDes("新用户");
                if(!httpParams.saveHttp()){
                    ToastUtil.showShort(RFIDReadActivity2.this, "激活失败!");
                }else{
                    userMsg.setUsername("CARD-"+userMsg.getPhysical_card().getCard_id());
                    userMsg.saveUser(userMsg);
                    Intent intent = new Intent(RFIDReadActivity2.this, RegistCardSuccessActivity.class);
                    intent.putExtra("type", typein);
                    intent.putExtra("user", userMsg);
                    intent.putExtra("auto_brand", userMsg.getAuto_brand());
                    intent.putExtra("auto_number", userMsg.getAuto_license().getProvince()
                            +userMsg.getAuto_license().getNumber());
                    intent.putExtra("remark", userMsg.getRemark());
                    startActivity(intent);
                    AnimUtil.leftOut(RFIDReadActivity2.this);
                    finish();
                    super.onFailure(t, errorNo, strMsg);
                }
            }
        });
    }

    @Override
    public void onStateChanged(IvrJackStatus ivrJackStatus) {
        // Reader events count only while this screen is in front. Recognition repeats the
        // connected setup from initView. Unrecognized and plug-out set signState to 0, which stops
        // the animation thread and makes handler drop messages.
        if(isCurrectPage){
            switch (ivrJackStatus) {
                case ijsRecognized:
                    tv_hite.setText("刷卡器已连接,请刷米米卡");
                    layout_disconnect.setVisibility(View.GONE);
                    layout_connect.setVisibility(View.VISIBLE);
                    signState = 1;
                    handler.sendEmptyMessage(1000);//读卡
                    initStateView();
                    break;
                case ijsUnRecognized:
                    signState = 0;
                    tv_hite.setText("刷卡器未连接,请连接刷卡器");
                    layout_disconnect.setVisibility(View.VISIBLE);
                    layout_connect.setVisibility(View.GONE);
                    break;
                case ijsPlugout:
                    signState = 0;
                    tv_hite.setText("刷卡器未连接,请连接刷卡器");
                    layout_disconnect.setVisibility(View.VISIBLE);
                    layout_connect.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 跳转到交易确认页面
     *
     */
    private void deal(User user, Business business){
        // Hands the card's user and the chosen business to the confirm-trade screen and closes
        // this one.
        Intent intent = new Intent(this, ConfirmTradeActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("business", business);
        startActivity(intent);
        AnimUtil.leftOut(this);
        finish();
    }


    /**
     * 将卡片作为主卡的附属卡激活
     *
     */
    public void activeCardAsSlave(){
        // The master card's id comes from the "master_physical_id" extra. The swiped card's id is
        // sent as the slave id.
        String master_physical_id = getIntent().getStringExtra("master_physical_id");
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.put("slave_physical_id", physical_id);
        getParams.put("master_physical_id", master_physical_id);
        getParams.put("appid", Constants.appid);
        HttpUtil.get(this, Constants.API_ACTIVE_PHYSICAL_CARD_AS_SLAVE, getParams,false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The slave card details are fetched without waiting; only when that succeeds is
                // the master user synced. The success screen opens right away with the master user
                // loaded from the local store.
                dialog.dismiss();
                DPUtil.getSlaveCardMes(RFIDReadActivity2.this, physical_id, new DPUtil.GetDataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        User user = new User();
                        // This local user shadows the field and serves only to trigger a sync for
                        // the master id.
                        user.setPhysical_id(master_physical_id);
                        user.syncUserData(RFIDReadActivity2.this);
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
                // The lookup is called on the `user` field that cardControl set from the server
                // reply, and the result replaces it.
                user = user.getUserByPhysicalId(master_physical_id);
                Intent intent = new Intent(RFIDReadActivity2.this, RegistCardSuccessActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("auto_brand", user.getAuto_brand());
                intent.putExtra("auto_number", user.getAutoLicense());
                intent.putExtra("remark", user.getRemark());
                startActivity(intent);
                AnimUtil.leftOut(RFIDReadActivity2.this);
                finish();
                dialog.dismiss();
                ToastUtil.showShort(RFIDReadActivity2.this, "激活成功!");

                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                // A "dataerror" reply only shows a failure toast. Any other failure stores the GET
                // request with request mode 0. If the slave details then cannot be fetched, a
                // local SlaveCard links the slave id to the master, so the status 4 lookups in
                // cardControl can still resolve it.
                if(!"dataerror".equals(strMsg)){
                    HttpParams httpParams = new HttpParams();
                    httpParams.setUrl(Constants.API_ACTIVE_PHYSICAL_CARD_AS_SLAVE);
                    httpParams.setRequestMode(0);
                    httpParams.setGetParams(getParams);
                    httpParams.setDes("新用户");
                    if(!httpParams.saveHttp()){
                        ToastUtil.showShort(RFIDReadActivity2.this, "激活失败!");
                        return;
                    }else{
                        DPUtil.getSlaveCardMes(RFIDReadActivity2.this, physical_id, new DPUtil.GetDataCallBack() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onFailed(String msg) {
                                SlaveCard slaveCard = new SlaveCard();
                                slaveCard.setMaster_physical_id(master_physical_id);
                                slaveCard.setSlave_physical_id(physical_id);
                                slaveCard.save(slaveCard);
                            }
                        });
                        // As in the success path, the master user is read from the local store and
                        // the success screen opens before the asynchronous slave lookup has
                        // finished.
                        user = user.getUserByPhysicalId(master_physical_id);
                        Intent intent = new Intent(RFIDReadActivity2.this, RegistCardSuccessActivity.class);
                        intent.putExtra("user", user);
                        intent.putExtra("auto_brand", user.getAuto_brand());
                        intent.putExtra("auto_number", user.getAutoLicense());
                        intent.putExtra("remark", user.getRemark());
                        startActivity(intent);
                        AnimUtil.leftOut(RFIDReadActivity2.this);
                        finish();
                        dialog.dismiss();
                        ToastUtil.showShort(RFIDReadActivity2.this, "激活成功！");
                    }
                }else{
                    ToastUtil.showShort(RFIDReadActivity2.this, "卡片激活失败!");
                }

                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

/***** ************微信功能 *********************/


    @Override
    public void onPush(Object pushed) {
        // Pushes are JSON text whose "e" field names the event. new_online_trade_log triggers an
        // immediate trade-log query with the current wx_type. promotion_scene_scaned passes its
        // "eid" on as the scene id. trade_qrcode_scaned is ignored, and parse errors are only
        // printed.
        String result = String.valueOf(pushed);

        //判断是否是返回的返回二维码交易编号
        try{
            JSONObject data = new JSONObject(result);
            String e = data.getString("e");
            if("new_online_trade_log".equals(e)){
                Message msg = new Message();
                msg.what = 0;
                msg.obj = wx_type;
                codeHandler.sendMessage(msg);
            }else if("promotion_scene_scaned".equals(e)){
                // This local scene_id shadows the field. A missing "params" object or
                // related_user_id is ignored, so uid keeps its previous value.
                String scene_id = data.getString("eid");
                try{
                    JSONObject params = data.getJSONObject("params");
                    uid = params.getString("related_user_id");
                }catch (Exception e1){}
                Message message = new Message();
                message.what = 1;
                message.obj = scene_id;
                codeHandler.sendMessage(message);
            }else if("trade_qrcode_scaned".equals(e)){

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * 通过二维码ID获取交易日志
     *
     */
    public void getWxResult(final int wx_type){
        // Returns at once when no qrcode_id has been generated or polling has stopped, so pushes
        // and polls after completion make no request. A successful HTTP reply is taken to mean a
        // trade has been logged for this code.
        if(StringUtils.isBlank(qrcode_id) || !getWxResult)
            return;
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.put("qrcode_id", qrcode_id);
        getParams.put("appid", Constants.appid);
        HttpUtil.get(this, Constants.API_TRADE_LOG_BY_QRCODE_ID, getParams, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                  //已经获取到了返回的交易数据
                final Dialog dialog = DialogUtil.getWaitDialog(RFIDReadActivity2.this, "交易中");
                if(!(dialog instanceof Dialog)){
                    dialog.show();
                }else{
                    VdsAgent.showDialog(dialog);
                }
                try{
                    // Only wx_type 1 and 2 parse the reply. The TradeLog is saved locally and its
                    // posting user is refreshed from the server before the result screen opens.
                    if(wx_type != 0){
                        Gson gson = new Gson();
                        final TradeLog tradeLog = gson.fromJson(o.toString(), TradeLog.class);
                        tradeLog.save(tradeLog, false);
                        User user = tradeLog.getPost_user();
                        user.updateUserData(RFIDReadActivity2.this, new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                if(null != o){
                                    User user = (User)o;
                                    user = user.getUserById(user.get_id());
                                    User_cards userCard = new User_cards().getUserCardById(tradeLog.getUser_card().get_id());
                                    dialog.dismiss();
                                    // Clearing the flag ends both polling loops and makes later
                                    // pushes return early, so the same trade is not handled twice.
                                    getWxResult = false;
                                    if(wx_type == 1){
                                        //跳转到套餐充值成功页面。
                                        Intent intent = new Intent(RFIDReadActivity2.this, ComboSuccessActivity.class);
                                        intent.putExtra("user", user);
                                        intent.putExtra("userCard", userCard);
                                        startActivity(intent);
                                        AnimUtil.leftOut(RFIDReadActivity2.this);
                                        finish();
                                    }else{
                                        Intent intent = new Intent(RFIDReadActivity2.this, DealSuccessActivity.class);
                                        intent.putExtra("user", user);
                                        intent.putExtra("userCard", userCard);
                                        // The logged sum is passed negated, so a logged -30
                                        // arrives as 30. Operator and remark are concatenated with
                                        // "" and become "null" when absent.
                                        intent.putExtra("trade_sum", -tradeLog.getTrade_sum());
                                        intent.putExtra("businessname", tradeLog.getSummary());
                                        intent.putExtra("operator", tradeLog.getOperator()+"");
                                        intent.putExtra("comment", tradeLog.getRemark()+"");
                                        startActivity(intent);
                                        AnimUtil.leftOut(RFIDReadActivity2.this);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                ToastUtil.showShort(RFIDReadActivity2.this, "微信交易处理失败");
                                dialog.dismiss();
                            }
                        });
                    }
                }catch (Exception e){
                    ToastUtil.showShort(RFIDReadActivity2.this, "微信交易处理失败");
                    dialog.dismiss();
                    e.printStackTrace();
                }
                super.onSuccess(o);
            }

            // Failures are ignored; the next 8-second poll or a new_online_trade_log push tries
            // the lookup again.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        });
    }


    /**
     * 注册二维码返回的数据
     */
    private void getWxResultBind(String scene_id, String pushScencId){

        if(scene_id != null && scene_id.equals(pushScencId)){

        }
    }


    /**
     * Bound from the layout, so the back arrow behaves exactly like the hardware back key.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes first and then plays the right-exit transition.
        finish();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        // Pushes reach onPush only from here until onPause, and reader events count only while
        // isCurrectPage is true.
        GeTuiIntentService.setPushMessageReceiver(this);
        isCurrectPage = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Any pause, such as opening the next screen or turning the screen off, unregisters
        // pushes, stops both polling loops, stops the animation thread and the handler through
        // signState, and finishes the activity.
        GeTuiIntentService.setPushMessageReceiver(null);
        isCurrectPage = false;
        getWxResult = false;
        signState = 0;
        finish();
        super.onPause();
    }
}
