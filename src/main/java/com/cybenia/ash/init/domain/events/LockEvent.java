/*
 * Immutable event carrying a single lock or unlock flag.
 */
package com.cybenia.ash.init.domain.events;

public class LockEvent {
    boolean lock;

    public LockEvent(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
