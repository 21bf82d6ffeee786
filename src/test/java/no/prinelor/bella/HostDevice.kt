package no.prinelor.bella

import no.prinelor.bella.stubs.keystore.AndroidKeyStoreProvider
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * What the device gives every app process before its Application runs, where Robolectric lacks it:
 * the "AndroidKeyStore" JCA provider (a stand-in in stubs/), and the binding of the manifest's bound
 * services (Firebase Sessions binds its lifecycle service), which Robolectric otherwise answers with
 * no binder. Robolectric finds this plugin through
 * META-INF/services and runs it as each test's environment is set up.
 */
class HostDevice : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AndroidKeyStoreProvider.install()
        System.setProperty("robolectric.bindRealServices", "true")
    }
}
