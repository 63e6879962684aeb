/*
 * Shows a shop's no-prepayment membership card quota, its signing and verification state, and the
 * list of such cards it has set up. onCreate takes the payment-card record from the global shop
 * and leaves at once if it is missing or has status 100. Each onResume redraws the quota panel
 * through controlView, then reloads the card list, whose callbacks pick the empty prompt or the
 * filled list. The record's status is shared state: controlView can raise it from 0 to 1, and
 * addShopCard only lets a card be created while it is 1. authentication runs a token request, the
 * RPSDK check and a result request, then writes the new status to the global shop and redraws.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter3.ShopCardAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ExpiresInUnit;
import com.elmerio.xichelapp.entity.Options;
import com.elmerio.xichelapp.entity.ShopSenselessPaymentCard;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_card_un_pay)
public class ShopCardUnPayActivity extends BaseLoadActivity {

    @ViewInject(R.id.tv_userabel_sum)
    private TextView tv_userabel_sum;
    @ViewInject(R.id.tv_total_amount)
    private TextView tv_total_amount;
    @ViewInject(R.id.tv_userd_amount)
    private TextView tv_userd_amount;
    @ViewInject(R.id.tv_userabel_sum2)
    private TextView tv_userabel_sum2;

    @ViewInject(R.id.tv_protocol_status)
    private TextView tv_protocol_status;
    @ViewInject(R.id.tv_authentication_status)
    private TextView tv_authentication_status;

    @ViewInject(R.id.iv_status_ico)
    private ImageView iv_status_ico;
    @ViewInject(R.id.tv_status_des)
    private TextView tv_status_des;
    @ViewInject(R.id.rl_data_type2)
    private RelativeLayout rl_data_type2;
    @ViewInject(R.id.ll_data_type1)
    private LinearLayout ll_data_type1;
    @ViewInject(R.id.ll_amount)
    private LinearLayout ll_amount;
    @ViewInject(R.id.ll_hint)
    private LinearLayout ll_hint;
    @ViewInject(R.id.tv_keyongedu)
    private TextView tv_keyongedu;

    @ViewInject(R.id.lv_shop_card)
    private ListView lv_shop_card;
    @ViewInject(R.id.rl_shop_card)
    private RelativeLayout rl_shop_card;

    /**
     * Read once in onCreate; controlView and addShopCard both read its status, and controlView may
     * change it.
     */
    private ShopSenselessPaymentCard senselessPaymentCard;
    /**
     * Null and empty are handled alike: both show the loading state on reload and the empty "add a
     * card" prompt.
     */
    private ArrayList<Shop_card> shopCards;
    /**
     * Built on the first non-empty load and only refreshed after that, so the ListView keeps one
     * adapter.
     */
    private ShopCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar and switches it to dark icons; older systems keep the default
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//5.0
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏使用深色图标，并设置状态栏颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.col_36C389));
        }
        senselessPaymentCard = Variable.getShop().getShop_senseless_payment_card();
        // A missing record or status 100 means the service is not opened, so the user gets a toast
        // and the screen is closed instead of initialised.
        if (senselessPaymentCard == null || senselessPaymentCard.getStatus() == 100) {
            ToastUtil.showShort(ShopCardUnPayActivity.this, "服务未开通");
            onBackPressed();
        } else {
            initView();
        }
    }

    @Override
    protected void onResume() {
        // The quota panel is drawn from the record already held, before the asynchronous card
        // request starts.
        controlView();
        getShopCard();
        super.onResume();
    }


    private void initView() {
        initTitle("免预付会员卡");
        initOperator("额度说明");

        lv_shop_card.addFooterView(View.inflate(this, R.layout.footview_empty_view, null));
        lv_shop_card.setFocusable(false);
    }

    private void getShopCard() {
        // The loading view is shown only when nothing is on screen yet, so a reload on resume
        // keeps the old list visible until new data arrives.
        if (shopCards == null || shopCards.isEmpty()) {
            loading();
        }
        new Shop_card()._getSenselessPaymentCard(new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                shopCards = (ArrayList<Shop_card>) obj;
                controlShopCard();
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // A failed request is treated like having no cards, so the user sees the add
                // prompt rather than an error.
                shopCards = null;
                controlShopCard();
            }
        });
    }

    private void controlShopCard() {
        if (shopCards == null || shopCards.isEmpty()) {
            // The prompt's button calls addShopCard with a null view, so it goes through the same
            // status check as the create button.
            loadFail("", "您还没有设置免预付会员卡，点击添加", "添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShopCard(null);
                }
            });
            return;
        }
        loadSuccess();
        // Sorts by get_id in reverse order, so ids 1, 3, 2 are listed as 3, 2, 1.
        Collections.sort(shopCards, new Comparator<Shop_card>() {
            @Override
            public int compare(Shop_card lhs, Shop_card rhs) {
                return -(lhs.get_id().compareTo(rhs.get_id()));
            }
        });
        if (adapter == null) {
            adapter = new ShopCardAdapter(this, shopCards);
            lv_shop_card.setAdapter(adapter);
        } else {
            adapter.refresh(shopCards);
        }
        // The listener is set again on each load; it reads from the adapter, so it always sees the
        // latest list.
        lv_shop_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer added in initView takes the position just past the adapter's items,
                // so a tap on it is ignored here.
                if (position >= adapter.getCount()) {
                    return;
                }
                Shop_card item = (Shop_card) adapter.getItem(position);
                HashMap<String, Object> param = new HashMap<>();
                param.put("shopCard", item);
                openActivity(ShopCardEditActivity.class, param);
            }
        });
    }

    /**
     * Also reached from the empty-list prompt with a null view, which is not used.
     */
    @Event(R.id.btn_shop_card_create)
    private void addShopCard(View view) {
        // Only status 1 may create cards; statuses 0 and 2 both get the frozen-quota dialog below.
        if (senselessPaymentCard.getStatus() == 1) {
            // The new card is built with defaults before the editor opens: valid for 1 month, not
            // rechargeable, licence required, no-prepayment payment on, online recharge off.
            Shop_card shopCard = new Shop_card();
            shopCard.setExpires_in_unit(new ExpiresInUnit());
            shopCard.getExpires_in_unit().setValue(1);
            shopCard.getExpires_in_unit().setUnit("month");
            shopCard.setIs_rechargeable(0);
            shopCard.setOptions(new Options());
            shopCard.getOptions().setIs_need_license(true);
            shopCard.getOptions().setIs_senseless_payment(true);
            shopCard.getOptions().setIs_online_rechargeable(false);
            HashMap<String, Object> param = new HashMap<>();
            param.put("shopCard", shopCard);
            openActivity(ShopCardEditActivity.class, param);
        } else {
            DialogView.hintDialog(this, "提示", "免预付卡额度已冻结，暂时不能使用该功能。", null);
        }
    }

    private void controlView() {
        // Once the shop is verified (10) and the protocol is signed (1), a status 0 record is
        // promoted to 1 on this object, which unlocks card creation without a new request.
        if (senselessPaymentCard.getStatus() == 0 && Variable.getShop().getAuthentication_status() == 10 && senselessPaymentCard.getProtocol_status() == 1) {
            senselessPaymentCard.setStatus(1);
        }
        // Available quota is total minus used, e.g. total 500 and used 120 show ¥380; both labels
        // get the same value.
        tv_userabel_sum.setText("¥" + DataUtil.getIntFloat((senselessPaymentCard.getTotal_amount() - senselessPaymentCard.getUsed_amount())));
        tv_userabel_sum2.setText("¥" + DataUtil.getIntFloat((senselessPaymentCard.getTotal_amount() - senselessPaymentCard.getUsed_amount())));
        tv_total_amount.setText("¥" + DataUtil.getIntFloat(senselessPaymentCard.getTotal_amount()));
        tv_userd_amount.setText("¥" + DataUtil.getIntFloat(senselessPaymentCard.getUsed_amount()));
        // The selected state lets the layout style signed and unsigned differently, in step with
        // the text.
        tv_protocol_status.setSelected(senselessPaymentCard.getProtocol_status() == 1);
        tv_protocol_status.setText(senselessPaymentCard.getProtocol_status() == 1 ? "已签约" : "未签约");
        tv_authentication_status.setSelected(Variable.getShop().getAuthentication_status() == 10);
        tv_authentication_status.setText(BussDataControl.getAuthenticationStatus(Variable.getShop().getAuthentication_status()));
        // Each case sets every toggled view again, so a screen that moves between statuses on
        // resume shows no leftovers; other status values leave the views unchanged.
        switch (senselessPaymentCard.getStatus()) {
            // Not yet opened: amounts and the card list are hidden, the hint is shown, and the
            // second amount label is overwritten with a "not opened" text.
            case 0:
                ll_data_type1.setVisibility(View.GONE);
                rl_data_type2.setVisibility(View.VISIBLE);
                ll_amount.setVisibility(View.GONE);
                tv_keyongedu.setVisibility(View.GONE);

                iv_status_ico.setImageResource(R.mipmap.ico_shop_card_unpay_close);
                tv_status_des.setText("请完成使用协议签约和身份认证");
                tv_userabel_sum2.setText("暂未开通");

                rl_shop_card.setVisibility(View.GONE);
                ll_hint.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Used minus total at or above zero means the quota is spent, e.g. total 500 and
                // used 500 give 0, which selects this branch.
                if ((senselessPaymentCard.getUsed_amount() - senselessPaymentCard.getTotal_amount()) >= 0f) {
                    ll_data_type1.setVisibility(View.GONE);
                    rl_data_type2.setVisibility(View.VISIBLE);
                    ll_amount.setVisibility(View.VISIBLE);
                    tv_keyongedu.setVisibility(View.VISIBLE);

                    iv_status_ico.setImageResource(R.mipmap.ico_shop_card_unpay_lakeofbalance);
                    tv_status_des.setText("本店额度已用完，无法继续办理免预付卡");
                    rl_shop_card.setVisibility(View.VISIBLE);
                    ll_hint.setVisibility(View.GONE);
                } else {
                    // Quota left: the normal amount panel replaces the status panel.
                    ll_data_type1.setVisibility(View.VISIBLE);
                    rl_data_type2.setVisibility(View.GONE);
                    ll_amount.setVisibility(View.VISIBLE);
                    tv_keyongedu.setVisibility(View.VISIBLE);
                    rl_shop_card.setVisibility(View.VISIBLE);
                    ll_hint.setVisibility(View.GONE);
                }
                break;
            // Frozen: amounts and the list stay visible, but the status panel shows the frozen
            // icon and message.
            case 2:
                ll_data_type1.setVisibility(View.GONE);
                rl_data_type2.setVisibility(View.VISIBLE);
                ll_amount.setVisibility(View.VISIBLE);
                tv_keyongedu.setVisibility(View.VISIBLE);

                iv_status_ico.setImageResource(R.mipmap.ico_shop_card_unpay_stop);
                tv_status_des.setText("免预付卡额度已冻结，暂时不能使用该功能~");
                rl_shop_card.setVisibility(View.VISIBLE);
                ll_hint.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the usage protocol screen with no extra parameters.
     */
    public void policy(View view) {
        openActivity(MimiSenselessPaymentCardProtocolActivity.class, null);
    }

    public void authentication(View view) {
        // Shops whose authentication status is already 1 or 10 do not start the verification flow
        // again.
        if (Variable.getShop().getAuthentication_status() == 1 || Variable.getShop().getAuthentication_status() == 10) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("alias", "free_advance_shop_card");
        // The first request fetches the token for the RPSDK check; "获取中" is the progress text
        // shown while it runs.
        HttpUtils.get(this, "/api/shops/ali_face_detect_get_token", param, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    JSONObject jsonObject = (JSONObject) obj;
                    // getString throws if either key is missing; the catch below prints the
                    // trace and shows a short failure message.
                    String verifyToken = jsonObject.getString("VerifyToken");
                    String requestId = jsonObject.getString("RequestId");
                    // RPSDK runs the verification and reports its outcome through onAuditResult.
                    RPSDK.start(verifyToken, ShopCardUnPayActivity.this, new RPSDK.RPCompletedListener() {
                        @Override
                        public void onAuditResult(RPSDK.AUDIT audit, String s) {
                            LogUtil.d("认证结果：" + audit);
                            // Only a pass asks the server for the stored result; a fail or a
                            // not-verified outcome just shows a toast.
                            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                HashMap<String, String> param1 = new HashMap<>();
                                param1.put("alias", "free_advance_shop_card");
                                HttpUtils.get(ShopCardUnPayActivity.this, "/api/shops/ali_face_detect_verify_result", param1, new HttpRequestCallBack() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        JSONObject jsonObject1 = (JSONObject) obj;
                                        // If the response has no "status" key, 1 is kept, which
                                        // also makes later calls to authentication return early.
                                        int status = 1;
                                        try {
                                            status = jsonObject1.getInt("status");
                                        } catch (Exception e) {
                                        }
                                        // The status goes to the global shop first, so controlView
                                        // can both show it and, when it is 10 and the protocol is
                                        // signed, promote the card status to 1.
                                        Variable.getShop().setAuthentication_status(status);
                                        controlView();
                                    }

                                    @Override
                                    public void onFailure(int errCode, String exceptionMsg) {

                                    }
                                }, "提交中");
                            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                //认证不通过
                                ToastUtil.showShort(ShopCardUnPayActivity.this, "认证不通过");
                            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                //未认证
                                ToastUtil.showShort(ShopCardUnPayActivity.this, "认证失败" + s);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Reached when either token key is missing or RPSDK.start throws.
                    e.printStackTrace();
                    ToastUtil.showShort(ShopCardUnPayActivity.this, "认证失败");
                }
            }

            @Override
            public void onFailure(int errCode, String exceptionMsg) {

            }
        }, "获取中");
    }

    /**
     * Opens the quota explanation page in the in-app WebView, with the title matching the operator
     * text set in initView.
     */
    public void operator(View view) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("title", "额度说明");
        param.put("url", Constants.WX_HOST + "/wx/shop_pages/limit_intro");
        openActivity(WebViewActivity.class, param);
    }
}
