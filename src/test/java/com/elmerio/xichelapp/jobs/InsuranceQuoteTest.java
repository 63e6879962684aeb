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
import com.elmerio.xichelapp.activity.InsuranceComboActivity;
import com.elmerio.xichelapp.activity.InsuranceOfferDetailsActivity;
import com.elmerio.xichelapp.activity.InsuranceOfferLogActivity;
import com.elmerio.xichelapp.activity3.InsuranceDetailShareActivity;
import com.elmerio.xichelapp.activity3.InsuranceFillOrderNewActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.activity3.QuotePriceSuccessActivity;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import standin.backend.BackendStandIn;

/** Insurance quote: T1 tile 购买保险 shows the VIP prompt; behind it (paid, set by the test) it opens QuoteActivity on the H5 page the stand-in serves; the page's quote is shared by SMS and hands its 下单 to the native order form, which stores the policy order; a scanned 人工报价 code makes an artificial quote request to the insurer picked; both are listed in the quote records, where the artificial one, priced once listed, opens its offer by a finger on its row, whose 去下单 stores its policy order too. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InsuranceQuoteTest {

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
        // its 识别行驶证 (quote.jsAndroidIdentify(0)) opens the album: the stand-in reads nothing from the photo, and a second tap on it tries again
        ((AndroidtoJs) Shadows.shadowOf(view).getJavascriptInterface("quote")).jsAndroidIdentify(0);
        ShadowActivity.IntentForResult pick = null;
        for (int i = 0; pick == null && i < 50; i++) { // ARouter, as above
            JobSupport.settle(200);
            pick = JobSupport.startedForResult(page, com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity.class);
        }
        com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity album = Robolectric.buildActivity(
                com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity.class, pick.intent).setup().get();
        com.elmerio.xichelapp.entity.ImageFolder photos = new com.elmerio.xichelapp.entity.ImageFolder(); // what the phone's picture store lists
        photos.images = new ArrayList<>();
        photos.images.add(photos.cover = new com.elmerio.xichelapp.entity.ImageItem());
        photos.cover.path = JobSupport.photo("licence").getAbsolutePath();
        album.onImagesLoaded(java.util.Collections.singletonList(photos));
        for (int tap = 1; tap <= 2; tap++) {
            JobSupport.settle(300);
            JobSupport.fingerTap(((android.widget.GridView) album.findViewById(R.id.id_gridView)).getChildAt(1));
            int sent = tap;
            JobSupport.settleUntil(() -> java.util.Collections.frequency(backend.requests(), "/rest/160601/ocr/ocr_vehicle.json") == sent, 8000);
        }
        assertEquals(2, java.util.Collections.frequency(backend.requests(), "/rest/160601/ocr/ocr_vehicle.json"));
        assertEquals("未识别到信息", JobSupport.toast());

        // the system quote is made by the H5 page, which asks the API for a price with the token it is opened with; no page
        // script runs here, so the test sends that request (signed as the app signs) ...
        java.util.HashMap<String, String> ask = new java.util.HashMap<>();
        String[][] sent = {{"submit_company", "2"}, {"auto_license_province", "京"}, {"auto_license_number", "Q24680"}, {"name", "张三"},
                {"cert_type", "1"}, {"cert_no", "11010519491231002X"}, {"chesun", "1"}, {"sanzhe", "1000000"}, {"bujimianpei", "1"}, {"force_tax", "1"}};
        for (String[] param : sent) {
            ask.put(param[0], param[1]);
        }
        String[] answer = new String[1];
        com.elmerio.xichelapp.callback.HttpRequestCallBack told = new com.elmerio.xichelapp.callback.HttpRequestCallBack() {
            public void onSuccess(Object body) {
                answer[0] = body.toString();
            }

            public void onFailure(int code, String message) {
                answer[0] = message;
            }
        };
        com.elmerio.xichelapp.utils.HttpUtils.get(page, com.elmerio.xichelapp.application.Constants.API_REQUEST_PRICE, ask, told);
        JobSupport.settleUntil(() -> answer[0] != null, 5000);
        JSONObject quoted = BackendStandIn.list(JobSupport.shop(backend), "insurance_prices").getJSONObject(0);
        assertEquals(quoted.getString("price_request_id"), new JSONObject(answer[0]).getString("request_id"));
        // ... (车损 1800 + 三者 1000 + 不计免赔 420) at 人保's 75% for the shop's customers, compulsory 950, tax 300
        JSONObject price = quoted.getJSONArray("price").getJSONObject(0);
        assertEquals(2415 + 950 + 300, price.getDouble("trade_sum"), 0.001);
        // 险种选择, as the offer screen's 编辑险种 opens it on that price and car: 车损险 turned off is counted out and left out of the quote it asks for
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Activity combo = Robolectric.buildActivity(InsuranceComboActivity.class, new Intent(page, InsuranceComboActivity.class)
                .putExtra("insurance", gson.fromJson(price.toString(), Insurance.class))
                .putExtra("auto", gson.fromJson(price.getJSONObject("auto").toString(), com.elmerio.xichelapp.entity.Auto.class))).setup().get();
        assertEquals("已选：4个险种", ((android.widget.TextView) combo.findViewById(R.id.tv_selected_insurance)).getText().toString());
        combo.findViewById(R.id.sw_vehicle_damage_insurance).performClick();
        assertEquals("已选：3个险种", ((android.widget.TextView) combo.findViewById(R.id.tv_selected_insurance)).getText().toString());
        combo.findViewById(R.id.bt_req_offer).performClick();
        assertEquals(0, ((Insurance) Shadows.shadowOf(combo).getResultIntent().getSerializableExtra("insurance")).getChesun());
        // ... its 分享 hands the price to the share screen, which loads the quote's page from the WX host; by 短信 its owner gets it
        ((AndroidtoJs) Shadows.shadowOf(view).getJavascriptInterface("quote")).jsAndroid(2, price.toString());
        Intent shareIntent = null;
        for (int i = 0; shareIntent == null && i < 50; i++) {
            JobSupport.settle(200);
            shareIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity share = Robolectric.buildActivity(InsuranceDetailShareActivity.class, shareIntent).setup().get();
        android.webkit.WebView sharePage = share.findViewById(R.id.web_view);
        String shareUrl = Shadows.shadowOf(sharePage).getLastLoadedUrl();
        assertTrue(shareUrl, shareUrl.startsWith(backend.url() + "/wx/shop_pages/share_insurance?price_id=" + price.getString("_id")));
        Shadows.shadowOf(sharePage).getWebViewClient().onPageFinished(sharePage, shareUrl); // the page has loaded (no web engine here)
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_sms).performClick();
        android.app.Dialog sms = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) sms.findViewById(R.id.tv_input_text)).setText("1380013");
        sms.findViewById(R.id.btnOk).performClick();
        assertEquals("输入内容不能小于11个字符！", JobSupport.toast());
        ((android.widget.TextView) sms.findViewById(R.id.tv_input_text)).setText("13900139000");
        sms.findViewById(R.id.btnOk).performClick();
        JobSupport.settle(1500);
        assertEquals("发送成功", JobSupport.toast());
        org.json.JSONArray texts = BackendStandIn.list(JobSupport.shop(backend), "sms");
        JSONObject text = texts.getJSONObject(texts.length() - 1);
        assertEquals("13900139000", text.getString("mobile"));
        assertTrue(text.toString(), text.getString("content").startsWith("京Q24680车险报价：合计¥3665"));
        // ... and hands its 下单 to the app: the policy order form opens on that price
        ((AndroidtoJs) Shadows.shadowOf(view).getJavascriptInterface("quote")).jsAndroid(4,
                new JSONObject().put("price_request_id", quoted.getString("price_request_id")).put("price_id", price.getString("_id")).toString());
        Intent form = null;
        for (int i = 0; form == null && i < 50; i++) {
            JobSupport.settle(200);
            form = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity order = Robolectric.buildActivity(InsuranceFillOrderNewActivity.class, form).setup().get();
        JobSupport.settle(1500);
        assertEquals("¥3665", ((android.widget.TextView) order.findViewById(R.id.tv_insurance_total_fee_value)).getText().toString());
        order.findViewById(R.id.bt_event).performClick();
        assertEquals("请输入投保人手机号", JobSupport.toast());
        ((android.widget.TextView) order.findViewById(R.id.et_applicant_mobile_value)).setText("13800138000");
        JobSupport.settle(400);
        order.findViewById(R.id.bt_event).performClick();
        JobSupport.settle(1500);
        JSONObject policy = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(0);
        assertEquals(4, policy.getInt("service_category"));
        assertEquals(1, policy.getInt("payment_status")); // unpaid
        assertEquals("张三", policy.getString("modified_owner_name"));
        assertEquals("11010519491231002X", policy.getString("modified_insurance_cert_no"));
        assertEquals("13800138000", policy.getString("modified_insurance_mobile"));
        Activity success = Robolectric.buildActivity(QuotePriceSuccessActivity.class, Shadows.shadowOf(order).getNextStartedActivity()).setup().get();
        String shown = JobSupport.texts(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("合计\n¥3665") && shown.contains("车牌号\n京Q24680") && shown.contains("商业险\n¥3220.0"));
        // its 查看订单, tapped by a finger, opens the policy order's detail, loaded by its barcode
        JobSupport.fingerTap(JobSupport.withText(success.getWindow().getDecorView(), "查看订单"));
        Activity detail = Robolectric.buildActivity(OrderDetailNewActivity.class, Shadows.shadowOf(success).getNextStartedActivity()).setup().get();
        JobSupport.settle(1500);
        shown = JobSupport.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(policy.getString("barcode")) && shown.contains("¥3665") && shown.contains("已提交") && !shown.contains("请求失败"));
        // its covers, as the order was priced: 交强险, and 商业险 at the customer's 7.5折 of its ¥3220 premium
        assertTrue(shown, shown.contains("交强险金额\n¥950") && shown.contains("商业险金额（7.5折）\n¥2415") && shown.contains("险种信息(5个险种)"));
        // its people, as the form sent them: the insured's name and ID number, and the applicant's mobile
        assertTrue(shown, shown.contains("被保险人\n姓名\n张*\n证件类型\n身份证\n证件号码\n110105194912****2X") && shown.contains("手机号\n138****8000"));

        // 人工报价: a customer's code decoded by the scanner (More → 扫一扫) opens the artificial offer for its plate
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, JobSupport.more(workbench, R.id.tv_menu_qrcode)).setup().get();
        scanner.handleResult("artificial_offer/auto_province=京#auto_num=Q13579#list_style=3#category_id=category_2", null, 0, 0);
        Activity offer = Robolectric.buildActivity(InsuranceArtificialOfferActivity.class, Shadows.shadowOf(scanner).getNextStartedActivity()).setup().get();
        JobSupport.withText(offer.getWindow().getDecorView(), "申请报价").performClick();
        assertEquals("请上传行驶证照片", JobSupport.toast());
        // the insurer picker, drawn: 平安 tapped among its rows
        offer.findViewById(R.id.tv_select_insurance_inc).performClick();
        JobSupport.settle(300);
        ListView insurers = ShadowDialog.getLatestDialog().findViewById(R.id.lv_sample_list);
        int pingAn = insurers.getPositionForView(JobSupport.withText(insurers, "平安"));
        insurers.performItemClick(insurers.getChildAt(pingAn), pingAn, pingAn);
        assertEquals("平安", ((android.widget.TextView) offer.findViewById(R.id.tv_select_insurance_inc)).getText().toString());
        // the driving licence photo, as the camera scan hands it back
        offer.findViewById(R.id.rl_drive_license_bg).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(offer).getNextStartedActivityForResult();
        assertEquals(CameraScanActivity.class.getName(), camera.intent.getComponent().getClassName());
        File photo = JobSupport.photo("license");
        Shadows.shadowOf(offer).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("pic_path", photo.getPath()));
        JobSupport.withText(offer.getWindow().getDecorView(), "申请报价").performClick();
        JobSupport.settle(2000);
        JSONObject request = BackendStandIn.list(JobSupport.shop(backend), "artificial_prices").getJSONObject(0).getJSONObject("request");
        assertEquals(0, request.getInt("company")); // 平安, as picked
        assertTrue(request.getString("driving_license_url").startsWith(backend.url() + "/uploads/"));
        // kept to be priced, and listed under the quote records' 人工报价
        Activity done = Robolectric.buildActivity(InsuranceArtificialOfferSuccessActivity.class, Shadows.shadowOf(offer).getNextStartedActivity()).setup().get();
        // its message, in working hours or out of them
        assertTrue(((android.widget.TextView) done.findViewById(R.id.tv_offer_explain)).getText().toString().contains("报价结果"));
        JobSupport.withText(done.getWindow().getDecorView(), "查看报价记录").performClick();
        Activity log = Robolectric.buildActivity(InsuranceOfferLogActivity.class, Shadows.shadowOf(done).getNextStartedActivity()).setup().get();
        JobSupport.settle(1500);
        View artificial = ((InsuranceOfferLogActivity) log).getSupportFragmentManager().getFragments().get(1).getView();
        ListView rows = ((PullToRefreshListView) artificial.findViewById(R.id.ptl_list_view)).getRefreshableView();
        String row = JobSupport.texts(rows.getAdapter().getView(1, null, rows));
        assertTrue(row, row.contains("京Q13579") && row.contains("待核价") && !JobSupport.texts(artificial).contains("重新加载"));
        // another plate's quote, asked by the page with 国产 glass (boli 1), is listed first, glass among its covers
        ask.put("auto_license_number", "Q97531");
        ask.put("boli", "1");
        com.elmerio.xichelapp.utils.HttpUtils.get(page, com.elmerio.xichelapp.application.Constants.API_REQUEST_PRICE, ask, told);
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "insurance_prices").length() == 2, 5000);
        // the system quote is listed on the system quotes tab (tapped by its word) with its order
        ((View) JobSupport.withText(log.getWindow().getDecorView(), "系统报价").getParent()).performClick();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 800, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) { // the frames a phone draws while the pager scrolls there
            log.getWindow().getDecorView().draw(frame);
            JobSupport.settle(50);
        }
        JobSupport.settle(1500);
        View system = ((InsuranceOfferLogActivity) log).getSupportFragmentManager().getFragments().get(0).getView();
        rows = ((PullToRefreshListView) system.findViewById(R.id.ptlv_offer_logs)).getRefreshableView();
        row = JobSupport.texts(rows.getAdapter().getView(1, null, rows));
        assertTrue(row, row.contains("京Q97531") && row.contains("三者(100万)、车损、玻璃(国产)、不计免赔"));
        row = JobSupport.texts(rows.getAdapter().getView(2, null, rows));
        assertTrue(row, row.contains("京Q24680") && row.contains("¥3665起") && row.contains("已提交"));

        // once listed, the platform prices the artificial quote from its insurer and covers: (车损 1800 + 三者 500 + 司机 50 + 乘客 100
        // + 划痕 200 + 节假日 60 + 精神 40 + 20 + 40) at 平安's 68%, compulsory 950, tax 300; the records, opened again, show it 已核价
        JobSupport.fingerTap(JobSupport.withText(done.getWindow().getDecorView(), "查看报价记录"));
        log = Robolectric.buildActivity(InsuranceOfferLogActivity.class, Shadows.shadowOf(done).getNextStartedActivity()).setup().get();
        JobSupport.settle(1500);
        assertEquals(2810 * 0.68 + 1250, BackendStandIn.list(JobSupport.shop(backend), "artificial_prices").getJSONObject(0).getJSONArray("price").getJSONObject(0).getDouble("trade_sum"), 0.001);
        View entry = JobSupport.withText(log.getWindow().getDecorView(), "京Q13579");
        while (entry.getId() != R.id.ll_offer_item_root) {
            entry = (View) entry.getParent();
        }
        assertTrue(JobSupport.texts(entry), JobSupport.texts(entry).contains("已核价") && JobSupport.texts(entry).contains("¥3160.80"));
        // a finger on the row opens the offer: its covers and total in sight, 佣金计算 within reach
        JobSupport.fingerTap(entry);
        Activity details = Robolectric.buildActivity(InsuranceOfferDetailsActivity.class, JobSupport.started(log, InsuranceOfferDetailsActivity.class)).setup().get();
        JobSupport.settle(500);
        shown = JobSupport.texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("第三者责任险\n(50万)\n¥500") && shown.contains("交强险\n¥950") && shown.contains("合计：\n¥3160.80"));
        JobSupport.fingerTap(JobSupport.withText(details.getWindow().getDecorView(), "佣金计算"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("￥3160.80", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)).getText().toString());
        // its 去下单 opens the policy form on that price: the owner typed, the insured and the applicant as the owner; stored unpaid
        ShadowDialog.getLatestDialog().dismiss();
        JobSupport.fingerTap(JobSupport.withText(details.getWindow().getDecorView(), "去下单"));
        Activity manual = Robolectric.buildActivity(InsuranceFillOrderNewActivity.class, JobSupport.started(details, InsuranceFillOrderNewActivity.class)).setup().get();
        JobSupport.settle(1500);
        ((android.widget.TextView) manual.findViewById(R.id.et_master_name_value)).setText("李四");
        manual.findViewById(R.id.rl_master_certification_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 0, 0); // 身份证
        ((android.widget.TextView) manual.findViewById(R.id.et_certification_num_value)).setText("110105198001010016");
        manual.findViewById(R.id.cb_insurance_cover_same_master).performClick();
        manual.findViewById(R.id.cb_insurance_person).performClick();
        ((android.widget.TextView) manual.findViewById(R.id.et_insured_mobile_value)).setText("13700137000");
        ((android.widget.TextView) manual.findViewById(R.id.et_applicant_mobile_value)).setText("13700137000");
        JobSupport.settle(400); // a tap within 300 ms of the last (证件类型) is dropped as a double tap
        manual.findViewById(R.id.bt_event).performClick();
        JobSupport.settle(1500);
        JSONObject stored = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(1);
        assertEquals(1, stored.getInt("payment_status"));
        assertEquals("artificial_price_1_1", stored.getJSONObject("insurance_precise_price").getString("_id"));
        // 订单 lists it; its 订单详情 shows its covers and its people
        androidx.recyclerview.widget.RecyclerView all = JobSupport.orders(workbench);
        assertTrue(JobSupport.tapRow(all, "购买保险-" + stored.getString("barcode")));
        Activity manualDetail = Robolectric.buildActivity(OrderDetailNewActivity.class, JobSupport.started((Activity) all.getContext(), OrderDetailNewActivity.class)).setup().get();
        JobSupport.settle(1500);
        shown = JobSupport.texts(manualDetail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("交强险金额\n¥950") && shown.contains("被保险人\n姓名\n李*") && shown.contains("手机号\n137****7000"));
    }
}
