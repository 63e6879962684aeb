package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.ShopCardEditActivity;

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

/** Job 7, member-card plans: a new stored-value card from ShopCardManagerActivity's add button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job07ShopCardEditTest {

    private BackendStandIn backend;
    private ShopCardEditActivity edit;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        // a new plan joins the shop's cards, on sale, with what the form sent
        backend.on("/api/shops/add_shop_card", (params, shop) -> {
            if (params.get("name") == null || params.get("name").isEmpty()) {
                return BackendStandIn.error(20010, "请输入会员卡名称", "name");
            }
            JSONArray cards = BackendStandIn.list(shop, "shop_cards");
            JSONObject card = new JSONObject().put("_id", "shop_card_" + (cards.length() + 1)).put("status", 1)
                    .put("name", params.get("name"))
                    .put("is_rechargeable", Integer.parseInt(params.get("is_rechargeable")))
                    .put("default_recharge", Double.parseDouble(params.get("default_recharge")))
                    .put("default_promotion", Double.parseDouble(params.get("default_promotion")))
                    .put("expires_in_unit", new JSONObject().put("value", Integer.parseInt(params.get("expires_value")))
                            .put("unit", params.get("expires_unit")));
            shop.put("shop_cards", cards.put(card));
            return BackendStandIn.ok().put("shop_cards", new JSONArray().put(card));
        });
        // ShopCardManagerActivity.operator opens the editor with no extras
        edit = Robolectric.buildActivity(ShopCardEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCardEditActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newStoredValueCardIsSavedToTheShop() throws Exception {
        ((EditText) edit.findViewById(R.id.et_shop_card_name)).setText("储值卡500");
        ((EditText) edit.findViewById(R.id.et_shop_card_default_recharge)).setText("500");
        ((EditText) edit.findViewById(R.id.et_shop_card_default_promotion)).setText("50");
        edit.operator(null);
        JobSupport.settle(2000);

        JSONObject card = JobSupport.find(JobSupport.shop(backend), "shop_cards", "shop_card_2");
        assertNotNull("the shop holds the new card", card);
        assertEquals("储值卡500", card.getString("name"));
        assertEquals(1, card.getInt("is_rechargeable"));
        assertEquals(500, card.getDouble("default_recharge"), 0.001);
        assertEquals(50, card.getDouble("default_promotion"), 0.001);
        assertEquals(5, card.getJSONObject("expires_in_unit").getInt("value"));
        assertEquals("year", card.getJSONObject("expires_in_unit").getString("unit"));
        assertTrue("the editor closes", edit.isFinishing());
    }

    @Test
    public void missingNameOrAmountIsRefusedBeforeSending() throws Exception {
        ((EditText) edit.findViewById(R.id.et_shop_card_default_recharge)).setText("500");
        edit.operator(null);
        assertEquals("请输入会员卡名称", JobSupport.toast());
        ((EditText) edit.findViewById(R.id.et_shop_card_name)).setText("储值卡");
        ((EditText) edit.findViewById(R.id.et_shop_card_default_recharge)).setText("");
        edit.operator(null);
        assertEquals("请输入会员卡默认充值金额", JobSupport.toast());
        JobSupport.settle(300);
        assertTrue(!backend.requests().contains("/api/shops/add_shop_card"));
    }
}
