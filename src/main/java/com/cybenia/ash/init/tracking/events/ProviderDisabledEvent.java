/*
 * Event carrying the name of a location provider that was disabled. create() stamps it with the
 * current time and a null id, while the public constructor takes both values explicitly.
 */
package com.cybenia.ash.init.tracking.events;

import android.support.annotation.Nullable;

public final class ProviderDisabledEvent extends Event {
    private final String provider;

    @Override
    public String toString() {
        return  "ProviderDisabledEvent(super=" + super.toString() +
                ", provider=" + this.getProvider() + ")";
    }

    public static ProviderDisabledEvent create(String provider) {
        return new ProviderDisabledEvent(null, captureTimestamp(), provider);
    }

    public ProviderDisabledEvent(@Nullable Long id, long timestamp, String provider) {
        super(id, timestamp);
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
