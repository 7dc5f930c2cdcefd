/*
 * Carries a city search result between screens as a Serializable value. Every field is set once in
 * the constructor and afterwards only read through getters. A single-city search fills the first
 * four fields, and a route search also fills the four to-city fields. The nested BoardingPoint is
 * Serializable as well, which serializing the outer object needs because the outer object holds
 * BoardingPoint fields.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

/** What the city search returns: a city (with a boarding point, if chosen) and, for a route, a to-city. */
public class CityStationSearchResults implements Serializable {
    /**
     * The from-side fields. The getters return them exactly as given, null included, with no
     * checks.
     */
    private final String cityId;
    private final String cityLabel;
    private final String cityName;
    private final BoardingPoint selectedBoardingPoint;
    /**
     * The to-side counterparts of the four fields above, read only by the to-city getters.
     */
    private final String toCityId;
    private final String toCityLable;
    private final String toCityName;
    private final BoardingPoint toSelectedBoardingPoint;

    /** The to-city fields are null unless the search was for a route. */
    public CityStationSearchResults(String cityId, String cityLabel, String cityName, BoardingPoint selectedBoardingPoint,
                                    String toCityId, String toCityLable, String toCityName,
                                    BoardingPoint toSelectedBoardingPoint) {
        this.cityId = cityId;
        this.cityLabel = cityLabel;
        this.cityName = cityName;
        this.selectedBoardingPoint = selectedBoardingPoint;
        this.toCityId = toCityId;
        this.toCityLable = toCityLable;
        this.toCityName = toCityName;
        this.toSelectedBoardingPoint = toSelectedBoardingPoint;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityLabel() {
        return cityLabel;
    }

    public String getCityName() {
        return cityName;
    }

    public BoardingPoint getSelectedBoardingPoint() {
        return selectedBoardingPoint;
    }

    public String getToCityId() {
        return toCityId;
    }

    public String getToCityLable() {
        return toCityLable;
    }

    public String getToCityName() {
        return toCityName;
    }

    public BoardingPoint getToSelectedBoardingPoint() {
        return toSelectedBoardingPoint;
    }

    /** A boarding point found by the search. */
    public static class BoardingPoint implements Serializable {
        /**
         * The id is a primitive int and so can never be null, unlike the two String fields beside
         * it.
         */
        private final int boardingPointID;
        private final String boardingPointName;
        private final String bp_ids;

        public BoardingPoint(int boardingPointID, String boardingPointName, String bp_ids) {
            this.boardingPointID = boardingPointID;
            this.boardingPointName = boardingPointName;
            this.bp_ids = bp_ids;
        }

        public int getBoardingPointID() {
            return boardingPointID;
        }

        public String getBoardingPointName() {
            return boardingPointName;
        }

        public String getBp_ids() {
            return bp_ids;
        }
    }
}
