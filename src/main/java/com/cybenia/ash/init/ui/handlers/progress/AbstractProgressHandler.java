/*
 * Base for progress indicators: once register() subscribes it to the bus, each StartRequestEvent
 * calls onStart() and each EndRequestEvent calls onEnd(), both implemented by subclasses. No count
 * is kept, so overlapping requests give one onEnd per finished request.
 */
package com.cybenia.ash.init.ui.handlers.progress;

import android.support.annotation.NonNull;

import com.cybenia.ash.toolset.network.EndRequestEvent;
import com.cybenia.ash.toolset.network.StartRequestEvent;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public abstract class AbstractProgressHandler {

    @NonNull
    private HermesEventBus eventBus;

    public AbstractProgressHandler(@NonNull HermesEventBus eventBus) {
        if (eventBus == null) {
            throw new NullPointerException("eventBus");
        }
        this.eventBus = eventBus;
    }

    @Subscribe
    public void onStart(StartRequestEvent e) {
        onStart();
    }

    @Subscribe
    public void onEnd(EndRequestEvent e) {
        onEnd();
    }

    public abstract void onStart();

    public abstract void onEnd();

    public void register() {
        eventBus.register(this);
    }

    public void unregister() {
        eventBus.unregister(this);
    }
}
