package com.garmebex.`in`.bus.bus_entity

/** The server's answer to a boarding or dropping point change. */
data class ChangeBoardDropResponse(
    val headerMsg: String?,
    val subHeaderMsg: String?,
    val boardingMsg: String?,
    val boardingPoint: Point?,
    val droppingPoint: Point?
) {
    /** A boarding or dropping point. */
    data class Point(val boardinPoint: String?, val address: String?, val cityName: String?, val departureTime: String?)
}
