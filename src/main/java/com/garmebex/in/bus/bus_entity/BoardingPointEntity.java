/*
 * Carries a chosen boarding point inside a CityList; being Serializable lets it travel in an
 * intent extra along with that city.
 */
package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;

/** A boarding point chosen in a city. */
public class BoardingPointEntity implements Serializable {
    /**
     * Kept as text; the city picker turns it into a number, using 0 when it is not one.
     */
    private String boardingPointId;
    private String boardingPointName;
    private String bp_ids;

    public String getBoardingPointName() {
        return boardingPointName;
    }

    public void setBoardingPointName(String boardingPointName) {
        this.boardingPointName = boardingPointName;
    }

    public String getBoardingPointId() {
        return boardingPointId;
    }

    public void setBoardingPointId(String boardingPointId) {
        this.boardingPointId = boardingPointId;
    }

    public String getBp_ids() {
        return bp_ids;
    }

    public void setBp_ids(String bp_ids) {
        this.bp_ids = bp_ids;
    }
}
