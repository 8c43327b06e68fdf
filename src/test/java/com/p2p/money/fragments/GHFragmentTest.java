/*
 * Tests the Help screen's first tab and the actions on each row. The tab lists the user's open
 * links from help_report; each row can call the receiver or mark payment done, and the screen can
 * also send a support message. report(), list() and tap() are static so other test classes reuse
 * them to seed a help_report row, find the list inside main_frame, and press a row button after
 * layout. Payment to an ordinary member posts a push request to a MockWebServer, whose address and
 * key are passed through system properties. Payment to admin goes through Checkout, which here
 * completes only after Checkout.payNext(). status() reads a row back to see whether a link moved
 * on.
 */
package com.p2p.money.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.HelpReport;
import com.p2p.money.models.User;
import com.razorpay.Checkout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GHFragmentTest extends AppTestBase {

    MainActivity activity;

    /**
     * Names are built as "P" + ph and "R" + rh so assertions can tell which side a shown name came
     * from; amount is always 200.
     */
    static void report(String key, String ph, String rh, String status, String dateStatus) {
        put("help_report/" + key, map("key", key, "ph_mobile", ph, "ph_name", "P" + ph, "rh_mobile", rh,
                "rh_name", "R" + rh, "status", status, "date_status", dateStatus, "amount", 200));
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.main_frame).findViewById(R.id.recycler_view);
    }

    static void tap(RecyclerView rv, int row, int id) {
        // layout makes the RecyclerView bind its rows; without it findViewHolderForAdapterPosition
        // can return null.
        layout(rv);
        View button = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
        // A hidden or disabled button fails here instead of being clicked silently.
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        // idle runs the click's posted work and callbacks before the caller asserts.
        idle();
    }

    @Before
    public void setUp() {
        User me = seedUser(ME, "Asha", "9123456780", 500, 120);
        // This token is later expected in the push payload's fcm_token field.
        me.setFcm_token("my-token");
        login(me);
        activity = startMain();
    }

    private RecyclerView openGh() {
        openDrawerItem(activity, R.id.nav_help);
        return list(activity);
    }

    private String status(String key) {
        return read("help_report/" + key, HelpReport.class).getStatus();
    }

    @Test
    public void listsMyOpenLinksNewestFirstWithPendingBanner() {
        // k1 and k2 are ME's status-1 links, k3 has status 2, and k4 has another payer, so two
        // rows show with k2 first.
        report("k1", ME, "9000000001", "1", "D_1");
        report("k2", ME, "9000000002", "1", "D_1");
        report("k3", ME, "9000000003", "2", "D_2");
        report("k4", "9000000004", "9000000001", "1", "D_1");
        // The two provide_help_record rows for ME produce the pending count of 2 in the banner; p3
        // belongs to someone else.
        put("provide_help_record/p1", map("mobile", ME));
        put("provide_help_record/p2", map("mobile", ME));
        put("provide_help_record/p3", map("mobile", "9000000004"));
        RecyclerView rv = openGh();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("R9000000002", rowText(rv, 0, R.id.txt_name));
        assertEquals("9000000001", rowText(rv, 1, R.id.txt_mobile));
        assertEquals("Pending RH Link  : 2", ((TextView) activity.findViewById(R.id.txt_total_ph)).getText().toString());

        // Clearing both nodes and reopening checks that the empty state hides the list and the
        // banner.
        put("help_report", null);
        put("provide_help_record", null);
        rv = openGh();
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_item).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_total_ph).getVisibility());
    }

    @Test
    public void callAsksPermissionThenCallsReceiver() {
        // The leading zero must survive into the tel: URI.
        report("k1", ME, "09000000001", "1", "D_1");
        RecyclerView rv = openGh();
        tap(rv, 0, R.id.btn_call);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Without the permission, the first tap only requests CALL_PHONE and starts no call.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());

        // The permission is granted on the application before the callback, so the next tap's
        // check passes and a real call intent is started.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(23, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        tap(rv, 0, R.id.btn_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09000000001", call.getDataString());
    }

    private static MockWebServer startFcm() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // The push endpoint and key come from these properties, so they are set before the tap.
        System.setProperty("fcm.url", server.url("/fcm/send").toString());
        System.setProperty("fcm.server_key", "server-key");
        return server;
    }

    private static void stopFcm(MockWebServer server) throws Exception {
        // Clearing the properties keeps later tests from posting to a server that is now shut
        // down.
        System.clearProperty("fcm.url");
        System.clearProperty("fcm.server_key");
        server.shutdown();
    }

    @Test
    public void paymentDoneToMemberNotifiesReceiver() throws Exception {
        User receiver = seedUser("9000000001", "Ravi", ME, 0, 0);
        receiver.setFcm_token("receiver-token");
        put("user_data/9000000001", receiver);
        report("k1", ME, "9000000001", "1", "D_1");
        MockWebServer server = startFcm();
        try {
            tap(openGh(), 0, R.id.btn_payment_done);
            assertEquals(activity.getString(R.string.sending_notification_to_receiver), ShadowToast.getTextOfLatestToast());
            // takeRequest returns null if nothing arrives within five seconds, which makes the
            // next line fail.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            assertEquals("/fcm/send", request.getPath());
            assertEquals("key=server-key", request.getHeader("Authorization"));
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("receiver-token", body.getString("to"));
            JSONObject data = body.getJSONObject("data");
            assertEquals(ME, data.getString("title"));
            assertEquals("Hello, Check Your Account I am Sending Amount", data.getString("message"));
            assertEquals(ME, data.getString("username"));
            // uid carries the sender's name and username the sender's number, as the screen builds
            // them.
            assertEquals("Asha", data.getString("uid"));
            assertEquals("my-token", data.getString("fcm_token"));
            // Notifying the receiver leaves the link at status 1.
            assertEquals("1", status("k1"));
        } finally {
            stopFcm(server);
        }
    }

    @Test
    public void paymentDoneToAdminPaysThroughCheckout() {
        // k1 pays admin and k2 a member; the list is newest first, so row 1 is k1.
        report("k1", ME, "admin", "1", "D1_1");
        report("k2", ME, "9000000002", "1", "D2_1");
        tap(openGh(), 1, R.id.btn_payment_done);
        // Without payNext the checkout does not complete: k1 stays at status 1 and no rows are
        // added.
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertEquals("1", status("k1"));
        assertEquals(2, snapshot("help_report").getChildrenCount());

        // Reopen for a fresh list, arm Checkout, then tap again.
        RecyclerView rv = openGh();
        Checkout.payNext();
        tap(rv, 1, R.id.btn_payment_done);
        HelpReport paid = read("help_report/k1", HelpReport.class);
        assertEquals("2", paid.getStatus());
        // The date_status suffix follows the new status, so D1_1 becomes D1_2.
        assertEquals("D1_2", paid.getDate_status());
        int links = 0;
        for (DataSnapshot row : snapshot("help_report").getChildren()) {
            HelpReport link = row.getValue(HelpReport.class);
            // Rows whose keys do not start with k were created by the payment; each must name ME
            // as receiver, with status 0 and amount 200.
            if (!row.getKey().startsWith("k")) {
                links++;
                assertEquals(row.getKey(), link.getKey());
                assertEquals(ME, link.getRh_mobile());
                assertEquals("P" + ME, link.getRh_name());
                assertEquals("0", link.getStatus());
                assertEquals(200, link.getAmount());
            }
        }
        assertEquals(2, links);
        // k1 is no longer open, so only k2 is listed.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("R9000000002", rowText(rv, 0, R.id.txt_name));
        assertEquals("Congratulations Done!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidCheckoutWithRefusedReadEndsTheWait() {
        report("k1", ME, "admin", "1", "D1_1");
        RecyclerView rv = openGh();
        // Reads of help_report are refused after the list has loaded, so the read after payment
        // fails and the screen must show the failure instead of waiting.
        FirebaseDatabase.deny("read", "help_report");
        Checkout.payNext();
        tap(rv, 0, R.id.btn_payment_done);
        assertFailureShown();
    }

    @Test
    public void supportMessageIsSubmittedAfterDelay() {
        openGh();
        TextView field = activity.findViewById(R.id.edt_msg_to_admin);
        field.setText("Need help");
        click(activity.findViewById(R.id.main_frame), R.id.btn_support);
        // No toast yet: the submit runs after a delay.
        assertNull(ShadowToast.getTextOfLatestToast());
        // 1800 ms of looper time lets the delayed submit run, which shows the toast and clears the
        // field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals("Message Submited !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());

        // A second submit is followed by a rotation before the delay ends; the test passes only if
        // the delayed work does not throw.
        click(activity.findViewById(R.id.main_frame), R.id.btn_support);
        rotate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
    }
}
