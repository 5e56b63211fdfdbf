/*
 * Component exposing a service, activated with a CompositeContext and deactivated.
 */
package com.cybenia.ash.toolset.service;

public interface Component<TService> {
    TService getService();

    void activate(CompositeContext context);

    void deactivate();

    interface LifetimeListener {
        void lock();

        void unlock();
    }
}
