/*
 * Tests the RH tab of the help screen, which lists help_report rows where this user is to be paid
 * and lets the user confirm a payment. Rows are written with GHFragmentTest.report, and that
 * class's list and tap helpers are shared here. Confirming with yes sets the report's status to 2.
 * It also writes two new help_report rows with the payer as rh_mobile and status 0. Pressing no,
 * or tapping a row whose payer is admin, changes nothing.
 */
package com.p2p.money.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.HelpReport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.p2p.money.fragments.GHFragmentTest.report;
import static com.p2p.money.fragments.GHFragmentTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RHFragmentTest extends AppTestBase {

    MainActivity activity;

    @Before
    public void setUp() {
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
        activity = startMain();
    }

    /**
     * Opens the help item from the drawer, selects the second tab and returns its RecyclerView.
     */
    private RecyclerView openRh() {
        openDrawerItem(activity, R.id.nav_help);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        return GHFragmentTest.list(activity);
    }

    /**
     * Presses the payment-done button on a row and returns the newest alert dialog, which is that
     * row's dialog only if the tap opened one.
     */
    private AlertDialog confirm(RecyclerView rv, int row) {
        tap(rv, row, R.id.btn_payment_done);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void confirmYesClosesRowAndOpensTwoLinksForPayer() {
        // Only k1 and k2 are listed. k3 to k5 differ in status or in the last field, and k6
        // belongs to another receiver.
        report("k1", "9000000001", ME, "1", "D_1");
        report("k2", "9000000002", ME, "1", "D_1");
        report("k3", "9000000003", ME, "0", null);
        report("k4", "9000000004", ME, "3", null);
        report("k5", "9000000005", ME, "2", "D_2");
        report("k6", "9000000006", "9000000001", "1", "D_1");
        RecyclerView rv = openRh();
        assertEquals(2, rv.getAdapter().getItemCount());
        // k2 is listed above k1.
        assertEquals("P9000000002", rowText(rv, 0, R.id.txt_name));
        assertEquals("Pending RH Link : 2", ((TextView) activity.findViewById(R.id.txt_total_rh_msg)).getText().toString());

        // Confirming row 0, which is k2, must remove it from both the adapter and the views,
        // leaving k1.
        confirm(rv, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("P9000000001", rowText(rv, 0, R.id.txt_name));
        assertEquals(1, rv.getChildCount());
        assertEquals("Congratulations Done!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", read("help_report/k2", HelpReport.class).getStatus());
        int links = 0;
        // Seeded keys start with k, so any other key is a newly written link row. Each must carry
        // its own key and name the payer of k2.
        for (DataSnapshot row : snapshot("help_report").getChildren()) {
            HelpReport link = row.getValue(HelpReport.class);
            if (!row.getKey().startsWith("k")) {
                links++;
                assertEquals("9000000002", link.getRh_mobile());
                assertEquals("P9000000002", link.getRh_name());
                assertEquals("0", link.getStatus());
                assertEquals(row.getKey(), link.getKey());
            }
        }
        assertEquals(2, links);
    }

    @Test
    public void confirmSurvivesTurningBeforeItsWritesLand() {
        report("k1", "9000000001", ME, "1", "D_1");
        confirm(openRh(), 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One main-thread task runs and then the screen rotates. The confirm writes must still
        // land after the fragment is recreated: k1 plus two link rows gives three.
        shadowOf(Looper.getMainLooper()).runOneTask();
        rotate();
        assertEquals("2", read("help_report/k1", HelpReport.class).getStatus());
        assertEquals(3, snapshot("help_report").getChildrenCount());
    }

    @Test
    public void confirmNoOrUnknownPayerChangesNothing() {
        RecyclerView rv = openRh();
        // With no rows, the no_item text shows and the wait dialog is closed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_item).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        report("k1", "admin", ME, "1", "D_1");
        report("k2", "9000000002", ME, "1", "D_1");
        rv = openRh();
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_total_rh).getVisibility());
        // Row 0 is k2, as in the first test; pressing no must close the dialog and write nothing.
        AlertDialog dialog = confirm(rv, 0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Row 1 is the admin row. Tapping it opens no dialog, so the latest one is still the
        // closed one. Tapping row 0 again opens a new dialog.
        assertSame(dialog, confirm(rv, 1));
        assertNotSame(dialog, confirm(rv, 0));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("1", read("help_report/k2", HelpReport.class).getStatus());
        // Both reports remain, k2 is still at status 1, and no link rows were added.
        assertEquals(2, snapshot("help_report").getChildrenCount());
    }
}
