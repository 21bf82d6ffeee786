package no.prinelor.bella

import com.google.gson.Gson
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import no.prinelor.bella.feature.scanandpay.barcodeScanner.CortexScannerUseCase
import no.prinelor.bella.service.firebase.FirebaseCrashlyticsLogger
import no.prinelor.bella.stubs.server.StubServer
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/** The app's start, from its own Application class and the launcher activity. */
@RunWith(AppTestRunner::class)
class ApplicationTest {

    /**
     * Every definition of every module that the Application loads resolves. A definition that reads
     * parameters (a view model opened on an offer, a consent, a cart item) gets a value of each
     * constructor type that the graph doesn't hold, as its screen hands one in.
     */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        val bound = definitions.flatMap { it.secondaryTypes + it.primaryType }.map { it.java }
        val failures = definitions.mapNotNull { definition ->
            val resolve = { parameters: Array<Any?> ->
                runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(*parameters) } }
            }
            var result = resolve(emptyArray<Any?>())
            if (result.isFailure) {
                val types = definition.primaryType.java.constructors.first().parameterTypes
                result = resolve(types.filter { type -> bound.none { type.isAssignableFrom(it) } }.map { sample(it) }.toTypedArray())
            }
            result.exceptionOrNull()?.let { error -> "$definition: ${generateSequence(error) { it.cause }.last()}" }
        }
        assertEquals(emptyList<String>(), failures)
        assertTrue(definitions.size > 100)
    }

    @Test
    fun launcherOpensSignedOutOnTheLandingScreen() {
        val server = StubServer.start(StubServer.DEFAULT_PORT)
        try {
            val host = AppHost()
            assertTrue(host.launch() is WelcomeActivity)
            assertTrue(host.texts().containsAll(listOf("Logg inn", "Bli medlem", "Trenger du hjelp?")))
            // The start's third parties: the logger is planted, and the decoder licence, with the empty
            // key of the settings, is refused.
            assertTrue(Timber.forest().any { it is FirebaseCrashlyticsLogger })
            val license = GlobalContext.get().get<CortexScannerUseCase>().license
            assertEquals(3, license.licenseResult.status)
            assertFalse(license.activated)
        } finally {
            server.stop()
        }
    }

    /** A value of [type], its own objects filled in too, as a screen would hand in a loaded one. */
    private fun sample(type: Class<*>, depth: Int = 0): Any? = when {
        type == String::class.java -> "1"
        type.isEnum -> type.enumConstants.first()
        type.isPrimitive || Number::class.java.isAssignableFrom(type) || type.name.startsWith("java") || depth > 3 -> null
        else -> Gson().fromJson("{}", type).also { value ->
            type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach { field ->
                field.isAccessible = true
                if (field.get(value) == null) sample(field.type, depth + 1)?.let { field.set(value, it) }
            }
        }
    }
}
