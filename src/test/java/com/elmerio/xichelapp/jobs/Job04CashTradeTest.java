package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.view.KeyBoardNumberView;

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

/** Job 4, single payment: a cash payment for a car from its file, booked on the shop's others_without_card business. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job04CashTradeTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        JSONObject shop = JobSupport.shop(backend);
        shop.put("businesses", new JSONArray()
                .put(new JSONObject().put("_id", "business_wash").put("name", "洗车").put("status", 1).put("price", 30)
                        .put("type", new JSONObject().put("_id", "type_wash").put("alias", "wash")))
                .put(new JSONObject().put("_id", "business_others").put("name", "其他收款").put("status", 1)
                        .put("type", new JSONObject().put("_id", "type_others").put("alias", "others_without_card"))));
        // books a trade on one of the shop's businesses, for one of its cars
        backend.on("/api/trades/trade_others", (params, held) -> {
            JSONObject business = JobSupport.find(held.optJSONArray("businesses"), params.get("business_id"));
            if (business == null) {
                return BackendStandIn.error(20001, "业务不存在", "business_id");
            }
            if (params.containsKey("user_auto_id") && JobSupport.find(held.optJSONArray("user_autos"), params.get("user_auto_id")) == null) {
                return BackendStandIn.error(20002, "车辆不存在", "user_auto_id");
            }
            double sum;
            try {
                sum = Double.parseDouble(params.get("trade_sum"));
            } catch (RuntimeException e) {
                return BackendStandIn.error(20003, "交易金额不正确", "trade_sum");
            }
            JSONArray logs = BackendStandIn.list(held, "trade_logs");
            JSONObject log = new JSONObject().put("_id", "trade_log_" + (logs.length() + 1)).put("trade_type", 4)
                    .put("trade_sum", sum).put("summary", business.getString("name"));
            held.put("trade_logs", logs.put(new JSONObject(log.toString()).put("business_id", business.getString("_id"))
                    .put("user_auto_id", params.get("user_auto_id"))));
            return BackendStandIn.ok().put("trade_log", log);
        });
        // the workbench loads the shop's businesses into the local store at its start
        DPUtils.getBusinesses(RuntimeEnvironment.getApplication(), null, null);
        JobSupport.settle(1500);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void amountAboveTheLimitIsRefusedBeforeAnyTrade() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashTradeActivity.class)
                .putExtra("userAuto", JobSupport.heldAuto(backend, 0));
        CashTradeActivity screen = Robolectric.buildActivity(CashTradeActivity.class, intent).setup().get();
        JobSupport.settle(800);
        screen.findViewById(R.id.rl_pay_cash).performClick();
        KeyBoardNumberView keys = screen.findViewById(R.id.knv_trade_sum);
        for (int key : new int[]{R.id.btn_1, R.id.btn_0, R.id.btn_0, R.id.btn_0, R.id.btn_0, R.id.btn_0}) {
            keys.findViewById(key).performClick();
        }
        keys.findViewById(R.id.btn_enter).performClick();
        JobSupport.settle(1000);

        assertEquals("支付金额上限99999", JobSupport.toast());
        assertFalse(backend.requests().contains("/api/trades/trade_others"));
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(TradeSuccessActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void cashPaymentIsBookedAndShown() throws Exception {
        UserAuto car = JobSupport.heldAuto(backend, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashTradeActivity.class).putExtra("userAuto", car);
        CashTradeActivity screen = Robolectric.buildActivity(CashTradeActivity.class, intent).setup().get();
        JobSupport.settle(800);
        assertEquals("京A12345", ((TextView) screen.findViewById(R.id.tv_auto_license)).getText().toString());

        screen.findViewById(R.id.rl_pay_cash).performClick();
        KeyBoardNumberView keys = screen.findViewById(R.id.knv_trade_sum);
        keys.findViewById(R.id.btn_2).performClick();
        keys.findViewById(R.id.btn_5).performClick();
        keys.findViewById(R.id.btn_enter).performClick();
        JobSupport.settle(2000);

        JSONArray logs = JobSupport.shop(backend).getJSONArray("trade_logs");
        assertEquals(1, logs.length());
        assertEquals("business_others", logs.getJSONObject(0).getString("business_id"));
        assertEquals("user_auto_1", logs.getJSONObject(0).getString("user_auto_id"));
        assertEquals(25.0, logs.getJSONObject(0).getDouble("trade_sum"), 0.001);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the result screen opens", next);
        assertEquals(TradeSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("payType", 0));
        assertEquals(25f, ((TradeLog) next.getSerializableExtra("tradeLog")).getTrade_sum(), 0.001f);
        assertTrue(screen.isFinishing());

        TradeSuccessActivity result = Robolectric.buildActivity(TradeSuccessActivity.class, next).setup().get();
        JobSupport.settle(500);
        assertEquals("其他收款支付成功", ((TextView) result.findViewById(R.id.tv_hint1)).getText().toString());
        assertEquals("本次支付金额25元", ((TextView) result.findViewById(R.id.tv_hint2)).getText().toString());
    }
}
