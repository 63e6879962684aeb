/*
 * Lists the violations of an AutoViolation received in the Intent, with overall totals and a
 * running total of the selected items. Selection is the selected flag on each Violation object.
 * Here every change goes through the select-all checkbox, whose listener updates the flags and
 * then refreshes the adapter and the selected totals. next forwards the whole list, flags
 * included, to WeiZhangServicesActivity.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.WeiZhangAdapter;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

public class WeiZhangListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {

    private TextView tv_title, tv_total_count, tv_total_points, tv_total_fine, tv_select_count, tv_select_points, tv_select_fine;
    private ListView lv_weizhang_list;
    private CheckBox cb_select_all;

    private Categorie categorie;
    private Product product;
    private AutoViolation autoViolation;

    private ArrayList<Violation> violations;

    private WeiZhangAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_zhang_list);
        // autoViolation and its violations list must be present, because controlData dereferences
        // both without checks.
        categorie = (Categorie)getIntent().getSerializableExtra("categorie");
        autoViolation = (AutoViolation)getIntent().getSerializableExtra("autoViolation");
        product = (Product)getIntent().getSerializableExtra("product");
        initView();
        controlData();
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_weizhang_list = (ListView) findViewById(R.id.lv_weizhang_list);

        View footView = View.inflate(this, R.layout.footview_weizhang_des, null);
        lv_weizhang_list.addFooterView(footView);

        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_total_points = (TextView) findViewById(R.id.tv_total_points);
        tv_total_fine = (TextView) findViewById(R.id.tv_total_fine);

        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
        tv_select_count = (TextView) findViewById(R.id.tv_select_count);
        tv_select_points = (TextView) findViewById(R.id.tv_select_points);
        tv_select_fine = (TextView) findViewById(R.id.tv_select_fine);

        tv_title.setText("查询结果");
        lv_weizhang_list.setOnItemClickListener(this);
        cb_select_all.setOnCheckedChangeListener(this);
    }

    private void controlData(){
        // When no total is given, the total views keep whatever the layout shows.
        if(autoViolation.getTotal() != null){
            tv_total_count.setText("" + autoViolation.getTotal().getCount());
            tv_total_points.setText("" + autoViolation.getTotal().getPoints());
            tv_total_fine.setText("¥" + autoViolation.getTotal().getFine());
        }

        // The adapter is handed these same Violation objects, and the select-all listener and next
        // both read their selected flags.
        violations = (ArrayList<Violation>) autoViolation.getViolations();
        controlAdapter();
        controlSelect();
    }
    /**
     * The adapter is created once; later calls refresh it with the same list.
     */
    private void controlAdapter(){
        if(adapter == null){
            adapter = new WeiZhangAdapter(this, violations);
            lv_weizhang_list.setAdapter(adapter);
        }else {
            adapter.refresh(violations);
        }
    }
    /**
     * Sums only the selected violations. For example, two selected items with 3 and 6 points and
     * fines of 200 and 100 give count 2, points 9 and "¥300".
     */
    private void controlSelect(){
        int count = 0;
        int points = 0;
        int fine = 0;
        for(int i = 0; i < violations.size(); i ++){
            Violation v = violations.get(i);
            if(v.isSelected()){
                count ++;
                points += v.getPoints();
                fine += v.getFine();
            }
        }

        tv_select_count.setText("" + count);
        tv_select_points.setText("" + points);
        tv_select_fine.setText("¥" + fine);

    }

    /**
     * A row with can_handle 0 is rejected. Any other row sets the select-all checkbox to the
     * opposite of this row's flag, so its listener selects or clears every payable row, not just
     * this one. If the checkbox already has that state, no change event fires. Tapping the footer
     * gives an out-of-range position, and the exception is swallowed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        try {
            if(violations.get(position).getCan_handle() == 0){
                ToastUtil.showShort(this, "本条违章不可代缴");
                return;
            }
            boolean select = !violations.get(position).isSelected();
            cb_select_all.setChecked(select);
        }catch (Exception e){}
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        for(int i = 0; i < violations.size(); i ++){
            if(violations.get(i).getCan_handle() == 1)
                violations.get(i).setSelected(isChecked);
            else
                violations.get(i).setSelected(false);
        }
        controlAdapter();
        controlSelect();
    }

    /**
     * Requires at least one selected violation, then passes the full list, including unselected
     * ones, to the next screen.
     */
    public void next(View v){

        boolean select = false;
        for(int i = 0; i < violations.size(); i ++){
            if(violations.get(i).isSelected()){
                select = true;
                break;
            }
        }
        if(!select){
            ToastUtil.showShort(this, "请选择要处理了的违章");
            return;
        }

        Intent intent = new Intent(this, WeiZhangServicesActivity.class);
        intent.putExtra("categorie", categorie);
        intent.putExtra("product", product);
        intent.putExtra("violations", violations);
        intent.putExtra("autoViolation", autoViolation);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    public void back(View v) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
