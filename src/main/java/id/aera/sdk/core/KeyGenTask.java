/*
 * Generates early keys on a background thread with AeraCryptoImpl.genEarlyKeys for the given
 * sdkIdBytes and keeps the resulting TlvMap in tlvMapRes. doInBackground returns null on success
 * or the error, wrapping any exception that is not an SdkUncheckedException with KEYGEN_ERROR, and
 * logs the elapsed time either way. onPostExecute passes an error to onError, or posts a
 * KeyGenTaskCompletion that hands tlvMapRes to onSuccess.
 */
package id.aera.sdk.core;

import android.os.AsyncTask;
import android.os.Handler;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.LoggerDefaultImpl;

public final class KeyGenTask extends AsyncTask<String, Void, Exception> {
    public final LoggerDefaultImpl log = new LoggerDefaultImpl(KeyGenTask.class.getName());
    public final AeraCrypto aeraCrypto;
    public final byte[] sdkIdBytes;
    public final Func1<TlvMap> onSuccess;
    public final Func1<Exception> onError;
    /**
     * Written by doInBackground and read by the completion after the task has finished, so it is
     * only meaningful on success.
     */
    public TlvMap tlvMapRes;

    @Override
    public void onPreExecute() {
    }

    public KeyGenTask(AeraCryptoImpl aeraCrypto,
               CompatReport compatReport,
               byte[] sdkIdBytes,
               byte[] mDB2,
               Func1<TlvMap> successHandler,
               Func1<Exception> errorHandler) {
        this.aeraCrypto = aeraCrypto;
        this.sdkIdBytes = sdkIdBytes;
        this.onSuccess = successHandler;
        this.onError = errorHandler;
    }

    @Override
    public Exception doInBackground(String... xxx) {
        final long s = System.currentTimeMillis();

        try {
            log.d("MY-DEBUG env=" + "devEnv");
            AeraCrypto aeraCrypto = this.aeraCrypto;

            // The cast relies on the stored crypto being an AeraCryptoImpl, which the
            // constructor's parameter type ensures.
            tlvMapRes = ((AeraCryptoImpl) aeraCrypto).genEarlyKeys(sdkIdBytes);
            return null;
        } catch (final SdkUncheckedException e) {
            return e;
        } catch (final Exception e) {
            return new SdkUncheckedException(
                    new AeraError(AeraErrorCode.KEYGEN_ERROR, e.getMessage()), e);
        } finally {
            final long mid = System.currentTimeMillis();
            log.d("MY-DEBUG-KEYGEN-TOOK:" + (mid - s));
        }
    }

    @Override
    public void onPostExecute(final Exception e) {
        if (e != null) {
            onError.apply(e);
        } else {
            new Handler().post(new KeyGenTaskCompletion(this));
        }
    }
}
