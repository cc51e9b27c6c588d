/*
 * UserModel subclass that passes its map as is to the superclass constructor.
 */
package app.filtering;

import java.util.Map;

public final class MapState extends UserModel {
    public MapState(Map map) {
        super(map);
    }
}
