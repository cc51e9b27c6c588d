/*
 * Keeps the database value given at construction in a read-only property.
 */
package app.query3

import com.couchbase.lite.v_2

class DatabaseHolder constructor(val database: v_2)
