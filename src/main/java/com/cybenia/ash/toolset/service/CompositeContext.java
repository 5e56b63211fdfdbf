/*
 * Context handed to components on activation: service lookup, the HermesEventBus, an Android
 * Context and a LifetimeListener.
 */
package com.cybenia.ash.toolset.service;

import android.content.Context;

import xiaofei.library.hermeseventbus.HermesEventBus;

public interface CompositeContext {
    Component.LifetimeListener lifetimeListener();

    <TService> TService getService(Class<TService> clazz);

    HermesEventBus eventBus();

    Context aContext();
}
