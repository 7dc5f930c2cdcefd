/*
 * Keeps one process-wide DynamicUI and sets up the logger, file provider and session info before
 * building it. The first successful getDynamicUI call runs initialize. Later calls return the same
 * instance and ignore their arguments. Any exception tears everything down through reset and is
 * rethrown, and calling reset directly allows a fresh start.
 */
package in.dortarix.android_lib.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import in.dortarix.android_lib.data.FileProvider;
import in.dortarix.android_lib.data.SessionInfo;
import in.dortarix.android_lib.utils.Utils;
import in.dortarix.mystique.DynamicUI;
import in.dortarix.mystique.ErrorCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicWebView {

    /**
     * These static flags are written only by initialize and setSdkProps and are shared by the
     * whole process.
     */
    public static boolean debugEnabled;
    public static String sdkName;
    public static String sdkVersion;
    public static boolean local_assets;

    /**
     * Stays set until reset and is built with the Activity and parent layout of the first call.
     */
    @SuppressLint("StaticFieldLeak")
    private static DynamicUI dynamicUI;

    private static void createDynamicUI(Activity activity, FrameLayout dynamicViewWebViewParent, String[] listOfJsFiles) {
        dynamicUI = new DynamicUI(activity, dynamicViewWebViewParent,
                listOfJsFiles,
                null, new ErrorCallback() {
            @Override
            public void onError(String from, String errorMessage) {
                // Errors from the DynamicUI are only logged, prefixed with their source.
                DortarixLogger.e("DynamicWebView", from + " " + errorMessage);
            }
        });
    }

    private static void initialize(Activity activity, FrameLayout dynamicViewWebViewParent, String[] listOfJsFiles,
                                   JSONObject sessionProperties, String sdkName, String sdkVersion,
                                   boolean debuggable, boolean localAssets) throws JSONException {
        // The DynamicUI is created last, after the props, flags, logger, file provider and session
        // info are set.
        setSdkProps(sdkName, sdkVersion);
        debugEnabled = debuggable;
        local_assets = localAssets;
        DortarixLogger.init(activity);
        FileProvider.init();
        SessionInfo.init(sessionProperties, activity);
        createDynamicUI(activity, dynamicViewWebViewParent, listOfJsFiles);
    }

    public static DynamicUI getDynamicUI(Activity activity,
                                         FrameLayout dynamicViewWebViewParent,
                                         String[] listOfJsFiles,
                                         Bundle sessionProperties,
                                         String sdkName,
                                         String sdkVersion,
                                         boolean debuggable,
                                         boolean localAssets
    ) throws JSONException {
        // Converts the Bundle through Utils.toJSON and hands off to the JSONObject overload.
        JSONObject sessionProps = Utils.toJSON(sessionProperties);
        return getDynamicUI(activity, dynamicViewWebViewParent, listOfJsFiles, sessionProps, sdkName, sdkVersion, debuggable, localAssets);

    }
    public static DynamicUI getDynamicUI(Activity activity,
                                         FrameLayout dynamicViewWebViewParent,
                                         String[] listOfJsFiles,
                                         JSONObject sessionProps,
                                         String sdkName,
                                         String sdkVersion,
                                         boolean debuggable,
                                         boolean localAssets
    ) throws JSONException {
        try {
            if (sessionProps == null)
                sessionProps = new JSONObject();
            // Writes sdkName into the caller's JSONObject on every call, even when no
            // initialisation follows.
            sessionProps.put("sdkName",sdkName);
            // Once the instance is built, a new Activity, file list or version passed later has no
            // effect until reset.
            if (dynamicUI == null) {
                initialize(activity, dynamicViewWebViewParent, listOfJsFiles, sessionProps, sdkName, sdkVersion, debuggable, localAssets);
            }
            return dynamicUI;
        } catch (Exception e) {
            // Undoes a half-finished setup before rethrowing. A failure here also destroys an
            // instance built earlier.
            reset();
            throw e;
        }
    }

    public static void reset() {
        if (dynamicUI != null) {
            // The instance is destroyed before it is dropped. The helpers are reset whether or not
            // an instance existed.
            dynamicUI.destroy();
            dynamicUI = null;
        }
        FileProvider.reset();
        SdkTracker.reset();
        DortarixLogger.reset();
    }

    public static void setSdkProps(String inputSdkName, String inputSdkVersion) {
        // Only the static fields change, and a DynamicUI already built is left untouched.
        sdkName = inputSdkName;
        sdkVersion = inputSdkVersion;
    }
}
