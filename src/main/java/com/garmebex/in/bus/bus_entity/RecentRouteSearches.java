/*
 * An immutable record of one searched route: the constructor sets every field once, and the
 * getters only read them.
 */
package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;

/** A route searched before: its two cities and the boarding point chosen in the first. */
public class RecentRouteSearches implements Serializable {
    private final String fromCityId;
    private final String fromCityName;
    /**
     * Only the from side keeps a boarding point name; the to side has none.
     */
    private final String fromCityBoardingPointName;
    private final String toCityId;
    private final String toCityName;

    /**
     * All five arguments are Strings, so swapping two, such as the two ids, still compiles; keep
     * the from-then-to order.
     */
    public RecentRouteSearches(String fromCityId, String fromCityName, String fromCityBoardingPointName,
                               String toCityId, String toCityName) {
        this.fromCityId = fromCityId;
        this.fromCityName = fromCityName;
        this.fromCityBoardingPointName = fromCityBoardingPointName;
        this.toCityId = toCityId;
        this.toCityName = toCityName;
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public String getFromCityBoardingPointName() {
        return fromCityBoardingPointName;
    }

    public String getToCityId() {
        return toCityId;
    }

    public String getToCityName() {
        return toCityName;
    }
}
