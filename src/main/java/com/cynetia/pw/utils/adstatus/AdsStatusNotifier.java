package com.cynetia.pw.utils.adstatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that want to hear when ads were updated.
 */
public class AdsStatusNotifier {

    private static final AdsStatusNotifier instance = new AdsStatusNotifier();

    private final List<AdsStatusListener> listeners = new ArrayList<>();

    public static AdsStatusNotifier getInstance() {
        return instance;
    }

    public void addListener(AdsStatusListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(AdsStatusListener listener) {
        listeners.remove(listener);
    }

    public interface AdsStatusListener {
        void onAdsUpdated();
    }
}
