/*
 * Lists weblab entries, each with its name and default treatment, and resolves the live treatment
 * through the shared LWAWeblabClientImpl instance. That client is created lazily, under its class
 * lock, only when a Context is supplied; until then, or on any error or unrecognised result, the
 * default treatment is returned.
 */
package com.amazon.identity.auth.device.weblab;

import android.content.Context;

import com.amazon.identity.auth.internal.MetricsHelper;

import java.util.Objects;

public enum Weblab {
    LWA_LITE_SSO_LAUNCH_601802("LWA_LITE_SSO_LAUNCH_601802", Treatment.C_Default);

    /* Define your new weblab here */

    public static final String className = Weblab.class.getName();

    /**
     * LWA weblab client instance.
     * We will use this variable only when {@code getTreatmentAndRecordTrigger} is called.
     */
    public LWAWeblabClient treatmentClient;

    public final String weblabName;
    public final Treatment defaultTreatment;

    Weblab(final String name, final Treatment treatment) {
        weblabName = name;
        defaultTreatment = treatment;
    }

    public Treatment getDefaultTreatment() {
        return defaultTreatment;
    }

    public String getName() {
        return weblabName;
    }

    /**
     * Passes no Context, so it can only reuse a client created earlier by the two-argument
     * overload; otherwise it returns the default.
     */
    public Treatment getTreatmentAndRecordTrigger() {
        return getTreatmentAndRecordTrigger(null, null);
    }

    public Treatment getTreatmentAndRecordTrigger(final Context context, final String marketPlaceId) {
        // Checked without the lock first; once set, the client stays cached on this constant and
        // the lock is skipped.
        if (Objects.isNull(treatmentClient)) {
            synchronized (LWAWeblabClientImpl.class) {
                if (LWAWeblabClientImpl.instance == null && context != null) {
                    LWAWeblabClientImpl.instance = new LWAWeblabClientImpl(context, marketPlaceId);
                    MetricsHelper.metricsLogger.addMetricEvent("LWAWeblabClientImpl.getInstanceDone", "LWA_LITE_SDK.WEBLAB_METRICS");
                }
                treatmentClient = LWAWeblabClientImpl.instance;
            }
        }

        Treatment treatment;
        if (treatmentClient != null) {
            try {
                // Passes the constant's name; the returned string must name a Treatment exactly,
                // else valueOf throws and the default is used.
                final String weblabTreatment = treatmentClient.getTreatmentAndRecordTrigger(this.toString());
                treatment = Treatment.valueOf(weblabTreatment);
            } catch (final Exception e) {
                treatment = getDefaultTreatment();
            }
        } else {
            String.format("MobileWeblabAndroidClient is not supported, use default treatment: %s", getDefaultTreatment().name());
            treatment = getDefaultTreatment();
        }

        return treatment;
    }

    public enum Treatment {
        C_Default,
        C,
        T1
    }
}
