// Stand-in for the Firebase JobDispatcher: holds its driver; schedules nothing (no Google Play services).
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }
}
