package com.microsoft.clarity.config

import app.shared.utils.network.client.ApiConfig

/** The ticket endpoints of the API server. */
object ServerConfig {
    /**
     * Plain concatenation, so BASE_URL must end in "/" for a valid path.
     */
    @JvmStatic
    fun flexiCancelUrl() = ApiConfig.BASE_URL + "bus/flexi-cancel"

    @JvmStatic
    fun cancelTicketUrl() = ApiConfig.BASE_URL + "bus/cancel-ticket"
}
