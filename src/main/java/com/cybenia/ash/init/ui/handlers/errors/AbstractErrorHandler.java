/*
 * Base for classes that listen on a HermesEventBus for DataLoadFailedEvent and pass the event's
 * error to showError, which subclasses implement. Nothing arrives until register() is called, and
 * unregister() stops delivery.
 */
package com.cybenia.ash.init.ui.handlers.errors;

import android.support.annotation.NonNull;

import com.cybenia.ash.init.core.DataService;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public abstract class AbstractErrorHandler {

    @NonNull
    private HermesEventBus eventBus;

    /**
     * Rejecting a null bus here lets register and unregister use it without checks.
     */
    public AbstractErrorHandler(@NonNull HermesEventBus eventBus) {
        if (eventBus == null) {
            throw new NullPointerException("eventBus");
        }
        this.eventBus = eventBus;
    }

    @Subscribe
    public void onError(DataService.DataLoadFailedEvent errorEvent) {
        showError(errorEvent.getError());
    }

    public void register() {
        eventBus.register(this);
    }

    public void unregister() {
        eventBus.unregister(this);
    }

    protected abstract void showError(com.cybenia.ash.toolset.data.result.error.Error error);
}
