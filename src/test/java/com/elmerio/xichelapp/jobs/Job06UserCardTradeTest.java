package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeActivity;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.google.gson.Gson;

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

import java.util.Map;

import standin.backend.BackendStandIn;

/** Job 6, using a member card: a count card pays one wash for a car on the card (UserCardListActivity's "交易"). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job06UserCardTradeTest {

    private BackendStandIn backend;
    private JSONObject held;
    private Map<String, String> sent;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        // a trade takes one use (count card) or the business price (stored-value card) off the held card
        backend.on("/api/trades/trade", (params, shop) -> {
            sent = params;
            held = shop;
            JSONObject card = JobSupport.find(shop, "user_cards", params.get("user_card_id"));
            if (card == null) {
                return BackendStandIn.error(20001, "会员卡不存在", "user_card_id");
            }
            boolean countCard = card.getJSONObject("shop_card").optInt("is_rechargeable", 1) == 0;
            int quantity = card.optInt("balance_quantity");
            double balance = card.optDouble("balance", 0);
            double sum = Double.parseDouble(params.get("trade_sum"));
            if (countCard ? quantity < 1 : balance < sum) {
                return BackendStandIn.error(20002, "会员卡余额不足", "user_card_id");
            }
            card.put("balance_quantity", countCard ? quantity - 1 : quantity);
            card.put("balance", countCard ? balance : balance - sum);
            JSONObject log = new JSONObject().put("uuid", "trade_" + (BackendStandIn.list(shop, "trade_logs").length() + 1))
                    .put("trade_type", 1).put("trade_sum", sum).put("name", params.get("business_name"))
                    .put("user_card", new JSONObject().put("_id", card.getString("_id")).put("name", card.optString("name"))
                            .put("balance", balance).put("balance_after", card.getDouble("balance"))
                            .put("balance_quantity", quantity).put("balance_quantity_after", card.getInt("balance_quantity")));
            shop.put("trade_logs", BackendStandIn.list(shop, "trade_logs").put(log));
            return BackendStandIn.ok().put("trade_log", log);
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void countCardPaysOneWashAndOpensTheReceipt() throws Exception {
        UserCardTradeActivity trade = open(new JSONObject(), "user_auto_1", "A12345");
        assertEquals("10次", ((android.widget.TextView) trade.findViewById(R.id.tv_user_card_balance)).getText().toString());

        trade.findViewById(R.id.btn_trade).performClick();
        JobSupport.settle(2000);

        assertNotNull("the backend got the trade", sent);
        assertEquals("user_card_1", sent.get("user_card_id"));
        assertEquals("business_1", sent.get("business_id"));
        assertEquals("user_auto_1", sent.get("user_auto_id"));
        assertEquals(9, held.getJSONArray("user_cards").getJSONObject(0).getInt("balance_quantity"));
        Intent next = shadowOf(trade).getNextStartedActivity();
        assertNotNull("the receipt opens", next);
        assertEquals(TradeSuccessActivity.class.getName(), next.getComponent().getClassName());
        TradeLog log = (TradeLog) next.getSerializableExtra("tradeLog");
        assertEquals(9, log.getUser_card().getBalance_quantity_after());
        assertEquals(3, next.getIntExtra("payType", 0));
    }

    @Test
    public void freeAdvanceCardTradesOnlyForACarInTheShop() throws Exception {
        // a car the shop has not seen today (no other test brings it in)
        UserCardTradeActivity trade = open(new JSONObject().put("is_free_advance", 1), "user_auto_9", "C00009");
        trade.findViewById(R.id.btn_trade).performClick();
        JobSupport.settle(500);
        assertEquals("该卡为免预付会员卡，请进场车辆后交易", JobSupport.toast());
        assertEquals("nothing is sent", null, sent);
        assertEquals(false, trade.isFinishing());
    }

    /** Opens the trade screen the way UserCardListActivity's "交易" does, for a count card with 10 washes on the given car, which the backend holds too. */
    private UserCardTradeActivity open(JSONObject cardJson, String carId, String number) throws Exception {
        JSONObject car = new JSONObject().put("_id", carId)
                .put("auto_license", new JSONObject().put("province", "京").put("number", number).put("string", "京" + number));
        cardJson.put("_id", "user_card_1").put("status", 1).put("name", "张三")
                .put("balance_quantity", 10).put("balance", 0)
                .put("shop_card", new JSONObject().put("_id", "shop_card_1").put("name", "洗车次卡").put("is_rechargeable", 0)
                        .put("businesses", new JSONArray().put(new JSONObject().put("_id", "business_1").put("name", "普通洗车").put("price", 30))))
                .put("belongs", new JSONArray().put(car));
        Gson gson = new Gson();
        User_cards card = gson.fromJson(cardJson.toString(), User_cards.class);
        JobSupport.shop(backend).put("user_cards", new JSONArray().put(cardJson));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCardTradeActivity.class);
        intent.putExtra("userAuto", gson.fromJson(car.toString(), UserAuto.class));
        intent.putExtra("business", card.getShop_card().getBusinesses().get(0));
        intent.putExtra("userCard", card);
        return Robolectric.buildActivity(UserCardTradeActivity.class, intent).setup().get();
    }
}
