/*
 * Loads the shop's award (gift package) records and shows them in a list, reloading every time the
 * screen comes to the foreground. initData shows the loading state, calls DPUtils.getShopawardList
 * and turns the result into SUCCESS, NULL or FAIL messages for the handler. The handler then binds
 * the list, shows an empty notice, or shows a failure with a retry that runs initData again.
 * awardList is shared by the callback, the adapter and the row click listener, which opens the
 * record's page in QuestionnairesWebActivity.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ShopMissionAward;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 任务奖品记录
 */
@ContentView(R.layout.activity_shop_mission_award_list)
public class ShopMissionAwardListActivity extends BaseLoadActivity {

    @ViewInject(R.id.lv_award)
    private ListView lv_award;

    /**
     * Message codes from the data callback to the handler: SUCCESS for a non-empty list, FAIL for
     * a failed request, NULL for a null or empty list.
     */
    private final int SUCCESS = 1;
    private final int FAIL = 2;
    private final int NULL = 3;
    /**
     * Replaced on every load. The adapter and the click listener read it, so it is never null once
     * a SUCCESS message has been handled.
     */
    private ArrayList<ShopMissionAward> awardList;
    private Myadapter myadapter;


    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, which is the
     * main thread. List and view updates therefore run there, whatever thread DPUtils calls back
     * on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The loading state is ended before the list is bound or refreshed.
                    loadSuccess();
                    initView();
                    break;
                case FAIL:
                    loadFail("加载失败！",
                            "点击重新加载",
                            "重试",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports the click to the GrowingIO analytics SDK before the
                                    // retry runs.
                                    VdsAgent.onClick(this, v);
                                    // The retry repeats the whole load, including loading() and
                                    // re-setting the row click listener.
                                    initData();
                                }
                            });
                    break;
                case NULL:
                    loadFail("您还没有礼包记录", null, null, null);
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No data is requested here; the first load comes from onResume, which follows onCreate.
        initTitle("我的礼包");

    }

    /**
     * Each call shows loading, starts the request and sets the row click listener again.
     * setOnItemClickListener replaces the earlier listener, so repeated calls do not stack
     * listeners.
     */
    private void initData() {
        loading();
        DPUtils.getShopawardList(this, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Assumes the callback's payload is an ArrayList<ShopMissionAward>.
                awardList = (ArrayList<ShopMissionAward>) o;
                // Null and size 0 both become NULL, so the adapter is only ever given a non-empty
                // list.
                if (awardList == null || awardList.size() <= 0) {
                    handler.sendEmptyMessage(NULL);
                } else {
                    handler.sendEmptyMessage(SUCCESS);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

                handler.sendEmptyMessage(FAIL);
            }
        });


        lv_award.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // awardList is read at click time, so the position indexes the list most recently
                // loaded. The list has no header rows, so position maps straight to the element.
                String url = awardList.get(position).getUrl();
                HashMap<String, Object> params = new HashMap<>();
                params.put("title", "礼包详情");
                // The item's url is appended to Constants.WX_HOST, so it must be a path relative
                // to that host.
                params.put("url", Constants.WX_HOST + url);
                openActivity(QuestionnairesWebActivity.class, params);

            }
        });
    }

    private void initView() {
        // The first successful load creates the adapter; later loads swap its list and notify,
        // keeping the scroll position.
        if (myadapter == null) {
            myadapter = new Myadapter(this, awardList);
            lv_award.setAdapter(myadapter);
        } else {
            myadapter.refresh(awardList);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning from the detail page shows any changed claim status.
        initData();

    }

    /**
     * Caches one row's child views and is stored in the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        RelativeLayout rl_into;
        TextView name;
        TextView month;
        TextView remark;
        TextView status;
    }

    private class Myadapter extends BaseAdapter {

        ArrayList<ShopMissionAward> awardArrayList;
        Context context;

        public void refresh(ArrayList<ShopMissionAward> awardList) {
            // Keeps the reference it is given, not a copy, so it points at the same list as
            // awardList.
            awardArrayList = awardList;
            notifyDataSetChanged();
        }

        public Myadapter(Context context, ArrayList<ShopMissionAward> awardList) {
            awardArrayList = awardList;
            this.context = context;
        }


        public int getCount() {
            // Calls size() directly, so awardArrayList must not be null; initView only passes
            // lists that passed the non-empty check.
            return awardArrayList.size() > 0 ? awardArrayList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return awardArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a new row is inflated and its holder is attached. Otherwise
            // the recycled row's holder is reused, so every field below must be set on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mission_award, null);
                holder.rl_into = convertView.findViewById(R.id.rl_into);
                holder.name = convertView.findViewById(R.id.name);
                holder.remark = convertView.findViewById(R.id.remark);
                holder.month = (TextView) convertView.findViewById(R.id.month);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Status 0 shows the row as unclaimed (black text, red status). Any other value shows
            // it as claimed (grey text and status).
            if (awardArrayList.get(position).getStatus() == 0) {
                holder.name.setTextColor(getResources().getColor(R.color.black));
                holder.remark.setTextColor(getResources().getColor(R.color.black));
                holder.status.setTextColor(getResources().getColor(R.color.col_ff2600));
                holder.status.setText("未领取");
            } else {
                holder.name.setTextColor(getResources().getColor(R.color.col_ac));
                holder.remark.setTextColor(getResources().getColor(R.color.col_ac));
                holder.status.setTextColor(getResources().getColor(R.color.col_ac));
                holder.status.setText("已领取");
            }
            holder.name.setText(awardArrayList.get(position).getAward_name());
            holder.remark.setText(awardArrayList.get(position).getRemark());
            if (awardArrayList.get(position).getCreated() != null) {
                // getCreated().getSec() is taken as seconds and multiplied by 1000L to get
                // milliseconds; for example, 60 seconds becomes 60000 ms. The long literal makes
                // the product a long.
                holder.month.setText(DateUtil.timeToString2(awardArrayList.get(position).getCreated().getSec() * 1000L));
            } else {
                // Clearing the text matters for recycled rows, which would otherwise keep the
                // previous record's date.
                holder.month.setText("");
            }
            return convertView;
        }
    }



}
