package com.elmerio.xichelapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DecriptUtil;
import com.elmerio.xichelapp.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.backend.BackendStandIn;

/**
 * For the stock, goods, order and bookkeeping job tests: starts the backend stand-in, puts the app in
 * the signed-in state the way LoginActivity's success branch does (with a token the backend issued to
 * the app's own login signature), and registers the shop-product handlers those jobs share.
 */
final class ShopDesk {

    private ShopDesk() {
    }

    static BackendStandIn signedIn() throws Exception {
        BackendStandIn backend = new BackendStandIn("demo", "demo123", "示例门店").start();
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "defaulthost", backend.url());
        SPUtil.put(app, "defaultwxhost", backend.url());
        SPUtil.put(app, "h5defaulthost", backend.url());
        // as the privacy agreement does
        MimiApplication.init();
        MimiApplication.getCache().put("agree_privacy_protocol", "true");
        String timestamp = DateUtil.phpTime(System.currentTimeMillis());
        String signature = DecriptUtil.SHA_1("demo123" + timestamp + "demo");
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/api/basic/light_access_token?username=demo"
                + "&password=demo123&timestamp=" + timestamp + "&signature=" + signature).openConnection();
        http.setRequestMethod("POST");
        JSONObject answer;
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            answer = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        String token = answer.getString("access_token");
        Constants.appid = answer.getString("appid");
        Constants.appsecret = answer.getString("appsecret");
        SPUtil.put(app, "appid", Constants.appid);
        SPUtil.put(app, "appsecret", Constants.appsecret);
        Variable.setAppid(Constants.appid);
        Variable.setAppsecret(Constants.appsecret);
        Variable.setAccessToken(token, answer.getInt("expires_in"));
        Variable.setAccessTokenOld(token);
        SPUtil.put(app, "key_leader_show_jxc", "lead");
        return backend;
    }

    /** The shop's one store, and the goods list and stores that the goods and stock screens load. */
    static void goodsHandlers(BackendStandIn backend) throws Exception {
        shopOf(backend).put("stores", new JSONArray().put(new JSONObject().put("_id", "store_1").put("name", "主仓库")));
        backend.on("/api/shop_products/get_shop_stores", (params, s) -> BackendStandIn.ok().put("stores", BackendStandIn.list(s, "stores")));
        backend.on("/api/shop_products/get_shop_products", (params, s) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(s, "products");
            String keyword = params.get("keyword");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                boolean match = keyword == null || (p.optString("name") + p.optString("barcode") + p.optString("brand")).contains(keyword);
                if (match && (!"1".equals(params.get("is_warning")) || p.optInt("stock") < p.optInt("stock_warning"))) {
                    found.put(p);
                }
            }
            int from = toInt(params.get("from"));
            int count = params.containsKey("count") ? toInt(params.get("count")) : found.length();
            JSONArray page = new JSONArray();
            for (int i = from; i < found.length() && page.length() < count; i++) page.put(found.get(i));
            return BackendStandIn.ok().put("shop_product_items", page).put("total", found.length());
        });
    }

    /** The shop data the stand-in holds and hands to every handler. */
    static JSONObject shopOf(BackendStandIn backend) throws Exception {
        return backend.shop();
    }

    static JSONObject product(String id, String name, String barcode, int stock, double cost, double price) throws org.json.JSONException {
        return new JSONObject().put("_id", id).put("name", name).put("barcode", barcode).put("brand", "壳牌").put("unit", "瓶")
                .put("stock", stock).put("cost", cost).put("last_cost", cost).put("price", price).put("stock_warning", 0)
                .put("metadata", new JSONArray().put(new JSONObject().put("hash", "规格").put("value", "1L")));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static String text(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** Row pos as the list's own adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int pos) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /** Taps row pos, as a finger on that row would. */
    static void clickRow(RecyclerView list, int pos) {
        row(list, pos).performClick();
    }

    /** Types a count into the open add-and-less number dialog (DialogView.inputAddAndLessDialog) and confirms it. */
    static void answerCountDialog(String count) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.TextView) dialog.findViewById(com.elmerio.xichelapp.R.id.et_input_2)).setText(count);
        dialog.findViewById(com.elmerio.xichelapp.R.id.btn_ok).performClick();
    }

    /** Runs the main looper while the HTTP calls finish. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
