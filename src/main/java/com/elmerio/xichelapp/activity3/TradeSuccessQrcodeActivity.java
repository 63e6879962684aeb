/*
 * Shows the success screen after a trade and a QR code the customer can scan to bind the card or
 * vehicle to WeChat. onCreate reads userAuto and tradeLog from the intent, records the trade, then
 * controlView sets the hints and fetches card details while getBindQrcode requests a QR url and
 * renders it. While resumed, the screen is the push receiver. A push naming the trade's card marks
 * that card's user as bound and moves on to TradeSuccessActivity, carrying the shared tradeLog and
 * userAuto.
 */
package com.elmerio.xichelapp.activity3;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.QrcodeResult;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 交易成功页面
 */
@ContentView(R.layout.activity_trade_success_qrcode)
public class TradeSuccessQrcodeActivity extends BaseLoadActivity implements PushMessageCallBack {

    @ViewInject(R.id.iv_bind_qrcode)
    private ImageView iv_bind_qrcode;
    @ViewInject(R.id.tv_hint1)
    private TextView tv_hint1;
    @ViewInject(R.id.tv_hint2)
    private TextView tv_hint2;
    @ViewInject(R.id.view_dash_line)
    private View view_dash_line;

    private UserAuto userAuto;
    private TradeLog tradeLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are required: userAuto is dereferenced just below and tradeLog in
        // controlView, so a missing extra throws NullPointerException before the screen is filled.
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        tradeLog = (TradeLog) getIntent().getSerializableExtra("tradeLog");
        // Stores the trade under the vehicle id through Variable before any view work starts.
        Variable.addTradeLog(this,userAuto.get_id(),tradeLog);

        initView();
        controlView();
        getBindQrcode();
    }

    private void initView(){
        initTitle("支付成功");

        // Forces software rendering for the dashed divider, since dashed strokes may not be drawn
        // under hardware acceleration.
        view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    private void controlView(){
        // The trade type picks the headline: 1 shows a fixed card-created text, 10 and 4/11 append
        // a success suffix to the summary, and any other type keeps the layout's text.
        switch (tradeLog.getTrade_type()){
            case 1:
                tv_hint1.setText("会员卡办理成功");
                break;
            case 10:
                tv_hint1.setText(tradeLog.getSummary()+"刷卡成功");
                break;
            case 4:
            case 11:
                tv_hint1.setText(tradeLog.getSummary()+"支付成功");
                break;
        }

        // Default second hint, replaced later only for card trades whose detail request succeeds.
        tv_hint2.setText("客户扫描二维码绑定到微信\n随时查余额、查交易，刷卡更方便");

        // Fetches details only when the trade carries a card; the result replaces the card in
        // tradeLog, so onPush and the next screen see the full card and its user.
        if (tradeLog.getUser_card()!=null)
            DPUtils.getUserCardDetail(this, tradeLog.getUser_card().get_id(), new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    final User_cards userCard = (User_cards) data;

                    /**
                     * 填充card数据
                     */
                    tradeLog.setUser_card(userCard);

                    /**
                     * 只有会员卡需要展示提示语
                     */
                    switch (tradeLog.getTrade_type()){
                        case 1:
                        case 10:
                            try {
                                // The share hint appears only when the shop card needs no license
                                // and the card has no user or a non-WeChat user; any exception in
                                // this getter chain is swallowed and the default hint stays.
                                if (!userCard.getShop_card().getOptions().is_need_license()) {
                                    if (userCard.getUser()==null||!userCard.getUser()._isWxUser()){
                                        tv_hint2.setText(Html.fromHtml("客户扫描二维码绑定到微信<br/>该会员卡可共享给其他车辆使用，<font color=\"#06c15a\"><a>立即设置</a></font>"));
                                        // The whole hint text is clickable, not just the green
                                        // link, and it opens the card editor with the vehicle and
                                        // fresh card, finishing this screen.
                                        tv_hint2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                VdsAgent.onClick(this, view);
                                                HashMap<String,Object> pMap = new HashMap<>();
                                                pMap.put("userAuto",userAuto);
                                                pMap.put("userCard",userCard);
                                                openActivityFinish(UserCardEditActivity.class,pMap);
                                            }
                                        });
                                    }
                                }
                            }catch (Exception e){}
                            break;
                    }
                }

                // On failure the default hint and the card already in the trade are kept.
                @Override
                public void onFailure(int errCode, String errMsg) {

                }
            });
    }

    /**
     * Shows loading and sends the promotion type as parameters plus the vehicle id, and the card
     * id if any, as data; both failure paths offer a retry that calls this method again.
     */
    private void getBindQrcode(){
        loading();

        HashMap<String,String> pMap = new HashMap<>();
        pMap.put("promotion","bind_user_card");

        HashMap<String,Object> dMap = new HashMap<>();
        dMap.put("user_auto_id",userAuto.get_id());
        if (tradeLog.getUser_card()!=null)
            dMap.put("user_card_id",tradeLog.getUser_card().get_id());

        DPUtil.getQrcode(this, Constants.API_REGISTER_PROMOTION_SCENE, pMap, dMap, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                final QrcodeResult qrcodeResult = (QrcodeResult) data;
                try {
                    // Renders the returned url as a 500x500 QR code with the WeChat logo in the
                    // middle; any exception here, such as a null url, gets the same retry as a
                    // network failure.
                    Bitmap qrcode = BitmapUtil.create2DCode(qrcodeResult.getUrl(), R.mipmap.logo_wx_qrcode, 500, 500);//生成带logo的二维码
                    iv_bind_qrcode.setImageBitmap(qrcode);
                    loadSuccess();
                }catch (Exception e){
                    loadFail(null, null, "重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            getBindQrcode();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                loadFail(null, null, "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        getBindQrcode();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Registered before super.onResume and cleared in onPause, so pushes reach this screen
        // only while it is in front.
        GeTuiIntentService.setPushMessageReceiver(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
    }

    @Override
    public void onPush(Object message) {
        // Acts only when the push text equals the trade's card id; pushes for other cards, or any
        // push when the trade has no card, are ignored.
        if (tradeLog.getUser_card()!=null&&tradeLog.getUser_card().get_id().equals(message.toString())){
            // An empty User is attached if missing so the bind flag can be set to 1 before the
            // updated tradeLog is handed on.
            if (tradeLog.getUser_card().getUser()==null)tradeLog.getUser_card().setUser(new User());
            if (!tradeLog.getUser_card().getUser()._isWxUser()){//绑定成功，赋予用户_isWxUser权限
                tradeLog.getUser_card().getUser().setHas_bind_wechat(1);
            }
            ToastUtil.showShort(this,"会员卡绑定微信成功");
            HashMap<String,Object> pMap = new HashMap<>();
            pMap.put("tradeLog",tradeLog);
            pMap.put("userAuto",userAuto);
            openActivityFinish(TradeSuccessActivity.class,pMap);
        }
    }
}
