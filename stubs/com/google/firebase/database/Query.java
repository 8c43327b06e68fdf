// Stand-in for the Firebase Realtime Database query: reads the in-memory tree of FirebaseDatabase once (no server).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private final String orderBy;
    private final String equalTo;
    private final int limitLast; // -1 = no limit
    private final boolean hasParams;

    Query(List<String> path) {
        this(path, null, null, -1, false);
    }

    private Query(List<String> path, String orderBy, String equalTo, int limitLast, boolean hasParams) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limitLast = limitLast;
        this.hasParams = hasParams;
    }

    public Query orderByChild(String name) {
        return new Query(path, name, equalTo, limitLast, true);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value, limitLast, true);
    }

    /**
     * n is not checked: 0 keeps nothing and a negative n keeps every child, while Firebase throws
     * unless n is positive.
     */
    public Query limitToLast(int n) {
        return new Query(path, orderBy, equalTo, n, true);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final boolean denied = FirebaseDatabase.denied("read", path);
        final DataSnapshot snapshot = denied ? null : new DataSnapshot(path, read());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (denied) {
                    listener.onCancelled(new DatabaseError());
                } else {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    // A sorted deep copy of the node, or of its kept children when query params are set.
    private JsonElement read() {
        synchronized (FirebaseDatabase.LOCK) {
            JsonElement node = FirebaseDatabase.sortedCopy(FirebaseDatabase.get(path));
            if (!hasParams) {
                return node;
            }
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            List<Map.Entry<String, JsonElement>> kept = new ArrayList<>();
            for (Map.Entry<String, JsonElement> en : node.getAsJsonObject().entrySet()) {
                // Children stay in key order even with orderByChild, so limitToLast keeps the last
                // keys, where Firebase orders and limits by the child's value.
                if (orderBy == null || equalTo == null || matches(en.getValue())) {
                    kept.add(en);
                }
            }
            if (limitLast >= 0 && kept.size() > limitLast) {
                kept = kept.subList(kept.size() - limitLast, kept.size());
            }
            if (kept.isEmpty()) {
                return null;
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : kept) {
                out.add(en.getKey(), en.getValue());
            }
            return out;
        }
    }

    private boolean matches(JsonElement child) {
        if (!child.isJsonObject()) {
            return false;
        }
        JsonElement v = child.getAsJsonObject().get(orderBy);
        return v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                && v.getAsString().equals(equalTo);
    }
}
