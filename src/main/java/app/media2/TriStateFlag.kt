/*
 * Falls back to default when value is null or "undefined", then compares the result with
 * "undefined" or "enabled"; for example, null with default "enabled" reports enabled.
 */
package app.media2

data class TriStateFlag(val value: String?, val default: String) {
    val isUndefined: Boolean
        get() = ("undefined" == (if ("undefined" != value && value != null) value else default))

    val isEnabled: Boolean
        get() = ("enabled" == (if ("undefined" != value && value != null) value else default))
}
