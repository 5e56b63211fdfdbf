/*
 * Looks up services by class and subscribes receivers to a bus.
 */
package com.cybenia.ash.toolset.service;

public interface Composite {
    <TService> TService getService(Class<TService> clazz);

    void busSubscribe(Object receiver);

    void busUnsubscribe(Object receiver);
}
