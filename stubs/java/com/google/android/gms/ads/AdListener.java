package com.google.android.gms.ads;

/** Stand-in (see AdNetworkStandIn): told how an ad's load and display go; each callback does nothing here. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
