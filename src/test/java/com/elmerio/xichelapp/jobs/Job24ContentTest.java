package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialActivity;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialDetailActivity;
import com.elmerio.xichelapp.activity3.HotArticleActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** Job 24, content: T3 朋友圈素材 lists the platform's materials and opens one; 热门文章 opens an article. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job24ContentTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The list (view id list) of the screen's first tab page that shows text, or null. */
    private static RecyclerView pageShowing(FragmentActivity screen, int list, String text) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            View view = page.getView() == null ? null : page.getView().findViewById(list);
            if (view instanceof RecyclerView && JobSupport.pulledRows((RecyclerView) view).contains(text)) {
                return (RecyclerView) view;
            }
        }
        return null;
    }

    @Test
    public void materialAndArticleOpen() throws Exception {
        // as MimiMarketingFragment's rows start them
        FriendsCircleMaterialActivity materials = Robolectric.buildActivity(FriendsCircleMaterialActivity.class).setup().get();
        JobSupport.settleUntil(() -> pageShowing(materials, R.id.crv_material_list, "春节问候") != null, 8000);
        assertTrue(JobSupport.texts(materials.getWindow().getDecorView()).contains("洗车养护"));
        JobSupport.row(pageShowing(materials, R.id.crv_material_list, "春节问候"), 1).performClick();
        Intent open = shadowOf(materials).getNextStartedActivity();
        assertEquals(FriendsCircleMaterialDetailActivity.class.getName(), open.getComponent().getClassName());
        FriendsCircleMaterialDetailActivity detail = Robolectric.buildActivity(FriendsCircleMaterialDetailActivity.class, open).setup().get();
        JobSupport.settle(1500);
        assertTrue(JobSupport.texts(detail.getWindow().getDecorView()).contains("新春快乐，爱车焕新，到店洗车送好礼。"));
        assertTrue(backend.requests().contains("/api/friends_circle_materials/material_detail"));

        HotArticleActivity articles = Robolectric.buildActivity(HotArticleActivity.class).setup().get();
        JobSupport.settleUntil(() -> pageShowing(articles, R.id.crl_article, "如何提高洗车店复购率") != null, 8000);
        assertTrue(JobSupport.texts(articles.getWindow().getDecorView()).contains("营销案例"));
        JobSupport.row(pageShowing(articles, R.id.crl_article, "如何提高洗车店复购率"), 1).performClick();
        Intent read = shadowOf(articles).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/articles/article_1.html", read.getStringExtra("url"));
    }
}
