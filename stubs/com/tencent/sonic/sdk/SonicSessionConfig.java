// Stand-in for com.tencent.sonic:sdk (not served): the session settings a caller builds.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    private final boolean supportLocalServer;

    private SonicSessionConfig(boolean supportLocalServer) {
        this.supportLocalServer = supportLocalServer;
    }

    public static class Builder {

        private boolean supportLocalServer;

        public Builder setSupportLocalServer(boolean supportLocalServer) {
            this.supportLocalServer = supportLocalServer;
            return this;
        }

        public SonicSessionConfig build() {
            // Unlike Sonic's builder, this stub keeps only this one flag, and nothing reads it.
            return new SonicSessionConfig(supportLocalServer);
        }
    }
}
