// Stand-in for FML's event bus: @SubscribeEvent methods are found by their event type and called
// in priority order.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Registering the same object twice adds its handlers again here, while FML's bus ignores the
     * second call.
     */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && method.getParameterTypes().length == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                listeners.add(new Listener(target, method, subscribe));
        }
        listeners.sort(Comparator.comparing(listener -> listener.subscribe.priority()));
    }

    public void unregister(Object target) {
        listeners.removeIf(listener -> listener.target == target);
    }

    /** @return whether the event was cancelled */
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCanceled() && !listener.subscribe.receiveCanceled()) continue;
            try {
                listener.method.invoke(listener.target, event);
            } catch (ReflectiveOperationException error) {
                throw new RuntimeException("Event handler " + listener.method + " failed", error.getCause() != null ? error.getCause() : error);
            }
        }
        return event.isCanceled();
    }

    private static final class Listener {
        final Object target;
        final Method method;
        final SubscribeEvent subscribe;

        Listener(Object target, Method method, SubscribeEvent subscribe) {
            this.target = target;
            this.method = method;
            this.subscribe = subscribe;
            method.setAccessible(true);
        }
    }
}
