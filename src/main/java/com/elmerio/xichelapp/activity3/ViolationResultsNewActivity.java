/*
 * Shows every violation from a lookup in one list, with totals for count, points and fine, plus a
 * button that opens a vehicle-service consultation web page. onCreate builds the RecyclerView and
 * its adapter over the shared violations list before initData, because parseViolationData fills
 * that list and then calls adapter.refresh. Missing violation or product extras show a toast and
 * end the activity.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter3.ViolationResultsAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_violition_results_new)
public class ViolationResultsNewActivity extends BaseActivity {

    public static final String PARAM_VIOLATION = "autoViolation";
    public static final String PARAM_PRODUCT = "product";
    public static final String PARAM_USER_AUTO = "userAuto";

    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.wz_num)
    TextView wzNum;
    @ViewInject(R.id.kf_num)
    TextView kfNum;
    @ViewInject(R.id.fk_price)
    TextView fkPrice;
    @ViewInject(R.id.btn_cw)
    TextView btnCw;
    private ViolationResultsAdapter adapter;

    private AutoViolation mViolation;
    private Product product;
    private List<Violation> mViolations;
    /**
     * Shared with the adapter from construction; parseViolationData appends every lookup violation
     * to it.
     */
    private List<Violation> violations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("查询结果");
        initview();
        initData();
    }

    private void initview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        // Disabling nested scrolling leaves scrolling to the enclosing NestedScrollView.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(linearLayoutManager);
        adapter = new ViolationResultsAdapter(this, violations);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        Intent intent = getIntent();
        Serializable violations = intent.getSerializableExtra(PARAM_VIOLATION);
        Serializable product = intent.getSerializableExtra(PARAM_PRODUCT);
        Serializable userAuto = intent.getSerializableExtra(PARAM_USER_AUTO);
        if (violations == null || product == null) {
            ToastUtil.showShort(this, "参数错误");
            finish();
            return;
        }
        mViolation = (AutoViolation) violations;
        this.product = (Product) product;
        mViolations = mViolation.getViolations();
        parseViolationData();
    }

    /**
     * Example: violations (3 points, 200) and (6 points, 100) display 2, 9 and 300 as plain
     * numbers.
     */
    private void parseViolationData() {
        int wz_num = 0;
        int jf_num = 0;
        int fk_num = 0;
        for (Violation violation : mViolations) {
            wz_num++;
            jf_num += violation.getPoints();
            fk_num += violation.getFine();
            violations.add(violation);
        }
        wzNum.setText(wz_num + "");
        kfNum.setText(jf_num + "");
        fkPrice.setText(fk_num + "");
        adapter.refresh(violations);
    }

    /**
     * xUtils binds this private method to clicks on btn_cw through the annotation.
     */
    @Event({R.id.btn_cw})
    private void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_cw) {
            openWeb();
        }
    }

    private void openWeb() {
        Intent intent = new Intent(ViolationResultsNewActivity.this, WebViewActivity.class);
        intent.putExtra("title", "车务咨询");
        // The page address is the configured WX host plus a fixed path, and it is passed to
        // WebViewActivity with a title as extras.
        String url = Constants.WX_HOST + "/wx/shop_pages/vehicle_service";
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
