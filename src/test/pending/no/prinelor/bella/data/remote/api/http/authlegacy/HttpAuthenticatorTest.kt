package no.prinelor.bella.data.remote.api.http.authlegacy

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.dataModule
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.remote.api.apc.dao.ArticlesRemoteDao
import no.prinelor.bella.data.remote.api.idp.model.AuthResponseDTO
import no.prinelor.bella.feature.auth.legacy.authModule
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import no.prinelor.bella.service.usecase.LogoutUseCase
import no.prinelor.bella.tools.HttpResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An API of the data module against a local server on the port the base URLs name: the reply goes
 * through the app's Gson setup, and a 401 refreshes the token or, when the refresh is refused,
 * logs out.
 *
 * Pending: it moves to src/test/java when RefreshTokenServer joins the build, that is when
 * WelcomeActivity, LogoutUseCase and FirebaseAnalyticsService compile. It passed against plain
 * stand-ins of those three (LogoutUseCase() with no arguments); the LogoutUseCase binding below
 * then becomes the app's own (serviceModule).
 */
@RunWith(RobolectricTestRunner::class)
// The app's own Application joins once the modules that it loads compile.
@Config(application = Application::class)
class HttpAuthenticatorTest {
    private lateinit var server: HttpServer
    private val requests = Collections.synchronizedList(mutableListOf<Map<String, String>>())
    private var validToken = "new-access"
    private var refuseRefresh = false

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AndroidThreeTen.init(app)
        startKoin {
            androidContext(app)
            modules(authModule, dataModule, module { single { LogoutUseCase() } })
        }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8484), 0)
        server.createContext("/v1/articles/gtin/") { exchange ->
            requests.add(exchange.requestHeaders.mapValues { it.value.first() }.mapKeys { it.key.lowercase() })
            if (exchange.requestHeaders.getFirst("authorization") == "Bearer $validToken") {
                exchange.reply(200, ARTICLE)
            } else {
                exchange.reply(401, "{}")
            }
        }
        server.createContext("/oauth2/token") { exchange ->
            val form = exchange.requestBody.reader().readText().split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            requests.add(form)
            if (refuseRefresh) {
                exchange.reply(401, "{}")
            } else {
                exchange.reply(200, """{"access_token":"$validToken","refresh_token":"new-refresh","token_type":"Bearer"}""")
            }
        }
        server.start()
        get<HttpAuthenticator>(HttpAuthenticator::class.java).saveTokens(AuthResponseDTO("old-access", "old-refresh", "Bearer"))
    }

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    @Test
    fun expiredTokenIsRefreshedAndTheArticleDecoded() = runBlocking {
        val response = get<ArticlesRemoteDao>(ArticlesRemoteDao::class.java).getArticle("7038010000737")

        val article = (response as HttpResponse.Success<Article>).payload
        assertEquals("Lettmelk 0,5 %", article.name)
        assertEquals("7038010000737", article.gtin)
        assertEquals(Article.Variant.Allergen.Code.YES, article.variants.single().allergens.single().code)
        assertEquals("Kjølevare", article.preservation?.indicator)
        assertEquals("old-refresh", requests.first { it.containsKey("refresh_token") }["refresh_token"])
        assertEquals("new-access", get<KeyManager>(KeyManager::class.java).getAccessToken())
        val headers = requests.last()
        assertEquals("stand-in-apc-subscription-key", headers["ocp-apim-subscription-key"])
        assertEquals("android", headers["x-platform"])
    }

    @Test
    fun refusedRefreshLogsOutToTheWelcomeScreen() = runBlocking {
        refuseRefresh = true
        val response = get<ArticlesRemoteDao>(ArticlesRemoteDao::class.java).getArticle("7038010000737")

        assertTrue(response is HttpResponse.Failure)
        val application = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val deadline = System.currentTimeMillis() + 10_000
        while (application.peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(WelcomeActivity::class.java.name, application.nextStartedActivity.component?.className)
        assertEquals("old-access", get<KeyManager>(KeyManager::class.java).getAccessToken())
    }

    private fun HttpExchange.reply(code: Int, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    companion object {
        private val ARTICLE = """
            {"Item": {
              "ItemID": {"ROOT": "123456", "EPD": "4711"},
              "Name": {"ROOTName": "Lettmelk 0,5 %"},
              "PackingUnits": [{"GTIN": ["7038010000737"]}],
              "Basis": {"PackingSize": "1 l", "ComparisonUnit": "l", "CompareConversionFactor": "1",
                "TemperaturInformation": {"MinCelsius": 0, "MaxCelsius": 4},
                "UnmarkedVariants": {"UnmarkedVariant": [{"UnmarkedVariantNumber": "0",
                  "Allergens": [{"Type": "Melk", "Code": "Ja"}]}]}},
              "Indicator": {"Description": "Kjølevare"},
              "MerchandiseHierarchy": {"StoreAreaArtGroup": "1210"},
              "Descriptions": {"Ingredients": "Melk", "AllergenStatement": "melk"}
            }}
        """.trimIndent()
    }
}
