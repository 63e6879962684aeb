package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/**
 * Business follow-up, beside FollowUpTest and in a JVM of its own (the app's static state lives as long as its
 * process): the renewal list's 更多 filter keeps 重点跟进 checked when it is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FilterEchoTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * T3's insurance card → 续保期内 (a paid shop): 更多, 重点跟进 checked, 确定 puts its chip on the list; 更多 again shows
     * the box still checked, and 确定 again keeps the chip.
     */
    @Test
    public void importantFollowStaysCheckedWhenMoreOpensAgain() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = JobSupport.workbench(backend);
        JobSupport.vip(200);
        ViewPager pages = workbench.findViewById(R.id.vp_mimi);
        pages.setCurrentItem(3, false); // T3 (营销)
        JobSupport.settle(1500);
        workbench.findViewById(R.id.ll_in_renewal_time).performClick();
        Intent renewing = JobSupport.started(workbench, MimiAutoListActivity.class);
        assertEquals("renewal_vehicle", ((ShopFollowBusinessStatistic) renewing.getSerializableExtra("follow_business")).getAlias());
        MimiAutoListActivity insured = Robolectric.buildActivity(MimiAutoListActivity.class, renewing).setup().get();
        View page = insured.getWindow().getDecorView();
        RecyclerView chips = insured.findViewById(R.id.rv_insurance_filter_conditions); // the filter chips, shown while a filter holds
        JobSupport.settle(1500);

        // 更多: 重点跟进, 确定 → the list is filtered by it
        JobSupport.fingerTap(JobSupport.withText(page, "更多"));
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CheckBox important = more.findViewById(R.id.cb_intent_important_filter);
        assertFalse(important.isChecked());
        JobSupport.fingerTap(important);
        assertTrue(important.isChecked());
        JobSupport.fingerTap(more.findViewById(R.id.tib_confirm));
        JobSupport.settleUntil(() -> JobSupport.texts(chips).contains("重点跟进"), 8000);
        assertTrue(JobSupport.texts(chips).contains("重点跟进"));

        // 更多 again: the box shows the filter in force, and 确定 keeps it
        JobSupport.fingerTap(JobSupport.withText(page, "更多"));
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("重点跟进 shown unchecked on reopening", ((CheckBox) again.findViewById(R.id.cb_intent_important_filter)).isChecked());
        JobSupport.fingerTap(again.findViewById(R.id.tib_confirm));
        JobSupport.settle(1500);
        assertTrue("重点跟进 filter lost on confirming again", JobSupport.texts(chips).contains("重点跟进"));
    }
}
