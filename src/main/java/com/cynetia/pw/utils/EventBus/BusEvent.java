package com.cynetia.pw.utils.EventBus;

/**
 * Events posted on AdsEventBus.
 */
public enum BusEvent {
    OnAdsStatusChanged
}
