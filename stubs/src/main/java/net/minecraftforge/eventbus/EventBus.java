// Stand-in for Forge (not the real Forge): calls the listeners of an event's type, by priority.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> consumer) {}

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * The receiveCancelled flag is ignored here, unlike Forge, which skips such listeners for
     * cancelled events.
     */
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(priority, eventType, e -> consumer.accept(eventType.cast(e))));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public void post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (l.type().isInstance(event)) l.consumer().accept(event);
        }
    }
}
