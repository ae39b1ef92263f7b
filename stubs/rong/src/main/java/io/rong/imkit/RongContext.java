// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: holds the kit's event bus,
// on which the conversation screens and the conversation list are registered.
package io.rong.imkit;

import io.rong.eventbus.EventBus;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();
    private final EventBus eventBus = new EventBus();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
