package id.aera.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.http.SdkBinaryComm;
import id.aera.sdk.http.SendResult;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.net.URL;

import no.rema.bella.R;

/**
 * Reports to the identity server's report endpoint (the setting aera_identity_url). A report is a
 * TLV sealed by MsgEncUtil and posted as {"b64payload": ...} with the session id. Error reports
 * carry {-124 device info, -119 {1 sid, 6 sdkId, 30 mode, 40 text}}, are sent in the background,
 * and their outcome is ignored.
 */
public final class ReportUtil {
    private static final LoggerDefaultImpl log = new LoggerDefaultImpl(ReportUtil.class.getName());

    /** Kept for the calls that pass no Context; set whenever reportUrl(Context) runs. */
    static String reportUrl;

    static String reportUrl(Context context) {
        reportUrl = context.getString(R.string.aera_identity_url) + "identitymodule/signatures/sdk/report";
        return reportUrl;
    }

    public static void submitInitError(Context context, String sid, AeraInitializationMode mode, String message, Throwable t) {
        submitError(context, sid, null, mode, null, message, t);
    }

    public static void submitCompatError(Activity activity, AeraInitializationMode mode, CompatReport compatReport, AeraError error, Throwable t) {
        submitError(activity, null, null, mode, compatReport, String.valueOf(error), t);
    }

    public static void submitUsageError(Context context, String sid, String sdkId, String message, Exception e) {
        submitError(context, sid, sdkId, null, null, message, e);
    }

    private static void submitError(Context context, String sid, String sdkId, AeraInitializationMode mode, CompatReport compatReport, String message, Throwable t) {
        reportUrl(context);
        TlvMap fields = new TlvMap().addEntry(1, sid).addEntry(6, sdkId)
                .addEntry(40, t == null ? message : message + "\n" + Log.getStackTraceString(t));
        if (mode != null) {
            fields.addEntry(30, mode.value);
        }
        TlvMap report = new TlvMap()
                .addEntry(SignHelper.getDeviceInfoStruct(context, sdkId, compatReport).pack(), -124)
                .addEntry(fields.pack(), -119);
        try {
            submitEncryptedReport(sid, report, result -> { }, e -> log.w("report not sent: " + e));
        } catch (Exception e) {
            log.w("report not sent: " + e);
        }
    }

    private static String seal(TlvMap report) throws Exception {
        byte[] sealed = new MsgEncUtil().securePayload(report.pack());
        return "{\"b64payload\":\"" + Base64.encodeToString(sealed, Base64.NO_WRAP) + "\"}";
    }

    /**
     * Posts on the calling thread; throws what the transport throws.
     */
    public static SendResult submitEncryptedReportSync(String url, String sid, TlvMap report) throws Exception {
        return new SdkBinaryComm().sendJson(url, seal(report), null, sid);
    }

    /**
     * Posts in the background to the report endpoint; the outcome arrives on the main thread.
     */
    public static void submitEncryptedReport(String sid, TlvMap report, Func1<SendResult> onSuccess, Func1<Exception> onError) {
        String json;
        try {
            json = seal(report);
        } catch (Exception e) {
            onError.apply(e);
            return;
        }
        new AeraServer.PostDataTask(reportUrl, json, null, sid, onSuccess, onError)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
    }
}
