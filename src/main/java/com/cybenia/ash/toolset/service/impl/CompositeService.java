package com.cybenia.ash.toolset.service.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cybenia.ash.toolset.service.Component;
import com.cybenia.ash.toolset.service.Composite;
import com.cybenia.ash.toolset.service.CompositeContext;

import java.util.Map;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Service that hosts the components a subclass adds in buildComposite. They are activated in
 * onCreate and deactivated in onDestroy. Binding returns a local binder, so clients must run in
 * the same process.
 */
public abstract class CompositeService extends Service implements Composite {
    private final IBinder binder = new CompositeBinder();

    private Map<Class<?>, Component<?>> components;

    /**
     * Number of lock calls not yet matched by unlock; while above zero the service is started and
     * outlives its bindings.
     */
    private int locks = 0;

    protected abstract void buildComposite(CompositeBuilder builder);

    @Override
    public void onCreate() {
        super.onCreate();
        CompositeBuilder builder = new CompositeBuilder();
        buildComposite(builder);
        components = builder.getComponents();

        CompositeContext context = new ContextImpl();
        for (Component<?> component : components.values()) {
            component.activate(context);
        }
    }

    @Override
    public void onDestroy() {
        for (Component<?> component : components.values()) {
            component.deactivate();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns null when no component was added for the class.
     */
    @Override
    public <TService> TService getService(Class<TService> clazz) {
        Component<?> component = components.get(clazz);
        return (component != null) ? clazz.cast(component.getService()) : null;
    }

    @Override
    public void busSubscribe(Object receiver) {
        HermesEventBus.getDefault().register(receiver);
    }

    @Override
    public void busUnsubscribe(Object receiver) {
        HermesEventBus.getDefault().unregister(receiver);
    }

    /**
     * Local binder handed to CompositeServiceConnection.
     */
    final class CompositeBinder extends Binder {
        Composite getComposite() {
            return CompositeService.this;
        }
    }

    private final class ContextImpl implements CompositeContext, Component.LifetimeListener {
        @Override
        public Component.LifetimeListener lifetimeListener() {
            return this;
        }

        @Override
        public <TService> TService getService(Class<TService> clazz) {
            return CompositeService.this.getService(clazz);
        }

        @Override
        public HermesEventBus eventBus() {
            return HermesEventBus.getDefault();
        }

        @Override
        public Context aContext() {
            return CompositeService.this;
        }

        /**
         * The first lock starts the service, so it keeps running after the last client unbinds.
         */
        @Override
        public void lock() {
            if (locks++ == 0) {
                startService(new Intent(CompositeService.this, CompositeService.this.getClass()));
            }
        }

        /**
         * The last unlock stops the started state; the service is destroyed once no client is
         * bound either.
         */
        @Override
        public void unlock() {
            if (--locks == 0) {
                stopSelf();
            }
        }
    }
}
