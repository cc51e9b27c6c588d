/*
 * Models a circle on the map as a center point plus one point on its edge. The radius comes from
 * Mapbox's LatLng.distanceTo between the two points. The bounding box and the containment test
 * work instead on raw degree differences between the same two points. The center and edge getters
 * build fresh LatLng objects on each call.
 */
package com.obmevia.sightplanlib.model.map;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class CircularRegion {
    //circle data stored as center point + boundary point
    public final double centerLatitude, centerLongitude;
    private final double edgeLatitude, edgeLongitude;
    public final double radius;

    //creates a simple distance function for calculating the hypotenuse between two points
    private static double simpleDistance(double centerLatitude, double centerLongitude, double surroundingLatitude, double surroundingLongitude){
        final double latitudeSquared = Math.pow(surroundingLatitude - centerLatitude, 2);
        final double longitudeSquared = Math.pow(surroundingLongitude - centerLongitude, 2);
        return  Math.sqrt(latitudeSquared + longitudeSquared);
    }

    public CircularRegion(double centerLatitude, double centerLongitude, double edgeLatitude, double edgeLongitude){
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;

        this.edgeLatitude = edgeLatitude;
        this.edgeLongitude = edgeLongitude;

        final LatLng centerPoint = new LatLng(centerLatitude, centerLongitude);
        final LatLng edgePoint = new LatLng(edgeLatitude, edgeLongitude);
        // The radius uses LatLng.distanceTo, while bounds() uses the degree distance from
        // simpleDistance, so the two are in different units.
        this.radius = centerPoint.distanceTo(edgePoint);
    }

    //returns a square bound box for this circle
    public LatLngBounds bounds(){
        final LatLng centerPoint = this.center();
        final LatLng edgePoint = this.edge();

        final double simpleDistance = simpleDistance(centerPoint.getLatitude(), centerPoint.getLongitude(), edgePoint.getLatitude(), edgePoint.getLongitude());

        // The same degree distance is added to both latitude and longitude; center (10, 20) with
        // distance 0.5 gives corners (10.5, 20.5) and (9.5, 19.5).
        final LatLng one = new LatLng(centerPoint.getLatitude() + simpleDistance, centerPoint.getLongitude() + simpleDistance);
        final LatLng two = new LatLng(centerPoint.getLatitude() - simpleDistance, centerPoint.getLongitude() - simpleDistance);
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        return builder.
                include(one)
                .include(two)
                .build();
    }

    // easy getter for center
    public LatLng center(){
        return new LatLng(centerLatitude, centerLongitude);
    }

    public boolean contains(final double latitude, final double longitude) {
        // Tests against the square box from bounds(), so points in the box's corners but outside
        // the circle still count as contained.
        return bounds().contains(new LatLng(latitude, longitude));
    }

    // easy getter for edge
    public LatLng edge(){
        return new LatLng(edgeLatitude, edgeLongitude);
    }
}
