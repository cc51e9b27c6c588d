/*
 * A concrete AbstractDataSource that adds nothing and uses all inherited behaviour unchanged.
 */
package datasource;

public final class SimpleDataSource extends AbstractDataSource {}
