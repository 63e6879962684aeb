/*
 * Lists the shop's own businesses and lets the user add, edit or delete them. getData loads the
 * list through DPUtils and, if that fails, from the local Business store; either success stores it
 * in the shared businesses field and posts SUCCESS, so controlData runs through the handler.
 * controlData sorts the list by id, drops the entries whose type alias is others_with_card or
 * others_without_card, and then creates or refreshes the adapter. Adding and editing go from the
 * edit dialog to httpBusiness, and deleting goes from a confirm dialog to deleteBusiness; both
 * update the server, the local store and the list, then call controlData again.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.BusinessAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_business_manager)
public class BusinessManagerActivity extends BaseLoadActivity {

    /**
     * Message code that the handler reacts to; a message with any other what is ignored.
     */
    private static final int SUCCESS = 0x01;

    @ViewInject(R.id.lv_business)
    private ListView lv_business;

    /**
     * Shared by the load callbacks, the dialogs and the network callbacks; httpBusiness uses an
     * adapter position as an index into this list, so the list and the adapter are expected to
     * stay in the same order.
     */
    private ArrayList<Business> businesses;
    /**
     * Created on the first non-empty controlData and only refreshed after that.
     */
    private BusinessAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData();
    }

    private void initView() {
        initTitle("本店业务");
        initOperator(R.mipmap.ico_addcar);
    }

    /**
     * Tries DPUtils first and falls back to the local Business._getAll only when that call fails;
     * only a successful callback posts SUCCESS, so if the fallback also fails nothing further
     * happens.
     */
    public void getData() {
        loading();

        DPUtils.getBusinesses(this, null, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                businesses = (ArrayList<Business>) data;
                // The result is posted to the handler instead of calling controlData directly. The
                // handler is built in a field initializer on the thread that creates the activity,
                // so controlData runs on that thread's looper.
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailure(int code, String msg) {
                new Business()._getAll(new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        businesses = (ArrayList<Business>) data;
                        handler.sendEmptyMessage(SUCCESS);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        });
    }

    private void controlData() {
        // An empty list shows the failure view, and its button opens the same add dialog that
        // operator opens.
        if(businesses.isEmpty()) {
            loadFail("暂无数据", "您还没有添加任何本店业务", "立即添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    operator(v);
                }
            });
        }else {
            // Sorts by comparing _id strings, which is lexicographic: "10" sorts before "9".
            Collections.sort(businesses, new Comparator<Business>() {
                @Override
                public int compare(Business o1, Business o2) {
                    return o1.get_id().compareTo(o2.get_id());
                }
            });
            loadSuccess();

            // Removes both "others" kinds in place. After a removal, i-- makes the loop look again
            // at the element that shifted into that index. Any exception while reading the type or
            // alias, such as a null type, is swallowed and leaves that entry in the list.
            for (int i = 0; i < businesses.size(); i++) {
                try {
                    if (businesses.get(i).getType().getAlias().equals("others_with_card")) {
                        businesses.remove(i);
                        i--;
                    }
                } catch (Exception e2) {
                }
                try {
                    if (businesses.get(i).getType().getAlias().equals("others_without_card")) {
                        businesses.remove(i);
                        i--;
                    }
                } catch (Exception e2) {
                }
            }

            if(adapter == null) {
                adapter = new BusinessAdapter(this, businesses);
                lv_business.setAdapter(adapter);
            }else {
                adapter.refresh(businesses);
            }
        }
    }

    /**
     * Opens the edit dialog with no business. The dialog's result goes to httpBusiness with
     * position -1, which means the result is appended.
     */
    public void operator(View v) {
        Dialog dialog = DialogView.businessEdit(this, null, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Business business = (Business) obj;
                httpBusiness(business, -1);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Edits the tapped entry. The dialog reports a delete request through onFailure with the
     * message 删除, which is routed to deleteBusiness.
     */
    @Event(value = R.id.lv_business, type = AdapterView.OnItemClickListener.class)
    private void businessItem(AdapterView<?> parent, View view, int position, long id) {
        Business business = (Business) adapter.getItem(position);
        Dialog dialog = DialogView.businessEdit(this, business, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Business business = (Business) obj;
                httpBusiness(business, position);
            }

            @Override
            public void onFailure(int code, String msg) {
                if("删除".equals(msg)) {
                    deleteBusiness(business);
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    // 添加/编辑业务
    private void httpBusiness(Business business, final int position) {
        HashMap<String, String> apiParams = new HashMap<String, String>();
        HashMap<String, String> outParams = new HashMap<String, String>();

        String url;
        // A blank _id selects the add endpoint; otherwise the edit endpoint is used and the id
        // travels in apiParams.
        if (StringUtils.isBlank(business.get_id())) {
            url = "/api/shops/add_shop_business";
        } else {
            apiParams.put("shop_business_id", business.get_id());
            url = "/api/shops/edit_shop_business";
        }

        // Only the name and price come from the dialog. The description, the 0 to 1000000 price
        // range and the dashboard flag are fixed values.
        outParams.put("name", business.getName());
        outParams.put("description", "");
        outParams.put("price", "" + business.getPrice());
        outParams.put("min_price", "0");
        outParams.put("max_price", "1000000");
        outParams.put("show_in_dashboard", "0");

        HttpUtils.post(BusinessManagerActivity.this, url, apiParams, outParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The response is parsed as a Business, saved locally, and then appended
                    // (position < 0) or written over the old index. controlData then sorts and
                    // filters again. A parse failure is only printed, and the list is left
                    // unchanged.
                    Business business = new Gson().fromJson(data.toString(), Business.class);
                    business._save(business);
                    if (position < 0) {
                        businesses.add(business);
                    } else {
                        businesses.set(position, business);
                    }
                    controlData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        }, "提交中");
    }

    private void deleteBusiness(final Business business) {
        // The request is sent only after the user confirms. On success the entry is removed from
        // the local store and from the list, and the list is redrawn; exceptions are swallowed
        // silently.
        DialogView.confirmDialog(this, "确定", "确定删除[" + business.getName() + "]业务吗？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                HashMap<String, String> apiParams = new HashMap<String, String>();

                String url = "/api/shops/delete_shop_business";
                apiParams.put("shop_business_id", business.get_id());
                HttpUtils.get(BusinessManagerActivity.this, url, apiParams, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            business._deleteById(business.get_id());
                            businesses.remove(business);
                            controlData();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }, "操作中");
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    /**
     * Runs controlData for SUCCESS messages posted by the load callbacks.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == SUCCESS) {
                controlData();
            }
        }
    };
}
