/*
 * Builds a WrappedKeyEntry for importing an encrypted key. The keystore unwraps it with the
 * "sdkcore_wrap" key using RSA OAEP padding.
 */
package id.aera.sdk.core;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.WrappedKeyEntry;

public final class WrappedKeyEntryFactory {

    public static WrappedKeyEntry create(final byte[] wrappedKeyBytes, final KeyGenParameterSpec wrapKeySpecApi23) {
        return new WrappedKeyEntry(wrappedKeyBytes, "sdkcore_wrap", "RSA/ECB/OAEPPadding", wrapKeySpecApi23);
    }

}
