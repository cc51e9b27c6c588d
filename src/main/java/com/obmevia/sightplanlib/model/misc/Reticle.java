/*
 * Holds a circular reticle as a float center point and radius. It is written into and read back
 * from a properties map under "reticle", as a map with "radius" and a two-element "center" list of
 * x and y.
 */
package com.obmevia.sightplanlib.model.misc;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reticle {
    public PointF center;
    public float radius;

    public Reticle(float x, float y, float radius){
        this.center = new PointF(x, y);
        this.radius = radius;
    }

    public void updateProperties(Map<String, Object> properties){
        // Writes nothing when center is null or radius is not positive, and it never removes a
        // "reticle" entry that is already there.
        if(center != null && radius > 0) {
            Map<String, Object> reticleMap = new HashMap<>();
            reticleMap.put("radius", radius);
            reticleMap.put("center", Arrays.asList(center.x, center.y));
            properties.put("reticle", reticleMap);
        }
    }

    /**
     * Checks only that "center" exists with two elements, not the radius or the element types. A
     * "reticle" value that is not a Map, or a "center" that is not a List, throws
     * ClassCastException instead of returning false.
     */
    public static boolean validateData(Map<String, Object> properties){
        return properties != null && properties.containsKey("reticle") &&
                ((Map)properties.get("reticle")).containsKey("center") &&
                ((List)((Map)properties.get("reticle")).get("center")).size()==2;
    }

    public Reticle(Map<String, Object> properties) {
        // When these checks fail, center stays null and radius stays 0, which updateProperties
        // treats as nothing to write.
        if(properties != null && properties.containsKey("reticle") && ((Map)properties.get("reticle")).containsKey("center")){
            List<Object> centerList = (List<Object>)((Map)properties.get("reticle")).get("center");
            if (centerList.size()==2){
                // A missing radius leaves this.radius at 0.
                Object radius = ((Map)properties.get("reticle")).get("radius");
                if (radius instanceof Number){
                    this.radius = ((Number) radius).floatValue();
                }
                else if (radius != null){
                    // Any other non-null radius is not a number, so this throws
                    // ClassCastException.
                    this.radius = (float) radius;
                }

                Object xObject = centerList.get(0);
                Object yObject = centerList.get(1);

                // Any Number (Double, Long, Integer) is narrowed to float; any other type throws.
                float x = xObject instanceof Number ?
                        ((Number)xObject).floatValue() : (float) xObject;

                float y = yObject instanceof Number ?
                        ((Number)yObject).floatValue() : (float) yObject;

                center = new PointF(x, y);

            }
        }
    }
}
