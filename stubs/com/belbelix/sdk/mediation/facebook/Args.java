// Stand-in for the belbelix ad SDK's mediation Args: what a Facebook adapter is built with, the
// server's parameters and the app's own (local) settings such as test devices.
package com.belbelix.sdk.mediation.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Args {
    private final ServerArgs serverArgs;
    private final LocalArgs localArgs;

    private Args(ServerArgs serverArgs, LocalArgs localArgs) {
        this.serverArgs = serverArgs;
        this.localArgs = localArgs;
    }

    public ServerArgs getServerArgs() {
        return serverArgs;
    }

    public LocalArgs getLocalArgs() {
        return localArgs;
    }

    public static class Builder {
        private ServerArgs.Builder serverArgs;
        private LocalArgs.Builder localArgs;

        public Builder setServerArgs(ServerArgs.Builder serverArgs) {
            this.serverArgs = serverArgs;
            return this;
        }

        public Builder setLocalArgs(LocalArgs.Builder localArgs) {
            this.localArgs = localArgs;
            return this;
        }

        public Args build() {
            return new Args(serverArgs != null ? serverArgs.build() : null,
                    localArgs != null ? localArgs.build() : new LocalArgs.Builder().build());
        }
    }

    public static class ServerArgs {
        private final Map<String, String> parameters;

        private ServerArgs(Map<String, String> parameters) {
            this.parameters = parameters;
        }

        public Map<String, String> getParameters() {
            return parameters;
        }

        public static class Builder {
            private final Map<String, String> parameters;

            public Builder(Map<String, String> parameters) {
                this.parameters = parameters;
            }

            public ServerArgs build() {
                return new ServerArgs(parameters);
            }
        }
    }

    public static class LocalArgs {
        private final List<String> testDevices;

        private LocalArgs(List<String> testDevices) {
            this.testDevices = Collections.unmodifiableList(testDevices);
        }

        public List<String> getTestDevices() {
            return testDevices;
        }

        public Builder newBuilder() {
            return new Builder(this);
        }

        public static class Builder {
            private final List<String> testDevices = new ArrayList<>();

            public Builder() {
            }

            public Builder(LocalArgs localArgs) {
                testDevices.addAll(localArgs.testDevices);
            }

            public Builder addTestDevice(String deviceId) {
                testDevices.add(deviceId);
                return this;
            }

            public LocalArgs build() {
                return new LocalArgs(new ArrayList<>(testDevices));
            }
        }
    }
}
