package com.p2p.money.activities;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.p2p.money.AppTestBase;
import com.p2p.money.R;
import com.p2p.money.fragments.LoginFragment;
import com.p2p.money.fragments.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the launch screen's two routes and its switching between sign-in and sign-up. start
 * builds the activity to resumed and idles; shown reads whichever fragment sits in
 * credential_frame at that moment.
 */
public class CredentialActivityTest extends AppTestBase {

    private static CredentialActivity start() {
        CredentialActivity activity = Robolectric.buildActivity(CredentialActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Fragment shown(CredentialActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.credential_frame);
    }

    @Test
    public void launcherShowsLoginOrSkipsToMainWhenLoggedIn() {
        CredentialActivity activity = start();
        assertTrue(shown(activity) instanceof LoginFragment);
        assertFalse(activity.isFinishing());
        // With no login flag, nothing else is started and the activity stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the flag is set; no stored user is needed for the jump to MainActivity, and the
        // launch screen then finishes itself.
        session().setLogin(true);
        activity = start();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpAndSignInSwitchFragments() {
        CredentialActivity activity = start();
        // Searching from the frame finds the buttons of whichever fragment it holds, so after a
        // switch the other fragment's button is found.
        View root = activity.findViewById(R.id.credential_frame);
        click(root, R.id.sign_up);
        assertTrue(shown(activity) instanceof RegisterFragment);
        click(root, R.id.sign_in);
        assertTrue(shown(activity) instanceof LoginFragment);
        assertFalse(activity.isFinishing());
    }
}
