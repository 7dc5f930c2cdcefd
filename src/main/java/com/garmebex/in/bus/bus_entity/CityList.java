/*
 * Holds one city and its optional boarding point. The city picker reads it from the from_city
 * extra and copies the id, label, name and point into its result.
 */
package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;

/** A city of a bus route, with the boarding point chosen in it, if any. */
public class CityList implements Serializable {
    /**
     * Compared as text with the server's city ids to drop the from-city from the picker's list.
     */
    private String cityId;
    private String cityLabel;
    private String cityName;
    /**
     * Null until a point is chosen, and the picker then passes a null point on.
     */
    private BoardingPointEntity selectedBoardingPoint;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityLabel() {
        return cityLabel;
    }

    public void setCityLabel(String cityLabel) {
        this.cityLabel = cityLabel;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public BoardingPointEntity getSelectedBoardingPoint() {
        return selectedBoardingPoint;
    }

    public void setSelectedBoardingPoint(BoardingPointEntity selectedBoardingPoint) {
        this.selectedBoardingPoint = selectedBoardingPoint;
    }
}
