package app.attachment.video

/**
 * Base of a repository that queries one local store: the subclass sets [database] (a Couchbase
 * database) before its first query. [kind] tells the subclasses apart.
 */
abstract class AppEventBase(val kind: Int) {
    var database: Any? = null
}
