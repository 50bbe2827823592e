/* Stand-in for Qiniu Android SDK 7.x (com.qiniu.android.storage.Configuration): upload scheme and region. */
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public final class Configuration {
    final boolean useHttps;
    final FixedZone zone;

    private Configuration(Builder builder) {
        useHttps = builder.mUseHttps;
        zone = builder.mZone;
    }

    public static class Builder {
        private boolean mUseHttps = true;
        /**
         * Defaults to zone0 here, unlike the SDK, which finds the region from the upload token
         * when no zone is set.
         */
        private FixedZone mZone = FixedZone.zone0;

        public Builder useHttps(boolean useHttps) {
            mUseHttps = useHttps;
            return this;
        }

        public Builder zone(FixedZone zone) {
            mZone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
