/*
 * Runs as a Firebase JobDispatcher job: onCreate builds a SessionManager and a dispatcher driven
 * by Google Play, and onStartJob launches a BackgroundTask whose onPostExecute calls jobFinished.
 * The task's background step returns an empty string, so each job ends as soon as the task reaches
 * the main thread. A private helper chains FcmNotificationBuilder calls to send one push message.
 */
package com.p2p.money.Service;

import android.os.AsyncTask;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.p2p.money.fcm.FcmNotificationBuilder;
import com.p2p.money.utils.SessionManager;

public class MyJobService extends JobService {
    /**
     * 22 hours in milliseconds: 22 × 60 × 60 × 1000 = 79,200,000, plus a zero-minute term.
     */
    private static final long EXPIRE_DATE_INFO = 22 * 60 * 60 * 1000 + 0 * 60 * 1000;
    private static final long DAYS = 1;     /*in days*/

    BackgroundTask backgroundTask;

    SessionManager sessionManager;

    private FirebaseJobDispatcher jobDispatcher;


    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = new SessionManager(this);
        jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));


    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        backgroundTask = new BackgroundTask() {
            @Override
            protected void onPostExecute(String user) {
                // Runs on the main thread after doInBackground returns; false asks the dispatcher
                // not to reschedule the job.
                jobFinished(jobParameters, false);
            }
        };
        backgroundTask.execute();
        // True tells the dispatcher the job is still running after this method returns; the task
        // reports the end with jobFinished.
        return true;
    }

    // perform task on background thread
    public static class BackgroundTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... voids) {
            return "";

        }


    }

    private void sendPushNotificationToReceiver(
            String notification_title,
            String message,
            String uid,
            String firebase_token,
            String receiver_firebase_token
    ) {
        // The title is passed as the username as well.
        FcmNotificationBuilder.initialize()
                .title(notification_title)
                .message(message)
                .username(notification_title)
                .uid(uid)
                .firebaseToken(firebase_token)
                .receiverFirebaseToken(receiver_firebase_token)
                .send();
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks the dispatcher to retry a job stopped before jobFinished was called.
        return true;
    }



}
