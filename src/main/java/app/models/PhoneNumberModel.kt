/*
 * Exposes the document's phoneNumber field through UserModel's phoneNumber property.
 */
package app.models

import app.filtering.UserModel
import com.couchbase.lite.z_2 as Document

class PhoneNumberModel(document: Document) : UserModel(document) {
    override val phoneNumber: String? = document.getString("phoneNumber")
}
