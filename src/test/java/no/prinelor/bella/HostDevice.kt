package no.prinelor.bella

import android.provider.Settings
import javax.net.ssl.SSLContext
import no.prinelor.bella.stubs.keystore.AndroidKeyStoreProvider
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowKeyguardManager

/**
 * What the device gives every app process before its Application runs, where Robolectric lacks it:
 * what a phone that its user has set up has (an ANDROID_ID and a screen lock), the "AndroidKeyStore"
 * JCA provider (a stand-in in stubs/), working TLS, the services that the manifest declares, created
 * and bound when the app binds them (Firebase Sessions binds its own), and the OS's end of a crash
 * (an exception that no thread catches prints its trace and ends the process, where Crashlytics would
 * end it with no word when no handler stands behind its own). Robolectric finds this
 * plugin through META-INF/services and runs it as each test's environment is set up, before it puts
 * Conscrypt first among the JCA providers.
 */
class HostDevice : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c1a2b9d8e7f60")
        // The lock is the device's (a static of the shadow), which a test may turn off through the KeyguardManager.
        ShadowKeyguardManager().setIsDeviceSecure(true)
        AndroidKeyStoreProvider.install()
        // The JDK's TLS builds its table of named groups once a process, on the first connection. Built
        // with Conscrypt first, it fails (Conscrypt's EC parameters throw on the binary curves that the
        // table lists), and with it every HTTPS connection of the process: build it now.
        SSLContext.getDefault().createSSLEngine()
        System.setProperty("robolectric.bindRealServices", "true")
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.println("FATAL EXCEPTION: ${thread.name}")
                error.printStackTrace()
                System.exit(1)
            }
        }
    }
}
