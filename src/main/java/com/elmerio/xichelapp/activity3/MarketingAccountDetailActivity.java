/*
 * Shows one marketing account received under the "item" extra, with its attribute list in a
 * RecyclerView and, when the current shop founded it and its status is not 2, a bottom bar for
 * changing the password or deleting the account. A password change calls modify_pass and then sets
 * the local status to 1; deletion asks for confirmation, calls del_account, and on success returns
 * the account under "accountMarketing" with RESULT_OK so the list screen can drop it. Both
 * requests send the account's _id and are skipped when that id is blank.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.AccountMarketingDetailAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AccountMarketing;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_marketing_detail)
public class MarketingAccountDetailActivity extends BaseActivity {

    private Intent intent;
    /**
     * Read from the intent in initView and used by every later handler and by the adapter.
     */
    private AccountMarketing bean;

    @ViewInject(R.id.admin)
    TextView admin;
    @ViewInject(R.id.account_time)
    TextView account_time;

    @ViewInject(R.id.account_empty)
    TextView account_empty;

    @ViewInject(R.id.account_status)
    TextView account_status;

    @ViewInject(R.id.list)
    RecyclerView list;

    private AccountMarketingDetailAdapter adapter;


    @ViewInject(R.id.btn_update)
    TextView btn_update;
    @ViewInject(R.id.btn_del)
    TextView btn_del;
    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;


    /**
     * Exchanged with the password dialog in the same way as the list screen's create dialog.
     */
    private HashMap<String, String> hashMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("账号详情");
        intent = getIntent();
        if (intent != null) {
            bean = (AccountMarketing) intent.getSerializableExtra("item");
            // The bar shows only when both tests pass; e.g. own account with status 1 is visible,
            // own account with status 2 is hidden, another shop's account is hidden whatever its
            // status.
            if (bean.getFounder().get_id().equals(Variable.getShop().get_id())) {
                if (bean.getStatus() != 2) {
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    bottom.setVisibility(View.GONE);
                }

            } else {
                bottom.setVisibility(View.GONE);
            }

            // Each button repeats the status test, so inside a visible bar both buttons show.
            if (bean.getStatus() != 2) {
                btn_del.setVisibility(View.VISIBLE);
            } else {
                btn_del.setVisibility(View.GONE);
            }

            if (bean.getStatus() != 2) {
                btn_update.setVisibility(View.VISIBLE);
            } else {
                btn_update.setVisibility(View.GONE);
            }
            initRecycleView();
        } else {
            // Without an intent the screen closes, but the labels below are still set.
            finish();
        }
        btn_update.setText("修改密码");
        btn_del.setText("删除账号");

    }

    private void initRecycleView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setLayoutManager(layoutManager);
        // A missing attribute list is replaced by an empty one, so the adapter always gets a list.
        if (bean.getAccount_attribute()!=null) {
            adapter = new AccountMarketingDetailAdapter(this, list, bean, bean.getAccount_attribute());
        } else {
            adapter = new AccountMarketingDetailAdapter(this, list, bean, new ArrayList<>());
        }
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Event(R.id.btn_update)
    private void update(View view) {
        inputDialog();

    }


    @Event(R.id.btn_del)
    private void delete(View view) {
        getDialogDelete("删除账号", "确定要删除该账号吗？");
    }

    private void inputDialog() {
        // The account's current info_user goes where the create dialog passes its account hint.
        Dialog inputMoreDialog = DialogView.inputMoreDialog(this, "修改密码", "账号", "密码", bean.getInfo_user(), "请输入密码",
                new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hashMap = (HashMap<String, String>) data;
                String info_user = hashMap.get("text_first");
                String info_pass = hashMap.get("text_second");
                updatePass(info_user, info_pass);
            }

            @Override
            public void onFailure(int errorCode, String errormsg) {

            }
        }, hashMap);
        inputMoreDialog.show();
    }

    /**
     * 确认删除账号
     *
     * @param title 单纯的TextView显示
     * @param hint  单纯的TextView显示 对应的提示信息
     */
    private void getDialogDelete(String title, String hint) {
        DialogView.confirmDialog(this, title, hint, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                // Empty strings are sent for user and password; only account_id identifies the
                // account to delete.
                deleteAccount("", "");
            }

            @Override
            public void onCancelClick() {
            }
        });
    }


    /**
     * 密码修改
     *
     * @param info_user
     * @param info_pass
     */
    private void updatePass(String info_user, String info_pass) {
        // A blank id ends the call quietly, with no request and no message.
        if (StringUtils.isBlank(bean.get_id())) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("info_user", info_user);
        map.put("info_pass", info_pass);
        map.put("account_id", bean.get_id());

        HttpUtils.get(this, "/api/insurance_company_accounts/modify_pass", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The adapter holds this same bean, so after setting status 1 the first row is
                // redrawn to show it.
                bean.setStatus(1);
                adapter.notifyItemChanged(0);
                ToastUtil.showShort(getBaseContext(), "修改密码成功");
            }

            @Override
            public void onFailure(int errorCode, String errormsg) {

            }
        }, "修改中");
    }


    /**
     * 删除账号
     *
     * @param info_user
     * @param info_pass
     */
    private void deleteAccount(String info_user, String info_pass) {
        if (StringUtils.isBlank(bean.get_id())) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("info_user", info_user);
        map.put("info_pass", info_pass);
        map.put("account_id", bean.get_id());
        HttpUtils.get(this, "/api/insurance_company_accounts/del_account", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The screen closes only on success; a failed delete leaves it open with no
                // message.
                setIntent(bean);
            }

            @Override
            public void onFailure(int errorCode, String errormsg) {
            }
        }, "删除中");
    }

    /**
     * Takes an AccountMarketing, unlike Activity.setIntent, and does not replace this activity's
     * intent; it packs the result that MarketingAccountActivity reads for request code 32 and then
     * finishes.
     */
    private void setIntent(AccountMarketing bean) {
        Intent intent = new Intent();
        intent.putExtra("accountMarketing", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

}
