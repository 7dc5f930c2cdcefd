/*
 * Wraps the mobile weblab client library behind LWAWeblabClient. The constructor creates the
 * static metrics helper, then a library client configured for production, with every Weblab
 * constant registered under its default treatment and a session id derived from the marketplace
 * id. getTreatmentAndRecordTrigger maps a weblab name to its constant, waits for any pending
 * update and returns the fetched treatment string, falling back to a default on failure.
 * supportWeblab separately probes the library's API by reflection and caches the answer in a
 * static flag.
 */
package com.amazon.identity.auth.device.weblab;

import android.content.Context;
import android.os.Build;

import com.amazon.identity.auth.internal.MetricsHelper;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.c;
import com.amazon.weblab.mobile.k;
import com.amazon.weblab.mobile.settings.f;
import com.amazon.weblab.mobile.settings.g;
import com.amazon.weblab.mobile.settings.h;
import com.amazon.weblab.mobile.settings.i;

import java.io.File;
import java.math.BigInteger;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * Weblab client used by LWA SDK. It's for internal use. If the mobile weblab client
 * failed due to any reasons, then we will fall back to default treatment related to the weblab.
 *
 */
public class LWAWeblabClientImpl implements LWAWeblabClient {

    /**
     * Shared client, created lazily by Weblab under the LWAWeblabClientImpl class lock; it stays
     * null until a call supplies a Context.
     */
    public static LWAWeblabClientImpl instance = null;
    /**
     * Tri-state cache: null means not probed yet, then true or false; written only under the class
     * lock in supportWeblab.
     */
    public static volatile Boolean weblabSupported = null;

    /**
     * Replaced on each constructor call by a helper created for that call's context and
     * marketplace id.
     */
    public static MetricsHelper metricsHelper;

    public final c weblabClient;

    public LWAWeblabClientImpl(final Context context, final String marketPlaceId) {
        // The helper is created first; createWeblabClient then logs through the static
        // MetricsHelper.metricsLogger.
        metricsHelper = MetricsHelper.createInstance(context, marketPlaceId);
        weblabClient = createWeblabClient(context, marketPlaceId);
    }

    /**
     * Checks by reflection whether the MobileWeblabAndroidClient API used here is present.
     *
     * @return true: MobileWeblabAndroidClient is supported, we can fetch weblab trigger result
     *         false: MobileWeblabAndroidClient is not supported, we will use default weblab treatment
     */
    public static boolean supportWeblab() {
        // The whole check runs under the class lock, so concurrent first calls probe only once and
        // later calls just return the cached flag.
        synchronized (LWAWeblabClientImpl.class) {
            if (weblabSupported == null) {
                // Each lookup below throws if a class, or a constructor or method with that exact
                // signature, is absent, which ends the probe with false.
                try {
                    Class settingsClass = Class.forName("com.amazon.weblab.mobile.settings.f");
                    settingsClass.getConstructor(
                            String.class,
                            String.class,
                            String.class,
                            g.class,
                            String.class);
                    settingsClass.getMethod("addWeblab", String.class, String.class);

                    Class endpointSettingsClass = Class.forName("com.amazon.weblab.mobile.settings.h");
                    endpointSettingsClass.getConstructor(String.class);
                    endpointSettingsClass.getMethod("setEndpoint", i.class);
                    endpointSettingsClass.getMethod("setUpdateAtInitEnabled", boolean.class);

                    Class mobileWeblabFactoryClass = Class.forName("com.amazon.weblab.mobile.MobileWeblabClientFactory");
                    mobileWeblabFactoryClass.getMethod("createMobileWeblabClient",
                            f.class, h.class, String.class, String.class, String.class, Context.class);

                    Class clientClass = Class.forName("com.amazon.weblab.mobile.c");
                    clientClass.getMethod("getWeblab", String.class);

                    Class weblabContainerClazz = Class.forName("com.amazon.weblab.mobile.b");
                    weblabContainerClazz.getMethod("getTreatmentAndRecordTrigger");

                    Class treatmentContainerClazz = Class.forName("com.amazon.weblab.mobile.d");
                    treatmentContainerClazz.getMethod("getTreatment");

                    weblabSupported = true;
                } catch (final ClassNotFoundException e) {
                    String.format("MobileWeblabAndroidClient is not supported: %s", e);
                    weblabSupported = false;
                } catch (final NoSuchMethodException e) {
                    String.format("MobileWeblabAndroidClient API changed %s", e.getMessage());
                    weblabSupported = false;
                } catch (final Exception e) {
                    String.format("Other exception occurs: %s", e.getMessage());
                    weblabSupported = false;
                }

                // Logged only on the call that fills the cache, as "WeblabSupport = true" or
                // "WeblabSupport = false".
                MetricsHelper.metricsLogger.addMetricEvent(String.format("%s = %b",
                                "WeblabSupport", weblabSupported), "LWA_LITE_SDK.WEBLAB_METRICS");

                String.format(Locale.getDefault(), "Current App support weblab? %b", weblabSupported);
            }
            // Unboxed safely because every path above assigns the flag before this point.
            return weblabSupported;
        }
    }

    /**
     * Generate session id for Weblab.
     * The session id is 19 characters long in the form 123-12345678-12345678.
     *
     * @param dsn Identifier the session id is derived from.
     * @return 19 character string representing the session id
     */
    public static String generateSessionId(final String dsn) {
        // Convert the base-36 identifier to decimal
        final String modifiedDsn = dsn.replaceAll("[.,-]", "");
        // After '.', ',' and '-' are stripped, the rest must be base-36 digits, otherwise
        // BigInteger throws NumberFormatException, as it also does for an empty string; a null dsn
        // fails earlier with NullPointerException.
        final BigInteger bigInteger = new BigInteger(modifiedDsn, 36);
        String hexDsn = bigInteger.toString(10);
        // Keep the last 17 digits and left-pad with zeros
        hexDsn = hexDsn.substring(Math.max(0, hexDsn.length() - 17));
        final StringBuilder finalDsn = new StringBuilder("00000000000000000");
        // Right-aligns the kept digits inside the 17 zeros; with 17 digits the start index is 0
        // and every zero is replaced.
        finalDsn.replace(Math.max(0, 17 - hexDsn.length()), 17, hexDsn);
        // Dashes go after the third digit and then at index 11, giving groups of 3, 7 and 7
        // digits: dsn "a-1" becomes "a1", base-36 value 361, padded to 00000000000000361, then
        // 000-0000000-0000361, 19 characters.
        finalDsn.insert(3, '-');
        finalDsn.insert(11, '-');

        // The builder already holds exactly 19 characters, so the substring keeps it whole.
        final String result = finalDsn.substring(0, 19);
        String.format("generateSessionId: %s", result);
        return result;
    }

    /**
     * Builds the library settings and endpoint configuration and returns the created client;
     * called from the constructor.
     */
    public final c createWeblabClient(
            final Context context,
            final String marketPlaceId) {
        final g platform = g.ANDROID;
        final Object trigger = f.j;
        // The prod client id for weblab client.
        final String clientId = "YOUR_WEBLAB_CLIENT_ID";
        final String appName = context.getApplicationContext().getPackageName();
        String.format("Weblab APP name is: %s", appName);
        final String appVersion = "2.0.1" + ".0";
        final String platformVersion = Integer.toString(Build.VERSION.SDK_INT);

        final com.amazon.weblab.mobile.service.h environment = com.amazon.weblab.mobile.service.h.PROD;
        final f weblab = new f(clientId, appName, appVersion, platform, platformVersion, environment);
        // Each Weblab constant is registered under its getName value with its default treatment's
        // name, so adding a constant to Weblab registers it here without other changes.
        for (final Weblab weblabName: Weblab.values()) {
            weblab.d(weblabName.getName(), weblabName.getDefaultTreatment().name());
        }

        // The cache lives in a private app-data directory named lwaweblab; getDir normally creates
        // it, and mkdirs covers the case where it is still absent.
        final File cacheDir = context.getApplicationContext().getDir("lwaweblab", Context.MODE_PRIVATE);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Endpoint configuration whose cache path is that directory's absolute path.
        final h weblabConfig = new h(h.j_2, 1, 4,
                h.k, h.l, false, true, h.m, cacheDir.getAbsolutePath());
        // Selects the production endpoint after construction.
        weblabConfig.f = i.PROD;

        // Enable updating at initialization.
        weblabConfig.h = true;
        // The marketplace id feeds generateSessionId, so it must reduce to base-36 digits or
        // construction fails.
        final String sessionId = generateSessionId(marketPlaceId);
        // Cast to k so its fields a and b can be read for the log line below.
        final k weblabClient = (k) MobileWeblabClientFactory.createMobileWeblabClient(weblab, weblabConfig, sessionId, "A21TJRUUN4KGV", null, context.getApplicationContext());
        String.format("Weblab instance: %s, weblab market: %s", weblabClient.b.h, weblabClient.a.a());

        MetricsHelper.metricsLogger.addMetricEvent("WeblabClientGenerated", "LWA_LITE_SDK.WEBLAB_METRICS");
        return weblabClient;
    }

    /**
     * The name goes through Weblab.valueOf, so it must match a constant's declared name exactly,
     * case included; an unknown name returns treatment C rather than a default, since no constant
     * is known.
     */
    @Override
    public String getTreatmentAndRecordTrigger(final String weblabName) {
        final Weblab weblab;
        try {
            weblab = Weblab.valueOf(weblabName);
        } catch (final IllegalArgumentException e) {
            String.format("Error while converting weblab %s", weblabName);
            MetricsHelper.metricsLogger.addMetricEvent("WeblabConversionError", "LWA_LITE_SDK.WEBLAB_METRICS");
            return Weblab.Treatment.C.name();
        }
        try {
            // Looks up the weblab by its getName value and reads field b, a pending result that
            // may be null, in which case no wait happens.
            final Future<com.amazon.weblab.mobile.model.d> futureTrigger =
                    ((com.amazon.weblab.mobile.f) weblabClient.a(weblab.getName()).a()).b;
            if (futureTrigger != null) {
                final long startTime = System.currentTimeMillis();
                // Blocks the calling thread until the update completes; interruption or a failed
                // update lands in the catch and yields the default.
                final com.amazon.weblab.mobile.model.d weblabTriggerResult = futureTrigger.get();
                // Elapsed wall-clock milliseconds of that wait, logged with the outcome.
                final long costInMilli = System.currentTimeMillis() - startTime;
                String.format("MAP weblab trigger result: %s", weblabTriggerResult.name());
                String.format("MAP weblab updating time cost in milli sec: %s", costInMilli);

                MetricsHelper.metricsLogger.addMetricEvent(String.format("%s = %s",
                        "WeblabTriggerResult", weblabTriggerResult), "LWA_LITE_SDK.WEBLAB_METRICS");
                MetricsHelper.metricsLogger.addMetricEvent(String.format("%s = %s",
                        "WeblabTimeCost", costInMilli), "LWA_LITE_SDK.WEBLAB_METRICS");
            }

            // Looked up again after any wait, and its field a is the treatment string returned to
            // the caller.
            final com.amazon.weblab.mobile.f fetchedTreatment =
                    (com.amazon.weblab.mobile.f) weblabClient.a(weblab.getName()).a();
            final String weblabValue = fetchedTreatment.a;
            String.format("MAP weblab value for %s: %s", weblab, weblabValue);

            MetricsHelper.metricsLogger.addMetricEvent(String.format("%s = %s",
                    "WeblabTreatmentResult", weblabValue), "LWA_LITE_SDK.WEBLAB_METRICS");

            return weblabValue;
        } catch (final Exception e) {
            final String weblabValue = weblab.getDefaultTreatment().name();
            String.format("Exception when trying to get the weblab, fall back to default: %s", weblabValue);
            MetricsHelper.metricsLogger.addMetricEvent("DefaultTreatment", "LWA_LITE_SDK.WEBLAB_METRICS");
            return weblabValue;
        }
    }
}
