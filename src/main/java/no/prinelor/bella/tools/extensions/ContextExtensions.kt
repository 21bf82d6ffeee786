package no.prinelor.bella.tools.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

/**
 * Walks the wrapper chain down to the hosting activity, so it also works from a Compose
 * LocalContext or a themed wrapper. Null when no activity backs the context.
 */
fun Context.getActivity(): AppCompatActivity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) return context
        context = context.baseContext
    }
    return null
}

@get:JvmName("activityOf")
val Context.activity: AppCompatActivity?
    get() = getActivity()

fun Context.requireActivity(): AppCompatActivity =
    getActivity() ?: throw IllegalStateException("Context $this is not backed by an activity")

/**
 * Opens url in whatever app handles it, usually the browser. Nothing happens when none does.
 */
fun Context.openLink(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (getActivity() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        Timber.w(ex, "No app opens %s", url)
    }
}

@JvmName("openLinkIn")
fun openLink(context: Context, url: String) = context.openLink(url)

/**
 * Opens the app store's page of packageName, falling back to its web page when no store app is
 * installed.
 */
fun Context.openPlayListening(packageName: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (ex: ActivityNotFoundException) {
        openLink("https://play.google.com/store/apps/details?id=$packageName")
    }
}

@JvmName("openPlayListeningIn")
fun openPlayListening(context: Context, packageName: String) = context.openPlayListening(packageName)

fun Context.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

/**
 * The system settings page of this app, where the user can grant a permission asked before.
 */
fun Context.getAppSettingsIntent(): Intent =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))

/**
 * Bank logos are drawables named by the bank's BIC in lower case; null when the BIC is missing
 * or has no logo.
 */
@DrawableRes
fun Context.getBankLogoDrawableRes(bic: String?): Int? =
    bic?.takeIf { it.isNotBlank() }
        ?.let { resources.getIdentifier(it.lowercase(), "drawable", packageName) }
        ?.takeIf { it != 0 }
