/*
 * Runs SdkKeyHandler key generation on a background thread and reports the outcome on the thread
 * that started the task. doInBackground encodes sdkId as ISO-8859-1, decodes the Base64
 * authentication token, and calls generateKeys; on any exception it tries exactly once more.
 * onPostExecute passes a returned exception to onError, and otherwise posts a
 * KeyGen2TaskCompletion that runs onSuccess.
 */
package id.aera.sdk.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.LoggerDefaultImpl;

public final class KeyGen2Task extends AsyncTask<String, Void, Exception> {
    public final LoggerDefaultImpl log = new LoggerDefaultImpl(KeyGen2Task.class.getName());
    public KeyGen2Task(SdkKeyHandler sdkKeyHandler,
                      AeraInitializationMode aeraInitializationMode,
                      CompatReport compatReport,
                      String authenticationToken, String sdkId,
                      TlvMap tlvMap,
                      Runnable onSuccess, Func1<Exception> onError) {
        this.sdkKeyHandler = sdkKeyHandler;
        this.aeraInitializationMode = aeraInitializationMode;
        this.compatReport = compatReport;
        this.authenticationToken = authenticationToken;
        this.sdkId = sdkId;
        this.tlvMap = tlvMap;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public final Runnable onSuccess;
    public final Func1<Exception> onError;
    public final SdkKeyHandler sdkKeyHandler;
    public final TlvMap tlvMap;
    public final AeraInitializationMode aeraInitializationMode;
    public final CompatReport compatReport;
    public final String authenticationToken;
    public final String sdkId;

    /**
     * Returns null on success, and a non-null value is the error for onPostExecute. A retry
     * SdkUncheckedException is returned as is; any other exception is wrapped with KEYGEN_ERROR
     * and its message.
     */
    @Override
    public Exception doInBackground(String... strings) {
        try {
            sdkKeyHandler.generateKeys(aeraInitializationMode,
                                        compatReport,
                                        tlvMap,
                                        sdkId.getBytes("ISO-8859-1"),
                                        Base64.decode(authenticationToken, Base64.NO_WRAP));
        } catch (final Exception e) {
            // The first exception is dropped and only the retry's outcome counts; the retry reuses
            // the same tlvMap and inputs.
            try {
                log.d("KeyGenTask.doInBackground:failed:FIRST");
                sdkKeyHandler.generateKeys(aeraInitializationMode,
                                            compatReport,
                                            tlvMap,
                                            sdkId.getBytes("ISO-8859-1"),
                                            Base64.decode(authenticationToken, Base64.NO_WRAP));
            } catch (final SdkUncheckedException e1) {
                return e1;
            } catch (final Exception e1) {
                return new SdkUncheckedException(new AeraError(AeraErrorCode.KEYGEN_ERROR,
                                                e1.getMessage()), e1);
            }
        }
        return null;
    }

    /**
     * Success is posted to a new Handler rather than run inline, so onSuccess runs in a later
     * message on that thread's looper.
     */
    @Override
    public void onPostExecute(final Exception exception) {
        if (exception != null) {
            onError.apply(exception);
        } else {
            new Handler().post(new KeyGen2TaskCompletion(this));
        }
    }
}
