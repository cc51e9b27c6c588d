package workflow

/**
 * Base of the attachment upload step workers (upload url, upload, success, fallback, clean up);
 * each one runs its step through its own execute(input).
 */
abstract class ContextColorResolver
