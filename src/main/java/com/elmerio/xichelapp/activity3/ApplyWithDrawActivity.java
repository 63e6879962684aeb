/*
 * Shows the details of one withdrawal application, passed in the intent as a Withdraw_applies
 * under the key bean. onCreate reads the bean and calls initView, which sets the title, fills the
 * labels through initData and gives the detail list a linear layout manager.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ApplyWithDrawAdapter;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_apply_with_draw_detail)
public class ApplyWithDrawActivity extends BaseActivity {
    @ViewInject(R.id.detail_list)
    private RecyclerView list;
    @ViewInject(R.id.tv_sum)
    private TextView tv_sum;
    @ViewInject(R.id.tv_ofter_sum)
    private TextView tv_ofter_sum;
    @ViewInject(R.id.apply_type)
    private TextView applyType;
    @ViewInject(R.id.tv_progress)
    private TextView tv_progress;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    private Intent intent;
    private Withdraw_applies bean;
    private ApplyWithDrawAdapter applyWithDrawAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        if (intent != null) {
            // The bean is cast without a null check, and initData dereferences it, so callers must
            // supply it.
            bean = (Withdraw_applies) intent.getSerializableExtra("bean");
            initView();
        } else {
            finish();
        }
    }

    private void initView() {
        initTitle("提现详情");
        initData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size.
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
    }

    private void initData() {
        //数据处理
        switch (bean.getType()) {
            // Type 1 is a manual withdrawal and 2 an automatic one; any other type leaves the
            // label as the layout sets it.
            case 1:
                applyType.setText("手动提现");
                break;
            case 2:
                applyType.setText("自动提现");
                break;
        }
        // The trade sum is negated before formatting, so a recorded trade sum of -100 is passed as
        // 100.
        tv_sum.setText("¥" + DataUtil.getIntFloat(-bean.getTrade_sum()));
        tv_ofter_sum.setText("¥" + DataUtil.getIntFloat(bean.getAfter_balance()));
        int status = bean.getStatus();
        // Codes 1, 2, 3 and 10 step through applied, processing, paying out and completed, 100
        // means rejected and 101 cancelled; any other code leaves the label unchanged.
        switch (status) {
            case 1:     //已申请
                tv_progress.setText("已申请");
                break;
            case 2:
                tv_progress.setText("处理中");
                break;
            case 3:
                tv_progress.setText("发放中");
                break;
            case 10:
                tv_progress.setText("已完成");
                break;
            case 101:
                tv_progress.setText("已撤销");
                break;
            case 100:
                tv_progress.setText("已拒绝");
                break;
        }
        // The creation time is formatted as year.month.day followed by hours, minutes and seconds.
        String time = DateUtil.interceptDateStrPhp(bean.getCreatedTime(), "yyyy.MM.dd HH:mm:ss");
        tv_time.setText(time);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
