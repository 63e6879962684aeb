/*
 * Shows the shop's staff list in one of three modes picked by intent extras: a management list
 * where tapping a row opens AddEditActivity to edit it, a single pick that returns the tapped
 * employee as "bean", or a multi-pick where taps toggle checked flags and the confirm button
 * returns the checked ones as "list". getStaff fetches through DPUtils and fills addList, the list
 * the adapter was built with. It sorts by name, then either drops disabled staff and marks
 * preselected ones, or moves disabled staff to the end. onActivityResult applies the editor's add,
 * edit or delete result to the same list, and onRefresh clears it and fetches again.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.StaffManageAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.SoftNameUtil;
import com.elmerio.xichelapp.utils.StaffListUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and each ViewInject field is bound to
 * the view with that id.
 */
@ContentView(R.layout.activity_base_manage)
public class StaffManageActivity extends BaseLoadActivity implements  SwipeRefreshLayout.OnRefreshListener {
    private Intent intent;
    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.btn_bottom)
    Button btnBottom;
    @ViewInject(R.id.view)
    View view;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.first_value)
    TextView firstValue;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;

    private StaffManageAdapter adapter;

    private boolean isCheckStaff;//是否选择单项员工
    private int checkType;//员工复选
    /**
     * Starts as the preselection passed in by the caller; getCheckList later clears it and reuses
     * it as the result list.
     */
    public List<Employees> checkList;//已选显示
    private String title;
    /**
     * Ids of the selectable employees kept after filtering in getStaff, used to test whether a
     * preselected employee is still present.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * The adapter gets this same list instance, so changes here appear on screen after a notify or
     * refresh call.
     */
    private List<Employees> addList = new ArrayList<>();//员工列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the loaded state at once; getStaff switches to the failure view if the fetch
        // returns nothing.
        success();
        initview();
    }

    private void initview() {
        intent = getIntent();
        if (intent != null) {
            isCheckStaff = intent.getBooleanExtra("isCheckStaff", false);//判断是否选择单项员工
            checkType = intent.getIntExtra("checkType", 0);
            // Unchecked cast; the result is null when the extra is missing, which the check below
            // replaces with an empty list.
            checkList = (List<Employees>) intent.getSerializableExtra("list");
            title = intent.getStringExtra("title");
        } else {
            checkType = 0;
            isCheckStaff = false;
        }
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        //单选或复选
        if (checkType != 0) {
            bottom.setVisibility(View.VISIBLE);
            btnBottom.setText("确认");
        } else {
            bottom.setVisibility(View.GONE);
        }
        //标题
        if (title != null && !StringUtils.isBlank(title)) {
            initTitle(title);
        } else {
            initTitle("员工管理");
        }
        initOperator("新增");

        initViewList();
    }

    private void initViewList() {
        view.setVisibility(View.GONE);
        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        list.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls together with the enclosing
        // NestedScrollView.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        adapter = new StaffManageAdapter(this, addList,checkType);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setmListener(new StaffManageAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                //复选或单选
                if (checkType != 0) {
                    // Status 2 marks a disabled employee, and disabled staff cannot be picked.
                    if (addList.get(position).getStatus() != 2) {
                        selectStaff(position);
                        adapter.notifyItemChanged(position);
                    } else {
                        ToastUtil.showShort(getBaseContext(), "禁用的员工不可选择");
                    }
                } else {
                    //只选择状态状态正常员工（选择单个）
                    if (isCheckStaff) {
                        if (addList.get(position).getStatus() != 2) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", addList.get(position));
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showShort(getBaseContext(), "禁用的员工不可选择");
                        }
                    } else {
                        //跳转
                        HashMap<String, Object> maps = new HashMap<>();
                        maps.put("type", 1);//修改
                        maps.put("bean", addList.get(position));
                        // Request code 23 is the one onActivityResult handles; type 1 opens the
                        // editor for an existing employee.
                        openActivityForResult(AddEditActivity.class, maps, 23);
                    }
                }
            }
        });
        getStaff();
    }

    //选择员工
    private void selectStaff(int position) {
        // Flips the flag on the shared object; sure collects the flagged entries through
        // getCheckList.
        if (addList.get(position).isChecked()) {
            addList.get(position).setChecked(false);
        } else {
            addList.get(position).setChecked(true);
        }
    }

    //新增
    @Event(R.id.tv_operator)
    private void add(View view) {
        HashMap<String, Object> maps = new HashMap<>();
        // Type 0 opens the same editor for a new employee, also under request code 23.
        maps.put("type", 0);//新增
        openActivityForResult(AddEditActivity.class, maps, 23);
    }

    private void getStaff() {
        DPUtils.getStaffList(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<Employees> staffList = (List<Employees>) data;
                // Appends rather than replaces, so callers must clear addList before fetching
                // again, as onRefresh does.
                addList.addAll(staffList);
                if (addList.size() == 0) {
                    fail(0,"无员工数据");
                } else {
                    // Hands over the list before the pick-mode filtering below removes disabled
                    // staff.
                    StaffListUtils.getIntance().setStaffList(addList);
                    // Collections.sort is stable, so the status sort further down keeps name order
                    // among staff with the same status.
                    Collections.sort(addList, SoftNameUtil.getInstance().getSortEmployeeName());//姓名排序
                    if (checkType > 0 || isCheckStaff) {//单选或复选
                        for (int i = 0; i < addList.size(); i++) {
                            if (addList.get(i).getStatus() == 2) {//禁用员工不可选择
                                // Stepping i back rechecks the element that shifted into slot i;
                                // with disabled staff at 3 and 4, removing 3 moves 4 into 3, and
                                // i-- makes the loop test it.
                                addList.remove(i);
                                i--;
                            } else {
                                ids.add(addList.get(i).get_id());
                            }
                        }
                        //判断是否已选择
                        if (checkList != null && checkList.size() > 0) {
                            for (int i = 0; i < checkList.size(); i++) {
                                if (ids.contains(checkList.get(i).get_id())) {
                                    for (Employees bean : addList) {
                                        if (bean.get_id().equals(checkList.get(i).get_id())) {
                                            bean.setChecked(true);
                                        }
                                    }
                                }
                            }
                        }
                    } else {//列表,状态正常优先
                        Comparator<Employees> sortEmployeeStatus =
                                new Comparator<Employees>() {
                                    @Override
                                    public int compare(Employees o1, Employees o2) {
                                        // Sorts by status in ascending order; status 1 against 2
                                        // gives -1, so disabled (2) entries sink below active
                                        // ones.
                                        return o1.getStatus() - o2.getStatus();
                                    }
                                };
                        Collections.sort(addList, sortEmployeeStatus);
                    }
                    // In pick modes the filtering can empty a list that the fetch had filled.
                    if (addList.size() > 0) {
                        success();
                    } else {
                        fail(0,"无员工数据");
                    }
                }
                adapter.refresh(addList);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Type 1 gives the failure view a retry button.
                fail(1,"没有员工数据");
            }
        });
    }

    //确定
    @Event(R.id.btn_bottom)
    private void sure(View view) {
        // getCheckList rebuilds the selection from the checked flags, and with nothing checked
        // only a toast is shown.
        if (getCheckList().size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) getCheckList());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.showShort(this, "请选择");
        }
    }

    //员工点选
    private List<Employees> getCheckList() {
        // Clearing first means the result holds only what is checked now, not the original
        // preselection.
        checkList.clear();
        for (int i = 0; i < addList.size(); i++) {
            if (addList.get(i).isChecked()) {
                checkList.add(addList.get(i));
            }
        }
        return checkList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 23) {
                // The editor returns the employee under "employees" and the kind of change under
                // "type".
                Employees employees = (Employees) data.getSerializableExtra("employees");
                String type = data.getStringExtra("type");
                if (type.equals("add")) {
                    // New employees go to the top of the list.
                    addList.add(0, employees);
                } else if (type.equals("edit")) {
                    for (int i = 0; i < addList.size(); i++) {
                        if (addList.get(i).get_id().equals(employees.get_id())) {
                            // A status of 2 after an edit moves the employee to the end, keeping
                            // the order that the status sort set up.
                            if (employees.getStatus() == 2) {//禁用，则移动至最后
                                addList.remove(i);
                                addList.add(employees);
                            } else {
                                addList.set(i, employees);
                            }
                        }
                    }
                } else {
                    // Any type other than add or edit removes the employee with the matching _id.
                    for (int i = 0; i < addList.size(); i++) {
                        if (addList.get(i).get_id().equals(employees.get_id())) {
                            addList.remove(i);
                        }
                    }
                }
                // A delete can leave the list empty, which switches the screen to the empty state.
                if (addList.size() > 0) {
                    success();
                } else {
                    fail(0,"无员工数据");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void success() {
        loadSuccess();
    }

    private void fail(int type,String msg) {
        // Only type 1 gets a retry button that calls getStaff again; other types show the message
        // without an action.
        if(type ==1){
            loadFail(msg, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getStaff();
                }
            });
        }else {
            loadFail(msg, "", null, null);
        }
    }

    @Override
    public void onRefresh() {
        // Cleared first because getStaff appends to addList.
        addList.clear();
        adapter.notifyDataSetChanged();
        getStaff();
        // The spinner stops right after the request starts, and the callback does not touch it.
        mainRefresh.setRefreshing(false);
    }
}
