/*
 * Shows the voice-broadcast switches for one device type and sends each toggle to the server.
 * onCreate reads the type from the intent and builds the RecyclerView and adapter. getCachedata
 * then looks up that type's VoiceSwitch in the shop held by Variable, and initData fills the rows
 * from the parallel title and alias arrays. A toggle in the adapter calls requestSwitch, which
 * sends the alias and a 0/1 value. Only on success does it update the row and write the new state
 * back into the cached shop through handleCurrentData. The lookup has to run before initData,
 * because initData reads value.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.BroadCastBean;
import com.elmerio.xiche.base.utils.OnItemClickIsCheckListener;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.BroadCastAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.VoiceSwitch;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 语音播报开关设置
 */
@ContentView(R.layout.activity_broadcast_setting)
public class BroadCastActivity extends BaseActivity{

    @ViewInject(R.id.broad_list)
    private RecyclerView broad_list;

    private BroadCastAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared in getCachedata and filled in initData,
     * and row positions index into it.
     */
    private List<BroadCastBean> list = new ArrayList<>();
    private int type;
    /**
     * title and alias are parallel arrays of 17 entries: title[i] is the row label and alias[i] is
     * the key sent to the server for it, so both must stay in the same order and length.
     */
    private String[] title = {"进店车辆", "车辆品牌", "会员卡", "营销记录", "重点跟进客户", "续保期车辆","保司策略命中", "符合人保权益（车主惠）", "符合人保活动（转保有礼）", "客户雷达", "年检/车标到期", "保养到期", "轮胎到期", "自定义业务到期", "快捷收款", "会员卡刷卡", "会员卡充值"};
    private String[] alias = {"vehicle_enter", "auto_brand", "user_card", "marketing_log", "key_customer", "renewal_vehicle", "strategy_hit", "insurance_rights","insurance_activity","auto_portrait", "annual_check", "maintain_business", "tyre_business", "other_business", "cash_trade", "user_card_trade", "user_card_recharge"};
    /**
     * Reference to the shop's voice switch list; currentIndex is the slot in it that holds value.
     */
    private ArrayList<VoiceSwitch> voiceSwitchArrayList;
    private int currentIndex ;

    /**
     * Switch record whose device type equals type; null when the shop has none yet.
     */
    VoiceSwitch value  = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        getCachedata();
    }

    private void initView() {
        // -1 means the caller passed no type; 3 and 13 each get their own title, any other value
        // keeps the default.
        type = getIntent().getIntExtra("type", -1);
        if (-1 == type) {
            finish();
        } else {
             if(type==3){
                 //设置标题
                 initTitle("商户端语音播报");
             }else if(type==13){
                 //设置标题
                 initTitle("智能音箱语音播报");
             }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        broad_list.setHasFixedSize(true);
        broad_list.setLayoutManager(manager);
        // The adapter wraps the same list object, so later list changes only need a refresh or
        // notify.
        if(adapter == null){
            adapter = new BroadCastAdapter(this, broad_list, list);
        }
        broad_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickCheckListener(new OnItemClickIsCheckListener() {
            @Override
            public void onItemClick(int position, boolean isCheck) {
                // Maps the checkbox state to the server value: checked sends 1, unchecked sends 0.
                if (isCheck) {
                    requestSwitch(position, 1, isCheck);
                } else {
                    requestSwitch(position, 0, isCheck);
                }
            }
        });
    }

    private void initData(){
        // Some titles are skipped by shop conditions, so list positions can differ from title
        // indexes.
        for (int i = 0; i < title.length; i++){
            // This row appears only when both insurance business levels on the shop are at least
            // 2; for example, 2 and 1 skip it.
            if (title[i].equals("符合人保权益（车主惠）")) {
                if (!(Variable.getShop()._getInsuranceBussRenewal() >= 2 &&
                        Variable.getShop()._getInsuranceBussOther() >= 2 )) {
                    continue;
                }
            }
            // This row appears only when the shop's models support the given feature key.
            if (title[i].equals("符合人保活动（转保有礼）")) {
                if (!Model._isSupport("zhongshan_renbao_active", Variable.getShop().getModels())) {
                    continue;
                }
            }
            BroadCastBean bean = new BroadCastBean();
            // The original title index is kept as the id, so requestSwitch can find the alias even
            // after skipped rows. For example, if index 7 is skipped, list position 7 holds id 8,
            // which is "insurance_activity".
            bean.setId(i);
            bean.setTitle(title[i]);
            // Indexes 0, 5 and 14 start the three sections and carry a section heading above the
            // row.
            if ((i == 0) || (i == 5) || (i == 14)) {
                bean.setShow(true);
                if (i == 0)
                    bean.setShowTitle("基础提醒");
                else if (i == 5)
                    bean.setShowTitle("业务提醒");
                else if (i == 14)
                    bean.setShowTitle("交易提醒");
            } else {
                bean.setShow(false);
            }
            // With no stored record for this type, every row starts checked.
            if (value != null) {
                handleShow(title[i], bean, value);
            } else {
                bean.setCheck(true);
            }
            list.add(bean);
        }
        adapter.refreshData(list);
    }
    private void getCachedata() {
        // Clearing first keeps a repeated load from appending the rows twice.
        list.clear();
        if(Variable.getShop() != null && Variable.getShop().getVoice_switchs() != null){
            voiceSwitchArrayList = Variable.getShop().getVoice_switchs();
            if(Variable.getShop().getVoice_switchs().size()>0){
                // The loop does not break, so if several records share the type, the last one wins
                // and its position becomes currentIndex.
                for(int i =0;i< Variable.getShop().getVoice_switchs().size();i++){
                    if(Variable.getShop().getVoice_switchs().get(i).getDevice_type()==type){
                        value = Variable.getShop().getVoice_switchs().get(i);
                        currentIndex =i;
                    }
                }
            }
            initData();
        }else{
            // No cached switches: fetch basic info first. value stays null on this path, so
            // initData shows every row checked, and a failure closes the screen.
            DPUtils.getBasicInfo(BroadCastActivity.this, "1", new DataCallBack() {
                @Override
                public void onSuccess(Object result) {
                    initData();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showShort(BroadCastActivity.this,"获取数据失败");
                    finish();
                }
            });
       }
    }

    /**
     * Sets the checkbox from the record field matching the title; only 1 counts as on. A title
     * with no case leaves the check state unchanged.
     */
    private void handleShow(String title, BroadCastBean bean, VoiceSwitch vs) {
        switch (title) {
            case "进店车辆":
                bean.setCheck(vs.getVehicle_enter() == 1 ? true : false);
                break;
            case "车辆品牌":
                bean.setCheck(vs.getAuto_brand() == 1 ? true : false);
                break;
            case "会员卡":
                bean.setCheck(vs.getUser_card() == 1 ? true : false);
                break;
            case "营销记录":
                bean.setCheck(vs.getMarketing_log() == 1 ? true : false);
                break;
            case "重点跟进客户":
                bean.setCheck(vs.getKey_customer() == 1 ? true : false);
                break;
            case "续保期车辆":
                bean.setCheck(vs.getRenewal_vehicle() == 1 ? true : false);
                break;
            case "保司策略命中":
                bean.setCheck(vs.getStrategy_hit() == 1 ? true : false);
                break;
            case "符合人保权益（车主惠）":
                bean.setCheck(vs.getInsurance_rights() == 1 ? true : false);
                break;
            case "符合人保活动（转保有礼）":
                bean.setCheck(vs.getInsurance_activity() == 1 ? true : false);
                break;
            case "客户雷达":
                bean.setCheck(vs.getAuto_portrait() == 1 ? true : false);
                break;
            case "年检/车标到期":
                bean.setCheck(vs.getAnnual_check() == 1 ? true : false);
                break;
            case "保养到期":
                bean.setCheck(vs.getMaintain_business() == 1 ? true : false);
                break;
            case "轮胎到期":
                bean.setCheck(vs.getTyre_business() == 1 ? true : false);
                break;
            case "自定义业务到期":
                bean.setCheck(vs.getOther_business() == 1 ? true : false);
                break;
            case "快捷收款":
                bean.setCheck(vs.getCash_trade() == 1 ? true : false);
                break;
            case "会员卡刷卡":
                bean.setCheck(vs.getUser_card_trade() == 1 ? true : false);
                break;
            case "会员卡充值":
                bean.setCheck(vs.getUser_card_recharge() == 1 ? true : false);
                break;
            default:
                break;
        }
    }

    /**
     * position is an index into list, not into title. A loading dialog covers the request and is
     * dismissed on both outcomes.
     */
    private void requestSwitch(int position, final int switchValue, final boolean isCheck){
        final Dialog dialog = DialogView.loadingDialog(this,"请稍后");
        dialog.show();
        VdsAgent.showDialog(dialog);
        // The alias comes from the bean id rather than from position, because rows may have been
        // skipped.
        DPUtils.httpRequestVoice(this, type, alias[list.get(position).getId()], switchValue, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Local state changes only after the server accepts; on failure neither the row
                // nor the cache is updated.
                list.get(position).setCheck(isCheck);
                handleCurrentData(list.get(position).getTitle(),isCheck);
                adapter.notifyItemChanged(position);
                dialog.dismiss();
            }
            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Mirrors a confirmed toggle into the cached shop, so the next screen load reads the new value
     * without a fetch.
     */
    private void handleCurrentData(String title,boolean isChecked) {
        if(null== title){
            return;
        }
        Shop shop = Variable.getShop();
        if(shop ==null){
            return;
        }
        // If the list was never loaded, reuse the shop's own list or start an empty one.
        if(voiceSwitchArrayList == null){
            voiceSwitchArrayList = shop.getVoice_switchs() != null ? shop.getVoice_switchs() : new ArrayList<VoiceSwitch>();
        }
        // First toggle for a type with no record: create one, append it, and point currentIndex at
        // the new last slot.
        if(value ==null){
            value = new VoiceSwitch();
            value.setDevice_type(type);
            voiceSwitchArrayList.add(value);
            currentIndex = voiceSwitchArrayList.size() - 1;
        }
        switch (title) {
            case "进店车辆":
               value.setVehicle_enter(isChecked ? 1 : 0);
                break;
            case "车辆品牌":
                value.setAuto_brand(isChecked ? 1 : 0);
                break;
            case "会员卡":
                value.setUser_card(isChecked ? 1 : 0);
                break;
            case "营销记录":
                value.setMarketing_log(isChecked ? 1 : 0);
                break;
            case "重点跟进客户":
                value.setKey_customer(isChecked ? 1 : 0);
                break;
            case "续保期车辆":
                value.setRenewal_vehicle(isChecked ? 1 : 0);
                break;
            case "保司策略命中":
                value.setStrategy_hit(isChecked ? 1 : 0);
                break;
            case "符合人保权益（车主惠）":
                value.setInsurance_rights(isChecked ? 1 : 0);
                break;
            case "符合人保活动（转保有礼）":
                value.setInsurance_activity(isChecked ? 1 : 0);
                break;
            case "客户雷达":
                value.setAuto_portrait(isChecked ? 1 : 0);
                break;
            case "年检/车标到期":
                value.setAnnual_check(isChecked ? 1 : 0);
                break;
            case "保养到期":
                value.setMaintain_business(isChecked ? 1 : 0);
                break;
            case "轮胎到期":
                value.setTyre_business(isChecked ? 1 : 0);
                break;
            case "自定义业务到期":
                value.setOther_business(isChecked ? 1 : 0);
                break;
            case "快捷收款":
                value.setCash_trade(isChecked ? 1 : 0);
                break;
            case "会员卡刷卡":
                value.setUser_card_trade(isChecked ? 1 : 0);
                break;
            case "会员卡充值":
                value.setUser_card_recharge(isChecked ? 1 : 0);
                break;
            default:
                break;
        }

        // Writes the record back at its slot and stores the shop again in Variable.
        voiceSwitchArrayList.set(currentIndex,value);
        shop.setVoice_switchs(voiceSwitchArrayList);
        Variable.setShop(shop);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
