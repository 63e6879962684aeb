/*
 * Lets the user pick customers and distribute a coupon template to them. It works either on the
 * full customer list (searchType -1, pageable and searchable by keyword) or on a fixed filter
 * result chosen by index. getData loads pages through User.getUsersBySearcheType, and its callback
 * posts to handler, which ends the refresh and redraws through controlData. Loading, per-row
 * selection and the select-all toggle all share the users list and the iv_all selected state.
 * distribute posts the selected ids to the server, then controlLocalUserData updates local users
 * and the template count on a worker thread and posts message 2 to open the success screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CouponDistributeSuccessActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.UserSelectAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.OnSelectCallBack;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Row checkbox changes arrive through onSelected (OnSelectCallBack), and pull gestures arrive
 * through the OnRefreshListener2 methods.
 */
public class CouponDistributeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, OnSelectCallBack {
    private View includelist;
    private RelativeLayout layout_actionbar_operator;
    private RelativeLayout load;
    private EditText filter_edit;
    private EditText filter_search;
    private TextView tv_search;
    private PullToRefreshListView ptlv_user;
    private ListView listView;
    private UserSelectAdapter adapter;
    private ArrayList<User> users;
    private TextView tv_title;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    private ImageView iv_all;
    private RelativeLayout layout_checkbox_all;
    /**
     * -1 is the all-customers mode; any other value is an index into searchTypes, read from the
     * intent.
     */
    private int searchType = -1;
    private RelativeLayout layout_search;
    private RelativeLayout layout_search_type;
    private TextView tv_search_type;
    private TouchImageButton btn_send;
    private CouponTemplate couponTemplate;
    /**
     * Stays null until a search is run; it is passed to every query and also decides whether
     * distribute can use the server-side "all users" mode.
     */
    private String keywords;
    private Dialog dialog;

    private ArrayList<String> searchTypes;
    /**
     * Page size for every getData call; pull-up asks for the next 30 starting at the current row
     * count.
     */
    private int pageNum = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_distribute);
        // A missing extra gives -1, so callers that pass only the template get the all-customers
        // mode.
        searchType = getIntent().getIntExtra("searchType", -1);
        couponTemplate = (CouponTemplate) getIntent().getSerializableExtra("couponTemplate");

        initView();
        getData(0, pageNum);
    }

    /**
     * Total number of locally stored users, read once in initView; onSelected compares the adapter
     * row count with it to tell whether every customer is loaded.
     */
    private int userCount;

    private void initView() {
        dialog = DialogUtil.getWaitDialog(this, "派发中");
        searchTypes = new ArrayList<>();
        searchTypes.add("最近2周未消费客户");
        searchTypes.add("最近1个月未消费客户");
        searchTypes.add("最近3个月未消费客户");
        searchTypes.add("最近1周即将续费");
        searchTypes.add("最近1个月即将续费");
        searchTypes.add("最近2个月即将续费");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择客户");
        includelist = findViewById(R.id.include40);
        layout_actionbar_operator = (RelativeLayout) findViewById(R.id.layout_actionbar_operator);
        load = (RelativeLayout) findViewById(R.id.load);
        filter_edit = (EditText) findViewById(R.id.filter_edit);
        filter_search = (EditText) findViewById(R.id.filter_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ptlv_user = (PullToRefreshListView) findViewById(R.id.ptlv_user);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        iv_all = (ImageView) findViewById(R.id.iv_all);
        layout_checkbox_all = (RelativeLayout) findViewById(R.id.layout_checkbox_all);

        layout_search = (RelativeLayout) findViewById(R.id.layout_search);
        layout_search_type = (RelativeLayout) findViewById(R.id.layout_search_type);
        tv_search_type = (TextView) findViewById(R.id.tv_search_type);
        btn_send = (TouchImageButton) findViewById(R.id.btn_send);
        listView = ptlv_user.getRefreshableView();
        ptlv_user.setOnRefreshListener(this);

        filter_edit.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        layout_checkbox_all.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        // All-customers mode allows pull in both directions and shows the filter button and the
        // search box; filter mode disables pulling and shows the filter label instead.
        if (searchType == -1) { //全部客户
            ptlv_user.setMode(PullToRefreshBase.Mode.BOTH);
            layout_actionbar_operator.setVisibility(View.VISIBLE);
            layout_actionbar_operator.setOnClickListener(this);
            layout_search.setVisibility(View.VISIBLE);
            layout_search_type.setVisibility(View.INVISIBLE);
        } else { //查询结果集
            ptlv_user.setMode(PullToRefreshBase.Mode.DISABLED);
            layout_actionbar_operator.setVisibility(View.GONE);
            layout_search.setVisibility(View.INVISIBLE);
            layout_search_type.setVisibility(View.VISIBLE);
            // searchType must be 0..5 here; it is the position that the filter dialog in onClick
            // passes into a new instance of this activity.
            tv_search_type.setText(searchTypes.get(searchType));
        }
        userCount = new User().getUserCount();
    }

    /**
     * from is the row offset: 0 replaces the list, and any other value appends a page. The
     * callback only posts messages, so all view work runs in handler.
     */
    public void getData(final int from, int count) {
        new User().getUsersBySearcheType(searchType, from, count, keywords, new GetArryDataCallBack() {

            @Override
            public void onSuccess(Object data, int pageFrom, int pageCount, int total) {
                ArrayList<User> newUsers = (ArrayList<User>) data;
                // A reload at offset 0 copies isSelected from old users with the same _id, so
                // ticks survive a pull-down; e.g. old [A ticked, B], new [B, A, C] gives A ticked,
                // B and C unticked.
                if (from == 0) {
                    if (CouponDistributeActivity.this.users != null) {
                        for (int i = 0; i < CouponDistributeActivity.this.users.size(); i++) {
                            for (int j = 0; j < newUsers.size(); j++) {
                                if (CouponDistributeActivity.this.users.get(i).get_id().equals(newUsers.get(j).get_id())) {
                                    newUsers.get(j).setSelected(CouponDistributeActivity.this.users.get(i).isSelected());
                                }
                            }
                        }
                    }
                    CouponDistributeActivity.this.users = newUsers;
                } else {
                    // An empty later page shows the "no more" toast (message 0); message 1 below
                    // is still sent, so the list is redrawn unchanged.
                    if (!newUsers.isEmpty()) {
                        CouponDistributeActivity.this.users.addAll(newUsers);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
                // With select-all on, every user is ticked, including the rows of a page just
                // appended.
                if (CouponDistributeActivity.this.users != null && iv_all.isSelected()) {
                    for (int i = 0; i < CouponDistributeActivity.this.users.size(); i++) {
                        CouponDistributeActivity.this.users.get(i).setSelected(true);
                    }
                }
                handler.sendEmptyMessage(1);
            }

            // On failure, message 1 still stops the refresh spinner and redraws whatever list is
            // already held.
            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Created on the main thread, so messages sent from the distribute worker thread are handled
     * on the UI thread. 0 = no more pages, 1 = data loaded or load failed, 2 = distribution finished.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (ptlv_user != null) {
                        ptlv_user.onRefreshComplete();
                    }
                    ToastUtil.showShort(CouponDistributeActivity.this, "没有更多了");
                    break;
                case 1:
                    if (ptlv_user != null) {
                        ptlv_user.onRefreshComplete();
                    }
                    controlData();
                    break;
                // Marks the user data as changed in Constants.isUserChang, then hands the template
                // with its updated count to the success screen and closes this one.
                case 2:
                    dialog.dismiss();
                    Constants.isUserChang = true;
                    Intent intent = new Intent(CouponDistributeActivity.this, CouponDistributeSuccessActivity.class);
                    intent.putExtra(CouponDistributeSuccessActivity.PARAM_COUPON, couponTemplate);
                    startActivity(intent);
                    AnimUtil.leftOut(CouponDistributeActivity.this);
                    finish();
                    break;
            }
        }

        ;
    };

    /**
     * With no adapter yet, an empty or null list hides the progress bar and shows the failure
     * layout; otherwise it builds the adapter. Once the adapter exists, it only refreshes it with
     * the current list.
     */
    private void controlData() {
        if (adapter == null) {
            if (users == null || users.isEmpty()) {
                progressBar.setVisibility(View.GONE);
                layout_fail.setVisibility(View.VISIBLE);
            } else {
                load.setVisibility(View.GONE);
                adapter = new UserSelectAdapter(this, users, this);
                listView.setAdapter(adapter);
            }
        } else {
            load.setVisibility(View.GONE);
            adapter.refresh(users);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData(0, pageNum);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (adapter == null) {
            getData(0, pageNum);
        } else {
            getData(adapter.getCount(), pageNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picking a filter opens another instance of this activity in filter mode with the
            // same template; this instance is not finished.
            case R.id.layout_actionbar_operator://选择筛选类型
                DialogUtil.topListSelectDialog(this, searchTypes, includelist, new DialogUtil.PositionCallBack() {

                    @Override
                    public void onChoice(int position) {
                        Intent intent = new Intent(CouponDistributeActivity.this, CouponDistributeActivity.class);
                        intent.putExtra("searchType", position);
                        intent.putExtra("couponTemplate", couponTemplate);
                        startActivity(intent);
                        AnimUtil.leftOut(CouponDistributeActivity.this);
                    }
                }).show();
                break;
            case R.id.filter_edit://展开搜索框
                filter_edit.setVisibility(View.INVISIBLE);
                filter_search.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.VISIBLE);
                filter_search.setFocusable(true);
                filter_search.setFocusableInTouchMode(true);
                filter_search.requestFocus();
                Utils.showSoftInput(this);
                break;

            case R.id.tv_search:  //按关键字搜索
                // Clearing the adapter makes controlData rebuild the list from the search result,
                // or show the failure layout if the result is empty.
                adapter = null;
                listView.setSelection(0);
                filter_edit.setVisibility(View.VISIBLE);
                filter_search.setVisibility(View.GONE);
                // The typed text is copied back into the collapsed field and read as keywords; an
                // empty search gives an empty string, which distribute treats like no keyword.
                filter_edit.setText(filter_search.getText());
                tv_search.setVisibility(View.GONE);
                Utils.hideSoftInput(filter_search);
                keywords = filter_edit.getText().toString();
                ptlv_user.setRefreshing();
                break;
            case R.id.layout_checkbox_all://全选
                if (users == null) break;
                // Flips the select-all icon and applies its new state to every loaded user.
                iv_all.setSelected(iv_all.isSelected() ? false : true);
                for (int i = 0; i < users.size(); i++) {
                    users.get(i).setSelected(iv_all.isSelected());
                }
                controlData();
                break;
            case R.id.btn_send://派发
                distribute();
                break;
        }
    }

    private void distribute() {
        final ArrayList<User> selectorUser = new ArrayList<>();
        final HashMap<String, String> getparams = new HashMap<>();
        getparams.put("appid", Constants.appid);
        // Sent as query parameters, while the user ids go in the POST body.
        getparams.put("coupon_template_id", couponTemplate.get_id());
        // "1" is sent only in all-customers mode with select-all ticked and no search keyword,
        // which covers users not yet loaded. The selected ids are posted in both cases.
        if (searchType == -1 && iv_all.isSelected() && (keywords == null || keywords.isEmpty())) {
            getparams.put("user_selection_type", "1");
        } else {
            getparams.put("user_selection_type", "2");
        }

        AjaxParams postParams = new AjaxParams();
        boolean has = false;
        // Each selected id becomes a body key of the form users[id][_id]; e.g. id u7 adds
        // "users[u7][_id]" = "u7". selectorUser keeps the same users for the local update.
        for (int i = 0; users != null && i < users.size(); i++) {
            if (users.get(i).isSelected()) {
                has = true;
                postParams.put("users[" + users.get(i).get_id() + "][_id]", users.get(i).get_id());
                selectorUser.add(users.get(i));
            }
        }
        // With nothing ticked, no request is sent and the wait dialog never opens.
        if (has == false) {
            ToastUtil.showShort(this, "请选择用户");
            return;
        }
        dialog.show();
        HttpUtil.post(this, Constants.API_CREATE_COUPON_BY_TEMPLATE, getparams, postParams, false, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                // The selection mode that was sent is passed on, so the local update covers the
                // same set of users as the server request.
                controlLocalUserData(selectorUser, getparams.get("user_selection_type"));
                super.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the dialog closes and the screen stays, so the user can retry with
                // the same selection.
                ToastUtil.showShort(CouponDistributeActivity.this, "派发失败");
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Runs the local updates off the main thread and returns to the UI only through handler
     * message 2. Mode "1" counts all local users and updates them all (null argument); otherwise
     * it uses the selected users. E.g. a template count of 10 with 3 users selected becomes 13.
     */
    private void controlLocalUserData(final ArrayList<User> selectorUser, final String user_selection_type) {
        new Thread() {
            public void run() {
                int couponCount;
                if ("1".equals(user_selection_type)) {
                    couponCount = new User().getUserCount();
                    new User().updateUserIsNeedUpdate(null);
                } else {
                    couponCount = selectorUser.size();
                    new User().updateUserIsNeedUpdate(selectorUser);
                }
                couponTemplate.setCoupon_cnt(couponTemplate.getCoupon_cnt() + couponCount);
                couponTemplate.updateCouponCnt(couponTemplate);
                handler.sendEmptyMessage(2);
            }

            ;
        }.start();
    }

    @Override
    public void onSelected(boolean isSelected, int position, Object object) {
        users.get(position).setSelected(isSelected);
        controlData();
        if (adapter.getCount() == userCount) {
            boolean hasNo = false;
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isSelected() == false) {
                    hasNo = true;
                }
            }
            if (hasNo) {
                iv_all.setSelected(false);
            } else {
                iv_all.setSelected(true);
            }
        } else {
            boolean hasNo = false;
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isSelected() == false) {
                    hasNo = true;
                }
            }
            if (hasNo) {
                iv_all.setSelected(false);
            }
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        AnimUtil.rightOut(CouponDistributeActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
