// Stand-in for the RongCloud SDK's event bus (io.rong.eventbus), written from the app's callers.
// post(event) calls, on the main looper, each registered subscriber's public onEventMainThread
// method whose one parameter takes the event.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only onEventMainThread methods get events, unlike the kit's bus, which also calls onEvent and
 * background variants.
 */
public class EventBus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        mainHandler.post(() -> {
            for (Object subscriber : subscribers) {
                for (Method method : subscriber.getClass().getMethods()) {
                    if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
                            && method.getParameterTypes()[0].isInstance(event) && subscribers.contains(subscriber)) {
                        try {
                            method.invoke(subscriber, event);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            // Rethrown here, while the kit's bus logs a subscriber's exception.
                            throw new RuntimeException(e.getCause());
                        }
                    }
                }
            }
        });
    }
}
