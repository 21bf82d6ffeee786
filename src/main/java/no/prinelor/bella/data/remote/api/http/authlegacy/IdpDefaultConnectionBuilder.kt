/*
 * Opens connections for AppAuth requests, rejecting any non-https URI, wrapping the connection
 * with Firebase Performance instrumentation, and setting 30-second connect and read timeouts with
 * redirects not followed.
 */
package no.prinelor.bella.data.remote.api.http.authlegacy

import android.net.Uri

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import net.openid.appauth.connectivity.ConnectionBuilder

class IdpDefaultConnectionBuilder : ConnectionBuilder {


    @Throws(IOException::class)
    override fun openConnection(uri: Uri): HttpURLConnection {
        require("https" == uri.scheme) { "only https connections are permitted" }
        val conn = FirebasePerfUrlConnection.instrument(URL(uri.toString()).openConnection()) as HttpURLConnection
        conn.connectTimeout = 30000
        conn.readTimeout = 30000
        conn.instanceFollowRedirects = false
        return conn
    }

}
