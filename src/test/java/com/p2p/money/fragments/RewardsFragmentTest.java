/*
 * Tests the rewards screen, where the user submits video links stored under rewards and can list
 * their own submissions. setUp seeds one row, a0, owned by another mobile; it counts in duplicate
 * checks but never appears in this user's list. A stored link carries its own key, the user's
 * mobile and today's date as dd/MM/yyyy. Its type comes from the selected radio button: 1 by
 * default, 2 for the 500-views option.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RewardsFragmentTest extends AppTestBase {

    MainActivity activity;

    @Before
    public void setUp() {
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
        put("rewards/a0", map("key", "a0", "link", "https://youtu.be/taken", "type", "1",
                "mobile", "9000000009", "create_dt", "01/01/2024"));
        activity = startMain();
        openDrawerItem(activity, R.id.nav_rewards);
    }

    /**
     * Sets the link text directly and presses submit.
     */
    private void submit(String link) {
        ((EditText) activity.findViewById(R.id.edt_video_link)).setText(link);
        click(activity.findViewById(R.id.main_frame), R.id.btn_submit);
    }

    private CharSequence error() {
        return ((TextInputLayout) activity.findViewById(R.id.parent_edt_video_link)).getError();
    }

    @Test
    public void newLinksAreStoredWithTheirTypeAndListedNewestFirst() {
        submit("https://youtu.be/first");
        assertEquals("Thanks for uploading your video.", ShadowToast.getTextOfLatestToast());
        // A stored link clears the input.
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_video_link)).getText().toString());
        activity.findViewById(R.id.radio_btn_views_500).performClick();
        submit("https://youtu.be/second");

        DataSnapshot rows = snapshot("rewards");
        assertEquals(3, rows.getChildrenCount());
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        String[][] expected = {{"https://youtu.be/first", "1"}, {"https://youtu.be/second", "2"}};
        int i = 0;
        for (DataSnapshot row : rows.getChildren()) {
            Map<?, ?> value = row.getValue(Map.class);
            // Skips a0. The user's own rows must appear in submission order: first with type 1,
            // then second with type 2.
            if (!ME.equals(value.get("mobile"))) {
                continue;
            }
            assertEquals(row.getKey(), value.get("key"));
            assertEquals(expected[i][0], value.get("link"));
            assertEquals(expected[i++][1], value.get("type"));
            assertEquals(today, value.get("create_dt"));
        }
        assertEquals(2, i);

        // Showing the list hides its button and lists only this user's two links, the later one on
        // top.
        click(activity.findViewById(R.id.main_frame), R.id.btn_show_recycler_view);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_show_recycler_view).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("https://youtu.be/second", rowText(list, 0, R.id.txt_title));
        // The wait dialog is closed once the reads finish.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedReadsAndWritesEndTheWait() {
        // With rewards reads refused, both the submit and the list must show the failure. With
        // writes refused, the submit fails again.
        FirebaseDatabase.deny("read", "rewards");
        submit("https://youtu.be/new");
        assertFailureShown();
        ShadowToast.reset();
        click(activity.findViewById(R.id.main_frame), R.id.btn_show_recycler_view);
        assertFailureShown();
        FirebaseDatabase.allowAll();
        FirebaseDatabase.deny("write", "rewards");
        ShadowToast.reset();
        submit("https://youtu.be/new");
        assertFailureShown();
    }

    @Test
    public void badOrUsedLinksAreRefusedAndEmptyHistoryKeepsTheButton() {
        // Blank, malformed and already stored links each set their own error on the field.
        submit("  ");
        assertEquals("Please enter your video url link", error().toString());
        submit("not a url");
        assertEquals("Please enter your valid url link", error().toString());
        // Spaces around the link are trimmed before the duplicate check, and the match is against
        // another user's row.
        submit(" https://youtu.be/taken ");
        assertEquals("Url Already exist!!!", error().toString());
        // None of the refused links is written or toasted, and no wait dialog is left open.
        assertEquals(1, snapshot("rewards").getChildrenCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no rows of its own, the list stays hidden and its button stays visible.
        click(activity.findViewById(R.id.main_frame), R.id.btn_show_recycler_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_show_recycler_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}
