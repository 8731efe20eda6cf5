// Stand-in for the ad service's request (com.google.android.gms.ads is served by no registry here).
// An ad service is not rebuilt: a request asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The id is ignored; the library registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
