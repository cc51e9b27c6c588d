package app.filetransfer

/**
 * Handed to the upload-URL use case by its factory; the use case calls nothing on it yet.
 */
class UploadUrlRequestBuilder
