// Stand-in for the beehive event bus: postByName calls each registered @Subscribe method of that name (with no
// argument, or with the event), on the main thread for threadMode "ui".
package com.alipay.mobile.beehive.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void postByName(String name) {
        post(null, name);
    }

    public void post(final Object event, String name) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || !subscribe.name().equals(name)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.setAccessible(true);
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(subscriber);
                            } else {
                                method.invoke(subscriber, event);
                            }
                        } catch (ReflectiveOperationException e) {
                            Log.e("EventBusManager", "subscriber " + method, e);
                        }
                    }
                };
                if ("ui".equals(subscribe.threadMode()) && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(call);
                } else {
                    call.run();
                }
            }
        }
    }
}
