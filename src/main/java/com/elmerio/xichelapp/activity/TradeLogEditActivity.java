/*
 * Edits the operator and remark of one TradeLog passed in the "tradeLog" extra. onCreate reads
 * that log and fills the remark box from it, then loads the stored operators into a grid with one
 * cell highlighted as selected. The operator and selOperator fields hold the choice, and the
 * grid's click listener updates both and redraws. operator(View) sends appid, uuid, operator and
 * remark to Constants.API_EDIT; on success it writes the same values into the log and saves it
 * locally before closing.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 账单编辑页
 */
public class TradeLogEditActivity extends BaseActivity {
    private TextView tv_title;
    private Button iv_add;
    private EditText et_remark;
    private GridViewInScrollView gv_operator;
    private RelativeLayout layout_operator;

    private TradeLog tradeLog;
    private MyAdapter adapter;
    private ArrayList<Operator> operators;
    /**
     * Name sent as the operator; it stays null when no operators are stored, and then null is what
     * gets sent.
     */
    private String operator;
    /**
     * Index of the highlighted cell in operators; MyAdapter.getView compares each position against
     * it.
     */
    private int selOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_log_edit);
        // initView and controlOperator both read tradeLog, so it must be set before they run.
        tradeLog = (TradeLog) getIntent().getSerializableExtra("tradeLog");
        initView();
        controlOperator();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (Button) findViewById(R.id.iv_add);
        // The header button is shown and relabelled 修改 on this screen.
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("修改");
        gv_operator = (GridViewInScrollView) findViewById(R.id.gv_operator);
        layout_operator = (RelativeLayout) findViewById(R.id.layout_operator);
        et_remark = (EditText) findViewById(R.id.et_remark);
        // A blank remark leaves the field empty.
        if(!StringUtils.isBlank(tradeLog.getRemark())){
            et_remark.setText(tradeLog.getRemark());
        }
    }

    /**
     * 管理操作人
     */
    private void controlOperator() {
        // All stored operators, ordered by lastTime as passed to findAll.
        operators = (ArrayList<Operator>) MimiApplication.getDb().findAll(Operator.class, "lastTime");
        if (operators == null || operators.isEmpty()) {
            layout_operator.setVisibility(View.GONE);
        } else {
            layout_operator.setVisibility(View.VISIBLE);
            // The first operator is the default. If the log already names one, the loop selects
            // the matching entry; with duplicate names the last match wins, and a name not in the
            // list keeps the default.
            operator = operators.get(0).getName();
            selOperator = 0;
            if(!StringUtils.isBlank(tradeLog.getOperator())){
                for(int i=0;i<operators.size();i++){
                    if(tradeLog.getOperator().equals(operators.get(i).getName())){
                        operator = operators.get(i).getName();
                        selOperator = i;
                    }
                }
            }
            controlOperatorAdapter(operators);
        }
        gv_operator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // A tap only moves the highlight and the pending choice; nothing is saved until
                // operator(View) succeeds.
                Operator operators = (Operator) adapter.getItem(position);
                operator = operators.getName();
                selOperator = position;
                // The same list is passed back only to trigger notifyDataSetChanged, so every cell
                // redraws against the new selOperator.
                adapter.refresh(TradeLogEditActivity.this.operators);
            }
        });
    }

    public void controlOperatorAdapter(ArrayList<Operator> operators) {
        if (adapter == null) {
            adapter = new MyAdapter(operators);
            gv_operator.setAdapter(adapter);
        } else {
            adapter.refresh(operators);
        }
    }

    /**
     * 提交
     */
    public void operator(View view) {
        final Dialog dialog = DialogUtil.getWaitDialog(TradeLogEditActivity.this, "操作中");
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // The remark is trimmed before it is sent and stored, so whitespace alone is sent as an
        // empty string.
        final String remark = et_remark.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("uuid", tradeLog.getUuid());
        params.put("operator", operator);
        params.put("remark", remark);
        HttpUtil.get(TradeLogEditActivity.this, Constants.API_EDIT, params, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dialog.dismiss();
                // The local copy changes only after the server accepts the edit. If the local
                // update returns false, the screen stays open with a toast.
                tradeLog.setOperator(operator);
                tradeLog.setRemark(remark);
                if (tradeLog.update(tradeLog)) {
                    onBackPressed();
                } else {
                    ToastUtil.showShort(TradeLogEditActivity.this, "修改失败!");
                }
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The screen stays open with the edits in place, so the submit can be sent again.
                dialog.dismiss();
                ToastUtil.showShort(TradeLogEditActivity.this, "修改失败!");
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the screen and the slide animation runs after it; finish is
        // not called here.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计代码
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计代码
        MobclickAgent.onPause(this);
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * After refresh this is the same list object as the activity's operators.
         */
        private ArrayList<Operator> operators;

        public MyAdapter(ArrayList<Operator> operators) {
            this.operators = operators;
        }

        public void refresh(ArrayList<Operator> operators) {
            this.operators = operators;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return operators.size();
        }

        @Override
        public Object getItem(int position) {
            return operators.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(TradeLogEditActivity.this, R.layout.item_stringcheck, null);
            TextView tv_operator = (TextView) view.findViewById(R.id.tv_operator);
            ImageView iv_operator = (ImageView) view.findViewById(R.id.iv_operator);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_operator.getLayoutParams();
            // Cell size follows the screen width: width = screen / 4.5 and height = width / 3, so
            // a 1080 px wide screen gives 240 × 80 px.
            params.width = (int) (Utils.getSecreenWidth(TradeLogEditActivity.this) / 4.5);
            params.height = params.width / 3;
            tv_operator.setLayoutParams(params);
            Operator operators = this.operators.get(position);
            // Only the cell at selOperator gets the filled background and white text; every other
            // cell gets the empty green background and green text.
            if(selOperator==position){
                iv_operator.setBackgroundResource(R.drawable.btn_select);
                tv_operator.setTextColor(Color.WHITE);
            }else{
                iv_operator.setBackgroundResource(R.drawable.bac_empty_green);
                tv_operator.setTextColor(getResources().getColor(R.color.col_06c15a));
            }
            tv_operator.setText(operators.getName());
            return view;
        }
    }
}
