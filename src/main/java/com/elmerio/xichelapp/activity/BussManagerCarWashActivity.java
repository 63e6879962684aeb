/*
 * Shows the shop's car-wash businesses in a list and, in setting mode, lets the user add, edit,
 * delete and assign car types to them before submitting everything back to the server. onCreate
 * reads the mode, builds the views, then getBusiness loads the data, keeps only the three wash
 * aliases and posts message 1 to handler, whose controlBusiness attaches MyAdapter. The businesses
 * list is the shared state: the adapter reads it on every call, while the edit dialogs, checkbox
 * listeners, delete button and submit callbacks all change it. operator copies the list and
 * upDataBuss sends the entries one request at a time, finishing the screen only when all have
 * succeeded.
 */
package com.elmerio.xichelapp.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BussinessParams;
import com.elmerio.xichelapp.entity.CarTypes;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DadaCacheUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 洗车业务管理
 */

public class BussManagerCarWashActivity extends AppCompatActivity {
    private TextView tv_title;
    private ListView lv_business;
    private TouchImageButton iv_add;
    private RelativeLayout layout_hint;//底部的说明跟按钮

    /**
     * Created lazily by controlBusiness, so it stays null until the first successful load or the
     * first business added through the footer.
     */
    private MyAdapter adapter;
    /**
     * getBusiness replaces this list with a new one rather than clearing it; the adapter reads the
     * field on every call, so it always sees the current list, and row positions index straight
     * into it.
     */
    private ArrayList<Business> businesses = new ArrayList<>();//本洗车店的业务类型--用于展示
    /**
     * A single wait dialog shared by deletion and submission; each path shows it before its
     * request and dismisses it in every callback.
     */
    private Dialog dialog;

    /**
     * Only the value 1 switches on setting mode; any other value, including the default 0 when the
     * extra is absent, gives the read-only usage mode.
     */
    private int need_car_types_set;//用于控制，是否显示操作列表

    private TextView tv_other;//设置车型时显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_manager_car_wash);
        // Read before initView, which branches on this value to decide which views and footer to
        // show.
        need_car_types_set = getIntent().getIntExtra("need_car_types_set", 0);
        initView();
        // Called after initView so lv_business exists by the time the load result reaches
        // controlBusiness.
        getBusiness();
    }

    private void initView() {
        // Built once here and reused by every delete and submit, rather than building a new dialog
        // per request.
        dialog = DialogUtil.getWaitDialog(this, "操作中");
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (TouchImageButton) findViewById(R.id.iv_add);
        layout_hint = (RelativeLayout) findViewById(R.id.layout_hint);
        tv_title.setText("洗车业务管理");
        lv_business = (ListView) findViewById(R.id.lv_business);
        tv_other = (TextView) findViewById(R.id.tv_other);
        //右边的按钮
        iv_add.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
        iv_add.setText("完成");
        // Setting mode shows tv_other, hides the bottom hint and adds an add-button footer; usage
        // mode does the reverse and adds no footer.
        if (need_car_types_set == 1) {
            tv_other.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_other, View.VISIBLE);
            layout_hint.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_hint, View.GONE);
            //显示添加
            View view = View.inflate(this, R.layout.include_foot_addbutton, null);
            lv_business.addFooterView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Passes null instead of an existing Business, unlike the row click handlers,
                    // so the dialog starts from no business.
                    Dialog dialog = DialogUtil.addOrEditBussDialog(BussManagerCarWashActivity.this, null, new DialogUtil.ObjectCallBack() {
                        @Override
                        public void onOKClick(Object businessParams) {
                            // The new entry goes at the end of the list; upDataBuss later decides
                            // between the add and edit endpoints from each entry's status.
                            businesses.add((Business) businessParams);
                            // Creates the adapter if no load has finished yet, otherwise just
                            // refreshes the rows.
                            controlBusiness();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });
        } else {
            tv_other.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_other, View.GONE);
            layout_hint.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_hint, View.VISIBLE);
        }
    }

    //获取本店的洗车业务列表
    public void getBusiness() {
        DPUtil.getBussinessData(this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The list is reset before the null check, so a null result leaves it empty and
                // sends no redraw message.
                businesses = new ArrayList<>();
                if (data != null) {
                    //取出每一项业务
                    ArrayList<Business> serverBusiness = (ArrayList<Business>) data;
                    //只保留洗车类业务
                    for (int i = 0; i < serverBusiness.size(); i++) {
                        // Only businesses whose type alias is wash_heavy_car, wash_normal_car or
                        // system_wash_cars are kept; for example a business with alias
                        // wash_normal_car is shown, while any other alias is dropped from this
                        // screen.
                        if (serverBusiness.get(i).getType().getAlias().equals("wash_heavy_car") || serverBusiness.get(i).getType().getAlias().equals("wash_normal_car") || serverBusiness.get(i).getType().getAlias().equals("system_wash_cars")) {
                            //这里有可能没有设置洗车支持类型
                            CarTypes car_types = null;
                            // Any exception while reading the car types, such as from missing
                            // params, is treated the same as having no car types.
                            try {
                                car_types = serverBusiness.get(i).getParams().getCar_types();
                            } catch (Exception e) {

                            }
                            // Gives each kept business a params object with an empty CarTypes,
                            // replacing its existing params, so the checkbox listener and
                            // upDataBuss can call getCar_types() on it without a null check.
                            if (car_types == null) {
                                CarTypes carTypes = new CarTypes();
                                BussinessParams bussinessParams = new BussinessParams();
                                bussinessParams.setCar_types(carTypes);
                                serverBusiness.get(i).setParams(bussinessParams);
                            }

                            businesses.add(serverBusiness.get(i));
                        }
                    }
                    // The redraw goes through handler as message 1 instead of calling
                    // controlBusiness directly.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * The first call attaches a new adapter to the list; later calls only tell the existing
     * adapter that the data changed.
     */
    private void controlBusiness() {
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_business.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public static boolean inBussSet = false;

    /**
     * Created without a Looper, so it is bound to the thread that creates the activity, and only
     * message 1 leads to any work.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    controlBusiness();
                    break;
            }
        }

        ;
    };

    /**
     * Holds no copy of the data; every method reads the activity's businesses field, so any change
     * to that list shows up on the next refresh.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return businesses.size();
        }

        @Override
        public Object getItem(int position) {
            return businesses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids follow the list order rather than the
            // business.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled: a new view and holder are built only when no old view is passed
            // in, otherwise the holder is taken from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BussManagerCarWashActivity.this).inflate(R.layout.item_buss_wash_car, null);
                holder.layout_edit = (LinearLayout) convertView.findViewById(R.id.layout_edit);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.btn_edit= (Button) convertView.findViewById(R.id.btn_edit);
                holder.btn_delete= (Button) convertView.findViewById(R.id.btn_delete);
                holder.cb_car = (CheckBox) convertView.findViewById(R.id.cb_car);
                holder.cb_suv5 = (CheckBox) convertView.findViewById(R.id.cb_suv5);
                holder.cb_suv7 = (CheckBox) convertView.findViewById(R.id.cb_suv7);
                holder.cb_mpv = (CheckBox) convertView.findViewById(R.id.cb_mpv);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swiolayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row shares one listener, so all of them report into the same mUnClosedLayouts
            // set.
            holder.swipeLayout.setSwipeListener(mSwipeListener);//每个item自身监听打开或者关闭回调
            final Business business = businesses.get(position);
            holder.tv_name.setText(business.getName());
            holder.tv_price.setText(business.getPrice() + "元/次");
            // In setting mode, wash_heavy_car and wash_normal_car rows offer edit only, while any
            // other alias, such as system_wash_cars or an entry added through the footer, also
            // offers delete; usage mode always offers edit only.
            if(need_car_types_set == 1){
                //设置时
                if (business.getType().getAlias().equals("wash_heavy_car") || business.getType().getAlias().equals("wash_normal_car")) {
                    holder.btn_edit.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.btn_edit, View.VISIBLE);
                    holder.btn_delete.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.btn_delete, View.GONE);
                } else {
                    holder.btn_edit.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.btn_edit, View.VISIBLE);
                    holder.btn_delete.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.btn_delete, View.VISIBLE);
                }
            }else{
                //使用中
                holder.btn_edit.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.btn_edit, View.VISIBLE);
                holder.btn_delete.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.btn_delete, View.GONE);
            }

            //设置是否支持车型
            CarTypes car_types = null;
            try {
                car_types = business.getParams().getCar_types();
            } catch (Exception e) {

            }
            //选中相应的车型
            holder.cb_car.setOnCheckedChangeListener(null);
            holder.cb_suv5.setOnCheckedChangeListener(null);
            holder.cb_suv7.setOnCheckedChangeListener(null);
            holder.cb_mpv.setOnCheckedChangeListener(null);
            // With no car types every box is unchecked; otherwise each box follows its value
            // through StringUtils.int2boolean.
            if (car_types != null) {
                holder.cb_car.setChecked(StringUtils.int2boolean(car_types.getCar()));
                holder.cb_suv5.setChecked(StringUtils.int2boolean(car_types.getSuv5()));
                holder.cb_suv7.setChecked(StringUtils.int2boolean(car_types.getSuv7()));
                holder.cb_mpv.setChecked(StringUtils.int2boolean(car_types.getMpv()));
            } else {
                holder.cb_car.setChecked(false);
                holder.cb_suv5.setChecked(false);
                holder.cb_suv7.setChecked(false);
                holder.cb_mpv.setChecked(false);
            }
            // Fresh listeners bound to this row's position are attached only after the boxes have
            // been set.
            holder.cb_car.setOnCheckedChangeListener(new MyOnCheckedChangeListener(position));
            holder.cb_suv5.setOnCheckedChangeListener(new MyOnCheckedChangeListener(position));
            holder.cb_suv7.setOnCheckedChangeListener(new MyOnCheckedChangeListener(position));
            holder.cb_mpv.setOnCheckedChangeListener(new MyOnCheckedChangeListener(position));
            //若需要setting的话，就可以编辑
            if(need_car_types_set == 1){
                holder.cb_car.setEnabled(true);
                holder.cb_suv5.setEnabled(true);
                holder.cb_suv7.setEnabled(true);
                holder.cb_mpv.setEnabled(true);
            }else{
                holder.cb_car.setEnabled(false);
                holder.cb_suv5.setEnabled(false);
                holder.cb_suv7.setEnabled(false);
                holder.cb_mpv.setEnabled(false);
            }
            //其他业务已选的车型，这里不能再选
            for (int i = 0; i < businesses.size(); i++) {
                Business business2 = businesses.get(i);
                if (!business2.get_id().equals(business.get_id())) {
                    try {
                        if(business2.getParams().getCar_types().getCar()==1){
                            holder.cb_car.setEnabled(false);
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if(business2.getParams().getCar_types().getSuv5()==1){
                            holder.cb_suv5.setEnabled(false);
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if(business2.getParams().getCar_types().getSuv7()==1){
                            holder.cb_suv7.setEnabled(false);
                        }
                    } catch (Exception e) {

                    }
                    try {
                        if(business2.getParams().getCar_types().getMpv()==1){
                            holder.cb_mpv.setEnabled(false);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // Tapping the name, the price or the edit button opens the same dialog on this row's
            // business; the result replaces the entry at this position and the rows are redrawn.
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Dialog dialog = DialogUtil.addOrEditBussDialog(BussManagerCarWashActivity.this, business, new DialogUtil.ObjectCallBack() {
                        @Override
                        public void onOKClick(Object object) {
                            // notifyDataSetChanged here calls MyAdapter's own method, since the
                            // anonymous callback sits inside the adapter.
                            businesses.set(position, (Business) object);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });

            holder.tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Dialog dialog = DialogUtil.addOrEditBussDialog(BussManagerCarWashActivity.this, business, new DialogUtil.ObjectCallBack() {
                        @Override
                        public void onOKClick(Object object) {
                            businesses.set(position, (Business) object);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });

            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Dialog dialog = DialogUtil.addOrEditBussDialog(BussManagerCarWashActivity.this, business, new DialogUtil.ObjectCallBack() {
                        @Override
                        public void onOKClick(Object object) {
                            businesses.set(position, (Business) object);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });
            // An entry with status -1 is removed from the list only; any other status sends a
            // delete request for its shop_business_id.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (businesses.get(position).getStatus() == -1) {
                        businesses.remove(position);
                        notifyDataSetChanged();
                    } else {
                        dialog.show();
                        VdsAgent.showDialog(dialog);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("appid", Constants.appid);
                        params.put("shop_business_id", business.get_id());
                        HttpUtils.get(BussManagerCarWashActivity.this, Constants.API_DELETE_SHOP_BUSINESS, params, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                try {
                                    // Runs on a fresh Business instance with this row's id before
                                    // the response is read.
                                    new Business()._deleteById(business.get_id());
                                    JSONObject jsonObject = new JSONObject(data.toString());
                                    // The response's hide_or_delete field picks the message: the
                                    // value delete shows the deleted toast and any other value
                                    // shows the hidden toast, and in both cases the row is
                                    // removed.
                                    if (jsonObject.getString("hide_or_delete").equals("delete")) {
                                        ToastUtil.showShort(BussManagerCarWashActivity.this, "业务被删除");
                                    } else {
                                        ToastUtil.showShort(BussManagerCarWashActivity.this, "业务被隐藏");
                                    }
                                    businesses.remove(position);
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    ToastUtil.showShort(BussManagerCarWashActivity.this, "操作失败");
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                ToastUtil.showShort(BussManagerCarWashActivity.this, "操作失败");
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the swipe rows that are open or opening, so closeAllLayout knows which ones to
         * close.
         */
        HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();

        /**
         * SwipeLayout 监听，用于去掉上一次打开的SwipeLayout.
         */
        SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout view) {
                mUnClosedLayouts.add(view);
            }

            @Override
            public void onClose(SwipeLayout view) {
                mUnClosedLayouts.remove(view);
            }

            @Override
            public void onStartOpen(SwipeLayout view) {
                closeAllLayout();
                mUnClosedLayouts.add(view);
            }

            @Override
            public void onStartClose(SwipeLayout view) {
            }
        };

        /**
         * 关闭之前已经打开的SwipeLayout.
         */
        public void closeAllLayout() {
            // Nothing is open, so there is nothing to close.
            if (mUnClosedLayouts.size() == 0)
                return;
            for (SwipeLayout l : mUnClosedLayouts) {
                l.close(true, false);
            }
            // The set is cleared once after the loop instead of removing each row inside the
            // for-each.
            mUnClosedLayouts.clear();
        }

        /**
         * Remembers the position of the row it was created for and writes the new checked state,
         * converted with StringUtils.boolean2int, into that business's CarTypes. It depends on
         * getBusiness having given every loaded business a CarTypes.
         */
        private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

            private int position;

            public MyOnCheckedChangeListener(int position) {
                this.position = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // One listener class serves all four boxes, so the box id picks which car type
                // field to set.
                switch (buttonView.getId()) {
                    case R.id.cb_car:
                        businesses.get(position).getParams().getCar_types().setCar(StringUtils.boolean2int(isChecked));
                        break;
                    case R.id.cb_suv5:
                        businesses.get(position).getParams().getCar_types().setSuv5(StringUtils.boolean2int(isChecked));
                        break;
                    case R.id.cb_suv7:
                        businesses.get(position).getParams().getCar_types().setSuv7(StringUtils.boolean2int(isChecked));
                        break;
                    case R.id.cb_mpv:
                        businesses.get(position).getParams().getCar_types().setMpv(StringUtils.boolean2int(isChecked));
                        break;
                    default:
                        break;
                }
                // The full refresh re-runs the exclusivity check, so ticking a type on one row
                // disables that box on every other row right away.
                MyAdapter.this.notifyDataSetChanged();
            }
        }

        /**
         * Caches the row's child views in the row tag so recycled rows skip findViewById.
         */
        class ViewHolder {

            public LinearLayout layout_edit;
            public TextView tv_name;
            public TextView tv_price;
            public Button btn_edit;
            public Button btn_delete;

            public CheckBox cb_car;
            public CheckBox cb_suv5;
            public CheckBox cb_suv7;
            public CheckBox cb_mpv;

            public SwipeLayout swipeLayout;
        }
    }

    /**
     * 提交修改
     * @param view
     */
    public void operator(View view) {
        dialog.show();
        VdsAgent.showDialog(dialog);
        DadaCacheUtil.updateBusinessCache(BussManagerCarWashActivity.this);
        //这里处理提交
        ArrayList<Business> withoutBusss = new ArrayList<>();
        withoutBusss.addAll(businesses);
        upDataBuss(withoutBusss);
    }

    /**
     * 提交业务数据
     * 按顺序提交每一个业务
     */

    public void upDataBuss(final ArrayList<Business> withoutBuss) {
        if (withoutBuss.isEmpty()) {
            dialog.dismiss();
            ToastUtil.showShort(BussManagerCarWashActivity.this, "操作成功");
            finish();
        } else {
            final Business business = withoutBuss.get(0);
            //判断出是添加还是修改
            String url = "";
            HashMap<String, String> params = new HashMap<>();
            HashMap<String, String> body = new HashMap<>();
            params.put("appid", Constants.appid);
            // Status -1 means the entry goes to the add endpoint with no shop_business_id; any
            // other status goes to the edit endpoint with the entry's id in the query parameters.
            if (business.getStatus() == -1) {
                url = Constants.API_ADD_SHOP_BUSINESS;
            } else {
                url = Constants.API_EDIT_SHOP_BUSINESS;
                params.put("shop_business_id", business.get_id());
            }
            // Numbers are turned into strings by concatenating with an empty string, because the
            // body map holds only strings.
            body.put("name", business.getName());
            body.put("basic_business_type_id", business.getType().get_id());
            body.put("description", business.getDescription());
            body.put("price", business.getPrice() + "");
            body.put("min_price", business.getMin_price() + "");
            body.put("max_price", business.getMax_price() + "");
            // Relies on params and car types being non-null, which getBusiness ensures for each
            // loaded entry.
            CarTypes carTypes = business.getParams().getCar_types();
            // The bracketed keys send the four car-type flags as fields nested under params and
            // car_types.
            body.put("params[car_types][car]", carTypes.getCar() + "");
            body.put("params[car_types][suv5]", carTypes.getSuv5() + "");
            body.put("params[car_types][suv7]", carTypes.getSuv7() + "");
            body.put("params[car_types][mpv]", carTypes.getMpv() + "");
            // For example, flags 0,0,0,0 send show_in_dashboard 0, while 1,0,0,0 sends 1.
            if (carTypes.getCar() == 0 && carTypes.getSuv5() == 0 && carTypes.getSuv7() == 0 && carTypes.getMpv() == 0)//未选任何车型时不在首页显示
            {
                body.put("show_in_dashboard", "0");
            } else {
                body.put("show_in_dashboard", "1");
            }

            HttpUtils.post(BussManagerCarWashActivity.this, url, params, body, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The response is parsed into a Business with Gson, saved through _save with
                    // the submitted entry, and put in place of every list entry with the same id.
                    // Any exception here is swallowed, so the chain moves on even when the
                    // response cannot be used.
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(data.toString());
                        Business business1 = gson.fromJson(jsonObject.toString(), Business.class);
                        business1._save(business);
                        for(int i=0;i<businesses.size();i++){
                            if(businesses.get(i).get_id().equals(business.get_id())){
                                businesses.set(i,business1);
                            }
                        }
                    }catch (Exception e){}
                    // Moving on only from the success callback is what keeps each request waiting
                    // for the one before it.
                    withoutBuss.remove(0);
                    upDataBuss(withoutBuss);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    dialog.dismiss();
                    ToastUtil.showShort(BussManagerCarWashActivity.this, "提交失败!");
                }
            });
        }
    }

    /**
     * Goes through onBackPressed so the on-screen back button follows the same mode rule as the
     * system back key.
     */
    public void back(View v) {
        onBackPressed();
    }



    @Override
    public void onBackPressed() {
        //如果是设置的，就不能按返回键
        if(need_car_types_set!=1) {
            finish();
            super.onBackPressed();
        }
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
