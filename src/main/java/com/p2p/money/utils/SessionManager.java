/*
 * Stores each object as a Gson JSON string under its own key in one private preferences file, and
 * every read parses a fresh copy, so changing a returned User or Admin changes nothing until it is
 * passed back to a setter. Writes use apply, which updates the in-memory preferences at once and
 * saves to disk later, so a SessionManager created right after a write already sees it.
 */
package com.p2p.money.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.p2p.money.models.Admin;
import com.p2p.money.models.User;

/**
 * Keeps the login flag, the signed-in user and the admin record in SharedPreferences, so that
 * every short-lived instance and a restarted app see the same session.
 */
public class SessionManager {

    private static final String PREF_NAME = "p2p_money_session";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_USER = "user";
    private static final String KEY_ADMIN = "admin";

    private final SharedPreferences pref;
    private final Gson gson = new Gson();

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getLogin() {
        return pref.getBoolean(KEY_LOGIN, false);
    }

    public void setLogin(boolean login) {
        pref.edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public User getUser() {
        // Null when no user was ever stored, because Gson returns null for a null string.
        return gson.fromJson(pref.getString(KEY_USER, null), User.class);
    }

    public void setUser(User user) {
        pref.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    /**
     * Null until the admin record has been read once.
     */
    public Admin getAdmin() {
        return gson.fromJson(pref.getString(KEY_ADMIN, null), Admin.class);
    }

    public void setAdmin(Admin admin) {
        pref.edit().putString(KEY_ADMIN, gson.toJson(admin)).apply();
    }
}
