package com.obmevia.sightplanmobile;

/**
 * Data-binding field ids. The layouts bind no variables, so only _all (every field) exists.
 */
public class BR {
  public static final int _all = 0;
}
