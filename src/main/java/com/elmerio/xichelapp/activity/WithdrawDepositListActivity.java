/*
 * Shows the user's withdrawal applications in a pull-to-refresh list, fifteen per page, and lets
 * pending ones be cancelled. getData asks DPUtil for a page, and its callback either replaces or
 * extends withdrawApplies. The callback then posts numbered messages to the handler, which renders
 * the list, ends the pull animation and hides the wait dialog. MyAdapter reads withdrawApplies
 * directly and turns each record's status into a button or a coloured label. rfundApply cancels an
 * application, adjusts the shared shop account's frozen balance and reloads from the first page.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawDepositListActivity extends BaseActivity {
    /**
     * The page size, used both for the first load and for each pull-up.
     */
    private int pageNum = 15;
    private TextView tv_title;
    private Button iv_add;
    private PullToRefreshListView ptlv_list;
    private ListView listView;
    private MyAdapter adapter;
    private ArrayList<Withdraw_applies> withdrawApplies;
    private Dialog dialog;
    /**
     * The balance received from the intent, forwarded unchanged when operator opens the
     * application form.
     */
    private float withdraw_balance;

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, and
     * the data callbacks touch the views only through it. Message 1 renders the list, 2 ends a
     * running pull-to-refresh, and 3 hides the wait dialog if it is showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    controlData();
                    break;
                case 2:
                    if (ptlv_list.isRefreshing()) {
                        ptlv_list.onRefreshComplete();
                    }
                    break;
                case 3:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit_list);
        withdraw_balance = getIntent().getFloatExtra("balance", 0);
        initView();

        getData(0, pageNum);
    }

    private void initView() {
        // The shared wait dialog is created before any getData call, because getData shows it and
        // message 3 dismisses it.
        dialog = DialogUtil.getWaitDialog(this, "");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("提现记录");
        iv_add = (Button) findViewById(R.id.iv_add);
        // The add button is hidden, so the label set below is never seen.
        iv_add.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(iv_add, View.GONE);
        iv_add.setText("提现");
        //下拉刷新
        ptlv_list = (PullToRefreshListView) findViewById(R.id.ptlv_list);
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        ptlv_list.setMode(PullToRefreshBase.Mode.BOTH);
        listView = ptlv_list.getRefreshableView();

        ptlv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(0, pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts after the rows already held, so with 15 rows shown the
                // request is skip 15, limit 15. Before the first page arrives there is no adapter,
                // and the pull is just ended.
                if (adapter != null) {
                    getData(adapter.getCount(), pageNum);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    private void getData(int skip, int limit) {
        // The wait dialog appears only for loads from the start, not for appended pages.
        if (skip == 0) {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
        DPUtil.getWithdrawApplies(this, skip, limit, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int skip, int limit, int total) {
                // The callback's own skip decides. A first page, or any page when nothing is held
                // yet, replaces the list, and later pages are appended. Example: holding 15 rows,
                // a page of 7 at skip 15 gives 22.
                if (withdrawApplies == null || withdrawApplies.isEmpty() || skip == 0) {
                    withdrawApplies = (ArrayList<Withdraw_applies>) data;
                } else {
                    withdrawApplies.addAll((ArrayList<Withdraw_applies>) data);
                }
                // The list is rendered first, then the pull indicator and the dialog are cleared.
                // On failure only the last two messages are sent and the held rows stay as they
                // were.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(3);
            }
        });
    }

    private void controlData() {
        // Nothing is rendered until a first response has set the list, which also keeps getCount
        // from reading a null list.
        if (withdrawApplies == null) {
            return;
        }
        // The adapter reads withdrawApplies on every call, so after the list field is replaced, a
        // notify is enough to show the new rows.
        if (adapter == null) {
            adapter = new MyAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.refresh();
        }
    }

    public void operator(View v) {
        //跳转到申请
        Intent intent = new Intent(this, WithdrawDepositActivity.class);
        intent.putExtra("balance", withdraw_balance);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * An adapter over the activity's withdrawApplies field itself, not a separate list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return withdrawApplies.size();
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return withdrawApplies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;
            // Rows are recycled through the tag holder, so every field set below must be set on
            // every bind. Otherwise text and visibility from an earlier row would remain.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(WithdrawDepositListActivity.this).inflate(R.layout
                        .item_withdeaw_apply, null);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.btn_refund = (Button) view.findViewById(R.id.btn_refund);
                holder.tv_sign = (TextView) view.findViewById(R.id.tv_sign);
                holder.tv_hite = (TextView) view.findViewById(R.id.tv_hite);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            //数据加载
            final Withdraw_applies withdrawApplie = withdrawApplies.get(position);
            // trade_sum is negated for display, matching the negative amount the form sends, so
            // -150.0 reads as a withdrawal of 150.0.
            holder.tv_title.setText("提现" + (-withdrawApplie.getTrade_sum()) + "元");
            // createdTime is multiplied by 1000L, turning seconds into milliseconds as a long so
            // the product is not an int.
            holder.tv_time.setText(DateUtil.timeToString(withdrawApplie.getCreatedTime() * 1000L));

            // The label is made visible by default, and only status 1 hides it in favour of the
            // cancel button.
            holder.tv_sign.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_sign, View.VISIBLE);
            switch (withdrawApplie.getStatus()) {
                // Status 1 is the only case that offers cancelling. The listener is set on each
                // bind so it captures this row's record rather than a recycled one.
                case 1:
                    holder.btn_refund.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.btn_refund, View.VISIBLE);
                    holder.tv_sign.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.tv_sign, View.GONE);
                    holder.btn_refund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Confirming calls rfundApply with the record captured for this row,
                            // and cancelling does nothing.
                            Dialog askDialog = DialogUtil.confirmDialog(WithdrawDepositListActivity.this,
                                    "确定要撤回这条提现记录吗?", "确定", "取消", new DialogUtil
                                            .ConfirmDialog() {
                                        @Override
                                        public void onOKClick() {
                                            rfundApply(withdrawApplie);
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                            askDialog.show();
                            VdsAgent.showDialog(askDialog);
                        }
                    });
                    break;
                // Statuses 2, 10, 100 and 101 hide the button and show a label with its own text,
                // background and colour: processing, completed, refused and revoked.
                case 2:
                    holder.btn_refund.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.btn_refund, View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.tv_sign, View.VISIBLE);
                    holder.tv_sign.setText("处理中");
                    holder.tv_sign.setBackgroundResource(R.drawable.bac_empty_green);
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.col_06c15a));
                    break;
                case 10:
                    holder.btn_refund.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.btn_refund, View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.tv_sign, View.VISIBLE);
                    holder.tv_sign.setText("已完成");
                    holder.tv_sign.setBackgroundResource(R.drawable.bac_empty_2);
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.col_ff5312));
                    break;
                case 100:
                    holder.btn_refund.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.btn_refund, View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.tv_sign, View.VISIBLE);
                    holder.tv_sign.setText("已拒绝");
                    holder.tv_sign.setBackgroundResource(R.drawable.bac_empty_3);
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.col_a5));
                    break;
                case 101:
                    holder.btn_refund.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.btn_refund, View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.tv_sign, View.VISIBLE);
                    holder.tv_sign.setText("已撤销");
                    holder.tv_sign.setBackgroundResource(R.drawable.bac_empty_4);
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.black));
                    break;
            }

            // A blank refusal reason clears the text so a recycled row does not show the previous
            // row's reason.
            if (StringUtils.isBlank(withdrawApplie.getRefuse_reason())) {
                holder.tv_hite.setText("");
            } else {
                holder.tv_hite.setText(withdrawApplie.getRefuse_reason());
            }
            return view;
        }

        /**
         * Cancels one application by its id, using its own wait dialog, separate from the
         * activity's shared one.
         */
        private void rfundApply(final Withdraw_applies withdrawApplie) {
            final Dialog dialog = DialogUtil.getWaitDialog(WithdrawDepositListActivity.this, "操作中");
            dialog.show();
            VdsAgent.showDialog(dialog);

            HashMap<String, String> maps = new HashMap<>();
            maps.put("appid", Constants.appid);
            maps.put("withdraw_apply_id", withdrawApplie.get_id());

            HttpUtils.get(WithdrawDepositListActivity.this, Constants.API_CANCLE_WITHDRAW, maps, new
                    HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            dialog.dismiss();
                            //响应数据
                            try {
                                // Adds the record's trade_sum to the frozen balance. Since that
                                // sum is the negative withdrawal amount, cancelling a withdrawal
                                // of 150 lowers the frozen balance by 150, undoing what the form
                                // added. Exceptions from a missing shop or account are ignored.
                                Variable.getShop().getOnline_account().setFrozen_balance
                                        (Variable.getShop().getOnline_account().getFrozen_balance() +
                                                withdrawApplie.getTrade_sum());
                            } catch (Exception e) {
                            }
                            // Reloads from the first page, replacing the held list, so the
                            // cancelled record shows its new status.
                            getData(0, pageNum);
                        }

                        @Override
                        public void onFailure(int error_code, String msg) {
                            // On failure the list is left as it was.
                            ToastUtil.showShort(WithdrawDepositListActivity.this, "撤销失败");
                            dialog.dismiss();
                        }
                    });

        }

        class ViewHolder {
            TextView tv_title;
            TextView tv_time;
            Button btn_refund;
            TextView tv_sign;//处理中/已完成/已拒绝/已撤销
            TextView tv_hite;//拒绝原因
        }
    }
}
