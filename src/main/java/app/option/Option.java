package app.option;

/**
 * The result of opening the user database (UserDatabaseManager.openDatabase): only these three
 * shared instances exist, and the class adds no state of its own.
 */
public final class Option {
    public static final Option first = new Option();
    public static final Option second = new Option();
    public static final Option third = new Option();

    /** The database is open (newly or already). */
    public static final Option OPENED = first;
    /** No user name or id is stored, so no database can be opened. */
    public static final Option NO_CREDENTIALS = second;
    /** The open failed. */
    public static final Option FAILED = third;
}
