/*
 * Shows one WeChat user bound to a vehicle, together with that vehicle's user cards owned by that
 * user, and sends the unbind request. The vehicle and the user both arrive as intent extras.
 * unbind posts the vehicle id and user id, plus one id and belong field per listed card. On
 * success the server's updated user_auto is parsed and set as the RESULT_OK intent before the
 * screen closes. That intent is what UserAutoBindActivity reads in onActivityResult.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserAutoUnBindUserCardAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_auto_bind_cancle)
public class UserAutoBindCancleActivity extends BaseActivity {
    @ViewInject(R.id.tv_cancle)
    private TextView tv_cancle;
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_data)
    private TextView tv_data;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;
    @ViewInject(R.id.ll_user_cards)
    private LinearLayout ll_user_cards;
    @ViewInject(R.id.lv_user_card)
    private ListView lv_user_card;

    private UserAuto userAuto;
    private User user;

    private UserAutoUnBindUserCardAdapter autoUnBindUserCardAdapter;
    private ArrayList<User_cards> userCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        user = (User) getIntent().getSerializableExtra("user");
        initView();
        lv_user_card.setFocusable(false);
    }

    private void initView() {
        initTitle("取消绑定");
        tv_cancle.setVisibility(View.GONE);
        BitmapUtils.display(iv_head, user.getAvatar(), null);
        String wxName = user != null ? user.getWxNickname() : "";
        // A null or blank nickname shows the placeholder text instead.
        wxName = StringUtils.isBlank(wxName) ? "未获得昵称" : wxName;
        tv_name.setText(wxName);

        userCards = new ArrayList<>();
        ArrayList<User_cards> userCards_ = userAuto.getUser_card();
        if (userCards_ != null) {
            for (int i = 0; i < userCards_.size(); i++) {
                try {
                    // A card is listed only when its owner's id equals this user's id, e.g. two of
                    // four cards. A card with no user or no id throws, is skipped by the empty
                    // catch, and the loop continues.
                    if (user.get_id().equals(userCards_.get(i).getUser().get_id())) {
                        userCards.add(userCards_.get(i));
                    }
                } catch (Exception e) {
                }
            }
        }

        // With no matching cards the empty panel shows and no adapter is created.
        if (userCards.isEmpty()) {
            ll_empty.setVisibility(View.VISIBLE);
            ll_user_cards.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            ll_user_cards.setVisibility(View.VISIBLE);
            autoUnBindUserCardAdapter = new UserAutoUnBindUserCardAdapter(this, userCards,
                    R.layout.item_unbind_user_cards);
            lv_user_card.setAdapter(autoUnBindUserCardAdapter);
        }
    }

    /**
     * Has the signature of a click handler. It reads each card's selection state at the moment of
     * the tap.
     */
    public void unbind(View v) {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("user_auto_id", userAuto.get_id());
        postMap.put("user_id", user.get_id());

        HashMap<String, String> postMap_ = new HashMap<>();
        if (userCards != null) {
            for (int i = 0; i < userCards.size(); i++) {
                User_cards userCards_ = userCards.get(i);
                // Cards are sent as indexed form fields, user_cards[i][_id] and
                // user_cards[i][belong], in list order.
                postMap_.put("user_cards[" + i + "][_id]", userCards_.get_id());
                // An online card (is_online 1) always gets belong "2". An offline card gets "2" if
                // selected and "1" otherwise. For example, an online card, then an unselected
                // offline card, give "2" then "1".
                if (userCards_.getIs_online() == 1) {
                    postMap_.put("user_cards[" + i + "][belong]", "2");
                } else {
                    if (userCards_.isSelected()) {
                        postMap_.put("user_cards[" + i + "][belong]", "2");
                    } else {
                        postMap_.put("user_cards[" + i + "][belong]", "1");
                    }
                }
            }
        }
        LogUtil.d("post:" + postMap_.toString());
        // Vehicle and user ids travel in the first map and the card fields in the second; the last
        // argument is the progress text.
        HttpUtils.post(this, "/api/autos/unbind_wx", postMap, postMap_, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    Gson gson = new Gson();
                    JSONObject jb = (JSONObject) data;
                    // The response must hold a "user_auto" object. Without one a JSONException
                    // shows the failure toast and the screen stays open.
                    JSONObject jb_ = jb.getJSONObject("user_auto");
                    userAuto = gson.fromJson(jb_.toString(), UserAuto.class);
                    ToastUtil.showShort(UserAutoBindCancleActivity.this, "微信已解绑");
                    Intent intent = new Intent();
                    intent.putExtra("userAuto", userAuto);
                    // The result is set before back(null), so the caller receives the updated
                    // vehicle.
                    setResult(RESULT_OK, intent);
                    back(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(UserAutoBindCancleActivity.this, "解绑失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        }, "解绑中");
    }
}
