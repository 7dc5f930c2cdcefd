package com.google.android.gms.ads.formats;

/** Stand-in (see AdNetworkStandIn): an ad of a custom template, read asset by asset. */
public interface NativeCustomTemplateAd {
    NativeAd.Image getImage(String asset);

    CharSequence getText(String asset);

    void recordImpression();

    void performClick(String asset);

    interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String asset);
    }
}
