// Stand-in for TTAdConfig (com.bytedance.sdk.openadsdk, Pangle ad SDK), which no registry serves: the init
// settings this app passes, kept as given.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    /**
     * Nothing in these stubs reads these fields after build, while the SDK configures itself from
     * them at init.
     */
    final String appId;
    final int[] directDownloadNetworkType;
    final boolean useTextureView;
    final boolean allowShowNotify;
    final boolean debug;
    final boolean supportMultiProcess;
    final String[] needClearTaskReset;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        directDownloadNetworkType = builder.directDownloadNetworkType;
        useTextureView = builder.useTextureView;
        allowShowNotify = builder.allowShowNotify;
        debug = builder.debug;
        supportMultiProcess = builder.supportMultiProcess;
        needClearTaskReset = builder.needClearTaskReset;
    }

    public static class Builder {
        private String appId;
        private int[] directDownloadNetworkType = new int[0];
        private boolean useTextureView;
        private boolean allowShowNotify;
        private boolean debug;
        private boolean supportMultiProcess;
        private String[] needClearTaskReset = new String[0];

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            this.needClearTaskReset = activities;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
