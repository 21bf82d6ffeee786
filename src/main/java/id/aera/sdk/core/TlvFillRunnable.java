/*
 * Adds a fixed two-byte value and the token, session identifier, SDK id and initialisation mode to
 * the shared TlvMap, then passes tbs to onSuccess. Any exception in these steps, including one
 * thrown by onSuccess itself, is logged and sent to onError.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.TlvMap;

public final class TlvFillRunnable implements Runnable {
  public final AeraCryptoImpl cryptoImpl;
  public final TlvMap tlvMap;
  public final String authenticationToken;
  public final String sessionIdentifier;
  public final String sdkId;
  public final AeraInitializationMode aeraInitializationMode;
  public final Func1 onSuccess;
  public final byte[] tbs;
  public final Func1 onError;

  public TlvFillRunnable(
      final AeraCryptoImpl cryptoImpl,
      final TlvMap tlvMap,
      final String authenticationToken,
      final String sessionIdentifier,
      final String sdkId,
      final AeraInitializationMode aeraInitializationMode,
      final Func1<byte[]> onSuccess,
      final byte[] tbs,
      final Func1<Exception> onError) {
    this.cryptoImpl = cryptoImpl;
    this.tlvMap = tlvMap;
    this.authenticationToken = authenticationToken;
    this.sessionIdentifier = sessionIdentifier;
    this.sdkId = sdkId;
    this.aeraInitializationMode = aeraInitializationMode;
    this.onSuccess = onSuccess;
    this.tbs = tbs;
    this.onError = onError;
  }

  @Override
  public void run() {
    try {
      // Entries are added in place to the caller's map; nothing is removed first, so running this
      // twice on one map adds the entries again.
      tlvMap.addEntry(new byte[] {0x00, 0x01}, 1);
      tlvMap.addEntry(5, authenticationToken);
      tlvMap.addEntry(19, sessionIdentifier);
      tlvMap.addEntry(6, sdkId);
      // If aeraInitializationMode is null, this line throws after four entries are already in the
      // map; onError then receives the exception and the map stays partly filled.
      tlvMap.addEntry(30, aeraInitializationMode.value);

      // onSuccess gets tbs unchanged, not the map; the caller reads the filled map through its own
      // reference.
      onSuccess.apply(tbs);
    } catch (Exception e) {
      cryptoImpl.log.e(e.getMessage());
      onError.apply(e);
    }
  }
}
