/*
 * Shows an order QR code for the product category passed in the "categorie" intent extra, tied to
 * the current shop. onCreate reads the extra, has initView find the views and draw the code, then
 * passes the category to SystemSetting.controlCategorieHint. If drawing the code throws, the
 * loading and success layouts are hidden and the fail layout is shown.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.Utils;

public class ProductQrcodeActivity extends BaseActivity{
    private TextView tv_title;
    private Categorie categoty;
    private ImageView iv_qcode;
    private RelativeLayout layout_qcord_success, layout_qcord_loading, layout_qcord_fail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_qrcode);
        // getSerializableExtra gives null when the extra is absent, and that case sends the user
        // back.
        categoty = (Categorie) getIntent().getSerializableExtra("categorie");
        if(categoty==null)
        {
            onBackPressed();
        }
        initView();
        new SystemSetting().controlCategorieHint(this,categoty);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("立即下单");
        // A working code is set on this view, while the layouts keep their initial visibility;
        // they are switched only in the catch block.
        iv_qcode = (ImageView) findViewById(R.id.iv_qcode);
        layout_qcord_success = (RelativeLayout) findViewById(R.id.layout_qcord_success);
        layout_qcord_loading = (RelativeLayout) findViewById(R.id.layout_qcord_loading);
        layout_qcord_fail = (RelativeLayout) findViewById(R.id.layout_qcord_fail);

        try {

            // The code encodes the post order URL plus the current shop id, with the launcher icon
            // passed along. Its side is 4/5 of the screen width, so a 1080 px screen gives 864 x
            // 864. shop_id is added with "?", so the URL must carry no query string of its own.
            // Any exception shows the fail layout.
            iv_qcode.setImageBitmap(BitmapUtil.create2DCode(categoty.getPost_order_url() + "?shop_id=" + Variable.getShop().get_id(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), Utils.getSecreenWidth(this) * 4 / 5, Utils.getSecreenWidth(this) * 4 / 5));
        } catch (Exception ex) {
            layout_qcord_loading.setVisibility(View.GONE);
            layout_qcord_success.setVisibility(View.GONE);
            layout_qcord_fail.setVisibility(View.VISIBLE);
        }
    }

    public void back(View view)
    {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Closes the screen, then plays the right-out animation used by the other back paths.
        finish();
        super.onBackPressed();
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
