package com.p2p.money;

import com.p2p.money.models.Admin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppControllerTest extends AppTestBase {

    @Test
    public void startStoresTheAdminRecordInTheSessionOrNone() {
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        assertNull(session().getAdmin());

        seedAdmin("mobile_number", "9000000000", "news", "New pins today", "fcm_token", "admin-token",
                "facebook_page", "https://fb.example/p2p", "whatsapp_group", "https://wa.example/g",
                "register_commission", true, "fund_commission", false);
        Admin admin = session().getAdmin();
        assertEquals("9000000000", admin.getMobile_number());
        assertEquals("New pins today", admin.getNews());
        assertEquals("admin-token", admin.getFcm_token());
        assertEquals("https://fb.example/p2p", admin.getFacebook_page());
        assertEquals("https://wa.example/g", admin.getWhatsapp_group());
        assertTrue(admin.isRegister_commission());
        assertFalse(admin.isFund_commission());
    }
}
