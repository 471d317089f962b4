/*
 * Keeps a flat list of subscriber and method pairs. register asks a MethodFinder, created on first
 * use, for the class's methods and adds one pair per method; unregister drops pairs by identity.
 * post walks the list and, for each pair whose parameter type accepts the event, invokes the
 * method inline, on the main thread, or on the shared background pool, as the entry's kind
 * decides.
 */
package cn.zensaro.reflect;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.zensaro.common.task.Task;
import cn.zensaro.log.Logger;

// Delivers posted events to the onEvent methods that MethodFinder finds on each registered receiver
public class EventBus2 {
    public static final String TAG = EventBus2.class.getSimpleName();
    private static final EventBus2 DEFAULT = new EventBus2();

    /**
     * Copy-on-write so post and hasSubscriberForEvent iterate without a lock while the
     * synchronized register and unregister change the list.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MethodFinder finder;

    private static final class Subscription {
        final Object subscriber;
        final MethodEntry entry;

        Subscription(Object subscriber, MethodEntry entry) {
            this.subscriber = subscriber;
            this.entry = entry;
        }
    }

    protected EventBus2() {
    }

    public static EventBus2 getDefault() {
        return DEFAULT;
    }

    public static EventBus2 getInstance() {
        return DEFAULT;
    }

    /**
     * Registering the same object twice adds its methods twice, so each matching event reaches it
     * twice.
     */
    public synchronized void register(Object subscriber) {
        if (finder == null) {
            finder = new MethodFinder(null);
        }
        for (MethodEntry entry : finder.findMethods(subscriber.getClass())) {
            subscriptions.add(new Subscription(subscriber, entry));
        }
    }

    /**
     * Matches by reference, not equals.
     */
    public synchronized void unregister(Object subscriber) {
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    /**
     * True when any registered method's parameter type is the class or one of its supertypes.
     */
    public boolean hasSubscriberForEvent(Class<?> eventClass) {
        for (Subscription s : subscriptions) {
            if (s.entry.eventType.isAssignableFrom(eventClass)) {
                return true;
            }
        }
        return false;
    }

    public void post(final Object event) {
        for (final Subscription s : subscriptions) {
            // isInstance lets a method taking a supertype receive subtype events; a null event
            // matches no subscriber.
            if (!s.entry.eventType.isInstance(event)) {
                continue;
            }
            Runnable call = () -> invoke(s, event);
            switch (s.entry.kind) {
                case SUFFIX_1:
                    // On the main thread the call runs inline; from any other thread it is queued
                    // to the main looper and runs later.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        call.run();
                    } else {
                        mainHandler.post(call);
                    }
                    break;
                case SUFFIX_2:
                // Both kinds go to the shared background pool, so these calls may run in any order
                // relative to one another.
                case SUFFIX_3:
                    Task.post(call);
                    break;
                // PLAIN runs inline on the posting thread.
                default:
                    call.run();
                    break;
            }
        }
    }

    /**
     * A subscriber's exception arrives wrapped in InvocationTargetException and is only logged, so
     * an inline post goes on to the remaining subscribers.
     */
    private static void invoke(Subscription s, Object event) {
        try {
            s.entry.method.invoke(s.subscriber, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger.e(TAG, String.valueOf(e));
        }
    }
}
