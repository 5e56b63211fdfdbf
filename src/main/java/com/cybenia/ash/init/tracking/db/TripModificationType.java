package com.cybenia.ash.init.tracking.db;

import java.util.HashMap;
import java.util.Map;

public enum TripModificationType {

    ACKNOWLEDGE(1),
    REJECT(2),
    UPDATE(3),;

    private static Map<Integer, TripModificationType> idToTypeMap;

    public final int id;

    TripModificationType(int id) {
        this.id = id;
    }

    public static TripModificationType getById(int id) {
        if (idToTypeMap == null) {
            idToTypeMap = new HashMap<>();
            for (TripModificationType type : TripModificationType.values()) {
                idToTypeMap.put(type.id, type);
            }
        }
        TripModificationType type = idToTypeMap.get(id);
        if (type == null) {
            throw new UnsupportedOperationException("Unknown TripModificationType");
        }
        return type;
    }
}
