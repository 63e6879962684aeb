/*
 * Shows a paged list of rebate coupon write-off records together with two award totals, loaded
 * from "/api/coupons/rebate_coupon_logs" ten records at a time. The first page is requested from
 * onCreate, and scrolling to the bottom of the NestedScrollView requests the next page starting at
 * the number of records already held. Pull-to-refresh, the keyboard search action, the retry
 * button and a successful cancel all go through baseRequest, which clears the paging state and
 * raises requestSeq so that responses from an earlier round are dropped. Each accepted response is
 * parsed with Gson, appended to dataList and pushed to the adapter. Tapping an item either asks to
 * cancel the record on the server or opens a hint dialog.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.EquityWhiteOffRecordAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.RebateCouponRecord;
import com.elmerio.xichelapp.entity.RebateCouponRecordBean;
import com.elmerio.xichelapp.eventbus.RebateCouponsClick;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 特权列表-核销记录
 */
@ContentView(R.layout.activity_equity_off_record)
public class EquityWriteOffRecordActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener,TextView.OnEditorActionListener, HttpRequestCallBack, RebateCouponsClick {
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.include_num)
    View include_num;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.et_search)
    EditText search;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.second_name)
    TextView secondName;
    @ViewInject(R.id.first_value)
    TextView firstValue;
    @ViewInject(R.id.second_value)
    TextView secondValue;
    @ViewInject(R.id.notify_rb)
    TextView notify_rb;
    private EquityWhiteOffRecordAdapter adapter;
    /**
     * Collects every page received since the last reset; it is handed to the adapter at
     * construction and again through refresh after each response.
     */
    private List<RebateCouponRecord> dataList=new ArrayList<>();
    /**
     * Only while true is the search box text sent as "keyword"; onRefresh sets it back to false,
     * and a response that arrives while it is false also empties the search box.
     */
    private boolean isSearch;
    /**
     * Gates loading more: set true after a non-empty page, and cleared before a next-page request
     * or after an empty page, so repeated scroll events cannot send the same page twice.
     */
    private boolean isScroll;
    /**
     * Holds the total record count after the last non-empty page, not the size of that page. For
     * example, pages of 10 and then 5 give 15, which still allows one more request, and that
     * request comes back empty.
     */
    private int pagemark;
    /**
     * Counts the non-empty pages since the last reset, so an empty response can tell "end of list"
     * (times > 0) apart from "no data at all".
     */
    private int times=0;
    /**
     * Raised on every reset. A response to a request sent before the latest reset is ignored.
     */
    private int requestSeq=0;

    private Long start_time,end_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        success();
        isSearch=false;
        initView();
    }

    private void initView() {
        view.setVisibility(View.GONE);
        notify_rb.setVisibility(View.VISIBLE);
        initTitle("核销记录");
        search.setHint("请输入车牌号");
        search.setOnEditorActionListener(this);
        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(mLinearLayoutManager);
        adapter =new EquityWhiteOffRecordAdapter(this,dataList,this);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        initScorrl();
        // The first page uses offset 0, which also makes getData show the blocking "加载中" loading
        // text.
        requrest(0);
    }

    private void initScorrl() {
        if (scroll!=null)
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 判断滚动到底部
                    if (pagemark>0&&pagemark>=10&&isScroll) {
                        // Bottom is reached when the scroll offset covers the content height minus
                        // the viewport height. For example, 2000 px of content in an 800 px view
                        // triggers at scrollY >= 1200.
                        if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                            // Cleared before the request so further scroll callbacks do nothing
                            // until a non-empty page sets it again.
                            isScroll=false;
                            // The offset is the count already loaded, e.g. 20 after two full
                            // pages.
                            requrest(dataList.size());
                        }
                    }
                }
            });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId){
            case EditorInfo.IME_ACTION_SEARCH:
                Utils.hideSoftInput(search);
                isSearch=true;
                // A search restarts from the first page with the keyword, discarding the records
                // already loaded.
                baseRequest();
                break;
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    private void requrest(int from){
              getData("/api/coupons/rebate_coupon_logs",from+"");
    }

    private void getData(String url,String from) {
        HashMap<String,String> map=new HashMap<>();
        map.put("from",from);
        map.put("count","10");
        // A blank box sends no keyword even in search mode; the sent keyword is trimmed.
        if (isSearch&&!StringUtils.isBlank(search.getText().toString())){
            map.put("keyword",search.getText().toString().trim());
        }
        // Captures the sequence number at send time; if a reset happens before the reply arrives,
        // the wrappers below discard it.
        final int seq=requestSeq;
        HttpRequestCallBack callBack=new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (seq==requestSeq) EquityWriteOffRecordActivity.this.onSuccess(obj);
            }

            @Override
            public void onFailure(int requestCode, String message) {
                if (seq==requestSeq) EquityWriteOffRecordActivity.this.onFailure(requestCode,message);
            }
        };
        // Only the first page shows the loading message; later pages load without it.
        if (from.equals("0")) { HttpUtils.get(this,url,map,callBack,"加载中");
        }else HttpUtils.get(this,url,map,callBack);
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            JSONObject jsonObject=new JSONObject(obj.toString());
            Gson gson=new Gson();
            RebateCouponRecordBean c=gson.fromJson(jsonObject.toString(),RebateCouponRecordBean.class);
            handleRebateCouponRecordBean(c);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int requestCode, String message) {
        fail(1,"请重新获取列表");
    }

    private void handleRebateCouponRecordBean(RebateCouponRecordBean c) {
        if (!isSearch)search.setText("");
        firstName.setText("¥"+c.getRebate_coupon_award().getHas_delivery_award_sum());
        firstValue.setText("已发放");
        secondName.setText("¥"+c.getRebate_coupon_award().getWait_delivery_award_sum());
        secondValue.setText("待发放");
        // A non-empty page is appended. An empty page ends paging: it shows a toast when earlier
        // pages exist, or hides the totals and shows the "无数据" state when nothing was loaded.
        if (c.getRebate_coupon_logs().size()>0){
            include_num.setVisibility(View.VISIBLE);
            isScroll=true;
            dataList.addAll(c.getRebate_coupon_logs());
            pagemark=dataList.size();
            times++;
            success();
        }else {
            isScroll=false;
            pagemark=0;
            if (times > 0) {
                ToastUtil.showShort(this,"滑动到底了～");
            }else {
                include_num.setVisibility(View.GONE);
                fail(0,"无数据");
            }
        }

        // Runs in both branches so the adapter always reflects dataList after a response.
        adapter.refresh(dataList);
    }
    @Override
    public void onRefresh() {
        isSearch=false;
        baseRequest();
        // The spinner is hidden as soon as the request is sent, not when it completes.
        mainRefresh.setRefreshing(false);
    }

    private void baseRequest() {
        // Incremented before clearing so any reply still in flight from the previous round is
        // ignored.
        requestSeq++;
        dataList.clear();
        isScroll=false;
        times=0;
        pagemark=0;
        requrest(0);
    }

    private void success() {
        loadSuccess();
    }
    private void fail(int i,String tips) {
        // Code 1 (network failure) offers a retry button that restarts from the first page; any
        // other code shows only the tip.
        if (i==1){
            loadFail(tips,"", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        }else loadFail(tips,"", null,null);
    }

    @Override
    public void onclick(View view, int id, String rebate_coupon_log_id) {
        // The adapter passes id 0 for cancel; any other id opens the hint dialog with the log id
        // as its message.
        if (id==0){
            getDialog(this,"取消核销","确定要取消吗？",rebate_coupon_log_id);
        }else {
            showDialog(this,rebate_coupon_log_id);
        }
    }

    public  void showDialog( Context context, String rebate_coupon_log_id){
        DialogView.hintDialog(context, "提示", rebate_coupon_log_id, new ConfirmCallBack() {
            @Override
            public void onOKClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
    }
    private void getDialog( Context context,String title,String message,String id){
        // On confirm, sends the cancel request for this log id. Only rt == 1 shows success and
        // reloads from the first page; any other rt gives no feedback.
        DialogView.confirmDialog(this, title, message, new ConfirmCallBack() {

            @Override
            public void onOKClick() {
                HashMap<String , String> map = new HashMap<>();
                map.put("rebate_coupon_log_id",id);
                HttpUtils.get(context, "/api/coupons/cancel_rebate_coupon_log", map, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            JSONObject json = new JSONObject(obj.toString());
                            int rt=json.optInt("rt");
                            if (rt==1){
                                ToastUtil.showShort(context,"取消核销成功");
                                baseRequest();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String message) {
                        ToastUtil.showShort(context,"取消核销失败");
                    }
                });

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

}
