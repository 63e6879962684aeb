/*
 * Lists the operators stored in the local FinalDb and shows, for each one, whether a password is
 * set, with a button that opens SetPassActivity to create or delete it. The list is read from the
 * database in onResume, so changes made in SetPassActivity appear once the user comes back.
 * getData chooses between the warning layout and the list. controlData builds the adapter on the
 * first non-empty load and on later loads only hands it the new list.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class OperatorPassSetActivity extends BaseActivity {
	/**
	 * Holds the last list read from the database; each getData call replaces it with a new list.
	 */
	private ArrayList<Operator> operators;
	private TextView tv_title;
	private ListView lv_operator;
	private RelativeLayout layout_warn;
	private MyAdapter adapter;
	private FinalDb db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_pass_set);
        initView();
    }
    
    @Override
    protected void onResume() {
    	// Loading here rather than in onCreate reads the list when the screen first appears and
    	// again each time the user returns from another screen.
    	getData();
		super.onResume();
	}

    private void initView(){
    	// db must be set before onResume calls getData; onCreate ensures this by running initView
    	// first.
    	db = MimiApplication.getDb();
    	tv_title  = (TextView) findViewById(R.id.tv_title);
    	tv_title.setText("操作人");
    	layout_warn = (RelativeLayout) findViewById(R.id.layout_warn);
    	lv_operator = (ListView) findViewById(R.id.lv_operator);
    }
    public void getData(){
        operators = (ArrayList<Operator>) db.findAll(Operator.class);
        // Null and empty are handled the same way: the warning shows, the list hides and the
        // adapter is left as it was.
        if (operators != null&&!operators.isEmpty()) {
        	controlData();
            layout_warn.setVisibility(View.GONE);
            lv_operator.setVisibility(View.VISIBLE);
        }else{
            layout_warn.setVisibility(View.VISIBLE);
            lv_operator.setVisibility(View.GONE);
        }
	}
    private void controlData(){
       // The adapter is created only once; later calls just pass it the freshly read list.
       if (adapter==null) {
           adapter = new MyAdapter(operators);
           lv_operator.setAdapter(adapter);
       }else{
           adapter.refresh(operators);
       }
    }
    public void back(View v){
        onBackPressed();
    }

   @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
    }
   private class MyAdapter extends BaseAdapter{
	   private ArrayList<Operator> operators;
	   
       public MyAdapter(ArrayList<Operator> operators){
    	   this.operators = operators;
       }
       
       /**
        * Swaps in the new list reference and redraws; nothing from the old list is kept.
        */
       public void refresh(ArrayList<Operator> operators){
           this.operators=operators; 
           notifyDataSetChanged();
       }
       
        @Override
        public int getCount() {
            // The adapter's list must not be null here; controlData only passes a list that
            // getData has already found non-empty.
            return operators.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row view is inflated once and its child views are cached in a
            // ViewHolder tag. Each branch below must therefore set every widget, or a reused row
            // keeps the text of a previous operator.
            ViewHolder viewHolder=null;
            if (convertView==null) {
                viewHolder=new ViewHolder();
                convertView=LayoutInflater.from(OperatorPassSetActivity.this).inflate(R.layout.item_operator_pass, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_pass_state = (TextView) convertView.findViewById(R.id.tv_pass_state);
                viewHolder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }
            // Declared final so the click listener below can read this row's operator.
            final Operator operator = operators.get(position);
            viewHolder.tv_name.setText(operator.getName());
            // A password that StringUtils.isBlank reports as blank counts as unset: the button
            // offers creating one in solid green, otherwise it offers deletion in outlined green.
            if (StringUtils.isBlank(operator.getPass())) {
            	viewHolder.tv_pass_state.setText("未设置密码");
            	viewHolder.btn_delete.setText("创建密码");
            	viewHolder.btn_delete.setTextColor(getResources().getColor(R.color.white));
            	viewHolder.btn_delete.setBackgroundResource(R.drawable.bac_solid_green);
            }else{
            	viewHolder.tv_pass_state.setText("已设置密码");
            	viewHolder.btn_delete.setText("删除密码");
            	viewHolder.btn_delete.setTextColor(getResources().getColor(R.color.col_06c15a));
            	viewHolder.btn_delete.setBackgroundResource(R.drawable.bac_empty_green);
            }
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The password is checked again at click time. The type extra is 3 when it is
					// blank and 4 when it is set, and the row's operator goes along as the
					// "operator" extra.
					if (StringUtils.isBlank(operator.getPass())) {
						Intent intent = new Intent(OperatorPassSetActivity.this, SetPassActivity.class);
						intent.putExtra("type", 3);
						intent.putExtra("operator", operator);
						startActivity(intent);
						AnimUtil.leftOut(OperatorPassSetActivity.this);
					}else{
						Intent intent = new Intent(OperatorPassSetActivity.this, SetPassActivity.class);
						intent.putExtra("type", 4);
						intent.putExtra("operator", operator);
						startActivity(intent);
						AnimUtil.leftOut(OperatorPassSetActivity.this);
					}
				}
			});
            return convertView;
        }
        class ViewHolder{
        	TextView tv_name, tv_pass_state ;
        	Button  btn_delete;
        }

    }
}
