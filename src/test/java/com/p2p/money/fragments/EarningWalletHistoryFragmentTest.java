/*
 * Tests the earning wallet history screen using rows written straight into the
 * earning_wallet_history node. seedHistory writes one row under a fresh push key, stores that key
 * in the row too, and sets from_user, the field the screen filters on. The first test checks that
 * only the logged-in user's rows appear, capped at 20 and newest first; the second checks the
 * empty state.
 */
package com.p2p.money.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.EarningWalletHistory;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EarningWalletHistoryFragmentTest extends AppTestBase {

    @Before
    public void setUp() {
        login(seedUser(ME, "Asha", "9123456780", 500, 120));
    }

    /**
     * Every field except key, from_user and amount is the same on each call, so the assertions use
     * amount to tell rows apart.
     */
    private static void seedHistory(String fromUser, int amount) {
        EarningWalletHistory history = new EarningWalletHistory();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("earning_wallet_history").push();
        history.setKey(ref.getKey());
        history.setFrom_user(fromUser);
        history.setTo_user("9000000001");
        history.setAmount(amount);
        history.setLevel_no(1);
        history.setDate("1700000000000");
        ref.setValue(history);
    }

    private static String amountAt(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the row at that position so its text can be
        // read.
        list.scrollToPosition(position);
        return rowText(list, position, R.id.txt_amount);
    }

    @Test
    public void showsMyLast20RowsNewestFirst() {
        // Writes 25 rows for ME with amounts 1 to 25, and after every fifth one a row for another
        // user (905, 910 ... 925), so the list must both filter and cap.
        for (int i = 1; i <= 25; i++) {
            seedHistory(ME, i);
            if (i % 5 == 0) {
                seedHistory("9000000009", 900 + i);
            }
        }
        MainActivity activity = startMain();
        openDrawerItem(activity, R.id.nav_earning_wallet_history);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_item).getVisibility());
        assertEquals(20, list.getAdapter().getItemCount());
        // Newest first puts amount 25 at the top; twenty rows down, position 19 holds 25 - 19 = 6.
        assertEquals("+ 25", amountAt(list, 0));
        assertEquals("+ 6", amountAt(list, 19));
    }

    @Test
    public void noRowsOfMineShowsNoItem() {
        // The only row belongs to another user, so filtering leaves nothing and no_item replaces
        // the list.
        seedHistory("9000000009", 50);
        MainActivity activity = startMain();
        openDrawerItem(activity, R.id.nav_earning_wallet_history);

        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_item).getVisibility());
    }
}
