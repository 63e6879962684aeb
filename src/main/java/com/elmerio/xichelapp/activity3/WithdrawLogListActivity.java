/*
 * Shows the user's withdrawal applications as a paged list with pull-to-refresh and load-more, and
 * lets the user cancel pending manual ones. getData asks DPUtils for one page and either replaces
 * or appends to withdrawApplies. Its callback then posts Handler messages: message 1 builds or
 * refreshes MyAdapter, and messages 2 and 3 stop the refresh and load-more indicators. A row's
 * cancel button confirms, calls the cancel API, adjusts the cached frozen balance and reloads from
 * offset 0.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_withdraw_log_list)
public class WithdrawLogListActivity extends BaseLoadActivity {
    @ViewInject(R.id.lv_withdraw_log)
    private ListView lv_withdraw_log;
    @ViewInject(R.id.srfv_list)
    private SwipeRefreshView srfv_list;
    @ViewInject(R.id.include_empty_view)
    View include_empty_view;

    private ArrayList<Withdraw_applies> withdrawApplies;
    private MyAdapter adapter;
    /**
     * Passed as the count argument of every getData call, so each request asks for up to 15
     * records.
     */
    private int pageNum = 15;
    /**
     * Read from the "balance" intent extra (0 when absent) and only passed on unchanged to
     * WithdrawActivity in operator.
     */
    private float withdraw_balance;

    // 1: show data, 2: stop pull-to-refresh, 3: stop load-more
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    controlData();
                    break;
                case 2:
                    // Stops the pull-to-refresh spinner only if it is running.
                    if (srfv_list.isRefreshing())
                        srfv_list.setRefreshing(false);
                    break;
                case 3:
                    srfv_list.setLoading(false);
                    break;
            }
            // Message 0, sent after a first-page load, matches no case and reaches only the
            // superclass handler.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withdraw_balance = getIntent().getFloatExtra("balance", 0f);
        initView();
        // The first load uses mode 0 and offset 0, so it replaces any list and shows the loading
        // state.
        getData(0, 0, pageNum);
    }

    private void initView() {
        initTitle("提现记录");
        srfv_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at offset 0, so the result replaces the whole list instead of
                // appending.
                getData(1, 0, pageNum);
            }
        });
        srfv_list.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (adapter != null) {
                    // The next offset is the number of rows already shown. After a first page of
                    // 15, the request is from=15, count=15.
                    getData(2, adapter.getCount(), pageNum);
                } else {
                    // Without an adapter no page has loaded yet, so there is nothing to extend.
                    // The load-more indicator is simply stopped.
                    handler.sendEmptyMessage(3);
                }
            }
        });
        // The empty view is displayed whenever the adapter reports zero rows.
        lv_withdraw_log.setEmptyView(include_empty_view);
        lv_withdraw_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, Object> hashMap=new HashMap<>();
                // The click position indexes withdrawApplies directly, which works because adapter
                // rows map one-to-one onto that list.
                hashMap.put("bean",withdrawApplies.get(position));
                openActivity(ApplyWithDrawActivity.class,hashMap);
            }
        });
    }

    /**
     * upordown picks which indicator to stop afterwards (1 refresh, 2 load-more, 0 neither), from
     * is the record offset and count is the page size.
     */
    private void getData(final int upordown, final int from, final int count) {
        // Only loads starting at offset 0 show the full loading state; load-more keeps the list
        // visible.
        if (from == 0)
            loading();
        DPUtils.getWithdrawApplies(this, from, count, new DataCallBack() {

            @Override
            public void onSuccess(Object object) {
                loadSuccess();
                // A load at offset 0, or one arriving while the list is empty, replaces the list,
                // and any other load appends. With 15 rows held, a from=15 reply of 10 rows leaves
                // 25.
                if (withdrawApplies == null || withdrawApplies.isEmpty() || from == 0) {
                    withdrawApplies = (ArrayList<Withdraw_applies>) object;
                } else {
                    withdrawApplies.addAll((ArrayList<Withdraw_applies>) object);
                }
                // Messages on one handler run in order, so the adapter is updated before the
                // indicator is stopped.
                handler.sendEmptyMessage(1);
                if (upordown == 1) {
                    handler.sendEmptyMessage(2);
                } else if (upordown == 0) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                loadFail("加载失败", "提现记录加载失败，可点击重试！", "重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reuses the failed offset but mode 0, so a failed load-more at
                        // offset 15 still appends when retried.
                        getData(0, from, count);
                    }
                });
                // Both stop messages are sent because the failed request may have come from either
                // gesture.
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(3);
            }
        });
    }

    private void controlData() {
        // Guards against a handler message arriving before any page has loaded.
        if (withdrawApplies == null)
            return;
        // The adapter is created once. Later updates only notify it, and since it reads the field
        // on every call, it also sees a list that was replaced.
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_withdraw_log.setAdapter(adapter);
        } else {
            adapter.refresh();
        }
    }

    /**
     * Opens WithdrawActivity with the balance received at creation, then applies the
     * AnimUtil.leftOut transition.
     */
    public void operator(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("balance", withdraw_balance);
        openActivity(WithdrawActivity.class, map);
        AnimUtil.leftOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field live, so the row count follows replacement or appending without
            // re-creating the adapter.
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

        class ViewHolder {
            TextView tv_title, type, tv_time, tv_sign, tv_hite;
            Button btn_refund;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their child views cached in the tag; recycled rows reuse
            // them, so every bind below must reset what it changes.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(WithdrawLogListActivity.this).inflate(R.layout.item_withdeaw_apply, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.btn_refund = (Button) convertView.findViewById(R.id.btn_refund);
                holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
                holder.tv_hite = (TextView) convertView.findViewById(R.id.tv_hite);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Withdraw_applies withdrawApplie = withdrawApplies.get(position);
            // The trade sum is negated for display, so a stored -50 is shown as the amount 50.
            holder.tv_title.setText("提现" + (-withdrawApplie.getTrade_sum()) + "元");
            // Type 1 and type 2 get distinct badges. Other types hide the badge, and each branch
            // sets visibility because the row may be recycled.
            if (withdrawApplie.getType() == 1) {
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setBackground(getResources().getDrawable(R.drawable.bac_solid_yellow_new));
                holder.type.setTextColor(getResources().getColor(R.color.col_EC8C00));
                holder.type.setText("手动");
            } else if (withdrawApplie.getType() == 2) {
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setBackground(getResources().getDrawable(R.drawable.bac_solid_green_new));
                holder.type.setTextColor(getResources().getColor(R.color.col_FF06C15A));
                holder.type.setText("自动");
            } else {
                holder.type.setVisibility(View.GONE);
            }
            // The multiplication is done in long, so a value like 3,000,000 × 1000 = 3,000,000,000
            // does not overflow int (max 2,147,483,647).
            holder.tv_time.setText(DateUtil.timeToString(withdrawApplie.getCreatedTime()*1000L));
            // The status label is reset to visible. Only the status-1 manual branch below hides
            // it, in favour of the cancel button.
            holder.tv_sign.setVisibility(View.VISIBLE);
            switch (withdrawApplie.getStatus()) {
                case 1:
                    // For status 1, type-2 applications only show a grey label; every other type
                    // gets the cancel button instead.
                    if (withdrawApplie.getType() == 2) {
                        holder.btn_refund.setVisibility(View.GONE);
                        holder.tv_sign.setVisibility(View.VISIBLE);
                        holder.tv_sign.setText("已申请");
                        holder.tv_sign.setTextColor(getResources().getColor(R.color.col_a5));
                    } else {
                        holder.btn_refund.setVisibility(View.VISIBLE);
                        holder.tv_sign.setVisibility(View.GONE);
                        // The listener is set on every bind so it captures this row's item; a
                        // recycled button would otherwise cancel the previously bound application.
                        holder.btn_refund.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Dialog dialog = DialogUtil.confirmDialog(WithdrawLogListActivity.this, "确定要撤回这条提现记录吗?", "确定", "取消", new DialogUtil.ConfirmDialog() {

                                    @Override
                                    public void onOKClick() {
                                        // Runs only after the user confirms; cancelling the dialog
                                        // does nothing.
                                        rfundApply(withdrawApplie);
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                    break;
                case 2:
                    holder.btn_refund.setVisibility(View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    holder.tv_sign.setText("处理中");
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.col_06c15a));
                    break;
                case 3:
                    holder.btn_refund.setVisibility(View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    holder.tv_sign.setText("发放中");
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.col_06c15a));
                    break;
                case 10:
                    holder.btn_refund.setVisibility(View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    holder.tv_sign.setText("已完成");
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.col_06c15a));
                    break;
                case 100:
                    holder.btn_refund.setVisibility(View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    holder.tv_sign.setText("已拒绝");
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.col_a5));
                    break;
                case 101:
                    holder.btn_refund.setVisibility(View.GONE);
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    holder.tv_sign.setText("已撤销");
                    holder.tv_sign.setTextColor(getResources().getColor(R.color.red_eb));
                    break;
            }

            // Blank reasons clear the hint explicitly so a recycled row does not keep the previous
            // item's reason.
            if (StringUtils.isBlank(withdrawApplie.getRefuse_reason())) {
                holder.tv_hite.setText("");
            } else {
                holder.tv_hite.setText(withdrawApplie.getRefuse_reason());
            }
            return convertView;
        }

        /**
         * Shows a wait dialog and sends a GET to the cancel endpoint with the app id and the
         * application's id. The dialog is dismissed on both outcomes.
         */
        private void rfundApply(final Withdraw_applies withdrawApplie) {
            final Dialog dialog = DialogUtil.getWaitDialog(WithdrawLogListActivity.this, "操作中");
            dialog.show();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appid", Constants.appid);
            params.put("withdraw_apply_id", withdrawApplie.get_id());
            HttpUtils.get(WithdrawLogListActivity.this, Constants.API_CANCLE_WITHDRAW, params, new HttpRequestCallBack() {

                @Override
                public void onSuccess(Object o) {
                    dialog.dismiss();
                    try {
                        // Adds the trade sum to the cached shop's frozen balance. With frozen 100
                        // and a trade sum of -50, it becomes 50. Any exception, such as a missing
                        // cached shop, is swallowed so the reload still happens.
                        Variable.getShop().getOnline_account().setFrozen_balance(Variable.getShop().getOnline_account().getFrozen_balance() + withdrawApplie.getTrade_sum());
                    } catch (Exception e) {

                    }
                    // Reloads from offset 0 so the cancelled row shows its new status and the list
                    // holds only the first page again.
                    getData(0, 0, pageNum);
                }

                @Override
                public void onFailure(int errcode, String errmsg) {
                    // On failure the list is left unchanged and only a short toast is shown.
                    ToastUtil.showShort(WithdrawLogListActivity.this, "撤销失败");
                    dialog.dismiss();
                }
            });
        }

    }
}
