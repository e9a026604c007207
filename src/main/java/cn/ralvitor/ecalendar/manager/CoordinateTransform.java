/*
 * Shifts a latitude/longitude pair by the inverse of a fixed offset model. Inside a rectangular
 * bounds box it builds offsets in meters from polynomial and sine terms, converts them to degrees
 * on an ellipsoid, and subtracts them from the input. Points outside the box come back unchanged.
 * The result is a new {latitude, longitude} array.
 */
package cn.ralvitor.ecalendar.manager;

/**
 * 地理坐标偏移工具
 * 在中国范围内按坐标偏移算法计算偏移量，并对经纬度做反向偏移；
 * 范围外的坐标原样返回。
 */
public final class CoordinateTransform {
    public static double PI = 3.141592653589793;

    public static double SEMI_MAJOR_AXIS = 6378245.0;

    public static double ECCENTRICITY_SQUARED = 0.006693421622965943;

    public static double[] transformLatLng(double latitude, double longitude) {
        boolean outsideChinaBounds;
        double adjustedLat, adjustedLon;
        // Edges count as inside: longitude exactly 72.004 is shifted, while latitude 60 is outside
        // and returned as given.
        if (longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271) {
            outsideChinaBounds = true;
        } else {
            outsideChinaBounds = false;
        }

        if (outsideChinaBounds) {
            adjustedLat = latitude;
            adjustedLon = longitude;
        } else {
            // Step 1: Base adjustments for latitude/longitude
            double latDiff = longitude - 105.0;
            // latDiff holds the longitude offset from 105 and lonDiff the latitude offset from 35;
            // both perturbations use these.
            double lonDiff = latitude - 35.0;

            // Build latitude perturbation using polynomial and trigonometric terms
            double latTerm = -100.0 + (2.0 * latDiff) + (3.0 * lonDiff) + (0.2 * lonDiff * lonDiff) + (0.1 * latDiff * lonDiff) + (0.2 * Math.sqrt(Math.abs(latDiff)));
            double dLat = latTerm
                + ((20.0 * Math.sin(6.0 * latDiff * PI)) + (20.0 * Math.sin(2.0 * latDiff * PI))) * 2.0 / 3.0
                + ((20.0 * Math.sin(lonDiff * PI)) + (40.0 * Math.sin(lonDiff / 3.0 * PI))) * 2.0 / 3.0
                + ((160.0 * Math.sin(lonDiff / 12.0 * PI)) + (320.0 * Math.sin(lonDiff * PI / 30.0))) * 2.0 / 3.0;

            // Build longitude perturbation using polynomial and trigonometric terms
            double lonTerm = 300.0 + latDiff + (2.0 * lonDiff) + (0.1 * latDiff * latDiff)
                + (0.1 * latDiff * lonDiff) + (0.1 * Math.sqrt(Math.abs(latDiff)));
            double dLon = lonTerm
                + ((20.0 * Math.sin(6.0 * latDiff * PI)) + (20.0 * Math.sin(2.0 * latDiff * PI))) * 2.0 / 3.0
                + ((20.0 * Math.sin(latDiff * PI)) + (40.0 * Math.sin(latDiff / 3.0 * PI))) * 2.0 / 3.0
                + ((150.0 * Math.sin(latDiff / 12.0 * PI)) + (300.0 * Math.sin(latDiff / 30.0 * PI))) * 2.0 / 3.0;

            // Step 2: Convert the offsets from meters to degrees on the ellipsoid
            double radLat = latitude / 180.0 * PI;
            double sinLat = Math.sin(radLat);
            double eccenterSq = 1 - (ECCENTRICITY_SQUARED * sinLat * sinLat);
            double sqrtEccentricity = Math.sqrt(eccenterSq);

            // Meters become degrees by dividing by the meridian radius a(1-e²)/(1-e²sin²φ)^1.5 and
            // by the parallel radius a·cosφ/√(1-e²sin²φ); eccenterSq times its square root gives
            // the 1.5 power.
            dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (eccenterSq * sqrtEccentricity) * PI);
            dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtEccentricity * Math.cos(radLat) * PI);

            // Final shifted coordinates
            adjustedLat = latitude + dLat;
            adjustedLon = longitude + dLon;
        }

        // 2·input − adjusted equals input − offset, so the offset is applied in reverse.
        double finalLat = 2.0 * latitude - adjustedLat;
        double finalLon = 2.0 * longitude - adjustedLon;

        return new double[] { finalLat, finalLon };
    }
}
