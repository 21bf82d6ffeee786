/*
 * Posts a JSON string over HTTPS and turns the reply into a SendResult or an exception. sendJson
 * builds the connection, which is wrapped for Firebase Performance monitoring, sets timeouts and
 * headers, writes the body and hands the connection to readResponse. readResponse reads the status
 * code and records the server's own certificate. On status 200 it returns the body text. Any other
 * status is raised as an SdkUncheckedException carrying an AeraError.
 */
package id.aera.sdk.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

public final class SdkBinaryComm {
    public final LoggerDefaultImpl log = new LoggerDefaultImpl(SdkBinaryComm.class.getName());

    public SendResult readResponse(HttpsURLConnection connection) throws IOException {
        SendResult sendResult = new SendResult();

        BufferedReader br = null;
        try {
            // getResponseCode runs first because it completes the request, and
            // getServerCertificates throws IllegalStateException on a connection that is not yet
            // connected. Index 0 is the peer's own certificate, ahead of the rest of the chain.
            int responseCode = connection.getResponseCode();
            sendResult.serverCertificate = (X509Certificate) connection.getServerCertificates()[0];
            StringBuilder answer = new StringBuilder();
            // Only 200 counts as success, so 201, 204 or any other 2xx status goes to the error
            // branch and throws.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String output;
                // readLine drops line terminators, so a multi-line body is joined without
                // separators: a body of "{" then "}" on two lines becomes "{}".
                while ((output = br.readLine()) != null) {
                    answer.append(output);
                }
                sendResult.resultStr = answer.toString();
            } else {
                try {
                    // getErrorStream can return null when there is no error body, and the message
                    // then carries only the status.
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null) {
                        br = new BufferedReader(new InputStreamReader(errorStream));
                        String output;
                        while ((output = br.readLine()) != null) {
                            answer.append(output);
                        }
                    }
                } catch (IOException ex) {
                    // keep whatever part of the error body was read
                }
                //check is our "rejection" here
                AeraErrorCode err = responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE ? AeraErrorCode.INITIALIZATION_REJECTED_BY_SERVER : AeraErrorCode.NETWORK_HTTP_ERROR;
                // 406 maps to INITIALIZATION_REJECTED_BY_SERVER and every other non-200 status
                // maps to NETWORK_HTTP_ERROR. For example, status 500 with body "oops" gives the
                // message "http_500 oops".
                throw new SdkUncheckedException(new AeraError(err, "http_" + responseCode + " " + answer.toString()));
            }

        } finally {
            // Closes whichever reader was opened. A close failure is ignored, so it cannot replace
            // the returned result or the pending exception.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                }
            }
        }
        return sendResult;
    }


    public SendResult sendJson(String url, String msg, String sessionKey, String sessionId) throws Exception {
        URL obj = new URL(url);
        // The cast requires an https URL; a plain http URL fails here with ClassCastException.
        HttpsURLConnection conn = (HttpsURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(obj.openConnection());
        // The read timeout is 10 s and the connect timeout is 15 s. When one expires, a
        // SocketTimeoutException comes from getOutputStream or from readResponse.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept", "application/json");
        // Session headers are sent only when the value is non-null and non-empty.
        if (sessionKey != null && sessionKey.length() > 0) {
            conn.setRequestProperty("Session-Key", sessionKey);
        }
        if (sessionId != null && sessionId.length() > 0) {
            conn.setRequestProperty("Session-Id", sessionId);
        }
        // The method and doOutput must be set before getOutputStream, which opens the connection
        // and fixes the request setup.
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        // The message is sent encoded as UTF-8.
        wr.write(msg.getBytes("UTF-8"));
        wr.flush();
        wr.close();
        conn.connect();
        return this.readResponse(conn);
    }
}
