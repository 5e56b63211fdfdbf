/*
 * Stores tracking events for one user and finds location updates not yet sent to the server.
 * Events pass through EventConverter into EventRecord rows, and saving converts the row back so
 * the caller receives an event carrying its database id. The two unsent queries filter on the
 * sentToServer flag that markLocationChangedEventAsSent sets.
 */
package com.cybenia.ash.init.tracking.db;

import com.cybenia.ash.init.tracking.db.dao.DaoSession;
import com.cybenia.ash.init.tracking.db.dao.EventRecord;
import com.cybenia.ash.init.tracking.db.dao.EventRecordDao;
import com.cybenia.ash.init.tracking.events.Event;
import com.cybenia.ash.init.tracking.events.LocationChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class EventDbFrontend {
    private final DaoSession daoSession;
    private final long userId;

    public EventDbFrontend(DaoSession daoSession, long userId) {
        this.daoSession = daoSession;
        this.userId = userId;
    }

    public <T extends Event> T saveEvent(T event) {
        EventRecord record = EventConverter.eventToRecord(event, userId);
        EventRecordDao eventRecordDao = daoSession.getEventRecordDao();
        // save inserts when the record has no key and updates otherwise; on insert greenDAO writes
        // the new key into the record, which is why the record, not the input event, is converted
        // back.
        eventRecordDao.save(record);
        T updatedEvent = (T)EventConverter.recordToEvent(record);

        // Round-trip checks: the rebuilt event must keep its subclass and must now carry an id.
        if (updatedEvent.getClass() != event.getClass()) {
            throw new RuntimeException("Event class changed");
        }
        if (updatedEvent.getId() == null) {
            throw new RuntimeException("event.id not updated");
        }
        return updatedEvent;
    }

    public List<LocationChangedEvent> getUnsentLocationChangedEvents() {
        // Sorted oldest first by timestamp, so unsent locations are listed in the order they were
        // recorded.
        List<EventRecord> records = daoSession.getEventRecordDao().queryBuilder()
                .where(EventRecordDao.Properties.UserId.eq(userId),
                        EventRecordDao.Properties.EventType.eq(EventType.LOCATION_CHANGED.id),
                        EventRecordDao.Properties.SentToServer.eq(false))
                .orderAsc(EventRecordDao.Properties.Timestamp)
                .list();

        List<LocationChangedEvent> events = new ArrayList<>(records.size());
        for (EventRecord record : records) {
            LocationChangedEvent event = (LocationChangedEvent)EventConverter.recordToEvent(record);
            events.add(event);
        }
        return events;
    }

    public LocationChangedEvent getLastUnsentLocationChangedEvent() {
        // Newest unsent location only; limit(1) keeps unique() from throwing on several matches,
        // and it returns null when none match.
        EventRecord record = daoSession.getEventRecordDao().queryBuilder()
                .where(EventRecordDao.Properties.UserId.eq(userId),
                        EventRecordDao.Properties.EventType.eq(EventType.LOCATION_CHANGED.id),
                        EventRecordDao.Properties.SentToServer.eq(false))
                .orderDesc(EventRecordDao.Properties.Timestamp)
                .limit(1)
                .unique();

        return record == null ? null : (LocationChangedEvent)EventConverter.recordToEvent(record);
    }

    public void markLocationChangedEventAsSent(LocationChangedEvent event) {
        daoSession.runInTx(() -> {
            EventRecordDao eventRecordDao = daoSession.getEventRecordDao();
            // Loads by id, so the event must have been saved first; if no row has that id, load
            // returns null and the next line throws NullPointerException.
            EventRecord eventRecord = eventRecordDao.load(event.getId());
            eventRecord.setSentToServer(true);
            eventRecordDao.save(eventRecord);
        });
    }
}
