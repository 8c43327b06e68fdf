// Stand-in for the Firebase JobDispatcher job parameters interface.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
