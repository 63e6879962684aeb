/*
 * Lists the shop's cards and starts either a normal card purchase or a QR-code payment for cards
 * flagged is_senseless_payment. getData loads cards through Shop_card._getAll(1, ...) and posts
 * SUCCESS. controlData then filters and sorts the cards and fills the adapter. A tap on an
 * ordinary card opens ShopCardRechargeActivity with user, userAuto, shopCard and rechargeType. A
 * tap on a senseless-payment card first makes sure a vehicle is chosen, then rechargeByQrcode
 * checks VIP status and the shop's quota, builds the request, and shows a QR dialog. On success
 * that flow looks up the trade log and opens TradeSuccessActivity.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ShopCardAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_card_list)
public class ShopCardListActivity extends BaseLoadActivity {
    @ViewInject(R.id.lv_shop_card)
    private ListView lv_shop_card;

    private User user;
    private UserAuto userAuto;
    private int rechargeType;
    private ArrayList<Shop_card> shopCards;
    private ShopCardAdapter adapter;

    private String device_data_id;

    private final static int SUCCESS = 1;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    controlData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("user");
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        rechargeType = getIntent().getIntExtra("rechargeType", 0);
        // Fixed for the life of this activity; the card id is appended later, so repeated QR
        // requests for the same card here carry the same device_data_id and device_request_id.
        device_data_id = Variable.getAppid() + System.currentTimeMillis();
        initView();
        getData();
    }

    private void initView() {
        // The vehicle's display name wins as the title; otherwise rechargeType 1 gives the
        // old-card replacement title and any other value the new-card title.
        if(userAuto != null && StringUtils.isNotBlank(userAuto._getShowName())) {
            initTitle(userAuto._getShowName());
        } else {
            if(rechargeType == 1) {
                initTitle("旧卡替换");
            } else {
                initTitle("办卡");
            }
        }
    }

    public void getData() {
        loading();
        new Shop_card()._getAll(1, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                shopCards = (ArrayList<Shop_card>) object;
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The failure view's button calls getData again, which shows loading again and
                // repeats the request.
                loadFail("加载失败", "数据加载失败，点击重试", "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        getData();
                    }
                });
            }
        });
    }

    private void controlData() {
        loadSuccess();
        // For rechargeType 1, senseless-payment cards are dropped, with the same i-- step so
        // adjacent matches aren't skipped.
        if(rechargeType == 1) {
            for(int i = 0; i < shopCards.size(); i++) {
                if(shopCards.get(i).getOptions() != null && shopCards.get(i).getOptions().is_senseless_payment()) {
                    shopCards.remove(i);
                    i--;
                }
            }
        }
        // The sort is descending by the _id string, compared character by character, so "b2" comes
        // before "b10" and both come before "a9".
        Collections.sort(shopCards, new Comparator<Shop_card>() {
            @Override
            public int compare(Shop_card o1, Shop_card o2) {
                return -(o1.get_id().compareTo(o2.get_id()));
            }
        });
        // The adapter is built once; later loads only refresh it.
        if(adapter == null) {
            adapter = new ShopCardAdapter(this, shopCards);
            lv_shop_card.setAdapter(adapter);
        } else {
            adapter.refresh(shopCards);
        }
    }

    @Event(value = {R.id.lv_shop_card}, type = AdapterView.OnItemClickListener.class)
    private void shopCardItem(AdapterView<?> parent, View view, int position, long id) {
        Shop_card shopCard = (Shop_card) adapter.getItem(position);
        if(shopCard.getOptions() != null && shopCard.getOptions().is_senseless_payment()) {
            // With no vehicle yet, the chosen one is kept in userAuto, so later taps go straight
            // to the QR flow.
            if(userAuto == null) {
                Dialog dialog = DialogView.selectAutoDialog(this, false, new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        userAuto = (UserAuto) object;
                        rechargeByQrcode(shopCard);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {}
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            } else {
                rechargeByQrcode(shopCard);
            }
        } else    {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userAuto", userAuto);
            map.put("user", user);
            map.put("shopCard", shopCard);
            map.put("rechargeType", rechargeType);
            openActivity(ShopCardRechargeActivity.class, map);
        }
    }

    //扫码免预付充值
    private void rechargeByQrcode(final Shop_card shopCard) {
        if(!vipServiceValid()) {
            showVipHintDialog(true, false);
            return;
        }

        // The check runs only when the shop has a senseless-payment card. It blocks when status
        // isn't 1 or the remaining quota is below the card's default recharge. For example, total
        // 1000 and used 950 leaves 50, and a 100 recharge is refused with 50 shown. Status 2 means
        // paused; any other status means not enabled.
        if(Variable.getShop().getShop_senseless_payment_card() != null
                && (Variable.getShop().getShop_senseless_payment_card().getStatus() != 1
                || !((Variable.getShop().getShop_senseless_payment_card().getTotal_amount()
                - Variable.getShop().getShop_senseless_payment_card().getUsed_amount()) >= shopCard.getDefault_recharge()))) {
            if(Variable.getShop().getShop_senseless_payment_card().getStatus() == 1) {
                DialogView.hintDialog(this, "提示", "本店可用额度不足，当前额度为¥" +
                        DataUtil.getIntFloat(Variable.getShop().getShop_senseless_payment_card().getTotal_amount()
                                - Variable.getShop().getShop_senseless_payment_card().getUsed_amount()), null);
            } else if(Variable.getShop().getShop_senseless_payment_card().getStatus() == 2) {
                DialogView.hintDialog(this, "提示", "本店免预付洗车功能已暂停", null);
            } else {
                DialogView.hintDialog(this, "提示", "本店免预付洗车功能未开通", null);
            }
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        if(userAuto != null) {
            param.put("user_auto_id", userAuto.get_id());
        }
        param.put("shop_card_id", shopCard.get_id());
        param.put("recharge_type", "" + rechargeType);            //充值类型
        // Non-rechargeable cards with a non-zero rechargeType are priced from the card's first
        // business. For example, default_recharge 200, two promotion units at price 30 and
        // quantity 1 give trade_sum 260, promotion_sum 60 and promotion_quantity 1. If the
        // business list is missing or empty, price and quantity stay 0.
        if(rechargeType != 0 && shopCard.getIs_rechargeable() != 1) {
            float price = 0;
            int quantity = 0;
            try {
                price = shopCard.getBusinesses().get(0).getPrice();
                quantity = shopCard.getBusinesses().get(0).getQuantity();
            } catch (Exception e) {}
            param.put("trade_sum", "" + (shopCard.getDefault_recharge() + shopCard.getDefault_promotion_quantity() * price));            //交易金额
            param.put("promotion_sum", "" + shopCard.getDefault_promotion_quantity() * price);
            param.put("promotion_quantity", "" + (shopCard.getDefault_promotion_quantity() - quantity));
        } else {
            // Otherwise trade_sum is recharge plus promotion amount. The promotion goes out as an
            // amount for rechargeable cards and as a unit count for the others.
            param.put("trade_sum", "" + (shopCard.getDefault_recharge() + shopCard.getDefault_promotion()));            //交易金额
            if(shopCard.getIs_rechargeable() == 1) {
                param.put("promotion_sum", "" + shopCard.getDefault_promotion());
            } else {
                param.put("promotion_quantity", "" + shopCard.getDefault_promotion_quantity());
            }
        }
        if(userAuto != null && userAuto.getAuto_license() != null) {
            param.put("auto_license_province", userAuto.getAuto_license().getProvince());
            param.put("auto_license_number", userAuto.getAuto_license().getNumber());
        }
        // getExpire() is divided by 1000 with integer division, so any remainder is dropped.
        param.put("expires", "" + (shopCard.getExpires_in_unit().getExpire()/1000L));
        param.put("operator", "");
        param.put("remark", "");
        param.put("device_data_id", device_data_id + shopCard.get_id());
        param.put("device_request_id", device_data_id + shopCard.get_id());
        // This random id ties together the dialog request, the cache entry and the trade-log
        // lookup for one QR code.
        final String qrcode_id = DataUtil.getRandomString(10);
        param.put("qrcode_id", qrcode_id);

        final HashMap<String, Object> map = new HashMap<>();
        Dialog dialog = DialogUtil.qrcodeTradeDialog(this, "扫码办理",
                "微信扫码办理",
                R.mipmap.logo_wx_qrcode, Constants.API_WXPAY_RECHARGE_URL, param, map, new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The id is cached, with 600 passed as the last argument, while the trade
                        // log is fetched; the dismiss listener removes it again.
                        MimiApplication.getCache().put(qrcode_id, qrcode_id, 600);
                        DPUtils.refreshTradeLog(ShopCardListActivity.this, null, qrcode_id, new DataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                TradeLog tradeLog = (TradeLog) object;
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("tradeLog", tradeLog);
                                map.put("userAuto", userAuto);
                                map.put("payType", 1);
                                openActivityFinish(TradeSuccessActivity.class, map);
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {}
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
        // The listener is attached after show; it clears the cache entry whenever the dialog
        // closes, paid or not.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MimiApplication.getCache().remove(qrcode_id);
            }
        });
    }
}
