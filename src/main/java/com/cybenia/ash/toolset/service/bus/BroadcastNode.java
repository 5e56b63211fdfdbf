package com.cybenia.ash.toolset.service.bus;

/**
 * Hands connect and disconnect on to the delivery nodes added to it. A node added while connected
 * is connected at once; a node removed while connected is disconnected at once.
 */
public interface BroadcastNode {
    void addDeliveryNode(DeliveryListener node);

    void removeDeliveryNode(DeliveryListener node);
}
