/*
 * Lists the user's delivery addresses and either edits them or, when opened with isSelect, hands
 * one back to the caller. Each onResume reloads the list through DPUtils, so changes made on the
 * edit page appear on return. A failed load is treated as an empty list, which shows an empty
 * state with a button to add an address.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.AddressAdapter;
import com.elmerio.xichelapp.callback.OnItemPositionClickListener;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ProductShopAddress;
import com.elmerio.xichelapp.utils.DPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_address_manager)
public class ProductAddressManagerActivity extends BaseLoadActivity {
    @ViewInject(R.id.lv_address)
    private ListView lv_address;
    private AddressAdapter adapter;
    private ArrayList<ProductShopAddress> addresses;
    /**
     * True when the caller wants an address back through setResult; when false, every tap opens
     * the editor.
     */
    private boolean isSelect = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        initView();
    }

    @Override
    protected void onResume() {
        getData();
        super.onResume();
    }

    private void initView() {
        initTitle("收货地址");
        initOperator("新建");
    }

    private void getData(){
        // addresses is null only before the first result, so the loading state is shown once;
        // later reloads keep the current content on screen.
        if(addresses == null) {
            loading();
        }
        DPUtils.getProductAddress(this, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                addresses = (ArrayList<ProductShopAddress>) object;
                controlData();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // An empty list sends a failure into the same empty state as a server that returns
                // no addresses.
                addresses = new ArrayList<>();
                controlData();
            }
        });
    }

    private void controlData() {
        if(addresses != null && !addresses.isEmpty()){
            Collections.sort(addresses, new Comparator<ProductShopAddress>() {
                @Override
                public int compare(ProductShopAddress t, ProductShopAddress t1) {
                    if(t.getIs_default() == 1) return -1;
                    return 0;
                }
            });
            loadSuccess();
            // The adapter is rebuilt each time data arrives, and the click listener is attached to
            // that new adapter.
            adapter = new AddressAdapter(this, addresses);
            lv_address.setAdapter(adapter);
            adapter.setOnItemPositionClickListener(new OnItemPositionClickListener() {
                @Override
                public void onItemClick(int position, int which) {
                    ProductShopAddress address = adapter.getItem(position);
                    if(isSelect){
                        // which tells which part of the row was tapped: 0 selects the address, 1
                        // opens it for editing, and other values are ignored.
                        switch (which){
                            case 0:
                                selectAddress(address);
                                break;
                            case 1:
                                editAddress(address);
                                break;
                            default:
                                break;
                        }
                    }else{
                        editAddress(address);
                    }
                }
            });
        }else{
            loadFail("数据为空", "未获取到收货地址信息", "立即添加", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // operator ignores its View, so null is passed to open an empty edit page.
                    operator(null);
                }
            });
        }
    }

    private void selectAddress(ProductShopAddress address){
        Intent intent = new Intent();
        intent.putExtra("address", address);
        // The address goes back under the "address" extra with RESULT_OK, and the page then
        // closes.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    private void editAddress(ProductShopAddress address){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("address", address);
        openActivity(ProductAddressEditActivity.class, hashMap);
    }

    public void operator(View view){
        openActivity(ProductAddressEditActivity.class, null);
    }
}
