// Stand-in for the Firebase Realtime Database snapshot: an immutable copy of part of the in-memory tree (no server).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final List<String> path;
    private final JsonElement value; // null when absent

    DataSnapshot(List<String> path, JsonElement value) {
        this.path = path;
        this.value = value;
    }

    public boolean hasChildren() {
        // A stored list has no children here, while the Firebase database keeps lists as objects
        // keyed by index.
        return value != null && value.isJsonObject() && !value.getAsJsonObject().entrySet().isEmpty();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : value.getAsJsonObject().entrySet()) {
                out.add(new DataSnapshot(FirebaseDatabase.split(path, en.getKey()), en.getValue()));
            }
        }
        return out;
    }

    public long getChildrenCount() {
        return (value != null && value.isJsonObject()) ? value.getAsJsonObject().entrySet().size() : 0;
    }

    public <T> T getValue(Class<T> cls) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // Maps with Gson, which fills fields directly, where the Firebase client also uses
        // setters.
        return new Gson().fromJson(value, cls);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + (value == null ? "null" : value.toString()) + " }";
    }
}
