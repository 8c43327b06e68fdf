package com.p2p.money.Service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.firebase.jobdispatcher.JobParameters;
import com.p2p.money.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Checks how MyJobService is declared, then runs one job through it.
 */
public class MyJobServiceTest extends AppTestBase {

    @Test
    public void declaredJobRunsItsTaskToTheEnd() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Exactly one service in the package must answer the job dispatcher's execute action; it
        // must be MyJobService, and it must not be exported.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setPackage(pkg), 0);
        assertEquals(1, found.size());
        assertEquals(MyJobService.class.getName(), found.get(0).serviceInfo.name);
        assertFalse(RuntimeEnvironment.getApplication().getPackageManager()
                .getServiceInfo(new ComponentName(pkg, MyJobService.class.getName()), 0).exported);

        MyJobService service = Robolectric.buildService(MyJobService.class).create().get();
        JobParameters job = new JobParameters() {
        };
        // True means the work goes on after onStartJob returns, in backgroundTask.
        assertTrue(service.onStartJob(job));
        // get waits up to five seconds and throws TimeoutException if the task has not finished;
        // its result must be the empty string.
        assertEquals("", service.backgroundTask.get(5, TimeUnit.SECONDS));
        // The task's completion is posted to the main looper, so its status reads FINISHED only
        // after idle.
        idle();
        assertEquals(AsyncTask.Status.FINISHED, service.backgroundTask.getStatus());
        // Returning true from onStopJob asks for the job to be retried.
        assertTrue(service.onStopJob(job));
    }
}
