/*
 * Lets the user add, change or remove a payment password (for the shop or for one operator) or
 * change the login password, with the mode chosen by the integer "type" extra. onCreate reads that
 * extra and the optional Operator, wires the views, then controlView relabels the screen for the
 * mode. The operator(View) click handler validates the inputs and, for payment passwords, hashes
 * them with the shop id. It then calls the server and, on success, mirrors the change locally: in
 * shared preferences under "deal" for the shop, or through Operator.updatePass for an operator.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DecriptUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

/**
 * Class Description：设置交易密码
 */
public class SetPassActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Toggle that switches both input fields between masked and plain-text display.
     */
    private SwitchButton sb_shop_pass;
    /**
     * Screen mode from 0 to 5; controlView and operator both branch on it, and an unknown value
     * leaves the default layout and sends a request with an empty URL.
     */
    private int type;
    private TextView tv_title, tv_input_pass1, tv_input_pass2, tv_hite;
    private ClearEditText et_pass1, et_pass2;
    private Button iv_add;
    /**
     * Operator whose password is set or removed; only modes 3 and 4 read it, so callers opening
     * those modes must pass it in the intent.
     */
    private Operator operator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass);
        // A missing extra falls back to 0, the add-payment-password mode.
        type = getIntent().getIntExtra("type", 0);//类型
        operator =(Operator) getIntent().getSerializableExtra("operator");
        initView();
        // Must run after initView, since it relabels and hides the views initView looked up.
        controlView();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置交易密码");

        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("提交");

        tv_input_pass1 = (TextView) findViewById(R.id.tv_input_pass1);
        et_pass1 = (ClearEditText) findViewById(R.id.et_pass1);

        tv_input_pass2 = (TextView) findViewById(R.id.tv_input_pass2);
        et_pass2 = (ClearEditText) findViewById(R.id.et_pass2);

        sb_shop_pass = (SwitchButton) findViewById(R.id.sb_shop_pass);//设置开关

        tv_hite = (TextView) findViewById(R.id.tv_hite);

        // The activity itself handles the toggle, so onCheckedChanged below reacts to it.
        sb_shop_pass.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the typed characters in both fields; unchecked masks them again.
        if (isChecked) {
            et_pass1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et_pass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//等于145
        } else {
            et_pass1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_pass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//等于129
        }
    }

    /**
     * 控制页面显示逻辑
     */
    private void controlView() {
        switch (type) {
            case 0://新增
                tv_title.setText("添加交易密码");
                tv_input_pass1.setText("请输入交易密码(六位以上字母或数字)");
                // Modes that need a single password hide the second label and field; operator then
                // still reads the hidden, usually empty field without error.
                tv_input_pass2.setVisibility(View.GONE);
                et_pass2.setVisibility(View.GONE);
                break;
            case 1://修改交易密码
                tv_title.setText("修改交易密码");
                tv_input_pass1.setText("请输入原交易密码");
                tv_input_pass2.setVisibility(View.VISIBLE);
                et_pass2.setVisibility(View.VISIBLE);
                break;
            case 2://移除交易密码
                tv_title.setText("关闭交易密码");
                tv_input_pass1.setText("请输入交易密码");
                tv_input_pass2.setVisibility(View.GONE);
                et_pass2.setVisibility(View.GONE);
                break;
            case 3://设置店员交易密码(新增)
                tv_title.setText("设置店员交易密码");
                tv_input_pass1.setText("请输入交易密码(六位以上字母或数字)");
                tv_input_pass2.setVisibility(View.GONE);
                et_pass2.setVisibility(View.GONE);
                break;
            case 4://设置店员交易密码（移除）
                tv_title.setText("删除店员交易密码");
                tv_input_pass1.setText("请输入交易密码(六位以上字母或数字)");
                tv_input_pass2.setVisibility(View.GONE);
                et_pass2.setVisibility(View.GONE);
                break;
            case 5://修改密码
                tv_title.setText("修改登录密码");
                tv_input_pass1.setText("请输入原登录密码");
                tv_input_pass2.setText("请输入新的登录密码");
                tv_hite.setText("提示:登录密码将在您的所有设备上通用");
                tv_input_pass2.setVisibility(View.VISIBLE);
                et_pass2.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * 提交修改操作
     *
     * @param view
     */
    public void operator(View view) {
        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        String pass1 = et_pass1.getText().toString().trim();
        String pass2 = et_pass2.getText().toString().trim();
        // Both hashes are computed before any validation and salted by appending the shop id, so
        // "abc123" for a shop with id "s1" hashes the text "abc123s1"; the same password therefore
        // hashes differently in another shop.
        final String pass1SHA1 = DecriptUtil.SHA_1(pass1 + Variable.getShop().get_id());
        final String pass2SHA1 = DecriptUtil.SHA_1(pass2 + Variable.getShop().get_id());
        // Every mode, removals included, requires the first field to be non-blank and at least six
        // characters after trimming; otherwise the else branch at the end picks the message.
        if (!StringUtils.isBlank(pass1) && pass1.length() >= 6) {
            // The login-password change sends both texts as typed, not hashed, as GET parameters,
            // and touches no local state on success.
            if (type == 5) {
                if (StringUtils.isBlank(pass2) || pass2.length() < 6) {
                    if (StringUtils.isBlank(pass2)) {
                        ToastUtil.showShort(this, "密码不能为空");
                    } else {
                        ToastUtil.showShort(this, "请输入六位以上字母或数字密码");
                    }
                    return;
                }
                // The wait dialog is shown only after validation passes, so each early return
                // leaves no dialog open.
                dialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", Constants.appid);
                params.put("orig_password", pass1);
                params.put("password", pass2);
                HttpUtils.get(this, Constants.API_UPDATE_LOGIN_PASSWORD, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dialog.dismiss();
                        ToastUtil.showShort(SetPassActivity.this, "操作成功");
                        onBackPressed();
                    }

                    @Override
                    public void onFailure(int returnCode, String msg) {
                        // 10015: 原密码错误
                        if (returnCode == 10015)
                            ToastUtil.showShort(SetPassActivity.this, "原密码错误!");
                        else
                            ToastUtil.showShort(SetPassActivity.this, "操作失败,请重试");
                        dialog.dismiss();
                    }
                });
            } else {
                HashMap<String, String> params = new HashMap<>();
                // The hashed payment password goes in this second map, which HttpUtils.post
                // receives apart from the plain parameters.
                HashMap<String, Object> files = new HashMap<>();
                params.put("appid", Constants.appid);
                String url = "";
                switch (type) {
                    case 0:
                        url = Constants.API_SET_PAYMENT_PASSWORD;
                        files.put("payment_password", pass1SHA1);
                        break;
                    case 1:
                        url = Constants.API_SET_PAYMENT_PASSWORD;
                        // The old password is checked on the device against the hash saved under
                        // "deal" by an earlier successful add or change; a mismatch stops before
                        // any request.
                        if (!SPUtil.get(SetPassActivity.this, "deal", "").toString().equals(pass1SHA1)) {
                            ToastUtil.showShort(SetPassActivity.this, "原密码错误!");
                            return;
                        }
                        // The new password is validated only after the old one has matched.
                        if (StringUtils.isBlank(pass2) || pass2.length() < 6) {
                            ToastUtil.showShort(SetPassActivity.this, "请输入六位以上字母或数字密码");
                            return;
                        }
                        files.put("payment_password", pass2SHA1);
                        break;
                    case 2:
                        // Removal sends no password at all; the local check below is the only
                        // gate.
                        url = Constants.API_REMOVE_PAYMENT_PASSWORD;
                        if (!SPUtil.get(SetPassActivity.this, "deal", "").toString().equals(pass1SHA1)) {
                            ToastUtil.showShort(SetPassActivity.this, "原密码错误!");
                            return;
                        }
                        break;
                    case 3:
                        url = Constants.API_SET_PAYMENT_PASSWORD;
                        params.put("operator", operator.getName());
                        files.put("payment_password", pass1SHA1);
                        break;
                    case 4:
                        url = Constants.API_REMOVE_PAYMENT_PASSWORD;
                        // Either hash is accepted: the shop's stored payment password or the
                        // operator's own one.
                        if (!SPUtil.get(SetPassActivity.this, "deal", "").toString().equals(pass1SHA1)&&!operator.getPass().equals(pass1SHA1)) {
                            ToastUtil.showShort(SetPassActivity.this, "原密码错误!");
                            return;
                        }
                        params.put("operator", operator.getName());
                        break;
                }
                dialog.show();
                HttpUtils.post(this, url, params, files, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dialog.dismiss();
                        // Each branch repeats the server-side change locally, so later mode 1, 2
                        // and 4 checks compare against the new value.
                        if (type == 0) {
                            SPUtil.put(SetPassActivity.this, "deal", pass1SHA1);
                        } else if (type == 1) {
                            SPUtil.put(SetPassActivity.this, "deal", pass2SHA1);
                        } else if (type == 2) {
                            SPUtil.remove(SetPassActivity.this, "deal");
                        } else if (type == 3) {
                            operator.setPass(pass1SHA1);
                            // The operator's new hash is saved through a fresh Operator instance's
                            // updatePass, passing the updated operator.
                            Operator operatorDao = new Operator();
                            operatorDao.updatePass(operator);
                        } else if (type == 4) {
                            // Removing an operator's password stores an empty string rather than
                            // deleting the operator.
                            operator.setPass("");
                            Operator operatorDao = new Operator();
                            operatorDao.updatePass(operator);
                        }
                        ToastUtil.showShort(SetPassActivity.this, "操作成功");
                        onBackPressed();
                    }

                    @Override
                    public void onFailure(int returnCode, String msg) {
                        dialog.dismiss();
                        ToastUtil.showShort(SetPassActivity.this, "操作失败,请重试");
                    }
                });

            }
        } else {
            // Reached when the first field failed the rule at the top; blank input gets the
            // empty-password message, short input the length message.
            if (StringUtils.isBlank(pass1)) {
                ToastUtil.showShort(this, "密码不能为空");
            } else {
                ToastUtil.showShort(this, "请输入六位以上字母或数字密码");
            }
        }
    }

    /**
     * 返回上一层
     *
     * @param view
     */
    public void back(View view) {
        // Both the back button in the layout and the system back key end in the same exit
        // animation.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the exit animation after the activity has been told to finish.
        AnimUtil.rightOut(this);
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
