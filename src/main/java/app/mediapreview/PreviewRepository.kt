package app.mediapreview

/**
 * Holds only the handler given at construction; it is never replaced.
 */
class PreviewRepository(val deleteHandler: FilterNavigator)
