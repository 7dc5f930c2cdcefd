package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for the ad network, which cannot be had here (an ad service). It has no creative of its
 * own: every load answers "no fill" unless a test's own call gave a creative for that ad unit. It
 * keeps each request's custom targeting and the impressions and clicks recorded, for runs to read.
 */
public final class AdNetworkStandIn {
    private static final Map<String, Creative> creatives = new HashMap<>();
    /** The custom targeting of each request, in order. */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** The ad units whose impressions were recorded, in order. */
    public static final List<String> impressions = Collections.synchronizedList(new ArrayList<>());
    /** Each click as "ad unit:asset", in order. */
    public static final List<String> clicks = Collections.synchronizedList(new ArrayList<>());

    private AdNetworkStandIn() {
    }

    /** A creative: its image drawable or image URL text, and an optional app event. */
    public static final class Creative {
        public final Drawable image;
        final String imageUrl;
        final String appEventName;
        final String appEventValue;

        public Creative(Drawable image, String imageUrl, String appEventName, String appEventValue) {
            this.image = image;
            this.imageUrl = imageUrl;
            this.appEventName = appEventName;
            this.appEventValue = appEventValue;
        }
    }

    /** Gives the ad unit a creative; for a test's own call only. */
    public static void setCreative(String adUnitId, Creative creative) {
        creatives.put(adUnitId, creative);
    }

    /** Forgets the creatives and what was recorded; for a test's own call only. */
    public static void reset() {
        shown = null;
        creatives.clear();
        requests.clear();
        impressions.clear();
        clicks.clear();
    }

    /** Records the request and answers on the main thread with the unit's creative, or null for no fill. */
    public static void load(String adUnitId, PublisherAdRequest request, Answer answer) {
        requests.add(request.getCustomTargeting());
        Creative creative = creatives.get(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> answer.deliver(creative));
    }

    private static AdListener shown;

    /**
     * Loads a banner or interstitial: no fill goes to the ad listener; a creative is handed to
     * onFill, then its app event (if any) is sent and onAdLoaded called. The listeners are the ones
     * the ad holds when the answer arrives, since loading is asynchronous.
     */
    public static void loadAd(String adUnitId, PublisherAdRequest request, Supplier<AdListener> adListeners,
                              Supplier<com.google.android.gms.ads.doubleclick.AppEventListener> appEventListeners, Answer onFill) {
        load(adUnitId, request, creative -> {
            AdListener adListener = adListeners.get();
            com.google.android.gms.ads.doubleclick.AppEventListener appEventListener = appEventListeners.get();
            if (creative == null) {
                noFill(adListener);
                return;
            }
            onFill.deliver(creative);
            if (creative.appEventName != null && appEventListener != null) {
                appEventListener.onAppEvent(creative.appEventName, creative.appEventValue);
            }
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /** Opens a full-screen ad. */
    public static void open(AdListener listener) {
        shown = listener;
        if (listener != null) listener.onAdOpened();
    }

    /** The person closes the full-screen ad that is open. */
    public static void closeAd() {
        AdListener listener = shown;
        shown = null;
        if (listener != null) listener.onAdClosed();
    }

    /** Tells the listener of no fill. */
    public static void noFill(AdListener listener) {
        if (listener != null) listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
    }

    public interface Answer {
        void deliver(Creative creative);
    }

    /** The template ad of a creative. */
    static NativeCustomTemplateAd templateAd(String adUnitId, Creative creative) {
        return new NativeCustomTemplateAd() {
            @Override
            public NativeAd.Image getImage(String asset) {
                if (!"Image".equals(asset) || creative.image == null) return null;
                return new NativeAd.Image() {
                    @Override
                    public Drawable getDrawable() {
                        return creative.image;
                    }
                };
            }

            @Override
            public CharSequence getText(String asset) {
                return "Image_url".equals(asset) ? creative.imageUrl : null;
            }

            @Override
            public void recordImpression() {
                impressions.add(adUnitId);
            }

            @Override
            public void performClick(String asset) {
                clicks.add(adUnitId + ":" + asset);
            }
        };
    }
}
