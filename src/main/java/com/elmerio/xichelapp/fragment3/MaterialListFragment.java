/*
 * Shows a paged, pull-to-refresh list of friends-circle materials for the category id passed in
 * the fragment arguments. After the view is built, the first page is requested. A refresh resets
 * the from offset to 0, and load-more sets it to the current list size. Each DPUtils response
 * either replaces (from 0) or extends materialList before the adapter is refreshed. Empty or
 * failed responses end the refresh and load-more states, then switch to the BaseLoadFragment empty
 * or error page for the first page or show a toast for later pages.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialActivity;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialDetailActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.FriendsCircleMaterialAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.FriendsCircleMaterial;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_material_list)
public class MaterialListFragment extends BaseLoadFragment {
    @ViewInject(R.id.crv_material_list)
    CustomRecyclerView crv_material_list;
    private FriendsCircleMaterialAdapter adapter;
    private Context mContext;
    private int from  = 0;  //加载的起始点
    /**
     * Page size sent with every request; from and count together select the slice, e.g. from 30
     * and count 30 asks for items 30 to 59.
     */
    private int count = 30; //每次加载的条数
    private List<FriendsCircleMaterial> materialList = new ArrayList<FriendsCircleMaterial>();
    private String category_id; //种类id
    public MaterialListFragment() {
        // Required empty public constructor
    }

    /**
     * The id is stored under "category_id", the same key onCreate reads back; a fragment built
     * without arguments keeps category_id null.
     */
    public static MaterialListFragment newInstance(String category_id) {
        MaterialListFragment fragment = new MaterialListFragment();
        Bundle args = new Bundle();
        args.putString("category_id",category_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity; the item click handler casts it to
        // FriendsCircleMaterialActivity, so the fragment must be hosted by that activity.
        mContext = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            category_id = arguments.getString("category_id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        requestMaterialList();
    }

    private void initView(){
        crv_material_list.setHasFixedSize(true);
        crv_material_list.setNestedScrollingEnabled(false);
        adapter = new FriendsCircleMaterialAdapter(mContext,materialList,crv_material_list,R.layout.item_friendcircle_list, LinearLayoutManager.VERTICAL);
        crv_material_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int tag) {
                // The click position indexes materialList directly, so adapter positions are
                // expected to match list indexes one to one.
                FriendsCircleMaterial material = materialList.get(position);
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("data", material);
                ((FriendsCircleMaterialActivity)mContext).openActivity(FriendsCircleMaterialDetailActivity.class,map);
            }
        });
        crv_material_list.setEnableLoadMore(true);
        crv_material_list.setEnableRefresh(true);
        crv_material_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                from = 0;
                requestMaterialList();
            }

            @Override
            public void onLoadMore() {
                // Load-more continues after what is already shown: with two full pages loaded the
                // size is 60, so the next request starts at 60.
                from = materialList.size();
                requestMaterialList();
            }
        });
    }

    /**
     * 请求朋友圈素材数据
     */
    private void requestMaterialList() {
        // The full-page loading state is shown only on a first load with nothing on screen; a
        // pull-to-refresh over existing items keeps the list visible.
        if(from == 0 && materialList.size() == 0)
            loading();// 加载中
        //发送请求
        DPUtils.getFriendsCicleMaterial(mContext,from,count,category_id,new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<FriendsCircleMaterial> datalist = (ArrayList<FriendsCircleMaterial>)data;
                if(datalist != null && datalist.size() > 0){
                    // Clearing only when from is 0 makes a refresh replace the list, while
                    // load-more appends to it.
                    if(from == 0){
                        materialList.clear();
                    }
                    materialList.addAll(datalist);
                    success();
                } else {
                    // Both refresh and load-more indicators are stopped here because this branch
                    // never reaches bindData, which normally stops them.
                    crv_material_list.refreshComplete();
                    crv_material_list.loadComplete();
                    // An empty first page shows the empty page; an empty later page just means the
                    // end was reached.
                    if(from == 0 )
                    {
                       fail(0);//数据为空
                    } else {
                        ToastUtil.showShort(mContext,"没有更多数据了");
                    }
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                crv_material_list.refreshComplete();
                crv_material_list.loadComplete();
                // errorNo -1 shows the callback's message for any page, ends the loading state and
                // never switches to the error page.
                if (errorNo == -1){
                    // Error code -1 ends the loading state and shows the server message as a
                    // toast, whatever the offset.
                    loadSuccess();
                    ToastUtil.showShort(mContext,strMsg);
                } else {
                    if (from == 0) {
                        // Type 1 falls into the generic failure branch of fail, which offers a
                        // retry button.
                        fail(1);//数据加载失败
                    } else {
                        ToastUtil.showShort(mContext,"加载更多失败");
                    }
                }
            }
        });
    }
    //绑定数据
    private void bindData(){
        // Runs after materialList has been updated in onSuccess, pushes the list to the adapter
        // and stops both indicators.
        adapter.refreshData(materialList);
        crv_material_list.refreshComplete();
        crv_material_list.loadComplete();
    }
    private void success() {
        loadSuccess();
        bindData();
    }

    //type 0:数据为空 3:数据加载异常 其他:数据加载失败
    private void fail(int type) {
        if (type == 0) {
            loadFail("空","列表数据为空",null,null);
        } else if (type == 3) {
            loadFail("加载失败", "数据加载异常", "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    requestMaterialList();
                }
            });
        } else {
            loadFail("加载失败", "数据加载失败", "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    requestMaterialList();
                }
            });
        }
    }
}
