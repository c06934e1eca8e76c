// Stand-in for the game client: hands each posted event to the @Subscribe methods that take its
// type, highest priority first. An exception from one subscriber is logged and the others still run.
package net.runelite.client.eventbus;

import gg.normetro.client.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Subscriber> subscribers = new ArrayList<>();

    private static final class Subscriber {
        final Object target;
        final Method method;
        final float priority;

        Subscriber(Object target, Method method, float priority) {
            this.target = target;
            this.method = method;
            this.priority = priority;
        }
    }

    public void register(Object target) {
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(target, method, subscribe.priority()));
                }
            }
        }
        // A stable sort: equal priorities keep the order they registered in
        subscribers.sort(Comparator.comparingDouble(subscriber -> -subscriber.priority));
    }

    public void unregister(Object target) {
        subscribers.removeIf(subscriber -> subscriber.target == target);
    }

    public void post(Object event) {
        for (Subscriber subscriber : new ArrayList<>(subscribers)) {
            // Also delivers to subscribers of a supertype of the event, unlike RuneLite's bus,
            // which matches the event's exact class.
            if (!subscriber.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                subscriber.method.invoke(subscriber.target, event);
            } catch (InvocationTargetException e) {
                Log.error(subscriber.method.getDeclaringClass().getSimpleName() + "." + subscriber.method.getName()
                        + " threw " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
