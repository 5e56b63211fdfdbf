/*
 * Maps between the Event subclasses and the single EventRecord row type that stores every tracking
 * event. On the way in, the event's runtime class picks the EventType tag and which optional
 * columns get filled: provider for provider events, provider and status for status changes,
 * location columns and the sent flag for location changes. On the way out, the stored tag alone
 * decides which subclass is rebuilt and which columns are read. Id and timestamp pass through
 * unchanged in both directions.
 */
package com.cybenia.ash.init.tracking.db;

import android.location.Location;

import com.cybenia.ash.init.tracking.db.dao.EventRecord;
import com.cybenia.ash.init.tracking.events.Event;
import com.cybenia.ash.init.tracking.events.LocationChangedEvent;
import com.cybenia.ash.init.tracking.events.ProviderDisabledEvent;
import com.cybenia.ash.init.tracking.events.ProviderEnabledEvent;
import com.cybenia.ash.init.tracking.events.ProviderStatusChangedEvent;
import com.cybenia.ash.init.tracking.events.TrackingStartedEvent;
import com.cybenia.ash.init.tracking.events.TrackingStoppedEvent;

public final class EventConverter {

    /**
     * Static helper only; the throwing constructor blocks instantiation even through reflection.
     */
    private EventConverter() {
        throw new UnsupportedOperationException();
    }

    public static Event recordToEvent(EventRecord record) {
        // A record with a null type makes the switch throw NullPointerException before default is
        // reached.
        EventType type = record.getEventType();
        Long id = record.getId();
        long timestamp = record.getTimestamp();
        Event event;
        switch (type) {
            case TRACKING_STARTED:
                event = new TrackingStartedEvent(id, timestamp);
                break;
            case TRACKING_STOPPED:
                event = new TrackingStoppedEvent(id, timestamp);
                break;
            case PROVIDER_ENABLED:
                event = new ProviderEnabledEvent(id, timestamp, record.getProvider());
                break;
            case PROVIDER_DISABLED:
                event = new ProviderDisabledEvent(id, timestamp, record.getProvider());
                break;
            case PROVIDER_STATUS_CHANGED:
                event = new ProviderStatusChangedEvent(id, timestamp, record.getProvider(), record.getProviderStatus());
                break;
            case LOCATION_CHANGED: {
                // The record itself is handed over as the LocationProperties source, so the
                // location columns are read straight off it.
                Location location = LocationConverter.propertiesToLocation(record);
                event = new LocationChangedEvent(id, timestamp, location, record.getSentToServer());
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown EventType");
        }

        return event;
    }

    public static EventRecord eventToRecord(Event event, Long userId) {
        // A null id leaves the record without a key, which lets the DAO's save insert it and
        // assign one.
        EventRecord record = new EventRecord(event.getId());

        record.setUserId(userId);
        record.setTimestamp(event.getTimestamp());

        // Each instanceof test also matches subclasses, so if one event class ever extends
        // another, the more specific check must come first or it would get the parent's tag.
        if (event instanceof TrackingStartedEvent) {
            record.setEventType(EventType.TRACKING_STARTED);
        } else if (event instanceof TrackingStoppedEvent) {
            record.setEventType(EventType.TRACKING_STOPPED);
        } else if (event instanceof ProviderEnabledEvent) {
            record.setEventType(EventType.PROVIDER_ENABLED);

            ProviderEnabledEvent castedEvent = (ProviderEnabledEvent)event;
            record.setProvider(castedEvent.getProvider());

        } else if (event instanceof ProviderDisabledEvent) {
            record.setEventType(EventType.PROVIDER_DISABLED);

            ProviderDisabledEvent castedEvent = (ProviderDisabledEvent)event;
            record.setProvider(castedEvent.getProvider());

        } else if (event instanceof ProviderStatusChangedEvent) {
            record.setEventType(EventType.PROVIDER_STATUS_CHANGED);

            ProviderStatusChangedEvent castedEvent = (ProviderStatusChangedEvent)event;
            record.setProvider(castedEvent.getProvider());
            record.setProviderStatus(castedEvent.getStatus());

        } else if (event instanceof LocationChangedEvent) {
            record.setEventType(EventType.LOCATION_CHANGED);

            LocationChangedEvent castedEvent = (LocationChangedEvent)event;
            // Optional location values absent from the Location are left unset on the fresh
            // record, so they stay null.
            LocationConverter.fillProperties(castedEvent.getLocation(), record);
            record.setSentToServer(castedEvent.isSentToServer());

        } else {
            // Any other Event class is rejected rather than stored without a type.
            throw new UnsupportedOperationException("Unknown event subclass " + event.getClass().getSimpleName());
        }

        return record;
    }
}
