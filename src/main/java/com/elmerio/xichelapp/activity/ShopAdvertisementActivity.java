/*
 * Shows the shop's four advertisement slots in a list and opens one editing screen for each slot
 * when tapped. onResume calls getData, which fetches the shop's advertisements through DPUtil and
 * hands the result to a Handler as a success or failure message. On success the handler runs
 * controlView, which lays the fetched entries over four fixed placeholders so the list always has
 * the same order. On failure it shows a retry layout whose button calls getData again.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ShopAdvertisementAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.FileUtil;

import java.util.ArrayList;

public class ShopAdvertisementActivity extends BaseActivity {
    private ListView lv_shop_advertisement;
    private ShopAdvertisementAdapter adapter;
    /**
     * Latest list returned by the server; only controlView reads it, after a success message.
     */
    private ArrayList<Advertisement> advertisementsNet;
    /**
     * Message codes sent from the fetch callback to the handler at the bottom.
     */
    private final int DATA_SUCCESS = 1;
    private final int DATA_FAIL = 2;
    private TextView tv_title;
    private RelativeLayout load, layout_fail;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_advertisement);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("广告位管理");

        lv_shop_advertisement = (ListView) findViewById(R.id.lv_shop_advertisement);
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);

        lv_shop_advertisement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position decides the target screen, so this mapping relies on controlView
                // always building the slots in the order business, business price, staff, product.
                Advertisement advertisement = (Advertisement) adapter.getItem(position);
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(ShopAdvertisementActivity.this, ShopAdvertisementBusinessActivity.class);
                        break;
                    case 1:
                        intent = new Intent(ShopAdvertisementActivity.this, ShopAdvertisementBusinessPriceActivity.class);
                        break;
                    case 2:
                        intent = new Intent(ShopAdvertisementActivity.this, ShopAdvertisementStaffActivity.class);
                        break;
                    case 3:
                        intent = new Intent(ShopAdvertisementActivity.this, ShopAdvertisementProductActivity.class);
                        break;
                }
                // The tapped entry travels as a serializable extra, either a fetched advertisement
                // or a placeholder with status -1.
                intent.putExtra("advertisement", advertisement);
                startActivity(intent);
            }
        });
    }


    public void getData() {
        // The spinner is shown only while the list is hidden, such as on first load or after a
        // failure; when the list is already visible, a refresh runs without changing the screen.
        if (lv_shop_advertisement.getVisibility() == View.GONE) {
            lv_shop_advertisement.setVisibility(View.GONE);
            load.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        // The callbacks post messages instead of touching views, so the view changes happen in the
        // handler.
        DPUtil.getAdvertisements(this, 2, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                advertisementsNet = (ArrayList<Advertisement>) o;
                handler.sendEmptyMessage(DATA_SUCCESS);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(DATA_FAIL);
            }
        });
    }


    /**
     * 设置数据显示界面
     */
    private void controlView() {
        // Placeholders with status -1 stand for slots the server has no entry for.
        ArrayList<Advertisement> advertisements = new ArrayList<>();
        Advertisement a1 = new Advertisement();
        a1.setAlias("shop_business");
        a1.setStatus(-1);
        Advertisement a2 = new Advertisement();
        a2.setAlias("shop_business_price");
        a2.setStatus(-1);
        Advertisement a3 = new Advertisement();
        a3.setAlias("shop_staff");
        a3.setStatus(-1);
        Advertisement a4 = new Advertisement();
        a4.setAlias("shop_product");
        a4.setStatus(-1);
        advertisements.add(a1);
        advertisements.add(a2);
        advertisements.add(a3);
        advertisements.add(a4);
        // Each placeholder is replaced by the fetched entry with the same alias. If the server
        // returns only "shop_staff", position 2 holds that entry and positions 0, 1 and 3 stay
        // placeholders. If two fetched entries share an alias, the later one wins, and unknown
        // aliases are ignored.
        for (int i = 0; i < advertisements.size(); i++) {
            for (int j = 0; j < advertisementsNet.size(); j++) {
                if (advertisements.get(i).getAlias().equals(advertisementsNet.get(j).getAlias())) {
                    advertisements.set(i, advertisementsNet.get(j));
                }
            }
        }
        // A new adapter is built on each successful load, so data fetched on every resume replaces
        // the old list.
        adapter = new ShopAdvertisementAdapter(this, advertisements);
        lv_shop_advertisement.setAdapter(adapter);

    }


    /**
     * 失败重试
     *
     * @param view
     */
    public void fail(View view) {
        // Bound to the retry layout shown after a failed fetch.
        getData();
    }

    /**
     * 返回上一层
     *
     * @param view
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Fetching on every resume refreshes the slots after returning from an editing screen.
        getData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Temporary files are cleared whenever the screen leaves the foreground.
        FileUtil.clearTemp();
    }

    /**
     * Created with the activity's thread looper, so the view changes below run on that thread
     * whatever thread the callback used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    lv_shop_advertisement.setVisibility(View.VISIBLE);
                    load.setVisibility(View.GONE);
                    controlView();
                    break;
                case DATA_FAIL:
                    // Failure hides the list and swaps the spinner for the retry layout.
                    lv_shop_advertisement.setVisibility(View.GONE);
                    load.setVisibility(View.VISIBLE);
                    layout_fail.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
