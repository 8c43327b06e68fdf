// Stand-in for the Firebase Realtime Database listener interface (in-memory database, no server).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
