/*
 * Keeps one shared SipStack that links a StackEngine and CallCore with a webphone API used for
 * video. The webphoneApi, videoContainerId and activity fields form one video session:
 * releaseWebphoneApi and stopVideo reset all three together, and invokeApi sends commands only
 * while an API is set. setPushNotifications checks and normalizes push arguments and stores at
 * most one changed gateway, client id or package name per call. Otherwise it applies the push
 * state and may start the runtime. The boolean methods catch any Throwable, log it and return
 * false instead of throwing.
 */
package com.lanmelio.jvoip;

import androidx.fragment.app.FragmentActivity;

import com.lanmelio.mizudroid.sipstack.CallCore;
import com.lanmelio.mizudroid.sipstack.StackEngine;
import com.lanmelio.mizudroid.sipstack.VideoHandler;
import com.lanmelio.mizudroid.sipstack.WebphoneApi;

public class SipStack {
    /**
     * Assigned by every constructor call, so constructing another SipStack replaces the object
     * getInstance returns.
     */
    public static SipStack instance;
    public CallCore stackCore = null;
    public StackEngine engine;
    public WebphoneApi webphoneApi = null;
    public int videoContainerId = 0;
    public FragmentActivity activity = null;
    public VideoHandler videoHandler = null;

    public SipStack() {
        instance = this;
        CallCore.standaloneMode = false;
    }
    public static SipStack getInstance(){
        if(instance != null){
            return instance;
        }
        instance = new SipStack();
        return instance;
    }

    /**
     * Built from the engine current at the first call and reused afterwards, so an engine assigned
     * later does not reach an already built handler.
     */
    public VideoHandler getVideoHandler(){
        if(videoHandler != null){
            return videoHandler;
        }
        videoHandler = new VideoHandler(engine);
        return videoHandler;
    }

    /**
     * Compares by reference and clears the session only when the caller's API is the current one,
     * so releasing a stale API cannot wipe a newer session.
     */
    public void releaseWebphoneApi(WebphoneApi api) {
        if (api == webphoneApi) {
            webphoneApi = null;
            videoContainerId = 0;
            activity = null;
        }
    }

    /**
     * Forwards to the engine core's logger only when both engine and core exist, and swallows
     * anything thrown, so logging never passes an error to the caller.
     */
    public final void logEvent(int level, String message, Throwable error) {
        try {
            if (engine != null && engine.core != null) {
                engine.core.logException(level, message, error);
            }
        } catch (Throwable ignored) {
        }
    }

    public boolean stopVideo() {
        try {
            // Without a complete session (no API, a container id of 0 or below, or no activity)
            // there is nothing to remove. The fields are still reset so a partial session is not
            // left behind.
            if (webphoneApi == null || videoContainerId <= 0 || activity == null) {
                webphoneApi = null;
                videoContainerId = 0;
                activity = null;
                return false;
            }

            // Failures from hangup or stop are logged under their own tag but do not prevent the
            // fragment work below.
            try {
                invokeApi("hangup");
                invokeApi("stop");
            } catch (Throwable error) {
                CallCore.getInstance().logException(2, "StopVideoInner", error);
            }

            // Uses the activity's support fragment manager with videoContainerId. Anything thrown
            // here goes to the outer catch, which still resets the session and returns false.
            activity.getSupportFragmentManager()
                    .m()
                    .p(activity.getSupportFragmentManager().i0(videoContainerId))
                    .j();

            // The session fields are reset on every exit path, so a later stopVideo finds no
            // session.
            webphoneApi = null;
            videoContainerId = 0;
            activity = null;
            return true;
        } catch (Throwable error) {
            CallCore.getInstance().logException(2, "StopVideo", error);
            webphoneApi = null;
            videoContainerId = 0;
            activity = null;
            return false;
        }
    }

    public boolean setPushNotifications(int state, String clientId, String packageName, String gateway) {
        // Breaking out of this labeled block skips the rest of the else branch, including the
        // registration check that can return false.
        settingChanged:
        {
            try {
                if (engine == null || engine.core == null) {
                    return false;
                }
                // While push is globally disabled, only state 0 is accepted; any other value
                // fails.
                if (state != 0 && CallCore.pushDisabled) {
                    return false;
                }
                if (engine.core.logLevel >= 5) {
                    engine.core.log(5, "EVENT,apicall SetPushNotifications " + CallCore.intToString(state) + " / " + clientId + " / " + packageName + " / " + gateway, false);
                }

                int oldState = CallCore.pushState;
                int registrationStateBeforeAccept = engine.core.getRegistrationState();
                // Values outside 0..3 fall back to the stored push state; for example, 7 with a
                // stored 1 becomes 1. The next check can therefore only reject a stored state
                // outside -1..3.
                if (state < 0 || state > 3) {
                    state = oldState;
                }
                if (state < -1 || state > 3) {
                    if (engine.core.logLevel >= 5) {
                        engine.core.log(5, "WARNING,invalid push state " + CallCore.intToString(state), false);
                    }
                    return false;
                }

                stackCore.pushApiCalled = true;
                // Null strings become empty, so the length checks below treat a missing value and
                // an empty one alike.
                if (clientId == null) {
                    clientId = "";
                }
                if (packageName == null) {
                    packageName = "";
                }
                if (gateway == null) {
                    gateway = "";
                }
                // Short non-empty values are discarded: a client id of 1 to 3 characters, or a
                // package name of 1 or 2, becomes empty.
                if (clientId.length() > 0 && clientId.length() < 4) {
                    if (engine.core.logLevel >= 5) {
                        engine.core.log(5, "WARNING,invalid clientid / token: " + clientId, false);
                    }
                    clientId = "";
                }
                if (packageName.length() > 0 && packageName.length() < 3) {
                    if (engine.core.logLevel >= 5) {
                        engine.core.log(5, "WARNING,invalid packagename: " + packageName, false);
                    }
                    packageName = "";
                }
                // One trailing semicolon is dropped; for example, "a.b.c;" becomes "a.b.c".
                if (packageName.length() > 0 && packageName.charAt(packageName.length() - 1) == ';') {
                    packageName = packageName.substring(0, packageName.length() - 1);
                }

                // State 1 becomes 3 under these conditions: a gateway is given, and a client id
                // and a package name are available from the arguments or from stored values. In
                // addition, the stored push state is not 2, and neither the current nor the last
                // app state is 12 or 23.
                if (state == 1 && gateway.length() > 0 && (clientId.length() > 0 || CallCore.fcmClientId.length() > 0) && (packageName.length() > 0 || engine.core.getAppPackageName(false).length() > 0) && CallCore.pushState != 2 && engine.core.appState != 12 && engine.core.appState != 23 && engine.core.lastAppState != 12 && engine.core.lastAppState != 23) {
                    state = 3;
                }

                // Only the first changed setting is stored, in the order gateway, client id,
                // package name; a gateway counts only for a positive state other than 2. Such a
                // call returns true without applying the state, so the state is applied only by a
                // call that changes nothing.
                if (gateway.length() > 0 && state > 0 && state != 2 && !gateway.equals(CallCore.fcmGateway)) {
                    CallCore.fcmGateway = gateway;
                    engine.setParameter("fcmgateway", CallCore.fcmGateway);
                    break settingChanged;
                } else if (clientId.length() > 0 && !clientId.equals(CallCore.fcmClientId)) {
                    CallCore.fcmClientId = clientId;
                    engine.setParameter("fcmclientid", CallCore.fcmClientId);
                    break settingChanged;
                } else if (packageName.length() > 0 && !packageName.equals(CallCore.packageName)) {
                    CallCore.packageName = packageName;
                    engine.setParameter("packagename", CallCore.packageName);
                    break settingChanged;
                } else {
                    // A note of the transition is saved only when the state actually differs.
                    if (CallCore.pushState != state) {
                        stackCore.saveNote("note_lastpushapiset", "from " + CallCore.intToString(CallCore.pushState) + " to " + CallCore.intToString(state) + "  " + CallCore.getTimeString());
                    }

                    engine.core.setPushState(state, 5);
                    if (engine.core.logLevel >= 5) {
                        engine.core.log(5, "EVENT,push notification fcm state set to " + CallCore.pushStateName(state) + " " + CallCore.pushStateName(engine.core.getEffectivePushState(false)), false);
                    }

                    // A runtime start is attempted only for a positive state once initTime is
                    // non-zero, a push gateway exists, and the app state is below 10.
                    if (state > 0 && engine.core.initTime != 0 && engine.pushGateway != null && engine.core.appState < 10) {
                        int registrationStateAfterAccept = engine.core.getRegistrationState();
                        // Compares registration state from before and after applying the state. A
                        // move from 0 to 1 or 3, with state 1 or 2, starts the runtime directly.
                        if ((state == 1 || state == 2) && registrationStateBeforeAccept == 0 && (registrationStateAfterAccept == 1 || registrationStateAfterAccept == 3)) {
                            if (engine.core.logLevel >= 5) {
                                engine.core.logLine("runtime init via direct");
                            }
                            engine.initRuntime();
                            break settingChanged;
                        }

                        // Checked after the direct case, so a move to 3 with state 1 is already
                        // handled there. Otherwise a move from 0 to 2 or above, with the gateway
                        // enabled and no request pending, sends gateway message 34.
                        if ((state == 1 || state == 3) && registrationStateBeforeAccept == 0 && registrationStateAfterAccept >= 2 && engine.core.isGatewayEnabled() && !engine.pushGateway.pending) {
                            if (engine.core.logLevel >= 5) {
                                engine.core.logLine("runtime init via gateway");
                            }
                            engine.pushGateway.send(34, null, -1, "", "");
                            break settingChanged;
                        }
                    }

                    // Reached when no runtime start happened; a positive state with a registration
                    // state of 0 or below counts as failure.
                    if (state > 0 && engine.core.getRegistrationState() <= 0) {
                        if (engine.core.logLevel >= 5) {
                            engine.core.log(5, "WARNING,unable to set push", false);
                        }
                        return false;
                    }
                    return true;
                }
            } catch (Throwable error) {
                logEvent(2, "SIPStack SetPushNotifications", error);
                return false;
            }
        }
        // Every path that stores a new setting or starts the runtime ends here, as a success.
        return true;
    }

    /**
     * Calls with an empty argument list; for example, invokeApi("stop") executes
     * webphone_api.stop().
     */
    public final boolean invokeApi(String command) {
        return invokeApiWithParams(command, "");
    }

    public final boolean invokeApiWithParams(String command, String params) {
        try {
            if (webphoneApi == null) {
                return false;
            }

            // Params are inserted exactly as given; for example, command cmd with params 1,2
            // becomes webphone_api.cmd(1,2). With no API set, the call returns false and the
            // command is dropped.
            return webphoneApi.execute("webphone_api." + command + "(" + params + ")");
        } catch (Throwable error) {
            CallCore.getInstance().logException(2, "VideoAPI", error);
            return false;
        }
    }
}
