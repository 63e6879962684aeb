/*
 * Shows the WeChat users bound to a vehicle, or a bind QR code when there are none. The UserAuto
 * from the intent is filtered into `users`, and initView picks between the list and the empty
 * panel. initView runs at creation, when the cancel screen returns an updated UserAuto, and when a
 * push for the same vehicle id arrives. Pushes reach this screen only between onResume and
 * onPause, which register and clear it as the receiver. Tapping a user opens the cancel screen for
 * that user, and back hands the latest UserAuto to the caller with RESULT_OK.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserAutoUsersAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.QrcodeResult;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_auto_bind)
public class UserAutoBindActivity extends BaseLoadActivity implements PushMessageCallBack {
    // 车辆
    private UserAuto userAuto;
    // 微信用户
    private UserAutoUsersAdapter autoUsersAdapter;
    private ArrayList<User> users;
    /**
     * Request code for opening the cancel screen; onActivityResult matches on it to know the
     * returned intent carries a UserAuto.
     */
    private final int RESULT_CANCLE = 0;

    @ViewInject(R.id.lv_users)
    private ListView lv_users;
    @ViewInject(R.id.tv_bind_sign)
    private TextView tv_bind_sign;
    @ViewInject(R.id.ll_bind_empty)
    private LinearLayout ll_bind_empty;
    @ViewInject(R.id.iv_bind_qrcode)
    private ImageView iv_bind_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required extra: initView and getBindQrcode dereference userAuto with no null check.
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On Lollipop and later the window draws its own bar background, drops translucency,
            // asks for dark status-bar icons and tints the bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.col_96bdf5));
        }
        initTitle("微信绑定");
        initView();
    }

    private void initView() {
        // `users` is null only on the first call, so creation never shows the "bound" toast; later
        // calls refill the same list in place.
        if (users == null) {
            users = new ArrayList<>();
            if (userAuto.getUsers() != null) {
                for (int i = 0; i < userAuto.getUsers().size(); i++) {
                    // Keeps only entries whose _isWxUser() is true, e.g. three users with one
                    // WeChat user give a list of one.
                    if (userAuto.getUsers().get(i)._isWxUser()) {
                        users.add(userAuto.getUsers().get(i));
                    }
                }
            }
        } else {
            boolean wasEmpty = users.isEmpty();
            users.clear();
            if (userAuto.getUsers() != null) {
                for (int i = 0; i < userAuto.getUsers().size(); i++) {
                    if (userAuto.getUsers().get(i)._isWxUser()) {
                        users.add(userAuto.getUsers().get(i));
                    }
                }
            }
            // This runs only on a refresh, so a list that was empty and now is not means a binding
            // arrived while the screen was open.
            if (wasEmpty && !users.isEmpty()) {
                ToastUtil.showShort(this, "微信已绑定");
            }
        }

        // An empty list hides the list and requests a fresh QR code on every refresh; a non-empty
        // one shows the list instead.
        if (users.isEmpty()) {
            tv_bind_sign.setVisibility(View.GONE);
            ll_bind_empty.setVisibility(View.VISIBLE);
            lv_users.setVisibility(View.GONE);
            getBindQrcode();
        } else {
            tv_bind_sign.setVisibility(View.VISIBLE);
            ll_bind_empty.setVisibility(View.GONE);
            lv_users.setVisibility(View.VISIBLE);
            controlUsers();
        }
    }

    private void controlUsers() {
        // A new adapter is built on every refresh over the refilled list.
        autoUsersAdapter = new UserAutoUsersAdapter(this, users, R.layout.item_userauto_user);
        lv_users.setAdapter(autoUsersAdapter);
    }

    private void getBindQrcode() {
        // Each path out of the callback ends in loadSuccess or loadFail, which close the loading
        // state started here.
        loading();
        HashMap<String, String> sceneMap = new HashMap<>();
        sceneMap.put("promotion", "bind_user_auto");
        HashMap<String, Object> promotionMap = new HashMap<>();
        // The request carries the scene tag and this vehicle's id.
        promotionMap.put("user_auto_id", userAuto.get_id());
        DPUtil.getQrcode(UserAutoBindActivity.this, Constants.API_REGISTER_PROMOTION_SCENE,
                sceneMap, promotionMap, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        QrcodeResult qrcodeResult = (QrcodeResult) data;
                        try {
                            // The returned URL is rendered as a 500 by 500 code bitmap with a logo
                            // resource.
                            iv_bind_qrcode.setImageBitmap(BitmapUtil.create2DCode(qrcodeResult.getUrl(),
                                    R.mipmap.logo_wx_qrcode, 500, 500));
                            loadSuccess();
                        } catch (Exception e) {
                            loadFail(null, null, "重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getBindQrcode();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        loadFail(null, null, "重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getBindQrcode();
                            }
                        });
                    }
                });
    }

    @Event(value = {R.id.lv_users}, type = AdapterView.OnItemClickListener.class)
    private void userItem(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the adapter index.
        User user = autoUsersAdapter.getItem(position);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        map.put("user", user);
        openActivityForResult(UserAutoBindCancleActivity.class, map, RESULT_CANCLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CANCLE) {
            try {
                // Any result code is handled; a missing intent or missing extra leads to an
                // exception that the empty catch swallows.
                userAuto = (UserAuto) data.getSerializableExtra("userAuto");
                initView();
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPush(Object pushMessage) {
        try {
            UserAuto userAuto_ = (UserAuto) pushMessage;
            // Only a push for the same vehicle id replaces the data; a payload of another type
            // throws ClassCastException, which is caught and logged.
            if (userAuto_ != null && userAuto_.get_id().equals(userAuto.get_id())) {
                userAuto = userAuto_;
                initView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns whatever userAuto is current, including updates from the cancel screen or a
        // push.
        intent.putExtra("userAuto", userAuto);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Registering here and clearing in onPause limits push delivery to the time this screen is
        // in the foreground.
        GeTuiIntentService.setPushMessageReceiver(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
    }
}
