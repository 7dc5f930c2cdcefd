/*
 * Sends ad analytics events to a tracking URL and lazily builds an ad service client. sendAdEvent
 * forwards to sendEvent with the DFP type, and sendEvent formats the URL and runs a blocking
 * request inside a background task.
 */
package `in`.garmebex.ads.utils

import `in`.garmebex.ads.constants.AdType
import `in`.garmebex.api.clients.BaseApiServiceClient
import `in`.garmebex.global.GlobalApplication
import app.shared.ads.api.AdService
import app.shared.config.server.ServerConfig
import app.shared.utils.TaskRunner
import app.shared.utils.network.ServiceFactory
import app.shared.utils.network.UrlFormatter
import app.shared.utils.network.client.ApiClient
import app.shared.utils.network.client.ApiConfig

object AdsUtils {

    // Created on first access; null when the service cannot be built.
    var adService: AdService? = null
        get() {
            if (field == null) {
                try {
                    field = ServiceFactory.create(ApiClient.getInstance(GlobalApplication.getAppContext()).buildRetrofit(), AdService::class.java)
                } catch (e: Exception) {
                    // A failure is not cached, so the next access tries to build the service
                    // again.
                    return null
                }
            }
            return field
        }
        private set

    /**
     * Action is matched exactly, so "click" sends flags 1,0,0, and an unknown action or null sends
     * 0,0,0.
     */
    fun sendEvent(adUnitId: String?, action: String?, creativeId: String?, adType: AdType = AdType.DFP) {
        TaskRunner.runInBackground {
            // If the formatter returns null, no request is made.
            val serverUrl = ServerConfig.URL_TO_TRACK_AD_ANALYTICS()
            // Each action is sent as a 0/1 flag: click, impression, opened.
            UrlFormatter.format(serverUrl, ApiConfig.BASE_URL, adUnitId, if (action == "click") 1 else 0,
                if (action == "impression") 1 else 0, if (action == "opened") 1 else 0, creativeId, adType.value)?.let { trackingUrl ->
                BaseApiServiceClient.getInstance().getDataWithoutSuspend(trackingUrl).execute()
            }
        }
    }

    /**
     * Always reports with AdType.DFP.
     */
    fun sendAdEvent(adUnitId: String?, action: String?, creativeId: String?) {
        sendEvent(adUnitId, action, creativeId, AdType.DFP)
    }
}
