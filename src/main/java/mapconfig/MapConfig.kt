package mapconfig

/** A map camera setting as built by ImageUtils.buildMapConfig (see [MapConfigBuilder]). */
data class MapConfig(
    val zoom: Float,
    val bearing: Float,
    val tilt: Float,
    val centerLatitude: Double,
    val centerLongitude: Double,
    val minZoom: Float,
    val maxZoom: Float,
    val padding: Int,
    val animate: Boolean
)
