/*
 * Mutable holder with three public string fields and no behaviour.
 */
package id.aera.sdk.core;

public final class BidResult {
  public String b64Digest;
  public String sessionIdentifier;
  public String authenticationToken;
}
