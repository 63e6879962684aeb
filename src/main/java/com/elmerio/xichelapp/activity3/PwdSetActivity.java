/*
 * Lets the user set or change an operation password on a PIN-style input, driven by a small state
 * machine held in type. The Rules object and a mode string come from the Intent; mode init goes
 * straight to entering a new password, other modes first prompt for the old one, checked against
 * rules.getPassword(). Each completed entry reaches control through PwdEditText's callback, which
 * moves type between set, init and again. The button becomes clickable only after a matching
 * second entry, and setPwd then sends the password to the server.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Rules;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.MimiNumberInputView;
import com.elmerio.xichelapp.view.PwdEditText;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pwd_set)
public class PwdSetActivity extends BaseActivity {

    @ViewInject(R.id.ed_pwd)
    PwdEditText ed_pwd;
    @ViewInject(R.id.tv_tip_pwd)
    TextView tv_tip_pwd;
    @ViewInject(R.id.tv_findpwd)
    TextView tv_findpwd;
    @ViewInject(R.id.btn_pwd)
    Button btn_pwd;
    @ViewInject(R.id.mimi_input)
    MimiNumberInputView mimi_input;

    private Rules rules;
    private Context context;
    /**
     * Current step of control: init (new password), again (confirmation) or set (old password
     * check); it starts equal to itype.
     */
    String type;
    /**
     * Holds the old password from rules at first, then the first new entry once the init step
     * stores it; setPwd sends this value.
     */
    String password;
    /**
     * Mode passed by the caller; unlike type it never changes, and it decides how setPwd and
     * onBackPressed finish.
     */
    String itype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        initTitle("设置操作密码");
        rules = (Rules) getIntent().getSerializableExtra("rules");
        itype = getIntent().getStringExtra("type");
        password = rules.getPassword();

        // Copies the mode into type and branches on it: init prompts for a new password, anything
        // else for the old one with the recover link shown.
        if ((type = itype).equals("init")) {
            initTip(1);
        } else {
            initTip(2);
        }

        // Stays unclickable until the confirmation entry matches.
        btn_pwd.setClickable(false);

        mimi_input.setEditText(ed_pwd);

        ed_pwd.setBackData(new PwdEditText.OnBackData() {
            @Override
            public void onDataBack(String value) {
                control(value);
            }
        });
    }

    /**
     * Example in mode set with old password 1234: entering 1234 moves to init; entering 5678
     * stores it and moves to again; entering 5678 again enables the button, while any other value
     * clears the field and stays in again.
     */
    private void control(String value) {
        switch (type) {
            case "init":
                password = value;
                initTip(3);
                clear();
                type = "again";
                break;

            case "again":
                if (password.equals(value)) {
                    btn_pwd.setClickable(true);
                    btn_pwd.setBackgroundResource(R.drawable.bac_solid_green4dp);
                } else {
                    ToastUtil.showShort(context, "与上次密码不符，请重新输入");
                    clear();
                }
                break;

            case "set":
                if (password.equals(value)) {
                    initTip(1);
                    clear();
                    type = "init";
                } else {
                    clear();
                    ToastUtil.showShort(context, "原密码输入错误");
                }
                break;
        }
    }

    /**
     * Empties and re-enables the input so the next entry can be typed.
     */
    private void clear() {
        ed_pwd.setText("");
        ed_pwd.setEnabled(true);
    }

    /**
     * Steps 1 and 2 set the prompt and hide or show the recover link; step 3 only relabels the
     * button and leaves the link as it was.
     */
    private void initTip(int i) {
        String tv = "";
        switch (i) {
            case 1:
                tv_findpwd.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_findpwd, View.GONE);
                tv = "请输入操作密码";
                break;

            case 2:
                tv_findpwd.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_findpwd, View.VISIBLE);
                tv = "请输入原密码";
                break;

            case 3:
                btn_pwd.setText("确认");
                tv = "请再次输入，已确认密码";
                break;
        }

        tv_tip_pwd.setText(tv);
    }

    @Event({R.id.tv_findpwd, R.id.btn_pwd})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_findpwd:
                // Recovery needs a non-blank username on the shop user; the message refers to the
                // phone number to be verified.
                if(StringUtils.isBlank(Variable.getShop().getUser().getUsername())){
                    ToastUtil.showShort(context, "需验证的手机号存在问题，可联系管理员");
                }else {
                    openActivityForResult(RetrievePorActivity.class, null, 100);
                }
                break;

            case R.id.btn_pwd:
                setPwd();
                break;
        }
    }

    /**
     * Sends the stored password with the rule type as app_type. On success, init mode opens
     * SeleActivity with the same rules and closes; other modes return the new password as
     * RESULT_OK data.
     */
    private void setPwd() {
        HashMap<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("app_type", String.valueOf(rules.getType()));
        HttpUtils.get(context,"/api/shops/set_rule" ,params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if(itype.equals("init")){
                    ToastUtil.showShort(context,"密码设置成功");
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("rules",rules);
                    openActivity(SeleActivity.class, params);
                    finish();
                }else {
                    ToastUtil.showShort(context,"密码修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("password",password);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                ToastUtil.showShort(context,"密码提交失败");
            }
        },"提交中");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The recovery screen reports the step to resume in its type extra; type is reset from it,
        // so the next entry is handled in that step.
        if(requestCode == 100){
            if ((type = data.getExtras().getString("type")).equals("init")) {
                initTip(1);
            } else {
                initTip(2);
            }
        }
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    /**
     * In set mode backing out still returns RESULT_OK, carrying the unchanged password from rules.
     */
    @Override
    public void onBackPressed() {
        if(itype.equals("set")){
            Intent intent = new Intent();
            intent.putExtra("password",rules.getPassword());
            setResult(Activity.RESULT_OK,intent);
        }
        super.onBackPressed();
    }
}
