/*
 * Shows the services of one basic business type either as a browse list, where tapping a row opens
 * ServiceActivity, or, when the shared checkType is non-zero, as a multi-select list with a
 * confirm button. Pages come from DPUtils.getBusinessesPaging and are appended to data. Each page
 * is stored back into the ServiceListUtils singleton and re-marked against that singleton's
 * selection list. setData instead rebuilds data from the singleton's business list, filtered by
 * type and sorted, while an unpaged list fetched in onStart feeds the EventBus search handler.
 * Confirming returns the singleton's selections to the host activity.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.ServiceActivity;
import com.elmerio.xichelapp.adapter3.ServiceAdater;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.elmerio.xichelapp.utils.SoftNameUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务列表fragment
 */
@ContentView(R.layout.fragment_service)
public class ServiceFragment extends BaseLoadFragment implements OnFragmentInteractionListener {

    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;
    @ViewInject(R.id.btn_save)
    TextView btnSave;

    /**
     * Type filter for this page. When it is null, setData keeps every business and getDataByPaging
     * sends no type alias.
     */
    private Basic_business_types basic_business_types;
    /**
     * Passed on to ServiceActivity under "position" when a row is opened in browse mode.
     */
    private int currentPosition;

    private Context mContext;
    private ServiceAdater adapter;

    /**
     * Rows shown by the adapter. The adapter is built on this same list, so every method edits it
     * in place and then notifies the adapter rather than replacing it.
     */
    private List<Business> data = new ArrayList<>();
    /**
     * Full unpaged list, fetched once in onStart and read only by search.
     */
    private List<Business> businessList = new ArrayList<>();

    /**
     * Offset of the next page request: 0 for a refresh, the adapter's item count for load-more.
     */
    private int mFrom = 0;
    /**
     * Tells the paging callback whether to clear data before appending the new page.
     */
    private boolean isRefresh = true;
    /**
     * One parameter map reused by every request; each call overwrites all three keys.
     */
    HashMap<String, String> parm=new HashMap<>();

    /**
     * Values go into the arguments bundle so they survive fragment recreation; onCreate reads them
     * back under the same keys.
     */
    public static ServiceFragment newInstance(Basic_business_types basic_business_types, int currentPosition) {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("basic_business_types", basic_business_types);
        args.putInt("position", currentPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            basic_business_types = (Basic_business_types) bundle.getSerializable("basic_business_types");
            currentPosition = bundle.getInt("position");
        }
        // Read from the singleton on each onCreate; it decides the bottom bar in initView and what
        // a row tap does.
        checkType = ServiceListUtils.getIntance().getCheckType();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes search to String events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Shows the loading state first; initView then sets rlLoad as the list's empty view.
        loading();

        initView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only fetches while the list is empty, so a repeated onStart does not append the whole
        // list a second time.
        if (businessList.size() == 0) {
            new Business()._getAll(new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    businessList.addAll((Collection<? extends Business>) data);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                }
            });
        }


    }
    private void initView() {
        // Browse mode hides the bottom bar; select mode shows it with only the confirm button
        // visible.
        if (checkType == 0) {
            btnCancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btnCancle, View.GONE);
            bottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottom, View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottom, View.VISIBLE);
            btnCancle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btnCancle, View.GONE);
            btnSave.setText("确认");
        }
        adapter = new ServiceAdater(getActivity(), data, checkType);
        listService.setAdapter(adapter);
        // Pull-to-refresh is off, so later pages arrive only through onLoadMore.
        listService.setEnableRefresh(false);
        listService.setEnableLoadMore(true);
        listService.setEmptyView(rlLoad);
        int padding = Utils.dip2px(mContext, 10);
        int color = getResources().getColor(R.color.col_f6f6f8);
        listService.addItemDecoration(new RecyclerViewDivider(mContext, 0, padding, color));
        listService.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mFrom = 0;
                getDataByPaging();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                // If the adapter reports 30 items, the next request asks for 15 rows starting at
                // offset 30.
                mFrom = adapter.getItemCount();
                getDataByPaging();
            }
        });
        adapter.notifyDataSetChanged();
        adapter.setmListener(new ServiceAdater.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // In select mode a tap toggles the row, unless its disabled flag is 1, in which
                // case a toast refuses it.
                if (checkType != 0) {
                    if (data.get(position).getDisabled() != 1) {
                        if (data.get(position).isSelected()) {
                            data.get(position).setSelected(false);
                            // Mirrors the toggle into the singleton, which sure and
                            // getDataByPaging read back.
                            ServiceListUtils.getIntance().setSelect(data.get(position), false);
                        } else {
                            data.get(position).setSelected(true);
                            ServiceListUtils.getIntance().setSelect(data.get(position), true);
                        }
                        // The list moves the data index past its pull row itself.
                        adapter.notifyItemChanged(position);
                    } else {
                        ToastUtil.showShort(getContext(), "已下架服务不可选择");
                    }

                } else {
                    // In browse mode the tapped Business is passed with type 1 and this page's
                    // position, and the result comes back under request code 1.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("type", 1);
                    hashMap.put("position", currentPosition);
                    hashMap.put("bean", data.get(position));
                    ((BaseActivity) getActivity()).openActivityForResult(ServiceActivity.class, hashMap, 1);
                }

            }
        });


    }

    /**
     * 按类型筛选并排序后设置列表数据
     */
    public void setData() {
        // Rebuilds data from scratch on each call, so earlier rows never linger.
        data.clear();
        if (ServiceListUtils.getIntance().getBusinessList() != null) {
            if (basic_business_types != null) {
                for (int i = 0; i < ServiceListUtils.getIntance().getBusinessList().size(); i++) {
                    // Keeps only businesses whose type has the same basic_type number as this
                    // page's filter.
                    if (basic_business_types.getBasic_type() == (ServiceListUtils.getIntance().getBusinessList().get(i).getType().getBasic_type())) {
                        data.add(ServiceListUtils.getIntance().getBusinessList().get(i));
                    }
                }
            } else {
                data.addAll(ServiceListUtils.getIntance().getBusinessList());
            }
            if (data.size() > 1) {
                // Collections.sort is stable, so the last sort wins and earlier ones only break
                // ties. Rows end up ordered by disabled flag (0 before 1), then by the barcode
                // comparator, then by name.
                Collections.sort(data, SoftNameUtil.getInstance().getSortServiceName());// 先按照name排序
                Collections.sort(data, SoftNameUtil.getInstance().getSortServiceBarCode());
                Comparator comparator = new Comparator<Business>() {
                    @Override
                    public int compare(Business o1, Business o2) {
                        // With flags 0 and 1 the difference is -1, 0 or 1, which puts enabled rows
                        // first.
                        return o1.getDisabled() - o2.getDisabled();
                    }
                };
                Collections.sort(data, comparator);
            }
        }
        adapter.notifyDataSetChanged();
        loadSuccess();
        // loadSuccess runs first; an empty result then switches to the no-data state.
        if (data.size() == 0)
            loadFail("无服务数据", "", "", null);
    }

    /**
     * Static, so every instance shares the value read by the most recent onCreate.
     */
    private static int checkType;

    @Event(R.id.btn_save)
    private void sure(View view) {
        // Needs at least one selection. It returns the singleton's list under "list" with
        // RESULT_OK and closes the host activity.
        if (ServiceListUtils.getIntance().getSelectList().size() > 0) {
            Intent intent = new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("list",(Serializable)ServiceListUtils.getIntance().getSelectList());
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            ToastUtil.showShort(getContext(), "请选择");
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    //搜索
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(String event) {
        // An empty source list shows the no-data state, but filtering still goes on.
        if (businessList == null || businessList.size() == 0) {
            loadFail("无服务数据", "", "", null);
        }
        // A blank query leaves data untouched. Otherwise a row matches when the query is a
        // substring of its name, its price as text, or its service number. The contains check
        // keeps one copy of each row.
        if (StringUtils.isNotBlank(event)) {
            data.clear();
            for (int i = 0; i < businessList.size(); i++) {
                if (businessList.get(i).getName().contains(event) || (businessList.get(i).getPrice() + "").contains(event) || businessList.get(i).getService_number().contains(event)) {
                    if (!data.contains(businessList.get(i)))
                        data.add(businessList.get(i));
                }
            }
        }
        if (data.size() == 0)
            loadFail("无服务数据", "", "", null);
        adapter.notifyDataSetChanged();


    }

    //获取服务列表的数据
    public void getDataByPaging() {
        // Pages are 15 rows each.
        parm.put("from", String.valueOf(mFrom));
        parm.put("count", "15");
        if(basic_business_types!=null){
            parm.put("basic_business_type_alias", basic_business_types.getAlias());
        }else {
            parm.put("basic_business_type_alias", null);
        }
        DPUtils.getBusinessesPaging(mContext, parm, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // A refresh replaces the list, while load-more appends to it.
                if (isRefresh && ServiceFragment.this.data != null)
                    ServiceFragment.this.data.clear();

                if (ServiceFragment.this.data != null) {
                    loadSuccess();
                    ServiceFragment.this.data.addAll((ArrayList<Business>) data);
                    if (ServiceFragment.this.data.size() == 0) {
                        loadFail("无服务数据", "", "", null);
                    } else {
                        // Only a non-empty result is written back as the singleton's business
                        // list, so setData keeps its last non-empty list.
                        ServiceListUtils.getIntance().setBusinessList(ServiceFragment.this.data);
                    }
                    // Clears every row's flag, then sets it again where a selection in the
                    // singleton has the same _id. Selections therefore stay marked across pages
                    // and refreshes.
                    for (Business business : ServiceFragment.this.data) {
                        business.setSelected(false);
                        for (Business b : ServiceListUtils.getIntance().getSelectList()) {
                            if (b.get_id().equals(business.get_id())) {
                                business.setSelected(true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Both spinners are ended whichever one started the request.
                listService.refreshComplete();
                listService.loadComplete();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                listService.refreshComplete();
                listService.loadComplete();
                // A failure shows the error state only when nothing is on screen.
                if (ServiceFragment.this.data != null && ServiceFragment.this.data.size() == 0) {
                    loadFail("加载失败了", "", "", null);
                }
            }
        });
    }
    @ViewInject(R.id.rl_load)
    RelativeLayout rlLoad;
    @ViewInject(R.id.clv_service_list)
    CustomRecyclerView listService;

    @ViewInject(R.id.view)
    View view;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // While registered, this clears every sticky event on the default bus before
        // unsubscribing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentInteraction(int position) {
        isRefresh = true;
        mFrom = 0;
        getDataByPaging();
    }
}
