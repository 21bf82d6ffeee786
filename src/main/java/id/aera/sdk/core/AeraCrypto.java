/*
 * Empty interface with no members, implemented by AeraCryptoImpl.
 */
package id.aera.sdk.core;

public interface AeraCrypto {
}
