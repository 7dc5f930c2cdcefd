package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for the sign-in service's authorization manager, which cannot be had here: it keeps
 * the screen that waits for the sign-in result; the service would call its onAuthResult.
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
}
