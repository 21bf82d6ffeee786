package id.aera.sdk.core;

import id.aera.sdk.util.LoggerDefaultImpl;

/**
 * Holds the logger shared by the server report callbacks.
 */
public final class Fearful {

  /**
   * Named after AeraServer, so report callback output appears under that class name in logs.
   */
  public static final LoggerDefaultImpl log = new LoggerDefaultImpl(AeraServer.class.getName());
}
