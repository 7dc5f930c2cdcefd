/*
 * Loads one screen's campaign card ad into a container view and wires the card's tap, expand and
 * collapse behaviour. The entry method looks up the screen's entry in the session's carousel
 * config. It then shows either an ad-partner lead image, an Ad Manager banner or a custom native
 * template ad, depending on the entry's cardAdType. The same type number decides which click
 * handlers the card, the two cross buttons and the folding cell receive, and those handlers fill
 * pagers from the entry's ad unit list. Banner loading goes through loadBannerAd2. Its listeners
 * put the banner into the parent on success, hide the parent on failure, and record app-event
 * creative values in GlobalApplication.adUnitCreatives, which the card-click handler later reads.
 * The caller's onAdFailedToLoad is invoked only from the banner and template failure listeners.
 */
package com.garmebex.`in`.ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import bus.tickets.intrcity.R

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.doubleclick.AppEventListener
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.formats.NativeCustomTemplateAd
import com.garmebex.`in`.activities.DeepLinkingHandler
import com.garmebex.`in`.common.Session
import com.garmebex.`in`.retrofitentities.co.DFPAdUnitList
import com.garmebex.`in`.retrofitentities.co.DFPCarouselEntity
import com.garmebex.`in`.retrofitentities.co.DFPDataEntity
import com.ramotion.foldingcell.FoldingCell
import com.viewpagerindicator.CirclePageIndicator

import app.main.common.ads.AdPartnerDataUtils
import app.main.common.ads.CarouselAdsAdapter
import app.main.common.ads.CommonAdsUtility
import app.main.common.utils.ViewUtils

import `in`.garmebex.ads.activities.ZoomInZoomOutAdActivity
import `in`.garmebex.ads.constants.AdType
import `in`.garmebex.ads.constants.ExpandAdTypes
import `in`.garmebex.ads.entities.AdPartnerData
import `in`.garmebex.ads.utils.AdsLoadUtility
import `in`.garmebex.ads.utils.AdsUtils
import `in`.garmebex.global.GlobalApplication
import `in`.garmebex.global.utils.GlobalErrorUtils
import `in`.garmebex.global.utils.extensions.setSafeOnClickListener
import `in`.garmebex.global.utils.extensions.visible

import lib.core.ads.listeners.BaseAdListener
import lib.core.analytics.events.trackEvent
import lib.core.common.images.ImageLoader
import lib.core.common.utils.DaoOperations
import lib.core.common.utils.LogUtils
import lib.core.common.utils.NetworkUtils

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays

object CommonAdsLoadUtility {

    /**
     * Needs containerView to hold every id looked up below, because each non-null cast throws if a
     * view is missing. Returns early when offline, when no entry matches screenName, or when the
     * matched entry is gone. None of these early returns invokes onAdFailedToLoad.
     */
    @JvmStatic
    fun loadCarouselDetailsScreen2(context: Context,
                                   screenName: String,
                                   containerView: View,
                                   onAdFailedToLoad: () -> Unit = {}) {
        // Every exit uses return@daoOperation, so it leaves only this block.
        DaoOperations.daoOperation {

            GlobalErrorUtils.logBreadcrumb("loadCarouselDetailsScreen()")
            GlobalErrorUtils.logBreadcrumb("screenName: $screenName")
            LogUtils.d("CommonAdsLoadUtility", "loadCarouselDetailsScreen() >>> screenName: $screenName")
            if (!NetworkUtils.isConnected(context)) {
                return@daoOperation
            }
            val dfpCarouselEntity: DFPCarouselEntity? = Session.getDfpCarouselEntity()
            // The loop does not break, so the last match wins: entries named by the screen at
            // indexes 1 and 4 give 4. A null entry throws at the !!, which the catch swallows, and
            // the position found before that entry is kept.
            var screenNamePos = -1
            try {
                if (dfpCarouselEntity?.dfpDataEntityList != null && dfpCarouselEntity.dfpDataEntityList!!.size > 0) {
                    for (i in 0 until dfpCarouselEntity.dfpDataEntityList!!.size) {
                        val dfpDataEntity: DFPDataEntity? = dfpCarouselEntity.dfpDataEntityList!![i]
                        if (dfpDataEntity!!.screenName == screenName) {
                            screenNamePos = i
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (screenNamePos == -1) {
                return@daoOperation
            }
            // The elvis covers a null entity or a null list even though the index has already been
            // found.
            val dfpDataEntity: DFPDataEntity = dfpCarouselEntity?.dfpDataEntityList?.get(screenNamePos) ?: return@daoOperation
            // An ad partner takes precedence: if partner data exists for the id, the lead image is
            // shown and no template, banner or carousel setup runs. loadNativeLeadAd2 looks the
            // partner up again itself.
            if (dfpDataEntity.adPartnerId != null) {
                val adPartnerData: AdPartnerData? = AdPartnerDataUtils.getAdPartnerData(dfpDataEntity.adPartnerId!!)
                if (adPartnerData != null) {
                    loadNativeLeadAd2(containerView, dfpDataEntity.adPartnerId!!)
                    return@daoOperation
                }
            }
            val adsListEntityList: ArrayList<DFPAdUnitList> = ArrayList<DFPAdUnitList>()

            // All views are resolved before any branch runs, so a missing view aborts even entries
            // that would not use it.
            val cardadViewPager: ViewPager = containerView.findViewById<View>(R.id.viewpager) as ViewPager
            val crossImageview: CirclePageIndicator =   containerView.findViewById<View>(R.id.indicatorSplashImage) as CirclePageIndicator

            val crossLayout: LinearLayout = containerView.findViewById<View>(R.id.lyt_cross) as LinearLayout
            val cardLayout: LinearLayout = containerView.findViewById<View>(R.id.lyt_whatsnew) as LinearLayout
            val rlytMain: RelativeLayout = containerView.findViewById<View>(R.id.rlytMain) as RelativeLayout
            val llytBannerCarouselAd: LinearLayout = containerView.findViewById<View>(R.id.llytBannerCarouselAd) as LinearLayout
            val fullCardbackImageview: ImageView = containerView.findViewById<View>(R.id.iv_background) as ImageView
            val cardLayoutFull: FrameLayout =  containerView.findViewById<View>(R.id.frmlyt_fullCard) as FrameLayout

            val cell: FoldingCell =  containerView.findViewById<View>(R.id.folding_cell) as FoldingCell
            val foldingcardadViewPager: ViewPager =  containerView.findViewById<View>(R.id.folding_viewpager) as ViewPager
            val foldingcrossImageview: CirclePageIndicator = containerView.findViewById<View>(R.id.foldingindicatorSplashImage) as CirclePageIndicator
            val crossLayoutFolding: LinearLayout = containerView.findViewById<View>(R.id.folding_lyt_cross) as LinearLayout
            val fullCardbackImageviewFolding: ImageView = containerView.findViewById<View>(R.id.folding_iv_background) as ImageView
            // Stays 0 when cardAdUnit is null, which later picks the 0/11 expand handler. A
            // cardAdUnit with a null cardAdType gives -1; that still loads a template in the last
            // branch below, but matches none of the click branches.
            var adTypeIs = 0
            // The one-slot array lets the load callback pass the ad to TemplateClickListener,
            // which exists before the ad arrives and reads the slot only when tapped.
            val arrNativeCustomTemplateAd = arrayOfNulls<NativeCustomTemplateAd>(1)
            if (dfpDataEntity.dfpAdUnitLists != null) {
                if (dfpDataEntity.cardAdUnit != null) {
                    adTypeIs = if (dfpDataEntity.cardAdType == null) {
                        -1
                    } else {
                        dfpDataEntity.cardAdType!!
                    }
                    val AD_MANAGER_BANNER_AD_UNIT_ID: String
                    // For type 2, a banner goes into llytBannerCarouselAd with three allowed
                    // sizes. Unlike the template branches, this branch does not make cardLayout
                    // and rlytMain visible.
                    if (dfpDataEntity.cardAdType != null && adTypeIs == 2) {
                        // banner Ad
                        AD_MANAGER_BANNER_AD_UNIT_ID = dfpDataEntity.cardAdUnit
                        val dummyBackground: View? = null
                        val adSizes = arrayOf(CommonAdsUtility.NATIVE, CommonAdsUtility.EXPANDO, CommonAdsUtility.SMART_BANNER)
                        loadBannerAd2(context, llytBannerCarouselAd, AD_MANAGER_BANNER_AD_UNIT_ID, dummyBackground, adSizes) {
                            onAdFailedToLoad.invoke()
                        }
                    } else if (dfpDataEntity.cardAdType != null && (adTypeIs == 10 || adTypeIs >= 11)) {
                        cardLayout.visibility = View.VISIBLE
                        rlytMain.visibility = View.VISIBLE
                        val adLoader = AdLoader.Builder(context, dfpDataEntity.cardAdUnit)
                            .forCustomTemplateAd("11802547", NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener { ad ->
                                arrNativeCustomTemplateAd[0] = ad
                                // A non-empty Js_Tag text replaces the banner container's contents
                                // with a script web view. Otherwise the template image is loaded
                                // into the full-card background.
                                if (ad.getText("Js_Tag") != null && ad.getText("Js_Tag") != "") {
                                    val Js_Tag = ad.getText("Js_Tag").toString()
                                    llytBannerCarouselAd.removeAllViews()
                                    val webView = CommonAdsUtility.getJsTagWebView(context, Js_Tag)
                                    llytBannerCarouselAd.addView(webView)
                                } else {
                                    CommonAdsUtility.loadTemplateAdImage(context, ad, fullCardbackImageview, dfpDataEntity.cardAdUnit)
                                }
                            }, null).withAdListener(object : BaseAdListener(dfpDataEntity.cardAdUnit) {
                                override fun onAdFailedToLoad(adError: LoadAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    onAdFailedToLoad.invoke()
                                }
                            }).build()
                        AdsLoadUtility.loadNativeAd(adLoader)
                    } else {
                        cardLayout.visibility = View.VISIBLE
                        rlytMain.visibility = View.VISIBLE
                        val adLoader = AdLoader.Builder(context, dfpDataEntity.cardAdUnit)
                            .forCustomTemplateAd("11725721", NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener { ad ->
                                if (adTypeIs != 7 && adTypeIs != 9)
                                    CommonAdsUtility.loadTemplateAdImage(context, ad, fullCardbackImageview, dfpDataEntity.cardAdUnit)
                                else
                                    CommonAdsUtility.loadTemplateAdImage(context, ad, fullCardbackImageviewFolding, dfpDataEntity.cardAdUnit)
                            }, null).withAdListener(object : BaseAdListener(dfpDataEntity.cardAdUnit) {
                                override fun onAdFailedToLoad(adError: LoadAdError?) {
                                    super.onAdFailedToLoad(adError)
                                    onAdFailedToLoad.invoke()
                                }
                            }).build()
                        AdsLoadUtility.loadNativeAd(adLoader)
                    }
                }
                // The whole unit list is copied even when cardAdUnit is null. All the handlers
                // below share this one list instance, so changes made by one are seen by the
                // others.
                adsListEntityList.addAll(dfpDataEntity.dfpAdUnitLists!!)
                // The interstitial starts loading now into the shared CommonAdsUtility field, and
                // a card tap shows it only if it has finished loading. Types 4 and 12 attach no
                // card handler at all, only the cross handlers further down.
                if (adTypeIs == 3) {
                    // interstitial ad
                    CommonAdsUtility.mInterstitialAd = AdsLoadUtility.loadInterstitialAd(WeakReference(context), "/YOUR_NETWORK_CODE/and_interstitial_carousel")
                    cardLayout.setOnClickListener(interstitialClickListener)
                } else if (adTypeIs == 4) {
                } else if (adTypeIs == 7 || adTypeIs == 9) {
                    // The folding carousel gets its expanded-mode adapter at once, unlike types 0
                    // and 11, which build theirs on tap. The indicator and page listener are wired
                    // only when there is more than one slide.
                    val videoAdsAdapter = CarouselAdsAdapter(context, adsListEntityList, true)
                    foldingcardadViewPager.adapter = videoAdsAdapter
                    if (adsListEntityList.size > 1) {
                        foldingcrossImageview.setViewPager(foldingcardadViewPager)
                        foldingcrossImageview.setOnPageChangeListener(CarouselPageChangeListener(
                            videoAdsAdapter, foldingcardadViewPager))
                    }
                    cardLayout.setOnClickListener {
                        if (adTypeIs == 9) {
                            // Type 9 sets the pager to 260dp tall and type 7 to 180dp. The height
                            // is set before the adapter is told that the card expanded.
                            foldingcardadViewPager.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                ViewUtils.dpToPx(context, 260))
                        } else {
                            foldingcardadViewPager.layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                ViewUtils.dpToPx(context, 180))
                        }
                        (foldingcardadViewPager.adapter as CarouselAdsAdapter).onCardExpanded()
                        cell.p(false)
                    }
                } else if (adTypeIs == 6 && NetworkUtils.isConnected(context)) {
                    // The connectivity check runs only at setup time and is not repeated when the
                    // card is tapped.
                    cardLayout.setOnClickListener(View.OnClickListener { v: View? ->
                        val intent1 = Intent(context, ZoomInZoomOutAdActivity::class.java)
                        context.startActivity(intent1)
                    })
                } else if (adTypeIs == 10) {
                    // For type 10 the tap target is the background image rather than the card, and
                    // the tap is forwarded to the template ad held in the shared slot.
                    fullCardbackImageview.setOnClickListener(TemplateClickListener(arrNativeCustomTemplateAd))
                } else if (adTypeIs == 12) {
                } else if (adTypeIs == 0 || adTypeIs == 11) {
                    // This is the same list object as adsListEntityList, so clearing and refilling
                    // it here also changes what the collapse and folding cross handlers read.
                    val finalAdsListEntityList1 = adsListEntityList
                    cardLayout.setOnClickListener(View.OnClickListener { v: View? ->
                        context.trackEvent("inApp_Campaign_card", "clicked", "Card_Expand")
                        // Each tap clears and refills the list, so repeated taps do not duplicate
                        // slides. If isShowDfp is false or there are no units, the list stays
                        // empty after the first tap, yet the card still expands at the next step.
                        if (finalAdsListEntityList1.size > 0)
                            finalAdsListEntityList1.clear()
                        if (dfpDataEntity.isShowDfp && dfpDataEntity.dfpAdUnitLists != null && dfpDataEntity.dfpAdUnitLists!!.size > 0) {
                            finalAdsListEntityList1.addAll(dfpDataEntity.dfpAdUnitLists!!)
                            val adapter = CarouselAdsAdapter(context, finalAdsListEntityList1, true)
                            cardadViewPager.adapter = adapter

                            if (finalAdsListEntityList1.size > 1) {
                                crossImageview.setViewPager(cardadViewPager)
                                crossImageview.setOnPageChangeListener(object : OnPageChangeListener {
                                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                                    override fun onPageSelected(position: Int) {
                                        adapter.handlePageSelected(position, cardadViewPager)
                                    }
                                    override fun onPageScrollStateChanged(state: Int) {}
                                })
                            }
                        }
                        ViewUtils.expand(cardLayoutFull)

                        // The click event carries whatever creative value CreativeEventListener
                        // last stored for the card unit.
                        if (dfpDataEntity.cardAdUnit != null)
                            AdsUtils.sendAdEvent(dfpDataEntity.cardAdUnit, "click",
                                GlobalApplication.adUnitCreatives[dfpDataEntity.cardAdUnit])
                    })
                }

                // Collapsing rebuilds the adapter on the shared list in non-expanded mode and
                // selects page 0, so the carousel restarts from its first slide after every
                // collapse.
                crossLayout.setOnClickListener(View.OnClickListener { v: View? ->
                    context.trackEvent("inApp_Campaign_card", "cross_icon_clicked", "Collapse_Card")
                    ViewUtils.collapse(cardLayoutFull)
                    val adapter = CarouselAdsAdapter(context, adsListEntityList, false)
                    cardadViewPager.adapter = adapter
                    adapter.handlePageSelected(0, cardadViewPager)
                })

                crossLayoutFolding.setOnClickListener(View.OnClickListener { v: View? ->
                    context.trackEvent("inApp_Campaign_card", "cross_icon_clicked", "Collapse_Card")
                    // Only type 7 folds the cell here; type 9 skips the call.
                    if (adTypeIs == 7)
                        cell.p(false)
                    if (foldingcardadViewPager.adapter != null) {
                        // Reads the shared list at the pager's current page; a page the list
                        // does not hold is no video. Only a video slide is reset to page 0.
                        if (adsListEntityList.getOrNull(foldingcardadViewPager.currentItem)?.sliderAdType == ExpandAdTypes.VIDEO.getType()) {
                            val vdAdsAdapter = foldingcardadViewPager.adapter as CarouselAdsAdapter
                            vdAdsAdapter.handlePageSelected(0, foldingcardadViewPager)
                        }
                    }
                })
            }
        }
    }

    /**
     * Reads the shared interstitial field at tap time, so whichever interstitial was last stored
     * there is the one shown. A tap does nothing until that ad has loaded.
     */
    private object interstitialClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (CommonAdsUtility.mInterstitialAd != null)
                if (CommonAdsUtility.mInterstitialAd.isLoaded()) {
                    CommonAdsUtility.mInterstitialAd.show()
                }
        }
    }

    /**
     * Passes each selected page to the adapter together with the folding pager, so the adapter can
     * act on the newly shown slide.
     */
    private class CarouselPageChangeListener(val videoAdsAdapter: CarouselAdsAdapter,
                                             val foldingcardadViewPager: ViewPager) : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            videoAdsAdapter.handlePageSelected(position, foldingcardadViewPager)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Does nothing if no partner data exists for the id. Otherwise the impression is reported and
     * tracked as soon as this method is called, before the image has loaded. The image is shown in
     * iv_image_with_margin.
     */
    @JvmStatic
    fun loadNativeLeadAd2(containerView: View, adPartnerId: Int) {
        LogUtils.d("CommonAdsLoadUtility", "loadNativeLeadAd()")
        val adPartnerData = AdPartnerDataUtils.getAdPartnerData(adPartnerId)
        if (adPartnerData != null) {
            val context = containerView.context
            AdsUtils.sendAdPartnerEvent(adPartnerData.id.toString(), "impression", null, AdType.NATIVE_LEAD)
            context.trackEvent("Ads", "viewed", "${adPartnerData.id} ${adPartnerData.name}")
            val imageViewBanner = containerView.findViewById<View>(R.id.iv_image_with_margin) as ImageView
            imageViewBanner.visible()
            ImageLoader.with(context).load(adPartnerData.imageUrl).into(imageViewBanner)
            imageViewBanner.setSafeOnClickListener {
                context.trackEvent("Ads", "clicked", "${adPartnerData.id} ${adPartnerData.name}")
                AdsUtils.sendAdPartnerEvent(adPartnerData.id.toString(), "click", null, AdType.NATIVE_LEAD)
                val intent = Intent(context, DeepLinkingHandler::class.java)
                // Uri.parse does not validate the redirect URL, so what happens with it is left to
                // DeepLinkingHandler.
                intent.data = Uri.parse(adPartnerData.redirectUrl)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Returns null when parentView is null or when creating the banner view throws. If a later
     * setup step throws, the partly configured view is returned. The view is attached to
     * parentView only in BannerAdListener.onAdLoaded, not here.
     */
    fun loadBannerAd2(context: Context
                      , parentView: ViewGroup?, adUnitId: String
                      , dummyBackground: View?
                      , adSizes: Array<AdSize>,
                      onAdFailedToLoad: () -> Unit = {}): PublisherAdView? {

        try {
            GlobalErrorUtils.logBreadcrumb("loadBannerAd()")
            GlobalErrorUtils.logBreadcrumb("adUnitId: $adUnitId")
            LogUtils.d("CommonAdsLoadUtility", "loadBannerAd()")
            LogUtils.d("CommonAdsLoadUtility", "adUnitId: $adUnitId")
            LogUtils.d("CommonAdsLoadUtility", "adSizes: ${Arrays.toString(adSizes)}")
            if (parentView == null) {
                LogUtils.d("CommonAdsLoadUtility", "parentView == null")
                return null
            }
            var dfpBannerAdView: PublisherAdView? = null
            try {
                dfpBannerAdView = PublisherAdView(context)
                // The spread operator passes the array as the varargs sizes.
                dfpBannerAdView.setAdSizes(*adSizes)
                dfpBannerAdView.adUnitId = adUnitId
                dfpBannerAdView.appEventListener = CreativeEventListener(adUnitId)
                // adUnitId is passed for both id parameters, and only the last one reaches
                // BaseAdListener.
                dfpBannerAdView.adListener = BannerAdListener(parentView, dfpBannerAdView, dummyBackground, onAdFailedToLoad, adUnitId, adUnitId)
                AdsLoadUtility.loadBannerAd(dfpBannerAdView)
            } catch (e: java.lang.Exception) {
                GlobalErrorUtils.reportException(e, true, true)
            }
            return dfpBannerAdView
        } catch (e: java.lang.Exception) {
            GlobalErrorUtils.reportException(e, true, true)

        }
        return null
    }


    /**
     * Stores the event's value under this ad unit, overwriting any earlier value. Events with a
     * null name are ignored.
     */
    private class CreativeEventListener(private val adunitId: String) : AppEventListener {
        override fun onAppEvent(creativeId: String?, creativeValue: String) {
            LogUtils.d("CommonAdsLoadUtility", "onAppEvent() >>> creativeId" + creativeId)
            LogUtils.d("CommonAdsLoadUtility", "onAppEvent() >>> creativeValue" + creativeValue)
            if (creativeId != null) {
                GlobalApplication.adUnitCreatives[adunitId] = creativeValue
            }

        }

    }

    /**
     * On failure it invokes the caller's callback first, then hides the parent and marks the
     * container as empty. Only adunitId1 is given to BaseAdListener.
     */
    private class BannerAdListener(private val parentView: ViewGroup, private val dfpBannerAdView: PublisherAdView, private val dummyBackground: View?, private val onAdFailedToLoad: () -> Unit, adunitId: String, adunitId1: String) : BaseAdListener(adunitId1) {
        override fun onAdFailedToLoad(adError: LoadAdError?) {
            super.onAdFailedToLoad(adError)
            onAdFailedToLoad.invoke()
            parentView.setVisibility(View.GONE)
            CommonAdsUtility.updateAdContainerState(parentView, false)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            // Clearing the parent first matters because a view can have only one parent. Adding
            // the same banner again on a later load would otherwise make addView throw an
            // IllegalStateException.
            parentView.removeAllViews()
            parentView.setVisibility(View.VISIBLE)
            parentView.addView(dfpBannerAdView)
            // The placeholder is hidden only after a successful load, so on failure it stays in
            // whatever state the caller left it.
            dummyBackground?.setVisibility(View.GONE)
            CommonAdsUtility.updateAdContainerState(parentView, true)

        }
    }

    private class TemplateClickListener(private val arrNativeCustomTemplateAd: Array<NativeCustomTemplateAd?>) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clicks are reported on the Image_url asset only when no Image asset exists and an
            // Image_url text is present; in every other case they are reported on Image. Before
            // the ad has loaded, or after it failed, the slot is empty and a tap does nothing.
            if (arrNativeCustomTemplateAd[0] == null) return
            if (arrNativeCustomTemplateAd[0]!!.getImage("Image") == null) {
                if (arrNativeCustomTemplateAd[0]!!.getText("Image_url") != null)
                    arrNativeCustomTemplateAd[0]!!.performClick("Image_url")
                else
                    arrNativeCustomTemplateAd[0]!!.performClick("Image")
            } else
                arrNativeCustomTemplateAd[0]!!.performClick("Image")
        }

    }

}
