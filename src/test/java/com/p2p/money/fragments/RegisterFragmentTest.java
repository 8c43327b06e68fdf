/*
 * Tests registration from the login screen: the phone sign-in that fills the mobile, the field and
 * sponsor checks, and what a successful register writes. A new member under LOW gets a
 * level_series naming LOW, MID and TOP in that order. It is appended to level_1, level_2 and
 * level_3 of those uplines' histories, then logged in and sent to MainActivity. When the admin
 * register_commission flag is true, each unblocked upline's earning wallet gains 50, 30 or 20 by
 * level. One level_wallet_history row is written per payment.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.CredentialActivity;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.User;
import com.p2p.money.models.UserLevelHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterFragmentTest extends AppTestBase {

    /**
     * A three-level sponsor chain: LOW is sponsored by MID, MID by TOP, and TOP by a mobile that
     * has no user row.
     */
    private static final String LOW = "9000000001", MID = "9000000002", TOP = "9000000003";

    CredentialActivity activity;
    View root;

    /** Opens Register from the login screen; phone null cancels its sign-in. */
    private void open(String phone) {
        activity = Robolectric.buildActivity(CredentialActivity.class).setup().get();
        idle();
        root = activity.findViewById(R.id.credential_frame);
        click(root, R.id.sign_up);
        answerSignIn(activity, phone);
    }

    private void fill(String sponsor, String name, String city, String password, String confirm) {
        type(root, R.id.edt_sponsor_id, sponsor);
        type(root, R.id.edt_name, name);
        type(root, R.id.edt_city, city);
        type(root, R.id.edt_password, password);
        type(root, R.id.edt_confirm_password, confirm);
    }

    /**
     * Presses register and returns the error now shown on the given field layout.
     */
    private String registerError(int layout) {
        click(root, R.id.btn_register);
        return error(root, layout);
    }

    /**
     * Seeds a user with earning wallet 10 and a level history holding only mobile and name.
     */
    private static void seedMember(String mobile, String name, String sponsor) {
        seedUser(mobile, name, sponsor, 0, 10);
        UserLevelHistory history = new UserLevelHistory();
        history.setMobile_number(mobile);
        history.setName(name);
        put("user_level_history/" + mobile, history);
    }

    private static void seedChain(boolean commission) {
        seedMember(TOP, "Tara", "9999999999");
        seedMember(MID, "Mira", TOP);
        seedMember(LOW, "Lal", MID);
        // An existing level_1 member checks that the new member is appended after an underscore
        // rather than replacing it.
        put("user_level_history/" + LOW + "/level_1", "9111111111@@Old");
        seedAdmin("register_commission", commission, "mobile_number", "9000000000");
    }

    /**
     * Reads an earning wallet back; every chain member starts at 10.
     */
    private static double wallet(String mobile) {
        return read("user_data/" + mobile + "/earning_wallet", Double.class);
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (DataSnapshot row : snapshot("level_wallet_history").getChildren()) {
            Map<?, ?> r = row.getValue(Map.class);
            // Each row becomes "from>to amount Llevel". Numbers come back as doubles, so 50 reads
            // as 50.0 and level 1 as L1.0.
            rows.add(r.get("from_user") + ">" + r.get("to_user") + " " + r.get("amount") + " L" + r.get("level_no"));
        }
        return rows;
    }

    private void registerUnderLow() {
        open("+91" + ME);
        fill(LOW, "Ravi", "Pune", "secret1", "secret1");
        click(root, R.id.btn_register);
    }

    private void assertRegisteredAndInMain() {
        User user = read("user_data/" + ME, User.class);
        assertEquals(LOW, user.getSponsor_id());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.getFcm_token());
        // The series runs from the direct sponsor upward and ends with TOP.
        assertEquals(LOW + "@@Lal_" + MID + "@@Mira_" + TOP + "@@Tara", user.getLevel_series());
        assertEquals("Ravi", read("user_level_history/" + ME + "/name", String.class));
        // The older level_1 member stays ahead of the new one.
        assertEquals("9111111111@@Old_" + ME + "@@Ravi", read("user_level_history/" + LOW + "/level_1", String.class));
        assertEquals(ME + "@@Ravi", read("user_level_history/" + MID + "/level_2", String.class));
        assertEquals(ME + "@@Ravi", read("user_level_history/" + TOP + "/level_3", String.class));
        assertEquals("Register Success!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(session().getLogin());
        assertEquals(ME, session().getUser().getMobile_number());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneSignInFillsAndLocksMobileOrCancelFinishes() {
        open("+91" + ME);
        EditText mobile = root.findViewById(R.id.edt_mobile_number);
        assertEquals(ME, mobile.getText().toString());
        // The signed-in number, minus +91, fills the mobile field, and the field has no key
        // listener, so it cannot be edited.
        assertNull(mobile.getKeyListener());
        assertFalse(activity.isFinishing());

        // Opening again with a null phone cancels the sign-in and finishes the activity.
        open(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sponsorCheckAndFieldErrors() {
        seedUser(LOW, "Lal", MID, 0, 0);
        open("+91" + ME);
        // Typing an unknown sponsor flags it at once; pressing register then gives a different
        // message on the same field.
        type(root, R.id.edt_sponsor_id, "9000000009");
        assertEquals("Sponsor Code Is Wrong", error(root, R.id.parent_edt_sponsor_id));
        assertEquals("Check Sponsor Code", registerError(R.id.parent_edt_sponsor_id));

        type(root, R.id.edt_sponsor_id, LOW);
        assertNull(error(root, R.id.parent_edt_sponsor_id));
        // A known sponsor clears the error and shows that sponsor's name as helper text.
        assertEquals("Lal", ((TextInputLayout) root.findViewById(R.id.parent_edt_sponsor_id)).getHelperText().toString());
        assertEquals("Enter Your Name", registerError(R.id.parent_edt_name));
        type(root, R.id.edt_name, "Ravi");
        // Errors appear in the order sponsor, name, mobile, city, password, confirm; each
        // correction exposes the next one.
        type(root, R.id.edt_mobile_number, "12345");
        assertEquals("Check Your Mobile Number", registerError(R.id.parent_edt_mobile_number));
        type(root, R.id.edt_mobile_number, LOW);
        // The mobile may not equal the sponsor code.
        assertEquals("Don't Same Sponser Code And Mobile Number", registerError(R.id.parent_edt_mobile_number));
        type(root, R.id.edt_mobile_number, ME);
        assertEquals("Enter Your City", registerError(R.id.parent_edt_city));
        type(root, R.id.edt_city, "Pune");
        assertEquals("Enter Your Password", registerError(R.id.parent_edt_password));
        type(root, R.id.edt_password, "abcde");
        assertEquals("Password min. 6 Characters", registerError(R.id.parent_edt_password));
        type(root, R.id.edt_password, "secret1");
        assertEquals("Doesn't Match Your Password", registerError(R.id.parent_edt_confirm_password));

        // The duplicate number is seeded only after the form is filled, so it is caught at submit.
        // No level history is written for it and no login happens.
        seedUser(ME, "Asha", LOW, 0, 0);
        type(root, R.id.edt_confirm_password, "secret1");
        click(root, R.id.btn_register);
        assertEquals("Mobile Number Already Exist!!!", ShadowToast.getTextOfLatestToast());
        assertNull(read("user_level_history/" + ME, Map.class));
        assertFalse(session().getLogin());
    }

    @Test
    public void registerUnderChainWritesLevelsAndPaysCommission() {
        seedChain(true);
        registerUnderLow();
        assertRegisteredAndInMain();
        // From 10 each, LOW gains 50 to reach 60, MID 30 to reach 40 and TOP 20 to reach 30,
        // matching the three history rows.
        assertEquals(60, wallet(LOW), 0);
        assertEquals(40, wallet(MID), 0);
        assertEquals(30, wallet(TOP), 0);
        assertEquals(List.of(LOW + ">" + ME + " 50.0 L1.0", MID + ">" + ME + " 30.0 L2.0", TOP + ">" + ME + " 20.0 L3.0"), rows());
    }

    @Test
    public void twoRegistrationsTogetherBothPayTheSponsor() {
        seedChain(true);
        open("+91" + ME);
        fill(LOW, "Ravi", "Pune", "secret1", "secret1");
        View first = root;
        // A second activity is built for another number while the first form stays filled. Both
        // register presses happen before idle lets queued work run.
        open("+919876500000");
        fill(LOW, "Gita", "Pune", "secret1", "secret1");
        first.findViewById(R.id.btn_register).performClick();
        root.findViewById(R.id.btn_register).performClick();
        idle();
        // 10 plus two payments of 50 gives 110, so neither payment overwrote the other.
        assertEquals(110, wallet(LOW), 0);
    }

    @Test
    public void blockedUplinesAreSkipped() {
        seedChain(true);
        // Blocking MID and TOP leaves their wallets at 10 and writes only LOW's row, though their
        // level histories are still updated.
        put("user_data/" + MID + "/block", true);
        put("user_data/" + TOP + "/block", true);
        registerUnderLow();
        assertRegisteredAndInMain();
        assertEquals(60, wallet(LOW), 0);
        assertEquals(10, wallet(MID), 0);
        assertEquals(10, wallet(TOP), 0);
        assertEquals(List.of(LOW + ">" + ME + " 50.0 L1.0"), rows());
    }

    @Test
    public void withoutRegisterCommissionNoWalletChanges() {
        // With the flag false the member is still linked into the chain, but no wallet changes and
        // no history row is written.
        seedChain(false);
        registerUnderLow();
        assertRegisteredAndInMain();
        assertEquals(10, wallet(LOW), 0);
        assertEquals(10, wallet(TOP), 0);
        assertTrue(rows().isEmpty());
    }
}
