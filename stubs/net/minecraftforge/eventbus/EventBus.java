// Stand-in for Forge's event bus, written for this project.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {

    private record Listener(Object owner, Method method, EventPriority priority) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    /** Subscribes every public @SubscribeEvent method of the object, each taking the event it listens to. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            if (subscription != null) {
                listeners.add(new Listener(target, method, subscription.priority()));
            }
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /**
     * Calls the listeners of the event's type, highest priority first, until one cancels it.
     * Returns whether it was cancelled.
     */
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled()) break;
            // A @SubscribeEvent method with no parameter fails here on post, where Forge rejects
            // it at register.
            if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
