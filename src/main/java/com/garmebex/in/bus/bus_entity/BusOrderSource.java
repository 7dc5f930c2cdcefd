package com.garmebex.in.bus.bus_entity;

/** Where the current booking started, carried along the booking screens. */
public class BusOrderSource {
    /**
     * One shared instance per process. Its source starts as an empty string.
     */
    private static final BusOrderSource INSTANCE = new BusOrderSource();
    private String busOrderSource = "";

    public static BusOrderSource getInstance() {
        return INSTANCE;
    }

    public String getBusOrderSource() {
        return busOrderSource;
    }

    public void setBusOrderSource(String busOrderSource) {
        this.busOrderSource = busOrderSource;
    }
}
