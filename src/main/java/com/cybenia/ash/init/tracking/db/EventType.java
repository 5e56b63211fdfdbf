/*
 * Gives each tracking event kind a fixed integer id that is written to the database, plus a lookup
 * from id back to the kind.
 */
package com.cybenia.ash.init.tracking.db;

import java.util.HashMap;
import java.util.Map;

public enum EventType {
    /**
     * These ids are persisted, so changing one would misread rows already stored.
     */
    TRACKING_STARTED(1),
    TRACKING_STOPPED(2),
    PROVIDER_ENABLED(3),
    PROVIDER_DISABLED(4),
    PROVIDER_STATUS_CHANGED(5),
    LOCATION_CHANGED(6);

    /**
     * Filled lazily on the first getById call.
     */
    private static Map<Integer, EventType> idToTypeMap;

    public final int id;

    EventType(int id) {
        this.id = id;
    }

    public static EventType getById(int id) {
        if (idToTypeMap == null) {
            idToTypeMap = new HashMap<>();
            for (EventType type : values()) {
                idToTypeMap.put(type.id, type);
            }
        }

        EventType type = idToTypeMap.get(id);
        if (type == null) {
            throw new UnsupportedOperationException("Unknown EventType");
        }
        return type;
    }
}
