/*
 * Checked exception whose message shows the document id and the expected and actual revision ids;
 * a null argument prints as "null".
 */
package com.obmevia.sightplanlib.multiStores

class UnexpectedRevisionException(docId: String?, expectedRevId: String?, actualRevId: String?) : Exception() {

    override val message: String =
        "Unexpected revision during document update $docId -> $expectedRevId != $actualRevId"
}
