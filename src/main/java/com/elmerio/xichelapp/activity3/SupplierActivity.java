/*
 * Lists the shop's suppliers with a name filter, in one of two modes chosen by the isCheckSupplier
 * extra: picking a supplier returns it to the caller, otherwise tapping one opens an action
 * dialog. getSupplier fetches the list; onSuccess appends it to addList, sorts it and drops or
 * reorders disabled ones (status 2). addList is the master copy; controlData builds a filtered
 * copy from the search text for the adapter and runs after each change to addList. Adds and edits
 * from AddSuppliersEditActivity come back through onActivityResult and are merged into addList
 * locally without refetching.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.SupplierAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.ShopSuppliers;
import com.elmerio.xichelapp.entity.Suppliers;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.SoftNameUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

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
 * 供货商列表
 */
@ContentView(R.layout.activity_supplier)
public class SupplierActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.list)
    RecyclerView list;

    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.bottom)
    View bottom;

    private SupplierAdapter adapter;
    /**
     * Master list of loaded suppliers; controlData passes the adapter filtered copies of it.
     */
    private List<Suppliers> addList = new ArrayList<>();
    private Intent intent;
    /**
     * True when the caller asked to pick a supplier; then disabled suppliers are hidden and a tap
     * returns the choice.
     */
    private boolean isCheckSupplier = false;
    @ViewInject(R.id.et_selector_text)
    EditText et_selector_text;

    /**
     * Action labels for the supplier dialog in browse mode.
     */
    private String[] titles = {"查看", "结账", "结账记录", "采购记录", "编辑", "取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        success();


        initTitle("供货商");
        initOperator("新增");

        initview();


    }

    private void initview() {
        view.setVisibility(View.GONE);
        mainRefresh.setOnRefreshListener(this);
        intent = getIntent();
        if (intent != null) {
            isCheckSupplier = intent.getBooleanExtra("isCheckSupplier", false);
        } else {
            isCheckSupplier = false;
        }
        bottom.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext());
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);//取消RecyclerView自身的滑动
        list.setLayoutManager(manager);
        adapter = new SupplierAdapter(this, addList);
        list.setAdapter(adapter);
        // Runs while addList is still empty, so the no-data view shows until the response arrives
        // and calls controlData again.
        controlData();
        adapter.setmListener(new SupplierAdapter.setOnItemClickListener() {

            @Override
            public void OnItemClickListener(int position) {
                if (isCheckSupplier) {
                    // Positions come from the adapter's filtered list, so getItem is used rather
                    // than addList. Status 2 marks a disabled supplier; in pick mode onSuccess
                    // already drops those, so this covers entries merged later by
                    // onActivityResult.
                    if (adapter.getItem(position).getStatus() != 2) {
                        Intent intent = new Intent();
                        // The chosen Suppliers object goes back to the caller as an extra with
                        // RESULT_OK.
                        intent.putExtra("suppliers", adapter.getItem(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showShort(getBaseContext(), "禁用的供货商不可选择");
                    }
                } else {
                    DialogView.suppliers(SupplierActivity.this, titles, adapter.getItem(position), null).show();
                }
            }
        });
        getSupplier("/api/suppliers/suppliers");

        et_selector_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the search text refilters the loaded list at once; no request is
                // sent.
                controlData();
            }
        });
    }


    @Event(R.id.tv_operator)
    private void add(View view) {
        HashMap<String, Object> map = new HashMap<>();
        // type 0 with request code 23; the result is merged in onActivityResult under the same
        // code.
        map.put("type", 0);

        openActivityForResult(AddSuppliersEditActivity.class, map, 23);
    }

    private void getSupplier(String api) {

        HashMap<String, String> map = new HashMap<>();
        map.put("is_delete", "0");
        // Each call shows the 加载中 dialog.
        HttpUtils.get(this, api, map, this, "加载中");
    }


    @Override
    public void onSuccess(Object t) {
        // Clearing the text fires the TextWatcher, so the filter is reset before the new data is
        // merged.
        et_selector_text.setText("");
        JSONObject object = null;
        try {
            object = new JSONObject(t.toString());

            Gson gson = new Gson();
            ShopSuppliers data = gson.fromJson(object.toString(), ShopSuppliers.class);

            // The response is appended, not swapped in; onRefresh clears addList first.
            addList.addAll(data.getShop_suppliers());
            if (addList.size() != 0) {
                //按名称排序
                Collections.sort(addList, SoftNameUtil.getInstance().getSortSupplierName());
                // In pick mode disabled suppliers are removed; i-- keeps the index on the element
                // that slid into the removed slot.
                if (isCheckSupplier) {
                    for (int i = 0; i < addList.size(); i++) {
                        if (addList.get(i).getStatus() == 2) {
                            addList.remove(i);
                            i--;
                        }
                    }
                } else {
                    Comparator<Suppliers> comparator = new Comparator<Suppliers>() {
                        @Override
                        public int compare(Suppliers tp1, Suppliers tp2) {
                            return tp1.getStatus() - tp2.getStatus();
                        }
                    };
                    // Collections.sort is stable, so sorting by status keeps the name order within
                    // each status: lower status values come first, each group still sorted by
                    // name.
                    Collections.sort(addList, comparator);
                }

                if (addList.size() > 0) {
                    success();
                } else {
                    fail(0, "无供货商数据");
                }
            } else {
                fail(0, "无供货商数据");
            }
            // controlData decides the final view; its result replaces the success or fail state
            // set just above.
            controlData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        fail(1, "重新获取列表");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from AddSuppliersEditActivity (code 23) with RESULT_OK are handled; any
        // other outcome leaves the list untouched.
        if (resultCode == RESULT_OK) {

            if (requestCode == 23) {
                Suppliers suppliers = (Suppliers) data.getSerializableExtra("suppliers");
                String type = data.getStringExtra("type");

                // For add, a new default supplier clears the default flag on all others, so only
                // the new one carries it, and it goes to the top.
                if (type.equals("add")) {
                    if (suppliers.getIs_default() == 1) {
                        for (int i = 0; i < addList.size(); i++) {
                            if (addList.get(i).getIs_default() == 1) {
                                addList.get(i).setIs_default(0);
                            }
                        }
                    }
                    addList.add(0, suppliers);
                } else if (type.equals("edit")) {
                    for (int i = 0; i < addList.size(); i++) {
                        // When the edited supplier is default, every default flag is cleared. The
                        // edited supplier brings its own flag back when it replaces its entry.
                        if (suppliers.getIs_default() == 1 && addList.get(i).getIs_default() == 1) {
                            addList.get(i).setIs_default(0);
                        }
                        if (addList.get(i).get_id().equals(suppliers.get_id())) {
                            // A supplier that became disabled is moved to the end, where the
                            // status sort puts disabled ones; otherwise it replaces its entry in
                            // place.
                            if (suppliers.getStatus() == 2) {
                                addList.remove(i);
                                addList.add(suppliers);
                            } else {
                                addList.set(i, suppliers);
                            }
                        }
                    }


                } else {
                    // Any other type removes the entry whose id matches the returned supplier.
                    for (int i = 0; i < addList.size(); i++) {
                        if (addList.get(i).get_id().equals(suppliers.get_id())) {
                            addList.remove(i);
                        }
                    }
                }
                // This counts addList before filtering; controlData below may still show no-data
                // if the filter hides everything.
                if (addList.size() > 0) {
                    success();
                } else {
                    fail(0, "无供货商数据");
                }
                controlData();
            }


        }
    }

    private void controlData() {
        // Example: with text 华 only suppliers whose name contains 华 are kept; blank text keeps
        // all. The match is a case-sensitive substring test.
        String selector_text = et_selector_text.getText().toString().trim();

        ArrayList<Suppliers> filterList = new ArrayList<>();
        if (addList != null && !addList.isEmpty()) {
            for (int i = 0; i < addList.size(); i++) {
                //包含搜索（比完整来说，相对模糊）
                if (StringUtils.isBlank(selector_text) || addList.get(i).getSupplier_name().contains(selector_text)) {
                    filterList.add(addList.get(i));
                }
            }
        }

        // Only a non-empty result is passed to the adapter; an empty one shows the no-data view.
        if (filterList.isEmpty()) {
            fail(0, "无供货商数据");
        } else {
            success();
            adapter.refresh(filterList);
        }
    }

    private void success() {
        loadSuccess();
    }

    private void fail(int a, String msg) {

        // a == 1 adds a retry button that calls getSupplier again; other values show the message
        // alone.
        if (a == 1) {
            loadFail(msg, "", "重新获取", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getSupplier("/api/suppliers/suppliers");
                }
            });
        } else {
            loadFail(msg, "", null, null);
        }
    }

    @Override
    public void onRefresh() {
        // addList is cleared first because onSuccess appends; the spinner is hidden at once and
        // the 加载中 dialog shows progress instead.
        addList.clear();
        getSupplier("/api/suppliers/suppliers");

        mainRefresh.setRefreshing(false);
    }
}
