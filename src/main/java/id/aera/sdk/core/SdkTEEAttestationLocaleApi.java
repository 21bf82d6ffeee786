/*
 * Static helpers that set a key's attestation challenge on a builder and compare a LocaleList with
 * another object using LocaleList.equals.
 */
package id.aera.sdk.core;

import android.os.LocaleList;
import android.security.keystore.KeyGenParameterSpec;

public final class SdkTEEAttestationLocaleApi {
    public static void setAttestationChallenge(KeyGenParameterSpec.Builder builder, byte[] attestationChallenge) {
        builder.setAttestationChallenge(attestationChallenge);
    }

    public static boolean localeListEquals(Object obj, LocaleList list) {
        return list.equals(obj);
    }
}
