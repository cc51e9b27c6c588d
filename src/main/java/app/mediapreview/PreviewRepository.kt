package app.mediapreview

/**
 * Holds only the handler given at construction; it is never replaced. The handler is the database
 * holder DispatchAction 2 runs the attachment delete batch in.
 */
class PreviewRepository(val deleteHandler: DatabaseHolder)
