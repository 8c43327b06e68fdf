// Stand-in for the Firebase Realtime Database client: an in-memory JSON tree for this process (no server).
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // The whole tree; null means empty. Guarded by LOCK.
    static final Object LOCK = new Object();
    private static JsonElement root;
    // The server's security rules: "read:path" or "write:path" refused at and under path.
    private static final Set<String> DENIED = new HashSet<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(split(Collections.<String>emptyList(), path));
    }

    // Test hook standing in for a rule of the server: from now on, access ("read" or "write") at or
    // under path is refused, as the server refuses it.
    public static void deny(String access, String path) {
        synchronized (LOCK) {
            DENIED.add(access + ":" + split(Collections.<String>emptyList(), path));
        }
    }

    // Test hook: lifts every rule that deny() set.
    public static void allowAll() {
        synchronized (LOCK) {
            DENIED.clear();
        }
    }

    static boolean denied(String access, List<String> path) {
        synchronized (LOCK) {
            for (int i = 0; i <= path.size(); i++) {
                if (DENIED.contains(access + ":" + path.subList(0, i))) {
                    return true;
                }
            }
            return false;
        }
    }

    // Appends the '/'-separated segments of path to base (empty segments are skipped).
    static List<String> split(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        if (path != null) {
            // Any characters pass, unlike Firebase, which throws on '.', '#', '$', '[' or ']' in a
            // path.
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return Collections.unmodifiableList(out);
    }

    // Node at path, or null. Caller holds LOCK and must not modify the result.
    static JsonElement get(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            // A path into a stored list finds nothing, while Firebase reaches list items by their
            // index key.
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    // Stores value at path (null deletes), creating parents and dropping empty objects. A server
    // increment ({".sv": {"increment": n}}) adds n to the number stored there, in one step.
    static void set(List<String> path, JsonElement value) {
        synchronized (LOCK) {
            if (value != null && value.isJsonObject() && value.getAsJsonObject().has(".sv")) {
                JsonElement old = get(path);
                double sum = value.getAsJsonObject().getAsJsonObject(".sv").get("increment").getAsDouble();
                if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
                    sum += old.getAsDouble();
                }
                // The sum is a double, so a stored 2 plus an increment of 1 becomes 3.0, where the
                // Firebase server keeps whole counts whole.
                value = new JsonPrimitive(sum);
            }
            root = put(root, path, 0, clean(value));
        }
    }

    private static JsonElement put(JsonElement node, List<String> path, int i, JsonElement value) {
        if (i == path.size()) {
            return value;
        }
        if (value == null && (node == null || !node.isJsonObject())) {
            return node;
        }
        JsonObject obj = (node != null && node.isJsonObject()) ? node.getAsJsonObject() : new JsonObject();
        String key = path.get(i);
        JsonElement child = put(obj.get(key), path, i + 1, value);
        if (child == null) {
            obj.remove(key);
        } else {
            obj.add(key, child);
        }
        return obj.entrySet().isEmpty() ? null : obj;
    }

    // Drops JSON nulls and empty objects (the server keeps neither); null if nothing is left.
    private static JsonElement clean(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement c = clean(en.getValue());
                if (c != null) {
                    out.add(en.getKey(), c);
                }
            }
            return out.entrySet().isEmpty() ? null : out;
        }
        return e;
    }

    // Deep copy with object keys in sorted (String) order.
    static JsonElement sortedCopy(JsonElement e) {
        if (e == null) {
            return null;
        }
        if (e.isJsonObject()) {
            // String order puts "10" before "9", while Firebase sorts integer keys numerically
            // ahead of all other keys.
            TreeMap<String, JsonElement> sorted = new TreeMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                sorted.put(en.getKey(), en.getValue());
            }
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : sorted.entrySet()) {
                out.add(en.getKey(), sortedCopy(en.getValue()));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement c : e.getAsJsonArray()) {
                out.add(sortedCopy(c));
            }
            return out;
        }
        return e; // primitives and JsonNull are immutable
    }
}
