package app.attachments

/** A document to save: its id and its properties. */
typealias DocPair = Pair<String, Map<String, Any>>
