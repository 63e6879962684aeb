package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialActivity;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialDetailActivity;
import com.elmerio.xichelapp.activity3.HotArticleActivity;
import com.elmerio.xichelapp.activity3.MarketingCampaignActivity;
import com.elmerio.xichelapp.activity3.MarketingCampaignEditActivity;
import com.elmerio.xichelapp.activity3.MarketingModelSelectActivity;
import com.elmerio.xichelapp.activity3.MarketingPosterActivity;
import com.elmerio.xichelapp.activity3.MarketingTemplateSelectedActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/**
 * Campaigns and content: T3 活动海报 makes a campaign from a template (refused without a phone),
 * which 营销活动 then lists; T3 朋友圈素材 lists the platform's materials and opens one, whose set is saved;
 * 热门文章 opens an article, which is counted read, and offers its share sheet.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentTest {

    /**
     * Replaced in setUp before every test and stopped in tearDown, so no stored records carry over
     * between tests.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Whether the image view image under root (a laid-out row, a screen) shows a loaded picture, not its placeholder colour. */
    private static boolean shown(View root, int image) {
        // A null root yields false instead of throwing, so polls can run before the list has any
        // children.
        View view = root == null ? null : root.findViewById(image);
        // Only a BitmapDrawable counts as loaded; the placeholder colour is some other drawable,
        // so this stays false until the picture arrives.
        return view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable;
    }

    /** A slow swipe up on list (too slow to fling): down, moves up 20 px a second, up. */
    private static void swipeUp(RecyclerView list) {
        // Every event shares this down time, which makes the seven events one gesture.
        long down = android.os.SystemClock.uptimeMillis();
        // Seven events: step 0 is down, steps 1 to 5 move, step 6 is up.
        for (int step = 0; step <= 6; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 6 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // Each step is 1000 ms later and 20 px higher than the last, starting at the list's
            // centre; 120 px over 6 s is too slow to fling.
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(down, down + step * 1000, action, list.getWidth() / 2f, list.getHeight() / 2f - step * 20, 0);
            list.dispatchTouchEvent(touch);
            // Each obtained event is recycled once dispatched.
            touch.recycle();
        }
    }

    @Test
    public void campaignIsMadeAndMaterialAndArticleOpen() throws Exception {
        // T3 活动海报 (rl_4) → a template of the first tag → 使用模版
        MarketingModelSelectActivity models = Robolectric.buildActivity(MarketingModelSelectActivity.class).setup().get();
        // Waits up to 8000 ms for a template page to show the named card, since the list loads
        // asynchronously.
        JobSupport.settleUntil(() -> JobSupport.pageShowing(models, R.id.crv_template_list, "春节洗车特惠") != null, 8000);
        assertTrue(JobSupport.texts(models.getWindow().getDecorView()).contains("门店促销"));
        // the card holds its words and shows the template's preview, which the platform serves
        RecyclerView cards = JobSupport.pageShowing(models, R.id.crv_template_list, "春节洗车特惠");
        JobSupport.settleUntil(() -> shown(cards.getChildAt(1), R.id.iv_template_pic), 8000); // after the refresh header
        // Asserted again after the wait so that a timeout shows up as a failure here.
        assertTrue(shown(cards.getChildAt(1), R.id.iv_template_pic));
        assertTrue(JobSupport.texts(JobSupport.rowWith(cards, "春节洗车特惠").findViewById(R.id.cl_root)).contains("春节洗车特惠\n节日海报\n0次使用"));
        // two swipes up at the list's end before the next page answers ask for that page once
        JobSupport.settle(800);
        // Counts earlier template_list requests so that only the ones the swipes cause are
        // compared.
        int asked = java.util.Collections.frequency(backend.requests(), "/api/promotion_activitie/template_list");
        swipeUp(cards);
        swipeUp(cards);
        // The wait ends as soon as one more request is seen; the 800 ms after it lets any
        // duplicate arrive before the exact count is checked.
        JobSupport.settleUntil(() -> java.util.Collections.frequency(backend.requests(), "/api/promotion_activitie/template_list") > asked, 8000);
        JobSupport.settle(800);
        assertEquals(asked + 1, java.util.Collections.frequency(backend.requests(), "/api/promotion_activitie/template_list"));
        // The list is looked up again because loading a page may have rebuilt the rows.
        JobSupport.rowWith(JobSupport.pageShowing(models, R.id.crv_template_list, "春节洗车特惠"), "春节洗车特惠").findViewById(R.id.cl_root).performClick();
        MarketingTemplateSelectedActivity selected = Robolectric.buildActivity(MarketingTemplateSelectedActivity.class,
                shadowOf(models).getNextStartedActivity()).setup().get();
        JobSupport.settle(300);
        assertTrue(JobSupport.tapText(selected.getWindow().getDecorView(), "使用模版"));
        MarketingCampaignEditActivity edit = Robolectric.buildActivity(MarketingCampaignEditActivity.class,
                shadowOf(selected).getNextStartedActivity()).setup().get();
        // The template's own price, 29元, fills the first variable before any edit.
        assertEquals("29元", ((EditText) edit.findViewById(R.id.et_variable_1_value)).getText().toString());
        // the poster it composes shows the template's background and view; 预览 has room
        View form = edit.getWindow().getDecorView();
        JobSupport.settleUntil(() -> shown(form, R.id.iv_model_background) && shown(form, R.id.iv_model_pic), 8000);
        assertTrue(shown(form, R.id.iv_model_background) && shown(form, R.id.iv_model_pic));
        assertTrue(edit.findViewById(R.id.bt_preview).getHeight() > 0);
        assertFalse(edit.findViewById(R.id.et_variable_2_value).isShown()); // the template has one variable
        edit.findViewById(R.id.bt_preview).performClick(); // 生成海报, no phone yet
        assertTrue(JobSupport.shownToast("请输入活动联系电话"));
        // No promotion is stored after the refused preview, so the phone check comes before any
        // request.
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "promotions").length());
        ((EditText) edit.findViewById(R.id.et_variable_1_value)).setText("19元");
        ((EditText) edit.findViewById(R.id.et_campaign_content)).setText("春节期间精洗19元");
        ((EditText) edit.findViewById(R.id.et_contact_phone)).setText("01088886666");
        JobSupport.settle(400);
        edit.findViewById(R.id.bt_preview).performClick();
        // Waits for the poster url as well as the record, since the url is expected only once the
        // poster has been uploaded.
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "promotions").length() == 1
                && JobSupport.shop(backend).getJSONArray("promotions").getJSONObject(0).has("poster_img_url"), 10000);
        JSONObject made = BackendStandIn.list(JobSupport.shop(backend), "promotions").getJSONObject(0);
        assertEquals("春节洗车特惠", made.getString("name"));
        assertEquals("01088886666", made.getString("tel"));
        assertEquals("19元", made.getJSONArray("price_text").getJSONObject(0).getString("content"));
        assertTrue(made.getString("poster_img_url").startsWith(backend.url() + "/uploads/promotion_"));
        // the poster (a shot of fl_screenshot_view) holds its texts
        assertTrue(JobSupport.texts(edit.findViewById(R.id.fl_screenshot_view)).contains("春节期间精洗19元\n联系电话：\n01088886666\n扫码参与活动"));
        Intent poster = shadowOf(edit).getNextStartedActivity();
        assertEquals(MarketingPosterActivity.class.getName(), poster.getComponent().getClassName());
        // the poster's 分享 and 保存 have room and say what they do
        MarketingPosterActivity posterScreen = Robolectric.buildActivity(MarketingPosterActivity.class, poster).setup().get();
        JobSupport.settle(500);
        // Both buttons must have a height, not just exist, for the poster screen to be usable.
        for (int button : new int[]{R.id.ll_share_favorite, R.id.ll_save_pic}) {
            assertTrue(posterScreen.findViewById(button).getHeight() > 0);
        }
        assertTrue(JobSupport.texts(posterScreen.findViewById(R.id.ll_share_favorite)).contains("分享到朋友圈"));
        assertTrue(JobSupport.texts(posterScreen.findViewById(R.id.ll_save_pic)).contains("保存图片"));
        // 保存图片 opens its sheet: each choice holds its name, label and explain
        posterScreen.findViewById(R.id.ll_save_pic).performClick();
        JobSupport.settle(300);
        android.app.Dialog save = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(save.findViewById(R.id.rl_event_1).getHeight() > 0 && save.findViewById(R.id.rl_event_2).getHeight() > 0);
        assertTrue(JobSupport.texts(save.findViewById(R.id.rl_event_1)).startsWith("保存图片\n标清\n"));
        assertTrue(JobSupport.texts(save.findViewById(R.id.rl_event_2)).startsWith("保存高清图片\n高清\n"));
        // Closes the save sheet before the next screen is started.
        save.findViewById(R.id.bt_cancel).performClick();
        // 营销活动: listed among those running
        MarketingCampaignActivity campaigns = Robolectric.buildActivity(MarketingCampaignActivity.class).setup().get();
        JobSupport.settleUntil(() -> JobSupport.pageShowing(campaigns, R.id.crv_activity_list, "春节洗车特惠") != null, 8000);
        String listed = JobSupport.pulledRows(JobSupport.pageShowing(campaigns, R.id.crv_activity_list, "春节洗车特惠"));
        assertTrue(listed, listed.contains("活动内容：春节期间精洗19元"));
        // it ends on the form's end date
        assertTrue(listed, listed.contains(" - " + ((TextView) edit.findViewById(R.id.tv_campaign_end_time)).getText().toString().replace('-', '.')));
        // its 编辑 → 生成海报 updates the campaign, with a new poster; none is added
        JobSupport.rowWith(JobSupport.pageShowing(campaigns, R.id.crv_activity_list, "春节洗车特惠"), "春节洗车特惠").findViewById(R.id.tv_edit_model).performClick();
        MarketingCampaignEditActivity again = Robolectric.buildActivity(MarketingCampaignEditActivity.class, shadowOf(campaigns).getNextStartedActivity()).setup().get();
        ((EditText) again.findViewById(R.id.et_campaign_content)).setText("春节期间精洗9元");
        JobSupport.settle(400);
        // shot keeps the first poster url, so the wait below can tell when the edit has replaced
        // it.
        String shot = made.getString("poster_img_url");
        again.findViewById(R.id.bt_preview).performClick();
        JobSupport.settleUntil(() -> !made.getString("poster_img_url").equals(shot), 10000);
        assertEquals("春节期间精洗9元", made.getString("service_detail"));
        // Still one promotion, so the edit updated the existing campaign rather than adding
        // another.
        assertEquals(1, BackendStandIn.list(JobSupport.shop(backend), "promotions").length());

        // as MimiMarketingFragment's rows start them
        FriendsCircleMaterialActivity materials = Robolectric.buildActivity(FriendsCircleMaterialActivity.class).setup().get();
        JobSupport.settleUntil(() -> JobSupport.pageShowing(materials, R.id.crv_material_list, "春节问候") != null, 8000);
        assertTrue(JobSupport.texts(materials.getWindow().getDecorView()).contains("洗车养护"));
        // Taps list row 1 of the page that shows 春节问候.
        JobSupport.row(JobSupport.pageShowing(materials, R.id.crv_material_list, "春节问候"), 1).performClick();
        Intent open = shadowOf(materials).getNextStartedActivity();
        assertEquals(FriendsCircleMaterialDetailActivity.class.getName(), open.getComponent().getClassName());
        FriendsCircleMaterialDetailActivity detail = Robolectric.buildActivity(FriendsCircleMaterialDetailActivity.class, open).setup().get();
        JobSupport.settle(1500);
        assertTrue(JobSupport.texts(detail.getWindow().getDecorView()).contains("新春快乐，爱车焕新，到店洗车送好礼。"));
        assertTrue(backend.requests().contains("/api/friends_circle_materials/material_detail"));
        // its pictures show, each with its tick inside rl_check; 保存 counts the set used
        RecyclerView pictures = detail.findViewById(R.id.rlv_child);
        JobSupport.settleUntil(() -> shown(pictures.getChildAt(0), R.id.im_child), 8000);
        assertTrue(shown(pictures.getChildAt(0), R.id.im_child));
        View group = ((RecyclerView) detail.findViewById(R.id.rlv_group)).getChildAt(0); // the group strip: a framed cover over its name
        // A frame narrower than twice the cover's width keeps the cover framed rather than
        // stretched, with the set's name beside it.
        assertTrue(group.findViewById(R.id.rl_bac).getWidth() < 2 * group.findViewById(R.id.im_group).getWidth() && JobSupport.texts(group).contains("套图1"));
        android.widget.CheckBox tick = pictures.getChildAt(0).findViewById(R.id.rl_check).findViewById(R.id.check_child);
        // The first picture starts ticked and visible, so saving covers the whole set without any
        // taps.
        assertTrue(tick.isChecked() && tick.getWidth() > 0);
        detail.findViewById(R.id.btn_save).performClick();
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "material_uses").length() == 1, 5000);
        JSONObject use = BackendStandIn.list(JobSupport.shop(backend), "material_uses").getJSONObject(0);
        assertEquals("material_1", use.getString("material_id"));
        // is_group 1 records the use as a whole set, not a single picture.
        assertEquals(1, use.getInt("is_group"));

        HotArticleActivity articles = Robolectric.buildActivity(HotArticleActivity.class).setup().get();
        JobSupport.settleUntil(() -> JobSupport.pageShowing(articles, R.id.crl_article, "如何提高洗车店复购率") != null, 8000);
        assertTrue(JobSupport.texts(articles.getWindow().getDecorView()).contains("营销案例"));
        JobSupport.row(JobSupport.pageShowing(articles, R.id.crl_article, "如何提高洗车店复购率"), 1).performClick();
        Intent read = shadowOf(articles).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/articles/article_1.html", read.getStringExtra("url"));
        // the article opens: the platform counts it read
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, read).setup().get();
        // Building the WebViewActivity, with no further taps, is enough for the read to be
        // recorded.
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "article_behaviors").length() == 1, 5000);
        JSONObject behavior = BackendStandIn.list(JobSupport.shop(backend), "article_behaviors").getJSONObject(0);
        assertEquals("article_1", behavior.getString("article_id"));
        assertEquals(1, behavior.getInt("behavior"));
        // 分享 opens the share sheet, its choices in words
        assertTrue(JobSupport.tapText(web.getWindow().getDecorView(), "分享"));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Both share choices are labelled in words, checked on the latest dialog the 分享 tap
        // opened.
        assertEquals("分享给微信好友", ((android.widget.TextView) sheet.findViewById(R.id.tv_wx_friend)).getText().toString());
        assertEquals("分享到朋友圈", ((android.widget.TextView) sheet.findViewById(R.id.tv_wx_pyq)).getText().toString());
    }
}
