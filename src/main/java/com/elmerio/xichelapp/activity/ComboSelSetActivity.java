/*
 * Lists the shop's businesses so the user can pick which ones a combo includes and set each one's
 * price or use count. It returns the picks to the caller. The caller passes "state" (1 for count
 * mode, where a new pick replaces the old one; anything else for price mode, which allows several
 * picks) and an optional "businesses" list of earlier picks. Each onResume reloads the list
 * through DPUtil, merges saved prices and counts by _id, drops hidden types and posts to handler,
 * which builds or refreshes the adapter. Row clicks, checkboxes and input dialogs all edit the
 * shared selbusinesses list.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;

/**
 * 选择套餐内需要设置的业务,并设置其价格或次数
 */
public class ComboSelSetActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView tv_title, tv_other;
    private Button iv_add;
    private ArrayList<Business> businesses, selbusinesses;
    private ListView lv_business;
    private MyAdapter adapter;

    /**
     * 1 means count mode with a single pick. Any other value means price mode with multiple picks.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_sel_set);
        state = getIntent().getIntExtra("state", 0);
        // This is null when the caller passes no list. Later code creates the list lazily when the
        // first pick is made.
        selbusinesses = (ArrayList<Business>) getIntent().getSerializableExtra("businesses");
        // Clears a leftover value from an earlier use of this screen, so it cannot be added to
        // this screen's picks on the first load.
        newBuss = null;
        initView();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("请选择需要设置的业务");
        lv_business = (ListView) findViewById(R.id.lv_business);
        lv_business.setOnItemClickListener(this);
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("确定");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_other) {
            startActivity(new Intent(this, BussEditActivity.class));
        }

    }

    /**
     * Static hand-off slot. A business stored here is appended to selbusinesses by the next reload
     * and then cleared. Because onPause clears it, a value only survives if it is set while this
     * screen is paused.
     */
    public static Business newBuss;

    /**
     * Built as a field on the main thread, so message 1 refreshes the list on the UI thread
     * whatever thread DPUtil reports on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                controlBusinessAdapter();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Business business = (Business) adapter.getItem(i);
        boolean isDel = false;
        if (selbusinesses != null) {
            // Each removal is followed by j-- and then j++, which keeps the index on the element
            // that shifted into the freed slot, so every entry with the clicked _id is removed.
            // Example: ids [A, A, B] with A clicked: j=0 removes to [A, B], j=0 removes to [B],
            // j=0 skips B, then the loop ends.
            for (int j = 0; j < selbusinesses.size(); ) {
                if (business.get_id().equals(selbusinesses.get(j).get_id())) {
                    selbusinesses.remove(j);
                    j--;
                    isDel = true;
                }
                j++;
            }
        } else {
            selbusinesses = new ArrayList<Business>();
        }
        // Clicking an already picked row only removes it. A new pick is added, and in count mode
        // the list is first emptied so the new pick replaces the old one.
        if (!isDel) {
            if (state == 1) {
                selbusinesses.clear();
            }
            selbusinesses.add(business);
        }
        controlBusinessAdapter();

    }

    private void controlBusiness() {
        DPUtil.getBussinessData(this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                businesses = (ArrayList<Business>) o;
                // A loaded business takes price and quantity from any earlier pick with the same
                // _id, so values set before are shown again after a reload.
                for (int i = 0; i < businesses.size(); i++) {
                    if (selbusinesses != null) {
                        for (int j = 0; j < selbusinesses.size(); j++) {
                            if (businesses.get(i).get_id().equals(selbusinesses.get(j).get_id())) {
                                businesses.get(i).setPrice(selbusinesses.get(j).getPrice());
                                businesses.get(i).setQuantity(selbusinesses.get(j).getQuantity());
                            }
                        }
                    }
                    // After a removal, i-- stops the element that moved into slot i from being
                    // skipped by the i++.
                    if (businesses.get(i).getType().getAlias().equals("others_with_card") 
                            || businesses.get(i).getType().getAlias().equals("others_without_card")) {
                        businesses.remove(i);
                        i--;
                    } else if (businesses.get(i).getType().getAlias().equals("wash_heavy_car")
                            || businesses.get(i).getType().getAlias().equals("wash_normal_car")
                            || businesses.get(i).getType().getAlias().equals("system_wash_cars")) {
                        // The three wash types are kept only when show_in_dashboard is not 0.
                        if (businesses.get(i).getShow_in_dashboard() == 0) {
                            businesses.remove(i);
                            i--;
                        }
                    }
                }
                if (newBuss != null) {
                    if (selbusinesses == null) {
                        selbusinesses = new ArrayList<Business>();
                    }
                    selbusinesses.add(newBuss);
                    newBuss = null;
                }
                // The adapter is touched only through handler, never directly from this callback.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void controlBusinessAdapter() {
        // The first load creates and attaches the adapter. Later loads swap in the new list and
        // redraw.
        if (adapter == null) {
            adapter = new MyAdapter(businesses);
            lv_business.setAdapter(adapter);
        } else {
            adapter.refresh(businesses);
        }
    }

    public void operator(View view) {
        back(view);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Every exit, including the hardware back key and the confirm button via operator, returns the
     * current picks with RESULT_OK. The extra is null when no list was passed and nothing was
     * picked.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("business", selbusinesses);
        setResult(Activity.RESULT_OK, intent);
        finish();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume makes a business added by another screen appear when the user
        // returns.
        controlBusiness();
        super.onResume();
    }

    @Override
    protected void onPause() {
        newBuss = null;
        super.onPause();
    }

    private class MyAdapter extends BaseAdapter {
        public MyAdapter(ArrayList<Business> businesses) {
            this.businesses = businesses;
        }

        private ArrayList<Business> businesses;

        public void refresh(ArrayList<Business> businesses) {
            this.businesses = businesses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return businesses.size();
        }

        @Override
        public Object getItem(int i) {
            return businesses.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ComboSelSetActivity.this).inflate(R.layout.item_combo_sel, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.cb_name = (CheckBox) convertView.findViewById(R.id.cb_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.et_price = (TextView) convertView.findViewById(R.id.et_price);
                holder.layout_edit = (RelativeLayout) convertView.findViewById(R.id.layout_edit);
                holder.atv_edit = (AwsomeTextView) convertView.findViewById(R.id.atv_edit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            boolean isUse = false;
            // getView copies min_price from the matching pick onto the row's business, so the -1/0
            // marker set on a pick decides the row's text below.
            final Business business = businesses.get(position);
            if (selbusinesses != null) {
                for (int j = 0; j < selbusinesses.size(); j++) {
                    if (business.get_id().equals(selbusinesses.get(j).get_id())) {
                        business.setMin_price(selbusinesses.get(j).getMin_price());
                        isUse = true;
                    }
                }
            }
            // The old listener is detached before setChecked, so a recycled row does not fire the
            // previous row's listener and change selbusinesses.
            holder.cb_name.setOnCheckedChangeListener(null);

            if (isUse) {
                holder.tv_price.setVisibility(View.GONE);
                holder.layout_edit.setVisibility(View.VISIBLE);
                holder.cb_name.setChecked(true);
            } else {
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.layout_edit.setVisibility(View.GONE);
                holder.cb_name.setChecked(false);
            }
            // min_price -1 means "not yet set", shown in red. The dialogs below set it to 0 once a
            // value is entered.
            if (business.getMin_price() == -1) {
                holder.et_price.setTextColor(getResources().getColor(R.color.red));
                if (state == 1)
                    holder.et_price.setText("未设置次数");
                else
                    holder.et_price.setText("未设置价格");
            } else {
                holder.et_price.setTextColor(getResources().getColor(R.color.col_32));
                if (state == 1)
                    holder.et_price.setText(business.getQuantity() + "次");
                else
                    holder.et_price.setText(business.getPrice() + "元/次");
            }
            holder.tv_name.setText(business.getName());

            holder.cb_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // In count mode any check change, including unchecking, replaces the picks
                    // with just this row, whose marker is reset to -1.
                    if (state == 1) {
                        Business business = (Business) getItem(position);
                        selbusinesses = new ArrayList<Business>();
                        business.setMin_price(-1);
                        selbusinesses.add(business);
                    } else {
                        Business business = (Business) getItem(position);
                        // Price mode toggles the row like onItemClick, except that a newly added
                        // pick also gets marker -1.
                        boolean isInNewLis = false;
                        if (selbusinesses != null) {
                            for (int j = 0; j < selbusinesses.size(); ) {
                                if (business.get_id().equals(selbusinesses.get(j).get_id())) {
                                    selbusinesses.remove(j);
                                    j--;
                                    isInNewLis = true;
                                }
                                j++;
                            }
                        } else {
                            selbusinesses = new ArrayList<Business>();
                        }
                        if (!isInNewLis) {
                            business.setMin_price(-1);
                            selbusinesses.add(business);
                        }
                    }
                    controlBusinessAdapter();
                }
            });
            holder.layout_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == 1) {
                        DialogUtil.inputDialog(ComboSelSetActivity.this, 0, "请设置套餐支持该业务次数", business, "确定", "取消", new DialogUtil.InputCallBack() {
                            @Override
                            public void onOKClick(String msg) {
                                // Integer.valueOf runs before any field changes, so non-numeric
                                // input throws and the catch leaves both lists untouched. Example:
                                // "3" sets quantity 3 and marker 0, and the row then shows "3次".
                                try {
                                    for (int j = 0; j < selbusinesses.size(); j++) {
                                        if (business.get_id().equals(selbusinesses.get(j).get_id())) {
                                            businesses.get(position).setQuantity(Integer.valueOf(msg));
                                            selbusinesses.get(j).setQuantity(Integer.valueOf(msg));

                                            businesses.get(position).setMin_price(0);
                                            selbusinesses.get(j).setMin_price(0);
                                        }
                                    }
                                    controlBusinessAdapter();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                    } else
                        DialogUtil.inputDialog(ComboSelSetActivity.this, 1, "请设置套餐内业务价格", business, "确定", "取消", new DialogUtil.InputCallBack() {
                            @Override
                            public void onOKClick(String msg) {
                                try {
                                    // The same update as the count dialog, using Float.valueOf.
                                    // Example: "12.5" sets price 12.5 and marker 0, and the row
                                    // then shows "12.5元/次".
                                    for (int j = 0; j < selbusinesses.size(); j++) {
                                        if (business.get_id().equals(selbusinesses.get(j).get_id())) {
                                            businesses.get(position).setPrice(Float.valueOf(msg));
                                            selbusinesses.get(j).setPrice(Float.valueOf(msg));

                                            businesses.get(position).setMin_price(0);
                                            selbusinesses.get(j).setMin_price(0);
                                        }
                                    }

                                    controlBusinessAdapter();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                }
            });
            // Basic type 1 gets the car-wash label, 2 the beauty label and 3 the maintenance
            // label. Any other value gets the "other" label, each with its own color and frame.
            switch (business.getType().getBasic_type()) {
                case 1:
                    holder.tv_type.setText("洗车");
                    holder.tv_type.setTextColor(getResources().getColor(R.color.col_06c15a));
                    holder.tv_type.setBackgroundResource(R.drawable.bac_empty_green);
                    break;
                case 2:
                    holder.tv_type.setText("美容");
                    holder.tv_type.setTextColor(getResources().getColor(R.color.col_a052d3));
                    holder.tv_type.setBackgroundResource(R.drawable.bac_empty_1);
                    break;
                case 3:
                    holder.tv_type.setText("保养");
                    holder.tv_type.setTextColor(getResources().getColor(R.color.col_ff5312));
                    holder.tv_type.setBackgroundResource(R.drawable.bac_empty_2);
                    break;
                default:
                    holder.tv_type.setText("其他");
                    holder.tv_type.setTextColor(getResources().getColor(R.color.col_00a7e4));
                    holder.tv_type.setBackgroundResource(R.drawable.bac_empty4);
            }

            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView tv_name, et_price, tv_price, tv_type;
            CheckBox cb_name;
            RelativeLayout layout_edit;
            AwsomeTextView atv_edit;
        }
    }
}
