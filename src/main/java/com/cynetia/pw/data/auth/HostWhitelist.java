/*
 * Answers whether a URL's host is in the config's tokenable-domain list, through a lazily created
 * shared instance whose host map is filled from config.tokenableDomains on the first call that
 * finds the map empty.
 */
package com.cynetia.pw.data.auth;

import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.api.models.Domain;
import com.cynetia.pw.config.AppConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class HostWhitelist {
    private static HostWhitelist instance;
    private static final Config config = AppConfig.getConfig();
    private HashMap<String, Boolean> hostCache = new HashMap<>();

    public static HostWhitelist getInstance() {
        if (instance == null) {
            instance = new HostWhitelist();
        }
        return instance;
    }

    /**
     * Only the presence of the host as a key decides the result; a URL that fails to parse gives
     * false, and one without a host looks up null.
     */
    public boolean isWhitelisted(String url) {
        String host = null;
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        if (hostCache == null || hostCache.size() < 1) {
            // A null list leaves the map empty, so the next call tries again; an empty list also
            // leaves it empty and repeats this step each call.
            if (config.tokenableDomains == null) {
                return false;
            }
            for (Domain temp : config.tokenableDomains) {
                hostCache.put(temp.name, Boolean.parseBoolean(temp.value));
            }
        }
        if (hostCache == null || hostCache.get(host) == null) {
            return false;
        } else {
            return true;
        }
    }
}
