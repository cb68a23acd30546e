package com.cynetia.pw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynetia.pw.api.ApiClient;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.config.AppConfig;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helper: the backend stand-in, shared by the tests of one run, and waiting for the app. */
public final class Backend {
    private static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            server.useForApp();
        }
        return server;
    }

    /** Runs the action while the backend doesn't answer, then starts it again on its port. */
    public static void offline(Action action) throws Exception {
        int port = server.getPort();
        server.stop();
        try {
            action.run();
        } finally {
            server = BackendServer.start(port);
        }
    }

    public interface Action {
        void run() throws Exception;
    }

    /** Fetches the config the way the launcher does and stores it. */
    public static Config loadConfig() throws Exception {
        start();
        Config config = ApiClient.getService().getApps(2, "com.cynetia.pw").blockingGet().config;
        AppConfig.setConfig(config);
        return config;
    }

    /** Runs the main looper until the condition holds; the app's requests answer on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
