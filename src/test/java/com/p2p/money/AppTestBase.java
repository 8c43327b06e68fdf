/*
 * Base for the app's Robolectric tests. Every helper goes through the same database and
 * preferences calls the app uses, then idles the main looper, so each step sees the effects of the
 * one before. Data is written with put and read back with snapshot or read, session() opens the
 * app's own preferences, and startMain keeps its controller for rotate. Admin data must be seeded
 * before the screen under test starts, because the app loads it into the session only at start.
 */
package com.p2p.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.p2p.money.activities.MainActivity;
import com.p2p.money.models.User;
import com.p2p.money.utils.SessionManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: the database stand-in is seeded and read through the app's own
 * calls, and emptied after each test (AppController reads it when the next test's app starts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String ME = "9876543210";

    /**
     * Static so that rotate can reach it; calling rotate before any startMain finds it null.
     */
    private static ActivityController<MainActivity> main;

    @After
    public void clearDatabase() {
        // allowAll runs before the root is set to null, and any sign-in is ended afterwards, so
        // the next test starts with an empty database and nobody signed in.
        FirebaseDatabase.allowAll();
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
    }

    protected static void idle() {
        // Runs everything queued on the main looper, including listener callbacks, so results are
        // in place before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void put(String path, Object value) {
        // Writing null removes the value at path, which the tests use to clear single fields.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** The value at path, read once through a listener, as the app does. */
    protected static <T> T read(String path, Class<T> type) {
        return snapshot(path).getValue(type);
    }

    /** The children of path, read once, as the app does. */
    protected static DataSnapshot snapshot(String path) {
        // A one-slot array carries the snapshot out of the listener, because the anonymous class
        // can capture only effectively final locals; it stays null if the listener is cancelled
        // instead.
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener fires only when the looper runs, so out[0] is read after idle.
        idle();
        return out[0];
    }

    /** A member stored in user_data/<mobile>, as RegisterFragment stores one. */
    protected static User seedUser(String mobile, String name, String sponsor, double cash, double earning) {
        User user = new User();
        user.setMobile_number(mobile);
        user.setName(name);
        user.setSponsor_id(sponsor);
        user.setCity("Pune");
        user.setPassword("secret1");
        user.setCash_wallet(cash);
        user.setEarning_wallet(earning);
        // Writes the whole User object, replacing anything stored at that path before.
        put("user_data/" + mobile, user);
        return user;
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // The arguments alternate key and value; an odd count throws on the missing value, and a
        // non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Seeds Admin_user and lets the session load it the way the app does, at start. */
    protected static void seedAdmin(Object... fields) {
        put("Admin_user/admin", map(fields));
        // Calling the application's onCreate again makes it read Admin_user afresh; idle lets that
        // read finish and reach the session.
        RuntimeEnvironment.getApplication().onCreate();
        idle();
    }

    protected static SessionManager session() {
        // A new instance on each call is fine, because all of them read the same preferences file.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    protected static void login(User user) {
        session().setLogin(true);
        session().setUser(user);
    }

    protected static MainActivity startMain() {
        // setup drives create, start and resume before the looper is idled.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    /** Turns the phone: the last started MainActivity is made anew; what was queued runs after that. */
    protected static MainActivity rotate() {
        return main.recreate().get();
    }

    /** A refused read or write ends the wait and says so. */
    protected static void assertFailureShown() {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Some think went wrong!!!", ShadowToast.getTextOfLatestToast());
    }

    /** Chooses a drawer item, as a tap on it does. */
    protected static void openDrawerItem(MainActivity activity, int itemId) {
        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist. */
    protected static void layout(RecyclerView rv) {
        // Exact 1080 by 1920 specs give the list a size; without measure and layout it binds no
        // rows and findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    protected static String rowText(RecyclerView rv, int row, int id) {
        layout(rv);
        // The requested row must fit on the laid-out screen, or its holder is null.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        idle();
    }

    /** The error text a TextInputLayout shows, or null. */
    protected static String error(View root, int id) {
        CharSequence error = ((TextInputLayout) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Answers the pending phone sign-in (AuthUI stand-in): signs phone in, or cancels when null. */
    protected static void answerSignIn(Activity activity, String phone) {
        // Takes the activity the screen started for a result and checks that it is the sign-in
        // request before answering it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.firebase.ui.auth.ACTION_SIGN_IN", request.getAction());
        if (phone != null) {
            FirebaseAuth.getInstance().signInWithPhoneNumber(phone);
        }
        // The screen's result handler gets RESULT_OK after a sign-in, or RESULT_CANCELED when
        // phone is null.
        shadowOf(activity).receiveResult(request, phone == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent());
        idle();
    }
}
