/*
 * Shows the user's messages as a list with pull-to-refresh at both ends, reading pages from a
 * local store and syncing from the network. On creation the first page of 30 is read locally, then
 * a network sync runs; if the sync brings new messages, the first page is read again. Callbacks
 * from both sources only post a status code to the handler, which stops the refresh spinner and
 * switches between the list, the empty view and the failure view. Pull-down runs the sync, pull-up
 * reads the next local page, and while the activity is resumed it also receives pushes that
 * trigger a sync.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MessageAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, PushMessageCallBack {

    private TextView tv_title;
    private PullToRefreshListView lv_msg;
    private ListView listView;
    private RelativeLayout load, layout_fail;
    private ProgressBar progressBar;
    private TouchImageButton iv_add;

    private MessageAdapter adapter;
    /**
     * Page size for every local read; it is never changed.
     */
    private int pageNum = 30;

    /**
     * Rows backing the adapter. It stays null until the first local read succeeds, is replaced by
     * reads from offset 0 and grows on later pages.
     */
    private ArrayList<com.elmerio.xichelapp.entity.Message> messageList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        getLocalData(0, pageNum);
        getNetData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("消息管理");

        lv_msg = (PullToRefreshListView) findViewById(R.id.lv_msg);
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);

        listView = lv_msg.getRefreshableView();

        iv_add = (TouchImageButton) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("全部已读");

        lv_msg.setOnRefreshListener(this);
        lv_msg.setOnItemClickListener(this);

        lv_msg.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * The local first page is re-read only when the sync returns a non-empty list, so an empty or
     * null result just stops the refresh. A failure with "10013" is treated the same way. Any
     * other failure posts -3, which shows the failure view only if nothing is listed yet.
     */
    private void getNetData() {
        // 删除一个type = 10 信息中心必须要删除的推送
        NotificationUtil.deleteById(10);
        DPUtil.updataMessage(this, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<com.elmerio.xichelapp.entity.Message> upmessages = new ArrayList<>();
                if (object != null) {
                    upmessages = (ArrayList<com.elmerio.xichelapp.entity.Message>) object;
                }

                if (!upmessages.isEmpty()) {
                    getLocalData(0, pageNum);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailed(String msg) {
                if ("10013".equals(msg)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(-3);
                }
            }
        });
    }

    /**
     * A read from offset 0 replaces the list. A later offset appends only when rows already exist,
     * otherwise it also replaces. For example, with 30 rows shown, getLocalData(30, 30) returning
     * 12 rows gives 42 rows and posts 0. Returning none posts -2, or -1 when the offset was 0.
     */
    private void getLocalData(final int from, int count) {
        new com.elmerio.xichelapp.entity.Message().getMessages(from, count, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                ArrayList<com.elmerio.xichelapp.entity.Message> newMessage = (ArrayList<com.elmerio.xichelapp.entity.Message>) o;
                //下拉刷新不用上面的数据，上拉刷新要把新来的数据加到listview后面
                if (from != 0 && messageList != null && !messageList.isEmpty()) {
                    messageList.addAll(newMessage);
                } else {
                    messageList = newMessage;
                }

                if (newMessage.isEmpty()) {
                    if (from == 0) {
                        handler.sendEmptyMessage(-1);
                    } else {
                        handler.sendEmptyMessage(-2);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailed(String msg) {
                if ("10013".equals(msg)) {
                    handler.sendEmptyMessage(-2);
                }
            }
        });
    }

    /**
     * Created during field initialisation, so it is bound to the activity's thread. The callbacks
     * therefore reach the views only through these codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lv_msg.onRefreshComplete();
                    load.setVisibility(View.GONE);
                    controlData();
                    break;

                // An empty first page keeps the load area visible with its spinner hidden and the
                // failure layout hidden.
                case -1:
                    lv_msg.onRefreshComplete();
                    load.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.GONE);
                    if (load.getVisibility() == View.VISIBLE) {
                        layout_fail.setVisibility(View.GONE);
                    } else {
                        layout_fail.setVisibility(View.VISIBLE);
                    }
                    break;

                case -2:
                    lv_msg.onRefreshComplete();
                    ToastUtil.showShort(MessageActivity.this, "没有更多了");
                    break;

                // The failure layout replaces nothing already shown; it appears only while no rows
                // are in the adapter.
                case -3:
                    lv_msg.onRefreshComplete();
                    if (adapter == null || adapter.getCount() == 0) {
                        load.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        layout_fail.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    lv_msg.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The list position counts the pull-to-refresh header, so the data index is position - 1.
        com.elmerio.xichelapp.entity.Message message = messageList.get(position - 1);
        // An unread row is marked read in memory and redrawn before navigating.
        if (message.getIs_read() == 0) {
            messageList.get(position - 1).setIs_read(1);
            adapter.refresh(messageList);
        }

        // Type "1" opens the detail screen with the whole message, and "2" opens a web view with
        // its id, url and title. Type "3" is routed by its event name, and any other type does
        // nothing beyond the read mark.
        if (message.getType().equals("1")) {
            Intent intent = new Intent(this, MessageDetailsActivity.class);
            intent.putExtra("message", message);
            startActivity(intent);
            AnimUtil.leftOut(this);
        } else if (message.getType().equals("2")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("message_id", message.get_id());
            intent.putExtra("url", message.getUrl());
            intent.putExtra("title", message.getTitle());
            startActivity(intent);
            AnimUtil.leftOut(this);
        } else if (message.getType().equals("3")) {
            if (message.getEvent().equals("coupon_used")) {
                try {
                    Gson gson = new Gson();
                    // The coupon comes from the "coupon" object inside the event parameters JSON.
                    // Any parse error is caught below, and then no screen opens.
                    Coupon coupon = gson.fromJson(new JSONObject(message.getEventParamsJson()).getJSONObject("coupon").toString(), Coupon.class);
                    // Creation time is in seconds and the next screen gets milliseconds, e.g.
                    // 1,700 s becomes 1,700,000 ms.
                    long time = message.getCreatedSec() * 1000L;
                    Intent intent = new Intent(this, MessageDetailsCouponActivity.class);
                    intent.putExtra("message_id", message.get_id());
                    intent.putExtra("coupon", coupon);
                    intent.putExtra("time", time);
                    startActivity(intent);
                    AnimUtil.leftOut(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message.getEvent().equals("order_need_upload_photos")) {
                try {
                    String order_barcode = new JSONObject(message.getEventParamsJson()).getString("order_barcode");
                    Intent intent = new Intent(this, OrderDetailsActivity.class);
                    intent.putExtra("message_id", message.get_id());
                    intent.putExtra("barcode", order_barcode);
                    startActivity(intent);
                    AnimUtil.leftOut(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The offset of the next local page is the number of rows the adapter already holds.
        // Before any adapter exists, the first page is read instead.
        if (adapter == null) {
            getLocalData(0, pageNum);
        } else {
            getLocalData(adapter.getCount(), pageNum);
        }
    }

    /**
     * Retry from the failure view: it shows the spinner again and repeats the same local read and
     * sync as onCreate.
     */
    public void fail(View view) {
        progressBar.setVisibility(View.VISIBLE);
        layout_fail.setVisibility(View.GONE);
        getLocalData(0, pageNum);
        getNetData();
    }

    /**
     * 对数据进行操作
     */
    private void controlData() {
        load.setVisibility(View.GONE);
        if (messageList.isEmpty()) {
            layout_fail.setVisibility(View.VISIBLE);
        } else {
            layout_fail.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new MessageAdapter(this, messageList);
            listView.setAdapter(adapter);
        } else {
            adapter.refresh(messageList);
        }
    }

    /**
     * Marks every message read in the store and in memory. It returns early when there is nothing
     * listed, which also keeps adapter non-null below.
     */
    public void operator(View view) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        new com.elmerio.xichelapp.entity.Message().readAllMessage(this);
        for (int i = 0; i < messageList.size(); i++) {
            messageList.get(i).setIs_read(1);
            adapter.refresh(messageList);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    public void onPush(Object pushed) {
        // The push payload is matched as text, and only one containing "new_message" starts a
        // sync.
        String result = String.valueOf(pushed);
        if (result.contains("new_message")) {
            getNetData();
        }
    }

    @Override
    protected void onResume() {
        // Registers as the push receiver only while in the foreground; onPause clears it so pushes
        // no longer reach a paused activity.
        GeTuiIntentService.setPushMessageReceiver(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
