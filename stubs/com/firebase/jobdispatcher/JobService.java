// Stand-in for the Firebase JobDispatcher job service base class: a plain Service with the job callbacks.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    // No Google Play services scheduler is here to hear that the job has ended.
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    /**
     * Returns no binder, unlike the Firebase JobDispatcher JobService, whose onBind hands the
     * scheduler its binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
