/*
 * Keeps one shared set of subscribers and delivers each posted EventBean to them by calling their
 * public onEventMainThread(EventBean) through reflection. A post from another thread is re-posted
 * to a Handler on the main looper, so delivery always runs on the main thread. register,
 * unregister and the copy taken by post share the instance lock. Handlers are then called without
 * holding it, in registration order.
 */
package com.zenbefen.android.library;

import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.library.bean.EventBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Events between pages: post hands an EventBean to the public onEventMainThread(EventBean) of
 * every registered object, on the main thread.
 */
public class EventUtil {

    private static final EventUtil instance = new EventUtil();

    /**
     * LinkedHashSet keeps registration order and ignores a second register of an equal object, so
     * each subscriber is called once per post.
     */
    private final Set<Object> subscribers = new LinkedHashSet<Object>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventUtil getInstance() {
        return instance;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    public void post(final EventBean event) {
        // Off the main thread the call returns before any subscriber has run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        ArrayList<Object> list;
        synchronized (this) {
            // Delivery works on this copy, so a handler that registers or unregisters does not
            // disturb the loop.
            list = new ArrayList<Object>(subscribers);
        }
        for (Object subscriber : list) {
            try {
                // getMethod finds public methods only, inherited ones included; a subscriber
                // without one stops the post, and later subscribers get nothing.
                Method method = subscriber.getClass().getMethod("onEventMainThread", EventBean.class);
                method.setAccessible(true);
                method.invoke(subscriber, event);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                throw new IllegalStateException(subscriber.getClass() + " takes no events", e);
            } catch (InvocationTargetException e) {
                // A handler's own exception is unwrapped and rethrown, which also ends delivery.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /** Whether the event is the action of the module. */
    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && event.sign != null && event.sign.equals(sign) && event.action != null && event.action.equals(action);
    }
}
