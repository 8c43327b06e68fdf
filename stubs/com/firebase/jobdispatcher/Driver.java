// Stand-in for the Firebase JobDispatcher driver interface (no Google Play services scheduler).
package com.firebase.jobdispatcher;

public interface Driver {
}
