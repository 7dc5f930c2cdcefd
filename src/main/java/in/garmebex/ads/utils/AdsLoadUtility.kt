/*
 * Requests Google Ad Manager interstitial, banner and native custom template ads and attaches
 * custom targeting taken from the shared AdsUtils.adService settings. The create and load methods
 * build the ad object and wire its listeners, then hand it to one of the request methods, which
 * decide between a targeted request and a plain one. Custom template ads reach callers through
 * callbacks, and loadParallaxAd2 also binds them into an ImageView through bindAdImage and keeps
 * the latest in lastTemplateAd. App events store creative values in
 * GlobalApplication.creativeValues keyed by ad unit id. The interstitial listener mutes the music
 * stream while the ad is open and restores the volume read when the ad was created.
 */
package `in`.garmebex.ads.utils

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.doubleclick.AppEventListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeCustomTemplateAd
import `in`.garmebex.global.GlobalApplication
import `in`.garmebex.global.utils.GlobalErrorUtils
import core.base.ads.listener.AdListenerAdapter
import core.base.common.image.GlideHelper
import core.base.common.utils.ActivityUtils
import core.base.common.utils.Logger
import core.base.common.utils.StringUtils
import core.base.common.utils.threads.ThreadUtils
import java.lang.ref.WeakReference

object AdsLoadUtility {
    /**
     * Written only by loadParallaxAd2's load callback and returned by that method; one slot is
     * shared by every call, so each newly loaded ad replaces the previous one, and a failed load
     * leaves the old ad in place.
     */
    private var lastTemplateAd: NativeCustomTemplateAd? = null

    /**
     * Shows the creative in rollOverImage, records an impression and routes clicks to the asset
     * that was used. When the activity is alive, customTemplateAd and rollOverImage must be
     * non-null, because the !! operators throw; that exception is caught and printed, which also
     * skips the impression and click setup below.
     */
    @JvmStatic
    fun bindAdImage(
        rollOverImage: ImageView?,
        customTemplateAd: NativeCustomTemplateAd?,
        context: Context,
        activity: Activity
    ) {
        try {
            // The request manager is obtained only while the activity is alive; a null one skips
            // image binding, but the impression and click listener below are still set.
            val requestManager = if (ActivityUtils.isAlive(activity)) GlideHelper.requestManager(context) else null
            if(requestManager!=null && ActivityUtils.isAlive(activity)) {

                // Without an image asset the creative is loaded from its URL
                if(customTemplateAd!!.getImage("Image")==null && customTemplateAd!!.getText("Image_url")!=null){
                    requestManager
                        .load(customTemplateAd!!.getText("Image_url"))
                        .into(rollOverImage!!)
                }
                else {
                    // This branch also runs when both the image asset and the URL text are
                    // missing; getImage returns null then and no drawable is set.
                    val display: NativeAd.Image? = customTemplateAd!!.getImage("Image")
                    rollOverImage!!.setImageDrawable(display?.getDrawable())
                }

            }
            rollOverImage?.background = null
            // Runs whether or not the image was bound, so an impression is recorded even when the
            // activity was no longer alive.
            customTemplateAd?.recordImpression()
            rollOverImage?.setOnClickListener {
                // The asset check is repeated at click time and mirrors the binding choice, so a
                // creative that has only a URL reports its click on "Image_url" and every other
                // creative on "Image".
                if(customTemplateAd!=null && customTemplateAd!!.getImage("Image")==null && customTemplateAd!!.getText("Image_url")!=null) {
                    customTemplateAd?.performClick("Image_url")
                }
                else{
                    customTemplateAd?.performClick("Image")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Returns an interstitial whose load has already been requested. It returns null if the
     * context has been collected or if any step throws, including building the request.
     */
    @JvmStatic
    fun createInterstitialAd(
        appContextRef: WeakReference<Context>,
        adUnitId: String
    ): PublisherInterstitialAd? {
        try {
            val context = appContextRef.get() ?: return null
            val audioManager: AudioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The volume is read once, at creation. For example, if it is 7 here, onAdOpened sets
            // it to 0 and closing or leaving sets it back to 7, even if the user changed it in
            // between.
            val volume: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val interstitialAd = PublisherInterstitialAd(context).apply {
                this.adUnitId = adUnitId
                appEventListener = object : AppEventListener {
                    override fun onAppEvent(creativeId: String?, creativeValue: String) {
                        // Remember the creative value reported for this ad unit
                        if (creativeId !== null)
                            // One value is kept per ad unit, so a later event for the same unit
                            // overwrites the earlier one.
                            GlobalApplication.creativeValues[adUnitId] = creativeValue
                    }
                }
            }

            // The load is requested before the adListener below is assigned.
            requestInterstitialAd(interstitialAd)


            // Mutes music while the ad is shown and restores the saved volume afterwards
            interstitialAd.adListener = object : AdListenerAdapter(adUnitId) {


                override fun onAdClosed() {
                    super.onAdClosed()
                    try {
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            volume,
                            0
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Leaving the app through the ad also restores the saved volume, so the music
                // stream is not left at 0 when onAdClosed does not come first.
                override fun onAdLeftApplication() {
                    super.onAdLeftApplication()
                    try {
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            volume,
                            0
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    try {
                        // Volume index 0 mutes the music while the ad is shown.
                        audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            0,
                            0
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return interstitialAd
        } catch (e: Exception) {
            // Any failure while creating or configuring the ad gives null rather than a partly
            // configured ad.
            return null
        }
    }
    
    /**
     * Shared targeting path, with the same rules used by requestBannerAd and
     * requestInterstitialAd. A targeted request is sent only when adService exists and has
     * multi-targeting entries or a valid ryTag; otherwise a plain request is sent. For example,
     * dfpMultiTar {a=1, b=2} with ryTag "x" gives the key-values a=1, b=2 and ry_tag=x.
     */
    @JvmStatic
    fun loadAdWithTargeting(adLoader: AdLoader) {
        val adService = AdsUtils.adService
        if (adService != null && (!adService.dfpMultiTar.isNullOrEmpty() || StringUtils.isValid(adService.ryTag))) {
            // Building and loading the targeted request both happen inside tryIgnore, so the load
            // call runs only if the steps before it complete.
            ThreadUtils.tryIgnore {
                val builder = PublisherAdRequest.Builder()

                if (adService?.dfpMultiTar != null && adService.dfpMultiTar.isNotEmpty()) {
                    for (ad in adService.dfpMultiTar)
                        builder.addCustomTargeting(ad.key, ad.value)
                }


                if (StringUtils.isValid(adService.ryTag)) {
                    builder.addCustomTargeting("ry_tag", adService.ryTag)
                }

                run { adLoader.loadAd(builder.build()) }
            }
        } else {
            adLoader.loadAd(PublisherAdRequest.Builder().build())
        }
    }

    /**
     * Applies the same targeting rules as loadAdWithTargeting, but loads into a PublisherAdView.
     */
    @JvmStatic
    fun requestBannerAd(publisherAdView: PublisherAdView) {
        val adService = AdsUtils.adService

        if (adService != null && (!adService.dfpMultiTar.isNullOrEmpty() || StringUtils.isValid(adService.ryTag))) {
            ThreadUtils.tryIgnore {
                val builder = PublisherAdRequest.Builder()

                if (adService?.dfpMultiTar != null && adService.dfpMultiTar.isNotEmpty()) {
                    for (ad in adService.dfpMultiTar)
                        builder.addCustomTargeting(ad.key, ad.value)
                }

                if (StringUtils.isValid(adService.ryTag)) {
                    builder.addCustomTargeting("ry_tag", adService.ryTag)
                }

                run { publisherAdView.loadAd(builder.build()) }
            }
        } else {
            publisherAdView.loadAd(PublisherAdRequest.Builder().build())
        }
    }

    /**
     * Applies the same targeting rules as loadAdWithTargeting, but loads into an interstitial.
     */
    @JvmStatic
    fun requestInterstitialAd(publisherInterstitialAd: PublisherInterstitialAd) {
        val adService = AdsUtils.adService

        if (adService != null && (!adService.dfpMultiTar.isNullOrEmpty() || StringUtils.isValid(adService.ryTag))) {
            ThreadUtils.tryIgnore {
                val builder = PublisherAdRequest.Builder()

                if (adService?.dfpMultiTar != null && adService.dfpMultiTar.isNotEmpty()) {
                    for (ad in adService.dfpMultiTar)
                        builder.addCustomTargeting(ad.key, ad.value)
                }

                if (StringUtils.isValid(adService.ryTag)) {
                    builder.addCustomTargeting("ry_tag", adService.ryTag)
                }

                run { publisherInterstitialAd.loadAd(builder.build()) }
            }
        } else {
            publisherInterstitialAd.loadAd(PublisherAdRequest.Builder().build())
        }
    }

    /**
     * Builds a loader for templateId that forwards the loaded ad to onCustomTemplateAdLoaded and
     * reports failures to onAdFailedToLoad after the adapter's own handling. The load then goes
     * through the shared targeting path.
     */
    @JvmStatic
    fun loadExpandableAd2(
        appContextRef: WeakReference<Context>,
        adUnitId: String,
        templateId: String,
        onAdFailedToLoad: () -> Unit = {},
        onCustomTemplateAdLoaded: (NativeCustomTemplateAd) -> Unit
    ) {

        ThreadUtils.tryIgnore {
            Logger.d("AdsLoadUtility", "loadExpandableAd()")
            // If the context has been collected, nothing is loaded and neither callback ever
            // fires.
            val context = appContextRef.get() ?: return@tryIgnore
            val adLoader = AdLoader.Builder(context, adUnitId)
                .forCustomTemplateAd(templateId, object :
                    NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener {
                    override fun onCustomTemplateAdLoaded(ad: NativeCustomTemplateAd) {
                        Logger.d("AdsLoadUtility", "onCustomTemplateAdLoaded()")
                        onCustomTemplateAdLoaded(ad)
                    }
                }, null)
                .withAdListener(object : AdListenerAdapter(adUnitId) {
                    override fun onAdFailedToLoad(adError: LoadAdError?) {
                        super.onAdFailedToLoad(adError)
                        onAdFailedToLoad()
                    }
                }).build()
            loadAdWithTargeting(adLoader)
        }
    }

    /**
     * Returns before the new ad arrives, so the result is whatever lastTemplateAd already held, or
     * null on the first call. The image is shown on load and hidden on failure.
     */
    @JvmStatic
    fun loadParallaxAd2(
        activity: Activity,
        context: Context,
        adUnitId: String,
        rollOverImage: ImageView,
        adListener: AdListenerAdapter?
    ): NativeCustomTemplateAd? {
        Logger.d("AdsLoadUtility", "loadParallaxAd() >>> adUnitId: $adUnitId")
        val adService = AdsUtils.adService

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forCustomTemplateAd("11855010", object :
                NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener {
                override fun onCustomTemplateAdLoaded(ad: NativeCustomTemplateAd) {
                    Logger.d("AdsLoadUtility", "onCustomTemplateAdLoaded()")
                    // Stored even when the activity is gone, so the next call still returns this
                    // ad.
                    this@AdsLoadUtility.lastTemplateAd = ad
                    if (ActivityUtils.isAlive(activity)) {
                        bindAdImage(
                            rollOverImage, ad, context, activity
                        )
                    }
                }
            }, null)
            .withAdListener(object : AdListenerAdapter(adUnitId) {
                override fun onAdFailedToLoad(adError: LoadAdError?) {
                    super.onAdFailedToLoad(adError)
                    // After a failed load, the image is hidden and the hosting activity is
                    // finished if it is still alive.
                    rollOverImage?.visibility = View.GONE
                    if (ActivityUtils.isAlive(activity)) {
                        activity.finish()
                    }
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    rollOverImage.visibility = View.VISIBLE
                }
            }).build()
        // Targeting here differs from the shared path: multi-targeting entries alone are sent when
        // present, and ry_tag is not added. For example, {a=1} with ryTag "x" sends only a=1.
        if (adService?.dfpMultiTar != null && adService.dfpMultiTar.size > 0) {
            try {
                val builder = PublisherAdRequest.Builder()
                for (ad in adService.dfpMultiTar) {
                    Logger.d("AdsLoadUtility", ad.toString())
                    builder.addCustomTargeting(ad.key, ad.value)
                }
                adLoader.loadAd(builder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (adService?.ryTag != null) {
            adLoader.loadAd(
                PublisherAdRequest.Builder()
                    .addCustomTargeting("ry_tag", adService.ryTag).build()
            )
        } else {
            adLoader.loadAd(PublisherAdRequest.Builder().build())
        }

        // The ad arrives asynchronously, so this is the one from an earlier load, if any
        return lastTemplateAd
    }


    /**
     * Uses the same targeting precedence as loadParallaxAd2. The load outcome goes to the given
     * adListener, which may be null, and each loaded ad goes to onCustomAdLoaded.
     */
    @JvmStatic
    fun loadCustomTemplateAd(
        context: Context,
        templateId: String,
        adUnitId: String,
        adListener: AdListenerAdapter?,
        onCustomAdLoaded :(NativeCustomTemplateAd)->Unit
    ) {
        Logger.d("AdsLoadUtility", "loadParallaxAd() >>> adUnitId: $adUnitId")
        Logger.d("AdsLoadUtility", "loadParallaxAd() >>> templateId: $templateId")


        val adLoader =
            AdLoader.Builder(context, adUnitId).forCustomTemplateAd(templateId, object :
                NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener {
                override fun onCustomTemplateAdLoaded(ad: NativeCustomTemplateAd) {
                    Logger.d("AdsLoadUtility", "onCustomTemplateAdLoaded()")
                    onCustomAdLoaded .invoke(ad)
                }
            }, null).withAdListener(adListener).build()

        val adService = AdsUtils.adService

        if (adService?.dfpMultiTar != null && adService.dfpMultiTar.isNotEmpty()) {
            try {
                val builder = PublisherAdRequest.Builder()

                for (ad in adService.dfpMultiTar) {
                    Logger.d("AdsLoadUtility", ad.toString())
                    builder.addCustomTargeting(ad.key, ad.value)
                }
                adLoader.loadAd(builder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (adService?.ryTag != null) {
            adLoader.loadAd(
                PublisherAdRequest.Builder().addCustomTargeting("ry_tag", adService.ryTag).build()
            )
        } else {
            adLoader.loadAd(PublisherAdRequest.Builder().build())
        }
    }


    /**
     * Creates, configures and requests a banner view. If setup after construction throws, the
     * error is reported and the view is still returned; null is returned only when logging or
     * constructing the view fails.
     */
    fun loadBannerAd3(
        context: Context,
        adUnitId: String,
        adSizes: Array<AdSize>,
        onAdLoaded: (PublisherAdView) -> Unit = {},
        onAdFailedToLoad: () -> Unit = {}
    ): PublisherAdView? {
        try {
            GlobalErrorUtils.log("loadBannerAd()")
            GlobalErrorUtils.log("adUnitId: $adUnitId")

            Logger.d("AdsLoadUtility", "loadBannerAd()")
            Logger.d("AdsLoadUtility", "adUnitId: $adUnitId")
            Logger.d("AdsLoadUtility", "adSizes: ${adSizes.contentToString()}")

            val publisherAdView = PublisherAdView(context)

            try {
                // The SDK requires the ad sizes and unit id to be set before loadAd is called,
                // which happens below in requestBannerAd.
                publisherAdView.setAdSizes(*adSizes)
                publisherAdView.adUnitId = adUnitId

                publisherAdView.appEventListener = object : AppEventListener {
                    override fun onAppEvent(creativeId: String?, creativeValue: String) {
                        Logger.d("AdsLoadUtility", "onAppEvent() >>> creativeId$creativeId")
                        Logger.d("AdsLoadUtility", "onAppEvent() >>> creativeValue$creativeValue")

                        // Remember the creative value reported for this ad unit
                        if (creativeId !== null)
                            GlobalApplication.creativeValues[adUnitId] = creativeValue
                    }
                }

                // The listener passes this same view to onAdLoaded once it has loaded.
                publisherAdView.adListener = BannerAdListener(
                    publisherAdView,
                    adUnitId,
                    context,
                    adSizes,
                    adUnitId,
                    onAdLoaded,
                    onAdFailedToLoad
                )
                requestBannerAd(publisherAdView)
            } catch (e: Exception) {
                GlobalErrorUtils.handleException(e, shouldNotifyUser = true, shouldReport = true)
            }
            return publisherAdView
        } catch (e: Exception) {
            GlobalErrorUtils.handleException(e, shouldNotifyUser = true, shouldReport = true)
            return null
        }

    }

}
