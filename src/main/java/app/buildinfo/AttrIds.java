/*
 * Two fixed arrays of integer attribute identifiers: the first holds twelve values and the second
 * six consecutive ones. The arrays are final but their contents can still be changed.
 */
package app.buildinfo;

public abstract class AttrIds {

  public static final int [] attrIdsPrimary = {
    2130968920,
    2130968921,
    2130968971,
    2130969482,
    2130969487,
    2130969931,
    2130970054,
    2130970074,
    2130970122,
    2130970139,
    2130970140,
    2130970606
  };

  public static final int[] attrIdsSecondary = {
    2130969254,
    2130969255,
    2130969256,
    2130969257,
    2130969258,
    2130969259
  };
}
