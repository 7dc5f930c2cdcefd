package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

/** A passenger of a booking. */
data class BusPassenger(val name: String) : Serializable
