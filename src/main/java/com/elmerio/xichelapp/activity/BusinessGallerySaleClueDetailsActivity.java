/*
 * Shows one sales lead passed in as the "saleClue" intent extra: its name, mobile and licence go
 * into text fields, and its promotion logs go into a list sorted newest first. The call, SMS and
 * status buttons all end in controlStatus, which asks for a new status in a dialog and sends it to
 * the server. When the request succeeds it prepends a new promotion log and rebuilds the list. The
 * edit button replaces the shared saleClue field with the dialog's result and redraws the text
 * fields through the handler's SUCCESS message.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.PromotionLogsAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.BusinessGallerySaleClue;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.PromotionLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class BusinessGallerySaleClueDetailsActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_more;
    private ListView lv_sale_clue_promotion_logs;

    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_auto_license;
    private TextView tv_remark;//备注

    /**
     * The lead on screen. The edit dialog replaces it, and controlStatus changes its status and
     * its promotion log list in place.
     */
    private BusinessGallerySaleClue saleClue;
    /**
     * The same list object as saleClue's promotion_logs, so sorting it reorders the lead's own
     * logs.
     */
    private ArrayList<PromotionLog> promotionLogs;
    private PromotionLogsAdapter adapter;

    private final int SUCCESS = 1;
    /**
     * Created while the activity is built, so it is bound to that thread's looper. SUCCESS is the
     * only message it handles, and it only refills the text fields.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS:
                    controlData();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_gallery_sale_clue_details);
        saleClue = (BusinessGallerySaleClue) getIntent().getSerializableExtra("saleClue");
        // Without a lead, back(null) finishes the activity and returns before initView, so no view
        // fields are set. Every later method assumes saleClue is non-null.
        if(saleClue == null){
            back(null);
            return;
        }
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("线索详情");

        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_more, View.VISIBLE);
        tv_more.setText("编辑");

        lv_sale_clue_promotion_logs = (ListView) findViewById(R.id.lv_sale_clue_promotion_logs);
        lv_sale_clue_promotion_logs.setFocusable(false);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_auto_license = (TextView) findViewById(R.id.tv_auto_license);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // On success the returned object replaces saleClue and only the text fields are
                // redrawn; the promotion log list is not rebuilt here. Failures are ignored.
                Dialog dialog = DialogUtil.addOrEditSaleClueDialog(BusinessGallerySaleClueDetailsActivity.this, "编辑", "", saleClue, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        saleClue = (BusinessGallerySaleClue) object;
                        handler.sendEmptyMessage(SUCCESS);
                    }

                    @Override
                    public void onFailed(String errorMessage) {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        });

        // Filling the text fields through the handler runs them on a later pass of the message
        // loop, while the log list below is built at once.
        handler.sendEmptyMessage(SUCCESS);

        controlPromotionLogAdapter();
    }

    private void controlData() {
        // A blank value, as judged by StringUtils.isBlank, shows the "--" placeholder; the mobile
        // field works the same way.
        if(StringUtils.isBlank(saleClue.getName())){
            tv_name.setText("--");
        }else{
            tv_name.setText(saleClue.getName());
        }
        if(StringUtils.isBlank(saleClue.getMobile())){
            tv_mobile.setText("--");
        }else{
            tv_mobile.setText(saleClue.getMobile());
        }

        // Both levels are checked before getString is called, so a lead with a car but no licence
        // also shows "--".
        if(saleClue.getUser_auto() == null || saleClue.getUser_auto().getAuto_license() == null){
            tv_auto_license.setText("--");
        }else {
            tv_auto_license.setText(saleClue.getUser_auto().getAuto_license().getString());
        }

    }

    private void controlPromotionLogAdapter() {
        promotionLogs = saleClue.getPromotion_logs();
        // Only a null list hides the view; an empty list leaves it visible with no rows.
        if(promotionLogs == null){
            lv_sale_clue_promotion_logs.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lv_sale_clue_promotion_logs, View.GONE);
        }else{
            // 按创建时间倒序排列
            Collections.sort(promotionLogs, new Comparator<PromotionLog>() {
                @Override
                public int compare(PromotionLog o1, PromotionLog o2) {
                    // Logs without a creation time go after those that have one.
                    if(o1.getCreated() == null || o2.getCreated() == null)
                        return o1.getCreated() == null ? (o2.getCreated() == null ? 0 : 1) : -1;
                    // Sorts descending by seconds: with 200 and 100, compare returns -1, so 200
                    // comes first. Explicit comparison, not subtraction, avoids overflow when the
                    // long difference is narrowed to int.
                    return o1.getCreated().getSec() > o2.getCreated().getSec() ? - 1
                            : (o1.getCreated().getSec() < o2.getCreated().getSec() ? 1 : 0);
                }
            });

            lv_sale_clue_promotion_logs.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lv_sale_clue_promotion_logs, View.VISIBLE);
            // The adapter is built once; later calls pass the re-sorted list to refresh.
            if(adapter == null){
                adapter = new PromotionLogsAdapter(this, promotionLogs);
                lv_sale_clue_promotion_logs.setAdapter(adapter);
            }else{
                adapter.refresh(promotionLogs);
            }
        }
    }


    public void callPhone(View v){
        // With no mobile number nothing happens, not even the dialog.
        if(StringUtils.isBlank(saleClue.getMobile()))
            return;
        final Dialog dialog = DialogUtil.confirmDialog2(this, saleClue.getName(), saleClue.getMobile(), "拨打", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                Utils.callPhone(BusinessGallerySaleClueDetailsActivity.this, saleClue.getMobile());
                // The status dialog opens right after the dial intent starts, without waiting for
                // the call to end.
                controlStatus(saleClue, 2);
            }

            @Override
            public void onCancelClick() {

            }

        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void sendSms(View view){
        Dialog dialog = DialogUtil.sendSmsDialog(this, saleClue.getMobile(), "", new OnMultiObjectCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                ToastUtil.showShort(BusinessGallerySaleClueDetailsActivity.this, "发送成功");
                // A promotion log of type 3 is offered only when the send succeeded.
                controlStatus(saleClue, 3);
            }

            @Override
            public void onFailed(String errorMessage) {
                ToastUtil.showShort(BusinessGallerySaleClueDetailsActivity.this, "发送失败，请检查手机是否安装SIM卡");
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void changeStatus(View view){
        // Type 0 matches no case in controlStatus's switch, so the date string gets no channel
        // suffix.
        controlStatus(saleClue, 0);
    }


    /**
     * 点击发送消息按钮或者拨打电话按钮 或者变更状态按钮调用 生成一个推广记录
     */
    private void controlStatus(BusinessGallerySaleClue saleClue, int promotion_type) {
        // The timestamp is formatted with "MM月dd日HH:mm" and then gets a channel suffix. For
        // example, type 2 appends "-电话".
        String dateString = DateUtil.interceptDateStr(System.currentTimeMillis(), "MM月dd日HH:mm");
        switch (promotion_type){
            case 1:
                dateString += "-微信";
                break;
            case 2:
                dateString += "-电话";
                break;
            case 3:
                dateString += "-短信";
                break;
        }
        Dialog promotionDialog = DialogUtil.promotionStatusDialog(BusinessGallerySaleClueDetailsActivity.this, dateString, new OnMultiObjectCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                // The status dialog returns three values: objects[0] is the new status as an
                // Integer, objects[1] the description, and objects[2] the next promotion time as a
                // Long. The status is set locally before the request, so it stays changed even if
                // the request fails.
                saleClue.setStatus((Integer) objects[0]);

                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("appid", Constants.appid);
                paramsMap.put("business_sales_clue_id", saleClue.get_id());
                paramsMap.put("status", "" + saleClue.getStatus());
                paramsMap.put("promotion_type", promotion_type+"");
                paramsMap.put("description", objects[1]+"");
                // Zero means no next date was chosen, so the parameter is left out.
                if((long)objects[2] != 0){
                    paramsMap.put("next_promotion_date", objects[2]+"");
                }

                // This wait dialog is dismissed in both the success and the failure callback.
                final Dialog dialog = DialogUtil.getWaitDialog(BusinessGallerySaleClueDetailsActivity.this, "操作中");
                dialog.show();
                VdsAgent.showDialog(dialog);

                HttpUtils.get(BusinessGallerySaleClueDetailsActivity.this, Constants.API_EDIT_BUSINESS_SALES_CLUE, paramsMap, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // 向promotionLogs头部加入一条推广记录 刷新adapter
                        PromotionLog log = new PromotionLog();
                        log.setCreated(new Created());
                        // Stored in seconds to match getSec, which the comparator uses for
                        // sorting.
                        log.getCreated().setSec(System.currentTimeMillis() / 1000);
                        log.setType(promotion_type);
                        log.setDescription("" + objects[1]);
                        // A lead with no logs gets a fresh list, so the rebuild below makes the
                        // list view visible for the first time.
                        if(saleClue.getPromotion_logs() == null){
                            saleClue.setPromotion_logs(new ArrayList<PromotionLog>());
                        }
                        // Inserting at the head matches newest-first order, though
                        // controlPromotionLogAdapter sorts again anyway.
                        saleClue.getPromotion_logs().add(0, log);

                        controlPromotionLogAdapter();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
        promotionDialog.show();
        VdsAgent.showDialog(promotionDialog);
    }

    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the exit animation is applied, and then the default back
        // handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
