/*
 * Holds the inputs of one signing operation as public Serializable fields. compatReport starts at
 * -1, and both fallback flags start false.
 */
package id.aera.sdk.core;

import id.aera.sdk.KeyType;
import id.aera.sdk.SignType;

import java.io.Serializable;

public final class SigningRequest implements Serializable {
    public SignType signType;
    public String sdkId;
    public byte[] tbsForSending;
    public byte[] tbs;
    public long compatReport = -0x01;
    public KeyType keyType;
    public String displayText;
    public boolean enableFallback = false;
    public boolean enableFallbackPin = false;

    public SigningRequest() {}
}
