/*
 * Lists level-one categories that have a cooperation policy link and opens a policy page for the
 * tapped one. getData shows the loading view and requests the categories. The success callback
 * stores them and posts CATEGORY_SUCCESS, and handler then calls controlData to filter them and
 * show the list. A category with list_style 3 opens InsuranceCooperationPolicyActivity, and any
 * other opens its policy_url in WebViewActivity.
 */
package com.elmerio.xichelapp.activity3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter3.PolicyAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_policy)
public class ProductPolicyActivity extends BaseLoadActivity {
    private final int CATEGORY_SUCCESS = 1;
    @ViewInject(R.id.lv_policy)
    private ListView lv_policy;

    private ArrayList<Categorie> categories;//一级类目
    private PolicyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("合作政策");
        getData();
    }

    private void getData() {
        loading();
        new Categorie().getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                categories = (ArrayList<Categorie>) object;
                handler.sendEmptyMessage(CATEGORY_SUCCESS);
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    private void controlData() {
        //移除没有政策链接的类目，维修店不显示list_style为3的类目
        for (int i = 0; i < categories.size(); i++) {
            Categorie category=categories.get(i);
            int type=category.getList_style();
            // Drops categories with a blank policy url. For a repair shop it also drops every
            // list_style 3 category, so a repair shop never reaches the insurance page from this
            // list.
            if(StringUtils.isBlank(category.getPolicy_url())||(Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)&&type==3)){
                categories.remove(i);
                // Stepping i back after a removal makes the next pass check the item that slid
                // into slot i.
                i--;
            }
        }
        if (categories.isEmpty()) {
            loadFail("数据为空", "没有查到合作政策信息", "", null);
        } else {

            loadSuccess();
            adapter = new PolicyAdapter(this, categories);
            lv_policy.setAdapter(adapter);
        }
    }

    @Event(value = R.id.lv_policy, type = ListView.OnItemClickListener.class)
    private void policyItem(AdapterView<?> parent, View view, int position, long id) {
        goToPolicyDetailByCategory((Categorie) adapter.getItem(position));
    }

    //分类页面按钮事件
    private void goToPolicyDetailByCategory(Categorie category) {
        int type = category.getList_style();
        Class activityClass = null;
        // Only list_style 3 has its own page; every other style falls through to the web page.
        switch (type) {
            case 3:
                activityClass = InsuranceCooperationPolicyActivity.class;
                launchPolicyDetailPage(activityClass);
                break;
            default:
                launchWebPage(category);
        }
    }

    private void launchPolicyDetailPage(Class activityClass) {
        // Opens the page with no extras, so it gets no category data.
        openActivity(activityClass, null);
    }

    private void launchWebPage(Categorie category) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", category.getName());
        map.put("url", category.getPolicy_url());
        openActivity(WebViewActivity.class, map);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CATEGORY_SUCCESS:
                    controlData();
                    break;
            }
        }
    };
}
