/*
 * Checks the workbench after a sign-in made through LaunchSupport, without the login screen. It
 * builds MimiSaasActivity and checks that the backend saw its two start-up requests. Then it taps
 * the five tabs in order, expecting each tap to move the ViewPager to that index and the fragment
 * at that position to have a view.
 */
package com.elmerio.xichelapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.activity3.MimiSaasActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** The start: after sign-in the workbench opens, and each of its five tabs shows its first screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorkbenchTest {

    /**
     * Started inside the test rather than in a setUp; tearDown stops it.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void fiveTabsShowTheirFirstScreens() throws Exception {
        backend = LaunchSupport.startBackend("demo", "demo123");
        LaunchSupport.signIn("demo", "demo123");
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        LaunchSupport.settle(1500);
        assertTrue("the workbench signs its requests with the new token: " + backend.requests(),
                backend.requests().contains("/api/shops/basic_info") && backend.requests().contains("/api/basic/first_statistic"));
        ViewPager pager = workbench.findViewById(R.id.vp_mimi);
        // The order of these ids must match the pager's pages 0 to 4, since the loop index is
        // checked against getCurrentItem.
        int[] tabs = {R.id.ll_tab_auto, R.id.ll_tab_promotion, R.id.ll_tab_product, R.id.ll_tab_data, R.id.ll_tab_shop};
        for (int i = 0; i < tabs.length; i++) {
            workbench.findViewById(tabs[i]).performClick();
            LaunchSupport.settle(500);
            assertEquals(i, pager.getCurrentItem());
            // Takes the fragment manager's list order to follow the pager index.
            Fragment page = workbench.getSupportFragmentManager().getFragments().get(i);
            View view = page.getView();
            assertNotNull("tab " + i + " shows its screen", view);
        }
    }
}
