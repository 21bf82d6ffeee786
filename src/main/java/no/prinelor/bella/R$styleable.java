/*
 * Holds the Input styleable as an array of attribute resource ids.
 */
package no.prinelor.bella;

public final class R$styleable {
  public static final int[] Input = { 2130968951, 2130968971, 2130969037, 2130969136, 2130969149, 2130969172, 2130969181, 2130969184, 2130969414 };
}
