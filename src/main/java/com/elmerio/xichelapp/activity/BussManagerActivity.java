/*
 * Shows the shop's business list for editing, deleting, hiding, recovering and dashboard toggling.
 * On each resume it loads businesses through DPUtil and drops those whose type alias is one of
 * five fixed values. It then appends the hidden businesses from Business.getHideBusinesses and
 * binds the combined list to the ListView. A Handler chains the two asynchronous loads: message 0
 * starts the hidden fetch, and message 1 builds or refreshes the adapter. Each server change made
 * from a row (delete or hide, recover, dashboard switch) ends in initDate, which reloads the whole
 * list.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DadaCacheUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchLinearLayout;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现有业务  设置
 */

public class BussManagerActivity extends BaseActivity {

    private TextView tv_title;
    private ListView listview;
    /**
     * List the adapter shows: the filtered load from initDate, with hidden businesses appended at
     * the end; the field is reassigned on every reload.
     */
    private ArrayList<Business> businesses;
    /**
     * Result of the latest hidden-business fetch; it is appended to businesses only when both
     * lists are non-null and this one is non-empty.
     */
    private ArrayList<Business> hideBusinesses;
    private Button iv_add;
    /**
     * Created on the first message 1 and reused afterwards through refresh, so the ListView keeps
     * one adapter across reloads.
     */
    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_manager);
        initView();
    }

    /**
     * Reloading on every resume makes changes made in BussEditActivity appear when the user
     * returns to this screen.
     */
    @Override
    protected void onResume() {
        initDate();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        listview = (ListView) findViewById(R.id.listview);
        tv_title.setText("业务管理");
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
        iv_add.setText("添加");
    }

    private void initDate() {
        // A null result or a failure leaves the current list unchanged and sends no message, so
        // the adapter is not touched in either case.
        DPUtil.getBussinessData(this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    businesses = (ArrayList<Business>) object;
                    // Each business must have a type with a non-null alias, otherwise the equals
                    // chain throws a NullPointerException inside this callback.
                    for (int i = 0; i < businesses.size(); i++) {
                        if (businesses.get(i).getType().getAlias().equals("others_with_card")
                                || businesses.get(i).getType().getAlias().equals("others_without_card")
                                || businesses.get(i).getType().getAlias().equals("wash_heavy_car")
                                || businesses.get(i).getType().getAlias().equals("wash_normal_car") || businesses.get(i).getType().getAlias().equals("system_wash_cars")
                                ) {
                            businesses.remove(i);
                            // Stepping back keeps the element that shifted into slot i from being
                            // skipped: with [A(wash_normal_car), B(wash_heavy_car), C], removing A
                            // at i=0 moves B to 0, i becomes -1, the loop increments to 0 and B is
                            // checked and removed too.
                            i--;
                        }
                    }
                    // Hands off to the handler rather than calling controlBusiness here; the
                    // hidden fetch must run after this filtered list is stored, because its result
                    // is appended to it.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }

    /**
     * Both callbacks send message 1, so the list is shown even when the hidden fetch fails; hidden
     * items are only ever added after the visible ones, which the section headers in getView rely
     * on.
     */
    private void controlBusiness() {
        new Business().getHideBusinesses(new OnObjectCallBack() {

            @Override
            public void onSuccess(Object obj) {
                hideBusinesses = (ArrayList<Business>) obj;
                if (businesses != null && hideBusinesses != null && !hideBusinesses.isEmpty()) {
                    businesses.addAll(hideBusinesses);
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * The adapter keeps its own reference to the list, so after initDate assigns a new list the
     * existing adapter has to be given that reference through refresh.
     */
    private void controlAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter(businesses);
            listview.setAdapter(adapter);
        } else {
            adapter.refresh(businesses);
        }
    }

    /**
     * Message 0 means the filtered list is ready and message 1 means the hidden items have been
     * merged; other values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    controlBusiness();
                    break;
                case 1:
                    controlAdapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private class MyAdapter extends BaseAdapter {

        /**
         * Shadows the activity field; it holds whatever list was last passed in through the
         * constructor or refresh.
         */
        private ArrayList<Business> businesses;

        public MyAdapter(ArrayList<Business> businesses) {
            this.businesses = businesses;
        }

        /**
         * Swaps in the new list and redraws every visible row.
         */
        public void refresh(ArrayList<Business> businesses) {
            this.businesses = businesses;
            notifyDataSetChanged();
        }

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder stored in the view's tag, so every state set
            // below has to be set in both branches for every bind; otherwise a reused row would
            // keep the previous item's look.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(BussManagerActivity.this).inflate(R.layout.item_buss, null);
                viewHolder.layout_buss = (RelativeLayout) convertView.findViewById(R.id.layout_buss);
                viewHolder.tv_business_title = (TextView) convertView.findViewById(R.id.tv_business_title);
                viewHolder.view_business_title = convertView.findViewById(R.id.view_business_title);
                viewHolder.layout_edit = (LinearLayout) convertView.findViewById(R.id.layout_edit);
                viewHolder.btn_edit = (TextView) convertView.findViewById(R.id.btn_edit);
                viewHolder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
                viewHolder.tv_shuakalanmuxianshi = (TextView) convertView.findViewById(R.id.tv_shuakalanmuxianshi);
                viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                viewHolder.tv_describ = (TextView) convertView.findViewById(R.id.tv_describ);
                viewHolder.layout_btn_edit = (TouchLinearLayout) convertView.findViewById(R.id.layout_btn_edit);
                viewHolder.layout_btn_delete = (TouchLinearLayout) convertView.findViewById(R.id.layout_btn_delete);
                viewHolder.atv_delete = (AwsomeTextView) convertView.findViewById(R.id.atv_delete);
                viewHolder.sb_show_in_destop = (SwitchButton) convertView.findViewById(R.id.sb_show_in_destop);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A header appears on the first row and on the first hidden row (status 100) that
            // follows a non-hidden one; with statuses [1, 1, 100, 100], headers show at positions
            // 0 and 2. The header text is chosen later from the row's own status.
            if (position == 0) {
                viewHolder.tv_business_title.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.tv_business_title, View.VISIBLE);
                viewHolder.view_business_title.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.view_business_title, View.VISIBLE);
            } else if (businesses.get(position).getStatus() == 100&&businesses.get(position-1).getStatus() != 100) {
                viewHolder.tv_business_title.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.tv_business_title, View.VISIBLE);
                viewHolder.view_business_title.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.view_business_title, View.VISIBLE);
            } else {
                viewHolder.tv_business_title.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.tv_business_title, View.GONE);
                viewHolder.view_business_title.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.view_business_title, View.GONE);
            }


            // Captured by the listeners below, which are reattached on every bind so a recycled
            // row never acts on the business it showed before.
            final Business business = businesses.get(position);
            viewHolder.tv_type.setText(business.getName());
            viewHolder.tv_describ.setText("单价" + business.getPrice() + "元");

            viewHolder.layout_btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(BussManagerActivity.this, BussEditActivity.class);
                    intent.putExtra("business", business);
                    startActivity(intent);
                    AnimUtil.leftOut(BussManagerActivity.this);
                }
            });

            // 删除业务的点击
            viewHolder.layout_btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The same button recovers a hidden business (status 100) and deletes or hides
                    // any other one.
                    if (business.getStatus()==100) {
                        recoverBusiness(business);
                    } else {
                        deleteBusiness(business);
                    }
                }
            });

            // The selection flag lives on the Business objects, so an expanded panel stays
            // expanded when its row is scrolled away and rebound.
            if (business.isSelected()) {
                viewHolder.layout_edit.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.layout_edit, View.VISIBLE);
            } else {
                viewHolder.layout_edit.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.layout_edit, View.GONE);
            }

            viewHolder.layout_buss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Clears every flag first, so at most one row is expanded; tapping the
                    // expanded row just collapses it.
                    if (business.isSelected()) {
                        for (int i = 0; i < businesses.size(); i++) {
                            businesses.get(i).setSelected(false);
                        }
                    } else {
                        for (int i = 0; i < businesses.size(); i++) {
                            businesses.get(i).setSelected(false);
                        }
                        businesses.get(position).setSelected(true);
                    }
                    notifyDataSetChanged();
                }
            });

            // Non-deletable types get an unclickable delete button and a disabled dashboard
            // switch; for hidden rows the status block below then overrides the button text and
            // disables the switch anyway.
            if (business.getType().is_deletable()) {
                viewHolder.btn_delete.setText("删除");
                viewHolder.layout_btn_delete.setClickable(true);
                viewHolder.sb_show_in_destop.setEnabled(true);
                viewHolder.atv_delete.setText(R.string.fa_trash_o);
            } else {
                viewHolder.btn_delete.setText("该业务不可删除");
                viewHolder.layout_btn_delete.setClickable(false);
                viewHolder.sb_show_in_destop.setEnabled(false);
                viewHolder.atv_delete.setText(R.string.fa_exclamation_circle);
            }

            final MyOnCheckedChangeListener myOnCheckedChangeListener = new MyOnCheckedChangeListener(business, position);
            // The listener is detached before setChecked so that setting the state of a recycled
            // row cannot fire the previous row's listener and post an edit for the wrong business.
            viewHolder.sb_show_in_destop.setOnCheckedChangeListener(null);
            if (business.getShow_in_dashboard() == 1) {
                viewHolder.sb_show_in_destop.setChecked(true);
            } else {
                viewHolder.sb_show_in_destop.setChecked(false);
            }
            viewHolder.sb_show_in_destop.setOnCheckedChangeListener(myOnCheckedChangeListener);

            // Hidden rows are greyed out, labelled with the recover text and a green button, and
            // get the hidden section title; other rows get the current-business title and the
            // orange button.
            if (business.getStatus()==100){
                viewHolder.tv_type.setTextColor(getResources().getColor(R.color.col_99));
                viewHolder.tv_shuakalanmuxianshi.setTextColor(getResources().getColor(R.color.col_99));
                viewHolder.tv_business_title.setText("隐藏业务(点击业务可进行恢复)");
                viewHolder.sb_show_in_destop.setEnabled(false);
                viewHolder.btn_delete.setText("恢复");
                viewHolder.layout_btn_delete.setBackgroundResource(R.color.col_06c15a);
            }else {
                viewHolder.tv_type.setTextColor(getResources().getColor(R.color.col_32));
                viewHolder.tv_shuakalanmuxianshi.setTextColor(getResources().getColor(R.color.col_32));
                viewHolder.tv_business_title.setText("现有业务(点击业务可进行编辑)");
                viewHolder.layout_btn_delete.setBackgroundResource(R.color.col_ff5312);
            }

            return convertView;
        }

        /**
         * Two requests are involved. The first asks the server whether the business can be
         * deleted; its hide_or_delete value picks the confirm text and button label. On confirm,
         * the second request deletes or hides it, and its own hide_or_delete picks the toast.
         */
        private void deleteBusiness(final Business business) {
            final Dialog dialog = DialogUtil.getWaitDialog(BussManagerActivity.this, "操作中");
            dialog.show();
            VdsAgent.showDialog(dialog);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("appid", Constants.appid);
            params.put("shop_business_id", business.get_id());
            HttpUtils.get(BussManagerActivity.this, Constants.API_IS_SHOP_BUSINESS_DELETABLE, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The wait dialog is closed while the confirm dialog is open and shown again
                    // on OK; the same dialog object serves both requests.
                    dialog.dismiss();
                    try {
                        // A response without hide_or_delete throws JSONException and ends in the
                        // failure toast, with no confirm dialog shown.
                        JSONObject jsonObj = new JSONObject(o.toString());
                        String hideOrDelete = jsonObj.getString("hide_or_delete");
                        String message;
                        String operatorName;
                        if (hideOrDelete.equals("delete")) {
                            operatorName = "确定";
                            message = "该业务类型目前没有正在进行中的业务可以删除确认删除[" + business.getName() + "]么？";
                        } else {
                            operatorName = "隐藏";
                            message = "该业务类型目前有正在进行中的业务不可以直接删除,您可以隐藏该业务,则在套餐选择和在线业务选择中都不能选择该业务。是否隐藏[" + business.getName() + "]？";
                        }
                        Dialog confirmDialog = DialogUtil.confirmDialog(BussManagerActivity.this, message, operatorName, "取消", new DialogUtil.ConfirmDialog() {
                            @Override
                            public void onOKClick() {
                                // 发起删除请求
                                dialog.show();
                                VdsAgent.showDialog(dialog);
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("appid", Constants.appid);
                                params.put("shop_business_id", business.get_id());
                                HttpUtils.get(BussManagerActivity.this, Constants.API_DELETE_SHOP_BUSINESS, params, new HttpRequestCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        try {

                                            // The local record is removed before the response is
                                            // parsed, so it goes whether the server deleted the
                                            // business or only hid it.
                                            new Business()._deleteById(business.get_id());
                                            JSONObject jsonObj = new JSONObject(o.toString());
                                            String hideOrDelete = jsonObj.getString("hide_or_delete");
                                            if (hideOrDelete.equals("delete")) {
                                                ToastUtil.showShort(BussManagerActivity.this, "业务被删除");
                                            } else {
                                                ToastUtil.showShort(BussManagerActivity.this, "业务被隐藏");
                                            }

                                            // The cache is refreshed before initDate so the reload
                                            // reads the changed data; a JSONException skips both,
                                            // yet the dialog is still closed below.
                                            DadaCacheUtil.updateBusinessCache(BussManagerActivity.this);
                                            initDate();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String Msg) {
                                        ToastUtil.showShort(BussManagerActivity.this, "操作失败");
                                        dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        confirmDialog.show();
                        VdsAgent.showDialog(confirmDialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShort(BussManagerActivity.this, "操作失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, String Msg) {
                    ToastUtil.showShort(BussManagerActivity.this, "操作失败");
                    dialog.dismiss();
                }
            });

        }

        /**
         * Recovery posts the business's current fields to the edit endpoint; no status field is
         * sent. The server's reply is parsed with Gson into a Business and saved locally before
         * the list reloads.
         */
        private void recoverBusiness(final Business business) {
            final Dialog dialog = DialogUtil.getWaitDialog(BussManagerActivity.this, "操作中");
            dialog.show();
            VdsAgent.showDialog(dialog);

            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> body = new HashMap<>();
            params.put("appid", Constants.appid);
            params.put("shop_business_id", business.get_id());
            body.put("name", business.getName());
            body.put("basic_business_type_id", business.getType_id());
            body.put("description", business.getDescription());
            // Prefixing with an empty string turns the numeric fields into strings for the String
            // map.
            body.put("price", "" + business.getPrice());
            body.put("min_price", "" + business.getMin_price());
            body.put("max_price", "" + business.getMax_price());
            body.put("show_in_dashboard", "" + business.getShow_in_dashboard());

            dialog.show();
            VdsAgent.showDialog(dialog);
            HttpUtils.post(BussManagerActivity.this, Constants.API_EDIT_SHOP_BUSINESS, params, body, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    dialog.dismiss();
                    // Any failure while parsing or saving, not only JSONException, ends in the
                    // error toast and a reload, the same as a network failure.
                    try {
                        JSONObject jsonObj = new JSONObject(o.toString());
                        Gson gson = new Gson();
                        Business bu = gson.fromJson(jsonObj.toString(), Business.class);
                        bu._save(bu);
                        initDate();
                    } catch (Exception e) {
                        dialog.dismiss();
                        ToastUtil.showShort(BussManagerActivity.this, "提交失败!");
                        initDate();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String Msg) {
                    dialog.dismiss();
                    ToastUtil.showShort(BussManagerActivity.this, "提交失败!");
                    initDate();
                }
            });

        }

        /**
         * Sends the same fields as recoverBusiness, but show_in_dashboard comes from the switch
         * state (1 when on, 0 when off) instead of the stored value.
         */
        private void editBuss(final Business business, final int position, boolean checked) {
            final Dialog dialog = DialogUtil.getWaitDialog(BussManagerActivity.this, "操作中");
            dialog.show();
            VdsAgent.showDialog(dialog);

            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> body = new HashMap<>();
            params.put("appid", Constants.appid);
            params.put("shop_business_id", business.get_id());
            body.put("name", business.getName());
            body.put("basic_business_type_id", business.getType_id());
            body.put("description", business.getDescription());
            body.put("price", "" + business.getPrice());
            body.put("min_price", "" + business.getMin_price());
            body.put("max_price", "" + business.getMax_price());

            if (checked) {
                body.put("show_in_dashboard", "1");
            } else {
                body.put("show_in_dashboard", "0");
            }

            dialog.show();
            VdsAgent.showDialog(dialog);
            HttpUtils.post(BussManagerActivity.this, Constants.API_EDIT_SHOP_BUSINESS, params, body, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    dialog.dismiss();
                    try {
                        // Only the dashboard flag of the returned business is written locally,
                        // keyed by its id; the other fields of the reply are not stored.
                        JSONObject jsonObj = new JSONObject(o.toString());
                        Gson gson = new Gson();
                        Business bu = gson.fromJson(jsonObj.toString(), Business.class);
                        bu.updateShowInDesp(bu.get_id(), bu.getShow_in_dashboard());
                        initDate();
                    } catch (Exception e) {
                        dialog.dismiss();
                        ToastUtil.showShort(BussManagerActivity.this, "提交失败!");
                        initDate();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String Msg) {
                    // The reload after a failure rebinds every row from freshly loaded data.
                    dialog.dismiss();
                    ToastUtil.showShort(BussManagerActivity.this, "提交失败!");
                    initDate();
                }
            });
        }

        /**
         * One listener is made per bind, tied to that row's business.
         */
        private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
            private Business business;
            private int position;

            public MyOnCheckedChangeListener(Business business, int position) {
                this.business = business;
                this.position = position;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                int checkedValue = isChecked ? 1 : 0;
                // Posts only when the switch differs from the stored value; for example, with
                // show_in_dashboard 1, switching off gives 0, which differs, so editBuss sends
                // "0". A toggle that matches the stored value sends nothing.
                if (business.getShow_in_dashboard() != checkedValue) {
                    editBuss(business, position, isChecked);
                }
            }
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            RelativeLayout layout_buss;
            TextView tv_business_title;
            View view_business_title;
            LinearLayout layout_edit;
            TextView btn_edit;
            TextView btn_delete;
            TouchLinearLayout layout_btn_edit;
            TouchLinearLayout layout_btn_delete;
            TextView tv_shuakalanmuxianshi;
            TextView tv_type;
            TextView tv_describ;
            AwsomeTextView atv_delete;
            SwitchButton sb_show_in_destop;
        }
    }

    /**
     * Opens BussEditActivity with no business extra, unlike the row edit button, which passes the
     * tapped row's Business.
     */
    public void operator(View view) {
        startActivity(new Intent(this, BussEditActivity.class));
        AnimUtil.leftOut(this);
    }

    //返回
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Runs the normal back handling first, then AnimUtil.rightOut, the counterpart to the leftOut
     * used when the editor is opened.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
