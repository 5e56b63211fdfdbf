/*
 * Carries one menu toggle flag; unlike the reply events it holds no request.
 */
package com.cybenia.ash.init.domain.events.respond;

public class ToggleMenuEvent {

    boolean toggle;

    public boolean isToggle() {
        return toggle;
    }

    public ToggleMenuEvent(boolean toggle) {

        this.toggle = toggle;
    }

}
