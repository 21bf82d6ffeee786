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
 * after each test the setting is put back, and before the next the process-wide state that the
 * providers set up (Firebase's apps, FCM's token store) and that the Application sets up (Koin, with
 * what Compose keeps of it, Picasso, the logger) is dropped, so that its start sets it up again; Compose's
 * main-thread dispatcher, which stays, finishes the work that it had waiting, and asks again for the run and
 * the frame that the next test's setup took from the main looper.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var sandbox: AndroidSandbox? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        this.sandbox = sandbox as AndroidSandbox
        dropProcessState()
        installContentProviders(true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        rescheduleComposeDispatch()
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        installContentProviders(false)
        super.finallyAfterTest(method)
    }

    /**
     * Dropped as the next test starts, not as a test ends: work that the last test's screens left queued
     * (a recomposition, a coroutine resumed on the main thread) may still run, and finds the graph open.
     */
    private fun dropProcessState() {
        sandbox?.robolectricClassLoader?.let { loader ->
            // Nothing to drop before the first start.
            val koin = loader.loadClass("org.koin.core.context.GlobalContext").let { it.getField("INSTANCE").get(null) }
            koin.javaClass.getMethod("getOrNull").invoke(koin) ?: return
            loader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null)
            loader.loadClass("com.google.firebase.messaging.FirebaseMessaging").declaredFields
                .filter { Modifier.isStatic(it.modifiers) && it.type.name == "com.google.firebase.messaging.Store" }
                .forEach { it.isAccessible = true; it.set(null, null) }
            // Compose's main-thread dispatcher lives as long as the process. Robolectric empties the main looper
            // after each test, so the run and the frame that the dispatcher had asked for may be gone, and it would
            // wait for them for good (no composition would change again). Its work runs now, with the last graph
            // still up, as the device would have run it.
            composeDispatcher(loader)?.let { (_, callback) ->
                callback.javaClass.getMethod("doFrame", Long::class.javaPrimitiveType).invoke(callback, System.nanoTime())
            }
            // The Application's own start-up: its Koin graph, Picasso's singleton and the logger.
            koin.javaClass.getMethod("stopKoin").invoke(koin)
            // Compose's Koin locals keep the graph that they first found, for the life of the process.
            val holder = loader.loadClass("androidx.compose.runtime.LazyValueHolder").getConstructor(loader.loadClass("kotlin.jvm.functions.Function0"))
            val default = loader.loadClass("androidx.compose.runtime.CompositionLocal").getDeclaredField("defaultValueHolder").apply { isAccessible = true }
            listOf("LocalKoinApplication", "LocalKoinScope").forEach { name ->
                val factory = loader.loadClass("org.koin.compose.KoinApplicationKt\$$name\$1").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
                default.set(loader.loadClass("org.koin.compose.KoinApplicationKt").getMethod("get$name").invoke(null), holder.newInstance(factory))
            }
            loader.loadClass("com.squareup.picasso.Picasso").getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
            loader.loadClass("timber.log.Timber").getMethod("uprootAll").invoke(null)
        }
    }

    /** Compose's main-thread dispatcher and its callback (a Runnable and a frame callback), once it exists. */
    private fun composeDispatcher(loader: ClassLoader): Pair<Any, Any>? {
        val main = loader.loadClass("androidx.compose.ui.platform.AndroidUiDispatcher").getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
        val lazy = loader.loadClass("kotlin.Lazy")
        if (lazy.getMethod("isInitialized").invoke(main) != true) return null
        val context = loader.loadClass("kotlin.coroutines.CoroutineContext")
        val key = loader.loadClass("kotlin.coroutines.ContinuationInterceptor").getField("Key").get(null)
        val dispatcher = context.getMethod("get", loader.loadClass("kotlin.coroutines.CoroutineContext\$Key")).invoke(lazy.getMethod("getValue").invoke(main), key)
        return dispatcher to dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
    }

    /**
     * The work that the dispatcher ran as the test started may have asked for its next run and frame (an animation
     * that runs without end does), and the test's setup then emptied the main looper again: it asks for them again.
     */
    private fun rescheduleComposeDispatch() {
        val loader = sandbox?.robolectricClassLoader ?: return
        val (dispatcher, callback) = composeDispatcher(loader) ?: return
        fun field(name: String) = dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
        val frameCallback = loader.loadClass("android.view.Choreographer\$FrameCallback")
        if (field("scheduledTrampolineDispatch") == true) {
            field("handler").javaClass.getMethod("post", Runnable::class.java).invoke(field("handler"), callback)
        }
        if (field("scheduledFrameDispatch") == true) {
            val choreographer = field("choreographer")
            choreographer.javaClass.getMethod("removeFrameCallback", frameCallback).invoke(choreographer, callback)
            choreographer.javaClass.getMethod("postFrameCallback", frameCallback).invoke(choreographer, callback)
        }
    }

    private fun installContentProviders(install: Boolean) {
        sandbox?.testEnvironment?.let {
            it.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(it, install)
        }
    }
}
