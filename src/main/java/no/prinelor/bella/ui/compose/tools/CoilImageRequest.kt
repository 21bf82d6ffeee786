/*
 * Builds Coil image requests for composables and adds extra request headers only when the URL
 * starts with the configured image base URL. The KeyManager comes from the current Koin scope and
 * is remembered per scope. Helper functions build those URLs from an id and an ImageQuality, and
 * PapirflyImageRequest passes the result into CoilImageRequest.
 */
package no.prinelor.bella.ui.compose.tools

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import no.rema.bella.R
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import okhttp3.Headers
import org.koin.compose.LocalKoinScope

@Composable
fun CoilImageRequest(data: String?): ImageRequest {
    val context = LocalContext.current
    val scope = LocalKoinScope.current
    // Keyed on the scope, so the lookup runs once per scope and not on every recomposition.
    val manager = remember(scope) { scope.get<KeyManager>() }

    return ImageRequest.Builder(context).apply {
        this.data(data)
        crossfade(100)
        crossfade(480)
        allowRgb565(true)
        allowHardware(true)
        // Images are never written to or read from the disk cache, so each new request that misses
        // memory goes to the network.
        diskCachePolicy(CachePolicy.DISABLED)

        headers(
            Headers.Builder().apply {
                // A null URL or one outside the base URL gets an empty header set, so the key and
                // token are only sent to that host.
                if (data != null && data.startsWith(context.getString(R.string.papirfly_images_base_url))) {
                    add("ocp-apim-subscription-key", context.getString(R.string.papirfly_subscription_key))
                    // With no access token, only the subscription header is added.
                    manager.getAccessToken()?.let {
                        add("authorization", "Bearer $it")
                    }
                }
            }.build()
        )
    }.build()
}

@Composable
fun PapirflyImageRequest(data: String, quality: ImageQuality = ImageQuality.HIGH): ImageRequest {
    val context = LocalContext.current

    return CoilImageRequest(context.getPapirflyImageUrl(data, quality))
}

fun Context.getPapirflyImageUrl(gtin: String, size: ImageQuality): String {
    // Quality is the enum ordinal plus one, so the first ImageQuality constant gives Quality=1 and
    // the second gives Quality=2.
    return "${getString(R.string.papirfly_images_base_url)}?Quality=${size.ordinal.inc()}&GTIN=$gtin"
}

@JvmName("getPapirflyImageUrlOf")
fun getPapirflyImageUrl(context: Context, imageId: String, imageQuality: ImageQuality): String =
    context.getPapirflyImageUrl(imageId, imageQuality)
