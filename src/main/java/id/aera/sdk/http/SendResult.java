/*
 * Carries the reply body text and the server's own certificate out of SdkBinaryComm.readResponse.
 */
package id.aera.sdk.http;

import java.security.cert.X509Certificate;

public final class SendResult {
    public String resultStr;
    public X509Certificate serverCertificate;
}
