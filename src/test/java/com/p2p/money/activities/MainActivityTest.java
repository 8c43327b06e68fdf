/*
 * Robolectric tests drive MainActivity through its navigation drawer, the Help tabs and the bottom
 * navigation, then check which fragment sits in main_frame. Before the activity launches, setUp
 * seeds a user and logs them in, so every screen starts with a session. shown() asks the fragment
 * manager for the current fragment, so each assertion sees a committed transaction, not a pending
 * one. The rotation test puts each recreated instance back into the activity field, so later steps
 * always talk to the live activity.
 */
package com.p2p.money.activities;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.fragments.EarningWalletHistoryFragment;
import com.p2p.money.fragments.EpinPurchaseFragment;
import com.p2p.money.fragments.GHFragment;
import com.p2p.money.fragments.GHReportFragment;
import com.p2p.money.fragments.HomeFragment;
import com.p2p.money.fragments.LevelCategoryFragment;
import com.p2p.money.fragments.MyProfileFragment;
import com.p2p.money.fragments.RHFragment;
import com.p2p.money.fragments.RHReportFragment;
import com.p2p.money.fragments.ReferAndEarnFragment;
import com.p2p.money.fragments.RewardsFragment;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Reassigned by the rotation test, because recreation yields a new MainActivity and the old
     * one no longer hosts the fragments.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        // Login happens before startMain so the activity starts with a signed-in session.
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
        activity = startMain();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void drawerOpensEveryScreenWithItsTitle() {
        assertTrue(shown() instanceof HomeFragment);
        // Each row pairs a drawer item with the fragment class and action-bar title it must
        // produce. Home comes last, so the loop also checks going back to Home from another
        // screen.
        Object[][] screens = {
                {R.id.nav_buy_epin, EpinPurchaseFragment.class, "Buy E-pin"},
                {R.id.nav_provide_help_report, GHReportFragment.class, "Provide Help Report"},
                {R.id.nav_receive_help_report, RHReportFragment.class, "Receive Help Report"},
                {R.id.nav_levels_details, LevelCategoryFragment.class, "Levels Details"},
                {R.id.nav_earning_wallet_history, EarningWalletHistoryFragment.class, "Earning Wallet History"},
                {R.id.nav_rewards, RewardsFragment.class, "Rewards"},
                {R.id.nav_refer_and_earn, ReferAndEarnFragment.class, "Refer and Earn"},
                {R.id.nav_my_profile, MyProfileFragment.class, "My Profile"},
                {R.id.nav_home, HomeFragment.class, "Home"},
        };
        for (Object[] screen : screens) {
            openDrawerItem(activity, (Integer) screen[0]);
            assertEquals(screen[1], shown().getClass());
            assertEquals(screen[2], activity.getSupportActionBar().getTitle().toString());
            // Only the Help screen shows the tab strip, so every drawer screen listed here must
            // leave it hidden.
            assertEquals(View.GONE, activity.tabLayout.getVisibility());
        }

        // The cash wallet item starts a separate activity instead of swapping a fragment, so it is
        // checked through the next started intent.
        openDrawerItem(activity, R.id.nav_cash_wallet);
        assertEquals(FundRequestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsTabsAndBottomNavigationReturnsHome() {
        openDrawerItem(activity, R.id.nav_help);
        assertEquals("Help", activity.getSupportActionBar().getTitle().toString());
        // Help has two tabs: index 0 shows GHFragment and index 1 shows RHFragment.
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.navigation.getVisibility());
        assertTrue(shown() instanceof GHFragment);

        // idle lets the tab change's posted transaction run before shown() is read.
        activity.tabLayout.getTabAt(1).select();
        idle();
        assertTrue(shown() instanceof RHFragment);

        activity.navigation.setSelectedItemId(R.id.navigation_home);
        idle();
        Fragment home = shown();
        assertTrue(home instanceof HomeFragment);
        // Home selects navigation_home itself: that must not start another Home.
        idle();
        // Identity comparison: the same HomeFragment instance must still be shown after the extra
        // idle, so no second Home transaction replaced it.
        assertTrue(home == shown());
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
    }

    @Test
    public void screensSurviveTurningBeforeTheirDataArrives() {
        // An e-pin record exists so the Buy E-pin screen has data to load after recreation.
        put("epin/K", map("key", "K", "status", "0"));
        for (int item : new int[]{R.id.nav_home, R.id.nav_buy_epin, R.id.nav_provide_help_report,
                R.id.nav_receive_help_report}) {
            // performIdentifierAction selects the item directly and executePendingTransactions
            // commits the fragment at once, so the rotation comes before any database callback has
            // delivered data.
            activity.navView.getMenu().performIdentifierAction(item, 0);
            activity.getSupportFragmentManager().executePendingTransactions();
            activity = rotate();
            idle();
            // After pending work has run, the shown fragment must be attached to the recreated
            // activity.
            assertEquals(activity, shown().getActivity());
        }
    }
}
