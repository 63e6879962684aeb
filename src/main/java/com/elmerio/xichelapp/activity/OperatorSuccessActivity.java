/*
 * Shows a success message after a submission. The "type" extra chooses the text, and the
 * "shop_promotion_id" extra is kept for the send-to-users button. Both back buttons and the system
 * back key go to home(null) instead of finishing this screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;

/**
 * 操作成功界面
 */
public class OperatorSuccessActivity extends BaseActivity {
    private TextView tv_title,tv_hite;
    private int type=0;
    private String shop_promotion_id; // 优惠券id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_success);
        type = getIntent().getIntExtra("type",0);
        shop_promotion_id = getIntent().getStringExtra("shop_promotion_id");
        initView();
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("提交成功");
        tv_hite = (TextView) findViewById(R.id.tv_hite);
        // Types 1 and 2 show the same coupon text and 3 the group message text; any other value
        // leaves tv_hite with its layout text.
        switch (type){
            case 0:
                tv_hite.setText("操作成功");
                break;
            case 1:
                tv_hite.setText("恭喜您\n优惠券已经提交成功");

                break;
            case 2:
                tv_hite.setText("恭喜您\n优惠券已经提交成功");

                break;
            case 3:
                tv_hite.setText("恭喜您\n群发消息派发成功");

                break;
        }
    }


    public void sendUser(View v){ //发送用户
        Intent intent = new Intent(this,PromationDetailsActivity.class);
        // This is null when the starting intent had no shop_promotion_id.
        intent.putExtra("shop_promotion_id",shop_promotion_id);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }
    public void backTemplate(View v){
        onBackPressed();
    }
    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Replaces the usual finish, so leaving this screen always goes through home.
        home(null);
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
