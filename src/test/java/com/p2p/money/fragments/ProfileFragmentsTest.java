/*
 * Tests the read-only profile screens: another user's profile opened from the direct-partner list,
 * the session user's own profile, and the refer-and-earn screen. Each profile shows sponsor, name,
 * city and mobile in fields that must have no key listener, so they cannot be edited.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileFragmentsTest extends AppTestBase {

    MainActivity activity;

    @Before
    public void setUp() {
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
        activity = startMain();
    }

    /**
     * Walks ids and values in step, checking each field's text and that its key listener is null.
     */
    private void assertProfile(String sponsor, String name, String city, String mobile) {
        int[] ids = {R.id.edt_sponsor_id, R.id.edt_name, R.id.edt_city, R.id.edt_mobile_number};
        String[] values = {sponsor, name, city, mobile};
        for (int i = 0; i < ids.length; i++) {
            EditText field = activity.findViewById(ids[i]);
            assertEquals(values[i], field.getText().toString());
            assertNull(field.getKeyListener());
        }
    }

    @Test
    public void otherProfileShowsThatUserReadOnly() {
        // Ravi exists in user_data with this user as sponsor; Mira, the second level_1 member, has
        // no user row.
        seedUser("9000000001", "Ravi", ME, 0, 0);
        put("user_level_history/" + ME, map("mobile_number", ME, "level_1", "9000000001@@Ravi_9000000002@@Mira"));
        openDrawerItem(activity, R.id.nav_levels_details);
        click(activity.findViewById(R.id.main_frame), R.id.card_direct_partners);
        ListView list = activity.findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("Other Profile", activity.getSupportActionBar().getTitle().toString());
        // seedUser took no city, yet Pune shows here as it does for the session user.
        assertProfile(ME, "Ravi", "Pune", "9000000001");

        activity.onBackPressed();
        idle();
        ((ListView) activity.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof OtherProfileFragment);
        // Mira has no user row to read, so every field stays empty.
        assertProfile("", "", "", "");
    }

    @Test
    public void myProfileShowsSessionUserReadOnly() {
        openDrawerItem(activity, R.id.nav_my_profile);
        assertProfile("9123456780", "Asha", "Pune", ME);
    }

    @Test
    public void referAndEarnShowsItsScreen() {
        openDrawerItem(activity, R.id.nav_refer_and_earn);
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view on the screen must contain this text.
        activity.findViewById(R.id.main_frame).findViewsWithText(found, "as your sponsor code", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
