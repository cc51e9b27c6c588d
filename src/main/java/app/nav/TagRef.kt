/*
 * A navigation reference holding an optional tag and an untyped payload, built from either a view
 * state or a string.
 */
package app.nav

import app.assignment.state.ResourceViewState

class TagRef : NavigationRef {
    @JvmField
    val tag: String?

    @JvmField
    val payload: Any?

    constructor(payload: ResourceViewState?, tag: String) : super() {
        this.payload = payload
        this.tag = tag
    }

    constructor(tag: String?, payload: String?) : super() {
        this.tag = tag
        this.payload = payload
    }
}
