package com.google.android.gms.ads.doubleclick;

/** Stand-in (see AdNetworkStandIn): told of an event the creative sends to the app. */
public interface AppEventListener {
    void onAppEvent(String name, String info);
}
