package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.ShopCardRechargeActivity;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.DPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** Job 5, selling a member card: from a car's file, pick the card on sale, pay cash, the card is issued. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job05ShopCardRechargeTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        JobSupport.shop(backend).put("shop_cards", new JSONArray().put(new JSONObject().put("_id", "shop_card_1")
                .put("name", "储值卡").put("status", 1).put("is_rechargeable", 1)
                .put("default_recharge", 500).put("default_promotion", 50)
                .put("expires_in_unit", new JSONObject().put("unit", "year").put("value", 1).put("expire", 365L * 24 * 3600 * 1000))));
        // issues a card of the shop to one of its cars, holding the money paid plus the gift
        backend.on("/api/trades/recharge", (params, held) -> {
            JSONObject card = JobSupport.find(held.optJSONArray("shop_cards"), params.get("shop_card_id"));
            if (card == null || card.optInt("status") != 1) {
                return BackendStandIn.error(20011, "卡种不存在", "shop_card_id");
            }
            if (JobSupport.find(held.optJSONArray("user_autos"), params.get("user_auto_id")) == null) {
                return BackendStandIn.error(20002, "车辆不存在", "user_auto_id");
            }
            double sum = Double.parseDouble(params.get("trade_sum"));
            double gift = params.containsKey("promotion_sum") ? Double.parseDouble(params.get("promotion_sum")) : 0;
            JSONArray cards = BackendStandIn.list(held, "user_cards");
            JSONObject userCard = new JSONObject().put("_id", "user_card_" + (cards.length() + 1));
            held.put("user_cards", cards.put(new JSONObject(userCard.toString()).put("shop_card_id", card.getString("_id"))
                    .put("user_auto_id", params.get("user_auto_id")).put("balance", sum).put("paid", sum - gift)));
            JSONArray logs = BackendStandIn.list(held, "trade_logs");
            JSONObject log = new JSONObject().put("_id", "trade_log_" + (logs.length() + 1)).put("trade_type", 1)
                    .put("trade_sum", sum - gift).put("summary", card.getString("name")).put("user_card", userCard);
            held.put("trade_logs", logs.put(log));
            return BackendStandIn.ok().put("trade_log", log).put("user_card", userCard);
        });
        // the workbench loads the cards on sale into the local store at its start
        DPUtils.getShopCards(RuntimeEnvironment.getApplication(), null);
        JobSupport.settle(1500);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cardSoldForCashIsIssuedToTheCar() throws Exception {
        // as the car file's card tab opens it for a car with no card yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCardListActivity.class)
                .putExtra("userAuto", JobSupport.heldAuto(backend, 0)).putExtra("rechargeType", 0).putExtra("action", "replace");
        ShopCardListActivity list = Robolectric.buildActivity(ShopCardListActivity.class, intent).setup().get();
        JobSupport.settle(1000);
        ListView cards = list.findViewById(R.id.lv_shop_card);
        assertEquals(1, cards.getAdapter().getCount());
        View row = cards.getAdapter().getView(0, null, cards);
        assertTrue(JobSupport.texts(row).contains("储值卡"));
        cards.performItemClick(row, 0, 0);

        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("the card's sale screen opens", next);
        assertEquals(ShopCardRechargeActivity.class.getName(), next.getComponent().getClassName());
        ShopCardRechargeActivity sale = Robolectric.buildActivity(ShopCardRechargeActivity.class, next).setup().get();
        JobSupport.settle(800);
        assertEquals("￥500", ((TextView) sale.findViewById(R.id.tv_pay_sum)).getText().toString());
        sale.findViewById(R.id.rl_pay_cash).performClick();
        sale.findViewById(R.id.btn_new_pay).performClick();
        JobSupport.settle(2500);

        JSONArray issued = JobSupport.shop(backend).getJSONArray("user_cards");
        assertEquals(1, issued.length());
        assertEquals("shop_card_1", issued.getJSONObject(0).getString("shop_card_id"));
        assertEquals("user_auto_1", issued.getJSONObject(0).getString("user_auto_id"));
        assertEquals(550.0, issued.getJSONObject(0).getDouble("balance"), 0.001);

        Intent done = shadowOf(sale).getNextStartedActivity();
        assertNotNull("the result screen opens", done);
        assertEquals(TradeSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(1, ((TradeLog) done.getSerializableExtra("tradeLog")).getTrade_type());
        assertEquals(3, done.getIntExtra("payType", 0));
        TradeSuccessActivity result = Robolectric.buildActivity(TradeSuccessActivity.class, done).setup().get();
        JobSupport.settle(500);
        assertEquals("会员卡办理成功", ((TextView) result.findViewById(R.id.tv_hint1)).getText().toString());
    }
}
