/*
 * Shows a string as a QR code. A launched effect encodes the string with ZXing into a square bit
 * matrix, paints it pixel by pixel into a bitmap, and stores that bitmap in remembered state.
 * AnimatedContent reads that state and swaps a progress spinner for the image once the bitmap is
 * set. Changing the code, the size or either colour resets the state to null, which starts
 * encoding again.
 */
package no.prinelor.bella.ui.compose.component

import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import timber.log.Timber

@Composable
fun RemaQRCode(
    code: String,
    imageSize: Int,
    contentDescription: String?,
    @ColorRes color: Int = android.R.color.black,
    @ColorRes backgroundResourceId: Int = android.R.color.white
) {
    val context = LocalContext.current
    // Keying remember on every input gives a fresh null state when any of them changes, and that
    // null is what makes the effect below rebuild.
    val bitMap = remember(code, imageSize, color, backgroundResourceId) { mutableStateOf<Bitmap?>(null) }

    // Keyed on the bitmap and the inputs, so the body builds only while it is null. Storing the result
    // restarts the effect, which then does nothing.
    LaunchedEffect(bitMap.value, code, imageSize, color, backgroundResourceId) {
        if (bitMap.value == null) {
            val colorInt: Int = ContextCompat.getColor(context, color)
            val backgroundColorInt: Int = ContextCompat.getColor(context, backgroundResourceId)
            // Uri.encode escapes the code but keeps ':', '/', '?' and '=' literal. runCatching
            // logs any encoder exception and yields null, so the bitmap state stays null.
            val qrBits = runCatching {
                MultiFormatWriter().encode(Uri.encode(code, ":/?="), BarcodeFormat.QR_CODE, imageSize, imageSize)
            }.onFailure {
                Timber.w(it, "Couldn't create bix matrix")
            }.getOrNull()

            bitMap.value = qrBits?.let { bitMatrix ->
                val bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
                // A true module in the matrix gets the foreground colour and a false one the
                // background. Both sides equal imageSize, so 200 means 40,000 setPixel calls.
                for (x in 0 until imageSize) {
                    for (y in 0 until imageSize) {
                        bitmap.setPixel(x, y, if (bitMatrix[x, y]) colorInt else backgroundColorInt)
                    }
                }
                bitmap
            }
        }
    }

    // imageSize counts pixels for the bitmap but dp for this box. With FillBounds, a 200 px bitmap
    // is stretched to fill a 200 dp box.
    val imageRingModifier = Modifier
        .size(imageSize.dp)
        .clip(RoundedCornerShape(20.dp))
        .background(color = Color(ContextCompat.getColor(context, backgroundResourceId)), shape = RectangleShape)

    AnimatedContent(
        targetState = bitMap.value,
        modifier = imageRingModifier,
        contentAlignment = Alignment.Center,
        label = "RemaQR loading animation"
    ) { state ->
        when (state) {
            // The spinner shows while encoding runs and stays for good if encoding failed.
            null -> Box(contentAlignment = Alignment.Center) { CircularProgressIndicator(modifier = Modifier.size(56.dp)) }
            else -> Image(
                bitmap = state.asImageBitmap(),
                contentDescription = contentDescription,
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
