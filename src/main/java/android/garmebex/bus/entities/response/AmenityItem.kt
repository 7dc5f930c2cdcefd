package android.garmebex.bus.entities.response

/** An amenity of a bus service; the timetable sheet names the type only. */
class AmenityItem
