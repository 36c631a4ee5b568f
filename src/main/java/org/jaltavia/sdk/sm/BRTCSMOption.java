/*
 * Collects one flag and five strings through a chained Builder and copies them into an option
 * object on build. Unset values keep the builder defaults, false and empty strings; setters do no
 * checks, so a null is stored as given.
 */
package org.jaltavia.sdk.sm;

public class BRTCSMOption {
    public final boolean enabled;
    public final String sm4ReqKey;
    public final String sm4RespKey;
    public final String imei;
    public final String smIv;
    /**
     * Unlike the other fields this one is not final, so it can be replaced after build.
     */
    public String gateway;

    /**
     * Package-private, so code outside this package must use Builder.build().
     */
    BRTCSMOption(Builder builder) {
        this.enabled = builder.enabled;
        this.sm4ReqKey = builder.sm4ReqKey;
        this.sm4RespKey = builder.sm4RespKey;
        this.imei = builder.imei;
        this.smIv = builder.smIv;
        this.gateway = builder.gateway;
    }

    public static class Builder {
        private boolean enabled;
        private String sm4ReqKey = "";
        private String sm4RespKey = "";
        private String imei = "";
        private String smIv = "";
        private String gateway = "";

        /**
         * Each call returns a new object holding the builder's current values; later setter calls
         * leave objects already built unchanged.
         */
        public BRTCSMOption build() {
            return new BRTCSMOption(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setSm4ReqKey(String sm4ReqKey) {
            this.sm4ReqKey = sm4ReqKey;
            return this;
        }

        public Builder setSm4RespKey(String sm4RespKey) {
            this.sm4RespKey = sm4RespKey;
            return this;
        }

        public Builder setSmiv(String smIv) {
            this.smIv = smIv;
            return this;
        }
    }
}
