/*
 * Pairs an Intercom API key with an app id, each with a fixed default.
 */
package app.buildinfo

data class IntercomBuildKeys(
    val apiKey: String = "YOUR_INTERCOM_API_KEY",
    val appId: String = "YOUR_INTERCOM_APP_ID"
)
