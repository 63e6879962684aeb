/*
 * Shows whether the bank account's ID card and phone are already set, and opens the screen that
 * edits each one. The data is fetched in onStart, so it reloads every time the screen becomes
 * visible again, including on return from an edit screen. The fetch reads data.bank_account from
 * the response and keeps the ID number, name and mobile in fields, which the click handler passes
 * on. A failed request or malformed JSON closes the screen.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.BankAccount;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 补充信息
 */
@ContentView(R.layout.activity_bank_identify_phone)
public class IdentifyAndPhoneActivity extends BaseActivity {

    @ViewInject(R.id.ll_identify)
    private LinearLayout ll_identify;
    @ViewInject(R.id.ll_phone)
    private LinearLayout ll_phone;
    @ViewInject(R.id.phone)
    private TextView phone;
    @ViewInject(R.id.identify_card)
    private TextView identify_card;
    /**
     * These stay null until getData finds non-blank values. The click handler passes them on as
     * they are, null included.
     */
    private String id_card;
    private String name_user;
    private String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("补全信息");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the fetch here rather than in onCreate refreshes the labels after
        // IdentifyCardActivity or PhoneActivity finishes.
        getData();

    }


    /**
     * Both rows share one handler, and the view id picks the target. The "id_card" and "name" keys
     * match the extras IdentifyCardActivity reads to choose between its replace and entry modes.
     */
    @Event(value = {R.id.ll_identify, R.id.ll_phone})
    private void identify(View view) {
        HashMap<String, Object> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.ll_identify:
                //去认证
                map.put("id_card", id_card);
                map.put("name", name_user);
                openActivity(IdentifyCardActivity.class, map);
                break;
            case R.id.ll_phone:
                map.put("phone", mobile);
                openActivity(PhoneActivity.class, map);
                break;
        }
    }

    private void getData() {
        HttpUtils.get(this, "/api/shops/get_ali_user", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object resoult) {
                //数据处理
                try {
                    JSONObject rest = new JSONObject(resoult.toString());
                    JSONObject dataObj = rest.optJSONObject("data");
                    // If either level is missing, data is null and nothing is updated, so the
                    // labels keep their layout text.
                    JSONObject data = dataObj == null ? null : dataObj.optJSONObject("bank_account");
                    if (data!=null) {
                        Gson gson = new Gson();
                        BankAccount account = gson.fromJson(data.toString(), BankAccount.class);
                        LogUtil.d(account.toString());
                        if (account != null) {
                            // A value counts as set only when it is non-blank. The name is copied
                            // only together with the ID number.
                            if (account.getId_card() != null && StringUtils.isNotBlank(account.getId_card())) {
                                id_card = account.getId_card();
                                name_user = account.getName();
                                identify_card.setText("已设置");
                            }
                            if (account.getMobile() != null && StringUtils.isNotBlank(account.getMobile())) {
                                mobile = account.getMobile();
                                phone.setText("已设置");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.d(e.toString());
                    // A malformed response closes the screen, just as a request failure does.
                    finish();
                }


            }

            @Override
            public void onFailure(int errno, String strMsg) {
                finish();
            }
        });
    }
}
