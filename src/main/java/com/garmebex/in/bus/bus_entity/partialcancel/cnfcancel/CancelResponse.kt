package com.garmebex.`in`.bus.bus_entity.partialcancel.cnfcancel

/** The server's answer to a ticket cancellation (refund to source). */
data class CancelResponse(val success: Boolean, val message: String?, val cancellationDetails: Details) {
    /**
     * The cancellation's own message, apart from the top-level one.
     */
    data class Details(val message: String?)
}
