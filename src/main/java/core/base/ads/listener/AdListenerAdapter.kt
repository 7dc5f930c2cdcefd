package core.base.ads.listener

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import core.base.common.utils.Logger

/** An ad listener that logs each callback with its ad unit; subclasses add what they need. */
open class AdListenerAdapter(private val adUnitId: String) : AdListener() {

    /**
     * Each callback only logs; a subclass that overrides one calls super to keep the log.
     */
    override fun onAdLoaded() = Logger.d(TAG, "$adUnitId loaded")

    /**
     * A null adError is logged as "null".
     */
    override fun onAdFailedToLoad(adError: LoadAdError?) = Logger.d(TAG, "$adUnitId failed: $adError")

    override fun onAdOpened() = Logger.d(TAG, "$adUnitId opened")

    override fun onAdClosed() = Logger.d(TAG, "$adUnitId closed")

    override fun onAdLeftApplication() = Logger.d(TAG, "$adUnitId left the app")

    companion object {
        private const val TAG = "AdListenerAdapter"
    }
}
