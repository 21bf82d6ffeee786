/*
 * Sends a JSON payload with session key and id off the main thread and returns the outcome through
 * callbacks. PostDataTask.doInBackground calls SdkBinaryComm.sendJson and stores the reply in
 * sendResult. It returns any failure as an Exception value instead of throwing it. onPostExecute
 * then picks one path: a returned exception goes to onError. A reply without text becomes a
 * NETWORK_HTTP_ERROR. Otherwise a TaskResultRunnable is posted, which later hands sendResult to
 * onSuccess.
 */
package id.aera.sdk.core;

import android.os.AsyncTask;
import android.os.Handler;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.http.SdkBinaryComm;
import id.aera.sdk.http.SendResult;
import id.aera.sdk.util.LoggerDefaultImpl;
import id.aera.sdk.util.Verify;

import java.net.URL;
import java.util.Objects;

public final class AeraServer {

  public static final LoggerDefaultImpl log = new LoggerDefaultImpl(AeraServer.class.getName());

  public static final class PostDataTask extends AsyncTask<URL, String, Exception> {

    public final Func1<SendResult> onSuccess;
    public final Func1<Exception> onError;

    public final String endpoint;
    public final String jsonPayload;
    public SendResult sendResult;
    public final String sessionKey;
    public final String sessionId;

    public PostDataTask(
        final String endpoint,
        final String payload,
        final String sessionKey,
        final String sessionId,
        final Func1<SendResult> onSuccess,
        final Func1<Exception> onError) {
      this.endpoint = endpoint;
      this.onSuccess = onSuccess;
      this.onError = onError;
      this.jsonPayload = payload;
      this.sessionKey = sessionKey;
      this.sessionId = sessionId;
    }

    @Override
    public Exception doInBackground(URL... args) {
      try {
        final SdkBinaryComm binaryComm = new SdkBinaryComm();
        // The reply is kept in a field because onPostExecute and TaskResultRunnable read it later.
        sendResult = binaryComm.sendJson(this.endpoint, this.jsonPayload, sessionKey, sessionId);
      } catch (SdkUncheckedException sdkException) {
        log.e(Objects.toString(sdkException.code) + " exception occurred");
        // SDK exceptions are returned as they are so their own error code reaches onError; any
        // other exception becomes a generic NETWORK_HTTP_ERROR.
        return sdkException;
      } catch (Exception e) {
        log.e("exception while sending");
        return new SdkUncheckedException(new AeraError(AeraErrorCode.NETWORK_HTTP_ERROR, "Failed to send message"));
      }
      return null;
    }

    @Override
    public void onPostExecute(final Exception error) {
      if (error != null) {
        onError.apply(error);
      } else if (!Verify.hasLength(sendResult.resultStr)) {
        final AeraError aeraError = new AeraError(
                AeraErrorCode.NETWORK_HTTP_ERROR, "No response from server");
        onError.apply(new SdkUncheckedException(aeraError));
      } else {
        // The no-argument Handler is bound to the current looper, which is the main thread in
        // onPostExecute, so onSuccess runs in a later main-thread message.
        new Handler().post(new TaskResultRunnable(this));
      }
    }
  }
}
