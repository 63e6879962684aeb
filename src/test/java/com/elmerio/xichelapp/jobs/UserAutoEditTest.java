/*
 * Drives one Robolectric scenario through the car-file screens with the looper paused, so every
 * step settles the main looper before it asserts. No screen is launched by the framework: each is
 * built from the intent its predecessor recorded through shadowOf(...).getNextStartedActivity(),
 * and each result is handed back with receiveResult, so these calls follow the app's navigation in
 * order. The car added from the workbench becomes the shop's third "user_autos" entry, and its
 * JSONObject is read again after each save without a new fetch. The search screen, first car file
 * and workbench list stay alive and are reused for the later phone search, the label checks and
 * the deletion.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.TakePictureWithExplainActivity;
import com.elmerio.xichelapp.activity3.UserAutoBindActivity;
import com.elmerio.xichelapp.activity3.UserAutoBindCancleActivity;
import com.elmerio.xichelapp.activity3.UserAutoEditActivity;
import com.elmerio.xichelapp.activity3.UserAutoLabelsActivity;
import com.elmerio.xichelapp.activity3.UserAutoPicEditActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListSearchActivity;
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * The car file: a car found by plate, its owner, model (brand, series, model pickers) and a label saved and shown
 * again, a licence photo saved, found by phone, its WeChat binding QR code shown and scanned by the owner (bound when the
 * file is opened again), then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserAutoEditTest {

    /**
     * Started by setUp and stopped by tearDown, so each test method gets its own backend.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Holds what JobSupport.signedIn returns; the test later reads the shop's data from it
        // through JobSupport.shop.
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, because JUnit always calls @After methods.
        backend.stop();
    }

    /**
     * Settles the looper, then gathers all text under the decor view; callers use it both to
     * refresh the screen and to take a text snapshot for contains checks.
     */
    private static String shown(Activity screen) throws InterruptedException {
        JobSupport.settle(20); // a layout pass of the screen
        return JobSupport.texts(screen.getWindow().getDecorView());
    }

    /** Whether the screen shows text in a view it laid out with a size. */
    private static boolean sized(Activity screen, String text) throws InterruptedException {
        // Called only for its settle, with the text thrown away, so layout has run before width
        // and height are read; a view changed since the last pass could still report zero size.
        shown(screen);
        View view = JobSupport.withText(screen.getWindow().getDecorView(), text);
        // Null when no view carries the text; a view that exists but is gone or unmeasured fails
        // on its zero size.
        return view != null && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static void search(MimiAutoListSearchActivity screen, String key, String found) throws Exception {
        EditText field = screen.findViewById(R.id.et_selector_text);
        field.setText(key);
        // the keyboard offers the field's action, 搜索 (a multi-line field offers none), which starts the search
        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills keyboard.imeOptions, and the mask keeps only the action
        // bits and the no-enter flag, so performEditorAction receives the action the field
        // declares.
        field.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
        // Checked after the action, confirming the typed key went into the plate-or-phone search
        // box.
        assertEquals("搜索车牌号/手机号", field.getHint().toString());
        // Each poll calls shown, which itself settles 20 ms, so the search response gets time to
        // arrive between checks.
        JobSupport.settleUntil(() -> shown(screen).contains(found), 10000);
    }

    @Test
    public void carIsFoundEditedAndDeleted() throws Exception {
        // setup() runs create, start, resume and visible, so views can be found and clicked right
        // away.
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MimiSaasActivity.class)).setup().get();
        JobSupport.settle(1500);
        workbench.findViewById(R.id.iv_more).performClick();
        JobSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_add_car).performClick();
        JobSupport.settle(200);
        // The latest dialog is the plate keyboard; the keys F, 1 to 5, then finish type F12345,
        // the key searched for below.
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.btn_f, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_finish}) {
            keyboard.findViewById(key).performClick();
        }
        // The shop reaching three cars means the added one is stored, and the next line takes it
        // as index 2.
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "user_autos").length() == 3, 10000);
        JSONObject held = JobSupport.shop(backend).getJSONArray("user_autos").getJSONObject(2);
        // The plate is taken from the stored car, so later checks compare against what the backend
        // holds rather than the typed keys.
        String plate = held.getJSONObject("auto_license").getString("string");

        workbench.findViewById(R.id.tav_search_auto).performClick();
        MimiAutoListSearchActivity search = Robolectric.buildActivity(MimiAutoListSearchActivity.class,
                shadowOf(workbench).getNextStartedActivity()).setup().get();
        search(search, "F12345", plate);
        assertTrue(shown(search).contains(plate));
        search.findViewById(R.id.cl_auto).performClick();
        // The intent is kept, because receiveResult must match the request it answers.
        Intent next = shadowOf(search).getNextStartedActivity();
        MimiUserAutoInterAllActivity file = Robolectric.buildActivity(MimiUserAutoInterAllActivity.class, next).setup().get();
        JobSupport.settleUntil(() -> shown(file).contains("暂无客户信息"), 10000);
        assertTrue(shown(file).contains("暂无客户信息"));
        // 电话 with no mobile: 编辑客户信息 opens with its header asking for the customer's details
        file.findViewById(R.id.ll_tab_five).performClick();
        JobSupport.settle(300);
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.tv_replenish_title);
        // The label text is the failure message, so a wrong header shows what it actually said.
        assertTrue(ask.getText().toString(), ask.isShown() && ask.getHeight() > 0 && ask.getText().toString().contains("请补充客户信息"));
        ShadowDialog.getLatestDialog().dismiss();
        // 400 ms clears the 300 ms window in which the app ignores a repeat tap.
        JobSupport.settle(400);
        // the car's cards say what each figure is; the shop has no VIP, so 车龄 shows its lock, whose tap explains it
        assertTrue(sized(file, "车龄") && sized(file, "新车购置价") && sized(file, "识别纠错") && sized(file, "查看更多"));
        // With no VIP the lock image replaces the age value, so one must show and the other must
        // not.
        assertTrue(file.findViewById(R.id.iv_auto_age_vip_lock).isShown() && !file.findViewById(R.id.auto_year).isShown());
        file.findViewById(R.id.ll_1).performClick();
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("商户端VIP"));
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView fileRows = file.findViewById(R.id.user_auto_recycleView);
        // Scrolling by one list height brings the visit figures into the laid-out rows.
        fileRows.scrollBy(0, fileRows.getHeight());
        assertTrue(sized(file, "到店次数") && sized(file, "到店周期") && sized(file, "进店时间偏好"));
        // Back to the top, so cl_top is on screen for the next tap.
        fileRows.scrollToPosition(0);
        JobSupport.settle(100);

        file.findViewById(R.id.cl_top).performClick();
        next = shadowOf(file).getNextStartedActivity();
        UserAutoEditActivity edit = Robolectric.buildActivity(UserAutoEditActivity.class, next).setup().get();
        JobSupport.settle(500);
        // the model pickers: a model before a series is refused; then brand → series → model from the platform's catalogue
        edit.findViewById(R.id.tv_auto_model).performClick();
        // The model picker refuses to open before a series is chosen and explains why in a toast.
        assertEquals("请选择汽车车系", JobSupport.toast());
        JobSupport.pick(edit, R.id.tv_auto_brand, R.id.lv_car, "丰田");
        JobSupport.pick(edit, R.id.tv_auto_serice, R.id.lv_car_series, "卡罗拉");
        JobSupport.pick(edit, R.id.tv_auto_model, R.id.lv_auto_model, "2021款 舒适版 1.8L");
        String model = ((TextView) edit.findViewById(R.id.tv_auto_model)).getText().toString();
        // The picked model 2021款 舒适版 1.8L shows as 2021款 舒适版, so the three fields read 丰田 卡罗拉
        // 2021款 舒适版.
        assertEquals("丰田 卡罗拉 2021款 舒适版", ((TextView) edit.findViewById(R.id.tv_auto_brand)).getText() + " "
                + ((TextView) edit.findViewById(R.id.tv_auto_serice)).getText() + " " + model);
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) edit.findViewById(R.id.et_user_phone)).setText("13812345678");
        JobSupport.withText(edit.getWindow().getDecorView(), "保存").performClick();
        UserAutoEditActivity saved = edit;
        // The save finishes the editor once the backend replies, so finishing marks the end of the
        // request.
        JobSupport.settleUntil(saved::isFinishing, 10000);
        assertEquals("张三", held.getJSONObject("userinfo").getString("name"));
        assertEquals("13812345678", held.getJSONObject("userinfo").getString("mobile"));
        // The stored model name must match the shortened text the screen showed, not the longer
        // picker row.
        assertEquals("丰田/卡罗拉/" + model, held.getJSONObject("auto_brand").getString("name") + "/"
                + held.getJSONObject("auto_series").getString("name") + "/" + held.getJSONObject("auto_model").getString("name"));
        assertTrue(edit.isFinishing());
        // Robolectric routes no result by itself; handing the editor's result to the car file
        // makes it reload and show 张三 13812345678.
        shadowOf(file).receiveResult(next, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        JobSupport.settleUntil(() -> shown(file).contains("张三 13812345678"), 10000);
        assertTrue(shown(file).contains("张三 13812345678"));

        // the label row lays out 添加标签, its tap opens the car's labels; one tap on 编辑 enters edit mode, and a new label is
        // kept, while the shop's common labels still load
        assertTrue(sized(file, "添加标签"));
        JobSupport.tapRow(file.getWindow().getDecorView(), "添加标签");
        next = shadowOf(file).getNextStartedActivity();
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected here instead of run, so the shop's common labels stay
        // unloaded while the new label is saved.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        UserAutoLabelsActivity labels = Robolectric.buildActivity(UserAutoLabelsActivity.class, next).setup().get();
        JobSupport.settle(500);
        // tapText returns whether it found and tapped the text; 完成 appearing shows edit mode is
        // on.
        assertTrue(JobSupport.tapText(labels.getWindow().getDecorView(), "编辑") && sized(labels, "完成"));
        JobSupport.tapRow(labels.findViewById(R.id.gv_user_auto_labels), "添加标签");
        Dialog label = ShadowDialog.getLatestDialog();
        ((EditText) label.findViewById(R.id.et_label_name)).setText("常客");
        // a new label reminds at every visit, from the next day on
        assertTrue(((RadioButton) JobSupport.withText(label.getWindow().getDecorView(), "每次提醒")).isChecked()
                && ((RadioButton) JobSupport.withText(label.getWindow().getDecorView(), "次日")).isChecked());
        // the duration, picked by the word each option shows
        JobSupport.withText(label.getWindow().getDecorView(), "30天").performClick();
        label.findViewById(R.id.btn_ok).performClick();
        // Polls the held car until the backend has stored at least one label.
        JobSupport.settleUntil(() -> held.optJSONArray("labels").length() > 0, 10000);
        assertEquals("常客", held.getJSONArray("labels").getJSONObject(0).getString("name"));
        // 30 comes from the 30天 option tapped above.
        assertEquals(30, held.getJSONArray("labels").getJSONObject(0).getInt("continue_day"));
        // The default executor is restored before the held tasks run, so work they start is not
        // collected again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        loads.forEach(Runnable::run);
        JobSupport.settle(200);
        // Once the delayed loads have run, the shop's label grid also lists the new label.
        assertTrue(JobSupport.rows(labels.findViewById(R.id.gv_shop_labels)).contains("常客"));
        labels.onBackPressed();
        // The back press leaves a result on the labels screen, which is handed back so the car
        // file reloads its labels.
        shadowOf(file).receiveResult(next, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        JobSupport.settleUntil(() -> shown(file).contains("常客"), 10000);
        assertTrue(sized(file, "常客"));
        RecyclerView today = workbench.findViewById(R.id.lv_user_autos);
        // The workbench's today list must also lay out the label, not just hold it in its adapter.
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(today).contains("常客"), 10000);
        assertTrue("today's list lays out the car's label", JobSupport.laidOutRows(today).contains("常客"));

        // 保养's pencil on the car's follow-up card: 下次跟进时间 picked (tomorrow, where the picker starts) shows when the system
        // reminds (保养's 7 days either side); with 潜力客户 it is stored, and the card shows the date
        RecyclerView businesses = file.findViewById(R.id.rv_user_car_detail_business);
        View maintain = null;
        // Scrolls a quarter of the list height per step, at most 40 steps or ten list heights,
        // until a 保养 row is inside the visible window; getGlobalVisibleRect is false while the row
        // is off screen.
        for (int i = 0; i < 40 && (maintain == null || !maintain.getGlobalVisibleRect(new Rect())); i++) {
            fileRows.scrollBy(0, fileRows.getHeight() / 4);
            JobSupport.settle(100);
            for (int j = 0; j < businesses.getChildCount(); j++) {
                // The inner scan keeps the last child whose text starts with 保养 and leaves
                // maintain unchanged when none is found.
                maintain = JobSupport.texts(businesses.getChildAt(j)).startsWith("保养") ? businesses.getChildAt(j) : maintain;
            }
        }
        JobSupport.fingerTap(maintain.findViewById(R.id.iv_user_car_detail_insurance_edit));
        Dialog follow = ShadowDialog.getLatestDialog();
        JobSupport.fingerTap(follow.findViewById(R.id.cbf_next_follow_time));
        // 86400000 ms is one day; it is taken just after the picker opens, so it matches the date
        // the picker starts on.
        long tomorrow = System.currentTimeMillis() + 86400000L;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), monthDay = new SimpleDateFormat("MM月dd日");
        assertEquals(day.format(tomorrow), ((TextView) follow.findViewById(R.id.tv_time_value)).getText().toString());
        // The reminder window runs 7 × 86400000 = 604800000 ms on either side of the picked day,
        // each end printed as month and day.
        assertEquals("系统将在" + monthDay.format(tomorrow - 7 * 86400000L) + "至" + monthDay.format(tomorrow + 7 * 86400000L) + "进行提醒",
                ((TextView) follow.findViewById(R.id.tv_next_date_hint)).getText().toString());
        JobSupport.fingerTap(JobSupport.withText(follow.getWindow().getDecorView(), "潜力客户"));
        JobSupport.fingerTap(follow.findViewById(R.id.btn_sure));
        JSONObject maintained = JobSupport.find(held, "shop_follow_businesses", "follow_business_3");
        JobSupport.settleUntil(() -> maintained.has("next_business_time"), 10000);
        // sec is in seconds, so times 1000 gives milliseconds for the formatter; intent 1 is what
        // the 潜力客户 choice stores.
        assertEquals(day.format(tomorrow) + " 1", day.format(maintained.getJSONObject("next_business_time").getLong("sec") * 1000) + " " + maintained.getInt("intent"));
        // maintain is reassigned in the loop, so a final copy is needed before the lambda can
        // capture it.
        View card = maintain;
        // The card's label and date sit on adjacent lines of the gathered text, hence the newline
        // between them.
        JobSupport.settleUntil(() -> JobSupport.texts(card).contains("下次业务时间\n" + day.format(tomorrow)), 10000);
        assertTrue(JobSupport.texts(card), JobSupport.texts(card).contains("潜力客户") && JobSupport.texts(card).contains("下次业务时间\n" + day.format(tomorrow)));
        fileRows.scrollToPosition(0);

        // The phone number saved earlier now finds the same car on the kept search screen.
        search(search, "13812345678", plate);
        assertTrue(shown(search).contains(plate));

        file.findViewById(R.id.cl_top).performClick();
        edit = Robolectric.buildActivity(UserAutoEditActivity.class, shadowOf(file).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        // Reopening the editor shows the stored model, so the earlier save persisted.
        assertEquals(model, ((TextView) edit.findViewById(R.id.tv_auto_model)).getText().toString());
        // 驾驶证: a photo from the gallery is uploaded, kept by the stand-in and saved as the licence's front (save_client_info)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.ll_driver_license).performClick();
        Activity papers = Robolectric.buildActivity(UserAutoPicEditActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        // Same 300 ms tap window as above.
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        papers.findViewById(R.id.iv_certificates_font_take_photo).performClick();
        Activity camera = Robolectric.buildActivity(TakePictureWithExplainActivity.class, shadowOf(papers).getNextStartedActivity()).setup().get();
        JobSupport.settle(400);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_search_in_gallery).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64×40 JPEG at quality 90 is written, so the upload has an actual image file
            // to send.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the gallery request the camera screen started, passing the picked path in the
        // mSelectedImage array.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("mSelectedImage", new String[]{photo.getPath()}));
        ShadowDialog.getLatestDialog().findViewById(R.id.cbt_confirm_use_picture).performClick();
        TextView licence = edit.findViewById(R.id.tv_driver_license);
        JobSupport.settleUntil(() -> licence.getText().toString().equals("已上传"), 10000);
        assertEquals("已上传", licence.getText().toString());
        // The backend stores the uploaded file's name as the licence front, so a .jpg ending shows
        // the upload reached it.
        assertTrue(held.getJSONObject("client_license_infos").getJSONObject("driving_certificate").getString("img_obverse").endsWith(".jpg"));

        // 微信绑定: no WeChat user yet, so the screen shows the car's binding QR code, its scene kept by the stand-in
        edit.findViewById(R.id.rl_wx_bind).performClick();
        // The bind screen was started for a result, so its intent is taken from the for-result
        // record.
        Activity bind = Robolectric.buildActivity(UserAutoBindActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        JobSupport.settleUntil(() -> ((ImageView) bind.findViewById(R.id.iv_bind_qrcode)).getDrawable() != null, 10000);
        assertTrue(((ImageView) bind.findViewById(R.id.iv_bind_qrcode)).getDrawable() != null);
        JSONArray scenes = JobSupport.shop(backend).getJSONArray("promotion_scenes");
        // The last promotion scene must be a bind_user_auto scene for this car's _id.
        assertEquals("bind_user_auto " + held.getString("_id"), scenes.getJSONObject(scenes.length() - 1).getString("promotion") + " "
                + scenes.getJSONObject(scenes.length() - 1).getString("user_auto_id"));
        // the owner scans it with WeChat: the car file opened again shows them bound, on 微信绑定 and on its screen
        JobSupport.scan(bind.findViewById(R.id.iv_bind_qrcode));
        search.findViewById(R.id.cl_auto).performClick();
        // A fresh car file is built from the search row, so the binding is read from the backend
        // again rather than from the old screen.
        Activity again = Robolectric.buildActivity(MimiUserAutoInterAllActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        JobSupport.settle(1500);
        again.findViewById(R.id.cl_top).performClick();
        edit = Robolectric.buildActivity(UserAutoEditActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        assertEquals("张三", ((TextView) edit.findViewById(R.id.tv_wx_bind)).getText().toString());
        edit.findViewById(R.id.rl_wx_bind).performClick();
        Activity bound = Robolectric.buildActivity(UserAutoBindActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        // shown(bound) is the failure message, listing everything the screen held.
        assertTrue(shown(bound), sized(bound, "微信昵称：张三"));
        // a tap on them opens 取消绑定, whose laid-out 解除绑定 unbinds them: the stand-in keeps it and the QR code shows again
        ListView users = bound.findViewById(R.id.lv_users);
        JobSupport.settle(400); // xUtils takes no tap within 300 ms of the last
        // Position 0 is the bound user, the only row expected.
        users.performItemClick(JobSupport.withText(users, "微信昵称：张三"), 0, 0);
        ShadowActivity.IntentForResult asked = shadowOf(bound).getNextStartedActivityForResult();
        // The unbind screen answers the list's for-result request, whose intent is kept for
        // receiveResult.
        Activity unbind = Robolectric.buildActivity(UserAutoBindCancleActivity.class, asked.intent).setup().get();
        // The && order lays out both texts before tapping, so the tap only happens on a sized
        // button.
        assertTrue(sized(unbind, "张三") && sized(unbind, "解除绑定") && JobSupport.tapText(unbind.getWindow().getDecorView(), "解除绑定"));
        JobSupport.settleUntil(unbind::isFinishing, 10000);
        // The car's users array is emptied once the backend has handled the unbind.
        assertEquals(0, held.getJSONArray("users").length());
        shadowOf(bound).receiveResult(asked.intent, shadowOf(unbind).getResultCode(), shadowOf(unbind).getResultIntent());
        // With the result back and no user left, the bind screen shows the QR prompt again.
        assertTrue(sized(bound, "请车主用微信扫描二维码，绑定本车"));
        JobSupport.settle(400);
        // Deletion is started from the most recently built editor.
        JobSupport.withText(edit.getWindow().getDecorView(), "删除车辆").performClick();
        JobSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // rows is polled on the workbench's today list until the deleted plate is gone.
        JobSupport.settleUntil(() -> !JobSupport.rows(today).contains(plate), 10000);
        // JobSupport.find returns null once the shop holds no car with that _id.
        assertNull(JobSupport.find(JobSupport.shop(backend), "user_autos", held.getString("_id")));
        assertTrue("the car leaves today's list", !JobSupport.rows(today).contains(plate));
    }
}
