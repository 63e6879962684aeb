package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elmerio.xiche.quoteprice.QuoteActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;

import standin.backend.BackendStandIn;

/** Job 15, insurance quote: T1 tile 购买保险 shows the VIP prompt; behind it (paid, set by the test) it opens QuoteActivity on the H5 page the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job15InsuranceQuoteTest {

    private BackendStandIn backend;

    /** The shop's VIP service package in the given status, expiring in a day. */
    private static void vip(int status) {
        ShopService vip = new ShopService();
        vip.setType(1);
        vip.setStatus(status);
        Created expires = new Created();
        expires.setSec(System.currentTimeMillis() / 1000 + 86400);
        vip.setExpires_time(expires);
        ArrayList<ShopService> packages = new ArrayList<>();
        packages.add(vip);
        ShopVipHelper.savePackagesAndRefreshStatus(packages);
    }

    @After
    public void tearDown() {
        vip(0);
        backend.stop();
    }

    @Test
    public void quoteTileIsBehindTheVipPromptThenOpensTheQuotePage() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        assertNull(JobSupport.tapTile(workbench, "购买保险"));
        assertEquals("请先开通VIP", JobSupport.toast());

        vip(200); // the test's own call: the shop has paid for VIP
        Intent quote = JobSupport.tapTile(workbench, "购买保险");
        for (int i = 0; quote == null && i < 50; i++) { // ARouter hands the page on after its interceptors, off the main thread
            JobSupport.settle(200);
            quote = org.robolectric.Shadows.shadowOf(workbench).getNextStartedActivity();
        }
        assertEquals(QuoteActivity.class.getName(), quote.getComponent().getClassName());
        String url = quote.getStringExtra("url");
        assertTrue(url, url.startsWith(backend.url() + "/#/home?appid="));
        QuoteActivity page = Robolectric.buildActivity(QuoteActivity.class, quote).setup().get();
        JobSupport.settle(500);
        assertEquals(url, page.url);
        // the H5 host (the stand-in) serves a plain page where the quote page loads
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "/").openConnection();
        String html = new String(get.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(get.getContentType().startsWith("text/html") && html.contains("车险报价"));
    }
}
