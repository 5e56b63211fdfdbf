/*
 * Event pairing a provider name with its new ProviderStatus. create() stamps the current
 * wall-clock time and leaves the id null. The public constructor takes an id and a timestamp as
 * given, and both paths end in the same final fields.
 */
package com.cybenia.ash.init.tracking.events;

import android.support.annotation.Nullable;

import com.cybenia.ash.init.tracking.ProviderStatus;

public final class ProviderStatusChangedEvent extends Event {
    private final String provider;

    private final ProviderStatus status;

    @Override
    public String toString() {
        return  "ProviderStatusChangedEvent(super=" + super.toString() +
                ", provider=" + this.getProvider() +
                ", status=" + this.getStatus() + ")";
    }

    public static ProviderStatusChangedEvent create(String provider, ProviderStatus status) {
        return new ProviderStatusChangedEvent(null, captureTimestamp(), provider, status);
    }

    public ProviderStatusChangedEvent(@Nullable Long id, long timestamp, String provider, ProviderStatus status) {
        super(id, timestamp);
        this.provider = provider;
        this.status = status;
    }

    public String getProvider() {
        return provider;
    }

    public ProviderStatus getStatus() {
        return status;
    }
}
