/*
 * Stand-in for HermesEventBus (a cross-process EventBus), which no package registry serves.
 * It reaches one process only: every call is handed on to greenrobot EventBus's default bus.
 */
package xiaofei.library.hermeseventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberMethod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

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
        allowCalls(subscriber.getClass());
    }

    /**
     * ART lets reflection call a public method of a class that is not public (an anonymous
     * subscriber); the JVM does not, so the methods EventBus found for the class are opened.
     */
    @SuppressWarnings("unchecked")
    private static void allowCalls(Class<?> subscriberClass) {
        try {
            Field cache = Class.forName("org.greenrobot.eventbus.SubscriberMethodFinder").getDeclaredField("METHOD_CACHE");
            cache.setAccessible(true);
            Field method = SubscriberMethod.class.getDeclaredField("method");
            method.setAccessible(true);
            for (SubscriberMethod found : ((Map<Class<?>, List<SubscriberMethod>>) cache.get(null)).get(subscriberClass)) {
                ((Method) method.get(found)).setAccessible(true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
