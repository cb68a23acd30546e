/*
 * Wraps one Category, CastUrl or Channel for the adapters. Each as method is an unchecked cast and
 * throws ClassCastException if the value is a different type; GridAdapter instead casts getValue
 * itself.
 */
package com.cynetia.pw.config.items;

import com.cynetia.pw.api.models.channel.Category;
import com.cynetia.pw.api.models.channel.CastUrl;
import com.cynetia.pw.api.models.channel.Channel;

public class ListItem<T> {
    private T value;

    public ListItem(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public Channel asChannel() {
        return (Channel) value;
    }

    public Category asBanner() {
        return (Category) value;
    }

    public CastUrl asUrl() {
        return (CastUrl) value;
    }
}
