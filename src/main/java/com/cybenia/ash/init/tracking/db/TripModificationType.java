/*
 * Lists the three kinds of trip modification with the fixed integer ids stored in the database,
 * and maps a stored id back to its constant.
 */
package com.cybenia.ash.init.tracking.db;

import java.util.HashMap;
import java.util.Map;

public enum TripModificationType {

    ACKNOWLEDGE(1),
    REJECT(2),
    UPDATE(3),;

    private static volatile Map<Integer, TripModificationType> idToTypeMap;

    public final int id;

    TripModificationType(int id) {
        this.id = id;
    }

    /**
     * The id map is built on the first call and reused afterwards. Any id other than 1, 2 or 3
     * throws rather than returning null.
     */
    public static TripModificationType getById(int id) {
        if (idToTypeMap == null) {
            Map<Integer, TripModificationType> map = new HashMap<>();
            for (TripModificationType type : TripModificationType.values()) {
                map.put(type.id, type);
            }
            idToTypeMap = map;
        }
        TripModificationType type = idToTypeMap.get(id);
        if (type == null) {
            throw new UnsupportedOperationException("Unknown TripModificationType");
        }
        return type;
    }
}
