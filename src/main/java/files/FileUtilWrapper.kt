package files

/**
 * Handed to the file helpers by their factories; none of them calls into it.
 */
class FileUtilWrapper
