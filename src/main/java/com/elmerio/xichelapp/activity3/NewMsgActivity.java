/*
 * Lets the user turn seven voice-notification settings on or off. initView copies each 0/1 flag
 * from Variable.getDeviceSetting() into its switch. It then attaches one listener per switch,
 * which writes 1 or 0 back to the matching field and passes the settings object through
 * Variable.setDeviceSetting. The switches are filled before any listener exists, so loading the
 * screen writes nothing back.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_msg)
public class NewMsgActivity extends BaseActivity {
    @ViewInject(R.id.sbtn_news_sys)
    private SwitchButton sbtn_news_sys;
    @ViewInject(R.id.sbtn_news_voice)
    private SwitchButton sbtn_news_voice;
    @ViewInject(R.id.sbtn_news_voice_product)
    private SwitchButton sbtn_news_voice_product;

    @ViewInject(R.id.sb_auto_enter)
    private SwitchButton sb_auto_enter;
    @ViewInject(R.id.sb_auto_insurance)
    private SwitchButton sb_auto_insurance;
    @ViewInject(R.id.sb_auto_weizhang)
    private SwitchButton sb_auto_weizhang;
    @ViewInject(R.id.sb_auto_nianjian)
    private SwitchButton sb_auto_nianjian;
    @ViewInject(R.id.sb_user_card)
    private SwitchButton sb_user_card;

    @ViewInject(R.id.sb_trade_self)
    private SwitchButton sb_trade_self;
    @ViewInject(R.id.sb_trade_other)
    private SwitchButton sb_trade_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("消息设置");
        initView();
    }


    private void initView() {
        // 0关1开
        sb_auto_enter.setChecked(Variable.getDeviceSetting().getVoiceAutoEnter()==1);
        sb_auto_insurance.setChecked(Variable.getDeviceSetting().getVoiceAutoInsurance()==1);
        sb_auto_weizhang.setChecked(Variable.getDeviceSetting().getVoiceAutoWeiZhang()==1);
        sb_auto_nianjian.setChecked(Variable.getDeviceSetting().getVoiceAutoNianJian()==1);
        sb_user_card.setChecked(Variable.getDeviceSetting().getVoiceUserCard()==1);
        sb_trade_self.setChecked(Variable.getDeviceSetting().getVoiceTradeSelf()==1);
        sb_trade_other.setChecked(Variable.getDeviceSetting().getVoiceTradeOther()==1);

        // Listeners are attached after the setChecked calls above. If they were attached first,
        // each initial setChecked would fire its listener and write back the value just read.
        sb_auto_enter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // GrowingIO tracking hook; it receives the listener, the switch and the new state
                // before the setting changes.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Checked stores 1 and unchecked stores 0, matching the 1-means-on reading in
                // initView.
                Variable.getDeviceSetting().setVoiceAutoEnter(isChecked?1:0);
                // The setter receives whatever the getter returns after the change, so every
                // toggle goes through Variable.setDeviceSetting.
                Variable.setDeviceSetting(Variable.getDeviceSetting());
            }
        });

        sb_auto_insurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Same write-back pattern, for the VoiceAutoInsurance flag.
                Variable.getDeviceSetting().setVoiceAutoInsurance(isChecked?1:0);
                Variable.setDeviceSetting(Variable.getDeviceSetting());
            }
        });

        sb_auto_weizhang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Same write-back pattern, for the VoiceAutoWeiZhang flag.
                Variable.getDeviceSetting().setVoiceAutoWeiZhang(isChecked?1:0);
                Variable.setDeviceSetting(Variable.getDeviceSetting());
            }
        });

        sb_auto_nianjian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Same write-back pattern, for the VoiceAutoNianJian flag.
                Variable.getDeviceSetting().setVoiceAutoNianJian(isChecked?1:0);
                Variable.setDeviceSetting(Variable.getDeviceSetting());
            }
        });

        sb_user_card.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Same write-back pattern, for the VoiceUserCard flag.
                Variable.getDeviceSetting().setVoiceUserCard(isChecked?1:0);
                Variable.setDeviceSetting(Variable.getDeviceSetting());
            }
        });

        sb_trade_self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Same write-back pattern, for the VoiceTradeSelf flag.
                Variable.getDeviceSetting().setVoiceTradeSelf(isChecked?1:0);
                Variable.setDeviceSetting(Variable.getDeviceSetting());
            }
        });

        sb_trade_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Same write-back pattern, for the VoiceTradeOther flag.
                Variable.getDeviceSetting().setVoiceTradeOther(isChecked?1:0);
                Variable.setDeviceSetting(Variable.getDeviceSetting());
            }
        });
    }

}
