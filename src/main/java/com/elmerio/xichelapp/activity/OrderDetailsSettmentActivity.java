/*
 * Shows one settlement service demand and lets the user cancel it while it is still cancellable.
 * onCreate reads the demand from the launching intent, either as a serialized object or as an id
 * only. getData then uses the object as it is, or fetches it by id, and in every case posts a
 * message to handler. The handler either fills the views through controlData or shows a
 * load-failure notice. The serviceDemand field is the shared state: it is set before controlData
 * or cancleOrder read it. The top-right text opens a confirmation dialog, and its OK button sends
 * the cancel request and closes the screen on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.entity.ServiceDemand;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.HashMap;

public class OrderDetailsSettmentActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title,tv_more;
    private TextView tv_time,tv_category,tv_name,tv_mobile,tv_auto_license,tv_service_time;
    private TextView tv_service_4s_address,tv_service_address,tv_service_4s,tv_service_auto_brand;
    private TextView tv_status;
    private LinearLayout layout_settment_auto_license,layout_service_time,layout_service_address,layout_service_4s;
    private LinearLayout layout_service_auto_brand,layout_service_4s_address;


    private RelativeLayout layout_loading;
    private ProgressBar progress_product;
    private TextView tv_warn_products;
    /**
     * Null until the intent supplies it or getData's fetch succeeds; every read in controlData and
     * cancleOrder assumes it is set.
     */
    private ServiceDemand serviceDemand;
    /**
     * Used only when the intent carried no serialized demand; it may be null when the object
     * itself was passed.
     */
    private String serviceDemandId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_settment);
        // Both extras are read before getData, which decides from serviceDemand whether a network
        // fetch is needed.
        serviceDemand = (ServiceDemand) getIntent().getSerializableExtra("serviceDemand");
        serviceDemandId = getIntent().getStringExtra("serviceDemandId");
        // Views must be bound before getData, because the handler touches them as soon as it
        // processes a posted message.
        initView();
        getData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        tv_more = (TextView) findViewById(R.id.tv_more);
        // The title-bar text is reused as the cancel action; controlData later shows or hides it
        // based on the demand status.
        tv_more.setText("取消");
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_auto_license = (TextView) findViewById(R.id.tv_auto_license);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_service_address = (TextView) findViewById(R.id.tv_service_address);
        tv_service_4s = (TextView) findViewById(R.id.tv_service_4s);
        tv_service_auto_brand = (TextView) findViewById(R.id.tv_service_auto_brand);
        tv_service_4s_address = (TextView) findViewById(R.id.tv_service_4s_address);
        tv_status = (TextView) findViewById(R.id.tv_status);
        layout_settment_auto_license = (LinearLayout) findViewById(R.id.layout_settment_auto_license);
        layout_service_time = (LinearLayout)findViewById(R.id.layout_service_time);
        layout_service_address = (LinearLayout)findViewById(R.id.layout_service_address);
        layout_service_4s = (LinearLayout)findViewById(R.id.layout_service_4s);
        layout_service_auto_brand = (LinearLayout)findViewById(R.id.layout_service_auto_brand);
        layout_service_4s_address = (LinearLayout)findViewById(R.id.layout_service_4s_address);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        progress_product = (ProgressBar) findViewById(R.id.progress_product);
        tv_warn_products = (TextView) findViewById(R.id.tv_warn_products);
        tv_more.setOnClickListener(this);

    }

    /**
     * Without braces, the if's single body is the fetch call and the else pairs with that if. So a
     * demand passed in is rendered at once by posting 1, with no request. A fetch that returns
     * null or fails posts 0 instead.
     */
    public void getData(){
        if(serviceDemand == null)
        DPUtil.getSettlementOrderDetails(this, serviceDemandId, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                if(object != null) {
                    // Assigned before posting 1 so that controlData reads the fetched demand
                    // rather than null.
                    serviceDemand = (ServiceDemand) object;
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailed(String error) {
                handler.sendEmptyMessage(0);
            }
        });
        else
            handler.sendEmptyMessage(1);

    }

    /**
     * Each optional row is hidden when its source field is null, or blank for the address. So a
     * demand without a brand shows no brand row. The created time is left untouched rather than
     * hidden when it is absent.
     */
    private void controlData(){
        if(serviceDemand.getCreated() != null) {
            tv_time.setText(DateUtil.interceptDateStrPhp(serviceDemand.getCreated().getSec(),"yyyy.MM.dd HH:mm:ss"));
        }
        tv_category.setText(serviceDemand.getCategory());
        tv_name.setText(serviceDemand.getName());
        tv_mobile.setText(serviceDemand.getMobile());
        if(serviceDemand.getAuto_license() == null){
            layout_settment_auto_license.setVisibility(View.GONE);
            // Every visibility change is mirrored to VdsAgent so the analytics SDK records the
            // same state the view has.
            VdsAgent.onSetViewVisibility(layout_settment_auto_license, View.GONE);
        }else{
            layout_settment_auto_license.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_settment_auto_license, View.VISIBLE);
            // Province and number are joined with no separator between them.
            tv_auto_license.setText(serviceDemand.getAuto_license().getProvince() + serviceDemand.getAuto_license().getNumber());
        }
        if(serviceDemand.getService_time() == null){
            layout_service_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_service_time, View.GONE);
        }else{
            layout_service_time.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_service_time, View.VISIBLE);
            // The section name is added after three spaces only when a section exists; otherwise
            // only the date is shown.
            if(serviceDemand.getService_time_section() != null)
            tv_service_time.setText(DateUtil.interceptDateStrPhp(serviceDemand.getService_time().getSec(),"yyyy-MM-dd") + "   " + serviceDemand.getService_time_section().getSection_name());
            else
                tv_service_time.setText(DateUtil.interceptDateStrPhp(serviceDemand.getService_time().getSec(),"yyyy-MM-dd"));
        }
        if(StringUtils.isBlank(serviceDemand.getAddress())){
            layout_service_address.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_service_address, View.GONE);
        }else{
            layout_service_address.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_service_address, View.VISIBLE);
            tv_service_address.setText(serviceDemand.getAddress());
        }
        if(serviceDemand.getAuthorized_dealer() == null){
            layout_service_4s.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_service_4s, View.GONE);
        }else{
            layout_service_4s.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_service_4s, View.VISIBLE);
            tv_service_4s.setText(serviceDemand.getAuthorized_dealer().getName());
            // The dealer-address row is decided only inside the dealer branch, so when there is no
            // dealer its visibility is not changed here.
            if(serviceDemand.getAuthorized_dealer().getRegion() == null){
                layout_service_4s_address.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_service_4s_address, View.GONE);
            }else {
                layout_service_4s_address.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_service_4s_address, View.VISIBLE);
                Region region = serviceDemand.getAuthorized_dealer().getRegion();
                // Address parts are concatenated without separators, in province, city, district,
                // street order.
                tv_service_4s_address.setText(region.getProvince_name() + region.getCity_name() + region.getDistrict_name() + region.getAddress());
            }
        }
        if(serviceDemand.getAuto_brand() == null){
            layout_service_auto_brand.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_service_auto_brand, View.GONE);
        }else{
            layout_service_auto_brand.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_service_auto_brand, View.VISIBLE);
            tv_service_auto_brand.setText(serviceDemand.getAuto_brand().getBrand_name());
        }

        // BussDataControl maps the numeric status to the displayed status text.
        tv_status.setText(BussDataControl.getServiceDemandStatus(serviceDemand.getStatus()));
        // only demands in status 1 can still be cancelled
        if(serviceDemand.getStatus() == 1) {
            tv_more.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_more, View.VISIBLE);
        }else {
            tv_more.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_more, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the analytics SDK before it is handled.
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.tv_more){
            // Only the OK callback acts; the negative callback is empty, so choosing it leaves the
            // demand as it was.
            final Dialog dialog = DialogUtil.confirmDialog(this, "确定要取消该需求吗？", "确定", "取消",
                    new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick() {
                    cancleOrder("");
                }
                @Override
                public void onCancelClick() {
                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);

        }
    }

    /**
     * Sends appid and the demand's _id to the cancel endpoint while a wait dialog is shown, and
     * dismisses that dialog on both outcomes. Success shows a toast and leaves through
     * onBackPressed. Failure shows a toast only, keeping the user on the page so they can try
     * again.
     */
    private void cancleOrder(String reason){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("appid", Constants.appid);
        params.put("_id", serviceDemand.get_id());
        final Dialog dialog = DialogUtil.getWaitDialog(OrderDetailsSettmentActivity.this, "取消中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        // serviceDemand must be non-null here; the cancel action only becomes visible after
        // controlData has run on a loaded demand.
        HttpUtils.get(this, Constants.API_CANCEL_DEMAND, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dialog.dismiss();
                ToastUtil.showShort(
                        OrderDetailsSettmentActivity.this, "取消成功");
                onBackPressed();
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                dialog.dismiss();
                ToastUtil.showShort(
                        OrderDetailsSettmentActivity.this, "取消失败");
            }
        });
    }



    /**
     * The public method taking a View fits the signature used for XML onClick bindings, and it
     * routes to the same exit path as the system back key.
     */
    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished and AnimUtil's slide-out transition is applied before the
        // default back handling runs.
        finish();
        AnimUtil.rightOut(OrderDetailsSettmentActivity.this);
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        // Removes the notification with id 11 each time this screen comes to the foreground.
        NotificationUtil.deleteById(11);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. So the callbacks' sendEmptyMessage calls get their view updates run
     * there. Message 0 keeps the loading overlay but swaps the spinner for a failure text. Message
     * 1 fills the views and then hides the overlay.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    layout_loading.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_loading, View.VISIBLE);
                    progress_product.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progress_product, View.GONE);
                    tv_warn_products.setText("订单加载失败！");
                    break;
                case 1:
                    // The views are filled before the overlay is removed, so the user never sees
                    // them empty.
                    controlData();
                    layout_loading.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_loading, View.GONE);
                    break;
            }
        }
    };
}
