/*
 * Tests the Buy E-pin screen: its pin stock, price fields, wallet choice and the writes made when
 * a pin is generated. epin() seeds the single e-pin record K with 10 pins, a given sold count and
 * a status. open() logs in a user with chosen cash and earning balances, then navigates to the
 * screen. After a Generate click the tests read back several things: the user record, the session
 * copy of the user, and the single row in each of help_report_one_time_List/K, epin_history and
 * cash_wallet. So a change to any of these writes shows up here. Status and stock decide whether
 * Generate is enabled and what the button reads.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;

public class EpinPurchaseFragmentTest extends AppTestBase {

    MainActivity activity;

    /**
     * pin_amount 100 is the price charged; help_amount 200 only shows in the helper text;
     * available pins are epin_qty minus sold_pin.
     */
    private static void epin(String status, int sold) {
        put("epin/K", map("key", "K", "status", status, "epin_qty", 10, "sold_pin", sold,
                "pin_amount", 100, "help_amount", 200, "date", "D"));
    }

    private void open(double cash, double earning) {
        login(seedUser(ME, "Asha", "9123456780", cash, earning));
        activity = startMain();
        openDrawerItem(activity, R.id.nav_buy_epin);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View generate() {
        return activity.findViewById(R.id.btn_generate);
    }

    /**
     * Fails unless exactly one child exists under path and returns it as a map, so an extra or
     * missing write is caught.
     */
    private static Map<?, ?> only(String path) {
        DataSnapshot rows = snapshot(path);
        assertEquals(1, rows.getChildrenCount());
        return rows.getChildren().iterator().next().getValue(Map.class);
    }

    @Test
    public void generateWithCashWalletBuysOnePin() {
        epin("1", 2);
        open(500, 120);
        // 10 pins in stock minus 2 sold leaves 8.
        assertEquals("8", text(R.id.txt_available_pins));
        assertEquals("100", text(R.id.edt_required_amount));
        assertEquals("1", text(R.id.edt_e_pin_quantity));
        assertEquals("Help to Others 200",
                ((TextInputLayout) activity.findViewById(R.id.parent_edt_required_amount)).getHelperText().toString());
        assertTrue(generate().isEnabled());

        click(activity.findViewById(R.id.main_frame), R.id.btn_generate);
        User user = read("user_data/" + ME, User.class);
        // Cash 500 minus the 100 price; no radio was clicked, and the earning wallet stays at 120.
        assertEquals(400, user.getCash_wallet(), 0);
        assertEquals(120, user.getEarning_wallet(), 0);
        // The session copy of the user must change as well as the stored record.
        assertEquals(400, session().getUser().getCash_wallet(), 0);
        Map<?, ?> sold = only("help_report_one_time_List/K");
        assertEquals(ME, sold.get("mobile_number"));
        assertEquals("Asha", sold.get("name"));
        assertEquals("0", sold.get("status"));
        assertEquals("D", sold.get("dateformat"));
        Map<?, ?> history = only("epin_history");
        // Numbers come back from the stored map as doubles, hence 1.0 and 100.0.
        assertEquals(1.0, history.get("epin"));
        assertEquals(100.0, history.get("amount"));
        assertEquals("D", history.get("date"));
        assertEquals("9123456780", history.get("sponsor_id"));
        assertEquals(ME, history.get("mobile_number"));
        Map<?, ?> debit = only("cash_wallet");
        assertEquals(100.0, debit.get("amount"));
        assertEquals("db", debit.get("tnType"));
        assertEquals("Buy Epin", debit.get("title"));
        assertEquals("1", debit.get("status"));
        assertEquals("Congratutions Wait for Provide Help Asha", ShadowToast.getTextOfLatestToast());
        // The sale lowers the available count from 8 to 7.
        assertEquals("7", text(R.id.txt_available_pins));
    }

    @Test
    public void earningWalletCheckedDebitsEarningWallet() {
        epin("1", 2);
        open(500, 120);
        click(activity.findViewById(R.id.main_frame), R.id.radio_btn_earning_wallet);
        click(activity.findViewById(R.id.main_frame), R.id.btn_generate);
        User user = read("user_data/" + ME, User.class);
        assertEquals(500, user.getCash_wallet(), 0);
        // Earning 120 minus the 100 price gives 20, while cash stays at 500.
        assertEquals(20, user.getEarning_wallet(), 0);
        assertEquals(20, session().getUser().getEarning_wallet(), 0);
        assertEquals(1, snapshot("help_report_one_time_List/K").getChildrenCount());
    }

    @Test
    public void earningWalletEnablesGenerateWhenCashIsShort() {
        epin("1", 2);
        // Cash 50 is below the 100 price but earning 120 covers it, so choosing the earning wallet
        // enables Generate.
        open(50, 120);
        assertFalse(generate().isEnabled());
        click(activity.findViewById(R.id.main_frame), R.id.radio_btn_earning_wallet);
        assertTrue(generate().isEnabled());
    }

    @Test
    public void soldPinsCountWhenGenerating() {
        epin("2", 5);
        for (int i = 0; i < 4; i++) {
            put("help_report_one_time_List/K/b" + i, map("status", "0"));
        }
        open(500, 120);
        assertTrue(generate().isEnabled());
        // This fifth row arrives after the screen has loaded with Generate enabled, so the refusal
        // shows the rows under K are counted again at click time; cash stays at 500.
        put("help_report_one_time_List/K/b4", map("status", "0"));
        click(activity.findViewById(R.id.main_frame), R.id.btn_generate);
        assertEquals("PIN NOT AVAILABLE !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(500, read("user_data/" + ME, User.class).getCash_wallet(), 0);
    }

    @Test
    public void shortWalletOrNoPinDisablesGenerate() {
        epin("1", 2);
        // With 50 cash and 0 earning, neither wallet covers the 100 price.
        open(50, 0);
        assertFalse(generate().isEnabled());

        // With status 0 the button reads PIN NOT AVAILABLE and stays disabled.
        epin("0", 10);
        openDrawerItem(activity, R.id.nav_buy_epin);
        assertEquals("PIN NOT AVAILABLE !!!", text(R.id.btn_generate));
        assertFalse(generate().isEnabled());

        // After the epin node is removed, visiting another screen and coming back forces a fresh
        // load. Generate stays enabled and no dialog is left showing until the click finds no pin;
        // the wallet keeps its 50.
        put("epin", null);
        openDrawerItem(activity, R.id.nav_rewards);
        openDrawerItem(activity, R.id.nav_buy_epin);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(generate().isEnabled());
        click(activity.findViewById(R.id.main_frame), R.id.btn_generate);
        assertEquals("PIN NOT AVAILABLE !!!", text(R.id.btn_generate));
        assertFalse(generate().isEnabled());
        assertEquals(50, read("user_data/" + ME, User.class).getCash_wallet(), 0);
    }

    @Test
    public void historyListsMyPinsNewestFirst() {
        // Two rows for ME and one for another number; only ME's two appear, the later-written one
        // first.
        put("epin_history/h1", map("epin", 1, "amount", 100, "date", "D1", "mobile_number", ME));
        put("epin_history/h2", map("epin", 1, "amount", 100, "date", "D2", "mobile_number", ME));
        put("epin_history/h3", map("epin", 1, "amount", 100, "date", "D3", "mobile_number", "9000000001"));
        open(500, 120);
        click(activity.findViewById(R.id.main_frame), R.id.btn_show_recycler_view);
        RecyclerView rv = GHFragmentTest.list(activity);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("D2", rowText(rv, 0, R.id.txt_date));
        assertEquals("D1", rowText(rv, 1, R.id.txt_date));
    }
}
