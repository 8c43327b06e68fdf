// Stand-in for the Firebase Realtime Database error type; the in-memory database never reports one.
package com.google.firebase.database;

public class DatabaseError {
}
