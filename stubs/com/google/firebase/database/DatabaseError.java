// Stand-in for the Firebase Realtime Database error type; reported when a rule that a test set (FirebaseDatabase.deny) refuses a read.
package com.google.firebase.database;

public class DatabaseError {
}
