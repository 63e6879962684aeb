/*
 * Binds or unbinds a physical RFID card for the user passed in the "user" extra, and sets up its
 * views only when an NFC adapter exists. If the user already holds a card in normal state, the
 * card id and a one-row list are shown, and tapping the row confirms and calls the unbind
 * endpoint. Otherwise a looping hint animation invites a card tap. Each scanned tag arrives
 * through onNewIntent and is read into a Physical_card, which is sent to the bind endpoint while
 * the animation panel is visible. Each successful call updates the user, sets it as RESULT_OK data
 * and calls back(null).
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.PhysicalCardAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.nfc.NFCUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * RFID绑定
 */
@ContentView(R.layout.activity_rfidbind)
public class RFIDBindActivity extends BaseNFCActiivity {

    /**
     * The user being edited; its card is replaced or cleared only after a server call succeeds,
     * and is then handed back as the result.
     */
    private User user;
    @ViewInject(R.id.ll_bind_anims)
    private LinearLayout ll_bind_anims;
    @ViewInject(R.id.ll_bind_success)
    private LinearLayout ll_bind_success;
    @ViewInject(R.id.lv_card_user)
    private ListView lv_card_user;
    @ViewInject(R.id.iv_rfid_card)
    private ImageView iv_rfid_card;
    @ViewInject(R.id.tv_card_id)
    private TextView tv_card_id;

    private PhysicalCardAdapter physicalCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("user");
        // Without an NFC adapter, initView is never run, and the page backs out after a toast.
        if (NFCUtil.getmNfcAdapter() != null) {
            initView();
        } else {
            ToastUtil.showShort(this, "设备不支持或未开启NFC");
            onBackPressed();
        }
    }

    private void initView() {
        initTitle("办理RFID卡");
        // A card counts as bound only when it is present and _isNormal() is true. Any other card
        // leaves the page in the bind state with the animation.
        if (user.getPhysical_card() != null && user.getPhysical_card()._isNormal()) {
            ll_bind_anims.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_bind_anims, View.GONE);
            ll_bind_success.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_bind_success, View.VISIBLE);
            lv_card_user.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_card_user, View.VISIBLE);
            controlPhysical();
        } else {
            ll_bind_anims.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_bind_anims, View.VISIBLE);
            ll_bind_success.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_bind_success, View.GONE);
            lv_card_user.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_card_user, View.GONE);
            initAnim();
        }
    }

    /**
     * The adapter gets a one-element list holding this user, giving a single row that opens the
     * unbind dialog.
     */
    private void controlPhysical() {
        tv_card_id.setText("已绑定:" + user.getPhysical_card().getCard_id());
        ArrayList<User> list = new ArrayList<>();
        list.add(user);
        physicalCardAdapter = new PhysicalCardAdapter(this, list,
                R.layout.item_userauto_user);
        lv_card_user.setAdapter(physicalCardAdapter);
    }

    private void initAnim() {
        // The hint animation is restarted from its own end callback rather than through a repeat
        // setting on the Animation.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rfid);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 循环播放提示动画
                iv_rfid_card.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_rfid_card.startAnimation(animation);
    }

    /**
     * Fires for any row; since the list holds only the current user, position and id are not used.
     */
    @Event(value = R.id.lv_card_user, type = AdapterView.OnItemClickListener.class)
    private void cardUser(AdapterView<?> parent, View view, int position, long id) {
        DialogView.confirmDialog(this, "确定", "确定要解绑RFID卡吗？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", user.get_id());
                // The card ids come from the user's current card, which is set whenever this list
                // is visible, because the list is shown only in the bound state.
                map.put("physical_id", user.getPhysical_card().getPhysical_id());
                map.put("card_id", user.getPhysical_card().getCard_id());
                HttpUtils.get(RFIDBindActivity.this, "/api/users/physical_card_unbind",
                        map, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object entity) {
                                ToastUtil.showShort(RFIDBindActivity.this, "RFID卡已解除绑定");
                                // The card is cleared locally only after the server confirms, so
                                // the returned user matches the unbind.
                                user.setPhysical_card(null);
                                Intent intent = new Intent();
                                intent.putExtra("user", user);
                                setResult(RESULT_OK, intent);
                                back(null);

                            }

                            @Override
                            public void onFailure(int errorCode, String error) {

                            }
                        }, "解绑中");
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // NFCUtil.readMimiCard turns the tag in the intent into a card; a null result leaves only
        // a toast and no request.
        Physical_card physical_card = NFCUtil.readMimiCard(this, intent);
        if (physical_card == null) {
            ToastUtil.showShort(this, "卡片异常");
        } else {
            // The visible animation panel serves as the unbound-state flag, so a card scanned
            // while the bound view is shown is read but not sent.
            if (ll_bind_anims.getVisibility() == View.VISIBLE) {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", user.get_id());
                map.put("physical_id", physical_card.getPhysical_id());
                map.put("card_id", physical_card.getCard_id());
                map.put("physical_password", "<PHYSICAL_CARD_PASSWORD>");
                // A fresh 16-character random payment password is generated for every bind
                // request.
                map.put("payment_password", StringUtils.getRandomString(16));
                HttpUtils.get(this, "/api/users/physical_card_bind", map, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object entity) {
                        ToastUtil.showShort(RFIDBindActivity.this, "RFID卡已绑定成功");
                        // The response body is not parsed. The activation time is set locally to
                        // the current time in whole seconds; e.g. 1234567890123 ms becomes
                        // 1234567890.
                        physical_card.setActive_time(new Created());
                        physical_card.getActive_time().setSec(System.currentTimeMillis() / 1000);
                        user.setPhysical_card(physical_card);
                        Intent intent = new Intent();
                        intent.putExtra("user", user);
                        setResult(RESULT_OK, intent);
                        back(null);
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {

                    }
                }, "绑定中");
            }
        }
    }
}
