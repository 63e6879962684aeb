/*
 * Shows the self-service car-care machine settings as a list and opens the matching management
 * screen when a row is tapped. initView pairs titles with events into PromotionConfig items for
 * SaasConfigAdapter. The click listener reads the tapped item's event code and hands it to
 * toPromotionByType, whose switch picks the activity. Routing goes by the stored code, not by the
 * list position.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessGalleryActivity;
import com.elmerio.xichelapp.activity.CreditPointActivity;
import com.elmerio.xichelapp.activity.FlkManagerActivity;
import com.elmerio.xichelapp.activity.GameSetActivity;
import com.elmerio.xichelapp.activity.RecommendBusinessActivity;
import com.elmerio.xichelapp.activity.RecommendCardActivity;
import com.elmerio.xichelapp.activity.ShopAdvertisementActivity;
import com.elmerio.xichelapp.adapter3.SaasConfigAdapter;
import com.elmerio.xichelapp.entity.PromotionConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting_about_saas)
public class SettingAboutSaasActivity extends BaseActivity {

    /**
     * No constant uses 6, so codes equal position plus one for the first five rows, then rows 5
     * and 6 carry 7 and 8.
     */
    private final int EVENT_AD = 1;              // 广告位
    private final int EVENT_BUSINESS = 2;       // 业务营销
    private final int EVENT_CARD = 3;           //推荐会员卡
    private final int EVENT_RECOMMEND = 4;      //推荐业务
    private final int EVENT_MALL = 5;           // 会员商城
    private final int EVENT_REBATE_CARD= 7;     // 加油返利卡
    private final int EVENT_GAME = 8;           // 游戏中心
    @ViewInject(R.id.lv_setting)
    ListView lv_setting;
    /**
     * titles and events are parallel arrays read by the same index, so a new entry goes into both
     * at the same place. If events is shorter than titles, initView throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"广告位管理", "业务营销", "推荐会员卡", "推荐业务", "会员商城","加油返利卡","游戏中心"};
    private int[] events = {EVENT_AD, EVENT_BUSINESS, EVENT_CARD, EVENT_RECOMMEND, EVENT_MALL,EVENT_REBATE_CARD,EVENT_GAME};
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
    }

    private void initView() {
        initTitle("自助养车机相关配置");
        // Final so the anonymous listener can read it; its order is the row order given to the
        // adapter, so a click position indexes it directly.
        final List<PromotionConfig> configs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            PromotionConfig config = new PromotionConfig();
            config.setName(titles[i]);
            config.setEventType(events[i]);
            configs.add(config);
        }
        SaasConfigAdapter adapter = new SaasConfigAdapter(mContext, configs, R.layout.item_saas_setting);
        lv_setting.setAdapter(adapter);
        lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the click to the GrowingIO tracking agent before the app handles it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                PromotionConfig config = configs.get(position);
                toPromotionByType(config.getEventType());
            }
        });


    }

    /**
     * Example: tapping the fifth row, 会员商城, gives position 4 and code 5, which opens
     * CreditPointActivity. A code not listed here falls to default and opens nothing.
     */
    private void toPromotionByType(int type) {
        switch (type) {
            case EVENT_AD:
                openActivity(ShopAdvertisementActivity.class, null);
                break;
            case EVENT_BUSINESS:
                openActivity(BusinessGalleryActivity.class, null);
                break;
            case EVENT_CARD:
                openActivity(RecommendCardActivity.class, null);
                break;
            case EVENT_RECOMMEND:
                openActivity(RecommendBusinessActivity.class, null);
                break;
            case EVENT_MALL:
                openActivity(CreditPointActivity.class, null);
                break;
            case EVENT_REBATE_CARD:
                openActivity(FlkManagerActivity.class, null);
                break;

            case EVENT_GAME:
                openActivity(GameSetActivity.class, null);
                break;
            default:
                break;
        }
    }
}
