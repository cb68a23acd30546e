/*
 * Saves and loads the app Config under the Hawk key "app_config"; Hawk must be initialized first.
 */
package com.cynetia.pw.config;

import com.orhanobut.hawk.Hawk;
import com.cynetia.pw.api.models.Config;

public class AppConfig {
    public static Config getConfig() {
        return Hawk.get("app_config");
    }

    public static void setConfig(Config config) {
        Hawk.put("app_config", config);
    }
}
