/*
 * Shows the shop's accumulated reward total and a list of reward entries from
 * /api/profits/shop_balance_profit_log. initData sends the request, and the callback parses the
 * data object into profitLog. It then posts one of three message codes to handler. The handler
 * either fills in the total and the list, shows an empty state, or shows a failure view whose
 * retry calls initData again. MyAdapter renders each entry as its getIndex text and a plus-signed
 * amount.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.ProfitLog;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_accumulated_income)
public class AccumulatedIncomeActivity extends BaseLoadActivity {
    /**
     * Message codes sent from the request callback to handler: entries present, no entries, or a
     * failed request or parse.
     */
    private static final int LISTSUCCESS = 1;
    private static final int LISTNULL = 2;
    private static final int DATAFAIL = 3;
    @ViewInject(R.id.lv_income)
    private ListViewInScrollView lv_income;
    @ViewInject(R.id.tv_income_all)
    private TextView tv_income_all;
    /**
     * Entry list taken from profitLog. It is set only when non-empty, right before LISTSUCCESS is
     * sent.
     */
    private List<ProfitLog.Prifitlog> loglist;
    private ProfitLog profitLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("累计奖励");
        initData();
    }

    private void initData() {
        loading();
        HttpUtils.get(this, "/api/profits/shop_balance_profit_log", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The loading view is dismissed before parsing, so a JSON error afterwards
                // switches straight to the failure view.
                loadSuccess();
                Gson gson = new Gson();
                try {
                    JSONObject res = new JSONObject(response.toString());
                    profitLog = gson.fromJson(res.getJSONObject("data").toString(),ProfitLog.class);
                    // A missing or empty log array counts as no data rather than as a failure.
                    if (profitLog.getLog() == null || profitLog.getLog().size() == 0) {
                        handler.sendEmptyMessage(LISTNULL);
                    } else {
                        loglist = profitLog.getLog();
                        handler.sendEmptyMessage(LISTSUCCESS);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(DATAFAIL);
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                handler.sendEmptyMessage(DATAFAIL);
            }
        });
    }
    private void initList() {
        // The total is formatted by DataUtil.getDoublePrice with 2, the same call each row's
        // amount uses.
        String sum = DataUtil.getDoublePrice(profitLog.getAward_sum(),2);
        tv_income_all.setText(sum);
        MyAdapter myAdapter = new MyAdapter(this,loglist);
        lv_income.setAdapter(myAdapter);
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages are
     * handled on the main thread's Looper, where views can be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LISTSUCCESS:
                    initList();
                    break;
                case LISTNULL:
                    // Empty state: a message and a hint, with an empty button label and no click
                    // action.
                    loadFail("空空如也","您还没有相应收益哦~","",null);
                    break;
                case DATAFAIL:
                    loadFail("NULL", "数据加载失败！", "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            initData();
                        }
                    });
                    break;
            }
        }
    };

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<ProfitLog.Prifitlog> list;

        public MyAdapter(Context context, List<ProfitLog.Prifitlog> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The list is the one passed in, so loglist must be non-null; initList builds the
            // adapter only in the LISTSUCCESS case.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view. Its two TextViews are
            // cached in a ViewHolder tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_income, null);
                holder.tvtime = (TextView) convertView.findViewById(R.id.item_income_time);
                holder.tvmoney = (TextView) convertView.findViewById(R.id.item_income_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvtime.setText(list.get(position).getIndex());
            // Amounts are always shown with a leading plus sign.
            String money =  "+" + DataUtil.getDoublePrice(list.get(position).getAward(),2);
            holder.tvmoney.setText(money);
            return convertView;
        }

    }

    class ViewHolder {
        private TextView tvtime;
        private TextView tvmoney;
    }
}
