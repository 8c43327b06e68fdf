// Stand-in for the Firebase Realtime Database reference: a path into the in-memory tree of FirebaseDatabase (no server).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

public class DatabaseReference extends Query {
    private static final Object KEY_LOCK = new Object();
    private static long lastMillis;
    private static long pushCount;

    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(FirebaseDatabase.split(this.path, path));
    }

    // Keys sort after all earlier pushed keys: non-decreasing millis plus a process-wide counter.
    public DatabaseReference push() {
        String key;
        synchronized (KEY_LOCK) {
            lastMillis = Math.max(lastMillis, System.currentTimeMillis());
            pushCount++;
            key = "-" + String.format(Locale.ROOT, "%013d%09d", lastMillis, pushCount);
        }
        return child(key);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.set(path, value == null ? null : new Gson().toJsonTree(value));
        return Tasks.forResult(null);
    }
}
