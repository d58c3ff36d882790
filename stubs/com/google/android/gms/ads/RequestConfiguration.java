/* Stand-in for the ad service, which no registry here serves: no network, nothing drawn. */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    /** Builds a RequestConfiguration. */
    public static class a {
        private List<String> testDeviceIds;

        public a setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        /** Builds the configuration. */
        public RequestConfiguration a() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
