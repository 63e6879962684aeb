/*
 * Start screen with a single text view. Tapping it opens the QUOTEPRICE route, passing a page
 * address under the key "url". That is the same key the quote screen's injector reads into its url
 * field, which that screen loads into its web view.
 */
package com.elmerio.xiche.quoteprice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xiche.base.ARouterPath;
import com.elmerio.xiche.base.OpenPageUtil;
import com.elmerio.xiche.quoteprice.base.BaseActivity;

import java.util.HashMap;

public class QuoteMainActivity extends BaseActivity {
    private TextView tv_quote;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_main);
        initView();
    }

    private void initView() {
        tv_quote=findViewById(R.id.tv_quote);
        tv_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("url","https://h5.insurance.example/#/home?appid=YOUR_APP_ID&token=YOUR_TOKEN&appsecret=YOUR_APP_SECRET&xb_type=0&city_id=55");
                OpenPageUtil.getInstance().OpenActivity(params, ARouterPath.QUOTEPRICE);
            }
        });
    }
}
