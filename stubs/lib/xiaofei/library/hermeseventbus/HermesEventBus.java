/*
 * Stand-in for HermesEventBus (a cross-process EventBus), which no package registry serves.
 * It reaches one process only: every call is handed on to greenrobot EventBus's default bus.
 */
package xiaofei.library.hermeseventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class HermesEventBus {

    private static final HermesEventBus INSTANCE = new HermesEventBus();

    public static HermesEventBus getDefault() {
        return INSTANCE;
    }

    private EventBus bus() {
        return EventBus.getDefault();
    }

    public void init(Context context) {
    }

    public void register(Object subscriber) {
        bus().register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus().isRegistered(subscriber);
    }

    public void post(Object event) {
        bus().post(event);
    }

    public void postSticky(Object event) {
        bus().postSticky(event);
    }

    public void cancelEventDelivery(Object event) {
        bus().cancelEventDelivery(event);
    }
}
