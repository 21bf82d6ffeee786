/*
 * Shows a barcode scanner camera preview once camera permission is granted and reports scanned
 * barcodes to onScanned. The preview is hosted in a FrameLayout through AndroidView. The camera
 * starts on ON_RESUME and stops on ON_PAUSE or when the composable leaves the screen, and
 * layout.childCount tells whether a preview is attached. Each barcode from scannedBarcodesFlow is
 * passed on unless the same value was published within a delay read from remote config. The last
 * published value and time are kept in isPublishingBlockedUseCase.publishingTimestamp.
 */
package no.prinelor.bella.feature.scanandpay.barcodeScanner

import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.quasavex.CDCamera
import no.rema.bella.R
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.ui.compose.bridging.collectAsState
import no.prinelor.bella.ui.compose.tools.LaunchedViewEventEffect
import no.prinelor.bella.feature.permission.CheckCameraPermission
import org.koin.compose.LocalKoinScope
import org.threeten.bp.LocalDateTime
import timber.log.Timber

@Composable
fun BarcodeScanner(
    modifier: Modifier = Modifier,
    onScanned: (Barcode) -> Unit
) {
    val scope = LocalKoinScope.current
    // The service is resolved again only when the Koin scope changes.
    val service = remember(scope) { scope.get<FirebaseConfigService>() }

    // Use case to determine whether publishing of barcodes is blocked or not.
    val isPublishingBlockedUseCase = remember {
        // Kept with no key, so the last published pair survives recomposition for as long as this
        // composable stays in the composition.
        IsPublishingBlockedUseCase(service)
    }

    Box(contentAlignment = Alignment.Center) {
        CheckCameraPermission {
            val context = LocalContext.current

            // CortexScanner
            val layout = remember { FrameLayout(context) }

            val cortexScope = LocalKoinScope.current
            val cortexScannerUseCase = remember(cortexScope) { cortexScope.get<CortexScannerUseCase>() }

            // Starts the camera and attaches its preview wrapper at index 0 of layout. Remembering
            // the lambda keeps one instance across recompositions.
            val startCortex: () -> Unit = remember {
                {
                    with(cortexScannerUseCase.camera) {
                        captureSource.startCamera()
                        val view = captureSource.getPreviewView()
                        // Wrap the camera preview in a RelativeLayout the first time it is shown
                        val preview = if (CDCamera.sharedInstance != null && view != null) {
                            // The wrapper is built once and reused. Stopping resets previewLayout to null, so
                            // the next start builds a new one.
                            if (previewLayout == null) {
                                previewLayout = RelativeLayout(CDCamera.appContext).also { relativeLayout ->
                                    relativeLayout.addView(view, 0)
                                }
                            }
                            previewLayout
                        } else {
                            null
                        }
                        // If CDCamera.sharedInstance or the preview view is null, this assertion
                        // throws, so starting needs both to exist.
                        preview!!
                    }.also { relativeLayout ->
                        (relativeLayout.parent as? ViewGroup)?.removeView(relativeLayout)
                        // The line above detaches the wrapper from any earlier parent, because
                        // Android will not add a view that already has a parent.
                        layout.addView(relativeLayout, 0)
                        // Decoding is switched on only when license.activated is set. Otherwise the
                        // preview shows without decoding.
                        if (cortexScannerUseCase.license.activated) {
                            with(cortexScannerUseCase.camera) {
                                previewActive = true
                                captureSource.setPreviewActive(true)
                            }

                            cortexScannerUseCase.decoder.setDecoding(true)
                        }
                    }
                }
            }

            // Stops in the reverse order of starting: decoding first, then the preview, then the
            // camera release. Clearing layout at the end brings childCount back to 0, which lets
            // the next ON_RESUME start the camera again.
            val stopCortex = remember {
                {
                    cortexScannerUseCase.decoder.setDecoding(false)

                    with(cortexScannerUseCase.camera) {
                        previewActive = false
                        captureSource.setPreviewActive(previewActive)

                        if (CDCamera.sharedInstance != null) {
                            captureSource.stopPreview()
                            previewLayout?.removeAllViewsInLayout()
                            previewLayout?.invalidate()
                            previewLayout = null
                        }

                        // A failed release is only logged, so layout is still cleared afterwards.
                        try {
                            CDCamera.ensureShared()
                            captureSource.releaseCamera()
                            Log.e("CDL", "Camera Stopped")
                        } catch (e: Exception) {
                            Log.e("stopCamera()", "Unable to stop camera")
                        }
                    }

                    layout.removeAllViews()
                }
            }

            // For compose
            AndroidView(factory = { layout }, modifier = modifier)

            // Observe scanned barcodes
            LaunchedViewEventEffect(cortexScannerUseCase.scannedBarcodesFlow) { barcode ->
                val scannedGtin = barcode.value

                // A scan counts as recent only for the same GTIN within the configured delay. The
                // double is truncated with toInt, so 2.7 gives 2 seconds. With a delay of 2 and a
                // first publish at 10:00:00, the same GTIN at 10:00:01 is dropped. At 10:00:02 it
                // is published, because isBefore is false on the exact boundary. A different GTIN
                // is always published.
                val isRecent = with(isPublishingBlockedUseCase) {
                    publishingTimestamp.value?.let { (gtin, timestamp) ->
                        gtin == scannedGtin && timestamp != null && LocalDateTime.now().isBefore(
                            timestamp.plusSeconds(
                                firebaseConfigService.firebase.remoteConfig.getDouble(
                                    firebaseConfigService.application.getString(R.string.sp_scanner_delay),
                                ).toInt().toLong(),
                            ),
                        )
                    } ?: false
                }

                if (!isRecent) {
                    // Update timestamp
                    with(isPublishingBlockedUseCase) {
                        // The time is updated only when a barcode is published, so dropped repeats
                        // do not extend the blocking window.
                        publishingTimestamp.value = Pair(scannedGtin, LocalDateTime.now())
                    }

                    // Publish
                    onScanned(barcode)
                }
            }

            // Recomposes on each new lifecycle event and acts only on resume and pause.
            with(LocalLifecycleOwner.current.lifecycle.collectAsState().value) {
                when(this) {
                    Lifecycle.Event.ON_RESUME -> {
                        // Skips the start when a preview is already attached, so a repeated
                        // ON_RESUME does not add a second one.
                        if (layout.childCount == 0) {
                            Timber.d("Cortex: start onResume")
                            startCortex()
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        Timber.d("Cortex: stop onPause")
                        stopCortex()
                    }
                    else -> {}
                }
            }

            // The Unit key makes this run once for the composable's lifetime. The childCount check
            // avoids a second stop when ON_PAUSE has already cleared layout.
            DisposableEffect(Unit) {
                onDispose {
                    if (layout.childCount > 0) {
                        Timber.d("Cortex: stop onDispose")
                        stopCortex()
                    }
                }
            }
        }
    }
}
