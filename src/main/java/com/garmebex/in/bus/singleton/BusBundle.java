/*
 * Keeps one process-wide instance that holds the trip, so one screen sets it before the next
 * screen reads it. The trip stays until another set call replaces it.
 */
package com.garmebex.in.bus.singleton;

import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;

/** Hands the trip being booked from one booking screen to the next. */
public class BusBundle {
    private static BusBundle instance;
    private BusTripDetailedEntity busTripDetailedEntity;

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized BusBundle getInstance() {
        if (instance == null) {
            instance = new BusBundle();
        }
        return instance;
    }

    public BusTripDetailedEntity getBusTripDetailedEntity() {
        return busTripDetailedEntity;
    }

    public void setBusTripDetailedEntity(BusTripDetailedEntity busTripDetailedEntity) {
        this.busTripDetailedEntity = busTripDetailedEntity;
    }
}
