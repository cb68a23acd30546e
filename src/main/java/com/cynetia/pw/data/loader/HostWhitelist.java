/*
 * Tells whether a URL's host, or a bare host string, appears among the config's loader domains,
 * using a lazy singleton that fills a host cache on first use.
 */
package com.cynetia.pw.data.loader;

import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.api.models.Domain;
import com.cynetia.pw.config.AppConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class HostWhitelist {

    private static final Config config = AppConfig.getConfig();

    private static HostWhitelist instance;

    private HashMap<String, Boolean> hostCache = new HashMap<>();

    public static HostWhitelist getInstance() {
        if (instance == null) instance = new HostWhitelist();

        return instance;
    }

    public boolean isHostAllowed(final String value) {
        String host = null;
        try {
            host = new URI(value).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (host == null) {
            host = value;
        }

        // Once the cache holds any entry it is the only source, and a present key counts as
        // allowed whatever Boolean it holds.
        if (hostCache != null && hostCache.size() >= 1) {
            return hostCache.get(host) != null;
        }

        if (config.loaderDomains == null) return false;

        // let's cache results
        for (Domain domain : config.loaderDomains) {
            this.hostCache.put(domain.name, Boolean.parseBoolean(domain.value));
        }

        return hostCache != null && hostCache.get(host) != null;
    }
}
