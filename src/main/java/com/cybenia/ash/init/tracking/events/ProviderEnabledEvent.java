/*
 * Event carrying the name of a location provider that was enabled. create() stamps it with the
 * current time and a null id, while the public constructor takes both values explicitly.
 */
package com.cybenia.ash.init.tracking.events;

import android.support.annotation.Nullable;

public final class ProviderEnabledEvent extends Event {
    private final String provider;

    @Override
    public String toString() {
        return  "ProviderEnabledEvent(super=" + super.toString() +
                ", provider=" + this.getProvider() + ")";
    }

    public static ProviderEnabledEvent create(String provider) {
        return new ProviderEnabledEvent(null, captureTimestamp(), provider);
    }

    public ProviderEnabledEvent(@Nullable Long id, long timestamp, String provider) {
        super(id, timestamp);
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
