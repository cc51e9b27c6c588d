/*
 * A UserModel subtype that fills three fields once, from futureRes, at construction.
 */
package app.bindings

import app.filtering.UserModel

import com.couchbase.lite.x

class DisplayNameRecord(id: String, futureRes: x)
    : UserModel(id, futureRes) {
    /**
     * A null result becomes an empty string here, while status and initials may stay null.
     */
    override val displayName: String = futureRes.k("dsplnm") ?: ""
    @JvmField
    val status: String? = futureRes.k("sts")
    @JvmField
    val initials: String? = futureRes.k("inits")
}
