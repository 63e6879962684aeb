/*
 * Manages the operators kept in the local FinalDb and sends each change to the server. Adding
 * through operator(), or deleting by a long press or a row's delete button, first changes the
 * database and the in-memory list; updateOperator then posts the whole remaining list of names.
 * Only the server callbacks call controlData after a change, so the list view is redrawn when the
 * request ends, whether or not it succeeded. The database is read once, in onCreate.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OperatorSetActivity extends BaseActivity {
	/**
	 * One list shared by the add path, both delete paths and the adapter (controlData always
	 * passes this field). Removing an item here therefore also removes it from the adapter's data.
	 */
	private ArrayList<Operator> operators;
	private TextView tv_title;
	private Button iv_add;
	private ListView lv_operator;
	private RelativeLayout layout_warn;
	private MyAdapter adapter;
	private FinalDb db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_set);
        initView();
        // control must run after initView, which sets db and the views that control uses.
        control();
    }
    private void initView(){
    	db = MimiApplication.getDb();
    	tv_title  = (TextView) findViewById(R.id.tv_title);
    	tv_title.setText("店员设置");
    	iv_add = (Button) findViewById(R.id.iv_add);
    	iv_add.setVisibility(View.VISIBLE);
    	iv_add.setText("添加");
    	layout_warn = (RelativeLayout) findViewById(R.id.layout_warn);
    	lv_operator = (ListView) findViewById(R.id.lv_operator);
    }
    private void control(){
        operators = (ArrayList<Operator>) db.findAll(Operator.class);
        // If nothing is stored, operators may stay null or empty, and no adapter exists until the
        // request that follows the first add has ended.
        if (operators != null&&!operators.isEmpty()) {
        	controlData();
            layout_warn.setVisibility(View.GONE);
            lv_operator.setVisibility(View.VISIBLE);
        }else{
            layout_warn.setVisibility(View.VISIBLE);
            lv_operator.setVisibility(View.GONE);
        }
        // A long press on a row offers the same delete as the row's button.
        lv_operator.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Dialog dialog = DialogUtil.confirmDialog(OperatorSetActivity.this, "确定要删除这条店员信息吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
					
					@Override
					public void onOKClick() {
						// The record is deleted by the operator's name, which is used as its id.
						// The list entry at the same position is removed next, so the database and
						// the list stay aligned.
						db.deleteById(Operator.class, operators.get(position).getName());
						operators.remove(position);
						// Only the empty case changes the views here; a non-empty list is redrawn
						// later from updateOperator's callbacks.
						if (operators.isEmpty()) {
				            layout_warn.setVisibility(View.VISIBLE);
				            lv_operator.setVisibility(View.GONE);
				        }
						updateOperator();
					}
					
					@Override
					public void onCancelClick() {
					}
				});
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
    }
    
    private void updateOperator(){
    	// The wait dialog stays up until one of the callbacks dismisses it.
    	final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
    	if (!(dialog instanceof Dialog)) {
    		dialog.show();
    	} else {
    		VdsAgent.showDialog(dialog);
    	}
    	HashMap<String, String> paramsGet = new HashMap<String, String>();
		// appid is sent as a GET parameter, while the names travel in the POST body.
		paramsGet.put("appid", Constants.appid);

		AjaxParams paramsPost = new AjaxParams();
		// Each name is posted as operators[i] in list order: with names A and B the body carries
		// operators[0]=A and operators[1]=B. An empty list posts no names, so after the last
		// operator is deleted only appid is sent.
		if (operators!=null&&!operators.isEmpty()) {
			for(int i=0;i<operators.size();i++){
				paramsPost.put("operators["+i+"]", operators.get(i).getName());
			}
		}
		HttpUtil.post(this, Constants.API_SET_OPERATORS, paramsGet, paramsPost, false,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object result) {
						dialog.dismiss();
						ToastUtil.showShort(OperatorSetActivity.this, "操作成功");
						// The adapter is created or notified only here and in onFailure. If
						// operators started null, the adapter is first built after an add.
						controlData();
						super.onSuccess(result);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						// The local change stays in place on failure: the database and the list
						// were already updated, so the view is redrawn with them even though the
						// request failed.
						ToastUtil.showShort(OperatorSetActivity.this, "操作失败");
						controlData();
						super.onFailure(t, errorNo, strMsg);
					}
				});
    }
    
    /**
     * Creates the adapter once and afterwards refreshes it. Because refresh receives the same list
     * object, its effect here is mainly the redraw.
     */
    private void controlData(){
       if (adapter==null) {
           adapter = new MyAdapter(operators);
           lv_operator.setAdapter(adapter);
       }else{
           adapter.refresh(operators);
       }
    }
    
    public void operator(View v){
        // The dialog's callback returns the new operator as an Object, which is cast back to
        // Operator.
        Dialog dialog = DialogUtil.addOperatorDialog(this, "请输入店员信息", new DialogUtil.ObjectCallBack() {
			
			@Override
			public void onOKClick(Object object) {
				Operator operator = (Operator) object;
				// Any exception from db.save is reported as an existing operator, and the method
				// returns before the list or the server is touched.
				try {
					db.save(operator);
				} catch (Exception e) {
					ToastUtil.showShort(OperatorSetActivity.this, "店员信息已存在!");
					return;
				}
				// operators is null when the database read in control returned null.
				if (operators==null) {
					operators = new ArrayList<Operator>();
				}
				operators.add(operator);
				// The list is shown before the request ends; the adapter catches up in the
				// callback.
				layout_warn.setVisibility(View.GONE);
	            lv_operator.setVisibility(View.VISIBLE);
				updateOperator();
			}
			
			@Override
			public void onCancelClick() {
			}
		});
        if (!(dialog instanceof Dialog)) {
        	dialog.show();
        } else {
        	VdsAgent.showDialog(dialog);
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
       
       public void refresh(ArrayList<Operator> operators){
           this.operators=operators; 
           notifyDataSetChanged();
       }
       
        @Override
        public int getCount() {
            // Each path that builds the adapter passes a non-null list: control only after a
            // non-empty read, and the callbacks only after an add or delete.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            if (convertView==null) {
                viewHolder=new ViewHolder();
                convertView=LayoutInflater.from(OperatorSetActivity.this).inflate(R.layout.item_operator, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
                viewHolder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }
            // Not final; only position is captured by the listener, so the delete below looks up
            // operators.get(position) at click time.
            Operator operator = operators.get(position);
            viewHolder.tv_name.setText(operator.getName());
            viewHolder.tv_data.setText(operator.getDes());
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Dialog dialog = DialogUtil.confirmDialog(OperatorSetActivity.this, "确定要删除这条店员信息吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
						
						@Override
						public void onOKClick() {
							// Reads through the adapter's list, which is the same object as the
							// activity's field, then removes from that field. position is the
							// index bound when the row was last drawn.
							db.deleteById(Operator.class, operators.get(position).getName());
							OperatorSetActivity.this.operators.remove(position);
							if (OperatorSetActivity.this.operators.isEmpty()) {
					            layout_warn.setVisibility(View.VISIBLE);
					            lv_operator.setVisibility(View.GONE);
					        }
							updateOperator();
						}
						
						@Override
						public void onCancelClick() {
						}
					});
					if (!(dialog instanceof Dialog)) {
						dialog.show();
					} else {
						VdsAgent.showDialog(dialog);
					}
				}
			});
            return convertView;
        }
        class ViewHolder{
        	TextView tv_name, tv_data ;
        	Button  btn_delete;
        }

    }
}
