package com.garmebex.`in`.bus.bus_entity

/** The server's answer to a flexi cancellation (refund to wallet). */
data class FlexiEntity(val success: Boolean, val message: String?)
