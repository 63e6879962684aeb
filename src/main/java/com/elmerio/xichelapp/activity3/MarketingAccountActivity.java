/*
 * Lists marketing accounts from the server, lets the user create one through a two-field input
 * dialog, and opens a detail screen for each row. Every reload goes through baseRequest: it clears
 * dataList and ids, then getAccounts fetches one page, Gson parses it into AccountMarketingBean,
 * and handleData appends the entries and decides the operator button label from their founders.
 * The detail screen is opened with request code 32 and can return a deleted account, which is then
 * removed locally. dataList is shared with the adapter, so every change to it is followed by a
 * notify call.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.AccountMarketingAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AccountMarketing;
import com.elmerio.xichelapp.entity.AccountMarketingBean;
import com.elmerio.xichelapp.utils.ErrorCodeUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_marketing)
public class MarketingAccountActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Shared by reference with the adapter, which renders it directly; each add, remove or clear
     * must be followed by a matching notify call.
     */
    private List<AccountMarketing> dataList = new ArrayList<>();

    private AccountMarketingAdapter adapter;

    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.view)
    View view;

    /**
     * Handed to the input dialog and replaced by the map the dialog returns, read by the keys
     * "text_first" and "text_second".
     */
    private HashMap<String, String> hashMap = new HashMap<>();


    /**
     * One founder id per entry in dataList, rebuilt on each reload; handleData checks it for the
     * current shop's id.
     */
    private List<String> ids = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the loaded state up front; the first real request is issued from onStart, not here.
        success();
        initView();
    }

    private void initView() {
        view.setVisibility(View.GONE);
        initTitle("营销账号管理");

        mainRefresh.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setLayoutManager(layoutManager);
        adapter = new AccountMarketingAdapter(this, list, dataList);
        list.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("item", dataList.get(position));
                // Request code 32 is matched in onActivityResult, where the detail screen's
                // "accountMarketing" result is read.
                openActivityForResult(MarketingAccountDetailActivity.class, hashMap, 32);
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again each time the screen becomes visible,
        // including after returning from the detail screen.
        baseRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 32) {
            AccountMarketing bean = (AccountMarketing) data.getSerializableExtra("accountMarketing");
            for (int i = 0; i < dataList.size(); i++) {
                // Matches on _id rather than on the clicked position, so the removal follows the
                // account itself.
                if (bean.get_id().equals(dataList.get(i).get_id())) {
                    // Removing the only entry also switches the operator to the create label and
                    // shows the empty state, the same outcome as handleData's empty branch.
                    if (dataList.size() == 1) {
                        initOperator("新建账号");
                        dataList.remove(i);
                        adapter.notifyItemRemoved(i);
                        fail(0, "无商品数据");
                        return;
                    } else {
                        dataList.remove(i);
                        adapter.notifyItemRemoved(i);
                    }
                }
            }
        }
    }

    @Event(R.id.tv_operator)
    private void add(View view) {
        inputDialog();

    }

    private void inputDialog() {
        Dialog inputMoreDialog = DialogView.inputMoreDialog(this, "创建账号", "账号", "密码", "请输入账号", "请输入密码",
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The dialog's result replaces the field, so the next dialog is given
                        // these values.
                        hashMap = (HashMap<String, String>) data;
                        String info_user = hashMap.get("text_first");
                        String info_pass = hashMap.get("text_second");
                        addAccount(info_user, info_pass);
                    }

                    @Override
                    public void onFailure(int errorCode, String errormsg) {

                    }
                }, hashMap);
        inputMoreDialog.show();
    }


    /**
     * 添加营销账户
     *
     * @param info_user
     * @param info_pass
     */
    private void addAccount(String info_user, String info_pass) {
        HashMap<String, String> map = new HashMap<>();
        map.put("info_user", info_user);
        map.put("info_pass", info_pass);

        HttpUtils.get(this, "/api/insurance_company_accounts/post_account", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // On success the whole list is fetched again instead of inserting locally, so the
                // new entry and the operator label both come from the server.
                baseRequest();
            }

            @Override
            public void onFailure(int errorCode, String errormsg) {
                // The message shown comes from ErrorCodeUtil, given the code as a string plus the
                // server's message.
                getDialog("创建账号失败", ErrorCodeUtil.getError(errorCode + "", errormsg));
            }
        }, "添加中");
    }

    /**
     * 提示对话框
     *
     * @param title 单纯的TextView显示
     * @param hint  单纯的TextView显示 对应的提示信息
     */
    private void getDialog(String title, String hint) {
        DialogView.hintDialog(this, title, hint, "我知道了", new ConfirmCallBack() {
            @Override
            public void onOKClick() {

            }

            @Override
            public void onCancelClick() {

            }
        });
    }


    private void success() {
        loadSuccess();
    }

    /**
     * Mode 1 adds a retry button that calls baseRequest; any other mode shows only the message.
     */
    private void fail(int i, String msg) {
        if (i == 1) {
            loadFail(msg, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseRequest();
                }
            });
        } else {
            loadFail(msg, "", null, null);
        }


    }

    @Override
    public void onRefresh() {
        baseRequest();
        // The spinner is cleared as soon as the request is issued, not when it completes, because
        // getAccounts returns before the response arrives.
        mainRefresh.setRefreshing(false);
    }

    private void baseRequest() {
        // handleData appends without clearing, so both lists are emptied here to keep ids aligned
        // with dataList and to avoid duplicate rows.
        dataList.clear();
        ids.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        getAccounts();
    }


    /**
     * 获取营销账户
     */
    private void getAccounts() {
        HashMap<String, String> map = new HashMap<>();
        // Only the first page is requested: offset 0, up to 20 accounts.
        map.put("from", 0 + "");
        map.put("count", 20 + "");
        HttpUtils.get(this, "/api/insurance_company_accounts/list_account", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject json;
                try {
                    // Parsing through JSONObject first sends malformed responses to the retry
                    // state via JSONException.
                    json = new JSONObject(object.toString());
                    Gson gson = new Gson();
                    AccountMarketingBean r = gson.fromJson(json.toString(), AccountMarketingBean.class);
                    handleData(r);
                } catch (JSONException e) {
                    e.printStackTrace();
                    fail(1, "重新获取");
                }
            }

            @Override
            public void onFailure(int errorCode, String errormsg) {
                fail(1, "重新获取");
            }
        }, "加载中");
    }

    private void handleData(AccountMarketingBean bean) {
        if (bean.getAccount_list().size() > 0) {
            dataList.addAll(bean.getAccount_list());
            for (int i = 0; i < dataList.size(); i++) {
                // dataList was emptied by baseRequest, so this yields exactly one founder id per
                // fetched account.
                String id = dataList.get(i).getFounder().get_id();
                ids.add(id);
            }

            // The create label shows only when no fetched account was founded by the current shop;
            // e.g. founders [A, B] with shop C gives the create label, with shop A an empty label.
            if (!ids.contains(Variable.getShop().get_id())) {
                initOperator("新建账号");
            } else {
                initOperator("");
            }
            adapter.notifyDataSetChanged();
            success();
        } else {
            initOperator("新建账号");
            fail(0, "无数据");
        }
    }


}
