package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdNetworkStandIn;

/** Stand-in (see AdNetworkStandIn): a full-screen ad; show() opens a loaded one, and closing it ends it. */
public class PublisherInterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AppEventListener appEventListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AppEventListener getAppEventListener() {
        return appEventListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub loads even with no ad unit id set, whereas the real ad throws
     * IllegalStateException if loadAd comes before setAdUnitId.
     */
    public void loadAd(PublisherAdRequest request) {
        AdNetworkStandIn.loadAd(adUnitId, request, this::getAdListener, this::getAppEventListener, creative -> loaded = true);
    }

    /** Opens the loaded ad; the person closes it with AdNetworkStandIn.closeAd(). */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AdNetworkStandIn.open(adListener);
    }
}
