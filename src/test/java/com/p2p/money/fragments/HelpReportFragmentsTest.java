/*
 * Tests the Provide Help Report and Receive Help Report screens, which list only status-2 links:
 * the first shows those where the user is ph_mobile, the second those where the user is rh_mobile.
 * assertClosedLinks opens one screen and expects two rows, with the given name on top. It also
 * expects the older row to hide its payment-done button. Seeding and taps reuse report, tap and
 * list from GHFragmentTest. The second test covers the empty state, then a refused read that must
 * show a failure on both screens.
 */
package com.p2p.money.fragments;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.p2p.money.fragments.GHFragmentTest.report;
import static com.p2p.money.fragments.GHFragmentTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HelpReportFragmentsTest extends AppTestBase {

    private RecyclerView assertClosedLinks(MainActivity activity, int item, String newest) {
        openDrawerItem(activity, item);
        RecyclerView rv = GHFragmentTest.list(activity);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(newest, rowText(rv, 0, R.id.txt_name));
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        // Closed links offer no payment action.
        assertEquals(View.GONE, row.findViewById(R.id.btn_payment_done).getVisibility());
        return rv;
    }

    @Test
    public void reportsListMyClosedLinksNewestFirst() {
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
        // k1 and k2 are ME's status-2 links as payer and k3 is still at 1. k4 and k5 are status-2
        // links with ME as receiver, and k6 is at 0 with no date_status.
        report("k1", ME, "09000000001", "2", "D_2");
        report("k2", ME, "9000000002", "2", "D_2");
        report("k3", ME, "9000000003", "1", "D_1");
        report("k4", "9000000004", ME, "2", "D_2");
        report("k5", "9000000005", ME, "2", "D_2");
        report("k6", "9000000006", ME, "0", null);
        MainActivity activity = startMain();
        RecyclerView rv = assertClosedLinks(activity, R.id.nav_provide_help_report, "R9000000002");
        // Row 1 is k1, whose leading-zero number must reach the tel: URI unchanged.
        tap(rv, 1, R.id.btn_call);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
        // This time the permission is granted without the callback, so the second tap calls
        // directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(rv, 1, R.id.btn_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09000000001", call.getDataString());
        // On the receive side the newest closed link is k5, shown by its payer name.
        assertClosedLinks(activity, R.id.nav_receive_help_report, "P9000000005");
    }

    @Test
    public void reportsWithoutClosedLinksShowNoItem() {
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
        report("k1", ME, "9000000001", "1", "D_1");
        MainActivity activity = startMain();
        for (int item : new int[]{R.id.nav_provide_help_report, R.id.nav_receive_help_report}) {
            openDrawerItem(activity, item);
            assertEquals(View.GONE, GHFragmentTest.list(activity).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_item).getVisibility());
        }

        FirebaseDatabase.deny("read", "help_report");
        for (int item : new int[]{R.id.nav_provide_help_report, R.id.nav_receive_help_report}) {
            // Toasts are reset so the second screen cannot pass on the first screen's failure
            // toast.
            ShadowToast.reset();
            openDrawerItem(activity, item);
            assertFailureShown();
        }
    }
}
