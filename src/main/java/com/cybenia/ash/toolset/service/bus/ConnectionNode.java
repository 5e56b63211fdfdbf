package com.cybenia.ash.toolset.service.bus;

import com.cybenia.ash.toolset.service.Composite;

import java.util.ArrayList;

/**
 * A node that is itself added to a parent BroadcastNode and relays the parent's connect and
 * disconnect to its own children. A fragment attaches it from onStart to onStop, so its children
 * are connected only while the fragment is started.
 */
public class ConnectionNode extends DeliveryListener implements BroadcastNode {
    private final ArrayList<DeliveryListener> nodes = new ArrayList<>();

    public ConnectionNode() {
        super(false);
    }

    @Override
    public void addDeliveryNode(DeliveryListener node) {
        nodes.add(node);
        if (getComposite() != null) {
            node.deliverConnected(getComposite());
        }
    }

    @Override
    public void removeDeliveryNode(DeliveryListener node) {
        if (nodes.remove(node) && getComposite() != null) {
            node.deliverDisconnected();
        }
    }

    /**
     * Iterates over a copy, so a child may add or remove nodes while it is being connected.
     */
    @Override
    protected void onConnected(Composite composite) {
        for (DeliveryListener node : new ArrayList<>(nodes)) {
            node.deliverConnected(composite);
        }
    }

    @Override
    protected void onDisconnected() {
        for (DeliveryListener node : new ArrayList<>(nodes)) {
            node.deliverDisconnected();
        }
    }
}
