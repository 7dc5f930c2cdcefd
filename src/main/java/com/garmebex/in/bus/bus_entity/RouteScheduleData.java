package com.garmebex.in.bus.bus_entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A bus service's route schedule: the service, its route, an ETA note, its icon and its stops. */
public class RouteScheduleData {
    /**
     * service_id and route_for read the JSON keys of the same name; the other fields map through
     * SerializedName.
     */
    private String service_id;
    private String route_for;
    @SerializedName("eta_alert_message")
    private String etaAlertMessage;
    private String icon;
    /**
     * Gson leaves this null, not an empty list, when the key is missing.
     */
    @SerializedName("service_points")
    private List<ServicePoint> servicePoints;

    public String getService_id() {
        return service_id;
    }

    public String getRoute_for() {
        return route_for;
    }

    public String getEtaAlertMessage() {
        return etaAlertMessage;
    }

    public String getIcon() {
        return icon;
    }

    public List<ServicePoint> getServicePoints() {
        return servicePoints;
    }
}
