/*
 * Abstract Throwable root that NetworkFailure and ServerFailure extend; it adds no members.
 */
package app.donotdisturb;

public abstract class AppFailure extends Throwable {}
