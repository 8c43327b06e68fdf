/*
 * Checks that starting the app copies the Admin_user record into the session: with an empty
 * database the session holds no admin, and after seeding, the next start stores fields such as
 * news and the register_commission switch.
 */
package com.p2p.money;

import com.p2p.money.models.Admin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppControllerTest extends AppTestBase {

    @Test
    public void startStoresTheAdminRecordInTheSessionOrNone() {
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        assertNull(session().getAdmin());

        seedAdmin("news", "New pins today", "register_commission", true);
        Admin admin = session().getAdmin();
        assertEquals("New pins today", admin.getNews());
        assertTrue(admin.isRegister_commission());
    }
}
