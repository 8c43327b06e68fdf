// Stand-in for the Firebase Realtime Database server values: the in-memory tree applies an
// increment to the number stored at the written path in one step, as the server does.
package com.google.firebase.database;

import java.util.Collections;

public class ServerValue {
    public static Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }
}
