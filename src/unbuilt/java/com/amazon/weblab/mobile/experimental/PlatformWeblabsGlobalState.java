/*
 * Process-wide state keyed by PlatformWeblab: a treatment cache, a separate map of overrides, and
 * a last sync time starting at 0.
 */
package com.amazon.weblab.mobile.experimental;

import com.amazon.weblab.mobile.model.WeblabTreatment;

import java.util.concurrent.ConcurrentHashMap;

public class PlatformWeblabsGlobalState {
    public static final ConcurrentHashMap<PlatformWeblab, WeblabTreatment> weblabCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<PlatformWeblab, WeblabTreatment> weblabOverrides = new ConcurrentHashMap<>();
    public static long lastSyncTime = 0L;
}
