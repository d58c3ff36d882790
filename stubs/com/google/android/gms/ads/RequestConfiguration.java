/* Stand-in for the ad service, which no registry here serves: no network, nothing drawn. */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    /** Builds a RequestConfiguration. */
    public static class a {
        /**
         * The ids are dropped; the library's builder keeps them in the configuration.
         */
        public a setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        /** Builds the configuration. */
        public RequestConfiguration a() {
            return new RequestConfiguration();
        }
    }
}
