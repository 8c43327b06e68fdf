/*
 * Tests the login form of CredentialActivity: field checks, credential checks against user_data,
 * the writes made on success, and the forgot-password flow that goes through a phone sign-in.
 * setUp builds a fresh activity for each test and keeps the credential frame as the root for
 * typing and clicks. The seeded user's password is secret1, as both the successful login and the
 * forgot-password toast show.
 */
package com.p2p.money.fragments;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.activities.CredentialActivity;
import com.p2p.money.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginFragmentTest extends AppTestBase {

    CredentialActivity activity;
    View root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CredentialActivity.class).setup().get();
        idle();
        root = activity.findViewById(R.id.credential_frame);
    }

    /**
     * Types both fields and then presses login; passing an empty string leaves that field empty.
     */
    private void login(String mobile, String password) {
        type(root, R.id.edt_mobile_number, mobile);
        type(root, R.id.edt_password, password);
        click(root, R.id.btn_login);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rightPasswordStoresTokensAndOpensMain() {
        seedUser(ME, "Asha", "9123456780", 0, 0);
        seedAdmin("mobile_number", "9000000000");
        // A fixed ANDROID_ID lets the test check the android_token written on login.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String token = FirebaseInstanceId.getInstance().getToken();

        login(ME, "secret1");

        // On success both tokens are written to the user row. The session holds the login flag,
        // the user with its new fcm_token, and the admin read from the database. MainActivity
        // starts and this activity finishes.
        assertEquals(token, read("user_data/" + ME + "/fcm_token", String.class));
        assertEquals("a1b2c3", read("user_data/" + ME + "/android_token", String.class));
        assertTrue(session().getLogin());
        assertEquals(ME, session().getUser().getMobile_number());
        assertEquals(token, session().getUser().getFcm_token());
        assertEquals("9000000000", session().getAdmin().getMobile_number());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fieldErrorsStopLoginAndFivePasswordCharactersAreRefused() {
        // Checks run mobile first; each later login call corrects one field and exposes the next
        // error, and a valid mobile clears the mobile error.
        click(root, R.id.btn_login);
        assertEquals("Enter Your Mobile Number", error(root, R.id.parent_edt_mobile_number));
        login("5876543210", "");
        assertEquals("Check Your Mobile Number", error(root, R.id.parent_edt_mobile_number));
        login(ME, "");
        assertNull(error(root, R.id.parent_edt_mobile_number));
        assertEquals("Enter Your Password", error(root, R.id.parent_edt_password));
        // Five characters are one short of the six-character minimum.
        login(ME, "abcde");
        assertEquals("Password min. 6 Characters", error(root, R.id.parent_edt_password));
        // None of these refused attempts may toast or log the user in.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(session().getLogin());
    }

    @Test
    public void unknownMobileAndWrongPasswordAreToasted() {
        seedUser(ME, "Asha", "9123456780", 0, 0);
        seedAdmin("mobile_number", "9000000000");
        // 9123456789 matches no user row; the right mobile with a wrong password gets a message of
        // its own.
        login("9123456789", "secret1");
        assertEquals("Mobile number Incorrect!!!", ShadowToast.getTextOfLatestToast());
        login(ME, "secret2");
        assertEquals("Password Incorrect!!!", ShadowToast.getTextOfLatestToast());
        // A failed login must write no token.
        assertNull(read("user_data/" + ME + "/fcm_token", String.class));
        assertFalse(session().getLogin());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordShowsTheStoredPassword() {
        seedUser(ME, "Asha", "9123456780", 0, 0);
        click(root, R.id.btn_forgot_password);
        // The sign-in answer carries +91 before the number; the form must show the number without
        // that prefix.
        answerSignIn(activity, "+91" + ME);
        assertEquals(ME, text(R.id.edt_mobile_number));
        assertEquals("secret1", text(R.id.edt_password));
        assertEquals("Your Password is :- secret1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordForUnknownNumberOrCancelled() {
        click(root, R.id.btn_forgot_password);
        answerSignIn(activity, "+91" + ME);
        assertEquals("Mobile Number Not Exist!!!", ShadowToast.getTextOfLatestToast());
        // An unknown number leaves the password field empty and keeps the activity open.
        assertEquals("", text(R.id.edt_password));
        assertFalse(activity.isFinishing());

        click(root, R.id.btn_forgot_password);
        // A cancelled sign-in, given as null, finishes the activity.
        answerSignIn(activity, null);
        assertTrue(activity.isFinishing());
    }
}
