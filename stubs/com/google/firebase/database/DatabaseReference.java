// Stand-in for the Firebase Realtime Database reference: a path into the in-memory tree of FirebaseDatabase (no server).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
            // The key is "-" followed by 13-digit millis and a 9-digit count, not a 20-character
            // Firebase push ID.
            key = "-" + String.format(Locale.ROOT, "%013d%09d", lastMillis, pushCount);
        }
        return child(key);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        // Writes at once and returns a finished Task, where Firebase completes it only when the
        // server confirms the write.
        if (FirebaseDatabase.denied("write", path)) {
            return Tasks.forException(new Exception("Firebase Database error: Permission denied"));
        }
        FirebaseDatabase.set(path, tree(value));
        return Tasks.forResult(null);
    }

    // As the real client writes a value: String, Number, Boolean, Map and List as they are; any other
    // object through its public getters (getX/isX -> x) and public fields.
    private static JsonElement tree(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return new Gson().toJsonTree(value);
        }
        if (value instanceof List) {
            JsonArray out = new JsonArray();
            for (Object item : (List<?>) value) {
                out.add(tree(item));
            }
            return out;
        }
        JsonObject out = new JsonObject();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> en : ((Map<?, ?>) value).entrySet()) {
                // Any key becomes text, while the Firebase client throws on a Map whose keys are
                // not Strings.
                out.add(String.valueOf(en.getKey()), tree(en.getValue()));
            }
            return out;
        }
        Class<?> cls = value.getClass();
        try {
            for (Method m : cls.getMethods()) {
                String name = m.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix > 0 && name.length() > prefix && m.getParameterTypes().length == 0
                        && !Modifier.isStatic(m.getModifiers()) && !name.equals("getClass")) {
                    String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                    out.add(property, tree(m.invoke(value)));
                }
            }
            for (Field f : cls.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    out.add(f.getName(), tree(f.get(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (out.entrySet().isEmpty()) {
            throw new IllegalArgumentException("No properties to serialize found on class " + cls.getName());
        }
        return out;
    }
}
