package datasource;

/**
 * a() treats SUCCESS and FAILURE alike as finished; only IN_PROGRESS counts as pending.
 */
public enum DataSourceStatus {
    /** Status of the data source indicating that the result is yet to be determined. */
    IN_PROGRESS,
    /** Status of the data source indicating that a final result has been received. */
    SUCCESS,

    /** Status of the data source indicating that the final result could not be produced. */
    FAILURE,
}
