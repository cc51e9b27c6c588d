// Stand-in for Couchbase Lite: the database a query reads (with an optional alias). The
// app's own source classes may extend it.
package com.couchbase.lite;

public class DataSource {
    final Database source;
    String alias;

    public DataSource(Database database) { this.source = database; }

    public static DataSource database(Database database) { return new DataSource(database); }

    public DataSource as(String alias) { this.alias = alias; return this; }

    Database sourceDatabase() { return source; }

    String name() { return alias != null ? alias : (source == null ? null : source.getName()); }
}
