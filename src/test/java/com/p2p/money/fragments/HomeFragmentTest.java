/*
 * Tests the home screen of MainActivity against seeded database rows: wallet balances, pin counts
 * from the latest epin entry, admin news and five support-link buttons. Every test logs in the
 * same user with cash 500 and earning 120. Epin and report rows are seeded before startMain, or
 * before a menu refresh, so the screen reads them. Total is the entry's epin_qty. Sold is sold_pin
 * plus the number of one-time report rows under that epin key, capped at the total. Available is
 * total minus sold.
 */
package com.p2p.money.fragments;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    @Before
    public void setUp() {
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
    }

    /**
     * Writes one epin entry and a matching report list holding `reports` rows keyed r0, r1 and so
     * on; that row count is what the home screen adds to sold_pin.
     */
    private static void seedEpin(String key, String status, int qty, int sold, int reports) {
        put("epin/" + key, map("key", key, "status", status, "epin_qty", qty, "sold_pin", sold));
        Map<String, Object> list = new HashMap<>();
        for (int i = 0; i < reports; i++) {
            list.put("r" + i, map("mobile", "90000000" + i));
        }
        put("help_report_one_time_List/" + key, list);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertPins(MainActivity activity, String total, String sold, String available) {
        assertEquals(total, text(activity, R.id.txt_total_pins));
        assertEquals(sold, text(activity, R.id.txt_sold_pins));
        assertEquals(available, text(activity, R.id.txt_available_pins));
    }

    /**
     * Presses the toolbar refresh item and lets queued work run, so the screen rereads data seeded
     * after it opened.
     */
    private static void refresh(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.refresh);
        idle();
    }

    @Test
    public void homeShowsWalletsLatestPinsNewsAndSupportLinks() {
        String[][] links = {
                {"youtube_videos", "https://youtube.com/p2p"}, {"facebook_page", "https://fb.com/p2p"},
                {"facebook_group", "https://fb.com/groups/p2p"}, {"blog_post", "https://blog.p2p.in"},
                {"whatsapp_group", "https://chat.whatsapp.com/p2p"}};
        // Admin data supplies the news text and the URL behind each support button, in the same
        // order as the buttons array below.
        seedAdmin("mobile_number", "9000000000", "news", "Pins on sale", links[0][0], links[0][1],
                links[1][0], links[1][1], links[2][0], links[2][1], links[3][0], links[3][1],
                links[4][0], links[4][1]);
        seedEpin("A", "1", 10, 0, 0);
        seedEpin("K", "1", 100, 20, 30);
        MainActivity activity = startMain();

        assertEquals("500.0", text(activity, R.id.txt_cash_wallet));
        assertEquals("120.0", text(activity, R.id.txt_earning_wallet));
        // 20 sold plus 30 reports gives 50 sold of 100, leaving 50; entry A with 10 pins is not
        // the one shown.
        assertPins(activity, "100", "50", "50");
        assertEquals("Pins on sale", text(activity, R.id.txt_news));
        // The wait dialog must be closed once every read has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        int[] buttons = {R.id.btn_youtube_videos, R.id.btn_facebook_page, R.id.btn_facebook_group,
                R.id.btn_blog_post, R.id.btn_whatsapp_group};
        for (int i = 0; i < buttons.length; i++) {
            // Each button must start an ACTION_VIEW intent for the link at the same index in
            // links.
            click(activity.findViewById(R.id.main_frame), buttons[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(links[i][1]), intent.getData());
        }
    }

    @Test
    public void refreshRereadsUserAndSoldCountsAreCapped() {
        seedEpin("K", "1", 100, 20, 0);
        MainActivity activity = startMain();
        assertPins(activity, "100", "20", "80");

        // New wallets and 120 reports check two things: refresh reads the user again, into the
        // session too, and 20 plus 120 is capped at 100 sold with 0 available.
        seedUser(ME, "Asha", "9123456780", 750, 130);
        seedEpin("K", "1", 100, 20, 120);
        refresh(activity);
        assertEquals("750.0", text(activity, R.id.txt_cash_wallet));
        assertEquals("130.0", text(activity, R.id.txt_earning_wallet));
        assertEquals(750, session().getUser().getCash_wallet(), 0);
        assertPins(activity, "100", "100", "0");

        // 80 plus 30 is 110, again capped at the total of 100.
        seedEpin("K", "1", 100, 80, 30);
        refresh(activity);
        assertPins(activity, "100", "100", "0");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedReadsOrMissingUserEndTheWait() {
        seedEpin("K", "1", 100, 20, 0);
        MainActivity activity = startMain();
        // Each read path is refused in turn; the refresh must still show the failure, and allowAll
        // restores access before the next path.
        for (String path : new String[]{"user_data", "epin", "help_report_one_time_List"}) {
            FirebaseDatabase.deny("read", path);
            ShadowToast.reset();
            refresh(activity);
            assertFailureShown();
            FirebaseDatabase.allowAll();
        }
        // With the user row deleted, the refresh must still close the wait dialog.
        put("user_data/" + ME, null);
        refresh(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closedEpinOrNoAdminFillsOnlyWallets() {
        // Status "0" marks the epin entry closed, so the pin fields stay empty while the wallets
        // still fill.
        seedEpin("K", "0", 100, 20, 30);
        MainActivity activity = startMain();
        assertEquals("500.0", text(activity, R.id.txt_cash_wallet));
        assertEquals("120.0", text(activity, R.id.txt_earning_wallet));
        assertPins(activity, "", "", "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        for (int id : new int[]{R.id.btn_youtube_videos, R.id.btn_facebook_page, R.id.btn_facebook_group,
                R.id.btn_blog_post, R.id.btn_whatsapp_group}) {
            click(activity.findViewById(R.id.main_frame), id);
        }
        // No admin row was seeded, so none of the link buttons starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
