/*
 * Shows the shop's marketing promotion records in a pull-to-refresh list that pages 30 entries at
 * a time. load starts the first fetch, and pull gestures call getData with offset 0 (refresh) or
 * the adapter's current count (next page). DPUtil's callback replaces or extends the shared
 * shopPromotions list and posts a code to handler. The handler ends the pull gesture, hides the
 * loading overlay or shows the failure panel, and calls controlData, which either attaches
 * MyAdapter or notifies it. Tapping a row opens PromationDetailsActivity with that ShopPromotion
 * as an extra.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.ShopPromotion;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

public class PromationLogsActivity extends BaseActivity {

    private PullToRefreshListView lv_orders;
    private ListView listView;
    private TextView tv_title;
    private RelativeLayout main;
    private RelativeLayout load;
    private RelativeLayout layout_fail;
    private ProgressBar progressBar;
    /**
     * Shared by the fetch callback and MyAdapter; null until the first successful fetch, replaced
     * by an offset-0 result and appended to otherwise.
     */
    private ArrayList<ShopPromotion> shopPromotions;
    /**
     * Created on the first success and reused after that, so null means nothing has been shown
     * yet; the pull-up handler uses its count as the next offset.
     */
    private MyAdapter adapter;
    //每页的条数
    private int pageNum = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_logs);
        initView();
        // load fetches only if the loading overlay from the layout is visible.
        load();
    }

    private void initView() {
        load = (RelativeLayout) findViewById(R.id.load);
        main = (RelativeLayout) findViewById(R.id.main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        lv_orders = (PullToRefreshListView) findViewById(R.id.lv_orders);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("营销活动记录");
        lv_orders.setFocusable(false);
        controlView();
    }

    private void controlView() {
        // Tapping the failure panel retries the initial load.
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                load();
            }
        });

        lv_orders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from offset 0; isrefresh true makes a failure show a toast
                // instead of the failure panel.
                getData(0, pageNum, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the page after the rows already held, e.g. with 60 rows the
                // request is offset 60, limit 30; with no adapter yet it falls back to 0.
                getData(adapter == null ? 0 : adapter.getCount(), pageNum, false);
            }
        });
        // BOTH enables both the pull-down and the pull-up gesture.
        lv_orders.setMode(PullToRefreshBase.Mode.BOTH);
        listView = lv_orders.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // Subtracting one maps the list position to the data index, skipping the
                    // header row; any exception from the lookup or the launch is caught and
                    // printed.
                    ShopPromotion shopPromotion = (ShopPromotion) adapter.getItem(position - 1);
                    Intent intent = new Intent(PromationLogsActivity.this, PromationDetailsActivity.class);
                    intent.putExtra("shopPromotion", shopPromotion);
                    startActivity(intent);
                    AnimUtil.leftOut(PromationLogsActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests limit promotions starting at offset and passes the outcome to handler as a message
     * code; the callback keeps offset and isrefresh to choose the failure code.
     */
    public void getData(final int offset, int limit, final boolean isrefresh) {
        DPUtil.getPromotions(this, offset, limit, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object result, int from, int count, int total) {
                // A result starting at 0, or one arriving when nothing is held, replaces the list;
                // any other result is appended, so a page from 30 extends the first 30 rows to 60.
                if (from == 0 || shopPromotions == null || shopPromotions.isEmpty()) {
                    shopPromotions = (ArrayList<ShopPromotion>) result;
                } else {
                    shopPromotions.addAll((ArrayList<ShopPromotion>) result);
                }
                // Posting to handler moves the view updates onto the thread that created the
                // activity, rather than running them inside the callback.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {
                // Offset 0 on a pull-down gives -3 (toast), offset 0 on the initial load gives -1
                // (failure panel), and any later page gives -2 (toast).
                if (offset == 0) {
                    if (isrefresh) {
                        handler.sendEmptyMessage(-3);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } else {
                    handler.sendEmptyMessage(-2);
                }
            }
        });
    }

    /**
     * Does nothing until data has arrived; because MyAdapter reads shopPromotions directly,
     * notifying is enough even after a refresh replaces the field.
     */
    private void controlData() {
        if (shopPromotions == null) {
            return;
        }
        if (adapter == null) {
            adapter = new MyAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only while the loading overlay is showing: it puts the overlay back into its spinner
     * state and fetches the first page, with isrefresh false so a failure shows the failure panel.
     */
    public void load() {
        if (load.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to VdsAgent.
            VdsAgent.onSetViewVisibility((View) progressBar, View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) layout_fail, View.GONE);
            getData(0, pageNum, false);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Success ends any pending pull gesture, hides the loading overlay, and binds
                    // or refreshes the list.
                    lv_orders.onRefreshComplete();
                    load.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility((View) load, View.GONE);
                    controlData();
                    break;
                case -3:
                    // Refresh and next-page failures only end the gesture and show a toast; the
                    // rows already shown stay.
                    lv_orders.onRefreshComplete();
                    ToastUtil.showShort(PromationLogsActivity.this, "刷新失败");
                    break;
                case -2:
                    lv_orders.onRefreshComplete();
                    ToastUtil.showShort(PromationLogsActivity.this, "加载失败");
                    break;
                case -1:
                    // An initial-load failure swaps the spinner for the tappable failure panel,
                    // which calls load again.
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility((View) progressBar, View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility((View) layout_fail, View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes with AnimUtil's right-out transition; back(View) routes here too.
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
     * Reads shopPromotions on every call, so it is created only after controlData has seen a
     * non-null list.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shopPromotions.size();
        }

        @Override
        public Object getItem(int i) {
            return shopPromotions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows inflate item_promation_logs and cache their TextViews in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(PromationLogsActivity.this).inflate(R.layout.item_promation_logs, null);
                holder.tv_promotion_type = (TextView) view.findViewById(R.id.tv_promotion_type);
                holder.tv_promotion_content = (TextView) view.findViewById(R.id.tv_promotion_content);
                holder.tv_promotion_time = (TextView) view.findViewById(R.id.tv_promotion_time);
                holder.tv_promotion_status = (TextView) view.findViewById(R.id.tv_promotion_status);
                holder.tv_promotion_finish = (TextView) view.findViewById(R.id.tv_promotion_finish);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ShopPromotion shopPromotion = shopPromotions.get(i);
            // Types 1 and 2 show a price and claim/income statistics, and type 3 shows the message
            // and a received count; when statistics are missing the summary is blank.
            switch (shopPromotion.getPromotion_type()) {
                case 1:
                    holder.tv_promotion_type.setText("洗车促销");
                    // A price of 0 shows the free label; otherwise DataUtil.getIntFloat formats
                    // the price inside parentheses with the yuan unit.
                    if (shopPromotion.getPrice() == 0) {
                        holder.tv_promotion_content.setText("免费");
                    } else {
                        holder.tv_promotion_content.setText("(" + DataUtil.getIntFloat(shopPromotion.getPrice()) + "元)");
                    }
                    if (shopPromotion.getStatistics() != null) {
                        holder.tv_promotion_finish.setText(shopPromotion.getStatistics().getGet_card_count() + "人已领取,已消费" + DataUtil.getIntFloat(shopPromotion.getStatistics().getIncome()) + "元");
                    } else {
                        holder.tv_promotion_finish.setText("");
                    }
                    break;
                case 2:
                    // Type 2 names the promotion after its shop business when one is attached,
                    // else it uses a generic label.
                    if (shopPromotion.getShop_business() == null) {
                        holder.tv_promotion_type.setText("业务促销");
                    } else {
                        holder.tv_promotion_type.setText(shopPromotion.getShop_business().getName() + "促销");
                    }
                    if (shopPromotion.getPrice() == 0) {
                        holder.tv_promotion_content.setText("免费");
                    } else {
                        holder.tv_promotion_content.setText("(" + DataUtil.getIntFloat(shopPromotion.getPrice()) + "元)");
                    }

                    if (shopPromotion.getStatistics() != null) {
                        holder.tv_promotion_finish.setText(shopPromotion.getStatistics().getGet_card_count() + "人已领取,已消费" + DataUtil.getIntFloat(shopPromotion.getStatistics().getIncome()) + "元");
                    } else {
                        holder.tv_promotion_finish.setText("");
                    }
                    break;
                case 3:
                    holder.tv_promotion_type.setText("群发信息");
                    holder.tv_promotion_content.setText("(" + shopPromotion.getMessage() + ")");
                    // Type 3 counts successful message deliveries rather than claims and income.
                    if (shopPromotion.getStatistics() != null) {
                        holder.tv_promotion_finish.setText(shopPromotion.getStatistics().getMessage_success() + "人已接收");
                    } else {
                        holder.tv_promotion_finish.setText("");
                    }
                    break;
                default:
                    break;
            }

            // created.getSec is formatted by DateUtil with a month-day hour:minute pattern;
            // without a timestamp the time is left empty.
            if (shopPromotion.getCreated() != null) {
                holder.tv_promotion_time.setText(DateUtil.interceptDateStrPhp(shopPromotion.getCreated().getSec(), "MM月dd日HH:mm"));
            } else {
                holder.tv_promotion_time.setText("");
            }

            // Statuses are grouped by style: 200, 210 and 100 use the grey bac_empty_99 look, 4
            // the green one, and 20, 10, 3, 2 and 1 the bac_empty_2 with col_ff5312 look.
            switch (shopPromotion.getStatus()) {
                case 200:   //审核失败
                    holder.tv_promotion_status.setText("审核失败");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_99);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_99));
                    break;
                case 210:  //审核失败
                    holder.tv_promotion_status.setText("审核失败");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_99);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_99));
                    break;
                case 100:  //已过期
                    holder.tv_promotion_status.setText("已过期");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_99);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_99));
                    break;

                case 20:  //审核通过
                    holder.tv_promotion_status.setText("审核通过");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_2);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_ff5312));
                    break;
                case 10:  //待审核
                    holder.tv_promotion_status.setText("待审核");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_2);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_ff5312));
                    break;
                case 3:  //投放中
                    holder.tv_promotion_status.setText("投放中");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_2);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_ff5312));
                    break;
                case 4:  //已投放
                    holder.tv_promotion_status.setText("已投放");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_green);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_06c15a));
                    break;
                case 2:  //待审核
                    holder.tv_promotion_status.setText("待审核");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_2);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_ff5312));
                    break;
                case 1:  //已提交
                    holder.tv_promotion_status.setText("已提交");
                    holder.tv_promotion_status.setBackgroundResource(R.drawable.bac_empty_2);
                    holder.tv_promotion_status.setTextColor(getResources().getColor(R.color.col_ff5312));
                    break;
                default:
                    break;
            }

            return view;
        }

        /**
         * Holds the row's five TextViews so getView skips findViewById on recycled rows.
         */
        class ViewHolder {
            TextView tv_promotion_type;
            TextView tv_promotion_content;
            TextView tv_promotion_time;
            TextView tv_promotion_status;
            TextView tv_promotion_finish;
        }
    }
}
