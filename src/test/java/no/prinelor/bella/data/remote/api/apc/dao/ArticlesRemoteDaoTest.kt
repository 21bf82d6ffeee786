/*
 * Runs ArticlesRemoteDao end to end. setUp starts a global Koin with the auth module and the data
 * providers, then starts an in-process HttpServer that records the path and headers of each
 * request. Only a path ending in /2300012300005 gets the ARTICLE JSON with status 200; every other
 * path gets {} with 404. dao() builds the ArticlesApi for each test. tearDown stops the server and
 * Koin, so the next test can start both again.
 */
package no.prinelor.bella.data.remote.api.apc.dao

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jakewharton.threetenabp.AndroidThreeTen
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.CommonPreferenceProvider
import no.prinelor.bella.data.DataModuleKeyManagerFactory
import no.prinelor.bella.data.DataModuleRoomDbFactory
import no.prinelor.bella.data.DataModuleServerDowntimeServiceFactory
import no.prinelor.bella.data.GsonFactory
import no.prinelor.bella.data.UserDaoProvider
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.remote.api.apc.ArticlesApi
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.feature.auth.legacy.authModule
import no.prinelor.bella.service.ServerDowntimeService
import no.prinelor.bella.tools.HttpResponse
import no.rema.bella.R
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ArticlesApi against a local server on the port the base URL names, with the app's Gson setup
 * and default interceptors.
 */
@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = Application::class)
class ArticlesRemoteDaoTest {
    /**
     * Created and started in setUp for each test, and stopped in tearDown.
     */
    private lateinit var server: HttpServer
    /**
     * Request paths in the order the server received them, one entry per call including retries.
     */
    private val paths = mutableListOf<String>()
    /**
     * One map per request, holding the first value of each header under a lowercased name.
     */
    private val headers = mutableListOf<Map<String, String>>()

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The ThreeTen backport has to be initialised with the application before its time-zone
        // data is used.
        AndroidThreeTen.init(app)
        // A global Koin is needed here because dao() and the tests fetch Gson and
        // ServerDowntimeService through KoinJavaComponent.get, which reads the global context.
        startKoin {
            androidContext(app)
            modules(authModule, module {
                single { GsonFactory(this, it) }
                single { CommonPreferenceProvider(this, it) }
                single { DataModuleRoomDbFactory(this, it) }
                single { UserDaoProvider(this, it) }
                single { DataModuleKeyManagerFactory(this, it) }
                single { DataModuleServerDowntimeServiceFactory(this, it) }
            })
        }
        // The server listens on the loopback address at 8484, and a backlog of 0 lets the system
        // choose its default queue length.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8484), 0)
        // The root context matches every path, so requests for other codes also reach this handler
        // and get a 404.
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            // HttpServer normalises the case of header names, so the keys are lowercased to let
            // the tests look them up by lowercase names.
            headers.add(exchange.requestHeaders.mapValues { it.value.first() }.mapKeys { it.key.lowercase() })
            val found = exchange.requestURI.path.endsWith("/2300012300005")
            val body = (if (found) ARTICLE else "{}").toByteArray()
            // The length sent is the exact body size, for example 2 bytes for {}.
            exchange.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
            // use closes the response stream, and closing it completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0)
        // Without this, the startKoin of the next test would fail because a global Koin is still
        // running.
        stopKoin()
    }

    private fun dao(): ArticlesRemoteDao {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val client = OkHttpClient.Builder().apply {
            // Each interceptor is added in the order returned, with the subscription key taken
            // from resources.
            getRemaDefaultInterceptors(context.getString(R.string.apc_api_subscription_key)).forEach { addInterceptor(it) }
        }.build()
        // Retrofit requires a base URL that ends in a slash, and the asserted path shows the
        // requests go to /v1/articles/gtin/ under it.
        val api = Retrofit.Builder()
            .baseUrl("${context.getString(R.string.base_url_v2)}v1/articles/")
            .callFactory(client)
            .addConverterFactory(GsonConverterFactory.create(get<Gson>(Gson::class.java)))
            .build()
            .create(ArticlesApi::class.java)
        return ArticlesRemoteDao(api)
    }

    @Test
    fun articleIsDecodedThroughTheAppsGson() = runBlocking {
        // A weight code is looked up with its price digits zeroed and a new check digit.
        val article = (dao().getArticle("2300012345678") as HttpResponse.Success<Article>).payload

        // The path keeps the first eight digits, zeroes the next four and ends in 5. That is the
        // EAN-13 check digit for the weighted sum 2+9+0+0+0+3+2+9+0+0+0+0 = 25.
        assertEquals("/v1/articles/gtin/2300012300005", paths.single())
        // These fields come from nested JSON keys: the name from Name.ROOTName, epd from
        // ItemID.EPD and desc from Descriptions.InformationText.
        assertEquals("Lettmelk 0,5 %", article.name)
        assertEquals("4711", article.epd)
        assertEquals("Melkeprotein", article.desc)
        assertEquals(Article.Variant.Allergen.Type("Melk"), article.variants.single().allergens.single().type)
        // The unit string KJO in the JSON is decoded to the enum value KJ.
        assertEquals(Article.Variant.Nutrient.UnitOfMeasure.KJ, article.variants.single().nutrients.single().unit)
        // The preservation value is assembled from Indicator.Description and the Min and Max
        // Celsius values under TemperaturInformation.
        assertEquals(Article.Preservation("Kjølevare", 0, 4, null, null), article.preservation)
        // The default interceptors add the subscription key and the device headers, and the
        // server's Date is kept for the downtime banner.
        assertEquals("stand-in-apc-subscription-key", headers.single()["ocp-apim-subscription-key"])
        assertNotNull(headers.single()["x-device-id"])
        assertNotNull(get<ServerDowntimeService>(ServerDowntimeService::class.java).latestServerTimestamp.value)
    }

    @Test
    fun missingArticleIsAFailureWithItsCodeAfterRetries() = runBlocking {
        // This code does not end in the served number, so every attempt gets a 404.
        val response = dao().getArticle("7038010000737")

        // The failure is compared by equality and carries only the status code.
        assertEquals(HttpResponse.Failure<Article>(code = 404), response)
        // RetryInterceptor(2): the first call and two retries.
        assertEquals(3, paths.size)
    }

    companion object {
        /**
         * trimIndent removes the common indentation, leaving the JSON unchanged for Gson.
         */
        private val ARTICLE = """
            {"Item": {
              "ItemID": {"ROOT": "123456", "EPD": "4711"},
              "Name": {"ROOTName": "Lettmelk 0,5 %"},
              "PackingUnits": [{"GTIN": ["7038010000737"]}],
              "Basis": {"PackingSize": "1 l", "ComparisonUnit": "l", "CompareConversionFactor": "1",
                "TemperaturInformation": {"MinCelsius": 0, "MaxCelsius": 4},
                "UnmarkedVariants": {"UnmarkedVariant": [{"UnmarkedVariantNumber": "0",
                  "Allergens": [{"Type": "Melk", "Code": "Ja"}],
                  "foodAndBeverageNutrientInformation": [{"foodAndBeverageNutrient": [
                    {"nutrientTypeCode": "ENERKJ", "quantityContained": {"measurementValue": "190", "unitOfMeasure": "KJO"}}]}]}]}},
              "Indicator": {"Description": "Kjølevare"},
              "MerchandiseHierarchy": {"StoreAreaArtGroup": "1210"},
              "Descriptions": {"InformationText": "Melkeprotein", "Ingredients": "Melk", "AllergenStatement": "melk"}
            }}
        """.trimIndent()
    }
}
