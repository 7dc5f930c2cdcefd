package com.garmebex.`in`.mobile

import com.garmebex.`in`.smsauth.MySMSBroadcastReceiver
import `in`.garmebex.global.GlobalApplication

/** The app's Application class, named in the manifest. */
class MainApplication : GlobalApplication() {

    /** Where an OTP read from SMS goes: the OTP sheet that is open. */
    var otpListener: MySMSBroadcastReceiver.OtpListener? = null
        /**
         * Private setter: only register and unregister change the listener.
         */
        private set

    /**
     * A new registration replaces the previous listener.
     */
    fun registerOtpListener(listener: MySMSBroadcastReceiver.OtpListener) {
        otpListener = listener
    }

    /** Forgets the listener if it is still the registered one. */
    fun unregisterOtpListener(listener: MySMSBroadcastReceiver.OtpListener) {
        // Identity check, so a sheet closing late does not clear the listener a newer sheet
        // registered.
        if (otpListener === listener) otpListener = null
    }
}
