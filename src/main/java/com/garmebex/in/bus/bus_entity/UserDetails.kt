package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

/** The user whose number the server detected, with the texts the masked-number sheet shows. */
data class UserDetails(val data: Data) : Serializable {
    /**
     * Must stay Serializable too, or serializing the outer UserDetails fails.
     */
    data class Data(
        val header_message: String?,
        val description: String?,
        val masked_mobile_number: String,
        val mobile_number: String
    ) : Serializable
}
