/*
 * Event that carries whether GPS is on; current() copies the static flag, which holds whatever
 * other code last set, into a fresh event.
 */
package com.cybenia.ash.init.domain.events;

public class GPSStateUpdatedEvent {

    //for global access to current GPS state
    public static boolean sIsOn = false;

    public boolean isOn() { return isOn; }

    public boolean isOn;

    public GPSStateUpdatedEvent() {
        this(false);
    }

    public GPSStateUpdatedEvent(boolean isOn) {
        this.isOn = isOn;
    }

    public static GPSStateUpdatedEvent current(){
        return new GPSStateUpdatedEvent(sIsOn);
    }
}
