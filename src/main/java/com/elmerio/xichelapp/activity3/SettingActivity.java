/*
 * Settings screen for a shop account. It shows the app version and an update hint, and runs a
 * daily-report switch that must be confirmed and then accepted by the server before it sticks. It
 * refreshes red-dot tips on every resume and routes taps to sub-screens, update checks,
 * questionnaires and logout. Shop state and tip flags are read from Variable, and the switch and
 * help handlers write back to it. Code that only needs to move the switch goes through
 * initReceiveBtn, so it never re-enters the confirm flow. Logout cancels the push id and logs out
 * on the server in that order, then rebuilds the cache keeping only a few keys.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.igexin.sdk.PushManager;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BussManagerCarWashActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.MultiClickListener;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DeviceUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.QiFishApiUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout and views are bound by the xUtils annotations, and the activity is its own listener for
 * the daily-report switch.
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.layout_newmsg)
    private RelativeLayout layout_newmsg;
    @ViewInject(R.id.layout_questionnaire)
    private RelativeLayout layout_questionnaire;
    @ViewInject(R.id.layout_update)
    private RelativeLayout layout_update;
    @ViewInject(R.id.layout_login_pwd)
    private RelativeLayout layout_login_pwd;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @ViewInject(R.id.tv_update)
    private TextView tv_updata;
    @ViewInject(R.id.btn_login_out)
    private Button btn_login_out;
    @ViewInject(R.id.layout_feedback)
    private RelativeLayout layout_feedback;
    @ViewInject(R.id.tv_update_hint)
    private TextView tv_update_hint;
    @ViewInject(R.id.tv_version_hint)
    private TextView tv_version_hint;
    @ViewInject(R.id.sb_receive_daily)
    private SwitchButton sb_receive_daily;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.layout_usinghelp)
    private RelativeLayout layout_usinghelp;
    @ViewInject(R.id.layout_update_logs)
    private RelativeLayout layout_update_logs;
    @ViewInject(R.id.iv_award_tip)
    private ImageView iv_award_tip;
    @ViewInject(R.id.tv_red_helptip)
    private TextView tv_red_helptip;
    /**
     * Set to this activity in onCreate before initView, so the anonymous callbacks below can use
     * it as their Context.
     */
    private Context context;
    /**
     * Last questionnaire URL returned by getQuestionnaires; it stays empty until one is fetched.
     */
    private String url = "";
    /**
     * Daily-report flag, 1 for on and 0 for off. It is loaded from the shop in initView, set by
     * receiveDaily before the confirm dialog, and sent as the request parameter when OK is
     * pressed.
     */
    private int is_receive_daily = 0;
    @ViewInject(R.id.tv_red_questtip)
    private TextView tv_red_questtip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        initTitle("设置");
        tv_version.setText("v" + Utils.getVersion());
        // The update hint is visible only while Utils.checkHasNewVersion reports true;
        // checkVersion repeats this test after a fresh check.
        if (Utils.checkHasNewVersion(context)) {
            tv_update_hint.setVisibility(View.VISIBLE);
        } else {
            tv_update_hint.setVisibility(View.GONE);
        }
        // Stores the shop's flag in is_receive_daily and mirrors it on the switch, where any
        // non-zero value counts as on. The listener is not attached yet, so this setChecked does
        // not open the confirm dialog.
        if ((is_receive_daily = Variable.getShop().getIs_receive_daily()) == 0) {
            sb_receive_daily.setChecked(false);
        } else {
            sb_receive_daily.setChecked(true);
        }

        // The forced-update action is wrapped in MultiClickListener with the argument 10. After
        // confirmation it starts a system download of a fixed APK address, and cancel does
        // nothing.
        tv_updata.setOnClickListener(new MultiClickListener(this, tv_updata, 10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = DialogUtil.confirmDialog(
                        context, "确认强制更新?如非米米洗车工作人员,请谨慎操作!", "确认", "取消",
                        new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick() {
                                Utils.downlondWithSystem(context, "米米洗车", "http://files.example/apk%2Fapp-test.apk");
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                dialog.show();
            }
        }));

        // Attached only after the initial setChecked above, so loading the saved state is not
        // treated as a user toggle.
        sb_receive_daily.setOnCheckedChangeListener(this);

        // When DeviceUtil.isSunMi() is true, the logout button starts hidden. The title, wrapped
        // in MultiClickListener with 15, is then the only way to show it again on this screen.
        if (DeviceUtil.isSunMi()) {
            btn_login_out.setVisibility(View.GONE);
            tv_title.setOnClickListener(new MultiClickListener(this, tv_title,15, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_login_out.setVisibility(View.VISIBLE);
                }
            }));
        } else {
            btn_login_out.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change that reaches here is handled as a user request; code that only needs to
        // move the switch uses initReceiveBtn instead.
        receiveDaily(isChecked);
    }

    /**
     * Confirms and submits a switch change. The switch has already moved to isChecked, so every
     * abort path moves it back. Example: the switch is off and the user turns it on, so isChecked
     * is true, is_receive_daily becomes 1 and the opening dialog appears; cancel then finds the
     * switch checked and calls initReceiveBtn(false).
     */
    private void receiveDaily(final boolean isChecked) {
        String customer_tel_1 = Variable.getShop().getCustomer_tel_1();
        // Falls back to the account username when no customer phone is set. Any exception from
        // that lookup is ignored and leaves the value blank.
        if (StringUtils.isBlank(customer_tel_1)) {
            try {
                customer_tel_1 = Variable.getShop().getUser().getUsername();
            } catch (Exception e) {
            }

        }
        // Without a number the request is never sent, and the switch is returned to its previous
        // state.
        if (StringUtils.isBlank(customer_tel_1)) {
            ToastUtil.showShort(context, "请前往商户信息补全手机号才可开启！");
            initReceiveBtn(!isChecked);
            return;
        }
        String msg = "";
        String title = "";
        if (isChecked) {
            is_receive_daily = 1;
            title = "确认开启";
            msg = "交易日报将以短信形式在每天8:00发送到" + customer_tel_1 + "的手机上";
        } else {
            is_receive_daily = 0;
            title = "确认关闭";
            msg = "关闭后将不会接收到交易日报";
        }
        DialogView.confirmDialog(context, title,
                msg, new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("is_receive_daily", String.valueOf(is_receive_daily));
                        // The switch keeps showing the requested state while this request runs.
                        HttpUtils.get(context, "/api/shops/set_receive_daily", params, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                initReceiveBtn(isChecked);
                                // The stored shop flag is taken from the switch, which
                                // initReceiveBtn(isChecked) has just set, so it matches the value
                                // sent.
                                Variable.getShop().setIs_receive_daily(sb_receive_daily.isChecked() ? 1 : 0);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // Flips the switch back to its state before the toggle, again
                                // without triggering the listener.
                                initReceiveBtn(!sb_receive_daily.isChecked());
                                ToastUtil.showShort(context, "开关设置失败");
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                        initReceiveBtn(!sb_receive_daily.isChecked());
                    }
                });

    }

    // Sets the switch state without triggering onCheckedChanged
    private void initReceiveBtn(boolean checked) {
        // Without detaching, setChecked would call onCheckedChanged, which would start
        // receiveDaily again and open a second confirm dialog.
        sb_receive_daily.setOnCheckedChangeListener(null);
        sb_receive_daily.setChecked(checked);
        sb_receive_daily.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so tips cleared in other screens or in toUsingHelp are hidden when
        // the user returns.
        initData();
    }

    private void initData() {
        // Each red tip shows only when its flag is exactly 1; any other value hides it.
        if (Variable.getControlRedtip().getUsinghelpTip() == 1) {
            tv_red_helptip.setVisibility(View.VISIBLE);
        } else {
            tv_red_helptip.setVisibility(View.GONE);
        }
        if (Variable.getControlRedtip().getQesawardTip() == 1) {
            iv_award_tip.setVisibility(View.VISIBLE);
        } else {
            iv_award_tip.setVisibility(View.GONE);
        }
        if (Variable.getControlRedtip().getSettingTip() == 1) {
            tv_red_questtip.setVisibility(View.VISIBLE);
        } else {
            tv_red_questtip.setVisibility(View.GONE);
        }
    }

    public void checkVersion(View view) {
        // Waits for DPUtils.checkForUpdate. Both callbacks dismiss the wait dialog, and failure
        // only shows a network toast.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "检查中");
        dialog.show();
        DPUtils.checkForUpdate(context, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Both hints are recomputed with Utils.checkHasNewVersion after the check returns,
                // and then UpdateInfo.update is called with true.
                if (Utils.checkHasNewVersion(context)) {
                    tv_update_hint.setVisibility(View.VISIBLE);
                    tv_version_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_update_hint.setVisibility(View.GONE);
                    tv_version_hint.setVisibility(View.GONE);
                }
                dialog.dismiss();
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.update(context, true);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                dialog.dismiss();
                ToastUtil.showShort(context, "请检查网络!");
            }
        });

    }

    public void updateVersionLog(View view) {
        openActivity(UpdateVersionLogsActivity.class, null);
    }

    public void toSetPwd(View view) {
        openActivity(SetpwdActivity.class, null);
    }

    public void toDataBackup(View view) {
        openActivity(DataBackupActivity.class, null);
    }

    public void toFeedback(View view) {
        openActivity(FeedbackActivity.class, null);
    }

    public void toNewMsg(View view) {
        openActivity(BroadCastInterActivity.class, null);
    }

    public void policyAgreement(View view) {
        openActivity(PlatformPolicyAgreementActivity.class, null);
    }

    public void adservice(View view) {
        openActivity(ADSettingActivity.class, null);
    }

    public void paySetting(View view) {
        openActivity(CollectionPaymentSettings.class, null);
    }

    public void getQuestionnaires(View view) {
        DPUtils.getQuestionNaires(context, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String and kept in the url field. A blank result shows a
                // toast instead of opening the page.
                url = (String) result;
                if (StringUtils.isNotBlank(url)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("url", url);
                    map.put("title", "调查问卷");

                    // The web screen receives the address and title under the map keys url and
                    // title.
                    openActivity(QuestionnairesWebActivity.class, map);
                } else {
                    ToastUtil.showShort(context, "当前无可填调查问卷");
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {

                ToastUtil.showShort(context, "获取失败");

            }
        });

    }

    public void toUsingHelp(View view) {
        // Opening help clears both the help tip and the settings tip, then passes the same object
        // back to Variable.setControlRedtip so the change is stored there.
        Variable.getControlRedtip().setUsinghelpTip(0);
        Variable.getControlRedtip().setSettingTip(0);
        Variable.setControlRedtip(Variable.getControlRedtip());
        String url = Constants.WX_HOST + "/wx/shop_pages/instruction_catalogue";
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("title", "使用帮助");
        openActivity(HelpActivity.class, map);
    }

    public void logout(View view) {
        // The wait dialog is built up front but shown only after the user confirms; each failure
        // callback below dismisses it.
        final Dialog waitdialog = DialogUtil.getWaitDialog(
                context, "操作中");
        Dialog dialog = DialogUtil.confirmDialog(
                context, "确认要退出吗？", "退出", "取消",
                new DialogUtil.ConfirmDialog() {

                    @Override
                    public void onOKClick() {
                        waitdialog.show();
                        // Server logout runs only after the push client id is cancelled. A failure
                        // at either step stops the chain with a toast and leaves the local cache
                        // and session untouched.
                        DPUtils.cancelPushCid(context, new DataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                DPUtils.logOut(context, new DataCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ACache cache = MimiApplication.getCache();
                                        // Keep these entries across the cache wipe
                                        String shopId = cache.getAsString("shop_uid_key");
                                        String agree_privacy_protocol = cache.getAsString("agree_privacy_protocol");
                                        String has_show_protocol_dialog = cache.getAsString("has_show_protocol_dialog");
                                        if (StringUtils.isBlank(has_show_protocol_dialog)) {
                                            has_show_protocol_dialog = "";
                                        }
                                        cache.clear();
                                        // The shop uid is restored only when it was non-blank,
                                        // while the two protocol entries are always written back.
                                        if (StringUtils.isNotBlank(shopId)) {
                                            cache.put("shop_uid_key", shopId);
                                        }
                                        cache.put("agree_privacy_protocol", agree_privacy_protocol);
                                        cache.put("has_show_protocol_dialog", has_show_protocol_dialog);
                                        // Local user data is cleared, then this screen, the
                                        // activity handled by MimiApplication.dealActivityFinish
                                        // and the static MimiSaasActivity instance are finished.
                                        Variable.setUserAutos(context, null);
                                        finish();
                                        MimiApplication.dealActivityFinish(SettingActivity.this);
                                        if (MimiSaasActivity.activity != null) {
                                            MimiSaasActivity.activity.finish();
                                        }
                                        QiFishApiUtil.logout();
                                        // Exceptions here are printed and swallowed; the steps in
                                        // the try run in order, so one that throws stops those
                                        // after it.
                                        try {
                                            BussManagerCarWashActivity.inBussSet = false;
                                            PushManager.getInstance().turnOffPush(context);
                                            waitdialog.dismiss();
                                           HttpUtils.controlLoginFail(context);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String msg) {
                                        waitdialog.dismiss();
                                        ToastUtil.showShort(context, "退出失败！");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                waitdialog.dismiss();
                                ToastUtil.showShort(context, "退出失败！");
                            }
                        });

                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        dialog.show();

    }

}
