/*
 * Renders the barcode home-screen widget in one of two looks per widget id: a sign-in or empty
 * view, or the user's barcode image with its digits. Any caller triggers a refresh through
 * update(), which broadcasts ACTION_APPWIDGET_UPDATE to this provider. onReceive catches that
 * broadcast, logs an analytics event, collects every placed id of this provider and passes them to
 * onUpdate. For each id, onUpdate reads auth state and the first barcode from Koin-injected
 * objects, builds fresh RemoteViews and pushes them. Every tappable view opens WelcomeActivity.
 */
package no.prinelor.bella.feature.widget

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.firstOrNull

import no.rema.bella.R
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.barcode.BarcodeUseCase
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BarcodeAppWidget : AppWidgetProvider(), KoinComponent {

    companion object {
        /**
         * The broadcast is explicit to this class and carries no widget ids, so onReceive has to
         * look them up; as a result every placed instance refreshes, not only one.
         */
        fun update(context: Context) {
            val intent = Intent(context, BarcodeAppWidget::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            context.sendBroadcast(intent)
        }
    }

    /**
     * Koin's inject() is lazy, so both dependencies are resolved the first time onUpdate reads
     * them, not when the system creates the provider.
     */
    private val authStateManager: AuthStateManager by inject()
    private val barCodeUseCase: BarcodeUseCase by inject()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?,
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // A null id array draws nothing. Each id gets its own freshly inflated RemoteViews, so
        // visibility set for one widget cannot carry over to another.
        appWidgetIds?.forEach { appWidgetId ->
            val views = RemoteViews(context.packageName, R.layout.barcode_appwidget_layout)
            when {
                // When not signed in, the progress bar and barcode views are hidden and the empty
                // view becomes the tap target.
                !authStateManager.isAuthorized() -> {
                    views.setViewVisibility(R.id.barcodeProgressBar, View.GONE)
                    views.setViewVisibility(R.id.barcodeViews, View.GONE)
                    views.setViewVisibility(R.id.emptyView, View.VISIBLE)

                    val intent = Intent(context, WelcomeActivity::class.java)
                    // Android 12 (S) and later require PendingIntents to declare mutability, so
                    // FLAG_IMMUTABLE is added only there. Request code 0 with an identical intent
                    // resolves to the same PendingIntent each time, and FLAG_UPDATE_CURRENT
                    // updates it in place.
                    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT
                    } else {
                        FLAG_UPDATE_CURRENT
                    }
                    views.setOnClickPendingIntent(
                        R.id.emptyView,
                        PendingIntent.getActivity(context, 0, intent, flags)
                    )
                }
                else -> {
                    // runBlocking holds the broadcast thread until the flow emits its first value
                    // or completes. A flow that completes without emitting gives null, which falls
                    // through to the empty view below.
                    val barcodeInfo = runBlocking { barCodeUseCase.barcodeFlow.firstOrNull() }

                    if (barcodeInfo != null) {
                        views.setViewVisibility(R.id.barcodeProgressBar, View.GONE)
                        views.setViewVisibility(R.id.emptyView, View.GONE)
                        views.setViewVisibility(R.id.barcodeViews, View.VISIBLE)

                        // A null gtin shows as blank text while the bitmap is still set.
                        val gtin = barcodeInfo.gtin ?: ""
                        views.setTextViewText(R.id.barcodeDigitsText, gtin)
                        views.setImageViewBitmap(R.id.barcodeImage, barcodeInfo.bitmap)

                        val intent = Intent(context, WelcomeActivity::class.java)
                        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT
                        } else {
                            FLAG_UPDATE_CURRENT
                        }
                        views.setOnClickPendingIntent(
                            R.id.barcodeImage, PendingIntent.getActivity(
                                context,
                                /* requestCode = */ 0,
                                intent,
                                /* flags = */ flags
                            )
                        )
                    } else {
                        // When signed in but no barcode is available, the widget shows the same
                        // empty view and tap target as the signed-out case.
                        views.setViewVisibility(R.id.barcodeProgressBar, View.GONE)
                        views.setViewVisibility(R.id.barcodeViews, View.GONE)
                        views.setViewVisibility(R.id.emptyView, View.VISIBLE)

                        val intent = Intent(context, WelcomeActivity::class.java)
                        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT
                        } else {
                            FLAG_UPDATE_CURRENT
                        }
                        views.setOnClickPendingIntent(
                            R.id.emptyView,
                            PendingIntent.getActivity(context, 0, intent, flags)
                        )
                    }
                }
            }
            // If the manager is null, the views are built but never pushed.
            appWidgetManager?.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The base class handles ACTION_APPWIDGET_UPDATE broadcasts only when they carry widget
        // ids. The explicit broadcast from update() carries none, so the branch below supplies all
        // current ids itself.
        super.onReceive(context, intent)

        when (intent?.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                FirebaseAnalyticsService.logFirebaseEvent("barcode_widget_created", null)
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val thisWidget =
                    ComponentName(context, BarcodeAppWidget::class.java)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
                onUpdate(context, appWidgetManager, appWidgetIds)
            }
        }
    }
}
