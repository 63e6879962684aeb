/*
 * Runs a screen where staff either swipe a customer's card on the connected reader or have the
 * customer scan a QR code, then moves to the next screen according to the intent's type (0
 * balance, 1 business trade, 2 activate, 3 buy a card, 4 bind, 5 replace card). On the card path,
 * readCardUid feeds handler, cardControl turns the server's card state into handler codes, and
 * cardActivited writes the card before activation finishes. On the QR path, initQCode starts
 * polling that feeds codeHandler, and onPush can trigger the same checks at once. onResume and
 * onPause set and clear the flags that keep the background loops running.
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
import com.google.zxing.WriterException;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectAndStringCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.OnRFIDStateListener;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.entity.SlaveCard;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.RFIDUtil;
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

import rfid.ivrjack.IvrJackService;
import rfid.ivrjack.IvrJackStatus;

/**
 * 刷卡器读卡/微信扫码交易、激活、办卡
 * 弹出界面提示接入设备
 */
public class RFIDReadActivity extends BaseActivity implements OnRFIDStateListener,PushMessageCallBack
{
    //放置二维码图片
    private ImageView iv_qcode;
    //不同类型下的说明文字
    private TextView tv_mes;
    /**
     * Keeps both QR polling threads looping and lets getWxResult act. onResume sets it, while
     * onPause and a completed trade clear it, which ends the loops.
     */
    private boolean getWxResult = true;
    /**
     * Random 10-character id put into the trade QR URL and sent to the trade-log query; a blank
     * value disables getWxResult.
     */
    private String qrcode_id;
    /**
     * Operator currently selected, either the first entry after controlOperator runs or the one
     * picked through the radio buttons or the "more" dialog.
     */
    private Operator operator;

    // 卡片的物理ID，由刷卡器读取，根据其从网络获取卡片状态，进行业务处理
    private String physical_id;
    /**
     * Shared reader taken from MimiApplication, used for both reading the uid and writing the card
     * status.
     */
    private IvrJackService reader;
    /**
     * Card owner returned by DPUtil.getPhysicalCardInfo in cardControl, later passed on to trade,
     * combo selection or cardActivited.
     */
    private User user;
    /**
     * Scene id returned when the scene QR is created; getWxResultBind acts only when a polled or
     * pushed scene id equals this value.
     */
    private String scene_id;
    //页面类型
    private int type = 0;
    /**
     * related_user_id taken from a pushed scene event, or the user id returned by promotionScene;
     * used only for type 3 to look up or register the user.
     */
    private String uid;
    /**
     * Passed on to RegistMesActivity when a freshly written card has no userMsg to activate with.
     */
    private User virtualuser;

    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_right;
    private RelativeLayout layout_operator;
    /**
     * Local operator records, filled only by controlOperator; the radio buttons index into this
     * list by position 0 to 4.
     */
    private ArrayList<Operator> operators;
    private RadioGroup radiogroup;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    private RadioButton rb_5;
    private TextView tv_more;
    /**
     * Business chosen for a type 1 trade; its type alias decides which trade endpoint the QR URL
     * uses.
     */
    private Business business;
    /**
     * Wait dialog shown while a swiped card is being processed; failControl and activation dismiss
     * it.
     */
    private Dialog dialog;
    /**
     * Wait dialog shown while a QR trade result is processed; codeHandler codes -1 and -2 dismiss
     * it.
     */
    private Dialog dialogTrade;
    /**
     * Read from the intent in onCreate.
     */
    private HashMap<String, String> rechargeParams;
    /**
     * Kind of QR result getWxResult expects: 0 balance, 1 card purchase, 2 business trade. onPush
     * resends the current value when a new trade log is pushed.
     */
    private int wx_type;
    /**
     * Customer whose card is being activated or replaced; when set, initQCode shows a scene QR
     * instead of a trade QR, and activityControl activates the card for this user directly.
     */
    private User userMsg;
    private TextView tv_hite;
    private RelativeLayout layout_disconnect, layout_connect;
    /**
     * True only between onResume and onPause; onStateChanged ignores reader events while false.
     */
    private boolean isCurrectPage = false;
    /**
     * Three mutually exclusive QR panels: loaded code, loading, and failure (tap to retry).
     */
    private RelativeLayout layout_qcord_success, layout_qcord_loading, layout_qcord_fail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The intent extras are read before initView because initView picks texts and starts
        // reading by type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfidread);
        reader = MimiApplication.getRFIDReader();
        // Registers for reader plug events; they are dropped until onResume marks the page
        // current.
        MimiApplication.setIvrStateListener(this);
        //页面类型，默认0查询余额，1业务交易，2开卡激活，3办卡，4绑定，5换新卡
        type = getIntent().getIntExtra("type",0);
        business = (Business) getIntent().getSerializableExtra("business");
        virtualuser = (User) getIntent().getSerializableExtra("virtualuser");
        userMsg = (User) getIntent().getSerializableExtra("userMsg");
        rechargeParams = (HashMap) getIntent().getSerializableExtra("rechargeParams");
        initView();
    }

    //刷卡器连接时
    private static final int DEVICE_CONNECT = 1;
    //刷卡器断开时
    private static final int DEVICE_DISCONNECT = 0;

    /**
     * Volatile because the signal-light thread reads it from a background thread while the UI
     * thread changes it. Setting DEVICE_DISCONNECT stops that thread, stops read retries and makes
     * handler ignore every message.
     */
    private volatile int signState = DEVICE_DISCONNECT;

    /**
     * Loads the locally stored operators and shows up to five of them on the radio buttons,
     * checking the first button and making the first entry the current operator. With more than
     * five, the "more" link opens the full list. With five or fewer, the buttons past the last
     * operator are hidden. The whole operator panel is hidden when there are none.
     */
    private void controlOperator() {
        //查找所有操作人
        operators = (ArrayList<Operator>) MimiApplication.getDb().findAll(Operator.class,"lastTime");
        if(operators != null && !operators.isEmpty())
        {
            // Reverses the lastTime order returned by the query, so the order on screen is
            // opposite to the database sort.
            Collections.reverse(operators);
            //初始化操作人列表
            layout_operator.setVisibility(View.VISIBLE);
            operator = operators.get(0);
            // Checking rb_1 fires the radio group listener, which sets operator to index 0 again.
            rb_1.setChecked(true);
            if(operators.size()>5)
            {
                tv_more.setVisibility(View.VISIBLE);
                //默认显示前5个操作人
                rb_1.setText(operators.get(0).getName());
                rb_2.setText(operators.get(1).getName());
                rb_3.setText(operators.get(2).getName());
                rb_4.setText(operators.get(3).getName());
                rb_5.setText(operators.get(4).getName());
            }
            else
            {
                tv_more.setVisibility(View.INVISIBLE);
                //初始化所有操作人列表
                for(int i=0;i<radiogroup.getChildCount();i++)
                {
                    // For example, with three operators rb_1 to rb_3 get names, and get(3) throws
                    // for the fourth child, so the catch hides it and the fifth.
                    try
                    {
                        Operator operator = operators.get(i);
                        RadioButton btn = (RadioButton)radiogroup.getChildAt(i);
                        btn.setText(operator.getName());
                    }
                    catch(Exception e)
                    {
                        radiogroup.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        }
        else
        {
            layout_operator.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views, picks the hint and panel for the current reader state, and starts reading
     * at once if the reader is already connected. The order matters: the connected branch starts
     * the signal thread before iv_left and iv_right are assigned here, and the first frame is
     * posted only after a 300 ms sleep.
     */
    private void initView() {
        // Created once and reused; handler shows it on every successful uid read.
        dialog = DialogUtil.getCardWaitDialog(this, "卡片正在读取中,请勿移开卡片");

        dialogTrade = DialogUtil.getWaitDialog(this, "交易处理中");

        layout_disconnect = (RelativeLayout) findViewById(R.id.layout_disconnect);
        layout_connect = (RelativeLayout) findViewById(R.id.layout_connect);
        tv_hite = (TextView) findViewById(R.id.tv_hite);
        btn_withoutcard = (TouchImageButton) findViewById(R.id.btn_withoutcard);
        layout_qcord_success = (RelativeLayout) findViewById(R.id.layout_qcord_success);
        layout_qcord_loading = (RelativeLayout) findViewById(R.id.layout_qcord_loading);
        layout_qcord_fail = (RelativeLayout) findViewById(R.id.layout_qcord_fail);
        //根据刷卡器连接状态初始化
        if(MimiApplication.isIvrConnected)
        {
            tv_hite.setText("刷卡器已连接,请刷米米卡");
            layout_disconnect.setVisibility(View.GONE);
            layout_connect.setVisibility(View.VISIBLE);
            // Marks the reader connected before readCardUid so the retry loop and handler do not
            // treat the first result as stale. onResume then sees CONNECT and does not start a
            // second loop.
            signState = DEVICE_CONNECT;
            readCardUid();
            initStateView();
        }
        else {
            // signState stays DEVICE_DISCONNECT, so onResume or a later recognized event starts
            // reading.
            tv_hite.setText("刷卡器未连接,清插入刷卡器");
            signState = DEVICE_DISCONNECT;
            layout_disconnect.setVisibility(View.VISIBLE);
            layout_connect.setVisibility(View.GONE);
        }
        //信号灯
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        //显示微信扫描的二维码
        iv_qcode = (ImageView) findViewById(R.id.iv_qcode);
        //显示说明
        tv_mes = (TextView) findViewById(R.id.tv_mes);
        tv_title = (TextView) findViewById(R.id.tv_title);
        //操作人列表
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        rb_5 = (RadioButton) findViewById(R.id.rb_5);
        tv_more = (TextView) findViewById(R.id.tv_more);
        layout_operator = (RelativeLayout) findViewById(R.id.layout_operator);

        // The title defaults to scan, and only type 3 changes it. Type 0 and type 4 keep the
        // layout's default message text.
        tv_title.setText("扫码");
        //根据不同的类型进行页面布局
        if(type == 1)//业务交易
        {
            tv_mes.setText("请让客户扫描二维码,在微信中完成交易");
        } else if (type == 2) { // 开卡
            tv_mes.setText("请让客户扫描二维码");
        }
        if (type == 5) { //换新卡
            tv_mes.setText("请让客户扫描二维码");
        }
        if (type == 3) { // 办卡
            tv_mes.setText("请让客户扫描二维码,在微信中完成洗车卡购买");
            tv_title.setText("办卡");
        }

        //更多操作人
        tv_more.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Lists every stored operator, not only the five shown on buttons; the dialog
                // opens with index 0 preselected.
                String[] ss = new String[operators.size()];
                for(int i=0;i<operators.size();i++)
                {
                    ss[i] = operators.get(i).getName();
                }
                Dialog dialog = DialogUtil.singleSeleteDialog(RFIDReadActivity.this, "请选择操作人", ss, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // Stamps the chosen operator with the current time and saves it, then
                        // rebuilds the buttons with controlOperator, which re-sorts by lastTime
                        // and selects the first entry again.
                        operator = operators.get(position);
                        operator.setLastTime(System.currentTimeMillis());
                        MimiApplication.getDb().update(operator);
                        //刷新操作人列表
                        controlOperator();
                    }
                });dialog.show();
            }
        });
        //操作人选择
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Each button maps to a fixed list index, so rb_3 always means operators.get(2)
                // regardless of the name shown.
                switch (checkedId)
                {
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

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 信号灯初始化
     */
    private void initStateView() {
        // Animates the reader signal lights while connected. A background thread posts frame
        // numbers 2, 3, 4, 5, 1, 2 and so on every 300 ms to signhalder, and it exits once
        // signState becomes DEVICE_DISCONNECT.
        new Thread()
        {
            @Override
            public void run() {
                // Starts at 1 so the first frame posted is 2.
                int frame = DEVICE_CONNECT;
                while (signState != DEVICE_DISCONNECT)
                {
                    try
                    {
                        frame++;
                        // 信号灯在1到5之间循环
                        if (frame == 6) {
                            // Wraps 6 back to 1, so frames stay between 1 and 5.
                            frame = DEVICE_CONNECT;
                        }
                        sleep(300);
                        //发送通知更改信号灯
                        signhalder.sendEmptyMessage(frame);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    //信号灯，根据当前帧切换图片
    private Handler signhalder = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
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
                default:
                    break;
            }
        }
    };

    /**
     * 二维码初始化
     */
    private void initQCode() {
        // True when a customer (userMsg) is known or the screen is a card purchase. In that case
        // the server issues a scene QR. Otherwise the QR is a signed trade URL built here.
        boolean isWxLogin = !(userMsg == null && type != 3);
        if(isWxLogin)
        {
            layout_qcord_success.setVisibility(View.INVISIBLE);
            layout_qcord_loading.setVisibility(View.VISIBLE);
            layout_qcord_fail.setVisibility(View.GONE);
            String promotion;
            // Scene kind sent to the server: "new_user" for activation, "recharge" for buying a
            // card, and "replace_old_card" for every other type.
            if(type == 2)
                promotion = "new_user";
            else if(type == 3)
                promotion = "recharge";
            else
                promotion = "replace_old_card";
            DPUtil.getWxQrcode(this, userMsg, promotion, "", new OnObjectAndStringCallBack() {
                @Override
                public void onSuccess(Object o, String msg, String scene_id) {
                    // Keeps the scene id so getWxResultBind can match polled and pushed ids
                    // against it.
                    RFIDReadActivity.this.scene_id = scene_id;
                    if(o != null)
                        userMsg = (User) o;
                    layout_qcord_success.setVisibility(View.VISIBLE);
                    layout_qcord_loading.setVisibility(View.GONE);
                    layout_qcord_fail.setVisibility(View.GONE);
                    try {
                        // The QR side is 4/5 of the screen width; for example, a 1080-pixel-wide
                        // screen gives an 864 by 864 bitmap.
                        iv_qcode.setImageBitmap(BitmapUtil.create2DCode(msg, null, Utils.getSecreenWidth(RFIDReadActivity.this)*4/5, Utils.getSecreenWidth(RFIDReadActivity.this)*4/5));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every 8 s posts code 1 with this scene id, so getWxResultBind asks the
                    // server whether the scene was scanned. The loop ends once getWxResult becomes
                    // false.
                    new Thread(){
                        @Override
                        public void run() {
                            while(getWxResult)
                            {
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
            // Tapping the failure panel requests a new scene QR.
            layout_qcord_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initQCode();
                }
            });
        }
        else
        {
            // Tapping the trade QR rebuilds it with a fresh qrcode_id and timestamp.
            iv_qcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initQCode();
                }
            });
            //生成交易二维码
            String api = "";
            // Starts at 0 (balance). It becomes 1 for a card purchase or 2 for a business trade,
            // and stays 0 if no branch below matches.
            wx_type = 0;

            HashMap<String, String> params = new HashMap<String, String>();
            //余额
            if(type == 0)
            {
                api = Constants.WX_HOST+"/wx/wechat/balance";
                wx_type = 0;
            }
            //办卡
            else if(type == 3)
            {
                api = Constants.WX_HOST+"/wx/wechat/recharge";
                wx_type = 1;
            }
            else if(business != null)
            {
                // Both aliases go to trade_others, and all other business types go to trade; the
                // parameters are the same for both.
                if("others_with_card".equals(business.getType().getAlias())
                        ||"others_without_card".equals(business.getType().getAlias()))
                {
                    api = Constants.WX_HOST+"/wx/wechat/trade_others";
                    params.put("business_id",business.get_id());
                    params.put("trade_sum",business.getPrice()+"");
                    params.put("business_name",business.getName());
                }
                else
                {
                    api = Constants.WX_HOST+"/wx/wechat/trade";
                    params.put("business_id",business.get_id());
                    params.put("trade_sum",business.getPrice()+"");
                    params.put("business_name",business.getName());
                }
                wx_type = 2;
            }

            // No endpoint was chosen, for example type 2 without userMsg, so no QR is drawn and
            // the loaded panel is hidden.
            if(StringUtils.isBlank(api))
            {
                layout_qcord_success.setVisibility(View.GONE);
            }
            else
            {
                // 随机生成二维码ID，用于查询该二维码的交易结果
                qrcode_id = DataUtil.getRandomString(10);
                params.put("appid",Constants.appid);
                params.put("shop_id",Constants.shop_id);
                // The balance QR carries no qrcode_id, so only trade and purchase codes can be
                // matched to a trade log.
                if(type != 0)
                    params.put("qrcode_id", qrcode_id);
                params.put("timestamp", DateUtil.phpTime(System.currentTimeMillis())+"");
                // Builds the query in HashMap iteration order, appending each "key=value&" with
                // the value as is and then the signature over the same map. For example:
                // host/wx/wechat/recharge?appid=…&shop_id=…&qrcode_id=…&timestamp=…&signature=….
                if(params != null&&!params.isEmpty())
                {
                    api += "?";
                    Iterator<String> iter = params.keySet().iterator();
                    while(iter.hasNext())
                    {
                        String key = iter.next();
                        String value = params.get(key);
                        api += key+"="+value+"&";
                    }
                    api += "signature="+StringUtils.getSignature(params);
                }
                try {
                    iv_qcode.setImageBitmap(BitmapUtil.create2DCode(api, null, Utils.getSecreenWidth(this)*4/5, Utils.getSecreenWidth(this)*4/5));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the thread reads it, and so a later change to
                // wx_type does not affect this loop.
                final int finalWx_type = wx_type;
                // Every 8 s posts code 0 so getWxResult asks the server for a trade log with this
                // qrcode_id, until getWxResult becomes false.
                new Thread(){
                    @Override
                    public void run() {
                        while(getWxResult)
                        {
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

    /**
     * Runs QR and error follow-ups on the UI thread. 0 checks the trade result, 1 checks a scanned
     * scene, -1 reports a failed trade, -2 only closes the trade dialog, 2 shows failControl's
     * message with a re-swipe choice, and 3 and 4 show user-state hints before getWxResultBind
     * leaves the screen.
     */
    private Handler codeHandler = new Handler(){		// 处理扫码的结果

        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    getWxResult((Integer) msg.obj);
                    break;
                case 1:
                    // Passes the screen's own scene id and the polled or pushed one;
                    // getWxResultBind acts only when they are equal.
                    getWxResultBind(scene_id, (String)msg.obj);
                    break;
                case -1:
                    ToastUtil.showShort(RFIDReadActivity.this, "微信交易处理失败");
                    dialogTrade.dismiss();
                    break;
                case -2:
                    dialogTrade.dismiss();
                    break;
                case 2:
                    // The reading dialog may not be showing, so any error from dismissing it is
                    // ignored.
                    try{
                        dialog.dismiss();
                    }catch (Exception e){}
                    String content = (String) msg.obj;
                    // OK closes the screen, and the second button starts a new read. This is the
                    // only way reading resumes after a swipe was handled.
                    Dialog conf = DialogUtil.confirmDialog(RFIDReadActivity.this, content, "确定", "重刷", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                            // 重新刷卡
                            readCardUid();
                        }
                    });conf.show();
                    break;

                case 3:
                    ToastUtil.showShort(RFIDReadActivity.this, "该用户尚未激活,请先激活!");
                    break;
                case 4:
                    ToastUtil.showShort(RFIDReadActivity.this, "请先完善用户信息！");
                    break;

                default:
                    break;
            }
        };

    };

    /**
     * Starts one asynchronous uid read. A success posts code 100 with the uid to handler. A
     * failure posts the reader's error code and starts another read, unless the reader is marked
     * disconnected or the code is -2, so reading repeats on its own until a card is read.
     */
    public void  readCardUid() {
        RFIDUtil.getUid(reader, new RFIDUtil.OnReadCallBackListener() {
            @Override
            public void onSuccess(String uid, String result) {
                android.os.Message mes = new android.os.Message();
                mes.what = 100;
                mes.obj = uid;
                handler.sendMessage(mes);
            }
            @Override
            public void onFail(int errorcode) {
                // The error code is posted before the disconnect check, but handler drops it
                // anyway when signState is DEVICE_DISCONNECT.
                handler.sendEmptyMessage(errorcode);
                // 刷卡器断开或设备未连接时不再重试
                if (signState == DEVICE_DISCONNECT) return;
                if (this != null && errorcode != -2)
                    readCardUid();
            }
        });
    }

    //根据卡片的状态，进行相应的业务处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (signState == DEVICE_DISCONNECT) return; // 刷卡器未连接
            switch (msg.what) {
                // Balance screens open the card's own page directly, and every other type goes
                // through readCardStatus, which posts 200.
                case 0: //卡片可直接使用
                    if (type == 0) {
                        Intent i = new Intent(RFIDReadActivity.this, UserShopCardActivity.class);
                        user = user.getUserByPhysicalId(physical_id);
                        i.putExtra("physicalId", user.getPhysical_card().getPhysical_id());
                        startActivity(i);
                        AnimUtil.leftOut(RFIDReadActivity.this);
                        finish();
                    } else {
                        readCardStatus();
                    }
                    break;
                case -3:
                    ToastUtil.showShort(RFIDReadActivity.this, "读取失败！");
                    break;
                case -2:
                    ToastUtil.showShort(RFIDReadActivity.this, "设备未连接！");
                    break;
                case -1:
                    ToastUtil.showShort(RFIDReadActivity.this, "刷卡器电量不足请及时充电！");
                    break;
                case 2:
                    ToastUtil.showShort(RFIDReadActivity.this, "设备未知异常！");
                    break;
                case 9:
                    ToastUtil.showShort(RFIDReadActivity.this, "读取失败，靠近重试！");
                    break;
                case 10:
                    ToastUtil.showShort(RFIDReadActivity.this, "输入数据错误！");
                    break;
                case 11:
                    ToastUtil.showShort(RFIDReadActivity.this, "卡片验证失败！");
                    break;
                case 200:
                    // 取状态码首位：1、4为已激活，2为未激活，其它为异常
                    String status = ((String) msg.obj).substring(0, 1);
                    //卡片已激活的情况进行页面跳转
                    if (1 == Integer.valueOf(status) || 4 == Integer.valueOf(status)) {
                        switch (type)
                        {
                            case 1: //业务交易
                                // Re-reads the business from the intent instead of using the
                                // field, then opens trade confirmation for the card's user.
                                Business business = (Business) getIntent().getSerializableExtra("business");
                                deal(user, business);
                                break;
                            case 2: //开卡(激活)
                                failControl("这张卡片已经激活过了!");
                                break;
                            case 3: //办卡
                                Intent intent = new Intent(RFIDReadActivity.this,ComboSelActivity.class);
                                intent.putExtra("user",user);
                                startActivity(intent);
                                AnimUtil.leftOut(RFIDReadActivity.this);
                                finish();
                                break;
                            case 4: //绑定(激活)
                                failControl("这张卡片已经激活过了!");
                                break;
                            case 5: //换新卡
                                controlOldToNewCard(0, "");
                                break;

                        }
                    } else if (2 == Integer.valueOf(status)) {
                        failControl("卡片未激活!");
                    } else {
                        failControl("卡片状态异常!");
                    }
                    break;
                case 300:
                    // Code 300 comes from server card state 1. A card purchase proceeds with this
                    // user, bind reports the card as already active, and replace goes to
                    // controlOldToNewCard(0), which also reports it as already active.
                    if (type == 3) {
                        Intent intent = new Intent(RFIDReadActivity.this, ComboSelActivity.class);
                        intent.putExtra("user", user);
                        startActivity(intent);
                        AnimUtil.leftOut(RFIDReadActivity.this);
                        finish();
                    } else if (type == 4) {
                        failControl("这张卡片已经激活过了!");
                    } else if (type == 5) {
                        controlOldToNewCard(0, "");

                    } else {
                        failControl("您还未办理该店套餐!");
                    }
                    break;
                case 400://如果未激活，先开卡
                    // Only activate (2), bind (4) and replace (5) may write a card that is not yet
                    // active; the write uses the password from the user's card.
                    if (type != 2 && type != 4 && type != 5) {
                        failControl("卡片未激活!");
                    } else {
                        cardActivited(user, null);
                    }
                    break;
                // The message carries the card id written by cardActivited. Activation finishes
                // registration, replacement activates for userMsg, and every other type (in
                // practice bind) links the card as a slave.
                case 500: //写卡成功
                    if (type == 2) {
                        activityControl(msg);
                    } else if (type == 5) {
                        controlOldToNewCard(1, msg.obj.toString());
                    } else {
                        activeCardAsSlave();
                    }
                    break;
                case 100: //刷到卡，读取卡内的id, 进行相应的业务判断
                    try {
                        // Shown as soon as a uid is read. failControl, activityMimiCard or
                        // activeCardAsSlave dismiss it.
                        dialog.show();
                    } catch (Exception e) {
                    }
                    physical_id = (String) msg.obj;
                    cardControl();
                    break;

                default:
                    break;
            }
        }
    };

    //处理激活逻辑
    private void activityControl(android.os.Message msg) {
        if (userMsg == null) {
            Intent i_a = new Intent(RFIDReadActivity.this, RegistMesActivity.class);
            i_a.putExtra("card_id", msg.obj.toString());
            i_a.putExtra("physical_id", physical_id);
            if (virtualuser != null) i_a.putExtra("virtualuser", virtualuser);
            startActivity(i_a);
            AnimUtil.leftOut(RFIDReadActivity.this);
            finish();
        } else {
            Physical_card card = new Physical_card();
            card.setPhysical_id(physical_id);
            card.setCard_id(msg.obj.toString());
            card.setStatus(1);
            userMsg.setPhysical_id(physical_id);
            userMsg.setPhysical_card(card);
            activityMimiCard(userMsg, 0);
        }
    }

    //换新卡处理
    private void controlOldToNewCard(int type, String cardId) {
        if (type == 1) {
            if (userMsg != null) {
                Physical_card card = new Physical_card();
                card.setPhysical_id(physical_id);
                card.setCard_id(cardId);
                card.setStatus(1);
                userMsg.setPhysical_id(physical_id);
                userMsg.setPhysical_card(card);
                activityMimiCard(userMsg, 1);
            }
        } else {
            failControl("这张卡片已经激活过了!");
        }
    }

    /**
     * 激活米米卡
     */
    private void activityMimiCard(final User userMsg, final int typein) {
        // Closes the reading dialog opened when the uid was read.
        dialog.dismiss();
        // Ensures a license object exists, because its province and number are read below.
        if (userMsg.getAuto_license() == null)
            userMsg.setAuto_license(new AutoLicense());
        final Dialog dialog = DialogUtil.getWaitDialog(RFIDReadActivity.this, "激活中");
        HashMap<String, String> paramsGet = new HashMap<String, String>();
        paramsGet.put("appid", Constants.appid);
        paramsGet.put("card_id", userMsg.getPhysical_card().getCard_id());
        paramsGet.put("physical_id", userMsg.getPhysical_id());

        AjaxParams paramsPost = new AjaxParams();
        paramsPost.put("mobile", userMsg.getActive_mobile());
        paramsPost.put("name", userMsg.getName());
        paramsPost.put("auto_brand", userMsg.getAuto_brand());
        paramsPost.put("auto_model", userMsg.getAuto_model());
        paramsPost.put("auto_license_province", userMsg.getAuto_license().getProvince());
        paramsPost.put("auto_license_number", userMsg.getAuto_license().getNumber());
        if (!StringUtils.isBlank(userMsg.getRemark())) paramsPost.put("remark", userMsg.getRemark());

        HttpUtil.post(RFIDReadActivity.this, Constants.API_ACTIVE_PHYSICAL_CARD, paramsGet, paramsPost, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                dialog.dismiss();
                try {
                    Intent i = new Intent(RFIDReadActivity.this, RegistCardSuccessActivity.class);
                    //更新本地和服务器数据
                    userMsg.setUsername("CARD-" + userMsg.getPhysical_card().getCard_id());
                    userMsg.saveUser(userMsg);
                    userMsg.syncUserData(RFIDReadActivity.this);

                    i.putExtra("user", userMsg);
                    i.putExtra("type", typein);
                    i.putExtra("auto_brand", userMsg.getAuto_brand());
                    // A blank plate number sends an empty string; otherwise province and number
                    // are joined with no separator.
                    if (StringUtils.isBlank(userMsg.getAuto_license().getNumber()))
                        i.putExtra("auto_number", "");
                    else
                        i.putExtra("auto_number", userMsg.getAuto_license().getProvince() + userMsg.getAuto_license().getNumber());
                    i.putExtra("remark", userMsg.getRemark());
                    startActivity(i);
                    AnimUtil.leftOut(RFIDReadActivity.this);
                    finish();
                    ToastUtil.showShort(RFIDReadActivity.this, "卡片注册成功!");
                } catch (Exception e) {
                    // Any exception while saving or starting the next screen shows the failure
                    // dialog instead of leaving.
                    failControl("卡片注册失败");
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showShort(RFIDReadActivity.this, "激活失败!");
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    //提醒框，存在刷卡不对时
    private void failControl(String mes) {
        android.os.Message message = new android.os.Message();

        message.what = 2;
        message.obj = mes;
        codeHandler.sendMessage(message);
    }

    //读取卡片的业务判断逻辑
    public void cardControl() {
        DPUtil.getPhysicalCardInfo(RFIDReadActivity.this, physical_id, new DPUtil.GetCardCallBack() {
            @Override
            public void onSuccess(Object t, int status) {
                user = (User) t;
                switch (status) {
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
                    case 4: //副卡，按主卡处理
                        SlaveCard sc = new SlaveCard();
                        sc = sc.getSlaveCardBySlaveCardId(physical_id);
                        if (sc == null) {
                            failControl("未查找到这张卡片的信息!");
                        } else {
                            // Replaces physical_id before the recursive call, so every later step,
                            // including writing the card, uses the master id.
                            physical_id = sc.getMaster_physical_id();
                            cardControl();
                        }
                        break;
                    case 10: //停止使用
                        failControl("卡片暂停使用!");
                        break;
                    case 20: //已被废弃
                        failControl("卡片已被废弃!");
                        break;
                    case 30: //未登记
                        failControl("卡片未登记!");
                        break;
                    case 100:
                        failControl("卡片终身禁用!");
                        break;
                }
            }

            @Override
            public void onFailed(String error) {
                Physical_card card = new Physical_card();
                card = card.getPhysicalCard(physical_id);
                if (card == null) {
                    failControl("未查找到卡片信息!");
                } else if (type == 2 || type == 4) {
                    cardActivited(null, card); // 开卡或绑定时直接激活卡片
                } else {
                    if (card.getStatus() == 4) {
                        SlaveCard sc = new SlaveCard();
                        sc = sc.getSlaveCardBySlaveCardId(physical_id);
                        if (sc == null) {
                            failControl("未查找到卡片信息!");
                        } else {
                            physical_id = sc.getMaster_physical_id();
                            cardControl();
                        }
                    } else failControl("卡片未激活!");
                }
            }
        });
    }

    // 查询卡片状态
    public void readCardStatus() {
        // 固定按已激活状态处理
        android.os.Message mes = new android.os.Message();
        mes.what = 200;
        mes.obj = "1000";
        handler.sendMessage(mes);
    }

    /**
     * 向卡片写入激活状态，成功后携带卡号进行后续处理
     */
    private void cardActivited(final User user, Physical_card card) {
        String status;
        if (type == 2||type == 5) {
            status = "10";
        } else {
            status = "40";
        }
        String pass;
        String card_id;
        if (user == null) {
            pass = DataUtil.encode(card.getPhysical_password());
            card_id = card.getCard_id();
        } else {
            pass = DataUtil.encode(user.getPhysical_card().getPhysical_password());
            card_id = user.getPhysical_card().getCard_id();
        }
        // Copied into a final local so the callback can send the card id with code 500.
        final String s = card_id;
        // 写入卡片状态
        RFIDUtil.writeTagData(reader, "2", status, pass, new RFIDUtil.OnReadCallBackListener() {
            @Override
            public void onSuccess(String uid, String result) {
                android.os.Message msg = new android.os.Message();
                msg.what = 500;
                msg.obj = s;
                handler.sendMessage(msg);
            }
            @Override
            public void onFail(int errorcode) {
                handler.sendEmptyMessage(errorcode);
                failControl("卡片处理失败");
            }
        });
    }


    /**
     * @see com.elmerio.xichelapp.dao.OnRFIDStateListener#onStateChanged(rfid.ivrjack.IvrJackStatus)
     */
    @Override
    public void onStateChanged(IvrJackStatus ivrJackStatus) {
        if (!isCurrectPage) {
            return;
        }
        switch (ivrJackStatus) {
            case ijsRecognized:
                tv_hite.setText("刷卡器已连接,请刷米米卡");
                layout_disconnect.setVisibility(View.GONE);
                layout_connect.setVisibility(View.VISIBLE);
                signState = DEVICE_CONNECT;
                readCardUid();
                initStateView();
                break;
            case ijsUnRecognized:
                signState = DEVICE_DISCONNECT;
                tv_hite.setText("刷卡器未连接,请连接刷卡器");
                layout_disconnect.setVisibility(View.VISIBLE);
                layout_connect.setVisibility(View.GONE);
                break;
            case ijsPlugout:
                signState = DEVICE_DISCONNECT;
                tv_hite.setText("刷卡器未连接,请连接刷卡器");
                layout_disconnect.setVisibility(View.VISIBLE);
                layout_connect.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens trade confirmation for the card's user and the chosen business and closes this screen.
     */
    private void deal(User user, Business business)
    {
        Intent intent = new Intent(RFIDReadActivity.this, ConfirmTradeActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("business", business);
        startActivity(intent);
        AnimUtil.leftOut(this);
        finish();
    }

    //将卡片激活为副卡
    public void activeCardAsSlave() {
        final String master_physical_id = getIntent().getStringExtra("master_physical_id");
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.put("slave_physical_id", physical_id);
        getParams.put("master_physical_id", master_physical_id);
        getParams.put("appid", Constants.appid);
        HttpUtil.get(RFIDReadActivity.this, Constants.API_ACTIVE_PHYSICAL_CARD_AS_SLAVE, getParams, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                dialog.dismiss();
                // Syncing the master user runs in the background; the success screen below is
                // opened without waiting for it, using the local user record.
                DPUtil.getSlaveCardMes(RFIDReadActivity.this, physical_id, new DPUtil.GetDataCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        User user = new User();
                        user.setPhysical_id(master_physical_id);
                        user.syncUserData(RFIDReadActivity.this);

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                user = user.getUserByPhysicalId(master_physical_id);
                Intent i = new Intent(RFIDReadActivity.this, RegistCardSuccessActivity.class);
                i.putExtra("user", user);
                i.putExtra("auto_brand", user.getAuto_brand());
                i.putExtra("auto_number", user.getAutoLicense());
                i.putExtra("remark", user.getRemark());
                startActivity(i);
                AnimUtil.leftOut(RFIDReadActivity.this);
                finish();
                dialog.dismiss();
                ToastUtil.showShort(RFIDReadActivity.this, "激活成功!");
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                // "dataerror" means the server rejected the card data, shown as a card activation
                // failure; any other error shows the generic message.
                if (!"dataerror".equals(strMsg)) {
                    ToastUtil.showShort(RFIDReadActivity.this, "激活失败!");
                } else {
                    ToastUtil.showShort(RFIDReadActivity.this, "卡片激活失败!");
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private TouchImageButton btn_withoutcard;
    /**
     * Skips the card and opens user search. A trade passes type 1 with the business, and every
     * other type passes its own type without a business.
     */
    public void withoutCard(View v) {
        if(type == 1) {
            Intent intent = new Intent(this, SearchUserActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("business", business);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        } else {
            Intent intent = new Intent(this, SearchUserActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        }
    }

    @Override
    public void onPush(Object pushed) {
        String json = String.valueOf(pushed);
        JSONObject jobj;
        try {
            jobj = new JSONObject(json);
            String e = jobj.getString("e");
            if ("new_online_trade_log".equals(e)) {
                android.os.Message msg = new android.os.Message();
                msg.what = 0;
                msg.obj = wx_type;
                codeHandler.sendMessage(msg);
            }
            //推发消息后，用户扫码办卡后相应动作
            else if ("promotion_scene_scaned".equals(e)) {
                if(type == 3) {
                    ToastUtil.showShort(RFIDReadActivity.this, "用户已扫描二维码");
                    // Waits 5 s on a separate thread so the toast can be read, then leaves through
                    // onBackPressed.
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            onBackPressed();
                            super.run();
                        }
                    }.start();
                } else {
                    // "eid" carries the scanned scene id. related_user_id is optional: if it is
                    // missing, uid keeps its earlier value.
                    String scene_id = jobj.getString("eid");
                    try {
                        uid = jobj.getJSONObject("params").getString("related_user_id");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    android.os.Message message = new android.os.Message();
                    message.what = 1;
                    message.obj = scene_id;
                    codeHandler.sendMessage(message);
                }
            }
            else if("trade_qrcode_scaned".equals(e)){
                if(type != 1&&type == 3)
                {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查微信扫码是否有结果
     */
    public void getWxResult(final int wx_type) {
        if(!StringUtils.isBlank(qrcode_id)&&getWxResult)
        {
            HashMap<String, String> getParams = new HashMap<String, String>();
            getParams.put("qrcode_id", qrcode_id);
            getParams.put("appid", Constants.appid);
            HttpUtil.get(RFIDReadActivity.this, Constants.API_TRADE_LOG_BY_QRCODE_ID, getParams, false, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    if(!StringUtils.isBlank(qrcode_id)&&getWxResult)
                    {
                        dialogTrade.show();
                        try {
                            // Balance QR results (type 0) only show the trade dialog; nothing is
                            // parsed.
                            if (wx_type != 0) {
                                Gson gson = new Gson();
                                final TradeLog tradeLog = gson.fromJson(t.toString(), TradeLog.class);
                                tradeLog.save(tradeLog,false);
                                final User user = tradeLog.getPost_user();
                                user.updateUserData(RFIDReadActivity.this, new OnObjectCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        if(o != null)
                                        {
                                            User _user = (User) o;
                                            User_cards uc = null;
                                            ArrayList<User_cards> ucs = _user.getUser_cards();
                                            if(ucs != null)
                                            {
                                                // Picks the user's card whose id equals the trade
                                                // log's card id; if several match, the last one
                                                // wins, and if none match, uc stays null.
                                                for(int i=0;i<ucs.size();i++)
                                                {
                                                    if(tradeLog.getUser_card().get_id().equals(ucs.get(i).get_id()))
                                                    {
                                                        uc = ucs.get(i);
                                                    }
                                                }
                                            }
                                            codeHandler.sendEmptyMessage(-2);
                                            // Clearing the flag stops both polling loops and makes
                                            // later poll answers ignored, so the success screen
                                            // opens once.
                                            getWxResult = false;
                                            if(wx_type == 1)
                                            {
                                                Intent intent = new Intent(RFIDReadActivity.this,ComboSuccessActivity.class);
                                                intent.putExtra("user",_user);
                                                intent.putExtra("userCard",uc);
                                                startActivity(intent);
                                                AnimUtil.leftOut(RFIDReadActivity.this);
                                                finish();
                                            }
                                            else
                                            {
                                                Intent intent = new Intent(RFIDReadActivity.this, DealSuccessActivity.class);
                                                intent.putExtra("user",_user);
                                                intent.putExtra("userCard",uc);
                                                // Passes the trade sum negated, so for example -30
                                                // in the log becomes 30.
                                                intent.putExtra("trade_sum",-tradeLog.getTrade_sum());
                                                intent.putExtra("businessname",tradeLog.getSummary());
                                                intent.putExtra("operator",""+tradeLog.getOperator());
                                                intent.putExtra("comment",""+tradeLog.getRemark());
                                                startActivity(intent);
                                                AnimUtil.leftOut(RFIDReadActivity.this);
                                                finish();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailed(String error) {
                                        codeHandler.sendEmptyMessage(-1);
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            // Any parse or save error closes the trade dialog with a failure
                            // toast; polling continues, so the next answer is tried again.
                            codeHandler.sendEmptyMessage(-1);
                            e.printStackTrace();
                        }
                        super.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                }
            });
        }
    }

    //查询扫码是否有结果
    private void getWxResultBind(String scene_id, String pushScencId){
        if(scene_id != null && scene_id.equals(pushScencId)){
            DPUtil.promotionScene(this, scene_id, new OnObjectAndStringCallBack() {
                @Override
                public void onSuccess(Object wxuser, String userid, String scene_id) {
                    if(isInControl)return;
                    isInControl = true;

                    User user = userMsg;
                    // Prefers the locally stored copy of the scanned user; an unknown user is
                    // saved first so later lookups find it.
                    if (wxuser != null) {
                        user = (User)wxuser;
                        User us = user.getUserById(user.get_id());
                        if (us != null) {
                            user = us;
                        } else {
                            user.saveUser(user);
                        }
                    }
                    // Activation marks the card status as 5, copies its physical id to the user
                    // and opens combo selection; this screen stays open underneath.
                    if(type==2)   {
                        user.getPhysical_card().setStatus(5);
                        user.setPhysical_id(user.getPhysical_card().getPhysical_id());
                        Intent intentc = new Intent(RFIDReadActivity.this,ComboSelActivity.class);
                        intentc.putExtra("user",user);
                        startActivity(intentc);
                        AnimUtil.leftOut(RFIDReadActivity.this);
                    } else if (type == 5) {
                        // Replacement opens combo selection with type 1 and keeps this screen, as
                        // activation does.
                        user.setPhysical_id(user.getPhysical_card().getPhysical_id());
                        Intent intentc = new Intent(RFIDReadActivity.this,ComboSelActivity.class);
                        intentc.putExtra("user",user);
                        intentc.putExtra("type",1);
                        startActivity(intentc);
                        AnimUtil.leftOut(RFIDReadActivity.this);

                    } else if(type == 3) {
                        // A user id from the server overrides one from push. With none, the
                        // customer is sent to registration (type 2); with an id unknown locally,
                        // to registration with that id (type 4); otherwise to combo selection.
                        if (!StringUtils.isBlank(userid)) {
                            uid = userid;
                        }
                        if(StringUtils.isBlank(uid)){
                            codeHandler.sendEmptyMessage(3);
                            Intent intent = new Intent(RFIDReadActivity.this, RegistMesActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                            AnimUtil.leftOut(RFIDReadActivity.this);
                            finish();
                        } else {
                            User u = new User().getUserById(uid);
                            if(u == null){
                                codeHandler.sendEmptyMessage(4);
                                Intent intent = new Intent(RFIDReadActivity.this, RegistMesActivity.class);
                                intent.putExtra("uid", uid);
                                intent.putExtra("type", 4);
                                startActivity(intent);
                                AnimUtil.leftOut(RFIDReadActivity.this);
                                finish();
                            } else {
                                Intent intent = new Intent(RFIDReadActivity.this,ComboSelActivity.class);
                                intent.putExtra("user",u);
                                startActivity(intent);
                                AnimUtil.leftOut(RFIDReadActivity.this);
                                finish();
                            }
                        }
                    }

                }

                @Override
                public void onFailed(String error) {

                }
            });
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    /**
     * Every exit closes the screen with a right-out animation.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        getWxResult = true;
        isInControl = false;
        initQCode();
        if (MimiApplication.isIvrConnected && signState == DEVICE_DISCONNECT) {
            signState = DEVICE_CONNECT;
            readCardUid();
            initStateView();
        }
        //添加个推透传消息接口
        GeTuiIntentService.setPushMessageReceiver(this);
        isCurrectPage = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        GeTuiIntentService.setPushMessageReceiver(null);
        isCurrectPage = false;
        getWxResult = false;
        signState = DEVICE_DISCONNECT;
        super.onPause();
    }

    /**
     * Set by the first accepted scene result in getWxResultBind and reset in onResume, so only one
     * navigation happens per visit.
     */
    private boolean isInControl = false;
}
