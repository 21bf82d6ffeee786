/*
 * Handles a successful report response by checking it layer by layer and passing the tag 8 bytes
 * of the decrypted TLV payload to onSuccess. The JSON envelope needs code 0 and a Base64 data
 * field, which SdkTEE unwraps into a TlvMap. In that map, tag 10 must equal the stored nonce and
 * the tag 1 status must be 0. Failures go to onError as (code, sub-error): 100 without a code, the
 * server's own nonzero code, 101 without data or status, 103 on a nonce mismatch, the status with
 * its optional tag 2 sub-error, and 102 for any exception.
 */
package id.aera.sdk.core;

import android.util.Base64;

import id.aera.sdk.common.TlvMap;
import id.aera.sdk.http.SendResult;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONObject;

final class ReportSuccessCallback implements Func1<SendResult> {

  private final Func2<Integer, Integer> onError;
  private final byte[] nonce;
  private final Func1<byte[]> onSuccess;

  ReportSuccessCallback(
      final Func2<Integer, Integer> onError, final byte[] nonce, final Func1<byte[]> onSuccess) {
    this.onError = onError;
    this.nonce = nonce;
    this.onSuccess = onSuccess;
  }

  @Override
  public void apply(SendResult sendResult) {
    Fearful.log.trace(sendResult.resultStr);
    apply(sendResult.resultStr);
  }

  private void apply(String resultStr) {

    try {

      // resultStr := code, data

      final JSONObject jsonEnvelopeObject = new JSONObject(resultStr);
      if (!jsonEnvelopeObject.has("code")) {
        onError.apply(100, null);
        return;
      }

      final int code = jsonEnvelopeObject.getInt("code");

      if (code != 0) {
        onError.apply(code, null);
        return;
      }

      // error if no data

      if (!jsonEnvelopeObject.has("data")) {
        onError.apply(101, null);
        return;
      }

      final byte[] securePayload =
          Base64.decode(jsonEnvelopeObject.getString("data"), Base64.NO_WRAP);
      final SdkTEE sdkTEE = new SdkTEE();
      final byte[] maybeTlvMapBytes = sdkTEE.unsecurePayloadFromBackend(securePayload);
      final TlvMap tlvMap = TlvMap.unpack(maybeTlvMapBytes);

      // first up, verify the nonce (TLV tag 10).
      {
        final byte[] recoveredNonce = tlvMap.findAndRemoveEntry(10).data;
        if (!Arrays.equals(nonce, recoveredNonce)) {
          onError.apply(103, null);
          return;
        }
      }

      { // extract status (tag 1), suberror (tag 2), to be signed (tag 8)
        if (!tlvMap.hasEntry(1)) {
          onError.apply(101, null);
          return;
        }

        final byte[] statusData = tlvMap.findEntry(1).data;

        // setup status
        byte[] int32Bytes = new byte[Integer.SIZE / 8];
        // The two status bytes fill the low half of a big-endian int, so they read as unsigned:
        // 0x01,0x02 gives 258 and 0xFF,0xFF gives 65535. A shorter entry throws and ends as code
        // 102.
        int32Bytes[2] = statusData[0];
        int32Bytes[3] = statusData[1];
        final int status = ByteBuffer.wrap(int32Bytes).getInt();

        Integer subError = null;
        if (tlvMap.hasEntry(2)) {
          final byte[] subErrorData = tlvMap.findEntry(2).data;
          // getShort reads the first two bytes as signed, so 0xFF,0xFE gives -2, unlike the
          // status.
          int int16Bytes = ByteBuffer.wrap(subErrorData).getShort();
          subError = Integer.valueOf(int16Bytes);
        }

        if (status != 0) { // notice subError can be null, is ok.
          onError.apply(status, subError);
          return;
        }

        final byte[] tobesigned = tlvMap.findEntry(8).data;

        // SUCCESS!

        onSuccess.apply(tobesigned);
      }
    } catch (Exception ex) {
      Fearful.log.error("Failed to parse report response: " + ex.toString());
      onError.apply(102, null);
      return;
    }
  }
}
