package com.cybenia.ash.toolset.service.impl;

import com.cybenia.ash.toolset.service.Component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the components of a CompositeService, each under the service class it is looked up by.
 */
public final class CompositeBuilder {
    /**
     * Keeps insertion order, which is the order the components are activated in.
     */
    private final Map<Class<?>, Component<?>> components = new LinkedHashMap<>();

    CompositeBuilder() {
    }

    public <TService> void addComponent(Class<TService> serviceClass, Component<TService> component) {
        components.put(serviceClass, component);
    }

    Map<Class<?>, Component<?>> getComponents() {
        return components;
    }
}
