package no.prinelor.bella

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Runs a test on the app as its host starts it: the manifest's content providers are installed
 * before the Application's onCreate, as the OS does (Robolectric leaves them out by default).
 * Robolectric keeps one sandbox for all the tests of a class, where the OS would start a new process:
 * after each test the setting is put back, and the process-wide state that the providers set up
 * (Firebase's apps, FCM's token store) and that the Application sets up (Koin, Picasso, the logger)
 * is dropped, so that the next start sets it up again.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var sandbox: AndroidSandbox? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        this.sandbox = sandbox as AndroidSandbox
        installContentProviders(true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        installContentProviders(false)
        sandbox?.robolectricClassLoader?.let { loader ->
            loader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null)
            loader.loadClass("com.google.firebase.messaging.FirebaseMessaging").declaredFields
                .filter { Modifier.isStatic(it.modifiers) && it.type.name == "com.google.firebase.messaging.Store" }
                .forEach { it.isAccessible = true; it.set(null, null) }
            // The Application's own start-up: its Koin graph, Picasso's singleton and the logger.
            loader.loadClass("org.koin.core.context.GlobalContext").let { it.getMethod("stopKoin").invoke(it.getField("INSTANCE").get(null)) }
            loader.loadClass("com.squareup.picasso.Picasso").getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
            loader.loadClass("timber.log.Timber").getMethod("uprootAll").invoke(null)
        }
        super.finallyAfterTest(method)
    }

    private fun installContentProviders(install: Boolean) {
        sandbox?.testEnvironment?.let {
            it.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(it, install)
        }
    }
}
