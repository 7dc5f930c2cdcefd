package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/** Stand-in (see AdNetworkStandIn): loads a template ad of an ad unit. */
public class AdLoader {
    private final String adUnitId;
    private final NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener templateListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        templateListener = builder.templateListener;
        adListener = builder.adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        AdNetworkStandIn.load(adUnitId, request, creative -> {
            if (creative == null) {
                AdNetworkStandIn.noFill(adListener);
                return;
            }
            templateListener.onCustomTemplateAdLoaded(AdNetworkStandIn.templateAd(adUnitId, creative));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener templateListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * This stub ignores the template id and the click listener, so any id loads the unit's
         * creative; the real builder ties the listener to that template id.
         */
        public Builder forCustomTemplateAd(String templateId, NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener listener,
                                           NativeCustomTemplateAd.OnCustomClickListener clickListener) {
            templateListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
