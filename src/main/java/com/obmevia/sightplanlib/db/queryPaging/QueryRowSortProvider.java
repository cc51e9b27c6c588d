package com.obmevia.sightplanlib.db.queryPaging;

/**
 * Provide a means to short circuit sort operations in favor of your
 * implementation.
 */
public interface QueryRowSortProvider {

}
