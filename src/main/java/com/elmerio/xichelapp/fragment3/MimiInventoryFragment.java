/*
 * Shows four fixed sections (开单, 营销, 库存管理, 基础配置) in a RecyclerView inside a ScrollView, with
 * level-1 categories fetched asynchronously and passed to the adapter. onCreate starts the
 * category request and builds an adapter. When the categories arrive, a new adapter is built and
 * swapped in if the list view is already injected. Categories with list_style 19 or named 权益核销 are
 * removed when the shop's rebate marketing value is below 4. The scroll view is reset to the top
 * on start, resume, hidden change and animation creation.
 */
package com.elmerio.xichelapp.fragment3;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MimiInventoryNewAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InventoryData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_inventory)
public class MimiInventoryFragment extends BaseFragment implements OnFragmentInteractionListener {
    @ViewInject(R.id.list)
    RecyclerView inventoryList;
    @ViewInject(R.id.scroll)
    ScrollView scroll;
    private LinearLayoutManager layoutManager;
    private MimiInventoryNewAdapter adapter;
    private List<InventoryData> data=new ArrayList<>();
    private ArrayList<Categorie> categories;
    public static MimiInventoryFragment newInstance() {
        return new MimiInventoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCategory();
        layoutManager = new LinearLayoutManager(getActivity());
        // Builds one InventoryData per fixed section; the index order sets the order of the titles
        // on screen.
        for(int i=0;i<4;i++){
            InventoryData tem=new InventoryData();
            if(i==0){
                tem.setTitle("开单");
            }else if(i==1){
                tem.setTitle("营销");
            }else if(i==2){
                tem.setTitle("库存管理");
            }else if(i==3){
                tem.setTitle("基础配置");
            }
            data.add(tem);
        }
        // The adapter is first built with the categories held at that moment, possibly null.
        // The category callback rebuilds it with the fetched categories.
        if(adapter==null)
        adapter = new MimiInventoryNewAdapter(getActivity(), data,categories);

    }

    private void getCategory() {
        Categorie categorie=new Categorie();
        categorie.getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object result) {
                categories = (ArrayList<Categorie>)result;
                // The shop's rebate marketing value must be at least 4 to keep the 权益核销 category
                // and any category with list_style 19.
                if(Variable.getShop()._getRebateMarketing()<4) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).getList_style() == 19|| "权益核销".equals(categories.get(i).getName())) {
                            // Stepping i back after a removal rechecks the element that shifted
                            // into index i. For example, removing index 2 from a, b, c, d moves d
                            // to index 2, and d is checked next instead of being skipped.
                            categories.remove(i);
                            i--;
                        }
                    }
                }
                if(adapter==null)
                    adapter = new MimiInventoryNewAdapter(getActivity(), data,categories);
                else {
                    adapter = new MimiInventoryNewAdapter(getActivity(), data,categories);
                    // The callback can finish before the view is injected; then initView later
                    // attaches whichever adapter was built last.
                    if(inventoryList!=null)
                        inventoryList.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(String mess) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Resets to the top whenever a transition animation is created, so the fragment always
        // appears scrolled to its start.
        scroll.scrollTo(0,0);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void initView() {
        inventoryList.setHasFixedSize(true);
        inventoryList.setNestedScrollingEnabled(false);
        inventoryList.setLayoutManager(layoutManager);
        inventoryList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        scroll.scrollTo(0,0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the rows on every start in case the adapter's data changed while the fragment
        // was stopped.
        adapter.notifyDataSetChanged();
        scroll.scrollTo(0,0);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        adapter.notifyDataSetChanged();
        scroll.scrollTo(0,0);
    }

    @Override
    public void onFragmentInteraction(int i) {

    }
}
