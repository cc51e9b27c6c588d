package app.filetransfer.store

/**
 * The store of downloaded attachment files that the download use case and the attachment
 * dependencies are handed; none of them calls into it yet.
 */
class FileCacheRepository
