// Stand-in for the Google Mobile Ads SDK (not served): the ad request configuration.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the SDK class, this stub offers no getTestDeviceIds getter.
 */
public class RequestConfiguration {

    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        private List<String> testDeviceIds = Collections.emptyList();

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = ids;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
