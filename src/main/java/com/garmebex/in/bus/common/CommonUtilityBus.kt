/*
 * Rebuilds CityList objects from a recent route search so that it can be reopened. Each city takes
 * its id from the route, and its name is used as both label and name.
 */
package com.garmebex.`in`.bus.common

import com.garmebex.`in`.bus.bus_entity.BoardingPointEntity
import com.garmebex.`in`.bus.bus_entity.CityList
import com.garmebex.`in`.bus.bus_entity.RecentRouteSearches

object CommonUtilityBus {
    /** The route's from-city, with its boarding point when one was chosen. */
    @JvmStatic
    fun getFromCity(route: RecentRouteSearches) = CityList().apply {
        setCityId(route.fromCityId)
        setCityLabel(route.fromCityName)
        setCityName(route.fromCityName)
        // A null or empty boarding point name leaves the from-city without a selected boarding
        // point; the to-city is never given one.
        if (!route.fromCityBoardingPointName.isNullOrEmpty()) {
            setSelectedBoardingPoint(BoardingPointEntity().apply { setBoardingPointName(route.fromCityBoardingPointName) })
        }
    }

    /** The route's to-city. */
    @JvmStatic
    fun getToCity(route: RecentRouteSearches) = CityList().apply {
        setCityId(route.toCityId)
        setCityLabel(route.toCityName)
        setCityName(route.toCityName)
    }
}
