/*
 * Settings screen for a shop's spoken reminder, which is either a member-card promotion or a
 * custom promotion text. The state lives on the shared shop object from Variable.getShop(), and
 * controlVoiceType draws the screen from it. Each change goes to the server first; the shop object
 * is updated and the screen redrawn only in the success callback. Picking a type in the bottom
 * list sends its list index as speech_type. Tapping the text row opens an input dialog, and the
 * confirmed text is sent as the speech content. Every request shows a wait dialog that is
 * dismissed on success and on failure.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.SaasSpeech;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SaasVoiceSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title,tv_voice_type,tv_voice_text;
    private LinearLayout layout_voice_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saas_voice_set);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("语音提醒");

        tv_voice_type = (TextView) findViewById(R.id.tv_voice_type);
        layout_voice_text = (LinearLayout) findViewById(R.id.layout_voice_text);
        tv_voice_text = (TextView) findViewById(R.id.tv_voice_text);

        layout_voice_text.setOnClickListener(this);

        controlVoiceType();
    }

    public void voice(View view){
      // The list order defines the type codes: index 0 is the member-card promotion and index 1 is
      // the custom promotion. These match the cases in controlVoiceType.
      ArrayList<String> list = new ArrayList<>();
        list.add("会员卡促销");
      list.add("自定义促销");
      Dialog dialog = DialogUtil.bottomListSelectDialog(SaasVoiceSetActivity.this, list, new DialogUtil.PositionCallBack() {
          @Override
          public void onChoice(int position) {
              setVoiceType(position);
          }
      });
      dialog.show();
      VdsAgent.showDialog(dialog);
    }

    /**
     * Does nothing when no shop is loaded. Type 0 hides the custom text row and type 1 shows it.
     * Any other value leaves the label and the row as they were. The text field is refreshed in
     * every case and is blanked when the shop has no speech.
     */
    private void controlVoiceType() {
        if(Variable.getShop() != null){
            switch (Variable.getShop().getSpeech_type()){
                case 0:
                    tv_voice_type.setText("会员卡促销");
                    layout_voice_text.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_voice_text, View.GONE);
                    break;
                case 1:
                    tv_voice_type.setText("自定义促销");
                    layout_voice_text.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_voice_text, View.VISIBLE);
                    break;
            }
            if(Variable.getShop().getSpeech() != null){
                tv_voice_text.setText(Variable.getShop().getSpeech().getContent());
            }else{
                tv_voice_text.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.layout_voice_text:
                // The dialog is prefilled with the text currently shown, so the user edits it
                // rather than retyping it. Cancel changes nothing.
                Dialog dialog = DialogUtil.inputConfirmDialog(SaasVoiceSetActivity.this, "自定义促销文字", "", tv_voice_text.getText().toString(), "请输入", "确定", 0, 50, 0, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String text) {
                        setSpeech(text);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
        }
    }

    /**
     * The reply must contain a "speech" object. Gson parses it into a SaasSpeech, which replaces
     * the shop's speech before the screen is redrawn.
     */
    private void setSpeech(final String content) {
        final Dialog dialog = DialogUtil.getWaitDialog(SaasVoiceSetActivity.this,"操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);

        HashMap<String,String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("content",content);
        HttpUtils.get(SaasVoiceSetActivity.this,Constants.API_ADD_SPEECH,params,new HttpRequestCallBack(){
            @Override
            public void onSuccess(Object result) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result.toString());
                    Gson gson = new Gson();
                    SaasSpeech speech = gson.fromJson(obj.getJSONObject("speech").toString(), SaasSpeech.class);
                    if(Variable.getShop() != null){
                        Variable.getShop().setSpeech(speech);
                        controlVoiceType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int erroCode, String erroMessage) {
                dialog.dismiss();
            }
        });
    }

    /**
     * type is the position chosen in the voice list. The shop's speech_type changes only after the
     * request succeeds, so after a failure the screen still shows the previous type.
     */
    private void setVoiceType(final int type) {
        final Dialog dialog = DialogUtil.getWaitDialog(SaasVoiceSetActivity.this,"操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);

        HashMap<String,String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("speech_type",""+type);
        HttpUtils.get(SaasVoiceSetActivity.this,Constants.API_EDIT_SPEECH_TYPE,params,new HttpRequestCallBack(){
            @Override
            public void onSuccess(Object result) {
                dialog.dismiss();
                if(Variable.getShop() != null){
                    Variable.getShop().setSpeech_type(type);
                }
                // This is called even when there is no shop, in which case controlVoiceType simply
                // does nothing.
                controlVoiceType();
            }

            @Override
            public void onFailure(int erroCode, String erroMessage) {
                dialog.dismiss();
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes and starts the right-out animation before handing the press to the superclass.
        finish();
        AnimUtil.rightOut(SaasVoiceSetActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
