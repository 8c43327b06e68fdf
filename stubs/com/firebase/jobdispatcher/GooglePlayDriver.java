// Stand-in for the Firebase JobDispatcher Google Play driver: schedules nothing (no Google Play services).
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    public GooglePlayDriver(Context context) {
    }
}
