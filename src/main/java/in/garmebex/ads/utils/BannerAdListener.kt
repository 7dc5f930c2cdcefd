/*
 * Listener for a banner view that, after the base adapter's own handling, passes the loaded
 * PublisherAdView to onAdLoaded or calls onAdFailedToLoad.
 */
package `in`.garmebex.ads.utils

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.doubleclick.PublisherAdView
import core.base.ads.listener.AdListenerAdapter

class BannerAdListener(
    private val publisherAdView: PublisherAdView?,
    adUnitId: String,
    context: Context,
    adSizes: Array<AdSize>,
    adUnId: String,
    private val onAdLoaded: (PublisherAdView) -> Unit,
    private val onAdFailedToLoad: () -> Unit
) : AdListenerAdapter(adUnitId) {
    override fun onAdFailedToLoad(adError: LoadAdError?) {
        super.onAdFailedToLoad(adError)
        onAdFailedToLoad()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // publisherAdView must be non-null by this point, or !! throws.
        onAdLoaded(publisherAdView!!)
    }

}
