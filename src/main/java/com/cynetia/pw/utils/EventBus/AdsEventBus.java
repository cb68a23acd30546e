package com.cynetia.pw.utils.EventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's ad status events, on greenrobot's default EventBus.
 */
public class AdsEventBus {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(BusEvent event) {
        EventBus.getDefault().post(event);
    }
}
