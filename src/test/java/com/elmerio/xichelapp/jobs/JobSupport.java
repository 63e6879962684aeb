package com.elmerio.xichelapp.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.LaunchSupport;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.SPUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** What the job tests share: the backend stand-in behind an app signed in as the launcher does it, the held shop, the looper, what is shown. */
final class JobSupport {

    static final String USER = "demo";
    static final String PASSWORD = "demo123";

    private JobSupport() {
    }

    /** Starts the stand-in, points the app at it and signs in with the held account (LaunchSupport.signIn). */
    static BackendStandIn signedIn() throws Exception {
        BackendStandIn backend = LaunchSupport.startBackend(USER, PASSWORD);
        LaunchSupport.signIn(USER, PASSWORD);
        if (String.valueOf(SPUtil.get(RuntimeEnvironment.getApplication(), "appid", "")).isEmpty()) {
            throw new IllegalStateException("not signed in; asked: " + backend.requests());
        }
        return backend;
    }

    /** The shop data the stand-in holds (what its handlers read and change). */
    static JSONObject shop(BackendStandIn backend) {
        return backend.shop();
    }

    /** The element of the held list key whose _id (or uuid) is id, or null. */
    static JSONObject find(JSONObject shop, String key, String id) throws JSONException {
        JSONArray list = BackendStandIn.list(shop, key);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("_id").equals(id) || list.getJSONObject(i).optString("uuid").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The element of list whose _id is id, or null. */
    static JSONObject find(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && id != null && id.equals(item.optString("_id"))) {
                return item;
            }
        }
        return null;
    }

    /** A car the shop holds, as the app parses it from the backend. */
    static UserAuto heldAuto(BackendStandIn backend, int index) throws Exception {
        return new Gson().fromJson(backend.shop().getJSONArray("user_autos").getJSONObject(index).toString(), UserAuto.class);
    }

    /** Runs the main looper (its clock too) while background work such as HTTP finishes, for millis. */
    static void settle(long millis) throws InterruptedException {
        LaunchSupport.settle(millis);
    }

    /** The text of the latest toast: ToastUtil shows it in its own view's "message". */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The first shown view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the first shown view under root whose text is text and that takes taps (a look-alike label without a listener is passed over); false if none. */
    static boolean tapText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.hasOnClickListeners()) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A finger's tap on view: after a layout pass, a touch (down, then up) at its centre on its window, dispatched to the window's decor view, which hands it to whatever lies there. */
    static void fingerTap(View view) throws InterruptedException {
        settle(100);
        // measured from the root that takes the touch: a dialog's root may stand lower in its window (its y)
        int[] at = new int[2];
        int[] root = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().getLocationInWindow(root);
        float x = at[0] - root[0] + view.getWidth() / 2f;
        float y = at[1] - root[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        settle(100);
    }

    /** Taps the row (the nearest container that takes taps) holding the first shown text text under root; false if none. */
    static boolean tapRow(View root, String text) {
        View row = withText(root, text);
        while (row != null && !row.hasOnClickListeners()) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row != null && row.performClick();
    }

    /** All the texts shown under view, a line each. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Row pos as the list's own adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int pos) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /** The first row of list, as its own adapter binds it, that shows text (headers skipped); null if none does. */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row;
            try {
                row = row(list, i);
            } catch (IllegalStateException header) {
                // a pull-to-refresh list's header or footer is one attached view
                continue;
            }
            row.setVisibility(View.VISIBLE);
            if (withText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The texts of all the list's rows as its own adapter binds them (row), a line each; a header or footer (one view, already attached) is left out. */
    static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            try {
                out.append(texts(row(list, i)));
            } catch (IllegalStateException attached) {
                // not a row of its own
            }
        }
        return out.toString();
    }

    /** The texts of the rows the list lays out, as the screen shows them (its children after a layout pass), a line each. */
    static String laidOutRows(ViewGroup list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(texts(list.getChildAt(i)));
        }
        return out.toString();
    }

    /** The laid-out row of list that shows text. */
    static View laidOutRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + laidOutRows(list));
    }

    /** On the card's service screen (after More → 刷卡 and the car), picks the first other service and pays it by the card; the trade screen. */
    static com.elmerio.xichelapp.activity3.UserCardTradeActivity useCard(android.app.Activity services) throws InterruptedException {
        android.widget.ListView others = services.findViewById(R.id.lv_other_business);
        others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        com.elmerio.xichelapp.activity3.UserCardTradeActivity trade = org.robolectric.Robolectric.buildActivity(
                com.elmerio.xichelapp.activity3.UserCardTradeActivity.class, started(services, com.elmerio.xichelapp.activity3.UserCardTradeActivity.class)).setup().get();
        settle(500);
        trade.findViewById(R.id.btn_trade).performClick();
        settle(2000);
        return trade;
    }

    /** On the coupon kinds screen (优惠券 → 添加), makes a 商品兑换券 for the goods, with the form's third validity choices, and saves it. */
    static void addGoodsCoupon(android.app.Activity kinds, String goods) throws Exception {
        withText(kinds.getWindow().getDecorView(), "商品兑换券").performClick();
        android.app.Activity form = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.CouponControllerActivity.class,
                started(kinds, com.elmerio.xichelapp.activity3.CouponControllerActivity.class)).setup().get();
        ((android.widget.EditText) form.findViewById(R.id.et_phy_promotion_cars)).setText(goods);
        for (int field : new int[]{R.id.tib_phy_coupon_limit_time, R.id.tv_date_unit}) {
            form.findViewById(field).performClick();
            ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 2, 2);
        }
        form.findViewById(R.id.bt_commit).performClick();
        settleUntil(form::isFinishing, 8000);
    }

    /** Types a count into the open add-and-less number dialog (DialogView.inputAddAndLessDialog) and confirms it. */
    static void answerCountDialog(String count) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_2)).setText(count);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** A small JPEG photo in a new temporary file (what a camera or the album hands back). */
    static java.io.File photo(String name) throws java.io.IOException {
        java.io.File photo = java.io.File.createTempFile(name, ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Picks the first day of month (0-based) of year in the open date dialog (DialogView.getTimeDialog) and confirms it. */
    static void answerDateDialog(int year, int month) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, 1);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    /** On the workbench opens T1 (本店业务), taps the tile named name and answers the Intent that it starts (null: none). */
    static android.content.Intent tapTile(androidx.fragment.app.FragmentActivity workbench, String name) throws InterruptedException {
        workbench.findViewById(R.id.ll_tab_promotion).performClick();
        settle(1000);
        View page = workbench.getSupportFragmentManager().getFragments().get(1).getView();
        View tile = withText(page, name);
        for (int i = 0; tile == null && i < 40; i++) { // the tiles come with the shop's day record (slow on a loaded machine)
            settle(200);
            tile = withText(page, name);
        }
        while (tile != null && !tile.hasOnClickListeners()) {
            tile = tile.getParent() instanceof View ? (View) tile.getParent() : null;
        }
        if (tile == null) {
            throw new IllegalStateException("no tile " + name + " in T1: " + texts(page));
        }
        while (org.robolectric.Shadows.shadowOf(workbench).getNextStartedActivity() != null) {
            // what the workbench started before the tap
        }
        tile.performClick();
        settle(500);
        return org.robolectric.Shadows.shadowOf(workbench).getNextStartedActivity();
    }

    /** On the workbench taps More, then the menu row with id row, and answers the Intent that it starts (null: none). */
    static android.content.Intent more(android.app.Activity workbench, int row) throws InterruptedException {
        workbench.findViewById(R.id.iv_more).performClick();
        settle(200);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(row).performClick();
        settle(500);
        return org.robolectric.Shadows.shadowOf(workbench).getNextStartedActivity();
    }

    /** Taps row index of the car picker that is open (DialogView.selectAutoDialog). */
    static void pickCar(int index) throws InterruptedException {
        android.widget.ListView cars = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_user_auto);
        cars.performItemClick(cars.getAdapter().getView(index, null, cars), index, index);
        settle(300);
    }

    /** Adds a stored-value card plan as T4 会员卡管理 → add does: name, default recharge and gift typed, saved. */
    static void addCardPlan(String name, String recharge, String gift) throws InterruptedException {
        android.app.Activity manager = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ShopCardManagerActivity.class).setup().get();
        ((com.elmerio.xichelapp.activity3.ShopCardManagerActivity) manager).operator(null);
        com.elmerio.xichelapp.activity3.ShopCardEditActivity edit = org.robolectric.Robolectric.buildActivity(
                com.elmerio.xichelapp.activity3.ShopCardEditActivity.class, started(manager, com.elmerio.xichelapp.activity3.ShopCardEditActivity.class)).setup().get();
        ((TextView) edit.findViewById(R.id.et_shop_card_name)).setText(name);
        ((TextView) edit.findViewById(R.id.et_shop_card_default_recharge)).setText(recharge);
        ((TextView) edit.findViewById(R.id.et_shop_card_default_promotion)).setText(gift);
        edit.operator(null);
        settle(1500);
    }

    /** On the workbench sells the first card plan on sale to car index for cash (More → 办卡), and answers the result screen's Intent. */
    static android.content.Intent sellCard(android.app.Activity workbench, int car) throws InterruptedException {
        android.content.Intent list = more(workbench, R.id.tv_menu_recharge);
        android.app.Activity plans = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ShopCardListActivity.class, list).setup().get();
        settle(800);
        android.widget.ListView rows = plans.findViewById(R.id.lv_shop_card);
        android.content.Intent open = null;
        for (int tap = 0; tap < 3 && open == null; tap++) { // a tap within 300 ms of the last one is not taken
            settle(400);
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            open = started(plans, com.elmerio.xichelapp.activity3.ShopCardRechargeActivity.class);
        }
        if (open == null) {
            throw new IllegalStateException("the plan's sale screen did not open: " + texts(rows) + " / " + toast());
        }
        android.app.Activity sale = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ShopCardRechargeActivity.class, open).setup().get();
        settle(800);
        pickCar(car);
        sale.findViewById(R.id.rl_pay_cash).performClick();
        settle(400); // a tap within 300 ms of the last one is not taken
        sale.findViewById(R.id.btn_new_pay).performClick();
        settle(2000);
        return started(sale, com.elmerio.xichelapp.activity3.TradeSuccessActivity.class);
    }

    /** The texts of the rows of a pull-to-refresh list (view.refresh.CustomRecyclerView), which wraps them in its refresh header and load-more footer. */
    static String pulledRows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getItemCount() - 1; i++) {
            rows.append(texts(row(list, i)));
        }
        return rows.toString();
    }

    /** On the workbench opens T4 (店铺), taps its tile named name and answers the Intent that it starts (null: none). */
    static android.content.Intent shopTile(androidx.fragment.app.FragmentActivity workbench, String name) throws InterruptedException {
        workbench.findViewById(R.id.ll_tab_shop).performClick();
        settle(1000); // the tiles take no tap within 500 ms of the last
        android.widget.GridView grid = workbench.findViewById(R.id.gv_set);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((com.elmerio.xichelapp.entity.ShopSetOperator) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                android.content.Intent started = null;
                for (int t = 0; t < 40 && started == null; t++) {
                    settle(100);
                    started = org.robolectric.Shadows.shadowOf(workbench).getNextStartedActivity();
                }
                return started;
            }
        }
        throw new IllegalStateException("no tile " + name + " in T4");
    }

    /** Settles until done holds, for at most millis: on a loaded machine the stand-in's answer may take longer. */
    static void settleUntil(java.util.concurrent.Callable<Boolean> done, long millis) throws Exception {
        for (long t = 0; t < millis && !done.call(); t += 100) {
            settle(100);
        }
        settle(200);
    }

    /** Whether any toast shown since the test began said text (a later toast, e.g. from another screen's reload, may hide it from toast()). */
    static boolean shownToast(String text) {
        for (Toast shown : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View message = shown.getView() == null ? null : shown.getView().findViewById(R.id.message);
            if (message instanceof TextView && text.contentEquals(((TextView) message).getText())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    /** The next Intent that activity started for a screen of class screen, skipping others (such as permission requests); null if none. */
    static android.content.Intent started(android.app.Activity activity, Class<?> screen) {
        for (android.content.Intent next; (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The next start for a result of a screen of class screen, skipping the other starts recorded before it; null if none. */
    static org.robolectric.shadows.ShadowActivity.IntentForResult startedForResult(android.app.Activity activity, Class<?> screen) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next;
                (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** On the workbench orders a 4S group purchase for plate (T1 4S团购: first brand, series, model, its first service), and answers the pay screen's Intent. */
    @SuppressWarnings("unchecked")
    static android.content.Intent groupBuyOrder(androidx.fragment.app.FragmentActivity workbench, String plate) throws Exception {
        android.app.Activity main = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity.GroupBuy4SMainActivity.class,
                tapTile(workbench, "4S团购")).setup().get();
        main.findViewById(R.id.ll_brand_horse).performClick();
        int[][] picks = {{R.id.tv_choice_series, R.id.lv_car_series, 0}, {R.id.tv_choice_mode, R.id.lv_auto_model, 1}};
        for (int[] pick : picks) {
            main.findViewById(pick[0]).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
            android.app.Activity picker = org.robolectric.Robolectric.buildActivity(
                    (Class<? extends android.app.Activity>) Class.forName(asked.intent.getComponent().getClassName()), asked.intent).setup().get();
            settle(1000);
            ((android.widget.ListView) picker.findViewById(pick[1])).performItemClick(null, pick[2], pick[2]);
            org.robolectric.Shadows.shadowOf(main).receiveResult(asked.intent, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
                    org.robolectric.Shadows.shadowOf(picker).getResultIntent());
            settle(1000);
        }
        main.findViewById(R.id.bt_next_step).performClick();
        android.app.Activity options = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity.GroupBuy4SServiceOptionsActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        settle(1000);
        options.findViewById(R.id.tv_next_step).performClick();
        android.app.Activity fill = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity.GroupBuyFillOrderActivity.class,
                org.robolectric.Shadows.shadowOf(options).getNextStartedActivity()).setup().get();
        ((TextView) fill.findViewById(R.id.et_input_car_num)).setText(plate);
        ((TextView) fill.findViewById(R.id.et_input_phone)).setText("13800138000");
        fill.findViewById(R.id.bt_to_pay).performClick();
        settle(1500);
        return org.robolectric.Shadows.shadowOf(fill).getNextStartedActivity();
    }

    /** 商品 → 新增 as it opens (GoodsActivity, type 0), once the store it saves into has loaded. */
    static android.app.Activity goodsForm() throws InterruptedException {
        android.app.Activity goods = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.GoodsActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.elmerio.xichelapp.activity3.GoodsActivity.class)
                        .putExtra("type", 0)).setup().get();
        settle(2500);
        return goods;
    }

    /** On the goods form: name, brand, spec, unit, price, stock and cost typed in, then 保存 tapped by a finger (at the form's foot). */
    static void addGoods(android.app.Activity goods, String name, String brand, String spec, String unit, String price, String stock,
            String cost) throws InterruptedException {
        int[] ids = {R.id.first_value, R.id.second_half_value, R.id.three_value, R.id.four_value, R.id.five_value, R.id.eight_value,
                R.id.remarks_value};
        String[] values = {name, brand, spec, unit, price, stock, cost};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) goods.findViewById(ids[i])).setText(values[i]);
        }
        fingerTap(goods.findViewById(R.id.btn_save));
    }

    /** The order templates as T1 loads them (the first is 快速开单). */
    @SuppressWarnings("unchecked")
    static java.util.List<com.elmerio.xichelapp.entity.Templates> templates() throws InterruptedException {
        java.util.List<com.elmerio.xichelapp.entity.Templates> templates = new java.util.ArrayList<>();
        com.elmerio.xichelapp.utils.DPUtils.getTemplates(RuntimeEnvironment.getApplication(), null, new com.elmerio.xichelapp.dao.DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                templates.addAll((java.util.List<com.elmerio.xichelapp.entity.Templates>) o);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        settle(1000);
        return templates;
    }

    /** A 快速开单 order form (InventestActivity, the first template) for the held car at index. */
    static android.app.Activity quickOrder(BackendStandIn backend, int car) throws Exception {
        android.content.Intent make = new android.content.Intent(RuntimeEnvironment.getApplication(), com.elmerio.xichelapp.activity3.InventestActivity.class)
                .putExtra("templates", templates().get(0)).putExtra("userauto", heldAuto(backend, car));
        android.app.Activity form = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.InventestActivity.class, make).setup().get();
        settle(500);
        return form;
    }

    /** On an order form: 服务 → the named service ticked in the list and saved, back on the form. */
    static void addService(android.app.Activity form, String name) throws InterruptedException {
        form.findViewById(R.id.rl_service_add).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult();
        androidx.fragment.app.FragmentActivity services = org.robolectric.Robolectric.buildActivity(
                com.elmerio.xichelapp.activity3.ServiceManageActivity.class, pick.intent).setup().get();
        settle(1500);
        View page = services.getSupportFragmentManager().getFragments().get(0).getView();
        rowWith(page.findViewById(R.id.clv_service_list), name).performClick();
        page.findViewById(R.id.btn_save).performClick();
        org.robolectric.Shadows.shadowOf(form).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(services).getResultIntent());
        settle(500);
    }

    /** On an edit screen taps the picker row button, then the row showing text as the list in the picker it opens lays it out; the picker hands its pick back. */
    @SuppressWarnings("unchecked")
    static void pick(android.app.Activity edit, int button, int list, String text) throws Exception {
        settle(400); // a tap within 300 ms of the last one is not taken
        edit.findViewById(button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult();
        android.app.Activity picker = org.robolectric.Robolectric.buildActivity(
                (Class<? extends android.app.Activity>) Class.forName(asked.intent.getComponent().getClassName()), asked.intent).setup().get();
        android.widget.ListView rows = picker.findViewById(list);
        settleUntil(() -> withText(rows, text) != null, 10000);
        View row = withText(rows, text);
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        org.robolectric.Shadows.shadowOf(edit).receiveResult(asked.intent, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
                org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        settle(200);
    }

    /** A 快速开单 order for the held car at index with the named service, saved and paid in cash (InventoryPayActivity, 现金); answers the cashier. */
    static android.app.Activity cashOrder(BackendStandIn backend, int car, String service) throws Exception {
        android.app.Activity form = quickOrder(backend, car);
        addService(form, service);
        form.findViewById(R.id.btn_save).performClick();
        settle(1500);
        android.app.Activity cashier = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.InventoryPayActivity.class,
                started(form, com.elmerio.xichelapp.activity3.InventoryPayActivity.class)).setup().get();
        settle(500);
        cashier.findViewById(R.id.rl_cash_pay).performClick();
        settle(400); // a tap within 300 ms of the last one is not taken
        cashier.findViewById(R.id.btn_bottom).performClick();
        settle(1500);
        return cashier;
    }

    /** The customer's WeChat scans the QR code the image shows: it opens the code's address. */
    static void scan(android.widget.ImageView code) throws Exception {
        android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String url = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                // the app's own code image, not a photo of it: read as a pure code (finding its corners by pattern fails for a few addresses, i.e. ports)
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        new java.net.URL(url).openStream().close();
    }

    /** Opens the workbench as the sign-in does, once its first loads are answered; what it started meanwhile is passed over. */
    static com.elmerio.xichelapp.activity3.MimiSaasActivity workbench(BackendStandIn backend) throws Exception {
        com.elmerio.xichelapp.activity3.MimiSaasActivity workbench = org.robolectric.Robolectric.buildActivity(
                com.elmerio.xichelapp.activity3.MimiSaasActivity.class).setup().get();
        settleUntil(() -> backend.requests().contains("/api/shops/basic_info"), 10000);
        settle(1500);
        while (org.robolectric.Shadows.shadowOf(workbench).getNextStartedActivity() != null) ;
        return workbench;
    }

    /** The test's own call (no start or stand-in may make it): the shop's VIP service package in status (200 paid), expiring in a day. */
    static void vip(int status) {
        com.elmerio.xichelapp.entity.ShopService vip = new com.elmerio.xichelapp.entity.ShopService();
        vip.setType(1);
        vip.setStatus(status);
        com.elmerio.xichelapp.entity.Created expires = new com.elmerio.xichelapp.entity.Created();
        expires.setSec(System.currentTimeMillis() / 1000 + 86400);
        vip.setExpires_time(expires);
        com.elmerio.xichelapp.utils.helpers.ShopVipHelper.savePackagesAndRefreshStatus(new java.util.ArrayList<>(java.util.Collections.singletonList(vip)));
    }

    /** Gives the held car at index an owner as the car file's 客户信息 (UserAutoEditActivity) saves one: name and mobile typed, 保存 tapped. */
    static void giveOwner(BackendStandIn backend, int car, String name, String mobile) throws Exception {
        android.app.Activity edit = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.UserAutoEditActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.elmerio.xichelapp.activity3.UserAutoEditActivity.class)
                        .putExtra("userAuto", heldAuto(backend, car))).setup().get();
        settle(500);
        ((TextView) edit.findViewById(R.id.et_user_name)).setText(name);
        ((TextView) edit.findViewById(R.id.et_user_phone)).setText(mobile);
        withText(edit.getWindow().getDecorView(), "保存").performClick();
        settleUntil(edit::isFinishing, 10000);
    }

    /** Adds a staff member as 员工信息 → 新增 (AddEditActivity) does: name, mobile and post typed, saved. */
    static void addStaff(String name, String mobile, String post) throws InterruptedException {
        android.app.Activity staff = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.AddEditActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.elmerio.xichelapp.activity3.AddEditActivity.class).putExtra("type", 0)).setup().get();
        ((TextView) staff.findViewById(R.id.first_value)).setText(name);
        ((TextView) staff.findViewById(R.id.et_phone)).setText(mobile);
        ((TextView) staff.findViewById(R.id.seven_value)).setText(post);
        settle(400); // xUtils drops a second onClick within 300 ms
        staff.findViewById(R.id.btn_save).performClick();
        settle(1500);
    }

    /** Answers a staff pick that the form started: 员工信息 (StaffManageActivity) picks the named member and hands the choice back. */
    static void pickStaff(android.app.Activity form, org.robolectric.shadows.ShadowActivity.IntentForResult pick, String name) throws InterruptedException {
        android.app.Activity picker = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.StaffManageActivity.class, pick.intent).setup().get();
        settle(1000);
        rowWith(picker.findViewById(R.id.list), name).performClick();
        settle(400);
        picker.findViewById(R.id.btn_bottom).performClick();
        org.robolectric.Shadows.shadowOf(form).receiveResult(pick.intent, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        settle(400);
    }

    /** 员工绩效: how many members it lists, what its first row shows and, that row tapped, what its detail's first reward shows. */
    static String[] merits() throws Exception {
        android.app.Activity merits = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.MeritsActivity.class).setup().get();
        RecyclerView credited = merits.findViewById(R.id.list);
        settleUntil(() -> credited.getAdapter().getItemCount() > 0, 8000);
        String member = texts(row(credited, 0));
        row(credited, 0).performClick();
        android.app.Activity detail = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.MeritsDetailActivity.class,
                org.robolectric.Shadows.shadowOf(merits).getNextStartedActivity()).setup().get();
        RecyclerView rewards = detail.findViewById(R.id.list);
        settleUntil(() -> rewards.getAdapter().getItemCount() > 0, 8000);
        return new String[]{String.valueOf(credited.getAdapter().getItemCount()), member, texts(row(rewards, 0))};
    }

    /** Saves the car file's 营销记录 for the car: its words, its service 保养 and its 回访 预约回访 (today, as the editor sets it). */
    static void visitNote(UserAuto car) throws Exception {
        com.elmerio.xichelapp.activity3.MarketingRecordEditActivity note = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity3.MarketingRecordEditActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.elmerio.xichelapp.activity3.MarketingRecordEditActivity.class).putExtra("user_auto", car)).setup().get();
        settle(1000);
        note.findViewById(R.id.dtv_marketing_type).performClick();
        settle(300);
        RecyclerView services = ShadowDialog.getLatestDialog().findViewById(R.id.rv_business_list);
        View service = withText(services, "保养");
        while (service.getParent() != services) {
            service = (View) service.getParent();
        }
        service.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tib_confirm).performClick();
        settle(400);
        note.findViewById(R.id.dtv_marketing_reservation).performClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 1, 1); // 预约回访
        settle(400);
        ((android.widget.EditText) note.findViewById(R.id.et_marketing_log)).setText("车主下周来做保养");
        note.findViewById(R.id.tv_operator).performClick(); // 保存
        settleUntil(note::isFinishing, 8000);
    }

    /** Opens T1 抵押贷款's 订单 (the platform orders) and answers its 全部 list, loaded. */
    static RecyclerView orders(androidx.fragment.app.FragmentActivity workbench) throws InterruptedException {
        android.app.Activity loan = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity.MortgageActivity.class, tapTile(workbench, "抵押贷款")).setup().get();
        loan.findViewById(R.id.tv_order_list).performClick();
        com.elmerio.xichelapp.activity.OrdersFragmentActivity orders = org.robolectric.Robolectric.buildActivity(com.elmerio.xichelapp.activity.OrdersFragmentActivity.class,
                started(loan, com.elmerio.xichelapp.activity.OrdersFragmentActivity.class)).setup().get();
        settle(1500);
        return orders.adapter.getItem(0).getView().findViewById(R.id.clv_order_list);
    }

    /** The list (view id list) of the screen's first tab page that shows text among its pulled rows (pulledRows), or null. */
    static RecyclerView pageShowing(androidx.fragment.app.FragmentActivity screen, int list, String text) {
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            View view = page.getView() == null ? null : page.getView().findViewById(list);
            if (view instanceof RecyclerView && pulledRows((RecyclerView) view).contains(text)) {
                return (RecyclerView) view;
            }
        }
        return null;
    }

    /** On the workbench adds a car through More → 添加车辆, its plate ending in the key last, and waits for the shop's messages to number messages. */
    static void addMessagedCar(BackendStandIn backend, android.app.Activity workbench, int last, int messages) throws Exception {
        workbench.findViewById(R.id.iv_more).performClick();
        settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_add_car).performClick();
        settle(200);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.btn_d, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, last}) {
            keyboard.findViewById(key).performClick();
        }
        keyboard.findViewById(R.id.btn_finish).performClick();
        settleUntil(() -> BackendStandIn.list(backend.shop(), "messages").length() == messages, 10000);
    }

    /** The message rows that MessageActivity's list lays out on the screen (its refresh header left out), newest first. */
    static java.util.List<View> shownMessageRows(com.elmerio.xichelapp.activity3.MessageActivity messages) throws InterruptedException {
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) messages.findViewById(R.id.lv_msg)).getRefreshableView();
        settle(100);
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_content) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
