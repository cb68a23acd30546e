package com.cynetia.pw.config;

import com.d.a.g;
import com.cynetia.pw.api.models.Config;

/**
 * Reads and writes share the "app_config" key, so keep both in step.
 */
public class AppConfig {
    public static Config getConfig() {
        return g.a("app_config");
    }

    public static void setConfig(Config config) {
        g.a("app_config", config);
    }
}
