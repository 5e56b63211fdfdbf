/*
 * Immutable event that pairs a TrackingService state with a Session; both fields are final, set
 * only by the constructor, and not checked for null.
 */
package com.cybenia.ash.init.domain.events;

import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.TrackingService;

/**
 * Data container for the state changed event.
 */
public class ServiceStateChangedEvent {
    private final TrackingService.State state;
    private final Session session;

    public TrackingService.State getState() {
        return state;
    }

    public Session getSession() {
        return session;
    }

    public ServiceStateChangedEvent(TrackingService.State state, Session session) {
        this.state = state;
        this.session = session;
    }
}
