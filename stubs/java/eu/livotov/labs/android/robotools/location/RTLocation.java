// Small replacement for the unserved library "robotools" (eu.livotov.labs.android.robotools),
// written from the app's calls: the distance between two coordinates.
package eu.livotov.labs.android.robotools.location;

public class RTLocation {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Great-circle (haversine) distance in kilometres between two points given in degrees. The
     * app compares it with its map filter's distance, which is in kilometres.
     */
    public static double findDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLng = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return EARTH_RADIUS_KM * c;
    }
}
