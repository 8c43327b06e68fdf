// Stand-in for the AdMob initialization status (no ad server; carries nothing).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
