/*
 * Edits one member card handed in through the Intent: its expiry date, its remark, a switch that
 * toggles status 100, and, when the card's options allow it, the list of vehicles sharing the
 * card. Adding or removing a shared vehicle is sent to the server at once; its callback updates
 * userAutos and the card, then calls controlView. The card's own fields are sent only when back is
 * pressed. onCreate must read both extras before initView, which fills userAutos, and controlView,
 * which reads it; controlView is re-run after every change to resync enabled states, colours and
 * the list.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserCardUserAutosAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_card_edit)
public class UserCardEditActivity extends BaseLoadActivity {
    /**
     * Fields with ViewInject are bound to the views of the ContentView layout by xUtils.
     */
    @ViewInject(R.id.tv_user_card_expire)
    private TextView tv_user_card_expire;
    @ViewInject(R.id.et_remark)
    private EditText et_remark;
    @ViewInject(R.id.sb_refund)
    private SwitchButton sb_refund;
    @ViewInject(R.id.lv_user_autos)
    private ListView lv_user_autos;
    /**
     * Stays null when the card does not allow sharing; otherwise it is the card's belongs list, or
     * an empty list, and the adapter shows it.
     */
    private ArrayList<UserAuto> userAutos;
    private UserCardUserAutosAdapter adapter;
    @ViewInject(R.id.layout_share_user_auto)
    private LinearLayout layout_share_user_auto;
    @ViewInject(R.id.tv_add_user_auto)
    private ImageView tv_add_user_auto;
    /**
     * The card being edited, changed in place by each handler and handed back to the caller after
     * a successful save.
     */
    private User_cards userCard;
    /**
     * Optional extra; when present, that vehicle's detail is reloaded after a successful save.
     */
    private UserAuto userAuto;
    private TextView tv_foot_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userAuto=(UserAuto)getIntent().getSerializableExtra("userAuto");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        initView();
        controlView();
    }
    private void initView() {
        initTitle("编辑会员卡");
        // Sharing is refused when the shop card or its options are missing, or when a license is
        // required; the list area then shows a message with no button.
        if (userCard.getShop_card() == null ||
                userCard.getShop_card().getOptions() == null ||
                userCard.getShop_card().getOptions().is_need_license()) {
            tv_add_user_auto.setVisibility(View.GONE);
            loadFail("该会员卡不允许共享其他车辆使用", null, null, null);
        } else {
            tv_add_user_auto.setVisibility(View.VISIBLE);
            userAutos = userCard.getBelongs();
            // A null belongs list becomes an empty list, so the duplicate loop in addUserAuto and
            // the emptiness check in controlView can use it.
            if (userAutos == null) {
                userAutos = new ArrayList<>();
            }
        }

    }

    private void controlView() {
        // Status 100 disables the expiry and remark fields, greys the remark and checks the
        // switch; any other status does the opposite.
        tv_user_card_expire.setEnabled(userCard.getStatus() != 100);
        et_remark.setEnabled(userCard.getStatus() != 100);
        if (userCard.getStatus() != 100) {
            et_remark.setTextColor(getResources().getColor(R.color.black));
        } else {
            et_remark.setTextColor(getResources().getColor(R.color.col_99));
        }
        sb_refund.setChecked(userCard.getStatus() == 100);
        // Expires is in seconds. One second is subtracted before formatting, so an expiry of
        // exactly midnight starting the 11th is shown as the 10th.
        tv_user_card_expire.setText(DateUtil.interceptDateStrPhp(userCard.getExpires() - 1, "yyyy年MM月dd日"));
        // Selected marks a card whose expiry is still in the future.
        tv_user_card_expire.setSelected(userCard.getExpires() > System.currentTimeMillis() / 1000);

        if (StringUtils.isNotBlank(userCard.getRemark())) {
            et_remark.setText(userCard.getRemark());
        }

        // This is exactly the opposite of initView's refusal test, so userAutos is non-null inside
        // this block.
        if (userCard.getShop_card() != null && userCard.getShop_card().getOptions() != null
                && !userCard.getShop_card().getOptions().is_need_license()) {
            loading();
            if (userAutos == null || userAutos.isEmpty()) {
                loadFail("暂无数据", "您还没有添加任何车辆", "立即添加", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addUserAuto();
                    }
                });
            } else {
                loadSuccess();
                // The adapter and the footer with its add button are made only once; later calls
                // just refresh, so the footer is never added twice.
                if (adapter == null) {
                    adapter = new UserCardUserAutosAdapter(this, userAutos);
                    lv_user_autos.setAdapter(adapter);
                    View view = View.inflate(this, R.layout.footview_add, null);
                    tv_foot_add = (TextView) view.findViewById(R.id.tv_foot_add);
                    tv_foot_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addUserAuto();
                        }
                    });
                    lv_user_autos.addFooterView(view);
                } else {
                    adapter.refresh(userAutos);
                }
            }
        }
    }

    @Event(value = R.id.tv_user_card_expire)
    private void userCardExpire(View view) {
        // The picker runs from now to twice the current epoch time in milliseconds, starting at
        // the shown date, which is expires minus one second, turned into milliseconds.
        Dialog dialog = DialogView.timeSelectorDialog(this, "会员卡有效期", System.currentTimeMillis(), 2 * System.currentTimeMillis(), 1000l * (userCard.getExpires() - 1),
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        Calendar calendar = (Calendar) object;

                        // Milliseconds are truncated to whole seconds; unlike controlView, one
                        // second is not subtracted before display here.
                        userCard.setExpires(calendar.getTimeInMillis() / 1000);
                        tv_user_card_expire.setText(DateUtil.interceptDateStrPhp(userCard.getExpires(), "yyyy年MM月dd日"));
                        tv_user_card_expire.setSelected(userCard.getExpires() > System.currentTimeMillis() / 1000);
                    }

                    @Override
                    public void onFailure(int code, String error) {

                    }
                });
        dialog.show();

    }

    @Event(value = R.id.sb_refund, type = CompoundButton.OnCheckedChangeListener.class)
    private void refundEdit(CompoundButton buttonView, boolean isChecked) {
        // Checked sets status 100 and unchecked sets 1, whatever the status was before;
        // controlView then re-applies the enabled states.
        if (isChecked) {
            userCard.setStatus(100);
        } else {
            userCard.setStatus(1);
        }
        controlView();
    }

    @Event(value = R.id.tv_add_user_auto)
    private void addUseAuto(View view) {
        addUserAuto();
    }

    /**
     * Reached from the title-bar image, the empty-state button and the list footer. The license
     * keyboard dialog returns a plate string, which is checked for duplicates and then sent to the
     * server.
     */
    public void addUserAuto() {
        Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(this, StringUtils.getAutoLicenseProvince(), new EditText(this), new TextView(this),
                false, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The comparison is exact string equality, so a plate already in the list
                        // shows a toast and no request is sent.
                        for (int i = 0; i < userAutos.size(); i++) {
                            if (object.toString().equals(userAutos.get(i).getAuto_license().getString())) {
                                ToastUtil.showShort(UserCardEditActivity.this, "共享车辆已存在");
                                return;
                            }
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("user_card_id", userCard.get_id());
                        params.put("auto_license", object.toString());
                        HttpUtils.get(UserCardEditActivity.this, "/api/user_cards/add_user_auto", params, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object msg) {
                                try {
                                    // The response body is not read; a local entry holding only
                                    // the license string is appended, and the card keeps the
                                    // updated list.
                                    UserAuto userAuto = new UserAuto();
                                    userAuto.setAuto_license(new AutoLicense());
                                    userAuto.getAuto_license().setString(object.toString());
                                    userAutos.add(userAuto);
                                    userCard.setBelongs(userAutos);
                                    controlView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, String error) {

                            }
                        }, "添加中");
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
        dialog.show();

    }

    @Event(value = R.id.lv_user_autos, type = AdapterView.OnItemClickListener.class)
    private void userAutoItem(AdapterView<?> parent, View view, final int position, long id) {
        try {

            // Any exception while looking up the item or opening the dialog is swallowed by the
            // catch below, so the click then does nothing.
            final UserAuto userAuto = (UserAuto) adapter.getItem(position);
            // Entries with is_purchase_auto equal to 1 cannot be removed; no dialog is shown for
            // them.
            if (userAuto.getIs_purchase_auto() == 1) {
                return;
            }
            DialogView.confirmDialog(UserCardEditActivity.this, "确定", "确定要删除该车辆吗？", new ConfirmCallBack() {
                @Override
                public void onOKClick() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user_card_id", userCard.get_id());
                    params.put("auto_license", userAuto.getAuto_license().getString());
                    HttpUtils.get(UserCardEditActivity.this, "/api/user_cards/remove_user_auto", params, new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object msg) {
                            // Removes by the position captured at click time, which relies on the
                            // adapter showing userAutos in the same order.
                            userAutos.remove(position);
                            userCard.setBelongs(userAutos);
                            controlView();
                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    }, "删除中");
                }

                @Override
                public void onCancelClick() {

                }

            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen straight away: the trimmed remark is stored on the card
        // and the whole card is saved first.
        String remark = et_remark.getText().toString().trim();
        userCard.setRemark(remark);
        // 保存会员卡记录
        HashMap<String, String> params = new HashMap<>();
        // Status and expiry are sent as decimal strings, with the expiry in seconds as stored.
        params.put("status", userCard.getStatus() + "");
        params.put("user_card_id", userCard.get_id());
        params.put("remark", remark);
        params.put("expires", userCard.getExpires() + "");
        // The screen closes once the server answers. Only an accepted save goes back to the caller
        // as a result; a failed one says so and returns nothing.
        HttpUtils.get(UserCardEditActivity.this, "/api/shops/edit_user_card", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object msg) {
                if (userAuto!=null) {
                    DPUtils.getUserAutoDetail2(UserCardEditActivity.this, userAuto.get_id(), null);
                }
                Intent intent = new Intent();
                intent.putExtra("userCard", userCard);
                setResult(RESULT_OK, intent);
                // Calling the superclass method closes the screen without going back through this
                // override, which would send the save again.
                UserCardEditActivity.super.onBackPressed();
            }

            @Override
            public void onFailure(int code, String error) {
                ToastUtil.showShort(UserCardEditActivity.this, "修改失败!");
                UserCardEditActivity.super.onBackPressed();
            }
        });
    }
}
