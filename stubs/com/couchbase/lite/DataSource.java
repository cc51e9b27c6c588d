// Stand-in for Couchbase Lite: the database a query reads. The app's own source class
// (TagQueries) extends it; database/of/fromDatabase are the names its callers use.
package com.couchbase.lite;

public class DataSource {
    final Database source;

    public DataSource(Database database) { this.source = database; }

    public static DataSource database(Database database) { return new DataSource(database); }

    public static DataSource of(Database database) { return database(database); }

    public static DataSource fromDatabase(Database database) { return database(database); }

    Database sourceDatabase() { return source; }

    /** The name rows use for the whole document: the database's name. */
    String name() { return source == null ? null : source.getName(); }
}
