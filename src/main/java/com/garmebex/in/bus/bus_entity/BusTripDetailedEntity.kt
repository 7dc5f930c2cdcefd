package com.garmebex.`in`.bus.bus_entity

import java.io.Serializable

/** The trip being booked: its cities, journey date and passengers. */
class BusTripDetailedEntity : Serializable {
    /**
     * Every field stays null until set.
     */
    var fromCity: CityList? = null
    var toCity: CityList? = null
    var doj: String? = null
    var noOfPassengers: String? = null
    var passengerlist: List<BusPassenger>? = null
}
