package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdNetworkStandIn;
import com.google.android.gms.ads.AdSize;

/** Stand-in (see AdNetworkStandIn): a banner view; a loaded creative shows as its image. */
public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private AppEventListener appEventListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * The sizes are ignored in this stub; the real view uses them for the banner and throws when
     * none are given.
     */
    public void setAdSizes(AdSize... adSizes) {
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

    public void loadAd(PublisherAdRequest request) {
        AdNetworkStandIn.loadAd(adUnitId, request, this::getAdListener, this::getAppEventListener, creative -> {
            if (creative.image != null) setForeground(creative.image);
        });
    }
}
