// Stand-in for Google Mobile Ads' AdRequest.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> mTestDevices;

    private AdRequest(Set<String> testDevices) {
        mTestDevices = testDevices;
    }

    public static final class Builder {

        private final Set<String> mTestDevices = new HashSet<>();

        /**
         * The id is only stored; the SDK uses it to serve test ads to that device.
         */
        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mTestDevices);
        }
    }
}
