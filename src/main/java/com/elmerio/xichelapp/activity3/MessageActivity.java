/*
 * Shows the messages of one type, given by the request_type extra, in a pull-to-refresh list,
 * thirty at a time from DPUtils.getMessages. Pulling down reloads from offset 0 and replaces the
 * list; pulling up asks from the adapter's row count and appends. Each data callback only updates
 * messageList and posts a code to handler, which ends the refresh animation and then shows the
 * rows, a failure view or an empty state. Tapping a row marks it read locally and hands it to
 * PushUtil.messageClick; readAll marks every loaded message read locally and through
 * DPUtils.readAllMessage.
 */
package com.elmerio.xichelapp.activity3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MessageAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.PushUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    @ViewInject(R.id.lv_msg) PullToRefreshListView lv_msg;

    private MessageAdapter adapter;

    /**
     * Codes posted to handler as msg.what by the data callbacks.
     */
    private final int LOADSUCCESS = 1;
    private final int LOADFAIL = 2;
    private final int LOADEMPTY = 3;

    private int type;

    private final int PAGE_COUNT = 30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationUtil.deleteById(10);
        Intent fromIntent = getIntent();
        if (fromIntent != null) {
            type = fromIntent.getIntExtra("request_type", -1);
            initTitle(fromIntent.getStringExtra("title"));
            // Without a request_type extra the screen closes before any request is made.
            if (type == -1) {
                finish();
                return;
            }
            getData(0, PAGE_COUNT, type);
            lv_msg.setOnRefreshListener(this);
            lv_msg.setOnItemClickListener(this);
            lv_msg.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            finish();
        }
    }

    /**
     * Null until the first non-empty page; offset-0 pages replace it and later pages are appended.
     */
    private ArrayList<Message> messageList = null;

    private void getData(final int from, int count, int type) {
        // The full loading view appears only while nothing is listed, so a pull refresh keeps the
        // current rows visible.
        if (messageList == null || messageList.isEmpty()) {
            loading();
        }
        DPUtils.getMessages(this, from, count, -1, type, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                ArrayList<Message> temp = (ArrayList<Message>) result;
                // An empty page sends LOADEMPTY and leaves messageList unchanged, even for a
                // reload from 0.
                if (temp.isEmpty()) {
                    handler.sendEmptyMessage(LOADEMPTY);
                } else {
                    if (from == 0) {
                        messageList = temp;
                    } else {
                        messageList.addAll(temp);
                    }
                    handler.sendEmptyMessage(LOADSUCCESS);
                }
            }

            @Override
            public void onFailure(int errType, String msg) {
                handler.sendEmptyMessage(LOADFAIL);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData(0, PAGE_COUNT, type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next offset is the number of rows the adapter holds, or 0 before one exists.
        getData(adapter == null ? 0 : adapter.getCount(), PAGE_COUNT, type);
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the
     * activity.
     */
    @SuppressLint("HandlerLeak") Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                // Ends the pull animation for every outcome; an exception here is ignored.
                lv_msg.onRefreshComplete();
            } catch (Exception e) {
            }
            switch (msg.what) {
                case LOADSUCCESS:
                    controlSuccess();
                    break;
                case LOADFAIL:
                    controlFail();
                    break;
                case LOADEMPTY:
                    controlEmpty();
                    break;
            }
        }
    };

    private void controlSuccess() {
        if (messageList != null && !messageList.isEmpty()) {
            loadSuccess();
            // The adapter is created on the first success and refreshed with the same list
            // afterwards.
            if (adapter == null) {
                adapter = new MessageAdapter(this, messageList);
                lv_msg.setAdapter(adapter);
            } else {
                adapter.refresh(messageList);
            }
        } else {
            loadFail("暂无数据", "没有消息记录", null, null);
        }
    }

    private void controlFail() {
        // A failure while rows are shown changes nothing on screen.
        if (messageList == null || messageList.isEmpty()) {
            loadFail("加载失败", "数据加载出错了，请检查网络重试", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getData(0, PAGE_COUNT, MessageActivity.this.type);
                }
            });
        }
    }

    private void controlEmpty() {
        // Empty with no rows shows the empty state; after rows it means there are no more pages.
        if (messageList == null || messageList.isEmpty()) {
            loadFail("暂无数据", "没有消息记录", null, null);
        } else {
            ToastUtil.showShort(MessageActivity.this, "没有更多了");
        }
    }

    public void readAll(View v) {
        // Read flags are changed locally as well, so the list updates without a reload.
        if (messageList != null && !messageList.isEmpty()) {
            DPUtils.readAllMessage(this, type);
            for (int i = 0; i < messageList.size(); i++) {
                messageList.get(i).setIs_read(1);
                adapter.refresh(messageList);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Message msg = messageList.get(position - 1); // 因为刷新组件占位一个
        // Only an unread message is flagged read and redrawn; every tap is still passed to
        // PushUtil.messageClick.
        if (msg.getIs_read() == 0) {
            messageList.get(position - 1).setIs_read(1);
            adapter.refresh(messageList);
        }

        PushUtil.messageClick(this, msg);
    }
}
