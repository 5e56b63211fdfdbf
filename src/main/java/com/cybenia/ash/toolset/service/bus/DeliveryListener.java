package com.cybenia.ash.toolset.service.bus;

import com.cybenia.ash.toolset.service.Composite;

/**
 * Receives the Composite from a BroadcastNode when the service connects, and loses it when the
 * service disconnects or the listener is removed from a connected node. getComposite returns null
 * outside that window.
 */
public abstract class DeliveryListener {
    /**
     * When true, the listener registers itself on the composite's bus while connected, so its own
     * Subscribe methods receive events; EventBus rejects subscribers without such methods.
     */
    private final boolean busSubscriber;

    private Composite composite = null;

    public DeliveryListener(boolean busSubscriber) {
        this.busSubscriber = busSubscriber;
    }

    public Composite getComposite() {
        return composite;
    }

    /**
     * Called after the composite is stored and, for a bus subscriber, after the bus registration.
     */
    protected void onConnected(Composite composite) {
    }

    /**
     * Called while getComposite still returns the composite, before the bus registration is
     * released.
     */
    protected void onDisconnected() {
    }

    /**
     * Entry point for the owning node. A second delivery while connected is ignored, so the bus
     * registration is never made twice.
     */
    public final void deliverConnected(Composite composite) {
        if (this.composite != null) {
            return;
        }
        this.composite = composite;
        if (busSubscriber) {
            composite.busSubscribe(this);
        }
        onConnected(composite);
    }

    /**
     * Entry point for the owning node; does nothing when not connected.
     */
    public final void deliverDisconnected() {
        if (composite == null) {
            return;
        }
        onDisconnected();
        if (busSubscriber) {
            composite.busUnsubscribe(this);
        }
        composite = null;
    }
}
