package app.analytics.event

/**
 * An analytics event of one site: the site id and name go out as the event's endpoint and method
 * (site_id, site_name) before the event's own parameters.
 */
abstract class AppEventBase(name: String) : NamedParams(name) {

    abstract val siteId: String

    abstract val siteName: String

    override fun getEndpoint(): String = siteId

    override fun getMethod(): String = siteName
}
