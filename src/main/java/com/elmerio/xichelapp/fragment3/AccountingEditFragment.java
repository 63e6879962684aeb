/*
 * Shows the income or expense tally categories in a list and lets the user add, rename or delete
 * them through dialogs and HTTP calls. Every request goes through handlerRequest, keyed by an
 * integer code. The fragment is itself the HTTP callback, so every response arrives in onSuccess.
 * The flags requestType, editType and deleteType record which call is outstanding, and
 * handleTallyCategory uses them to decide how to apply the parsed result to dataList. Each
 * successful branch clears its flag, and onFailure clears all of them.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.AccountEditAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.TallyCategory;
import com.elmerio.xichelapp.entity.TallyCategoryBean;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Because this class is the callback for every request, responses from list, add, edit and delete
 * calls all share one handler and are told apart only by the flag fields.
 */
@ContentView(R.layout.fragment_account_edit)
public class AccountingEditFragment extends BaseLoadFragment implements HttpRequestCallBack, SwipeRefreshLayout.OnRefreshListener {


    @ViewInject(R.id.btn_save)
    TextView btnSave;
    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;
    @ViewInject(R.id.list)
    RecyclerView accountEditList;
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;

    private AccountEditAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Backs the adapter directly, so every change here must be followed by notifyDataSetChanged.
     */
    private List<TallyCategory> dataList = new ArrayList<>();
    /**
     * Holds the two option entries passed to the item dialog, built once in onCreate.
     */
    private List<TallyCategory> stringList = new ArrayList<>();
    /**
     * Collects the ids returned by list loads; an added category whose id is already here is not
     * inserted again.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Set to 99 while a list load is pending; reset to 0 when the response is handled or fails.
     */
    private int requestType = 0;
    private int deleteType;
    private int editType;
    /**
     * Index of the item awaiting deletion, removed from dataList only once the server confirms.
     */
    private int currentPosition;

    private int type;//1收入 其他为支出

    /**
     * The type goes through the arguments Bundle, so onCreate can read it back.
     */
    public static AccountingEditFragment newInstance(int type) {

        AccountingEditFragment fragment = new AccountingEditFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutManager = new LinearLayoutManager(getActivity());
        TallyCategory edit = new TallyCategory();
        edit.setName("编辑");
        TallyCategory delete = new TallyCategory();
        delete.setName("删除");
        stringList.add(edit);
        stringList.add(delete);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list has just been cleared, so the size check always passes and every start triggers
        // a fresh list load.
        dataList.clear();
        adapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            requestType = 99;
            getList(type);
        }
    }

    private void getList(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("is_delete", "0");
        // For code 99 only params is used; pars and the category may be null.
        handlerRequest(requestType, null, params, null);
    }

    private void initView() {
        ids.clear();
        mainRefresh.setOnRefreshListener(this);

        btnCancle.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btnCancle, View.GONE);
        accountEditList.setHasFixedSize(true);
        accountEditList.setNestedScrollingEnabled(false);
        accountEditList.setLayoutManager(layoutManager);
        adapter = new AccountEditAdapter(getActivity(), dataList);
        accountEditList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Only items whose is_edit is 1 open the dialog; the dialog reports status 1 for a rename
        // and status 2 for a delete.
        adapter.setmListener(new AccountEditAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                if (dataList.get(position).getIs_edit() == 1) {
                    Dialog oneVoucherDialog = DialogView.accountSort(getActivity(), stringList, dataList.get(position), null, 0, type, new DataCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            HashMap hashMap = (HashMap) o;
                            TallyCategory tallyCategory = new TallyCategory();
                            // A rename sends a new TallyCategory that copies only the id from the
                            // clicked item and takes its name and remark from the dialog.
                            if ((int) hashMap.get("status") == 1) {
                                tallyCategory.set_id(dataList.get(position).get_id());
                                tallyCategory.setName((String) hashMap.get("data"));
                                tallyCategory.setRemark((String) hashMap.get("remark"));
                                editType = 100;
                                getParam(editType, tallyCategory);
                            } else if ((int) hashMap.get("status") == 2) {
                                // The position is saved because the delete response does not say
                                // which row to remove.
                                currentPosition = position;
                                deleteType = 101;
                                getParam(deleteType,dataList.get(position));
                            }
                        }

                        @Override
                        public void onFailure(int status, String s) {

                        }
                    });
                    oneVoucherDialog.show();
                    VdsAgent.showDialog(oneVoucherDialog);
                } else {
                    ToastUtil.showShort(getActivity(), "系统分类不可编辑");
                }
            }
        });
        if (type == 1) {
            btnSave.setText("添加收入分类");
        } else {
            btnSave.setText("添加支出分类");
        }
    }

    /**
     * The add dialogs differ only in their labels; status 1 means the user confirmed input.
     */
    @Event(R.id.btn_save)
    private void add(View view) {
        if (type == 1) {
            Dialog dialog = DialogView.inputAccount(getContext(), "收入分类", "请输入收入分类名称", "请输入收入分类备注", new DataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    HashMap hashMap = (HashMap) o;
                    if ((int) hashMap.get("status") == 1) {
                        TallyCategory tallyCategory = new TallyCategory();
                        tallyCategory.setName((String) hashMap.get("data"));
                        tallyCategory.setRemark((String) hashMap.get("remark"));
                        // The fragment's type doubles as the request code here, so an income
                        // fragment (type 1) goes to case 1 of handlerRequest. Example: adding
                        // "Salary" in an income fragment posts {name: "Salary", remark, type: 1}
                        // to add_category.
                        getParam(type, tallyCategory);
                    }
                }

                @Override
                public void onFailure(int status, String s) {

                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);
        } else {
            Dialog dialog = DialogView.inputAccount(getContext(), "支出分类", "请输入支出分类名称", "请输入支出分类备注", new DataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    HashMap hashMap = (HashMap) o;
                    if ((int) hashMap.get("status") == 1) {
                        TallyCategory tallyCategory = new TallyCategory();
                        tallyCategory.setName((String) hashMap.get("data"));
                        tallyCategory.setRemark((String) hashMap.get("remark"));
                        getParam(type, tallyCategory);
                    }
                }

                @Override
                public void onFailure(int status, String s) {

                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);
        }

    }

    /**
     * The parameter type is the request code and shadows the field; this.type is the
     * income/expense kind sent in the body.
     */
    private void getParam(int type, TallyCategory tallyCategory) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> pars = new HashMap<>();
        pars.put("name", tallyCategory.getName());
        pars.put("remark", tallyCategory.getRemark());
        pars.put("type", this.type);
        handlerRequest(type, pars, params, tallyCategory);
    }

    /**
     * Codes 1 and 2 both post to add_category, 99 loads the list, 100 edits and 101 deletes; any
     * other code sends nothing.
     */
    private void handlerRequest(int type, HashMap<String, Object> pars, HashMap<String, String> params, TallyCategory tallyCategory) {
        switch (type) {
            case 1:
                HttpUtils.post(getContext(), "/api/tallies/add_category", null, pars, this, "");
                break;
            case 2:
                HttpUtils.post(getContext(), "/api/tallies/add_category", null, pars, this, "");
                break;
            case 99:
                HttpUtils.get(getActivity(), "/api/tallies/categories", params, this, "加载中");
                break;
            case 100:
                // Edit and delete carry the category id as a query parameter, so tallyCategory
                // must not be null for these codes.
                params.put("_id", tallyCategory.get_id());
                HttpUtils.post(getContext(), "/api/tallies/edit_category", params, pars, this, "");
                break;
            case 101:
                params.put("_id", tallyCategory.get_id());
                HttpUtils.get(getContext(), "/api/tallies/delete_category", params, this, "");
                break;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            // The raw response is parsed as JSON first, so a body that is not valid JSON throws
            // before Gson runs.
            JSONObject jsonObject = new JSONObject(obj.toString());
            Gson gson = new Gson();
            TallyCategoryBean tallyCategoryBean = gson.fromJson(jsonObject.toString(), TallyCategoryBean.class);
            handleTallyCategory(tallyCategoryBean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All flags are cleared so the next successful response is not applied as the wrong kind of
     * operation.
     */
    @Override
    public void onFailure(int code, String message) {
        requestType = 0;
        editType = 0;
        deleteType = 0;
    }

    /**
     * The flags are checked in a fixed order: list load, then edit, then delete, and anything else
     * is treated as an add.
     */
    private void handleTallyCategory(TallyCategoryBean tallyCategoryBean) {
        if (tallyCategoryBean.getRt() == 1) {
            if (requestType == 99) {
                if (tallyCategoryBean.getShop_categories().size() > 0) {
                    dataList.addAll(tallyCategoryBean.getShop_categories());
                    // Every id now in dataList is appended to ids on each load, so ids can hold
                    // repeats after reloads.
                    for (int i = 0; i < dataList.size(); i++) {
                        ids.add(dataList.get(i).get_id());
                    }
                }
                requestType = 0;
            } else if (editType == 100) {
                // The returned category replaces every entry with the same id rather than relying
                // on a saved position.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).get_id().equals(tallyCategoryBean.getTally_category().get_id())) {
                        dataList.set(i, tallyCategoryBean.getTally_category());
                    }
                }
                editType = 0;
            } else if (deleteType == 101) {
                // Removal uses the index saved at click time, so it assumes dataList has not been
                // reordered since.
                dataList.remove(currentPosition);
                deleteType = 0;
            } else {
                // A new category is put at the top so it is visible at once.
                if (!ids.contains(tallyCategoryBean.getTally_category().get_id())) {
                    dataList.add(0, tallyCategoryBean.getTally_category());
                }
            }
            adapter.notifyDataSetChanged();
            success();
        } else {
            fail(0, "无分类数据");
            requestType = 0;
            editType = 0;
            deleteType = 0;
        }
    }

    @Override
    public void onRefresh() {
        baseRequest();
        mainRefresh.setRefreshing(false);
    }

    private void baseRequest() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        requestType = 99;
        getList(type);
    }

    private void success() {
        loadSuccess();
    }

    /**
     * Only type 1 gets a retry button, which reloads the list through baseRequest.
     */
    private void fail(int type, String message) {
        if (type == 1) {
            loadFail(message, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        } else {
            loadFail(message, "", null, null);
        }
    }

}
