package com.garmebex.`in`.bus.bus_entity

/** A stop of a bus service's route, with its distance from the user once known. */
data class ServicePoint(
    val name: String?,
    val time: String?,
    val latitude: Double?,
    val longitude: Double?,
    val isDeparted: Boolean?,
    var distanceFromCurrentLocationInKm: Double? = null
)
