package mapconfig

/**
 * The mutable settings ImageUtils.buildMapConfig hands to its block before it freezes them into
 * a [MapConfig]. A NaN camera value means "keep the map's current one".
 */
class MapConfigBuilder {
    var zoom: Float = Float.NaN
    var bearing: Float = Float.NaN
    var tilt: Float = Float.NaN
    var centerLatitude: Double = Double.NaN
    var centerLongitude: Double = Double.NaN
    var minZoom: Float = Float.NaN
    var maxZoom: Float = Float.NaN
    var padding: Int = 0
    var animate: Boolean = true
}
