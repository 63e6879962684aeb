/*
 * Confirms a newly opened membership card by showing card number, phone, name, car brand, plate
 * and remark taken from the launching intent. The user extra must be present, since every field
 * beyond brand, plate and remark is read from it. The button leads to ComboSelActivity to add or
 * import a wash card, and the back behaviour depends on the shared MimiApplication.page value.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;

public class RegistCardSuccessActivity extends BaseActivity {
    private TextView iv_title;
    private TextView tv_cardnum;
    private TextView tv_phone;
    private TextView tv_name;
    private TextView tv_cartype;
    private TextView tv_carnum;
    private TextView tv_remark;
    private Button btn_add_combo;
    private int type;
    private User user;
    private String auto_brand;
    private String auto_number;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_card_success);
        // Type 1 means importing an old card; it changes the button text and is forwarded to
        // ComboSelActivity, with 0 used when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        user = (User) getIntent().getSerializableExtra("user");
        auto_brand = getIntent().getStringExtra("auto_brand");
        auto_number = getIntent().getStringExtra("auto_number");
        remark = getIntent().getStringExtra("remark");
        initView();
    }

    private void initView() {
        iv_title = (TextView) findViewById(R.id.tv_title);
        iv_title.setText("开卡成功");
        tv_cardnum = (TextView) findViewById(R.id.tv_cardnum);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_cartype = (TextView) findViewById(R.id.tv_cartype);
        tv_carnum = (TextView) findViewById(R.id.tv_carnum);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        btn_add_combo = (Button) findViewById(R.id.btn_add_combo);
        // The card number is filled in only when a physical card is attached; otherwise the
        // layout's own text stays.
        if (user.getPhysical_card() != null) {
            tv_cardnum.setText(user.getPhysical_card().getCard_id() + "");
        }
        // Appending "" turns a null value into the text null, so a missing phone, name or brand
        // shows that word.
        tv_phone.setText(user.getActive_mobile() + "");
        tv_name.setText(user.getName() + "");
        tv_cartype.setText(auto_brand + "");
        // A blank plate or remark is shown as empty text instead of being concatenated.
        if (StringUtils.isBlank(auto_number)) {
            tv_carnum.setText("");
        } else {
            tv_carnum.setText(auto_number + "");
        }
        if (StringUtils.isBlank(remark)) {
            tv_remark.setText("");
        } else {
            tv_remark.setText(remark + "");
        }
        if (type == 1) {
            btn_add_combo.setText("导入旧洗车卡");
        } else {
            btn_add_combo.setText("添加洗车卡");
        }

    }

    public void addCombo(View v) {
        // Replaces user with the record found by getUserByPhysicalId for its physical id, so the
        // next screen receives that lookup's result rather than the intent extra.
        user = user.getUserByPhysicalId(user.getPhysical_id());
        Intent intent = new Intent(RegistCardSuccessActivity.this,ComboSelActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("user", user);
        startActivity(intent);
        AnimUtil.leftOut(RegistCardSuccessActivity.this);
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // MimiApplication.page must not be null here. Coming from "dealActivity", the card reader (RFIDReadActivity) is
        // opened before finishing. The default back handling is never called; finish() alone
        // closes the screen.
        if (MimiApplication.page.equals("dealActivity")) {
            Intent intent = new Intent(RegistCardSuccessActivity.this,
                    RFIDReadActivity.class);
            startActivity(intent);
            AnimUtil.rightOut(RegistCardSuccessActivity.this);
            finish();
        } else {
            AnimUtil.rightOut(RegistCardSuccessActivity.this);
            finish();
        }
    }
}
