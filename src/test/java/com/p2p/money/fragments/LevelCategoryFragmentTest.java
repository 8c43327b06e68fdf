/*
 * Tests the levels screen, all built from the user's user_level_history entry: the direct-partner
 * list, the per-level lists and the profile opened from a row. Each level field packs members as
 * mobile@@name, joined by underscores. Each list row shows the mobile, a newline and the name.
 * setUp seeds that entry, plus one for another mobile whose members must never appear, and opens
 * the screen from the drawer. Tests that change the data open the drawer item again so it is
 * reread.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.FirebaseDatabase;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelCategoryFragmentTest extends AppTestBase {

    MainActivity activity;

    @Before
    public void setUp() {
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
        // level_1 holds two members, level_3 one and level_5 three, while levels 2 and 4 are
        // absent, giving the counts 2, 0, 1, 0, 3 checked below.
        put("user_level_history/" + ME, map("mobile_number", ME, "name", "Asha",
                "level_1", "9000000001@@Ravi_9000000002@@Mira", "level_3", "9000000003@@Zed",
                "level_5", "9000000004@@Uma_9000000005@@Om_9000000006@@Ila"));
        put("user_level_history/9999999999", map("mobile_number", "9999999999", "level_1", "9111111111@@Other"));
        activity = startMain();
        openDrawerItem(activity, R.id.nav_levels_details);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /**
     * Fails unless the partner-list fragment is the one shown, then returns its ListView.
     */
    private ListView partners() {
        assertTrue(shown() instanceof BononzaFragment);
        return activity.findViewById(R.id.list_view);
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Pops one screen and runs pending work so the fragment underneath is shown again.
     */
    private void back() {
        activity.onBackPressed();
        idle();
    }

    @Test
    public void refusedReadEndsTheWait() {
        FirebaseDatabase.deny("read", "user_level_history");
        openDrawerItem(activity, R.id.nav_levels_details);
        assertFailureShown();
    }

    @Test
    public void directPartnersListLevelOneAndOpenProfiles() {
        click(activity.findViewById(R.id.main_frame), R.id.card_direct_partners);
        ListView list = partners();
        assertEquals("Direct Parters", title());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("9000000001\nRavi", list.getAdapter().getItem(0));
        assertEquals("9000000002\nMira", list.getAdapter().getItem(1));

        // Tapping the second row opens that partner's profile, with its mobile passed under the
        // DETAILS argument.
        list.performItemClick(null, 1, 1);
        idle();
        assertTrue(shown() instanceof OtherProfileFragment);
        assertEquals("9000000002", shown().getArguments().getString("DETAILS"));

        // Back returns first to the partner list, with its rows kept, and then to the category
        // screen.
        back();
        assertEquals(2, partners().getAdapter().getCount());
        back();
        assertTrue(shown() instanceof LevelCategoryFragment);
    }

    @Test
    public void levelWisePartnersOpenEachLevel() {
        click(activity.findViewById(R.id.main_frame), R.id.card_level_wise_partners);
        assertTrue(shown() instanceof LevelListPartnersFragment);
        int[] levels = {R.id.lyt_1st_level, R.id.lyt_2nd_level, R.id.lyt_3rd_level, R.id.lyt_4th_level,
                R.id.lyt_5th_level};
        int[] counts = {2, 0, 1, 0, 3};
        for (int i = 0; i < levels.length; i++) {
            click(activity.findViewById(R.id.main_frame), levels[i]);
            ListView list = partners();
            assertEquals("Level " + (i + 1), title());
            assertEquals(counts[i], list.getAdapter().getCount());
            TextView empty = activity.findViewById(R.id.no_item);
            // The no_item text shows only when a level has no members.
            assertEquals(counts[i] == 0 ? View.VISIBLE : View.GONE, empty.getVisibility());
            back();
            assertTrue(shown() instanceof LevelListPartnersFragment);
            assertEquals("Levels Details", title());
        }
        assertEquals("9000000003\nZed", openLevel(R.id.lyt_3rd_level).getAdapter().getItem(0));
        back();
        back();
        assertTrue(shown() instanceof LevelCategoryFragment);
    }

    private ListView openLevel(int id) {
        click(activity.findViewById(R.id.main_frame), id);
        return partners();
    }

    @Test
    public void noLevelHistoryShowsEmptyDirectPartners() {
        // With no history at all, the direct list must be empty and show the no_item text.
        put("user_level_history/" + ME, null);
        openDrawerItem(activity, R.id.nav_levels_details);
        click(activity.findViewById(R.id.main_frame), R.id.card_direct_partners);
        assertEquals(0, partners().getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_item).getVisibility());
    }
}
