/*
 * Runs one device report to the server on a background thread and turns the outcome into an
 * integer status for onSuccess or an AeraError for onError. The report sent depends on initUrlSid,
 * taken from pol.sid. When Verify.hasLength rejects it, the task pre-registers with the SDK id and
 * takes its status from a one-byte server reply. Otherwise it reports status 2 for that sid and
 * ends with PRE_REG_OK or PRE_REG_ERR. Both paths store a SHA-256 digest of the server certificate
 * under "CH" and status details under "SNR" and "SNM" in dataStore, which must be a
 * KeyValueDataStore. onPostExecute then delivers the result field that doInBackground left behind.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.DeviceVerification;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.http.SendResult;
import id.aera.sdk.util.LoggerDefaultImpl;
import id.aera.sdk.util.Verify;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

public final class DeviceVerificationTask extends AsyncTask<String, Void, Exception> {

  private final LoggerDefaultImpl log = new LoggerDefaultImpl(getClass().getName());
  private final Context context;
  private final DataStore dataStore;
  private final String baseUrl;
  private final String initUrlSid;
  private final String sdkId;
  private final CompatReport compatReport;
  private final AeraInitializationMode aeraInitializationMode;
  /**
   * Receives the final status: 5, the server's signed byte, PRE_REG_OK or PRE_REG_ERR, depending
   * on the path taken.
   */
  private final Func1<Integer> onSuccess;
  private final Func1<AeraError> onError;

  /**
   * Status codes that the sid path hands to onSuccess: 10 after its report was sent and the
   * certificate digest stored, 11 when any step of that failed.
   */
  public static final int PRE_REG_OK = 10;
  public static final int PRE_REG_ERR = 11;
  private static final int PROC = 19;

  /**
   * Written on the background thread by doInBackground and read later by the success runnable
   * posted from onPostExecute.
   */
  private Integer result = 0;

  public DeviceVerificationTask(
      Context context,
      DPol pol,
      DataStore dataStore,
      String baseUrl,
      String sdkId,
      DeviceVerification deviceVerification,
      CompatReport compatReport,
      AeraInitializationMode aeraInitializationMode,
      Func1<Integer> onSuccess,
      Func1<AeraError> onError) {

    this.context = context;
    this.dataStore = dataStore;
    this.baseUrl = baseUrl;
    this.sdkId = sdkId;
    this.compatReport = compatReport;
    this.aeraInitializationMode = aeraInitializationMode;
    this.onSuccess = onSuccess;
    this.onError = onError;
    this.initUrlSid = pol.sid;
  }

  @Override
  protected void onPreExecute() {}

  @Override
  protected Exception doInBackground(String[] userData) {
    final long timeHere = System.currentTimeMillis();

    // Pre-registration runs only when Verify.hasLength rejects initUrlSid; otherwise the else
    // branch reports status 2 for that sid.
    if (!Verify.hasLength(new String[] {initUrlSid})) {

      if (result == 0) {

        log.trace("pre-registering");

        // TLV tags: 1 = sid, 6 = sdk id, 30 = initialization mode
        final TlvMap userFields = new TlvMap();
        if (Verify.hasLength(initUrlSid)) {
          userFields.addEntry(initUrlSid.getBytes(StandardCharsets.UTF_8), 1);
        }
        if (Verify.hasLength(new String[] {sdkId})) {
          userFields.addEntry(sdkId.getBytes(StandardCharsets.UTF_8), 6);
        }

        if (aeraInitializationMode != null) {
          userFields.addEntry(30, aeraInitializationMode.value);
        }

        // TLV tags: -124 = device info struct, -118 = user fields
        final TlvMap metaReportFields = new TlvMap();
        // The device info here carries sdkId, while the sid path passes null in its place.
        metaReportFields.addEntry(
            SignHelper.getDeviceInfoStruct(context, sdkId, compatReport).pack(), -124);

        metaReportFields.addEntry(userFields.pack(), -118);

        try {

          // Blocking network call, which is allowed here because doInBackground runs off the main
          // thread.
          final SendResult sendResult =
              ReportUtil.submitEncryptedReportSync(baseUrl, initUrlSid, metaReportFields);

          // extract certificate details here:
          final MessageDigest md = MessageDigest.getInstance("SHA256");
          // The digest is stored before the reply body is parsed, so "CH" is updated even when the
          // reply turns out to lack a challenge.
          md.update(sendResult.serverCertificate.getEncoded());
          final String digest = Base64.encodeToString(md.digest(), Base64.NO_WRAP);

          ((KeyValueDataStore) dataStore).write("CH", digest);

          final JSONObject jsonEnvelopeObject = new JSONObject(sendResult.resultStr);

          // A missing data field is not an error for the caller: result 5 is recorded, the method
          // falls through to return null, and onSuccess receives 5.
          if (!jsonEnvelopeObject.has("data")) {
            result = 5;
            ((KeyValueDataStore) dataStore).write("SNR", result + "");
            ((KeyValueDataStore) dataStore).write("SNM", "NoChallengeFromServer");
          } else {
            // extract server challenge from reply
            final byte[] unescapedServerChallenge =
                Base64.decode(jsonEnvelopeObject.getString("data"), Base64.NO_WRAP);
            if (unescapedServerChallenge.length != 1) {
              result = PROC;
              // an unusable challenge is reported as a failed request
              return new NullPointerException();
            } else {
              // The byte is sign-extended, so 0x7F yields 127 but 0x80 yields -128.
              result = (int) unescapedServerChallenge[0];
            }
          }
        } catch (Exception e) {
          // Any failure here, including bad JSON, bad Base64 or a digest error, is recorded as
          // status 5 with the exception text. The exception is returned, so onPostExecute calls
          // onError instead of onSuccess.
          result = 5;
          ((KeyValueDataStore) dataStore).write("SNR", result + "");
          ((KeyValueDataStore) dataStore).write("SNM", e.toString());

          return e;
        } finally {

          // The finally block runs on every exit, including the early returns, so the elapsed time
          // is logged for both success and failure.
          final long timeAfter = System.currentTimeMillis();
          log.trace("proc time in doInBackground: " + (timeAfter - timeHere));
        }
      }

    } else {
      // From here on result is 2, which is the value sent under tag 4.
      result = 2;
      // TLV tags: 1 = sid, 4 = verification result, 30 = initialization mode
      final TlvMap userFields = new TlvMap();
      userFields.addEntry(initUrlSid.getBytes(StandardCharsets.UTF_8), 1);
      userFields.addEntry(4, result);
      if (aeraInitializationMode != null) {
        userFields.addEntry(30, aeraInitializationMode.value);
      }

      // TLV tags: -124 = device info struct, -120 = user fields
      final TlvMap metaReportFields = new TlvMap();
      metaReportFields.addEntry(
          SignHelper.getDeviceInfoStruct(context, null, compatReport).pack(), -124);
      metaReportFields.addEntry(userFields.pack(), -120);

      ((KeyValueDataStore) dataStore).write("SNM", "SN_STATUS_" + result);

      try {

        final SendResult sendResult =
            ReportUtil.submitEncryptedReportSync(baseUrl, initUrlSid, metaReportFields);

        // extract certificate details here:
        log.trace("cert: " + sendResult.serverCertificate);
        final MessageDigest md = MessageDigest.getInstance("SHA256");
        md.update(sendResult.serverCertificate.getEncoded());
        final String digest = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        ((KeyValueDataStore) dataStore).write("CH", digest);

        // Reached only after both the send and the digest write succeed.
        result = PRE_REG_OK;

      } catch (Exception e) {
        log.error("While posting undoing pre-registration: " + e);
        // Failures on this path are not returned; they end as status 11, written to "SNR" and
        // delivered through onSuccess rather than onError.
        result = PRE_REG_ERR;
      }

      ((KeyValueDataStore) dataStore).write("SNR", result + "");

    }
    // A null return tells onPostExecute to report result through onSuccess.
    return null;
  }

  @Override
  protected void onPostExecute(Exception e) {
    log.trace("postexecute");

    if (e != null) {
      if (e instanceof SdkUncheckedException) {
        final SdkUncheckedException unchecked = (SdkUncheckedException) e;
        // An SdkUncheckedException already carries an AeraError, which is passed on as is; any
        // other exception becomes a SAFETYNET_REQUEST_ERROR carrying its text.
        onError.apply(unchecked.code);
      } else {
        onError.apply(
            new AeraError(
                AeraErrorCode.SAFETYNET_REQUEST_ERROR,
                e.toString())); // imperfection: exception info flattened.
      }
    } else {
      // Handler() binds to the looper of the current thread, which in onPostExecute is the main
      // thread; posting defers onSuccess until onPostExecute has returned.
      new Handler().post(() -> onSuccess.apply(result));
    }
  }
}
