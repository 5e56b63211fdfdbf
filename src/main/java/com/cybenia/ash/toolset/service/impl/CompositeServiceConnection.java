package com.cybenia.ash.toolset.service.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cybenia.ash.toolset.service.bus.BroadcastNode;
import com.cybenia.ash.toolset.service.bus.ConnectionNode;
import com.cybenia.ash.toolset.service.bus.DeliveryListener;

/**
 * Binds a CompositeService between onStart and onStop and delivers its Composite to the nodes
 * added here. Nodes stay added across stop and start, and are connected again on the next bind.
 */
public final class CompositeServiceConnection implements BroadcastNode {
    private final Context context;

    private final Class<? extends CompositeService> serviceClass;

    /**
     * Holds the nodes and relays connect and disconnect to them.
     */
    private final ConnectionNode root = new ConnectionNode();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            root.deliverConnected(((CompositeService.CompositeBinder) service).getComposite());
        }

        /**
         * Called only when the service process dies; the binding stays and reconnects later.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            root.deliverDisconnected();
        }
    };

    public CompositeServiceConnection(Context context, Class<? extends CompositeService> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    /**
     * Binding creates the service if it is not running yet.
     */
    public void onStart() {
        context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    public void onStop() {
        context.unbindService(connection);
        root.deliverDisconnected();
    }

    @Override
    public void addDeliveryNode(DeliveryListener node) {
        root.addDeliveryNode(node);
    }

    @Override
    public void removeDeliveryNode(DeliveryListener node) {
        root.removeDeliveryNode(node);
    }
}
