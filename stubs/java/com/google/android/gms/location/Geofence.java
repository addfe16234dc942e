// Stand-in for Google Play services' Geofence: a circular region with its request id.
package com.google.android.gms.location;

public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {

        private String mRequestId;
        private int mTransitionTypes;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private long mExpirationDuration = NEVER_EXPIRE;
        private int mLoiteringDelay;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            mLoiteringDelay = loiteringDelayMs;
            return this;
        }

        /**
         * Nothing is checked here, while the library's build throws IllegalArgumentException when
         * the request id, the transition types or the region is not set.
         */
        public Geofence build() {
            final String requestId = mRequestId;
            final String description = "Geofence{requestId=" + mRequestId + ", transitions=" + mTransitionTypes
                    + ", lat=" + mLatitude + ", lng=" + mLongitude + ", radius=" + mRadius
                    + ", expiration=" + mExpirationDuration + ", loiteringDelay=" + mLoiteringDelay + "}";
            return new Geofence() {
                @Override
                public String getRequestId() {
                    return requestId;
                }

                @Override
                public String toString() {
                    return description;
                }
            };
        }
    }
}
