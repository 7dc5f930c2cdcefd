/*
 * Loads and shows an interstitial ad for the train timetable landing screen on behalf of the given
 * fragment. Loading starts in the constructor, so the fragment must already be attached to an
 * activity when the helper is built, or requireActivity throws. The ad unit comes from the
 * session's carousel list. showInterstitialAd later displays the ad only if it has finished
 * loading.
 */
package com.garmebex.`in`.fragments

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.garmebex.`in`.common.Session
import com.garmebex.`in`.livetrainstatus.activities.TrainStatusActivity
import com.garmebex.`in`.mobile.MainApplication
import `in`.garmebex.ads.utils.AdsLoadUtility
import `in`.garmebex.common.utils.ConnectionUtils
import `in`.garmebex.common.utils.StringUtils
import `in`.garmebex.common.utils.extensions.tryCatch
import java.lang.ref.WeakReference

class EnterTrainNoFragment_TimeTableHelper(private val fragment: EnterTrainNoFragment_TimeTable) {

    var interstitialAd: PublisherInterstitialAd? = null

    init {
        loadInterstitialAd()
    }

    fun loadInterstitialAd() {
        val activity = fragment.requireActivity()
        val context = activity.applicationContext
        // When offline no request is made, and interstitialAd keeps its previous value, which is
        // null on first load.
        if (!ConnectionUtils.isConnected(context))
            return
        tryCatch {
            //get ad unit from the session's DFP carousel list
            val entity = Session.getDfpCarouselEntity()
            val dfpDataEntityList = entity?.dfpDataEntityList
            if (dfpDataEntityList.isNullOrEmpty())
                return@tryCatch
            // Only the first entry whose screenName matches is used. If there is no match, or its
            // cardAdUnit is invalid, no ad is loaded.
            val dfpDataEntity = dfpDataEntityList
                .firstOrNull { it.screenName == "and_interstitial_tt_landing" }
            if (dfpDataEntity != null && StringUtils.isValid(dfpDataEntity.cardAdUnit)) {
                val activity = fragment.requireActivity()
                val context = activity.applicationContext
                val weakReference = WeakReference(context)
                val adUnitId = dfpDataEntity.cardAdUnit

                //load ad
                val ad =
                    AdsLoadUtility.createInterstitialAd(
                        weakReference,
                        adUnitId
                    )
                // A null result leaves any earlier ad in place.
                if (ad != null) {
                    interstitialAd = ad
                }
            }
        }
    }

    fun showInterstitialAd() {
        try {
            if (TrainStatusActivity.isFinisTTLandinging)
                return
            // An ad that has not finished loading is skipped, not queued. After showing, the
            // application is flagged that an ad was shown.
            if (interstitialAd != null && interstitialAd!!.isLoaded) {
                interstitialAd!!.show()
                (fragment.requireActivity().applicationContext as MainApplication).setAdShown(true)

            }
        } catch (e: Exception) {
            // Any failure while showing is printed and swallowed, so the caller continues
            // normally.
            e.printStackTrace()
        }

    }
}
