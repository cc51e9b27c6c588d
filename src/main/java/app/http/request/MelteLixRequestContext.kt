package app.http.request

import java.util.regex.Pattern

/** The shape of a content type: type "/" subtype. */
object MelteLixRequestContext {
    @JvmField
    val pattern: Pattern = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)")
}
