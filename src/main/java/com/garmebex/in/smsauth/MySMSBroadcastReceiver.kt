/*
 * Bridges the platform's SMS retriever to the app. MainApplication stores at most one OtpListener,
 * and the receiver looks it up for each message.
 */
package com.garmebex.`in`.smsauth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garmebex.`in`.mobile.MainApplication
import com.google.android.gms.auth.api.phone.SmsRetriever

/** Receives the SMS retriever's message and hands its four-digit OTP to the registered listener. */
class MySMSBroadcastReceiver : BroadcastReceiver() {

    interface OtpListener {
        fun onOtpReceived(otp: String)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        // Takes the first standalone run of exactly four digits, so 12345 does not match. Without
        // a match, a listener or a MainApplication context, the message is dropped.
        val otp = Regex("\\b\\d{4}\\b").find(message)?.value ?: return
        (context.applicationContext as? MainApplication)?.otpListener?.onOtpReceived(otp)
    }
}
