/*
 * Event that carries a navigation item id; the no-argument constructor sets it to 0, which a
 * receiver cannot tell apart from an explicit id of 0.
 */
package com.cybenia.ash.init.domain.events;

public class DataUpdatedEvent {

    int navigateItemId;

    public void setNavigateItemId(int navigateItemId) {
        this.navigateItemId = navigateItemId;
    }

    public int getNavigateItemId() {
        return navigateItemId;
    }

    public DataUpdatedEvent() {
        this(0);
    }

    public DataUpdatedEvent(int navigateItemId) {
        this.navigateItemId = navigateItemId;
    }
}
