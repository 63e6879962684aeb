/*
 * A settings screen whose rows open sub-screens, check for app updates, pick the card reader mode,
 * start a manual data sync, upload queued offline requests and log the operator out. The count of
 * stored HttpParams rows is kept in offlinecnt and shown as a badge. It is refreshed in onResume,
 * in the hidden host-label listener and, after a sync reports state 2, through the handler. The
 * upload row reads that cached count instead of querying the database. Service callbacks are
 * registered in every onResume and cleared only in onDestroy, so progress still arrives while the
 * screen is paused.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.MultiClickListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Business_gallery;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.HttpParams;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.SlaveCard;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.TradePassScene;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import com.elmerio.xichelapp.service.DataUpdateService;
import com.elmerio.xichelapp.service.HttpAsyncService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.WaitDialogWithProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The single onProgress method below is the only implementation that either service callback
 * interface can reach, so DataUpdateService and HttpAsyncService report progress into the same
 * dialogs.
 */
public class MoreSetActivity extends BaseActivity implements View.OnClickListener, HttpAsyncService.SycnCallBack, DataUpdateService.SycnCallBack {
    /**
     * Number of queued HttpParams rows at the last refresh; the upload row refuses to start
     * HttpAsyncService when this is zero or below.
     */
    private int offlinecnt;
    private TextView tv_host;
    private TextView tv_update_hint;
    private RelativeLayout layout_trade_pass;
    private TextView tv_syc_count;
    private TextView tv_version;
    /**
     * Wait dialog built once in initView; onProgress shows it on state 1 and dismisses it on state
     * 2, so it must exist before any service reports.
     */
    private Dialog dialog;
    private TextView tv_rfid_mode;
    private TextView tv_title;
    private TextView tv_operator_power;
    private TextView tv_offline_cnt;
    private TextView tv_update;
    private RelativeLayout layout_update;

    private RelativeLayout layout_update_logs;
    private RelativeLayout layout_syc;
    private RelativeLayout layout_video;
    private RelativeLayout layout_movie;
    private RelativeLayout layout_rfid;
    private RelativeLayout layout_operator;
    private RelativeLayout layout_operator_power;
    private RelativeLayout layout_login_pass;
    private TextView tv_sync;
    /**
     * Created only when the sync row is tapped, so it stays null until then and onProgress skips
     * the progress update.
     */
    private WaitDialogWithProgress waitDialogWithProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_set);
        initView();
    }

    private void initView() {
        // Created here rather than lazily because onProgress calls dismiss on it for state 2
        // without a null check.
        dialog = DialogUtil.getWaitDialog(this,"数据同步中");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("高级设置");
        layout_update = (RelativeLayout) findViewById(R.id.layout_update);

        layout_update_logs= (RelativeLayout) findViewById(R.id.layout_update_logs);
        layout_syc = (RelativeLayout) findViewById(R.id.layout_syc);
        tv_sync = (TextView) findViewById(R.id.tv_sync);
        layout_video = (RelativeLayout) findViewById(R.id.layout_video);
        layout_movie = (RelativeLayout) findViewById(R.id.layout_movie);
        tv_update_hint = (TextView) findViewById(R.id.tv_update_hint);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_syc_count = (TextView) findViewById(R.id.tv_syc_count);
        tv_host = (TextView) findViewById(R.id.tv_host);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_offline_cnt = (TextView) findViewById(R.id.tv_offline_cnt);
        layout_rfid= (RelativeLayout) findViewById(R.id.layout_rfid);
        tv_rfid_mode = (TextView) findViewById(R.id.tv_rfid_mode);
        layout_operator = (RelativeLayout) findViewById(R.id.layout_operator);
        layout_trade_pass = (RelativeLayout) findViewById(R.id.layout_trade_pass);
        layout_login_pass= (RelativeLayout) findViewById(R.id.layout_login_pass);
        layout_operator_power = (RelativeLayout) findViewById(R.id.layout_operator_power);
        tv_operator_power = (TextView) findViewById(R.id.tv_operator_power);



        layout_update.setOnClickListener(this);

        layout_update_logs.setOnClickListener(this);
        layout_syc.setOnClickListener(this);
        layout_video.setOnClickListener(this);
        layout_movie.setOnClickListener(this);
        layout_rfid.setOnClickListener(this);
        layout_operator.setOnClickListener(this);
        layout_trade_pass.setOnClickListener(this);
        layout_login_pass.setOnClickListener(this);
        layout_operator_power.setOnClickListener(this);
        // Any configured default host other than this hard-coded value marks the screen with the
        // test label; the matching host gets blank spaces so the label still has width to be
        // tapped.
        if(!"http://api.carwash.example".equals(Constants.DEFAULT_HOST)){
            tv_host.setText("测试");
        }else{
            tv_host.setText("    ");
        }

        // Appending an empty string turns whatever getVersion returns into text for the label.
        tv_version.setText(Utils.getVersion() + "");
        if(Utils.checkHasNewVersion(this)){
            tv_update_hint.setVisibility(View.VISIBLE);
        }else{
            tv_update_hint.setVisibility(View.GONE);
        }
        // Hidden diagnostics: the wrapped listener dumps every queued HttpParams row as text and
        // also refreshes offlinecnt. The MultiClickListener wrapper, given the count 10, decides
        // when the inner listener actually fires.
        tv_host.setOnClickListener(new MultiClickListener(this, tv_host, 10, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the query returns null or an empty list nothing is shown and offlinecnt
                // keeps its previous value.
                List<HttpParams> list = MimiApplication.getDb().findAll(HttpParams.class);
                if (list != null && list.size() > 0) {
                    offlinecnt = list.size();
                    DialogUtil.getTextShowDialog(MoreSetActivity.this, 0, list.toString()).show();
                }
            }
        }));
        // Type 0 maps to the first mode and every other value to the second, the same mapping the
        // selection dialog uses.
        if (Constants.rfidType == 0) {
            tv_rfid_mode.setText("IvrJack模式");
        } else {
            tv_rfid_mode.setText("AudioJack模式");
        }

        // Forced update path: after confirmation it downloads a fixed test package through the
        // system downloader, regardless of what the normal version check found.
        tv_update.setOnClickListener(new MultiClickListener(this, tv_update, 10, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //强制更新
                Dialog dialog = DialogUtil.confirmDialog(MoreSetActivity.this, "确认强制更新?如非净途工作人员,请谨慎操作!", "确认", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        Utils.downlondWithSystem(MoreSetActivity.
                                this,"净途","http://files.carwash.example/apk/app-test.apk");
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();

            }
        }));
        // Wrapped the same way as the host label, this opens the screen that lists offline
        // requests.
        tv_sync.setOnClickListener(new MultiClickListener(this, tv_sync, 10, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MoreSetActivity.this, OffLineHttpActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(MoreSetActivity.this);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Rows registered in initView are routed by view id; tv_host, tv_update and tv_sync have
        // their own listeners and never reach this switch.
        switch (view.getId()) {
            case R.id.layout_operator:
                Intent operatorIntent = new Intent(this, OperatorSetActivity.class);
                startActivity(operatorIntent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_rfid:
                // The current Constants.rfidType preselects the option. The choice is saved under
                // "rfidstates", but Constants.rfidType itself is not changed here, which is why
                // the toast says a restart is needed.
                Dialog dialog = DialogUtil.singleSeleteDialog(MoreSetActivity.this, "请选择刷卡模式", new String[]{"IvrJack模式", "AudioJack模式"}, Constants.rfidType, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        SPUtil.put(MoreSetActivity.this, "rfidstates", position);
                        ToastUtil.showShort(MoreSetActivity.this, "读卡器模式已改变,重启后生效!");
                        if (position == 0) {
                            tv_rfid_mode.setText("IvrJack模式");
                        } else {
                            tv_rfid_mode.setText("AudioJack模式");
                        }
                    }
                });
                dialog.show();
                break;

            case R.id.layout_update:
                // Declared final so both callbacks can dismiss it; a new dialog is made on each
                // tap.
                final Dialog checkDialog = DialogUtil.getWaitDialog(this, "检查中");
                checkDialog.show();
                DPUtil.checkForUpdate(this,new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The hint is re-evaluated after the check succeeds, and only after that
                        // does UpdateInfo.update run with the flag true.
                        if(Utils.checkHasNewVersion(MoreSetActivity.this)){
                            tv_update_hint.setVisibility(View.VISIBLE);
                        }else{
                            tv_update_hint.setVisibility(View.GONE);
                        }
                        checkDialog.dismiss();
                        new UpdateInfo().update(MoreSetActivity.this, true);
                    }

                    @Override
                    public void onFailed(String error) {
                        checkDialog.dismiss();
                        // Every failure is reported as a network problem, whatever error string
                        // comes back.
                        ToastUtil.showShort(MoreSetActivity.this, "请检查网络!");
                    }
                });

                break;
            case R.id.layout_update_logs:
                Intent intentUpdateLogs=new Intent(MoreSetActivity.this,UpdateVersionLogsActivity.class);
                startActivity(intentUpdateLogs);
                AnimUtil.leftOut(MoreSetActivity.this);
                break;
            case R.id.layout_syc:
                // Starts the full data sync. Its progress comes back through onProgress, which
                // feeds the progress dialog created right after; each tap replaces the previous
                // dialog reference.
                Intent intent=new Intent(this
                        , DataUpdateService.class);
                startService(intent);
                waitDialogWithProgress = new WaitDialogWithProgress(this, R.style.DialogWait);
                waitDialogWithProgress.show();
                break;
            case R.id.layout_video:
                // This relies on the cached offlinecnt, not a fresh query; for example, if
                // onResume counted 0 rows, the toast appears and onClick returns without starting
                // the upload service.
                if(offlinecnt<=0){
                    ToastUtil.showShort(MoreSetActivity.this, "没有离线数据");
                    return;
                }
                Intent intservice = new Intent(this
                        , HttpAsyncService.class);
                startService(intservice);
                break;
            case R.id.layout_movie:
                // When the video app cannot be opened by its package name, the user is offered a
                // download of its installer instead.
                if(!Utils.openAppWithPackageName(this, "com.youku.phone")){
                    Dialog update = DialogUtil.confirmDialog(this, "是否立即下载优酷视频", "确认", "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            Utils.downlondWithSystem(MoreSetActivity.
                                    this,"优酷视频","http://files.carwash.example/apk/youku.apk");
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    update.show();

                }
                break;
            case R.id.layout_trade_pass:
                Intent tradePassIntent = new Intent(this, TradePassSetActivity.class);
                startActivity(tradePassIntent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_login_pass:
                Intent loginPassIntent = new Intent(this, SetPassActivity.class);
                // Passes type 5 so SetPassActivity runs in the mode it assigns to that value.
                loginPassIntent.putExtra("type",5);
                startActivity(loginPassIntent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_operator_power:
                Intent powerIntent = new Intent(this, PowerOfOperator.class);
                startActivity(powerIntent);
                AnimUtil.leftOut(this);
                break;
        }
    }

    /**
     * Logout runs as a chain: cancel the push client id, then log out on the server, and only
     * after both succeed clear local state and open the login screen. Either failure shows a
     * toast, dismisses the wait dialog and leaves the cache, the tables and the current screens as
     * they were.
     */
    public void exit(View view) {
        Dialog dialog = DialogUtil.confirmDialog(this, "确定要退出登录吗?", "确认", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                final Dialog dialogLoding = DialogUtil.getWaitDialog(MoreSetActivity.this, "操作中");
                dialogLoding.show();

                DPUtil.cancelPushCid(MoreSetActivity.this, new DPUtil.GetDataCallBack() {
                    @Override
                    public void onSuccess(Object obj) {

                        DPUtil.logOut(MoreSetActivity.this, new DPUtil.GetDataCallBack() {
                            @Override
                            public void onSuccess(Object obj) {

                                ACache cache = MimiApplication.getCache();
                                // The cache is cleared before any screen is finished, so nothing
                                // reopened later can read session data from it.
                                cache.clear();

                                // This screen, the activities tracked by the application and the
                                // main MimiActivity instance are all finished so that back
                                // navigation from the login screen cannot return into the
                                // signed-in app.
                                finish();
                                MimiApplication.dealActivityFinish(MoreSetActivity.this);
                                MimiActivity.activity.finish();
                                //清空数据
                                try {
                                    // All deletes share one try block: if one table throws, the
                                    // tables after it are left untouched, but push is still turned
                                    // off and the login screen still opens.
                                    BussManagerCarWashActivity.inBussSet = false;
                                    MimiApplication.getDb().deleteAll(User.class);
                                    MimiApplication.getDb().deleteAll(TradeLog.class);
                                    MimiApplication.getDb().deleteAll(Shop_card.class);
                                    MimiApplication.getDb().deleteAll(Basic_business_types.class);
                                    MimiApplication.getDb().deleteAll(Business.class);
                                    MimiApplication.getDb().deleteAll(Business_gallery.class);
                                    MimiApplication.getDb().deleteAll(SlaveCard.class);
                                    MimiApplication.getDb().deleteAll(Physical_card.class);
                                    MimiApplication.getDb().deleteAll(Product_item.class);
                                    MimiApplication.getDb().deleteAll(User_cards.class);
                                    MimiApplication.getDb().deleteAll(HttpParams.class);
                                    MimiApplication.getDb().deleteAll(Operator.class);
                                    MimiApplication.getDb().deleteAll(TradePassScene.class);
                                    MimiApplication.getDb().deleteAll(Withdraw_applies.class);
                                    MimiApplication.getDb().deleteAll(CouponTemplate.class);
                                    MimiApplication.getDb().deleteAll(com.elmerio.xichelapp.entity.Message.class);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Push delivery stops only after the server has accepted both the
                                // client id cancellation and the logout.
                                PushManager.getInstance().turnOffPush(MoreSetActivity.this);

                                Intent intent = new Intent(MoreSetActivity.this, LoginActivity.class);
                                startActivity(intent);


                                // The wait dialog is dismissed last, after the login screen has
                                // been requested.
                                dialogLoding.dismiss();
                            }

                            @Override
                            public void onFailed(String error) {
                                ToastUtil.showShort(MoreSetActivity.this, "操作失败");
                                dialogLoding.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {
                        ToastUtil.showShort(MoreSetActivity.this, "操作失败");
                        dialogLoding.dismiss();
                    }
                });


            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }


    /**
     * Goes through onBackPressed so the back button and the title bar share the same slide-out
     * animation.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation is applied after super.onBackPressed has started finishing this screen.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {

        // The operator permission label falls back to the default text when nothing has been
        // stored yet.
        String poweroperation = (String) SPUtil.get(this, "poweroperation", "全部操作");
        tv_operator_power.setText(poweroperation);
        // Recounts the queued rows on each resume so the badge and offlinecnt reflect uploads done
        // elsewhere; exceptions are swallowed, leaving the previous count.
        try {
            List<HttpParams> lst = MimiApplication.getDb().findAll(HttpParams.class);
            if (lst != null && lst.size() > 0) {
                offlinecnt = lst.size();
                tv_offline_cnt.setText(lst.size() + "");
                tv_offline_cnt.setVisibility(View.VISIBLE);
            }else{
                offlinecnt = 0;
                tv_offline_cnt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // The callbacks are set through static setters on every resume, so the most recently
        // resumed instance receives progress; they are cleared in onDestroy, not in onPause.
        DataUpdateService.setSycnCallBack(this);
        HttpAsyncService.setSycCallBack(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the callbacks before destruction stops the services from calling into dialogs
        // and views of a destroyed screen.
        DataUpdateService.setSycnCallBack(null);
        HttpAsyncService.setSycCallBack(null);
        super.onDestroy();
    }

    /**
     * State 1 shows the wait dialog if it is not already showing. State 2 dismisses it and asks
     * the handler to recount. Every state, including the others, is passed with currect to the
     * progress dialog once that dialog exists.
     */
    @Override
    public void onProgress(int state, int currect) {
        if (state == 1) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } else if (state == 2) {
            // The recount goes through the handler so the database read and the badge update run
            // on the handler's thread instead of the service's calling thread.
            handler.sendEmptyMessage(0);
            dialog.dismiss();
        }
        if (waitDialogWithProgress != null) {
            waitDialogWithProgress.updateProgress(state,currect);
        }
    }

    /**
     * Created during field initialization with the default constructor, so it is bound to the
     * looper of the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    try {
                        // For example, if 2 of 5 queued rows remain after an upload, offlinecnt
                        // becomes 2 and the badge reads "2"; if none remain, offlinecnt becomes 0
                        // and the badge is hidden.
                        List<HttpParams> lst = MimiApplication.getDb().findAll(HttpParams.class);
                        if (lst != null && lst.size() > 0) {
                            offlinecnt = lst.size();
                            tv_offline_cnt.setText(lst.size() + "");
                        }
                        else{
                            offlinecnt = 0;
                            tv_offline_cnt.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any message other than 0 is passed to the default Handler handling.
                    super.handleMessage(msg);
                    break;
            }
        }
    };
}
