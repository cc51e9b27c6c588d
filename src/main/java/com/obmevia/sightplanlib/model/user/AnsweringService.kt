/*
 * SPUser subtype with no members of its own; both constructors pass their argument straight to
 * SPUser.
 */
package com.obmevia.sightplanlib.model.user

import com.couchbase.lite.z_2

class AnsweringService : SPUser {

    constructor(id: String?) : super(id)

    constructor(doc: z_2?) : super(doc)
}
