package com.garmebex.`in`.common

import com.garmebex.`in`.bus.bus_entity.FlexiEntity
import com.garmebex.`in`.bus.bus_entity.partialcancel.cnfcancel.CancelResponse

object CommonKeyUtility {
    /** The requests a RetrofitTask makes, each with the type its answer is parsed into. */
    enum class CallerFunction(val responseType: Class<*>) {
        /**
         * RetrofitTask casts the parsed answer to its T, so that T must match responseType.
         */
        CANCEl_FLEXI_TICKET(FlexiEntity::class.java),
        CANCEL_TICKET(CancelResponse::class.java)
    }

    enum class HTTP_REQUEST_TYPE {
        GET,
        POST
    }
}
