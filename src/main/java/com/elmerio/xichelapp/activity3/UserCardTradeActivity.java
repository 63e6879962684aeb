/*
 * Confirms one payment from a customer's membership card for a chosen service, then submits it.
 * onCreate reads the vehicle, business and card passed as intent extras, and initView fills the
 * labels. When no vehicle was passed, initView picks one from the card. The user can switch
 * vehicle through a picker dialog, and can choose operators on a separate screen that returns
 * under request code 17; trade later reads both choices from the fields. trade posts the payment
 * and copies the returned balances onto the local card. It can also register the vehicle as
 * sharing the card, and it then opens the success screen through openActivityFinish.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_card_trade)
public class UserCardTradeActivity extends BaseActivity {

    @ViewInject(R.id.tv_shop_card_name)
    private TextView tv_shop_card_name;
    @ViewInject(R.id.tv_user_card_balance)
    private TextView tv_user_card_balance;
    @ViewInject(R.id.tv_business_name)
    private TextView tv_business_name;
    @ViewInject(R.id.tv_business_price)
    private TextView tv_business_price;
    @ViewInject(R.id.tv_auto_license)
    private TextView tv_auto_license;
    @ViewInject(R.id.tv_operators)
    private TextView tv_operators;
    @ViewInject(R.id.et_remark)
    private EditText et_remark;
    @ViewInject(R.id.cb_is_share_user_card)
    private CheckBox cb_is_share_user_card;
    /**
     * The vehicle the trade is charged to. It can still be null after initView if none was passed
     * and the card has no linked vehicles; trade checks for this before posting.
     */
    private UserAuto userAuto;
    private Business business;
    private User_cards userCard;
    /**
     * Operators chosen on the staff screen. Null until that screen returns, and passed back to it
     * as the current list when it is reopened.
     */
    private ArrayList<Employees> employees;
    /**
     * Built once per activity from the app id and the creation time in milliseconds. Every tap of
     * the trade button on this screen sends this same value in both request id fields.
     */
    private String device_data_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys match the extras that UserCardTradeBusinessActivity.controlTrade puts.
        // business and userCard are dereferenced in initView, so they must be present; userAuto
        // may be null.
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        business = (Business) getIntent().getSerializableExtra("business");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");

        device_data_id = Variable.getAppid() + System.currentTimeMillis();
        initView();
    }

    private void initView() {
        initTitle("确认交易");

        if (userAuto == null) {
            //如果没有传入车辆信息
            ArrayList<UserAuto> autos = userCard.getBelongs();
            if (autos != null && !autos.isEmpty()) {
                // If several linked vehicles have the purchase flag set to 1, the loop keeps the
                // last of them; if none has it, the first linked vehicle is used. E.g. flags
                // [0,1,1] pick index 2, and flags [0,0] pick index 0.
                for (int i = 0; i < autos.size(); i++) {
                    if (autos.get(i).getIs_purchase_auto() == 1) {
                        userAuto = autos.get(i);
                    }
                }
                if (userAuto == null) {
                    userAuto = autos.get(0);
                }
            }
            if (userAuto != null) {
                initAutoLicense();
            }
        } else {
            initAutoLicense();
        }

        tv_business_name.setText(business.getName());
        tv_shop_card_name.setText(userCard.getShop_card().getName());

        // A rechargeable value of 0 marks a count-based card, so the balance is shown as a
        // remaining count and each service costs one use. Otherwise both values are money amounts
        // formatted by DataUtil.getIntFloat.
        if (userCard.getShop_card().getIs_rechargeable() == 0) {
            tv_user_card_balance.setText(userCard.getBalance_quantity() + "次");
            tv_business_price.setText("1次");
        } else {
            tv_user_card_balance.setText("¥" + DataUtil.getIntFloat(userCard.getBalance()));
            tv_business_price.setText("¥" + DataUtil.getIntFloat(business.getPrice()));
        }
    }

    private void initAutoLicense() {
        String auto_license = "未设置车牌";
        // A missing license object or string leaves the placeholder text in place instead of
        // throwing.
        try {
            auto_license = userAuto.getAuto_license().getString();
        } catch (Exception e) {
        }
        tv_auto_license.setText(auto_license);

        //判断当前车辆是否已经在共享列表中,如果不在则显示共享
        ArrayList<UserAuto> belongs = userCard.getBelongs();
        if (belongs == null) {
            belongs = new ArrayList<>();
        }
        boolean is_exist = false;
        for (int i = 0; i < belongs.size(); i++) {
            if (userAuto.get_id().equals(belongs.get(i).get_id())) {
                is_exist = true;
            }
        }
        if (is_exist) {
            //如果存在,则不显示共享
            cb_is_share_user_card.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cb_is_share_user_card, View.GONE);
        } else {
            cb_is_share_user_card.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cb_is_share_user_card, View.VISIBLE);
            // The label embeds the current plate text, so it is rebuilt each time the picker
            // changes the vehicle.
            cb_is_share_user_card.setText("刷卡后将该会员卡共享给“" + auto_license + "”车辆");
        }
    }

    @Event(R.id.layout_trade_auto_license)
    private void autoLicense(View view) {
        // When a card's options set is_need_license, the card is tied to its own vehicles, so the
        // picker is refused here.
        if (userCard.getShop_card() != null && userCard.getShop_card().getOptions() != null && userCard.getShop_card().getOptions().is_need_license()) {
            ToastUtil.showShort(this, "该卡不允许共享其他车辆使用");
            return;
        }
        //查找共享车辆集合，
        ArrayList<UserAuto> userAutos = new ArrayList<>();
        if (userCard.getBelongs() != null) {
            userAutos.addAll(userCard.getBelongs());
        }

        // The card's linked vehicles come first, in their own order. After them come vehicles from
        // the global list whose _id is not already present, taken from the end backwards. E.g.
        // linked [A] and global [A,B,C] give [A,C,B].
        ArrayList<UserAuto> autos = Variable.getUserAutos();
        for (int i = autos.size() - 1; i >= 0; i--) {
            boolean is_exist = false;
            for (int j = 0; j < userAutos.size(); j++) {
                if (userAutos.get(j).get_id().equals(autos.get(i).get_id())) {
                    is_exist = true;
                }
            }
            if (!is_exist) {
                userAutos.add(autos.get(i));
            }
        }
        // On selection the chosen vehicle replaces userAuto, and initAutoLicense refreshes both
        // the plate and the share checkbox.
        Dialog dialog = DialogView.selectAutoDialog(this, false, false, userAutos, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                userAuto = (UserAuto) data;
                initAutoLicense();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    @Event(R.id.layout_operators)
    private void operatorSel(View view) {
        // Check type 1 is set both on the shared ServiceListUtils instance and in the extras.
        // Request code 17 is the one onActivityResult handles.
        ServiceListUtils.getIntance().setCheckType(1);
        HashMap<String, Object> data = new HashMap<>();
        data.put("checkType", 1);
        data.put("list", employees);
        openActivityForResult(StaffManageActivity.class, data, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the previous operator selection and its label untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 17:
                /**
                 * 操作员选择
                 */
                employees = (ArrayList<Employees>) data.getSerializableExtra("list");
                // Names are joined with a trailing comma, which is then cut off. E.g. [A, B]
                // becomes "A,B," and then "A,B". A null or empty list yields an empty label.
                String operators = "";
                if (employees != null) {
                    for (int i = 0; i < employees.size(); i++) {
                        operators += employees.get(i).getName() + ",";
                    }
                }
                if (StringUtils.isNotBlank(operators)) {
                    operators = operators.substring(0, operators.length() - 1);
                }
                tv_operators.setText(operators);
                break;
        }
    }


    @Event(R.id.btn_trade)
    private void trade(View view) {
        // Without a vehicle the trade cannot be posted, so the vehicle picker opens straight after
        // the toast.
        if (userAuto == null) {
            ToastUtil.showShort(this, "请选择刷卡车辆");
            autoLicense(view);
            return;
        }
        // For free-advance cards the vehicle must also be found by id through
        // Variable.getUserAutoById. The toast describes this as the vehicle being on site.
        if (userCard.getIs_free_advance() == 1) {
            //如果为免预付会员卡,需要在场车辆才能进行交易
            UserAuto user_auto = Variable.getUserAutoById(userAuto.get_id());
            if (user_auto == null) {
                ToastUtil.showShort(this, "该卡为免预付会员卡，请进场车辆后交易");
                return;
            }
        }
        String remark = et_remark.getText().toString();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("business_id", business.get_id());
        params.put("business_name", business.getName());
        params.put("trade_sum", business.getPrice() + "");
        // The same per-screen id fills both request id fields. operator is always sent empty;
        // chosen operators travel in the second map instead.
        params.put("device_data_id", device_data_id);
        params.put("device_request_id", device_data_id);
        if (StringUtils.isNotBlank(remark)) {
            params.put("remark", remark);
        } else {
            params.put("remark", "");
        }
        params.put("operator", "");
        params.put("user_card_id", userCard.get_id()+"");
        params.put("user_auto_id", userAuto.get_id());

        String url = "/api/trades/trade";
        // Businesses whose type alias is others_with_card or others_without_card go to the
        // other-business endpoint. All other businesses use the standard trade endpoint.
        if (business.getType() != null &&
                ("others_with_card".equals(business.getType().getAlias())
                        || "others_without_card".equals(business.getType().getAlias()))) {
            //如果为其他业务，则进入其他业务用户刷卡接口
            url = "/api/trades/trade_others";

        }
        // Operators are encoded as indexed form keys. E.g. two operators give
        // shop_employees[0]._id and shop_employees[1]._id.
        HashMap<String, String> datas = new HashMap<String, String>();
        if (employees != null) {
            for (int i = 0; i < employees.size(); i++) {
                datas.put("shop_employees[" + i + "]._id", employees.get(i).get_id());
            }
        }
        HttpUtils.post(this, url, params, datas, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // A parse failure or a missing trade_log or user_card field falls into the
                    // outer catch. That shows the failure toast and the user stays on this screen.
                    JSONObject object = new JSONObject(data.toString());
                    Gson gson = new Gson();
                    TradeLog tradeLog = gson.fromJson(object.getJSONObject("trade_log").toString(), TradeLog.class);

                    // Only the balance and name fields are copied from the server's card onto the
                    // local card. The local card then replaces the one inside the log, so the
                    // success screen receives the full local object with the updated balances.
                    userCard.setBalance(tradeLog.getUser_card().getBalance());
                    userCard.setBalance_after(tradeLog.getUser_card().getBalance_after());
                    userCard.setBalance_quantity(tradeLog.getUser_card().getBalance_quantity());
                    userCard.setBalance_quantity_after(tradeLog.getUser_card().getBalance_quantity_after());
                    userCard.setName(tradeLog.getUser_card().getName());

                    tradeLog.setUser_card(userCard);

                    if (tradeLog != null) {
                        try {
                            // Sharing is requested only when the checkbox was shown, meaning the
                            // vehicle is not yet linked, and was checked. The GET has no callback,
                            // and the vehicle is added to the local linked list at once.
                            if (cb_is_share_user_card.getVisibility() == View.VISIBLE) {
                                if (cb_is_share_user_card.isChecked()) {
                                    //点击了绑定
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("user_card_id", userCard.get_id());
                                    try {
                                        params.put("auto_license", userAuto.getAuto_license().getString());
                                    } catch (Exception e) {
                                    }
                                    HttpUtils.get(UserCardTradeActivity.this, "/api/user_cards/add_user_auto", params, null);
                                    if (userCard.getBelongs() == null) {
                                        userCard.setBelongs(new ArrayList<UserAuto>());
                                    }
                                    userCard.getBelongs().add(userAuto);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The log, the vehicle and payType 3 go to the success screen, which opens
                        // through openActivityFinish.
                        HashMap<String, Object> data1 = new HashMap<String, Object>();
                        data1.put("tradeLog", tradeLog);
                        data1.put("userAuto", userAuto);
                        data1.put("payType", 3);
                        openActivityFinish(TradeSuccessActivity.class, data1);
                    } else {
                        ToastUtil.showShort(UserCardTradeActivity.this, "交易失败");
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(UserCardTradeActivity.this, "交易失败");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, "交易中");
    }
}
