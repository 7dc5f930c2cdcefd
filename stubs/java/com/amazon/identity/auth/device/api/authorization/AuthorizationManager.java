package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for the sign-in service's authorization manager, which cannot be had here: it keeps
 * the screen that waits for the sign-in result; endSignIn is the service's side, which hands the
 * result to that screen.
 */
public final class AuthorizationManager {
    private static AuthResultCallBack authResultCallBack;

    private AuthorizationManager() {
    }

    /** Told when the sign-in result arrives. */
    public interface AuthResultCallBack {
        void onAuthResult();
    }

    public static void setAuthResultCallBack(AuthResultCallBack callBack) {
        authResultCallBack = callBack;
    }

    /** The sign-in service's side: the sign-in has ended; the registered callback hears it once. */
    public static void endSignIn() {
        AuthResultCallBack callBack = authResultCallBack;
        authResultCallBack = null;
        if (callBack != null) callBack.onAuthResult();
    }
}
