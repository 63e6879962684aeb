package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elmerio.xiche.quoteprice.QuoteActivity;
import com.elmerio.xiche.quoteprice.utils.AndroidtoJs;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceArtificialOfferActivity;
import com.elmerio.xichelapp.activity.InsuranceArtificialOfferSuccessActivity;
import com.elmerio.xichelapp.activity.InsuranceOfferLogActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import standin.backend.BackendStandIn;

/** Job 15, insurance quote: T1 tile 购买保险 shows the VIP prompt; behind it (paid, set by the test) it opens QuoteActivity on the H5 page the stand-in serves; a scanned 人工报价 code makes an artificial quote request, listed in the quote records. */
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
    public void quotePageBehindTheVipPromptAndArtificialQuoteIsListed() throws Exception {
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
        // its 报价记录 button calls the app through the page's bridge (quote.jsAndroid(1, "")): the quote records open
        assertTrue(html, html.contains("quote.jsAndroid(1, '')"));
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(com.elmerio.xiche.quoteprice.R.id.webview)).getView();
        ((AndroidtoJs) Shadows.shadowOf(view).getJavascriptInterface("quote")).jsAndroid(1, "");
        Intent records = null;
        for (int i = 0; records == null && i < 50; i++) { // ARouter starts it off the main thread, from the application
            JobSupport.settle(200);
            records = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(InsuranceOfferLogActivity.class.getName(), records.getComponent().getClassName());

        // 人工报价: a customer's code decoded by the scanner (More → 扫一扫) opens the artificial offer for its plate
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, JobSupport.more(workbench, R.id.tv_menu_qrcode)).setup().get();
        scanner.handleResult("artificial_offer/auto_province=京#auto_num=Q13579#list_style=3#category_id=category_2", null, 0, 0);
        Activity offer = Robolectric.buildActivity(InsuranceArtificialOfferActivity.class, Shadows.shadowOf(scanner).getNextStartedActivity()).setup().get();
        JobSupport.withText(offer.getWindow().getDecorView(), "申请报价").performClick();
        assertEquals("请上传行驶证照片", JobSupport.toast());
        // the driving licence photo, as the camera scan hands it back
        offer.findViewById(R.id.rl_drive_license_bg).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(offer).getNextStartedActivityForResult();
        assertEquals(CameraScanActivity.class.getName(), camera.intent.getComponent().getClassName());
        File photo = JobSupport.photo("license");
        Shadows.shadowOf(offer).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("pic_path", photo.getPath()));
        JobSupport.withText(offer.getWindow().getDecorView(), "申请报价").performClick();
        JobSupport.settle(2000);
        JSONObject request = BackendStandIn.list(JobSupport.shop(backend), "artificial_prices").getJSONObject(0).getJSONObject("request");
        assertEquals(2, request.getInt("company")); // 中国人保, the first insurer offered
        assertTrue(request.getString("driving_license_url").startsWith(backend.url() + "/uploads/"));
        // kept to be priced, and listed under the quote records' 人工报价
        Activity done = Robolectric.buildActivity(InsuranceArtificialOfferSuccessActivity.class, Shadows.shadowOf(offer).getNextStartedActivity()).setup().get();
        JobSupport.withText(done.getWindow().getDecorView(), "查看报价记录").performClick();
        Activity log = Robolectric.buildActivity(InsuranceOfferLogActivity.class, Shadows.shadowOf(done).getNextStartedActivity()).setup().get();
        JobSupport.settle(1500);
        View artificial = ((InsuranceOfferLogActivity) log).getSupportFragmentManager().getFragments().get(1).getView();
        ListView rows = ((PullToRefreshListView) artificial.findViewById(R.id.ptl_list_view)).getRefreshableView();
        String row = JobSupport.texts(rows.getAdapter().getView(1, null, rows));
        assertTrue(row, row.contains("京Q13579") && row.contains("待核价"));
    }
}
