/*
 * Shows the write-off records of one insurance gift package together with its used and unused
 * amounts. The package arrives as a serializable argument from newInstance and is read in
 * onCreate. Once the view exists, the amounts are filled from it, and then the records are fetched
 * from /api/coupons/get_coupon_write_off_records by package id. The callback calls controlData
 * itself, which shows a retry page, an empty page or a new adapter depending on whether
 * consumeLogs is null, empty or filled. Records load once each time the view is created.
 */
package com.elmerio.xichelapp.fragment3.insurancepackage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.InsurancePackageConsumeAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.entity.InsuranceGiftPackageWriteOffLog;
import com.elmerio.xichelapp.fragment3.BaseLoadFragment;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//礼包使用记录
@ContentView(R.layout.fragment_insurance_package_user_auto_logs)
public class InsurancePackageUserAutoLogsFragment extends BaseLoadFragment {
    //礼包详情
    private InsuranceGiftPackage giftPackage;

    //礼包消费日志
    private ArrayList<InsuranceGiftPackageWriteOffLog> consumeLogs;

    public static InsurancePackageUserAutoLogsFragment newInstance(InsuranceGiftPackage giftPackage) {
        InsurancePackageUserAutoLogsFragment f = new InsurancePackageUserAutoLogsFragment();
        Bundle args = new Bundle();
        args.putSerializable("giftPackage", giftPackage);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // giftPackage stays null without arguments, and both controlView and getData
            // dereference it, so the fragment has to be created through newInstance.
            giftPackage = (InsuranceGiftPackage) getArguments().getSerializable("giftPackage");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The amounts come from the passed package, so they appear before the records request
        // finishes and don't change with its result.
        controlView();
        getData();
    }

    private void controlView(){
        tv_userd_sum.setText(DataUtil.getIntFloatWithoutPoint(giftPackage.getWrite_off_amount()));
        // The unused value is total_value minus settlement_amount, so 500 and 200 give 300, while
        // the used figure is write_off_amount as it stands.
        tv_unuserd_sum.setText(DataUtil.getIntFloatWithoutPoint(giftPackage.getTotal_value() - giftPackage.getSettlement_amount()));
    }

    private void getData(){
        loading();
        HashMap<String,String> params = new HashMap<>();
        params.put("package_id",giftPackage.get_id());
        HttpUtils.get(getActivity(), "/api/coupons/get_coupon_write_off_records",params,new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Reset first so that a JSONException, including a missing
                // coupon_write_off_records array, leaves null and leads to the retry page.
                consumeLogs = null;
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Gson builds the list from the array's JSON text, with a TypeToken keeping
                    // the element type.
                    consumeLogs = new Gson().fromJson(jsonObject.getJSONArray("coupon_write_off_records").toString(), new TypeToken<ArrayList<InsuranceGiftPackageWriteOffLog>>(){}.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // controlData is called directly in the callback, without a Handler, so it runs on
                // whatever thread HttpUtils delivers on.
                controlData();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                consumeLogs = null;
                controlData();
            }
        });
    }

    private void controlData() {
        // Null means the request or the parsing failed and offers a retry; an empty list is a real
        // empty result with no retry.
        if (consumeLogs == null) {
            loadFail("加载失败", "获取核销记录失败，请重试", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getData();
                }
            });
        } else if (consumeLogs.isEmpty()) {
            loadFail("无数据", "暂无核销记录", null, null);
        } else {
            loadSuccess();
            // A new adapter is built on every successful load, including one after a retry.
            adapter = new InsurancePackageConsumeAdapter(getContext(), consumeLogs);
            lv_package_logs.setAdapter(adapter);
        }
    }

    private InsurancePackageConsumeAdapter adapter;
    @ViewInject(R.id.tv_userd_sum)
    private TextView tv_userd_sum;
    @ViewInject(R.id.tv_unuserd_sum)
    private TextView tv_unuserd_sum;
    @ViewInject(R.id.lv_package_logs)
    private ListView lv_package_logs;

    private void initView() {}
}
