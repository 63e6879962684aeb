/*
 * Manages the shop's repeat-washing promotion: an attendance switch and a fixed list of five slots
 * for shop coupon templates. On each onResume the locally stored templates are loaded and drawn
 * through handler message 2, which then starts a server fetch. The server results are merged by
 * _id into the same list and redrawn through message 1. Tapping a slot opens
 * PromationLianHuanXiCouponEditActivity, passing the slot's template if it has one. The switch can
 * only turn the promotion off: turning it on is reverted with a toast, and turning it off posts to
 * the attend-promotion API and follows the server's is_attend reply.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both the attendance switch and the slot list.
 */
public class PromationLianHuanXiActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemClickListener{

    private TextView tv_title;
    private SwitchButton sb_attend;
    private ListViewInScrollView lv_coupon_templates;
    /**
     * Null until the first local load calls back. The local load replaces it, the server merge
     * updates it in place, and the adapter and onItemClick index into it by row position.
     */
    private ArrayList<CouponTemplate> couponTemplates;
    /**
     * Shows how many of the five slots are still free.
     */
    private TextView tv_xiaoshoushuju;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_lian_huan_xi);
        // Templates are not loaded here but in onResume, so they also reload when the user comes
        // back from the edit screen.
        initView();
    }

    private void initView(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("连环洗");
        sb_attend = (SwitchButton)findViewById(R.id.sb_attend);
        tv_xiaoshoushuju = (TextView)findViewById(R.id.tv_xiaoshoushuju);
        lv_coupon_templates = (ListViewInScrollView)findViewById(R.id.lv_coupon_templates);
        lv_coupon_templates.setOnItemClickListener(this);
        lv_coupon_templates.setFocusable(false);

        controlView();
    }

    private void controlView(){
        // Detached while the switch is set from the model so that setChecked does not fire
        // onCheckedChanged; it is attached again at the end.
        sb_attend.setOnCheckedChangeListener(null);
        if (Variable.getShop() != null && Variable.getShop().getPromotion_activities() != null) {
            // Attendance flag: 1 shows the switch on, 0 shows it off, and any other value leaves
            // it off and disabled.
            if(Variable.getShop().getPromotion_activities().getRepeat_washing() == 1){
                sb_attend.setChecked(true);
            }else if(Variable.getShop().getPromotion_activities().getRepeat_washing() == 0){
                sb_attend.setChecked(false);
            }else{
                sb_attend.setEnabled(false);
                sb_attend.setChecked(false);
            }
        }else{
            sb_attend.setChecked(false);
        }
        sb_attend.setOnCheckedChangeListener(PromationLianHuanXiActivity.this);
    }

    /**
     * Message 2 draws the local list at once and only then starts the server fetch, which
     * guarantees getCouponData finds couponTemplates non-null. Message 1 redraws after the merge,
     * and message 0 shows a failure toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    ToastUtil.showShort(PromationLianHuanXiActivity.this, "获取优惠信息失败！");
                    break;
                case 1:
                    controlCouponShow();
                    break;
                case 2:
                    controlCouponShow();
                    getCouponData();
                    break;
                default:
                    break;
            }
        }
    };

    public void getLocalData(){
        // Loads local templates of type repeat_washing_shop_coupon. On success the result replaces
        // the list outright, dropping any earlier merge.
        new CouponTemplate().getCouponTemplates("repeat_washing_shop_coupon", new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                couponTemplates = (ArrayList<CouponTemplate>)data;
                handler.sendEmptyMessage(2);
            }

            // On failure the slots are drawn from what is already held (or empty), and the
            // server fetch still starts through message 2.
            @Override
            public void onFailed(String errorMsg) {
                if(couponTemplates == null){
                    couponTemplates = new ArrayList<>();
                }
                handler.sendEmptyMessage(2);
            }
        });
    }

    public void getCouponData(){
        // Fetches server templates of the same type and merges them into the list filled by
        // getLocalData.
        DPUtil.getCouponTemplates(this, "repeat_washing_shop_coupon", 0, 10, 0, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int total_item, int curr_page, int total_page) {
                ArrayList<CouponTemplate> temps = (ArrayList<CouponTemplate>) data;
                // A server entry whose _id is already in the list replaces that entry in place;
                // any other entry is appended. For example, local [A, B] and server [B', C] give
                // [A, B', C].
                for(int i = 0; i < temps.size(); i++){
                    boolean flag = false;
                    for(int j = 0; j < couponTemplates.size(); j++){
                        if(couponTemplates.get(j).get_id().equals(temps.get(i).get_id())){
                            couponTemplates.set(j, temps.get(i));
                            flag = true;
                            break;
                        }
                    }
                    if(!flag){
                        couponTemplates.add(temps.get(i));
                    }
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String error) {
                // On failure the locally drawn list stays as it is and only the toast is shown.
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void controlCouponShow(){
        // Free slots are 5 minus the templates held, shown in red through Html.fromHtml; for
        // example, 3 held shows 2.
        tv_xiaoshoushuju.setText(Html.fromHtml("店内业务券(剩余<font color=\"#FF6464\">"+ (5 - couponTemplates.size()) +"</font>张可设置)"));
        // getView reads the couponTemplates field directly, so after the first draw a notify is
        // enough, even when getLocalData has swapped the list.
        if(adapter == null){
            adapter = new MyAdapter();
            lv_coupon_templates.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private MyAdapter adapter;
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Always five rows, however many templates exist; rows past the end of the list are
            // drawn as empty slots.
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if(view == null){
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(PromationLianHuanXiActivity.this).inflate(R.layout.item_coupon_template, null);
                viewHolder.relativeLayout6 = (RelativeLayout) view.findViewById(R.id.relativeLayout6);
                viewHolder.layout_coupon_templates_right = (RelativeLayout)view.findViewById(R.id.layout_coupon_templates_right);
                viewHolder.iv_template_add = (ImageView) view.findViewById(R.id.iv_template_add);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            // An index past the list end throws and is caught, leaving null, which marks an empty
            // slot. For example, with 2 templates, rows 2 to 4 show only the add image.
            CouponTemplate couponTemplate = null;
            try{
                couponTemplate = couponTemplates.get(i);
            }catch (Exception e){

            }
            if(couponTemplate == null){
                // An empty slot hides the template parts with INVISIBLE, so the row keeps its
                // size, and shows the add image.
                viewHolder.relativeLayout6.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.relativeLayout6, View.INVISIBLE);
                viewHolder.layout_coupon_templates_right.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.layout_coupon_templates_right, View.INVISIBLE);
                viewHolder.iv_template_add.setVisibility(View.VISIBLE);
            }else{
                // Visibility is set in both branches because a recycled row view keeps whatever
                // state the previous row left on it.
                viewHolder.relativeLayout6.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.relativeLayout6, View.VISIBLE);
                viewHolder.layout_coupon_templates_right.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.layout_coupon_templates_right, View.VISIBLE);
                viewHolder.iv_template_add.setVisibility(View.GONE);
                IncludeViewUtil.couponTemplateView(view, couponTemplate, true, true);
            }

            return view;
        }

        class ViewHolder{
            RelativeLayout relativeLayout6;
            RelativeLayout layout_coupon_templates_right;
            ImageView iv_template_add;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
        VdsAgent.onCheckedChanged(this, compoundButton, b);
        // Turning the promotion on is never sent to the server; the switch is reverted with the
        // listener detached, and a toast is shown.
        if(b){
            ToastUtil.showShort(this, "打开活动请联系米米洗车业务人员");
            sb_attend.setOnCheckedChangeListener(null);
            sb_attend.setChecked(!b);
            sb_attend.setOnCheckedChangeListener(PromationLianHuanXiActivity.this);
        }else{
            final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
            HashMap<String, Object> headers = new HashMap<>();
            dialog.show();
            VdsAgent.showDialog(dialog);
            HashMap<String, String> params = new HashMap<>();
            params.put("appid", Constants.appid);
            params.put("promotion_activity", "repeat_washing");
            params.put("is_attend", "0");
            HttpUtils.post(this, Constants.API_ATTEND_PROMOTION_ACTIVITY, params, headers, new HttpRequestCallBack(){

                @Override
                public void onSuccess(Object data) {
                    dialog.dismiss();
                    // Starts from the requested state (off). If the reply has a readable
                    // is_attend, the server value wins and is copied into the shared shop model.
                    boolean flag = b;
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int is_attend = jsonObject.getInt("is_attend");
                        flag = is_attend == 1 ? true:false;
                        if (Variable.getShop() != null && (Variable.getShop().getPromotion_activities() != null)){
                            Variable.getShop().getPromotion_activities().setRepeat_washing(is_attend);
                        }
                    } catch (JSONException e) {

                    }
                    sb_attend.setOnCheckedChangeListener(null);
                    sb_attend.setChecked(flag);
                    sb_attend.setOnCheckedChangeListener(PromationLianHuanXiActivity.this);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    dialog.dismiss();
                    sb_attend.setOnCheckedChangeListener(null);
                    // On failure the switch returns to its earlier state, which is on.
                    sb_attend.setChecked(!b);
                    sb_attend.setOnCheckedChangeListener(PromationLianHuanXiActivity.this);
                }

            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        // Uses the same out-of-range catch as getView, so a tap on an empty slot starts the edit
        // screen with no couponTemplate extra.
        CouponTemplate couponTemplate = null;
        try{
            couponTemplate = couponTemplates.get(i);
        }catch (Exception e){

        }
        Intent intent = new Intent(this, PromationLianHuanXiCouponEditActivity.class);
        if(couponTemplate != null){
            intent.putExtra("couponTemplate", couponTemplate);
        }
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(PromationLianHuanXiActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first one after onCreate; the local load then
        // starts the server fetch through message 2.
        getLocalData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
