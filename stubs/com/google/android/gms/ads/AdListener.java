// Stand-in for the AdMob ad event listener; the ad stand-ins never fire events (no ad server).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
