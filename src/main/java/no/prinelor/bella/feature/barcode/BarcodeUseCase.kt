/*
 * Derives a GTIN from the stored user's id and renders it as an EAN-13 barcode bitmap for
 * observers. Both flows read the local user flow, skip consecutive equal values and pass the user
 * id to getGTIN. barcodeFlow then encodes that string with ZXing into a bitmap whose size and
 * colour come from app resources. A missing user, or a failed encoding, emits null.
 */
package no.prinelor.bella.feature.barcode

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import no.rema.bella.R
import no.prinelor.bella.data.Default
import no.prinelor.bella.service.UserService

import timber.log.Timber

class BarcodeUseCase(context: Context, private val userService: UserService) {

    @ColorInt private val color = ContextCompat.getColor(context, R.color.colorNavy)
    private val width = context.resources.getDimensionPixelSize(R.dimen.barcode_width)
    private val height = context.resources.getDimensionPixelSize(R.dimen.barcode_height)

    val barcodeFlow: Flow<Barcode?>
        get() = userService.userLocalDao.getUserFlow()
            .distinctUntilChanged()
            .map {
                it?.userId?.let { userId ->
                    val gtin = getGTIN(userId)
                    createBarcodeBitmap(gtin)?.let { bitmap ->
                        Barcode(bitmap, gtin)
                    }
                }
            }

    val gtinFlow: Flow<String?>
        get() = userService.userLocalDao.getUserFlow()
            .distinctUntilChanged()
            .map {
                it?.userId?.let { userId ->
                    getGTIN(userId)
                }
            }

    private fun createBarcodeBitmap(gtin: String): Bitmap? {
        // Only the encoding step is guarded; a failure there yields no bitmap
        val matrix = runCatching {
            MultiFormatWriter()
                .encode(Uri.encode(gtin, "utf-8"), BarcodeFormat.EAN_13, width, height)
        }.onFailure { t ->
            Timber.w(t, "Couldn't create bix matrix")
        }.getOrNull() ?: return null

        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // Set matrix cells take the resource colour and all other pixels are opaque
                    // white.
                    setPixel(x, y, if (matrix[x, y]) color else 0xffffffff.toInt())
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun getGTIN(userId: String): String {
            val gtin = "2975$userId"
            val checksum = try {
                var sum = 0
                // Digits at even indices weigh 1 and at odd indices 3; a non-digit character makes
                // toInt throw, so the catch returns the code without a check digit.
                gtin.windowed(1).forEachIndexed { index, s ->
                    sum += s.toInt().times(if ((index + 1) % 2 == 0) 3 else 1) // 1, 3, 1...
                }
                // This is the distance up to the next multiple of ten, folded to 0 when sum
                // already is one: sum 47 gives 50 - 47 = 3, and sum 50 gives 60 - 50 = 10, then 0.
                val mod = (((sum + 10) / 10) * 10 - sum) % 10
                String.format(Default.APP_LOCALE, "%d", mod)
            } catch (e: RuntimeException) {
                Timber.w(e, "Couldn't create GTIN checksum")
                ""
            }
            return gtin + checksum
        }
    }
}
