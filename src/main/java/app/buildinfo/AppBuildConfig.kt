/*
 * Holds the app's version name, version code, application id and deployment id.
 */
package app.buildinfo

data class AppBuildConfig(
    val versionName: String = "4.45.2",
    val deploymentId: String = "sightwalk:android:production",
    val versionCode: Int = 1783,
    val applicationId: String = "com.obmevia.sightplanmobile"
)
