package app.filetransfer

/**
 * Handed to the attachment download use case by its factory next to the file store helpers; the
 * use case calls nothing on it yet.
 */
class DownloadRequestDataBuilder
