/*
 * Lists users with the "new39card" activity for the current month in a pull-to-refresh list that
 * loads pages of pageNum entries. The first load and each retry go through load(), which only
 * fetches while the loading overlay is visible. Pulling down refetches from offset 0, and pulling
 * up fetches from the count already shown. The success callback either replaces or extends
 * promotionObjects, and the handler then creates or refreshes the adapter. Failures become message
 * -1 (retry layout, when nothing is shown yet), -2 (failure toast) or -3 (nothing more to load).
 * Tapping a row looks up a physical id for that row's user and opens UserShopCardActivity with it.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.PromotionObjectAdapter;
import com.elmerio.xichelapp.entity.PromotionObject;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

/***
 * ***************************************
 *         功能描述：办卡用户
 ******************************************
 */

public class PromotionObjectListActivity extends BaseActivity{

    private TextView tv_title;

    private RelativeLayout load;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    private PullToRefreshListView ptlv_promotion;
    private ListView listView;
    private PromotionObjectAdapter adpter;

    /**
     * This is the list the adapter shows. Pull-ups append to it, and first-page loads replace it.
     */
    private ArrayList<PromotionObject> promotionObjects;
    /**
     * Page size for every request, not a page index. The next pull-up offset comes from the
     * adapter count, so 30 rows shown means the request starts at 30.
     */
    private int pageNum = 30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_object_list);

        initView();
        load();

    }

    private void initView() {
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        ptlv_promotion = (PullToRefreshListView) findViewById(R.id.ptlv_promotion);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("办卡用户");

        controlView();
    }

    private void controlView() {
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                load();
            }
        });

        ptlv_promotion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(0,pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the number of rows already shown as the offset. This relies on adpter
                // existing, which it does once a first load has succeeded.
                getData(adpter.getCount(),pageNum);
            }
        });

        // BOTH turns on pull-down (reload from the start) and pull-up (load the next page).
        ptlv_promotion.setMode(PullToRefreshBase.Mode.BOTH);

        listView = ptlv_promotion.getRefreshableView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                // the pull-to-refresh header occupies position 0
                PromotionObject promotionObject = (PromotionObject) adpter.getItem(position -1);

                // Rows without a user, lookups that return no physical id, and any exception all
                // leave the tap with no effect.
                if (promotionObject.getUser() != null) {
                    try {
                        Intent m = new Intent(PromotionObjectListActivity.this, UserShopCardActivity.class);
                        User user = new User();
                        String ph = user.getPhysicalIdByUserId(promotionObject.getUser().get_id());
                        if (ph != null) {
                            m.putExtra("physicalId", ph);
                            startActivity(m);
                            AnimUtil.leftOut(PromotionObjectListActivity.this);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Only fetches while the loading overlay is visible. After the first success hides it, calls
     * to this method do nothing, and later reloads come from pulling the list.
     */
    public void load() {
        if (load.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_fail, View.GONE);
            getData(0,pageNum);
        }
    }


    /**
     * The callback compares against from, which is why it is final.
     */
    public void getData(final int from, int pageSize) {

        DPUtil.getShopPromotionObjectList(PromotionObjectListActivity.this, DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM"), "new39card",from, pageSize, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object object, int start, int size, int totalCount) {
                ArrayList<PromotionObject> promotionObjectNews = (ArrayList<PromotionObject>) object;

                // Entries are appended only for a later page when rows already exist. An empty
                // later page posts -3 and leaves the list as it was. Any other case, including a
                // pull-down, replaces the list. For example, 30 rows plus a pull-up returning 12
                // gives 42 rows; a pull-up returning 0 keeps 30 and shows the toast.
                if(from != 0 && promotionObjects != null && !promotionObjects.isEmpty()){
                    if(promotionObjectNews.isEmpty()){
                        handler.sendEmptyMessage(-3);
                    }else{
                        promotionObjects.addAll(promotionObjectNews);
                        handler.sendEmptyMessage(0);
                    }
                }else {
                    promotionObjects = promotionObjectNews;
                    handler.sendEmptyMessage(0);
                }


            }

            @Override
            public void onFailed(String errInfo) {
                // The retry layout is used only when the first page fails and no adapter exists
                // yet. Otherwise the rows already shown stay, and a toast reports the failure.
                if(from == 0 && adpter == null)
                    handler.sendEmptyMessage(-1);
                else
                    handler.sendEmptyMessage(-2);
            }
        });
    }

    /**
     * The first success creates the adapter and binds it to the list view. Later successes pass
     * the current list to refresh, whether that list was appended to or replaced.
     */
    private void controlData() {
        if (adpter == null) {
            adpter = new PromotionObjectAdapter(PromotionObjectListActivity.this, promotionObjects);
            listView.setAdapter(adpter);
        }else {
            adpter.refresh(promotionObjects);
        }

    }

    /**
     * Messages 0, -2 and -3 each call onRefreshComplete so a pull gesture's indicator is released.
     * Message -1 comes only from the first load, which has no pull to end.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ptlv_promotion.onRefreshComplete();
                    load.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(load, View.GONE);

                    controlData();
                    break;
                case -1:
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
                    break;
                case -2:
                    ptlv_promotion.onRefreshComplete();
                    ToastUtil.showShort(PromotionObjectListActivity.this, "加载失败");
                    break;
                case -3:
                    ptlv_promotion.onRefreshComplete();
                    ToastUtil.showShort(PromotionObjectListActivity.this, "没有更多了");
                    break;
            }

            super.handleMessage(msg);
        }
    };




    public void back(View view) {
        onBackPressed();
    }

    /**
     * Finishes and sets the right-out transition before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(PromotionObjectListActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
