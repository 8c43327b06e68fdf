package com.p2p.money.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.models.FundHistory;
import com.p2p.money.models.User;
import com.razorpay.Checkout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests the cash wallet screen end to end. A typed amount is checked, a Razorpay payment is queued
 * with Checkout.payNext, and a click on the request button either reports an unpaid checkout or
 * credits the wallet, writes a cash_wallet row, refreshes the history list and pays level
 * commissions to the uplines named in the payer's level_series. The helpers seed a signed-in payer
 * with 500 in cash and uplines with 10 in earnings, then read wallets and commission rows back.
 * The expected numbers come to 20, 10 and 6 per cent for levels 1, 2 and 3.
 */
public class FundRequestActivityTest extends AppTestBase {

    static final String DONE = "Successfully Fund added in cash wallet";
    static final String U1 = "9000000001", U2 = "9000000002", U3 = "9000000003", U4 = "9000000004";

    /**
     * Set by start, so the helpers can reach the screen's fields.
     */
    FundRequestActivity activity;

    private FundRequestActivity start() {
        activity = Robolectric.buildActivity(FundRequestActivity.class).setup().get();
        idle();
        return activity;
    }

    private void payer(String levelSeries) {
        // The payer starts with 500 in cash, no earnings and U1 as sponsor; the series is then
        // written over the seeded record, which is also put in the session.
        User me = seedUser(ME, "Asha", U1, 500, 0);
        me.setLevel_series(levelSeries);
        put("user_data/" + ME, me);
        login(me);
    }

    private void upline(String mobile, boolean blocked) {
        // Each upline starts with 10 in earnings, so a commission shows as a rise from 10.
        seedUser(mobile, "U" + mobile.charAt(9), "", 0, 10);
        // Writing null removes the field, so an unblocked upline has no block value at all.
        put("user_data/" + mobile + "/block", blocked ? true : null);
    }

    private void add(String amount, boolean paid) {
        activity.edtAmount.setText(amount);
        if (paid) {
            // payNext makes the next checkout succeed; without it, the click ends in "Payment not
            // completed".
            Checkout.payNext();
        }
        click(activity.getWindow().getDecorView(), R.id.btn_fund_request);
    }

    private static double wallet(String mobile, String which) {
        return read("user_data/" + mobile + "/" + which, Double.class);
    }

    private static List<String> commissions() {
        List<String> out = new ArrayList<>();
        for (DataSnapshot row : snapshot("earning_wallet_history").getChildren()) {
            Map<?, ?> m = row.getValue(Map.class);
            // Formats each commission row as from>to amount Llevel, for example U1's mobile, then
            // the payer's mobile, then 100 L1.
            out.add(m.get("from_user") + ">" + m.get("to_user") + " " + ((Number) m.get("amount")).intValue()
                    + " L" + ((Number) m.get("level_no")).intValue());
        }
        return out;
    }

    private static String rowText(RecyclerView list, int position) {
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txt_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txt_date)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txt_amount)).getText();
    }

    private static FundHistory row(String mobile, int amount, String type, String title, long date) {
        FundHistory f = new FundHistory();
        f.setMobile_number(mobile);
        f.setAmount(amount);
        f.setTnType(type);
        f.setTitle(title);
        f.setStatus("1");
        // The date is kept as epoch milliseconds in a string, which the list turns into a
        // day-month-year date.
        f.setDate(String.valueOf(date));
        return f;
    }

    @Test
    public void paidAmountCreditsWalletAndUplineCommissions() {
        payer(U1 + "@@A_" + U2 + "@@B_" + U3 + "@@C_" + U4 + "@@D");
        upline(U1, false);
        upline(U2, false);
        upline(U3, false);
        upline(U4, true);
        seedAdmin("mobile_number", "9000000000", "fund_commission", true);
        start();

        // An unpaid checkout writes no cash_wallet row and leaves the wallet at 500.
        add("500", false);
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(snapshot("cash_wallet").hasChildren());
        assertEquals(500, wallet(ME, "cash_wallet"), 0);

        // A paid 500 gives a wallet of 500 + 500 = 1000, both in the database and in the session
        // copy.
        add("500", true);
        DataSnapshot rows = snapshot("cash_wallet");
        assertEquals(1, rows.getChildrenCount());
        Map<?, ?> cr = rows.getChildren().iterator().next().getValue(Map.class);
        assertEquals(ME + " 500 cr Amount Added by Razorpay 1", cr.get("mobile_number") + " "
                + ((Number) cr.get("amount")).intValue() + " " + cr.get("tnType") + " " + cr.get("title") + " " + cr.get("status"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(rowText(list, 0).startsWith("Amount Added by Razorpay|"));
        assertTrue(rowText(list, 0).endsWith("|+ 500"));
        assertEquals("", activity.edtAmount.getText().toString());
        assertEquals(1000, wallet(ME, "cash_wallet"), 0);
        assertEquals(1000, session().getUser().getCash_wallet(), 0);

        // Commission on 500: U1 gets 10 + 100 at level 1, U2 gets 10 + 50 at level 2 and U3 gets
        // 10 + 30 at level 3; U4 is blocked, stays at 10 and gets no row.
        assertEquals(110, wallet(U1, "earning_wallet"), 0);
        assertEquals(60, wallet(U2, "earning_wallet"), 0);
        assertEquals(40, wallet(U3, "earning_wallet"), 0);
        assertEquals(10, wallet(U4, "earning_wallet"), 0);
        assertEquals(List.of(U1 + ">" + ME + " 100 L1", U2 + ">" + ME + " 50 L2", U3 + ">" + ME + " 30 L3"), commissions());
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commissionFollowsTheAdminSwitchAndSkipsBlockedUplines() {
        payer(U1 + "@@A");
        upline(U1, false);
        upline(U2, true);
        // With fund_commission off, a paid 200 still reaches the wallet (700), but the upline
        // stays at 10 and no row is written.
        seedAdmin("fund_commission", false);
        start();

        add("200", true);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        assertEquals(700, wallet(ME, "cash_wallet"), 0);
        assertEquals(10, wallet(U1, "earning_wallet"), 0);
        assertEquals(List.of(), commissions());

        seedAdmin("fund_commission", true);
        // The switch is on but the series is empty: the wallet reaches 900 and there is still no
        // commission.
        put("user_data/" + ME + "/level_series", "");
        // Reset so that the DONE check can only pass on this payment's toast.
        ShadowToast.reset();
        add("200", true);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        assertEquals(900, wallet(ME, "cash_wallet"), 0);
        assertEquals(List.of(), commissions());

        // A bare mobile without @@name still counts as level 1: 20% of 200 is 40.
        put("user_data/" + ME + "/level_series", U1);
        add("200", true);
        assertEquals(List.of(U1 + ">" + ME + " 40 L1"), commissions());

        // Blocked U2 holds level 1 and gets nothing, while U1 behind it is paid at level 2 (10% of
        // 200 = 20), so U1 reaches 10 + 40 + 20 = 70 and the wallet 1100 + 200 = 1300.
        put("user_data/" + ME + "/level_series", U2 + "@@B_" + U1 + "@@A");
        ShadowToast.reset();
        add("200", true);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        assertEquals(1300, wallet(ME, "cash_wallet"), 0);
        assertEquals(10, wallet(U2, "earning_wallet"), 0);
        assertEquals(70, wallet(U1, "earning_wallet"), 0);
        assertEquals(List.of(U1 + ">" + ME + " 40 L1", U1 + ">" + ME + " 20 L2"), commissions());
    }

    @Test
    public void twoPaymentsTogetherBothReachTheWallet() {
        payer("");
        seedAdmin("fund_commission", false);
        start();
        activity.edtAmount.setText("200");
        // Both payments start before the looper runs, so the two updates are in flight together;
        // 500 + 200 + 200 = 900 shows that neither overwrote the other.
        for (int i = 0; i < 2; i++) {
            Checkout.payNext();
            activity.findViewById(R.id.btn_fund_request).performClick();
        }
        idle();
        assertEquals(900, wallet(ME, "cash_wallet"), 0);
    }

    @Test
    public void amountUnder100OrEmptyIsRefused() {
        payer("");
        start();
        TextInputLayout field = activity.findViewById(R.id.parent_edt_amount);

        add("", false);
        assertEquals("Please Enter Amount", String.valueOf(field.getError()));
        // Setting the text alone updates the error, without a click.
        activity.edtAmount.setText("99");
        assertEquals("Please Enter min. 100Rs", String.valueOf(field.getError()));
        // A click while the amount is under 100 starts no payment and shows no toast.
        click(activity.getWindow().getDecorView(), R.id.btn_fund_request);
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.edtAmount.setText("100");
        // 100 is the lowest accepted amount and clears the error.
        assertNull(field.getError());
        add("100", false);
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsMyRowsNewestFirstOrHides() {
        payer("");
        // With no rows for the payer, the list is hidden.
        assertEquals(View.GONE, start().findViewById(R.id.recycler_view).getVisibility());

        put("cash_wallet/k1", row(ME, 300, "cr", "Amount Added by Razorpay", new GregorianCalendar(2024, 0, 5, 12, 0).getTimeInMillis()));
        // Another member's row, which must be filtered out.
        put("cash_wallet/k2", row(U1, 700, "cr", "Not mine", new GregorianCalendar(2024, 1, 1, 12, 0).getTimeInMillis()));
        put("cash_wallet/k3", row(ME, 120, "db", "Buy Epin", new GregorianCalendar(2024, 2, 10, 12, 0).getTimeInMillis()));
        start();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: the March debit shows as "- 120" above the January credit "+ 300".
        assertEquals("Buy Epin|10-03-2024|- 120", rowText(list, 0));
        assertEquals("Amount Added by Razorpay|05-01-2024|+ 300", rowText(list, 1));

        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Cash Wallet", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The up arrow finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentScreenOpensItsLayout() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // Checks only that exactly one layout root is set as the content.
        assertEquals(1, ((ViewGroup) payment.findViewById(android.R.id.content)).getChildCount());
    }
}
