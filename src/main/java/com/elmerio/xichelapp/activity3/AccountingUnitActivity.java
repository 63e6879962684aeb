/*
 * Lists debtor units fetched from /api/debtor_units/debtor_units and serves one of two roles,
 * chosen by the isCheckSupplier extra. As a picker, it returns the tapped unit to the caller. As a
 * management list, a tapped row opens an action dialog. The list is reloaded in onStart, by
 * pull-to-refresh and by the retry button. The activity itself receives the response, and
 * handleData sorts addList in place before notifying the adapter. Units added, edited or deleted
 * in AddEditUnitActivity come back through onActivityResult, which patches addList directly.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.AccountUnitAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.DebtorUnitBean;
import com.elmerio.xichelapp.entity.DebtorUnits;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.SoftNameUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 挂帐单位
 */
@ContentView(R.layout.activity_base_manage)
public class AccountingUnitActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {

    /**
     * Backing list shared with AccountUnitAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same reference.
     */
    private List<DebtorUnits> addList = new ArrayList<>();
    private AccountUnitAdapter adapter;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.first_value)
    TextView firstValue;
    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.btn_bottom)
    Button btnBottom;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    /**
     * Action labels passed to the dialog shown for a row in management mode.
     */
    private String[] titles = {"查看","挂帐记录","结账记录","结账","编辑","取消"};
    /**
     * True only when the caller set isCheckSupplier. In that case a tap returns a unit instead of
     * opening the dialog.
     */
    private boolean isCheckAccountUnit;  //是否为选择挂帐单位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("挂帐管理");
        initOperator("新增");
        loadSuccess();
        initview();
    }

    private void initview() {
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);
        mainRefresh.setOnRefreshListener(this);
        firstName.setText("单位名称");
        firstValue.setText("挂帐金额");

        intent = getIntent();
        if (intent != null) {
            isCheckAccountUnit = intent.getBooleanExtra("isCheckSupplier",false);
        }else {
            isCheckAccountUnit = false;
        }
        bottom.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bottom, View.GONE);
        initListAdapter();
    }

    private void initListAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(mLayoutManager);
        adapter = new AccountUnitAdapter(AccountingUnitActivity.this, addList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setmListener(new AccountUnitAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                if(isCheckAccountUnit) {
                    // A unit with status 2 cannot be picked. Any other unit is returned under the
                    // result key with RESULT_OK and the activity closes; otherwise a toast
                    // explains the refusal.
                    if(addList.get(position).getStatus() != 2) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("result", (Serializable) addList.get(position));
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        ToastUtil.showShort(getBaseContext(), "禁用的挂帐单位不可选择");
                    }
                }else {
                    Dialog dialog = DialogView.accountUnit(AccountingUnitActivity.this, titles, addList.get(position), null);
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so the list is fetched again after
        // returning from AddEditUnitActivity as well.
        getAccountList("/api/debtor_units/debtor_units");
    }
    @Event(value = {R.id.iv_operator, R.id.tv_operator})
    private void add(View v) {
        // Request code 24 is the one onActivityResult handles.
        openActivityForResult(AddEditUnitActivity.class, null, 24);
    }

    private void getAccountList(String url) {
        HashMap<String, String> param = new HashMap<>();
        // Only units with is_delete set to 0 are requested.
        param.put("is_delete", "0");
        HttpUtils.get(this, url, param, this, "加载中");
    }

    @Override
    public void onSuccess(Object response) {
        try {
            JSONObject res = new JSONObject(response.toString());
            // The text is first parsed as a JSONObject, so malformed JSON lands in the catch and
            // shows the retry view.
            DebtorUnitBean unitBean = new Gson().fromJson(res.toString(), DebtorUnitBean.class);
            handleData(unitBean);
        } catch (JSONException e) {
            e.printStackTrace();
            fail(1, "请重新获取列表");
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        fail(1, "请重新获取列表");
    }

    private void handleData(DebtorUnitBean unitBean) {
        addList.clear();
        addList.addAll(unitBean.getDebtor_units());
        // An empty response shows the no-data message and skips sorting and filtering.
        if (addList.size() == 0) {
            fail(0, "没有挂帐单位数据");
        } else {
            //根据首字母排序
            Collections.sort(addList, SoftNameUtil.getInstance().getSortDebtorUnitsName());

            if(isCheckAccountUnit) {  //挂帐单位不显示禁用的
                // Removing an item shifts the next unit into index i, so i is stepped back to
                // check that slot again. For statuses [2, 2, 1], both disabled units are dropped.
                for(int i = 0; i < addList.size(); i++) {
                    if(addList.get(i).getStatus() == 2) {
                        addList.remove(i);
                        i -= 1;
                    }
                }
            }else {  //挂帐列表并把停用的排在下面
                Comparator comparator = new Comparator<DebtorUnits>() {
                    @Override
                    public int compare(DebtorUnits supplier1, DebtorUnits supplier2) {
                        // Sorts by ascending status, so units with status 2 go below status 1; for
                        // example, [2, 1, 1] becomes [1, 1, 2].
                        return supplier1.getStatus() - supplier2.getStatus();
                    }
                };
                Collections.sort(addList, comparator);
            }

            // Checked again because the picker filter may have removed every unit.
            if (addList.size() > 0) {
                success();
            } else {
                fail(0, "没有挂帐单位数据");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Set from getIntent in initview before the extra is read.
     */
    private Intent intent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 24) {
            DebtorUnits unit = (DebtorUnits) data.getSerializableExtra("debtorUnits");
            String type = data.getStringExtra("type");
            // "add" puts the new unit at the top without re-sorting, "edit" replaces each unit
            // with the same _id, and any other type removes units with that _id.
            if (type.equals("add")) {
                addList.add(0, unit);
            } else if (type.equals("edit")) {
                for (int i = 0; i < addList.size(); i++) {
                    if (addList.get(i).get_id().equals(unit.get_id())) {
                        addList.set(i, unit);
                    }
                }
            } else {
                for (int i = 0; i < addList.size(); i++) {
                    if (addList.get(i).get_id().equals(unit.get_id())) {
                        addList.remove(i);
                    }
                }
            }
            // The empty or loaded state is recomputed because a delete may have emptied the list.
            if (addList.size() > 0) {
                success();
            } else {
                fail(0, "没有挂帐单位数据");
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void success() {
        loadSuccess();
    }

    /**
     * Type 1 shows the message with a retry button that reloads the list; any other type shows the
     * message only.
     */
    private void fail(int type, String message) {
        if (type == 1) {
            loadFail(message, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getAccountList("/api/debtor_units/debtor_units");
                }
            });
        } else {
            loadFail(message, "", null, null);
        }
    }

    @Override
    public void onRefresh() {
        getAccountList("/api/debtor_units/debtor_units");
        // The refresh spinner is cleared right after the request is issued, not when the response
        // arrives.
        mainRefresh.setRefreshing(false);
    }




}
