package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in (see AdNetworkStandIn): what native ads share. */
public abstract class NativeAd {
    /** An image asset of an ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
