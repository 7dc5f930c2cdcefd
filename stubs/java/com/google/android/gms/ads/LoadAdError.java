package com.google.android.gms.ads;

/** Stand-in (see AdNetworkStandIn): why an ad did not load. */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + code + ", " + message + ")";
    }
}
