/*
 * Maps Android's integer location-provider status codes to enum constants. getByCode builds a
 * code-to-constant map on first use and caches it. Any code other than the three listed makes it
 * throw UnsupportedOperationException.
 */
package com.cybenia.ash.init.tracking;

import android.location.LocationProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * See {@link android.location.LocationProvider}'s status constants.
 */
public enum ProviderStatus {
    OUT_OF_SERVICE(LocationProvider.OUT_OF_SERVICE),
    TEMPORARILY_UNAVAILABLE(LocationProvider.TEMPORARILY_UNAVAILABLE),
    AVAILABLE(LocationProvider.AVAILABLE);

    /**
     * Being volatile, a map assigned by one thread is seen fully built by others; simultaneous
     * first calls may each build one, and all hold the same entries.
     */
    private static volatile Map<Integer, ProviderStatus> codeToStatusMap;

    public final int code;

    ProviderStatus(int code) {
        this.code = code;
    }

    public static ProviderStatus getByCode(int code) {
        if (codeToStatusMap == null) {
            Map<Integer, ProviderStatus> map = new HashMap<>();
            for (ProviderStatus status : ProviderStatus.values()) {
                map.put(status.code, status);
            }
            codeToStatusMap = map;
        }
        ProviderStatus status = codeToStatusMap.get(code);
        // The exception propagates to the caller rather than giving a null or default status.
        if (status == null) {
            throw new UnsupportedOperationException("Unknown ProviderStatus");
        }
        return status;
    }
}
